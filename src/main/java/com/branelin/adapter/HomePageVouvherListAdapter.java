/*
 * Binds a list of MyVouvher objects to rows of a list on the home page, each row showing a title,
 * address, a "Valid Until" line, the offers text over the word "Off", and an image loaded with
 * Picasso. getView inflates the row layout only when no recycled view is passed in, caches its
 * child views in a ViewHolder stored as the view's tag, and fills them from the voucher at that
 * position. The adapter keeps the caller's list itself rather than a copy, so the count and items
 * always reflect that list's current contents.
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

import java.util.ArrayList;

public class HomePageVouvherListAdapter extends BaseAdapter {
	/**
	 * Shared with the caller and read directly by getCount, getItem and getView.
	 */
	ArrayList<MyVouvher> myVouvhers;

	Activity activity;

	public HomePageVouvherListAdapter(Activity activity, ArrayList<MyVouvher> myVouvhers) {
		this.activity = activity;
		this.myVouvhers = myVouvhers;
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
		// The id is just the position, so it names a row slot, not a particular voucher, and
		// shifts if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its child views are looked up once here.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			convertView = layoutInflater.inflate(R.layout.my_vouvher_list_adapter_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.voucher_title_tv = convertView.findViewById(R.id.voucher_title_tv);
			viewHolder.voucher_address_tv = convertView.findViewById(R.id.voucher_address_tv);
			viewHolder.voucher_valid_tv = convertView.findViewById(R.id.voucher_valid_tv);
			viewHolder.voucher_image_view = convertView.findViewById(R.id.voucher_image_view);
			viewHolder.offre_tv = convertView.findViewById(R.id.offre_tv);
			// Storing the holder as the tag lets a recycled row skip findViewById on later binds.
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A title equal to the text "null" is shown as blank; the title itself must not be null,
		// since equals is called on it.
		if (myVouvhers.get(position).getVochure_title().equals("null")) {
			viewHolder.voucher_title_tv.setText("");

		} else {
			viewHolder.voucher_title_tv.setText(myVouvhers.get(position).getVochure_title());
		}
		viewHolder.voucher_address_tv.setText(myVouvhers.get(position).getVochure_address());
		
		viewHolder.voucher_valid_tv.setText("Valid Until :  " + myVouvhers.get(position).getVochure_validUntil());
		// The offers text is put above "Off" on a second line, e.g. "20%" becomes "20%" then "
		// Off".
		viewHolder.offre_tv.setText(myVouvhers.get(position).getVochure_offers() + "\n Off");
		try {
			// The placeholder shows while the image loads and the same default image replaces it
			// if loading fails.
			Picasso.with(activity).load(myVouvhers.get(position).getVochure_image()).placeholder(R.drawable.default_img).error(R.drawable.default_img)
					.into(viewHolder.voucher_image_view);
		} catch (Exception e) {
			// An empty path throws before into(), so the recycled row's earlier load is cancelled here.
			Picasso.with(activity).cancelRequest(viewHolder.voucher_image_view);
			viewHolder.voucher_image_view.setImageResource(R.drawable.default_img);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so each bind only sets their contents.
	 */
	public class ViewHolder {
		TextView voucher_title_tv;
		TextView voucher_address_tv;
		TextView voucher_valid_tv;
		TextView offre_tv;
		ImageView voucher_image_view;

	}

}
