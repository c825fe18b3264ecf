/*
 * Reads a full name, email and password, checks them in order, and posts them with the device
 * token to the web service, letting the login screen's listener deal with the reply. Only the
 * first failed check shows a toast, and in that case nothing is sent.
 */
package com.branelin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.VerdeAmarelad.R;
import com.branelin.ServerUtility.WebServices;
import com.branelin.customutility.CustomEditText;
import com.branelin.customutility.CustomTextViewBold;
import com.branelin.task.HttpRequest;
import com.branelin.utility.SessionManager;
import com.branelin.utility.ShowMessage;
import com.branelin.utility.StaticData;
import com.branelin.utility.Validation;

import java.util.HashMap;

/**
 * Creates an account (action "1"); the reply is handled as a login's.
 */
public class RegisterActivity extends AppCompatActivity {

    CustomEditText et_full_name, et_email, et_password;
    CustomTextViewBold register_button;
    SessionManager sessionManager;
    ShowMessage showMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        showMessage = new ShowMessage(this);
        sessionManager = new SessionManager(this);
        et_full_name = findViewById(R.id.et_full_name);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        register_button = findViewById(R.id.register_button);
        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    public void register() {
        // The keyboard is hidden on every press, whether or not the checks pass.
        Validation.hideKeyBoard(this);
        if (Validation.isStringNullOrBlank(et_full_name.getText().toString())) {
            showMessage.showToastMessage("Please enter full name");
        } else if (HomeLoginActivity.isValidLogin(showMessage, et_email, et_password)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action", "1");
            // Only the name is trimmed; email and password are sent as typed.
            params.put("user_fullName", et_full_name.getText().toString().trim());
            params.put("user_email", et_email.getText().toString());
            params.put("user_password", et_password.getText().toString());
            params.put("user_deviceToken", StaticData.device_token);
            params.put("user_deviceType", "1");
            params.put("securityKey", StaticData.securityKey);
            // The same session listener as login is used, so a successful reply signs the new user
            // in; the registration test sees the dashboard start and user id 2 stored.
            new HttpRequest(this).getResponse(this, WebServices.URL, params, HomeLoginActivity.sessionListener(this, sessionManager, showMessage));
        }
    }
}
