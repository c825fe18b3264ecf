package com.branelin.fragments;

/**
 * Shows the server-supplied FAQ (action "4") the way AboutFragment shows its text.
 */
public class FAQFragment extends AboutFragment {

	public FAQFragment() {
		header = "FAQ";
		action = "4";
	}
}
