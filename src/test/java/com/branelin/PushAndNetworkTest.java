/*
 * Robolectric tests for two paths: a push broadcast that becomes a notification, and login
 * attempts that fail on the network. The push test sends a RECEIVE broadcast to the app's own
 * package and runs the main looper. It then expects exactly one notification that carries the
 * message and opens HomeLoginActivity. The network test drives the login screen through three
 * failures in order: no network, a reply that is not JSON, and a stopped server. Each failure must
 * show its own toast, and no user id may be stored.
 */
package com.branelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.VerdeAmarelad.R;
import com.branelin.ServerUtility.WebServices;
import com.branelin.activity.HomeLoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushAndNetworkTest extends AppTest {

	@Test
	public void pushMessageBecomesNotificationThatOpensApp() {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context().getPackageName()).putExtra("message", "New voucher near you");
		context().sendBroadcast(push);
		// The broadcast and the receiver's work wait on the paused main looper; idling runs them
		// before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> notifications = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals("New voucher near you", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(HomeLoginActivity.class.getName(), shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void networkTroubleReachesTheUser() throws Exception {
		session().setDeviceToken("token");
		Activity activity = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
		type(activity, R.id.et_email_phone, "ana@example.com");
		type(activity, R.id.et_password, "secret1");
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = connectivity.getActiveNetworkInfo();
		// The active network is saved first so it can be restored below; null makes the device
		// look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(activity, R.id.login_button);
		waitForToast("Please connect to internet");

		shadowOf(connectivity).setActiveNetworkInfo(connected);
		// Login now reaches the server's PNG path, so the request succeeds but the reply is image
		// bytes, not JSON.
		WebServices.URL = server.url().replace("webservices.php", "images/qr.png");
		click(activity, R.id.login_button);
		waitForToast("NetWork Error!");

		// Clears the toasts recorded so far, so only those shown after this point are kept.
		ShadowToast.reset();
		WebServices.URL = server.url();
		// With the server stopped, the connection itself fails, unlike the wrong-path case above.
		server.stop();
		click(activity, R.id.login_button);
		waitForToast("Connection failed!");
		assertEquals("", session().getUserId());
	}
}
