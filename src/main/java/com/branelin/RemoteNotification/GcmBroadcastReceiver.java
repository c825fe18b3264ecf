/*
 * Turns each incoming push broadcast into a tapable notification that opens the login screen and
 * shows the broadcast's "message" extra as its text. The channel is set up first, then a pending
 * intent is built, then the notification is posted.
 */
package com.branelin.RemoteNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.VerdeAmarelad.R;
import com.branelin.activity.HomeLoginActivity;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
private static final String CHANNEL_ID = "push";
@Override
public void onReceive(Context context, Intent intent) {
	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	// From Android 8 (O), a notification is only shown if its channel exists, so the channel is
	// created before anything is posted to it.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
	}
	// The request code is 0 with no extras, so every notification reuses one pending intent that
	// opens HomeLoginActivity. FLAG_IMMUTABLE is required from Android 12.
	PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, HomeLoginActivity.class), PendingIntent.FLAG_IMMUTABLE);
	// The fixed id 1 means a new message replaces the notification already shown instead of adding
	// another one. Auto-cancel removes it once the user taps it.
	notificationManager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
			.setSmallIcon(android.R.drawable.stat_notify_chat)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(intent.getStringExtra("message"))
			.setContentIntent(openApp)
			.setAutoCancel(true)
			.build());
}
}
