/*
 * Fills a detail layout from the voucher handed in and wires both back controls to pop the back
 * stack. Its redeem code comes from the list MyVoucherFragment parses, which reads redeem_code for
 * each voucher.
 */
package com.branelin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.VerdeAmarelad.R;
import com.squareup.picasso.Picasso;
import com.branelin.activity.DashboardActivity;
import com.branelin.beans.MyVouvher;
import com.branelin.customutility.CustomTextView;
import com.branelin.customutility.CustomTextViewBold;
import com.branelin.javaclass.ImageTransformation;
import com.branelin.utility.SessionManager;
import com.branelin.utility.ShowMessage;

/**
 * Shows one of the user's vouchers with its QR image and redeem code. setInstanse must be called
 * before the view is created, because onCreateView reads voucher without a null check.
 */
public class MyVoucharDetailFragment extends Fragment {
    View convertView;
    MyVouvher voucher;
    ImageView voucher_image_view;
    CustomTextViewBold voucher_title_tv;
    CustomTextView voucher_address_tv;
    CustomTextView voucher_valid_tv;
    CustomTextView voucher_code_tv;
    CustomTextViewBold offre_tv;
    ShowMessage showMessage;
    double latitude;
    double longitude;
    SessionManager sessionManager;
    ImageView back_btn;
    String redeem_code, redeem_id;
    CustomTextViewBold back_button_layout;
    /**
     * Parses the coordinates as doubles. A null or non-numeric value throws, and the exception is
     * swallowed, so the fields keep their earlier values (0.0 on a fresh fragment). If lat parses
     * but lng fails, only latitude changes.
     */
    public void setInstanse(MyVouvher voucher) {
        this.voucher = voucher;
        try {
            latitude = Double.parseDouble(voucher.getVochure_lat());
            longitude = Double.parseDouble(voucher.getVochure_lng());
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.my_vouvhar_detail_layout, null);
        voucher_image_view = convertView.findViewById(R.id.voucher_image_view);
        sessionManager = new SessionManager(getActivity());
        voucher_title_tv = convertView.findViewById(R.id.voucher_title_tv);
        voucher_address_tv = convertView.findViewById(R.id.voucher_address_tv);
        voucher_valid_tv = convertView.findViewById(R.id.voucher_valid_tv);
        offre_tv = convertView.findViewById(R.id.offre_tv);
        back_btn = convertView.findViewById(R.id.back_btn);

        voucher_code_tv = convertView.findViewById(R.id.voucher_code_tv);
        // For a redeem code of AB12 this shows "Your code is : AB12".
        voucher_code_tv.setText("Your code is : " + voucher.getRedeem_code());
        back_button_layout = convertView.findViewById(R.id.back_button_layout);

        back_btn.setOnClickListener(onClickListener);
        back_button_layout.setOnClickListener(onClickListener);
        DashboardActivity dashboardActivity = ((DashboardActivity) getActivity());
        // Stops the side drawer from sliding open over this screen; HomeVoucherFragment turns it
        // back on when its view is rebuilt.
        dashboardActivity.disableOpenSlide();
        showMessage = new ShowMessage(getActivity());
        // Picasso can throw right away for some inputs, such as an empty path. The catch shows
        // that message as a toast instead of letting it escape onCreateView. Failures during
        // loading show default_image instead.
        try {
            Picasso
                    .with(getActivity())
                    .load(voucher.getVochure_qr_image())
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .transform(new ImageTransformation(200))
                    .into(voucher_image_view);
        } catch (Exception e) {
            showMessage.showToastMessage(e.getMessage());
        }

        // Android's org.json getString turns a JSON null into the text "null", so that value is
        // blanked rather than shown. A Java null title would throw here.
        if (voucher.getVochure_title().equals("null")) {
            voucher_title_tv.setText("");
        } else {
            voucher_title_tv.setText(voucher.getVochure_title());

        }
        voucher_address_tv.setText(voucher.getVochure_address());
        voucher_valid_tv.setText("Valid Until :  " + voucher.getVochure_validUntil());
        // An offer of "20%" shows as "20%" with " off" on the next line.
        offre_tv.setText(voucher.getVochure_offers() + "\n" + " off");

        return convertView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the arrow and the back text leave by popping the back stack, which returns to
            // the list that added this fragment.
            if (v.getId() == R.id.back_btn || R.id.back_button_layout == v.getId()) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            if (v.getId() == R.id.my_vouchers_tv) {
                MyVoucherFragment myVoucherFragment = new MyVoucherFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, myVoucherFragment, "").addToBackStack(null).commit();
            }
        }
    };
}
