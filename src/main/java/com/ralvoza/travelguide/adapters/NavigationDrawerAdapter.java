/*
 * Feeds navigation drawer rows from a list of NavigationDrawerItem. setData swaps in a copy of the
 * given list and redraws, and each row's id is the item's Id field. One row layout is recycled for
 * every item, so getView first resets the title's gravity, size and position rules. It then
 * applies the icon, the Id 10 bottom title or the Id 0 logo, and last sets the font and text.
 */
package com.ralvoza.travelguide.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.NavigationDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer rows where item Id 0 shows a logo image in place of its title and Id 10 without an icon
 * shows a small title at the bottom.
 */
public class NavigationDrawerAdapter extends BaseAdapter {

	List<NavigationDrawerItem> navigationitems = new ArrayList<NavigationDrawerItem>();	
	NavigationDrawerItem lastBoundItem = null;
	Activity mContext = null;

	public NavigationDrawerAdapter(Activity context) {
		mContext = context;
	}

	/**
	 * Copies _data, so the caller's later edits don't show. The current list is emptied before it
	 * is replaced, so a list got earlier from getData ends up empty and detached.
	 */
	public void setData(List<NavigationDrawerItem> _data) {

		if (navigationitems == null)
			navigationitems = new ArrayList<NavigationDrawerItem>();
		else {
			navigationitems.clear();
			navigationitems = null;
			navigationitems = new ArrayList<NavigationDrawerItem>();
		}
		navigationitems.clear();
		navigationitems.addAll(_data);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return navigationitems.size();
	}

	@Override
	public NavigationDrawerItem getItem(int position) {
		return navigationitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return navigationitems.get(position).Id;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The null parent drops the root layout params. The casts to
			// RelativeLayout.LayoutParams below need the title to sit in a RelativeLayout.
			convertView = mInflater.inflate(R.layout.navigation_item, null);
		}
		
		NavigationDrawerItem info = getItem(position);
		NavigationDrawerAdapter.this.lastBoundItem = info;

		final ImageView image = (ImageView) convertView.findViewById(R.id.imgNavigationIcon);
		final TextView txtMenuTitle = (TextView) convertView.findViewById(R.id.txtMenuTitle);

		// A recycled view may still hold item 10's bottom title; start from navigation_item's layout.
		txtMenuTitle.setGravity(Gravity.NO_GRAVITY);
		txtMenuTitle.setTextSize(16.0f);
		RelativeLayout.LayoutParams rules = (RelativeLayout.LayoutParams) txtMenuTitle.getLayoutParams();
		// addRule with subject 0 clears a rule, which undoes the bottom and left alignment an Id
		// 10 row may have set.
		rules.addRule(RelativeLayout.CENTER_VERTICAL);
		rules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		rules.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		txtMenuTitle.setLayoutParams(rules);

		if (info.Icon != null) {
			image.setImageDrawable(info.Icon);			
			
		}
		else {
			// Cleared so a recycled row doesn't keep the last item's icon.
			image.setImageDrawable(null);
			// With no icon, item 10 pins its title to the bottom left at 10sp.
			if(info.Id == 10) {
				txtMenuTitle.setGravity(Gravity.BOTTOM);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtMenuTitle.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0); 
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				txtMenuTitle.setLayoutParams(params);
				txtMenuTitle.setTextSize(10.0f);  
			}
		}

		if (info.Id == 0) {			
			// set Invisible 
			txtMenuTitle.setVisibility(View.GONE);  
			ImageView logo = null;
			
			// Each bind of an Id 0 row builds a new logo, right of the icon and vertically
			// centered. It is tagged with view id 2343243 so later binds can find and remove it.
			logo = new ImageView(mContext);
			logo.setId(2343243);
			// Converts dp to pixels for this screen: at a density of 2.0, 150dp gives 300px and
			// 32dp gives 64px. The margins below stay in raw pixels.
			int wi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, mContext.getResources().getDisplayMetrics());
			int he = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, mContext.getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(wi, he);
			vp.setMargins(10, 0, 10, 0);
			vp.addRule(RelativeLayout.RIGHT_OF, R.id.imgNavigationIcon);
			vp.addRule(RelativeLayout.CENTER_VERTICAL);
			
			logo.setLayoutParams(vp);
			logo.setImageDrawable(info.Logo);
			// A recycled Id 0 row already holds a logo; it goes before the new one is added.
			((ViewGroup) convertView).removeView(convertView.findViewById(2343243));
			((ViewGroup) convertView).addView(logo);
		}
		else {
			
			txtMenuTitle.setVisibility(View.VISIBLE);
			
			// Any other item drops a logo left over from when this view showed the Id 0 row.
			View v = convertView.findViewById(2343243);
			if (v != null) {
				((ViewGroup) convertView).removeView(v);
			}
			
		}
		
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		txtMenuTitle.setTypeface(tf);
		txtMenuTitle.setText(info.Title);
	
		return convertView;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<NavigationDrawerItem> getData() {
		return navigationitems; 
	}

}
