/*
 * Fetches the user's vouchers and lists them, opening a MyVoucharDetailFragment for the voucher
 * picked. onCreateView registers the row listeners first, then sends a request with action "8",
 * the session's user id, the screen density and the security key. The callback builds
 * myVouvherArrayList, including each redeem code, and sets the adapter. The listeners read that
 * field when they fire, so they use the list the callback built later.
 */
package com.branelin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.VerdeAmarelad.R;
import com.branelin.Interface.OnServerRespondingListener;
import com.branelin.ServerUtility.WebServices;
import com.branelin.activity.DashboardActivity;
import com.branelin.adapter.MyVouvherListAdapter;
import com.branelin.beans.MyVouvher;
import com.branelin.customutility.CustomEditText;
import com.branelin.task.HttpRequest;
import com.branelin.utility.SessionManager;
import com.branelin.utility.ShowMessage;
import com.branelin.utility.StaticData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyVoucherFragment extends Fragment {
    CustomEditText search_edit_text_tv;
    View convertView;
    HttpRequest httpRequest;
    ListView my_vouchers_list_view;
    ShowMessage showMessage;
    ImageView back_btn;
    int densityDpi;
    DashboardActivity dashboardActivity;
    public static int TRIGGER_SERACH = 1;
    public static long SEARCH_TRIGGER_DELAY_IN_MS = 2000;
    ArrayList<MyVouvher> myVouvherArrayList;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.my_vouvher_list_layout, null);
        ((DashboardActivity) getActivity()).disableOpenSlide();
        my_vouchers_list_view = convertView.findViewById(R.id.my_vouchers_list_view);
        // Registered before the request is sent. Taps only reach it once rows exist, which happens
        // after the callback has filled myVouvherArrayList and set the adapter.
        my_vouchers_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyVoucharDetailFragment voucharDetailFragment = new MyVoucharDetailFragment();
                // setInstanse runs before commit, since the detail fragment reads the voucher in
                // onCreateView without a null check.
                voucharDetailFragment.setInstanse(myVouvherArrayList.get(position));
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, voucharDetailFragment, "").addToBackStack(null).commit();

            }
        });
        // Selection by keypad or trackball opens the same detail screen as a tap, using the same
        // position-to-list lookup.
        my_vouchers_list_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MyVoucharDetailFragment voucharDetailFragment = new MyVoucharDetailFragment();
                voucharDetailFragment.setInstanse(myVouvherArrayList.get(position));
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, voucharDetailFragment, "").addToBackStack(null).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sessionManager = new SessionManager(getActivity());
        back_btn = convertView.findViewById(R.id.back_btn);
        this.dashboardActivity = ((DashboardActivity) getActivity());
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // For example 1.5 × 160 = 240 and 3.0 × 160 = 480; the cast truncates any fraction.
        densityDpi = (int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the stack through the dashboard's fragment manager.
                MyVoucherFragment.this.dashboardActivity.getSupportFragmentManager().popBackStack();
            }
        });

        httpRequest = new HttpRequest(getActivity());
        showMessage = new ShowMessage(getActivity());
        // Unlike the home list request with action "6", this one also sends the user id held by
        // SessionManager.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", sessionManager.getUserId());
        params.put("action", "8");
        params.put("screen_dpi", densityDpi + "");
        params.put("securityKey", StaticData.securityKey);
        httpRequest.getResponse(getActivity(), WebServices.URL, params, new OnServerRespondingListener(getActivity()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("jsonObject", "jsonObject");
                try {
                    // getBoolean throws if status is absent, which sends control to the catch and
                    // its Toast.
                    if (jsonObject.getBoolean("status")) {
                        // A fresh list on each success replaces the one both row listeners read.
                        myVouvherArrayList = new ArrayList<>();
                        JSONArray my_vouvher_json_array = jsonObject.getJSONArray("vouchers_list");
                        // Any missing key, including redeem_code, which the home list does not
                        // read, makes getString throw. The loop then stops, no adapter is set, and
                        // the Toast below shows the error.
                        for (int i = 0; i < my_vouvher_json_array.length(); i++) {
                            JSONObject my_vouvher_json_array_item = my_vouvher_json_array.getJSONObject(i);
                            MyVouvher myVouvher = new MyVouvher();
                            myVouvher.setVochure_about(my_vouvher_json_array_item.getString("voucher_about"));
                            myVouvher.setVochure_address(my_vouvher_json_array_item.getString("voucher_address"));
                            myVouvher.setVochure_id(my_vouvher_json_array_item.getString("voucher_id"));
                            myVouvher.setVochure_image(my_vouvher_json_array_item.getString("voucher_image"));
                            myVouvher.setVochure_lat(my_vouvher_json_array_item.getString("voucher_lat"));
                            myVouvher.setVochure_lng(my_vouvher_json_array_item.getString("voucher_lng"));
                            myVouvher.setVochure_offers(my_vouvher_json_array_item.getString("voucher_offers"));
                            myVouvher.setVochure_phonenumber(my_vouvher_json_array_item.getString("voucher_phonenumber"));
                            myVouvher.setVochure_title(my_vouvher_json_array_item.getString("voucher_title"));
                            // Kept so the detail screen can show it as "Your code is : ...".
                            myVouvher.setRedeem_code(my_vouvher_json_array_item.getString("redeem_code"));
                            myVouvher.setVochure_qr_image(my_vouvher_json_array_item.getString("voucher_qr_image"));
                            myVouvher.setVochure_validUntil(my_vouvher_json_array_item.getString("voucher_validUntil"));
                            myVouvher.setVochure_website(my_vouvher_json_array_item.getString("voucher_website"));
                            myVouvherArrayList.add(myVouvher);
                        }
                        // Rows and listener positions index the same list, so position n opens
                        // voucher n.
                        MyVouvherListAdapter myAdapter = new MyVouvherListAdapter(MyVoucherFragment.this, getActivity(), myVouvherArrayList);
                        my_vouchers_list_view.setAdapter(myAdapter);
                    } else {
                        // On a false status the server's message is shown; a missing message key
                        // throws and lands in the catch.
                        showMessage.showToastMessage(jsonObject.getString("message"));

                    }
                } catch (Exception e) {
                    // Errors here show as a long Toast built directly rather than through
                    // ShowMessage.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }


}
