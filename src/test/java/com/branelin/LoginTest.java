/*
 * Robolectric tests of the login and registration screens, driven through their views against the
 * local web service. They check which activity is started next, which toast appears and what the
 * session holds afterwards. Most tests start through launch(), which waits until push registration
 * has stored a device token. The accounts come from the service's JSON data, where an existing
 * user has id 1 and a new registration gets id 2.
 */
package com.branelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.VerdeAmarelad.R;
import com.branelin.activity.DashboardActivity;
import com.branelin.activity.HomeLoginActivity;
import com.branelin.activity.RegisterActivity;

import org.junit.Test;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void launcherGetsPushTokenAndShowsLogin() throws Exception {
		Activity activity = launch();
		assertTrue(activity instanceof HomeLoginActivity);
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.login_button).hasOnClickListeners());
		assertTrue(activity.findViewById(R.id.et_email_phone).isShown());
	}

	@Test
	public void failedPushRegistrationStillShowsLogin() throws Exception {
		String senderId = HomeLoginActivity.projectId;
		// An empty sender id makes push registration fail, yet the login screen must still become
		// usable and leave no dialog showing.
		HomeLoginActivity.projectId = "";
		try {
			final Activity activity = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return activity.findViewById(R.id.login_button).hasOnClickListeners();
				}
			});
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restored in finally because the static field is shared with later tests in the same
			// process.
			HomeLoginActivity.projectId = senderId;
		}
	}

	@Test
	public void loginStoresSessionAndOpensDashboard() throws Exception {
		Activity activity = launch();
		type(activity, R.id.et_email_phone, "ana@example.com");
		type(activity, R.id.et_password, "secret1");
		click(activity, R.id.login_button);
		assertEquals(DashboardActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
		assertEquals("1", session().getUserId());
		assertEquals("Ana", session().getFirstname());
		assertEquals("Souza", session().getLastname());
		// The typed password must not appear among the values in the com.branelin preferences.
		assertFalse(context().getSharedPreferences("com.branelin", Context.MODE_PRIVATE).getAll().containsValue("secret1"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginFormRefusals() throws Exception {
		Activity activity = launch();
		// Each row holds an email, a password and the toast expected for that pair.
		String[][] cases = {
				{"", "secret1", "Please enter email address"},
				{"ana@", "secret1", "Please enter valid email address"},
				{"ana@example.com", "", "Please enter password"},
				{"ana@example.com", "12345", "Password length should be atleast 6 character"},
				{"ana@example.com", "wrong-password", "Invalid email or password"}};
		for (String[] c : cases) {
			// Reset so the previous case's toast cannot end this case's wait.
			ShadowToast.reset();
			type(activity, R.id.et_email_phone, c[0]);
			type(activity, R.id.et_password, c[1]);
			click(activity, R.id.login_button);
			waitForToast(c[2]);
		}
		// No refused attempt leaves a user id behind.
		assertEquals("", session().getUserId());
	}

	@Test
	public void storedUserOpensDashboardAtOnce() throws Exception {
		session().setDeviceToken("token");
		session().setUserId("1");
		// With a token and a user id already stored, setup alone starts the dashboard and finishes
		// the login screen, with no waiting.
		Activity activity = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
		assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void createAccountRegistersAndLogsIn() throws Exception {
		Activity login = launch();
		click(login, R.id.create_account);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch the started intent, so the register screen is built from it
		// here.
		Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		click(register, R.id.register_button);
		// The empty form is refused on the full name first.
		waitForToast("Please enter full name");
		type(register, R.id.et_full_name, "Bruno Lima");
		type(register, R.id.et_email, "ana@example.com");
		type(register, R.id.et_password, "secret2");
		click(register, R.id.register_button);
		// The server refuses an email that is already registered, and its message is toasted.
		waitForToast("This email is already registered");
		type(register, R.id.et_email, "bruno@example.com");
		click(register, R.id.register_button);
		assertEquals(DashboardActivity.class.getName(), waitForStarted(register).getComponent().getClassName());
		// The new account is signed in as user 2 with the email that was sent.
		assertEquals("2", session().getUserId());
		assertEquals("bruno@example.com", session().getEmailaddress());
	}
}
