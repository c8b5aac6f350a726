/*
 * Lists taxi providers. setData copies the given list into the adapter's own list and redraws.
 * getView fills each row, recycled or freshly inflated, with the provider name and phone number in
 * a bold font from AppConstant.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Taxi;

import java.util.ArrayList;
import java.util.List;

public class TaxiSearchAdapter extends BaseAdapter {

	Context mContext = null;
	private List<Taxi> ls_Taxi;
	public TaxiSearchAdapter(Context taxiActivity) {
		mContext = taxiActivity;
		ls_Taxi = new ArrayList<Taxi>();
	}

	public void setData(List<Taxi> data)
	{
		// The list is cleared and refilled in place, never replaced.
		this.ls_Taxi.clear();
		this.ls_Taxi.addAll(data);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return ls_Taxi.size();
	}

	@Override
	public Taxi getItem(int position) {
		return ls_Taxi.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each taxi's Id field, not from its position.
		return this.ls_Taxi.get(position).Id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With attachToRoot false the row keeps the parent's layout params and is left for the
			// list to add itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.taxi_search_item, parent, false);
		}

		Taxi info = getItem(position);
		
		if(info != null){
			
			TextView tv_heading = (TextView)convertView.findViewById(R.id.taxiSearchResult_heading);
			tv_heading.setText(info.taxi_provider_name);
			tv_heading.setTypeface(AppConstant.RobotoBold(mContext));
			
			TextView tv_phoneNumber = (TextView)convertView.findViewById(R.id.taxiSearchResult_Phone);
			tv_phoneNumber.setText(info.phoneNo);
			tv_phoneNumber.setTypeface(AppConstant.RobotoBold(mContext));
		}

		return convertView;
	}
	


}
