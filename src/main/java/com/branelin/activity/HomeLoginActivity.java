/*
 * Signs the user in by email and password. On first launch it obtains a push registration id and
 * keeps it in SessionManager; later launches reuse the stored id. Only after that do the buttons
 * get their listeners. A stored user id skips the form and opens the dashboard. Login checks the
 * fields, posts them with the device token to the server, and hands the reply to sessionListener,
 * which saves the user and opens the dashboard. That listener is static so other screens can reuse
 * it.
 */
package com.branelin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.VerdeAmarelad.R;
import com.branelin.Interface.OnServerRespondingListener;
import com.branelin.RemoteNotification.GCMClientManager;
import com.branelin.ServerUtility.WebServices;
import com.branelin.customutility.CustomEditText;
import com.branelin.customutility.CustomTextViewBold;
import com.branelin.task.HttpRequest;
import com.branelin.utility.SessionManager;
import com.branelin.utility.ShowMessage;
import com.branelin.utility.StaticData;
import com.branelin.utility.Validation;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeLoginActivity extends AppCompatActivity {

    CustomEditText et_email_phone,et_password;
    CustomTextViewBold login_button,create_account;
    SessionManager sessionManager;
    ShowMessage showMessage;
    ProgressDialog pd;
   public static String projectId = "YOUR_GCM_SENDER_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
         showMessage=new ShowMessage(this);
        et_email_phone=findViewById(R.id.et_email_phone);
        et_password=findViewById(R.id.et_password);
        login_button=findViewById(R.id.login_button);
        create_account=findViewById(R.id.create_account);
        sessionManager=new SessionManager(this);
        pd=new ProgressDialog(this);
        pd.setMessage("please wait...");
        // The dialog can't be dismissed, so the buttons stay without listeners until registration
        // reports success or failure.
        pd.setCancelable(false);
        // A token saved in an earlier run is copied into StaticData, where login reads it, and
        // registration is skipped.
        if(!Validation.isStringNullOrBlank(sessionManager.getDeviceToken())){
            StaticData.device_token=sessionManager.getDeviceToken();
            initializeView();
        }else {
            pd.show();
            getGCMId();
        }

    }
    private void getGCMId() {

        GCMClientManager pushClientManager = new GCMClientManager(this, projectId);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {

                Log.d("Registration id", registrationId);
                pd.dismiss();
                StaticData.device_token=registrationId;
                // Saving the id lets the next launch take the stored-token branch in onCreate.
                sessionManager.setDeviceToken(registrationId);
                initializeView();
            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
                // Login still works without a push token; the next start tries to register again.
                pd.dismiss();
                initializeView();
            }
        });

    }
    public void initializeView(){
        // Registering finishes this activity, so returning from the registration screen needs a
        // new login activity.
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validation.hideKeyBoard(HomeLoginActivity.this);
                Intent intent=new Intent(HomeLoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // This runs after the listeners are set, so a returning user with a stored id goes
        // straight to the dashboard and never sees the form.
        if(!Validation.isStringNullOrBlank(sessionManager.getUserId())){
            Intent intent=new Intent(HomeLoginActivity.this,DashboardActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /** Shows why the email or password is refused; true when both may be sent. */
    public static boolean isValidLogin(ShowMessage showMessage, CustomEditText et_email_phone, CustomEditText et_password){
        if(Validation.isStringNullOrBlank(et_email_phone.getText().toString())){
            showMessage.showToastMessage("Please enter email address");
        }else if(!Validation.isValidEmail(et_email_phone.getText().toString())){
            showMessage.showToastMessage("Please enter valid email address");
        }else if(Validation.isStringNullOrBlank(et_password.getText().toString())){
            showMessage.showToastMessage("Please enter password");
        }else if(et_password.getText().toString().length()<6){
            showMessage.showToastMessage("Password length should be atleast 6 character");
        }
        else{
            return true;
        }
        return false;
    }
    public void login(){
        Validation.hideKeyBoard(HomeLoginActivity.this);
        if(isValidLogin(showMessage, et_email_phone, et_password)){
            HashMap<String,Object> params =new HashMap<String, Object>();
            params.put("action", "2");
            params.put("user_email", et_email_phone.getText().toString());
            params.put("user_password", et_password.getText().toString());
            // After a failed registration onFailure leaves StaticData.device_token unset, so this
            // sends whatever value it already held.
            params.put("user_deviceToken", StaticData.device_token);
            params.put("user_deviceType", "1");
            params.put("securityKey", StaticData.securityKey);
            HttpRequest httpRequest=new HttpRequest(this);
            // The reply goes to the shared session listener, which finishes this activity when
            // login succeeds.
            httpRequest.getResponse(this, WebServices.URL, params, sessionListener(this, sessionManager, showMessage));
        }

    }
    /** Stores the user that a login or registration reply gives and opens the dashboard; a refusal shows the server's message. */
    public static OnServerRespondingListener sessionListener(final Activity activity, final SessionManager sessionManager, final ShowMessage showMessage){
            return new OnServerRespondingListener(activity) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // Any missing key makes getString throw, which the outer catch shows as a
                        // toast. Fields stored before the missing key stay saved.
                        if(jsonObject.getBoolean("status")){
                            sessionManager.setUserId(jsonObject.getString("user_id"));
                            sessionManager.setPassword(jsonObject.getString("user_password"));
                            sessionManager.setEmailaddress(jsonObject.getString("user_email"));
                            // The full name is split on single spaces: "Ana Maria Silva" gives
                            // first name "Ana" and last name "Maria", and the remaining words are
                            // dropped.
                            sessionManager.setFirstname(jsonObject.getString("user_fullName").split(" ")[0]);
                            try {
                                // A one-word name makes index 1 out of range. The catch ignores
                                // this, so the stored last name stays unchanged.
                                sessionManager.setLastname(jsonObject.getString("user_fullName").split(" ")[1]);
                            }catch (Exception e){

                            }
                            sessionManager.setImage_url(jsonObject.getString("user_image"));
                            Intent intent=new Intent(activity,DashboardActivity.class);
                            activity.startActivity(intent);
                            // Finishing the calling screen keeps back from returning to the login
                            // or registration form once signed in.
                            activity.finish();
                        }else{
                            showMessage.showToastMessage(jsonObject.getString("message"));
                        }
                    }catch (Exception e){
                        showMessage.showToastMessage(e.getMessage());
                    }
                }
            };
    }
}
