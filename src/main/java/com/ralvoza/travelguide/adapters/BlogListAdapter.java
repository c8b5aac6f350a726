/*
 * Adapts a private copy of a BlogItem list to list rows. setData replaces the copy and notifies
 * the list. getView reuses a recycled row when one is passed in, then fills its three text views
 * from the entry at that position. Positions double as item ids, so the ids change whenever the
 * list does.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.BlogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Blog entry rows: title, date and city. Row order is the order of the list given to setData.
 */
public class BlogListAdapter extends BaseAdapter {

	List<BlogItem> blogItems = new ArrayList<BlogItem>();
	/**
	 * Used only to load the title typeface.
	 */
	Context mContext;

	public BlogListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the given list, so the caller's list is never changed here.
	 */
	public void setData(List<BlogItem> data) {
		// A null list throws here, because the ArrayList copy constructor needs a collection.
		blogItems = new ArrayList<BlogItem>(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return blogItems.size();
	}

	@Override
	public BlogItem getItem(int position) {
		return blogItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Inflated with the parent for its layout params but not attached to it; the list view
			// attaches the row itself.
			convertView = inflater.inflate(R.layout.blog_list_item, parent, false);
		}

		BlogItem info = getItem(position);

		TextView lbl_title = (TextView) convertView.findViewById(R.id.blogList_title);
		TextView lbl_date = (TextView) convertView.findViewById(R.id.blogList_date);
		TextView lbl_city = (TextView) convertView.findViewById(R.id.blogList_city);

		// HTML in the title is rendered, then flattened to plain text.
		lbl_title.setText(Html.fromHtml(info.Title).toString());
		lbl_date.setText(info.BlogDate);
		lbl_city.setText(info.CityName);

		// Only the title uses the Baskerville face; the date and city keep the layout's font.
		lbl_title.setTypeface(AppConstant.BaskervilleRegular(mContext));

		return convertView;
	}

}
