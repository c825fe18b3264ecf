/*
 * Keeps the push registration id in a private preferences file named after TAG. A stored non-empty
 * id is handed straight back. Otherwise a new thread asks GoogleCloudMessaging for an id for
 * projectNumber, stores it, and posts onSuccess or the IOException message to the activity's main
 * thread.
 */
package com.branelin.RemoteNotification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers this device for push messages with the sender id once, in the background, and keeps
 * the registration id. The handler is answered on the main thread.
 */
public class GCMClientManager {
	private static final String TAG = "GCMClientManager";
	private static final String PROPERTY_REG_ID = "registration_id";
	Activity activity;
	String projectNumber;

	public GCMClientManager(Activity activity, String projectNumber) {
		this.activity = activity;
		this.projectNumber = projectNumber;
	}

	public void registerIfNeeded(final RegistrationCompletedHandler handler) {
		final SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String registrationId = preferences.getString(PROPERTY_REG_ID, "");
		// The empty default means there is no id yet. On the stored path onSuccess runs
		// synchronously on the caller's thread, with isNewRegistration false, before
		// registerIfNeeded returns.
		if (registrationId.length() > 0) {
			handler.onSuccess(registrationId, false);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String registrationId = GoogleCloudMessaging.getInstance(activity).register(projectNumber);
					// Stored before the handler is told, so any later call takes the stored path.
					preferences.edit().putString(PROPERTY_REG_ID, registrationId).commit();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(registrationId, true);
						}
					});
				} catch (final IOException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	public static abstract class RegistrationCompletedHandler {
		public abstract void onSuccess(String registrationId, boolean isNewRegistration);

		/**
		 * The default handling only logs; subclasses may override it.
		 */
		public void onFailure(String ex) {
			Log.e(TAG, "Registration failed: " + ex);
		}
	}
}
