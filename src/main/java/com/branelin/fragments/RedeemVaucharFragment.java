/*
 * Fills a voucher detail layout from a voucher given through setInstanse and offers three
 * controls. Two of them pop the back stack, and the third opens the voucher list. All three share
 * one click listener that tells them apart by view id.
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
 * Shows a voucher with its QR image and redeem code, with an extra link to the user's voucher
 * list. setInstanse must be called first, because onCreateView reads voucher directly.
 */
public class RedeemVaucharFragment extends Fragment {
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
    CustomTextViewBold my_vouchers_tv;
    /**
     * Parses the coordinates; a null or non-numeric value throws and is swallowed, leaving the
     * fields at their earlier values (0.0 on a fresh fragment).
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
        convertView = inflater.inflate(R.layout.redeem_vouchar, null);
        voucher_image_view = convertView.findViewById(R.id.voucher_image_view);
        sessionManager = new SessionManager(getActivity());
        voucher_title_tv = convertView.findViewById(R.id.voucher_title_tv);
        voucher_address_tv = convertView.findViewById(R.id.voucher_address_tv);
        voucher_valid_tv = convertView.findViewById(R.id.voucher_valid_tv);
        offre_tv = convertView.findViewById(R.id.offre_tv);
        back_btn = convertView.findViewById(R.id.back_btn);

        voucher_code_tv = convertView.findViewById(R.id.voucher_code_tv);

        back_button_layout = convertView.findViewById(R.id.back_button_layout);
        my_vouchers_tv = convertView.findViewById(R.id.my_vouchers_tv);

        back_btn.setOnClickListener(onClickListener);
        back_button_layout.setOnClickListener(onClickListener);
        my_vouchers_tv.setOnClickListener(onClickListener);
        // Reads the redeem code, which MyVoucherFragment fills from redeem_code; a code of XY9
        // shows "Your code is : XY9".
        voucher_code_tv.setText("Your code is : " + voucher.getRedeem_code());
        DashboardActivity dashboardActivity = ((DashboardActivity) getActivity());
        // Keeps the side drawer from sliding open while this screen is shown.
        dashboardActivity.disableOpenSlide();
        showMessage = new ShowMessage(getActivity());
        // Picasso can throw right away for some inputs, such as an empty path; the catch turns
        // that into a toast. Failures during loading show default_image.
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

        // A JSON null title arrives as the text "null" through org.json getString and is shown
        // blank; a Java null title would throw.
        if (voucher.getVochure_title().equals("null")) {
            voucher_title_tv.setText("");
        } else {
            voucher_title_tv.setText(voucher.getVochure_title());

        }
        voucher_address_tv.setText(voucher.getVochure_address());
        voucher_valid_tv.setText("Valid Until :  " + voucher.getVochure_validUntil());
        // An offer of "15%" is shown as "15%" and then " off" on a second line.
        offre_tv.setText(voucher.getVochure_offers() + "\n" + " off");

        return convertView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The arrow and the back text both pop the back stack.
            if (v.getId() == R.id.back_btn || R.id.back_button_layout == v.getId()) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            // Opens a new MyVoucherFragment in contant_frame on the back stack, so back returns
            // here. That list fragment fetches the vouchers again with its own request.
            if (v.getId() == R.id.my_vouchers_tv) {
                MyVoucherFragment myVoucherFragment = new MyVoucherFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, myVoucherFragment, "").addToBackStack(null).commit();
            }
        }
    };
}
