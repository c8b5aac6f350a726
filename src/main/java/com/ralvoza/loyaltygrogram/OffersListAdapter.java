/*
 * Renders a list of Offer rows. setData replaces the adapter's own list and refreshes it; getView
 * inflates a row on every call and fills points, type, title, description and reservation number.
 * The row's background and line images follow the label set by setImagesAgainstColor, its icon
 * follows Offer.type, and the type text takes the color from setHeadingColor, which must be set
 * before any row is drawn.
 */
package com.ralvoza.loyaltygrogram;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.whotels.R;

import java.util.ArrayList;
import java.util.List;

public class OffersListAdapter extends BaseAdapter{

	/**
	 * Owned list: setData copies into it and getData hands it out directly, so changes made from
	 * outside need notifyDataSetChanged.
	 */
	List<Offer> items;

	Context mContext;

	/**
	 * Parsed with Color.parseColor for every row, so it must be a string that method accepts, such
	 * as "#FF0000"; null makes getView throw.
	 */
	String masterColor;

	/**
	 * The empty default matches none of the four tiers in getView, leaving the layout's own
	 * images.
	 */
	String label = "";

	public OffersListAdapter(Context activity) { 

		this.mContext = activity;
		items = new ArrayList<Offer>();
	}

	public void setData(List<Offer> _data) {
		items.clear();
		// null just empties the list.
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
	public Offer getItem(int position) {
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

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view;

		// A new row is inflated each time and convertView is ignored, so nothing from an earlier
		// row carries over.
		view = inflater.inflate(R.layout.offer_list_item, parent, false);


		
		Offer info = getItem(position);

		TextView points = (TextView)view.findViewById(R.id.tvOffersPoints);
		TextView type   = (TextView)view.findViewById(R.id.tvOfferType);
		TextView title  = (TextView)view.findViewById(R.id.tvTitle);
		TextView desc   = (TextView)view.findViewById(R.id.tvDescription);
		ImageView icon  = (ImageView)view.findViewById(R.id.imgOfferIcon);
		ImageView offerBg  = (ImageView)view.findViewById(R.id.imgOfferBG);
		ImageView imgLine  = (ImageView)view.findViewById(R.id.imgOfferLine);
		TextView tvReservationNum  = (TextView)view.findViewById(R.id.tvReservationNum);

		type.setTextColor(Color.parseColor(masterColor));

		// Case-insensitive match, so "GOLD" and "gold" both pick the plain offers_bg images.
		if(label.equalsIgnoreCase("basic")){
			offerBg.setImageResource(R.drawable.offers_bg_red);
			imgLine.setImageResource(R.drawable.offers_backline_red);
		}
		else if(label.equalsIgnoreCase("navigator")){ 
			offerBg.setImageResource(R.drawable.offers_bg_blue);
			imgLine.setImageResource(R.drawable.offers_backline_blue);
		}
		else if(label.equalsIgnoreCase("gold")){
			offerBg.setImageResource(R.drawable.offers_bg);
			imgLine.setImageResource(R.drawable.offers_backline);
		}
		else if(label.equalsIgnoreCase("silver")){ 
			offerBg.setImageResource(R.drawable.offers_bg_grey);
			imgLine.setImageResource(R.drawable.offers_backline_grey);
		}

		tvReservationNum.setText(info.ReservationNumber);
		type.setText(info.OfferType);
		points.setText(info.Points+"");  
		title.setText(info.Title);
		desc.setText(info.Desc); 


		// type must be non-null; a value matching none of these keeps the layout's default icon.
		// Both voucher types share one icon, as do RETRCLAIM and BONUSPTS.
		if(info.type.equalsIgnoreCase("Stay")){
			icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.offer_icon_suitcase));  
		}else if(info.type.equalsIgnoreCase("Voucher purchased")){
			icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.offer_icon_voucher));
		}else if(info.type.equalsIgnoreCase("Voucher used")){
			icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.offer_icon_voucher));
		}else if(info.type.equalsIgnoreCase("RETRCLAIM")){
			icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.offer_icon_star));
		}
		else if(info.type.equalsIgnoreCase("BONUSPTS")){
			icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.offer_icon_star));
		}



		
		// Both typefaces are loaded from assets again on every getView call.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "HelveticaNeue.ttf");
		title.setTypeface(tf);
		type.setTypeface(tf);
		desc.setTypeface(tf);
		
		
		Typeface tfNeueLight = Typeface.createFromAsset(mContext.getAssets(), "helveticaneue-light.ttf");
		points.setTypeface(tfNeueLight);

		
		return view;
	}

	public List<Offer> getData() {
		return items;
	}



	public void setHeadingColor(String masterColor){  
		this .masterColor = masterColor;
	}



	/**
	 * Affects rows drawn afterwards; it does not refresh the list itself.
	 */
	public void setImagesAgainstColor(String strlabel) {

		this.label = strlabel;
	}

}
