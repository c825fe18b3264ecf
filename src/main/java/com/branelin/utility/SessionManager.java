/*
 * Wraps one app-private SharedPreferences file. Each setter writes a single key and commits it
 * synchronously, and each getter reads that key with "" as the default. The password is the
 * exception: it lives only in this instance's field. setClear empties the whole file.
 */
package com.branelin.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	private static final String SESSION_NAME = "com.branelin";
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor prefsEditor;

	String emailaddress, password, firstname, lastname, image_url, user_id,device_token;

	

	
	
	/**
	 * Reads the in-memory field, not the file, so a new SessionManager returns "" until
	 * setPassword is called on that same instance.
	 */
	public String getPassword() {
		prefsEditor = mSharedPreferences.edit();
		return password == null ? "" : password;
	}

	/** Keeps the password in memory only, and removes one that an earlier version wrote to the file. */
	public void setPassword(String password) {
		prefsEditor = mSharedPreferences.edit();
		prefsEditor.remove("password");
		prefsEditor.commit();
		this.password = "" + password;
	}

	public String getFirstname() {
		prefsEditor = mSharedPreferences.edit();
		return mSharedPreferences.getString("firstname", "");
	}

	public void setFirstname(String firstname) {
		prefsEditor = mSharedPreferences.edit();
		// The "" + prefix stores a null argument as the text "null" instead of failing; every
		// other setter does the same.
		prefsEditor.putString("firstname", "" + firstname);
		prefsEditor.commit();
	}

	public String getLastname() {
		prefsEditor = mSharedPreferences.edit();
		return mSharedPreferences.getString("lastname", "");
	}

	public void setLastname(String lastname) {
		prefsEditor = mSharedPreferences.edit();
		prefsEditor.putString("lastname", "" + lastname);
		prefsEditor.commit();
	}

	public String getEmailaddress() {
		prefsEditor = mSharedPreferences.edit();
		return mSharedPreferences.getString("emailaddress", "");
	}

	public void setEmailaddress(String emailaddress) {
		prefsEditor = mSharedPreferences.edit();
		prefsEditor.putString("emailaddress", "" + emailaddress);
		prefsEditor.commit();
	}

	public String getImage_url() {
		prefsEditor = mSharedPreferences.edit();
		return mSharedPreferences.getString("image_url", "");
	}

	public void setImage_url(String image_url) {
		prefsEditor = mSharedPreferences.edit();
		prefsEditor.putString("image_url", "" + image_url);
		prefsEditor.commit();
		this.image_url = image_url;
	}


	public SessionManager(Context context) {
		// Every instance opened with the same name reads and writes the same stored data, so
		// separate instances agree on every key except the password.
		mSharedPreferences = context.getSharedPreferences(SESSION_NAME,
				Context.MODE_PRIVATE);
	}

	public String getDeviceToken() {
		prefsEditor = mSharedPreferences.edit();
		return mSharedPreferences.getString("device_token", "");
	}

	public void setDeviceToken(String device_token) {
		prefsEditor = mSharedPreferences.edit();
		prefsEditor.putString("device_token", "" + device_token);
		prefsEditor.commit();
	}

	public String getUserId() {
		prefsEditor = mSharedPreferences.edit();
		return mSharedPreferences.getString("user_id", "");
	}

	public void setUserId(String user_id) {
		prefsEditor = mSharedPreferences.edit();
		prefsEditor.putString("user_id", "" + user_id);
		prefsEditor.commit();
	}

	/**
	 * Removes every key in the file, including user_id, so getUserId returns "" afterwards; the
	 * in-memory password is left untouched.
	 */
	public void setClear() {
		prefsEditor = mSharedPreferences.edit();
		prefsEditor.clear();
		prefsEditor.commit();
	}
	
	
}
