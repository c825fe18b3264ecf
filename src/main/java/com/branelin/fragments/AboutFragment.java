/*
 * Shows an About screen by reusing faq_layout, setting its header to "About VA" and fetching the
 * body text from the server. In onCreateView the back button is wired to pop the back stack, the
 * dashboard's slide is disabled, and a request carrying the action and securityKey parameters is
 * sent to WebServices.URL. When the response's status is true, its description is loaded as HTML
 * into the WebView; otherwise the description is shown as a toast.
 */
package com.branelin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.VerdeAmarelad.R;
import com.branelin.Interface.OnServerRespondingListener;
import com.branelin.ServerUtility.WebServices;
import com.branelin.activity.DashboardActivity;
import com.branelin.customutility.CustomTextViewBold;
import com.branelin.task.HttpRequest;
import com.branelin.utility.ShowMessage;
import com.branelin.utility.StaticData;

import java.util.HashMap;

import org.json.JSONObject;

public class AboutFragment extends Fragment {
	View convertView;
	WebView discription_tv;
	ImageView back_btn;
	HttpRequest httpRequest;
	ShowMessage showMessage;
	CustomTextViewBold header_tv;
	/**
	 * Only the header and the action value set this screen apart from others built on the same
	 * layout.
	 */
	String header = "About VA";
	/**
	 * Sent as the action parameter of the request.
	 */
	String action = "9";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.faq_layout, null);
		discription_tv = convertView.findViewById(R.id.discription_tv);

		showMessage = new ShowMessage(getActivity());
		back_btn = convertView.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to whatever fragment was shown before this one.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		((DashboardActivity) getActivity()).disableOpenSlide();

		header_tv = convertView.findViewById(R.id.header_tv);
		header_tv.setText(header);

		HashMap<String, Object> params = new HashMap<>();
		params.put("action", action);
		params.put("securityKey", StaticData.securityKey);
		Log.e("name", "Sam");
		// The result comes back through onSuccess, which fills the WebView declared above.
		httpRequest = new HttpRequest(getActivity()).getResponse(getActivity(), WebServices.URL, params, new OnServerRespondingListener(getActivity()) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.e("jsonObject", "" + jsonObject);
				// Any exception, such as a missing status or description key, ends in the empty
				// catch, so the screen stays blank with no message.
				try {
					if (jsonObject.getBoolean("status")) {
						// Setting UTF-8 both here and in the mime type lets non-ASCII text in the
						// description display correctly.
						discription_tv.getSettings().setDefaultTextEncodingName("utf-8");
						discription_tv.loadData(jsonObject.getString("description"), "text/html; charset=utf-8", "utf-8");

					} else {
						// When status is false the description field holds the message to show the
						// user instead of page content.
						showMessage.showToastMessage(jsonObject.getString("description"));

					}
				} catch (Exception e) {
				}
			}
		});

		return convertView;
	}
}
