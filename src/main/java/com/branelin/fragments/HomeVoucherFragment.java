/*
 * Loads the home list of vouchers from the server and opens a detail screen when one is tapped.
 * onCreateView wires the views and sends one request with action "6", the screen density and the
 * security key. The response callback fills myVouvherArrayList and sets the list adapter. The item
 * listener reads that same field at tap time, so it sees the list the callback fills later. Each
 * time the view is rebuilt, for example on returning from the back stack, the request is sent
 * again.
 */
package com.branelin.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.VerdeAmarelad.R;
import com.branelin.Interface.OnServerRespondingListener;
import com.branelin.ServerUtility.WebServices;
import com.branelin.activity.DashboardActivity;
import com.branelin.adapter.HomePageVouvherListAdapter;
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

public class HomeVoucherFragment extends Fragment {

    CustomEditText search_edit_text_tv;
    View convertView;
    HttpRequest httpRequest;
    ListView my_vouchers_list_view;
    ShowMessage showMessage;
    ImageView back_btn;
    int densityDpi;
    ArrayList<MyVouvher> myVouvherArrayList;
    DashboardActivity dashboardActivity;
    /**
     * Message code that handleMessage below compares against message.what.
     */
    public static int TRIGGER_SERACH = 1;
    public static long SEARCH_TRIGGER_DELAY_IN_MS = 2000;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view to container
        // itself.
        convertView = inflater.inflate(R.layout.home_vouchar_layout, null);
        ((DashboardActivity) getActivity()).enableOpenSlide();
        sessionManager = new SessionManager(getActivity());
        back_btn = convertView.findViewById(R.id.back_btn);
        this.dashboardActivity = ((DashboardActivity) getActivity());
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so a density of 2.0 gives 320 and 2.625 gives 420. The int cast
        // drops any fraction, and the value is sent to the server as screen_dpi.
        densityDpi = (int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button here opens the dashboard drawer rather than popping the back
                // stack as the other voucher screens do.
                HomeVoucherFragment.this.dashboardActivity.openDrawerforoutsise();
            }
        });
        httpRequest = new HttpRequest(getActivity());

        showMessage = new ShowMessage(getActivity());
        my_vouchers_list_view = convertView.findViewById(R.id.my_vouchers_list_view);
        // Request parameters; the numeric dpi becomes a string by concatenation with "".
        final HashMap<String, Object> params = new HashMap<>();
        params.put("action", "6");
        params.put("screen_dpi", densityDpi + "");
        params.put("securityKey", StaticData.securityKey);
        // The callback runs later. Until it succeeds, myVouvherArrayList stays null and the list
        // has no adapter, so no row exists to be tapped.
        httpRequest.getResponse(getActivity(), WebServices.URL, params, new OnServerRespondingListener(getActivity()) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("jsonObject", "jsonObject");
                try {
                    // getBoolean throws if status is missing or not boolean-like, and the catch
                    // below then shows the exception message.
                    if (jsonObject.getBoolean("status")) {
                        // A fresh list on each success replaces the one the item listener reads.
                        myVouvherArrayList = new ArrayList<>();
                        JSONArray my_vouvher_json_array = jsonObject.getJSONArray("voucher_details");
                        // getString throws for any missing key, which stops the loop and skips
                        // setAdapter; the error is shown. The field then holds only the vouchers parsed so far.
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
                            myVouvher.setVochure_qr_image(my_vouvher_json_array_item.getString("voucher_qr_image"));
                            myVouvher.setVochure_validUntil(my_vouvher_json_array_item.getString("voucher_validUntil"));
                            myVouvher.setVochure_website(my_vouvher_json_array_item.getString("voucher_website"));
                            myVouvherArrayList.add(myVouvher);
                        }
                        // The adapter and the item listener share this list, so a position passed
                        // to onItemClick indexes the same voucher shown in that row.
                        HomePageVouvherListAdapter myAdapter = new HomePageVouvherListAdapter(getActivity(), myVouvherArrayList);
                        my_vouchers_list_view.setAdapter(myAdapter);
                    } else {
                        // On a false status the server's message text is shown; if message is
                        // missing, getString throws and the catch shows that error instead.
                        showMessage.showToastMessage(jsonObject.getString("message"));

                    }
                } catch (Exception e) {
                    showMessage.showToastMessage(e.getMessage());
                }
            }
        });
        my_vouchers_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VoucherDetailFragment voucherDetailFragment = new VoucherDetailFragment();
                // The voucher is handed over before the transaction commits, so it is set by the
                // time the new fragment builds its view.
                voucherDetailFragment.setInstanse(myVouvherArrayList.get(position));
                // Replacing contant_frame and adding to the back stack lets the back key return
                // here, which rebuilds this view and resends the request.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, voucherDetailFragment, null).addToBackStack(null).commit();

            }
        });
        return convertView;
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Acts only on messages whose what equals TRIGGER_SERACH while the search box holds
            // text; an empty search is ignored.
            if (message.what == TRIGGER_SERACH && !search_edit_text_tv.getText().toString().equals("")) {
                HttpRequest httpRequest = new HttpRequest(getActivity());
            }
        }
    };
}
