/*
 * Binds a copied list of Hotel entities to hotel_list_item rows for a ListView. setData replaces
 * the list and asks the view to rebind. getView then fills every widget of a new or recycled row
 * from the Hotel at that position: it parses the star rating and distance from text and hands the
 * picture to the shared Universal Image Loader instance, which shows a spinner until the load
 * ends. Every widget is set on each call, because a recycled row still holds the previous hotel's
 * values.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.Hotel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of hotels: picture, name, stars, starting price, the distance when the hotel has one, and a
 * heart for favorites.
 */
public class HotelListAdapter extends BaseAdapter {

	/**
	 * The index is the star count, so rating "3" picks star_3. The array's length of 6 is the
	 * upper bound that getView checks.
	 */
	private static final int[] STARS = { R.drawable.star_0, R.drawable.star_1, R.drawable.star_2,
			R.drawable.star_3, R.drawable.star_4, R.drawable.star_5 };

	List<Hotel> HotelList = new ArrayList<Hotel>();
	Context mContext;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	public HotelListAdapter(Context context) {
		mContext = context;
		this.imageLoader = ImageLoader.getInstance();
		// Options shared by every row's picture. A missing or failing URL shows place_default. A
		// recycled view is cleared before its new load, so it never shows the old hotel's picture.
		// Bitmaps are cached in memory and on disc, scaled exactly to the view, decoded as RGB_565
		// (half the memory of ARGB_8888, no alpha) and faded in over 300 ms.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.place_default)
				.showImageOnFail(R.drawable.place_default)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	/**
	 * Copies the list and refreshes the view, so it also serves an adapter that is already shown.
	 */
	public void setData(List<Hotel> data) {
		// A fresh list, rather than clear(), keeps the caller's list out of the adapter. Null data
		// leaves the list empty, so getCount returns 0.
		HotelList = new ArrayList<Hotel>();
		if (data != null)
			HotelList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// attachToRoot is false because the ListView adds the row itself; passing parent still
			// applies the layout's params.
			convertView = inflater.inflate(R.layout.hotel_list_item, parent, false);
		}

		Hotel info = HotelList.get(position);

		TextView lbl_name = (TextView) convertView.findViewById(R.id.hotel_lbl_name);
		TextView lbl_price = (TextView) convertView.findViewById(R.id.hotel_lbl_price);
		TextView lbl_distance = (TextView) convertView.findViewById(R.id.hotel_lbl_distance);
		ImageView img_stars = (ImageView) convertView.findViewById(R.id.hotel_img_stars);
		ImageView img_fav = (ImageView) convertView.findViewById(R.id.hotel_img_fav);
		ImageView img_hotel = (ImageView) convertView.findViewById(R.id.hotel_img);
		final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.hotel_img_loading);

		lbl_name.setText(info.name);
		lbl_price.setText(info.starting_price + " " + info.currency_code);

		// star_rating is text, "0" to "5"; other values show no stars
		int stars = -1;
		// For example, "4" shows star_4. A rating of "4.5" or null throws NumberFormatException,
		// and "7" is out of range; all of these leave stars at no image.
		try {
			stars = Integer.parseInt(info.star_rating);
		} catch (NumberFormatException e) {
		}
		if (stars >= 0 && stars < STARS.length) {
			img_stars.setImageResource(STARS[stars]);
		} else {
			// Clearing is needed so a recycled row does not keep the stars of the hotel it showed
			// before.
			img_stars.setImageDrawable(null);
		}

		// distance is the server's text or the km worked out on the device; hotels of a city
		// listing may have none
		lbl_distance.setVisibility(View.GONE);
		// The label was hidden just above, so a row with no distance or an unparsable one shows
		// none. For example, "2.36" is shown as "2.4 KM", using the default locale's decimal
		// separator.
		if (info.distance != null) {
			try {
				Double distVal = Double.parseDouble(info.distance);
				lbl_distance.setText(String.format("%.1f", distVal) + " KM");
				lbl_distance.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
			}
		}

		// isFav stays null for hotels read from the DB while there are no favorites
		img_fav.setVisibility(Boolean.TRUE.equals(info.isFav) ? View.VISIBLE : View.GONE);

		// Image URLs may come without a scheme
		String IMG_URL = info.image_url;
		if (IMG_URL != null && !IMG_URL.startsWith("http://") && !IMG_URL.startsWith("https://")) {
			IMG_URL = "http://" + IMG_URL;
		}
		// spinner is final so the listener can reach it. Both the failure and the completion
		// callback hide it again.
		imageLoader.displayImage(IMG_URL, img_hotel, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return HotelList.size();
	}

	// The click handlers cast this to Hotel
	@Override
	public Object getItem(int position) {
		return HotelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever setData changes the order of
		// hotels.
		return position;
	}

}
