/*
 * Shows one voucher's details and lets the user dial its phone, open its website, share it or
 * redeem it. A caller first hands over the voucher through setInstanse, which also parses its
 * coordinates. onCreateView then binds the views, fills in the text, loads the image and centres
 * the map on those coordinates. One shared click listener handles the phone, website, redeem and
 * back taps. A redeem posts to the server; on a true status it stores the returned code on the
 * voucher and opens a RedeemVaucharFragment on the back stack.
 */
package com.branelin.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.VerdeAmarelad.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.branelin.Interface.OnServerRespondingListener;
import com.branelin.ServerUtility.WebServices;
import com.branelin.activity.DashboardActivity;
import com.branelin.beans.MyVouvher;
import com.branelin.customutility.CustomTextView;
import com.branelin.customutility.CustomTextViewBold;
import com.branelin.javaclass.ImageTransformation;
import com.branelin.task.HttpRequest;
import com.branelin.utility.SessionManager;
import com.branelin.utility.ShowMessage;
import com.branelin.utility.StaticData;
import com.branelin.utility.Validation;

import java.util.HashMap;

import org.json.JSONObject;

public class VoucherDetailFragment extends Fragment {
	MyVouvher voucher;
	MapView mapView;
	GoogleMap googleMap;
	/**
	 * Both values stay 0 unless setInstanse parses them, and a latitude of 0 later hides the map.
	 */
	double latitude, longitude;
	ImageView voucher_image_view,share_image_view,back_btn;
	CustomTextViewBold offre_tv, reedem_vouvher_tv, voucher_title_tv,browser_tv,address_tv;
	CustomTextView voucher_address_tv,detail_tv, voucher_valid_tv;
	ShowMessage showMessage;
	CustomTextViewBold phone_tv;

	/**
	 * Must run before the view is created, because onCreateView and every click read voucher with
	 * no null check. A parse failure is swallowed and leaves the remaining coordinates at their
	 * earlier values, which are 0 on a new fragment. If the latitude fails, the longitude is never
	 * parsed.
	 */
	public void setInstanse(MyVouvher voucher) {
		this.voucher = voucher;
		try {
			latitude = Double.parseDouble(voucher.getVochure_lat());
			longitude = Double.parseDouble(voucher.getVochure_lng());
		} catch (Exception e) {
		}
	}

