/*
 * Stateless static helpers for form checks, hiding the soft keyboard and reading the screen width
 * in pixels.
 */
package com.branelin.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Validation {

	public static boolean isStringNullOrBlank(String value) {
		// Null and whitespace-only text both count as blank.
		return value == null || value.trim().length() == 0;
	}

	public static boolean isValidEmail(String email) {
		return !isStringNullOrBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token to use, so nothing is done.
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int getDeviceWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
}
