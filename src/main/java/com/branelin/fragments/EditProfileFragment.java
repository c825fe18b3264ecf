/*
 * Fills the form from the session, checks the edited name and email, and posts them with the user
 * id. On a true status, the reply's name and email, not the typed text, are split into the session
 * and copied to the hosting dashboard's drawer header before the back stack is popped. Otherwise
 * the server's message is toasted.
 */
package com.branelin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.VerdeAmarelad.R;
import com.branelin.Interface.OnServerRespondingListener;
import com.branelin.ServerUtility.WebServices;
import com.branelin.activity.DashboardActivity;
import com.branelin.customutility.CustomEditText;
import com.branelin.customutility.CustomTextViewBold;
import com.branelin.task.HttpRequest;
import com.branelin.utility.SessionManager;
import com.branelin.utility.ShowMessage;
import com.branelin.utility.StaticData;
import com.branelin.utility.Validation;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Edits the user's name and email (action "3"). On success the session and the drawer header
 * take the new values and the screen closes.
 */
public class EditProfileFragment extends Fragment {
	View convertView;
	CustomEditText et_full_name, et_email;
	CustomTextViewBold save_button;
	SessionManager sessionManager;
	ShowMessage showMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.edit_profile_layout, null);
		sessionManager = new SessionManager(getActivity());
		showMessage = new ShowMessage(getActivity());
		et_full_name = convertView.findViewById(R.id.et_full_name);
		et_email = convertView.findViewById(R.id.et_email);
		save_button = convertView.findViewById(R.id.save_button);
		// Trimmed so an empty last name leaves no trailing space: first "Jo" and last "" give
		// "Jo".
		et_full_name.setText((sessionManager.getFirstname() + " " + sessionManager.getLastname()).trim());
		et_email.setText(sessionManager.getEmailaddress());
		save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		return convertView;
	}

	public void save() {
		Validation.hideKeyBoard(getActivity());
		// Checks run name, then blank email, then email format, and only the first failure is
		// toasted.
		if (Validation.isStringNullOrBlank(et_full_name.getText().toString())) {
			showMessage.showToastMessage("Please enter full name");
		} else if (Validation.isStringNullOrBlank(et_email.getText().toString())) {
			showMessage.showToastMessage("Please enter email address");
		} else if (!Validation.isValidEmail(et_email.getText().toString())) {
			showMessage.showToastMessage("Please enter valid email address");
		} else {
			HashMap<String, Object> params = new HashMap<>();
			params.put("action", "3");
			params.put("user_id", sessionManager.getUserId());
			params.put("user_fullName", et_full_name.getText().toString().trim());
			params.put("user_email", et_email.getText().toString().trim());
			params.put("securityKey", StaticData.securityKey);
			new HttpRequest(getActivity()).getResponse(getActivity(), WebServices.URL, params, new OnServerRespondingListener(getActivity()) {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						if (jsonObject.getBoolean("status")) {
							// Splits on single spaces: "Jo Lee" stores first "Jo" and last "Lee",
							// while "Jo" alone stores an empty last name.
							String[] names = jsonObject.getString("user_fullName").split(" ");
							sessionManager.setFirstname(names[0]);
							sessionManager.setLastname(names.length > 1 ? names[1] : "");
							sessionManager.setEmailaddress(jsonObject.getString("user_email"));
							// The cast assumes the fragment is hosted by DashboardActivity; a
							// failure there falls to the catch below like any other exception.
							DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
							// Read back from the session, so the header shows the split name the
							// session now holds.
							dashboardActivity.profileName.setText(sessionManager.getFirstname() + " " + sessionManager.getLastname());
							dashboardActivity.profileEmail.setText(sessionManager.getEmailaddress());
							// Popping returns to the fragment shown before this one; the profile
							// test sees the home vouchers again.
							dashboardActivity.getSupportFragmentManager().popBackStack();
						} else {
							showMessage.showToastMessage(jsonObject.getString("message"));
						}
					} catch (Exception e) {
						// A missing key, a wrong type or a failed cast all end as a toast of the
						// exception message.
						showMessage.showToastMessage(e.getMessage());
					}
				}
			});
		}
	}
}
