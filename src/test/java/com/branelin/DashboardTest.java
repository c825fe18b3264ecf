/*
 * Robolectric tests of the signed-in dashboard. Before each test the session is filled for user id
 * 1 with a name, an email and a picture address on the local web service. DashboardActivity is
 * then built, and the test waits for the home voucher list because it is filled from a reply that
 * arrives off the main thread. Helpers tap list rows, wait for a given fragment in the content
 * frame or for a Picasso bitmap of an exact size, and step the drawer's slide by hand. Tests that
 * need a redeemed voucher first redeem the home list's first voucher through the screens.
 */
package com.branelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.VerdeAmarelad.R;
import com.branelin.activity.DashboardActivity;
import com.branelin.activity.HomeLoginActivity;
import com.branelin.beans.MyVouvher;
import com.branelin.fragments.AboutFragment;
import com.branelin.fragments.EditProfileFragment;
import com.branelin.fragments.FAQFragment;
import com.branelin.fragments.HomeVoucherFragment;
import com.branelin.fragments.MyVoucharDetailFragment;
import com.branelin.fragments.MyVoucherFragment;
import com.branelin.fragments.RedeemVaucharFragment;
import com.branelin.fragments.VoucherDetailFragment;
import com.branelin.utility.Validation;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardTest extends AppTest {
	DashboardActivity activity;

	/** Signed in as the stand-in's first user, with the home list loaded. */
	@Before
	public void openDashboard() throws Exception {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// Written before the activity is built, since its drawer header reads the user from the
		// session.
		session().setDeviceToken("token");
		session().setUserId("1");
		session().setFirstname("Ana");
		session().setLastname("Souza");
		session().setEmailaddress("ana@example.com");
		// The picture comes from the same server: its images path replaces the webservices.php
		// part of the service address.
		session().setImage_url(server.url().replace("webservices.php", "images/user.png"));
		activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		// Waits because the home list is filled from a server reply.
		waitForList();
	}

	private void waitForList() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list view may not exist yet while the home fragment is being added, and its
				// adapter is missing until the reply arrives.
				return list() != null && list().getAdapter() != null;
			}
		});
	}

	private ListView list() {
		return activity.findViewById(R.id.my_vouchers_list_view);
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.contant_frame);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void tapRow(int position) throws Exception {
		waitForList();
		ListView list = list();
		// The row view is built from the adapter and passed with its position as both the position
		// and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Runs the fragment change that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForFragment(final Class<? extends Fragment> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(shown());
			}
		});
	}

	/** Waits until Picasso has put a loaded (not placeholder) bitmap of the given size into the view. */
	private Bitmap waitForBitmap(final ImageView view, final int width, final int height) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable drawable = view.getDrawable();
				// Anything other than a bitmap of the exact size, such as the placeholder, keeps
				// the wait going.
				Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
				return bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height;
			}
		});
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Lets the drawer's slide run to its end; nothing draws under Robolectric, so its scroll is driven here. */
	private boolean drawerOpenAfterSlide() {
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// Fifty steps of 20 ms give one second of scheduled time, and computeScroll moves the
		// drawer's scroller on each step.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
		return drawer.isDrawerOpen(GravityCompat.START);
	}

	private String redeemFirstVoucher() throws Exception {
		tapRow(0);
		click(activity, R.id.reedem_vouvher_tv);
		waitForFragment(RedeemVaucharFragment.class);
		return text(R.id.voucher_code_tv);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // so that the round picture's pixels are drawn
	public void drawerShowsUserAndOpensAndCloses() throws Exception {
		assertEquals("Ana Souza", activity.profileName.getText().toString());
		assertEquals("ana@example.com", activity.profileEmail.getText().toString());
		// The round profile picture is drawn at 80 by 80 pixels.
		Bitmap picture = waitForBitmap(activity.findViewById(R.id.profile_image), 80, 80);
		// Pixel (2, 2) is about 54 pixels from the centre (40, 40), outside the 40-pixel radius,
		// so it is transparent, while the centre is opaque.
		assertEquals(0, Color.alpha(picture.getPixel(2, 2)));
		assertEquals(255, Color.alpha(picture.getPixel(40, 40)));
		// Each pass opens the drawer and closes it a different way; 0 stands for the system back
		// press.
		int[] closers = {R.id.backlayout, R.id.close_layout, 0};
		for (int closer : closers) {
			click(activity, R.id.back_btn);
			assertTrue(drawerOpenAfterSlide());
			if (closer == 0) {
				activity.onBackPressed();
			} else {
				click(activity, closer);
			}
			assertFalse(drawerOpenAfterSlide());
		}
		// Closing the drawer leaves the home fragment in place.
		assertTrue(shown() instanceof HomeVoucherFragment);
	}

	@Test
	public void homeListShowsVouchers() {
		// The server's data holds three home vouchers, and the second row is checked field by
		// field.
		assertEquals(3, list().getAdapter().getCount());
		View row = list().getAdapter().getView(1, null, list());
		assertEquals("Cafe Amarelo", ((TextView) row.findViewById(R.id.voucher_title_tv)).getText().toString());
		assertEquals("Valid Until :  2027-03-31", ((TextView) row.findViewById(R.id.voucher_valid_tv)).getText().toString());
		assertEquals("2 for 1\n Off", ((TextView) row.findViewById(R.id.offre_tv)).getText().toString());
	}

	@Test
	public void voucherDetailShowsTextsMapAndActions() throws Exception {
		tapRow(0);
		// Tapping the first row swaps the detail fragment into the content frame.
		assertTrue(shown() instanceof VoucherDetailFragment);
		assertEquals("Pizza Verde", text(R.id.voucher_title_tv));
		assertEquals("Any large pizza, dine in or take away.", text(R.id.detail_tv));
		MapView map = activity.findViewById(R.id.mapView);
		// The first marker and the camera target both sit at the voucher's coordinates.
		LatLng marker = map.getMap().getMarkers().get(0).getPosition();
		assertEquals(-23.5558, marker.latitude, 1e-9);
		assertEquals(-46.6623, marker.longitude, 1e-9);
		assertEquals(-23.5558, map.getMap().getCamera().target.latitude, 1e-9);
		assertEquals(View.VISIBLE, map.getVisibility());
		int width = Validation.getDeviceWidth(activity);
		// The voucher picture is expected at the full screen width and half that height, so a
		// width of 1080 gives 540.
		waitForBitmap(activity.findViewById(R.id.voucher_image_view), width, width / 2);

		click(activity, R.id.phone_tv);
		// Each started intent is taken off the queue in turn: dial, then browser, then share.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+551130001000", dial.getDataString());
		click(activity, R.id.browser_tv);
		assertEquals("https://pizzaverde.example", shadowOf(activity).getNextStartedActivity().getDataString());
		click(activity, R.id.share_image_view);
		// The share goes out as a chooser; the actual share intent sits in its EXTRA_INTENT, with
		// the QR image address as its text.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(server.url().replace("webservices.php", "images/qr.png"), share.getStringExtra(Intent.EXTRA_TEXT));

		click(activity, R.id.back_btn);
		assertTrue(shown() instanceof HomeVoucherFragment);
		tapRow(2);
		// The third voucher's detail hides the map, the phone and the address.
		assertEquals(View.GONE, activity.findViewById(R.id.mapView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.phone_tv).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.address_tv).getVisibility());
	}

	@Test
	public void redeemShowsCodeOnceAndLinksToMyVouchers() throws Exception {
		// The redeem page shows an eight-character code made of capitals and digits.
		assertTrue(redeemFirstVoucher().matches("Your code is : [A-Z0-9]{8}"));
		waitForBitmap(activity.findViewById(R.id.voucher_image_view), 200, 200);
		// My vouchers opens from the redeem page; one back press and then the back button return
		// to the voucher detail.
		click(activity, R.id.my_vouchers_tv);
		assertTrue(shown() instanceof MyVoucherFragment);
		activity.onBackPressed();
		click(activity, R.id.back_btn);
		assertTrue(shown() instanceof VoucherDetailFragment);
		// Redeeming the same voucher again only shows a toast and stays on the detail.
		click(activity, R.id.reedem_vouvher_tv);
		waitForToast("You have already redeemed this voucher");
		assertTrue(shown() instanceof VoucherDetailFragment);
	}

	@Test
	public void myVouchersListRedeemedWithCode() throws Exception {
		String code = redeemFirstVoucher();
		// The drawer's my-vouchers item lists the one voucher just redeemed.
		click(activity, R.id.myvoucher_layout);
		assertTrue(shown() instanceof MyVoucherFragment);
		waitForList();
		assertEquals(1, list().getAdapter().getCount());
		// The row is clicked as a view, not as a list item, and opens its detail with the same
		// code.
		list().getAdapter().getView(0, null, list()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof MyVoucharDetailFragment);
		assertEquals(code, text(R.id.voucher_code_tv));
		assertEquals("Pizza Verde", text(R.id.voucher_title_tv));
	}

	@Test
	public void myVoucherRowWithoutQrImageShowsPlaceholder() throws Exception {
		redeemFirstVoucher();
		click(activity, R.id.myvoucher_layout);
		waitForList();
		View row = list().getAdapter().getView(0, null, list());
		ImageView qr = row.findViewById(R.id.ride_user_image);
		// Waits for the loaded QR picture first, so the placeholder checked below cannot be one
		// still shown while loading.
		waitForBitmap(qr, 120, 120);
		((MyVouvher) list().getAdapter().getItem(0)).setVochure_qr_image("");
		list().getAdapter().getView(0, row, list());
		assertEquals(R.drawable.default_image, shadowOf(qr.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Opens a drawer page, checks its fragment type and header, then polls the WebView's last
	 * loaded data for the text the server sent.
	 */
	private void checkTextPage(int drawerItem, Class<? extends Fragment> type, String header, final String text) throws Exception {
		click(activity, drawerItem);
		assertTrue(type.isInstance(shown()));
		assertEquals(header, text(R.id.header_tv));
		final WebView webView = activity.findViewById(R.id.discription_tv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(webView).getLastLoadData() != null && shadowOf(webView).getLastLoadData().data.contains(text);
			}
		});
	}

	@Test
	public void faqShowsServerText() throws Exception {
		// The FAQ page is the about page with a different header and action.
		checkTextPage(R.id.faq_layout, FAQFragment.class, "FAQ", "How do I redeem a voucher?");
	}

	@Test
	public void aboutShowsServerText() throws Exception {
		checkTextPage(R.id.about_layout, AboutFragment.class, "About VA", "VA brings you vouchers");
	}

	@Test
	public void editProfileUpdatesSessionAndHeader() throws Exception {
		click(activity, R.id.setting_layout);
		assertTrue(shown() instanceof EditProfileFragment);
		assertEquals("Ana Souza", text(R.id.et_full_name));
		// A malformed email is refused with a toast before anything is sent.
		type(activity, R.id.et_email, "ana.lima@");
		click(activity, R.id.save_button);
		waitForToast("Please enter valid email address");
		type(activity, R.id.et_full_name, "Ana Lima");
		type(activity, R.id.et_email, "ana.lima@example.com");
		click(activity, R.id.save_button);
		// A successful save pops back to the home fragment.
		waitForFragment(HomeVoucherFragment.class);
		assertEquals("Ana Lima", activity.profileName.getText().toString());
		assertEquals("ana.lima@example.com", activity.profileEmail.getText().toString());
		// The second word of the saved name is stored as the last name.
		assertEquals("Lima", session().getLastname());
		assertEquals("ana.lima@example.com", session().getEmailaddress());
	}

	@Test
	public void signOutAsksThenClearsSession() throws Exception {
		click(activity, R.id.signout_layout);
		// The negative button dismisses the dialog and keeps the session.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", session().getUserId());
		click(activity, R.id.signout_layout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Logout...", shadowOf(dialog).getTitle().toString());
		// Confirming clears the user id, starts the login screen and finishes the dashboard.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", session().getUserId());
		assertEquals(HomeLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
