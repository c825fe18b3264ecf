/*
 * Base callback for a server request: each subclass must handle the parsed JSON reply in
 * onSuccess, while each failure hook shows its own fixed message through a ShowMessage built on
 * the activity passed to the constructor, unless a subclass overrides it.
 */
package com.branelin.Interface;

import android.app.Activity;

import com.branelin.utility.ShowMessage;

import org.json.JSONObject;

public abstract class OnServerRespondingListener{
	Activity activity;
	
	public OnServerRespondingListener(Activity activity)
	{
		this.activity=activity;
	}
	
	public abstract void onSuccess(JSONObject json);
	
	public  void onConnectionError() 
	{
		ShowMessage showMessage = new ShowMessage(activity);
		showMessage.showConnectionFailedMessage();
	}
	
	public void onNetWorkError()
	{
		ShowMessage showMessage = new ShowMessage(activity);
		showMessage.showNetworkErrorMessage();
	}
	
	public void internetConnectionProble()
	{
		ShowMessage showMessage = new ShowMessage(activity);
		showMessage.showInterntConnectionMessage();
	}
	
}