	View convertView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.voucher_detail_layout, null);
		voucher_image_view = convertView
				.findViewById(R.id.voucher_image_view);
		share_image_view = convertView
				.findViewById(R.id.share_image_view);
		// Shares the voucher's QR image value as plain text through the system chooser, so the
		// user picks the target app.
		share_image_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				i.putExtra(Intent.EXTRA_SUBJECT, "BraneLin");
				i.putExtra(Intent.EXTRA_TEXT, voucher.getVochure_qr_image());
				startActivity(Intent.createChooser(i, "Share link!"));

			}
		});

		voucher_title_tv = convertView
				.findViewById(R.id.voucher_title_tv);
		voucher_address_tv = convertView
				.findViewById(R.id.voucher_address_tv);
		voucher_valid_tv = convertView
				.findViewById(R.id.voucher_valid_tv);
		offre_tv = convertView.findViewById(R.id.offre_tv);
		reedem_vouvher_tv = convertView
				.findViewById(R.id.reedem_vouvher_tv);
		back_btn=convertView.findViewById(R.id.back_btn);
	
		// The host must be a DashboardActivity, or this cast throws ClassCastException.
		DashboardActivity activity=((DashboardActivity) getActivity());
				activity.disableOpenSlide();
		
		phone_tv = convertView.findViewById(R.id.phone_tv);
		browser_tv = convertView
				.findViewById(R.id.browser_tv);
		address_tv = convertView
				.findViewById(R.id.address_tv);
		
		
		// One listener serves all four views and tells them apart by view id in its switch.
		phone_tv.setOnClickListener(onClickListener);
		browser_tv.setOnClickListener(onClickListener);
		reedem_vouvher_tv.setOnClickListener(onClickListener);
		back_btn.setOnClickListener(onClickListener);

		// Each contact row is hidden when its value is null or blank, so no empty tappable row is
		// shown.
		if(Validation.isStringNullOrBlank(voucher.getVochure_phonenumber())){
			phone_tv.setVisibility(View.GONE);
		}else{
			phone_tv.setText(voucher.getVochure_phonenumber());
		}
		if(Validation.isStringNullOrBlank(voucher.getVochure_website())){
			browser_tv.setVisibility(View.GONE);
		}else{
			browser_tv.setText(voucher.getVochure_website());
		}
		if(Validation.isStringNullOrBlank(voucher.getVochure_address())){
			address_tv.setVisibility(View.GONE);
		}else{
			address_tv.setText(voucher.getVochure_address());
		}
		detail_tv = convertView.findViewById(R.id.detail_tv);
		mapView = convertView.findViewById(R.id.mapView);

		// The MapView needs onCreate before getMap, and onResume so it draws while embedded in the
		// fragment; onDestroyView later calls the matching onDestroy.
		mapView.onCreate(savedInstanceState);
		googleMap = mapView.getMap();
		mapView.onResume();
		MapsInitializer.initialize(getActivity().getApplicationContext());

		// Zoom level 12 centres on the voucher; coordinates that were never parsed point this at
		// (0, 0), which the check below handles.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(latitude, longitude), 12));
		mapView.getMap().addMarker(
				new MarkerOptions()
						.position(new LatLng(latitude, longitude))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.location_icon)));
		// Only the latitude is tested, so a voucher lying exactly on latitude 0 is also hidden,
		// while a zero longitude on its own is not.
		if (latitude == 0) {
			mapView.setVisibility(View.GONE);
		}
		showMessage = new ShowMessage(getActivity());
		try {
			// The default image covers both loading and failure, and the transformation receives
			// the device width to size the picture.
			Picasso.with(getActivity()).load(voucher.getVochure_image())
					.placeholder(R.drawable.default_img)
					.error(R.drawable.default_img)
					.transform(new ImageTransformation(Validation.getDeviceWidth(getActivity())))
					.into(voucher_image_view);
			
		} catch (Exception e) {

			// Any exception raised while building the image request is shown to the user as its
			// message text.
			showMessage.showToastMessage(e.getMessage());
		}

		// A title equal to the text "null" is shown blank; this call needs a non-null title.
		if (voucher.getVochure_title().equals("null")) {
			voucher_title_tv.setText("");
		} else {
			voucher_title_tv.setText(voucher.getVochure_title());
		}
		voucher_address_tv.setText(voucher.getVochure_address());
		voucher_valid_tv.setText("Valid Until :  "
				+ voucher.getVochure_validUntil());
		detail_tv.setText(voucher.getVochure_about());
		// For example, offers "20%" shows "20%" with "off" on a second line.
		offre_tv.setText(voucher.getVochure_offers() + "\n off");
		
		return convertView;
	}

	@Override
	public void onDestroyView() {
		// Releases the map view before the fragment's view is torn down.
		mapView.onDestroy();
		super.onDestroyView();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.phone_tv: {
				try {
					// ACTION_DIAL opens the dialer with the number filled in and places no call by
					// itself.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + voucher.getVochure_phonenumber()));
					startActivity(intent);
				} catch (Exception e) {
					showMessage.showToastMessage("Wrong mobile no.");
				}
				break;
			}
			
			case R.id.back_btn: {
				// Pops this fragment and returns to the entry below it on the back stack.
				getActivity().getSupportFragmentManager().popBackStack();
			break;
		}
			case R.id.browser_tv: {
				try {
					
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(voucher.getVochure_website()));
					startActivity(myIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(),
							"Please check your web browser link.",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

				break;
			}
			case R.id.reedem_vouvher_tv: {
				// Sends the voucher id, the saved user id ("" if none is saved), action code 7 and
				// the shared security key.
				HashMap<String, Object> parmas = new HashMap<String, Object>();
				SessionManager sessionManager=new SessionManager(getActivity());
				parmas.put("voucher_id", voucher.getVochure_id());
				
				parmas.put("user_id", sessionManager.getUserId());
				parmas.put("action", "7");
				parmas.put("securityKey",StaticData.securityKey);
				

				HttpRequest httpRequest = new HttpRequest(getActivity());
				httpRequest.getResponse(getActivity(),
						WebServices.URL, parmas, new OnServerRespondingListener(
								getActivity()) {

							@Override
							public void onSuccess(JSONObject jsonObject) {
								Log.e("jsonObject", "" + jsonObject);
								try {
									// On a false status the server's message is shown; a response
									// lacking status or message falls into the catch and shows the
									// exception text.
									if (jsonObject.getBoolean("status")) {
										// throws when the response lacks a redeem id
										jsonObject.getString("redeem_id");
												String	redeem_code=jsonObject
														.getString("redeem_code");
										RedeemVaucharFragment redeemVaucharFragment=new RedeemVaucharFragment();
										// The code is stored on the same voucher object before it
										// is handed over, so the next fragment reads it from
										// there.
										voucher.setRedeem_code(redeem_code);
										redeemVaucharFragment.setInstanse(voucher);
										// Replaces the content frame and records the step on the
										// back stack, so Back returns to this detail screen.
										getActivity().getSupportFragmentManager()
												.beginTransaction()
												.replace(R.id.contant_frame,
														redeemVaucharFragment, "").addToBackStack(null)
														.commit();

									} else {
										showMessage.showToastMessage(jsonObject.getString("message"));
									}
								} catch (Exception e) {
									showMessage.showToastMessage(e.getMessage());
								}

							}
						});
				break;
			}

			default:
				break;
			}
		}
	};
}
