/*
 * Shows long-duration toasts on the activity given at construction, either with the caller's text
 * or with one of three fixed network messages.
 */
package com.branelin.utility;

import android.app.Activity;
import android.widget.Toast;

public class ShowMessage {

	Activity activity;
	
	public ShowMessage(Activity activity){
		this.activity=activity;
	}
	
	public void showToastMessage(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}
	
	public void showInterntConnectionMessage() {
		Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_LONG).show();
	}
	public void showConnectionFailedMessage() {
		Toast.makeText(activity, "Connection failed!", Toast.LENGTH_LONG).show();
	}
	public void showNetworkErrorMessage() {
		Toast.makeText(activity, "NetWork Error!", Toast.LENGTH_LONG).show();
	}
}
