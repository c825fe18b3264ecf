/*
 * Binds the user's own vouchers to list rows showing title, address, a "Valid Until" line and the
 * voucher's QR image, reusing rows through a ViewHolder kept in each view's tag. Each bind also
 * attaches click listeners to the row, the address text and the validity text; all three build a
 * MyVoucharDetailFragment for the voucher at that position and replace the content of
 * contant_frame with it. The transaction is added to the back stack, so Back returns to the list.
 * Because listeners are set again on every bind, a recycled row always opens the voucher it
 * currently shows.
 */
package com.branelin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.VerdeAmarelad.R;
import com.squareup.picasso.Picasso;
import com.branelin.beans.MyVouvher;
import com.branelin.fragments.MyVoucharDetailFragment;
import com.branelin.fragments.MyVoucherFragment;

import java.util.ArrayList;

public class MyVouvherListAdapter extends BaseAdapter {
	ArrayList<MyVouvher> myVouvhers;
	/**
	 * Used only on click, to reach its host activity's fragment manager for the detail screen.
	 */
	MyVoucherFragment fragment;
	Activity activity;

	public MyVouvherListAdapter(MyVoucherFragment fragment, Activity activity, ArrayList<MyVouvher> myVouvhers) {
		this.activity = activity;
		this.myVouvhers = myVouvhers;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return myVouvhers.size();
	}

	@Override
	public Object getItem(int position) {
		return myVouvhers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so it does not follow a voucher if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// Inflation and view lookup happen only for a new row; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			convertView = layoutInflater.inflate(R.layout.my_vouchers_item, null);
			viewHolder = new ViewHolder();
			viewHolder.voucher_title_tv = convertView.findViewById(R.id.voucher_title_tv);
			viewHolder.voucher_address_tv = convertView.findViewById(R.id.voucher_address_tv);
			viewHolder.voucher_valid_tv = convertView.findViewById(R.id.voucher_valid_tv);
			// The row's image view has the id ride_user_image and receives the QR image below.
			viewHolder.voucher_image_view = convertView.findViewById(R.id.ride_user_image);
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A title equal to the text "null" is shown as blank; a null title would make this equals
		// call throw.
		if (myVouvhers.get(position).getVochure_title().equals("null")) {
			viewHolder.voucher_title_tv.setText("");

		} else {
			viewHolder.voucher_title_tv.setText(myVouvhers.get(position).getVochure_title());
		}
		viewHolder.voucher_address_tv.setText(myVouvhers.get(position).getVochure_address());
		
		viewHolder.voucher_valid_tv.setText("Valid Until :  " + myVouvhers.get(position).getVochure_validUntil());
		try {
			// Unlike the home page adapter, this loads the QR image field, with default_image as
			// both placeholder and error image.
			Picasso.with(activity).load(myVouvhers.get(position).getVochure_qr_image()).placeholder(R.drawable.default_image).error(R.drawable.default_image)
					.into(viewHolder.voucher_image_view);
		} catch (Exception e) {
			// An empty path throws before into(), so the recycled row's earlier load is cancelled here.
			Picasso.with(activity).cancelRequest(viewHolder.voucher_image_view);
			viewHolder.voucher_image_view.setImageResource(R.drawable.default_image);
		}
		// A new listener is attached on every bind and captures this call's position, so a reused
		// row never opens the voucher it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyVoucharDetailFragment voucherDetailFragment = new MyVoucharDetailFragment();
				// The voucher at the clicked position is handed to the detail fragment before the
				// transaction runs.
				voucherDetailFragment.setInstanse(myVouvhers.get(position));
				// addToBackStack keeps the replaced list fragment restorable, so Back pops to the
				// list instead of leaving the screen.
				fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, voucherDetailFragment, "").addToBackStack(null)
						.commit();
			}
		});
		// Giving the address and validity text their own listeners makes them clickable, so taps
		// on them go here rather than to the row; each repeats the row's action so the whole item
		// still opens the detail.
		viewHolder.voucher_address_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyVoucharDetailFragment voucherDetailFragment = new MyVoucharDetailFragment();
				voucherDetailFragment.setInstanse(myVouvhers.get(position));
				fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, voucherDetailFragment, "").addToBackStack(null)
				        .commit();
			}
		});
		viewHolder.voucher_valid_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyVoucharDetailFragment voucherDetailFragment = new MyVoucharDetailFragment();
				voucherDetailFragment.setInstanse(myVouvhers.get(position));
				fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contant_frame, voucherDetailFragment, "").addToBackStack(null)
						.commit();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView voucher_title_tv;
		TextView voucher_address_tv;
		TextView voucher_valid_tv;
		ImageView voucher_image_view;

	}

}
