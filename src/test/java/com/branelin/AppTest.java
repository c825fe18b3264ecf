/*
 * Base for the Robolectric tests. Before each test a fresh local web service is built from a JSON
 * file and WebServices.URL is pointed at it, and after the test the service is stopped. The
 * helpers drive views and poll for the results of work the app does on its own background threads,
 * advancing the main looper in between.
 */
package com.branelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.branelin.ServerUtility.WebServices;
import com.branelin.utility.SessionManager;
import com.branelin.utility.StaticData;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.VoucherWebService;

/** Runs each test against a fresh web-service stand-in, with an empty session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected VoucherWebService server;

	@Before
	public void startServer() throws Exception {
		server = new VoucherWebService(new File("stubs/webservice/webservices.json"));
		// Set before any activity is built, so every HttpRequest in the test posts to this server.
		WebServices.URL = server.url();
		// Static state outlives a test in the same process, so it is cleared each time.
		StaticData.device_token = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SessionManager session() {
		return new SessionManager(context());
	}

	/** Starts the app as the launcher does and waits for the push token. */
	protected Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The launcher activity's class comes from the package manager's launch intent, and setup
		// takes it through create, start and resume.
		final Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !session().getDeviceToken().isEmpty();
			}
		});
		return activity;
	}

	/** Idles the main looper and moves the clock on, with real sleeps for the app's background threads, until done. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Waits up to ten seconds of real time. Each round idles the main looper for 20 ms of
		// scheduled time, checks, then sleeps 20 ms so background threads can post their results.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, so a matching toast left over from earlier work
				// would end the wait at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The next activity that the given one started, waited for. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each call takes the next started intent off the shadow's queue, so it returns
				// null until one has been started.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Runs the work the click posted to the main looper; it does not wait for background
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
