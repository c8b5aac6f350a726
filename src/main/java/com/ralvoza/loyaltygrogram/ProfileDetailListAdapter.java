/*
 * Renders ProfileDeatilItem rows, each a colored heading over a description, from a list that
 * setData replaces. Rows are recycled through convertView, and because getView sets heading text,
 * color, description and fonts on every call, a reused row never shows stale values.
 * setHeadingColor must be given a string Color.parseColor accepts before the first row is drawn.
 */
package com.ralvoza.loyaltygrogram;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class ProfileDetailListAdapter extends BaseAdapter {

	List<ProfileDeatilItem> items;

	Context mContext;

	String masterColor;

	public ProfileDetailListAdapter(Context activity) {

		this.mContext = activity;
		items = new ArrayList<ProfileDeatilItem>();
	}

	public void setData(List<ProfileDeatilItem> _data) {
		items.clear();
		// null just clears the list.
		if (_data != null) {
			items.addAll(_data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProfileDeatilItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(
					R.layout.profile_detail_list_item, parent, false);
		}

		ProfileDeatilItem info = getItem(position);

		TextView heading = (TextView) convertView
				.findViewById(R.id.tvHeading);

		TextView desc = (TextView) convertView
				.findViewById(R.id.tvDeatilDescription);

		heading.setTextColor(Color.parseColor(masterColor));
		heading.setText(info.Title);
		desc.setText(info.Desc);

		heading.setTypeface(AppConstant.HelveticaNeue(mContext));
		desc.setTypeface(AppConstant.HelveticaNeue(mContext));

		return convertView;
	}

	/**
	 * Returns the internal list itself; changes made through it need notifyDataSetChanged.
	 */
	public List<ProfileDeatilItem> getData() {
		return items;
	}

	public void setHeadingColor(String masterColor) {
		this.masterColor = masterColor;
		
		
	}

}
