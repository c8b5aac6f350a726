/*
 * Holds the row logic shared by the country and city adapters. Each subclass supplies the layout
 * and says how to read a title and an image URL from its entity, and getView fills the views with
 * the ids countryCity_title and countryCity_img, so every layout passed in must contain both.
 * Images go through the shared ImageLoader, with one set of options built per adapter.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bratezo.whotels.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows or tiles of countries or cities, each with its picture and name.
 */
abstract class CountryCityAdapter<T> extends BaseAdapter {

	List<T> items = new ArrayList<T>();
	private int layout;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	CountryCityAdapter(Context context, int layout) {
		this.layout = layout;
		// The loader is the process-wide singleton set up by the application. RGB_565 below uses 2
		// bytes per pixel instead of 4, halving bitmap memory with no alpha channel.
		this.imageLoader = ImageLoader.getInstance();
		// Rows without a picture, or whose picture fails, show the default place image
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.place_default)
				.showImageOnFail(R.drawable.place_default)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Copies the list and refreshes the view. A null list shows nothing.
	 */
	public void setData(List<T> data) {
		// A new list each time, so later changes to the caller's list do not reach the rows until
		// setData is called again.
		items = new ArrayList<T>();
		if (data != null)
			items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(layout, parent, false);
		}

		T info = items.get(position);
		TextView lbl_title = (TextView) convertView.findViewById(R.id.countryCity_title);
		ImageView img = (ImageView) convertView.findViewById(R.id.countryCity_img);

		lbl_title.setText(title(info));
		// The options reset the view before loading, so a recycled row never shows the previous
		// row's picture while the new one loads.
		imageLoader.displayImage(imageUrl(info), img, options);

		return convertView;
	}

	abstract String title(T info);

	abstract String imageUrl(T info);

	@Override
	public int getCount() {
		return items.size();
	}

	// The click handlers cast this to the entity
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the ids are not stable across setData calls.
		return position;
	}

}
