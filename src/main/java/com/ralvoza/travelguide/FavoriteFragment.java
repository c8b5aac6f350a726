/*
 * Lists the hotels saved as favorites and opens a hotel's detail screen when its row is tapped.
 * The list is rebuilt from the favorites store every time the fragment resumes, and each hotel
 * gets its facilities from the facilities store. onCreateView must run before onResume because it
 * sets rootView and hotelList, which onResume reads. Each start and stop opens and closes a Flurry
 * session.
 */
package com.ralvoza.travelguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.HotelListAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.FacilitiesDBHelper;
import com.ralvoza.travelguide.db.FavoritesDBHelper;
import com.ralvoza.travelguide.entities.Facility;
import com.ralvoza.travelguide.entities.Hotel;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment
{
	private ListView hotelList;
	private HotelListAdapter hotelListAdapter;
	/**
	 * Kept so that onResume can find the list and the no-record views after creation.
	 */
	View rootView;
	private ActionBarActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.hotel_listing_activity, container, false);
		mActivity = (ActionBarActivity) getActivity();
		((Button) rootView.findViewById(R.id.hotelListing_Btn_Travelpedia)).setVisibility(View.GONE);
		// This also assigns hotelList, which the empty branch of onResume later relies on.
		setClickListeners();
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			ArrayList<Hotel> response = FavoritesDBHelper.loadFavoritesData(mActivity.getContentResolver(), null, null);
			if (response != null  && response.size()>0)
			{
				for (int i = 0; i < response.size(); i++)
				{
					// Every row here comes from the favorites store, so each one is flagged as a
					// favorite.
					response.get(i).isFav = true;
					ArrayList<Facility> facList = FacilitiesDBHelper.loadFacilityData(mActivity.getContentResolver(),response.get(i).id, null);
					// The facilities are copied into a new list so that a null query result leaves
					// an empty list on the hotel rather than null.
					ArrayList<Facility> tempArray = new ArrayList<Facility>();

					for (int j = 0; facList != null && j < facList.size(); j++)
					{
						tempArray.add(facList.get(j));
					}
					
					response.get(i).facilities = tempArray;
					hotelList = (ListView) rootView.findViewById(R.id.list_hotel);
					hotelListAdapter = new HotelListAdapter(mActivity);
					// The adapter always gets the whole response list, so after the loop the list
					// shows every favorite.
					hotelListAdapter.setData(response);
					hotelList.setAdapter(hotelListAdapter);
				}
			}
			else
			{
				// When there are no favorites, the no-record view is shown. Clearing the adapter
				// drops any rows left from an earlier resume, for example after the last favorite
				// was removed.
				RelativeLayout noRecord = (RelativeLayout) rootView.findViewById(R.id.view_noRecord);
				noRecord.setVisibility(View.VISIBLE);
				TextView message = (TextView)rootView.findViewById(R.id.noRecord_message); 
				message.setText("No hotel found");
				hotelList.setAdapter(null);
				hotelList.setEmptyView(noRecord);
			}
		}
		catch (Exception e)
		{
			// Failures are only printed, and the list keeps whatever it showed before.
			e.printStackTrace();
		}

	}

	public void setClickListeners()
	{
		hotelList = (ListView) rootView.findViewById(R.id.list_hotel);
		hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
			{
				Intent i = new Intent(mActivity, HotelDetailActivity.class);
				Hotel selectedItem = (Hotel) arg0.getItemAtPosition(position);
				Bundle mBundle = new Bundle();
				// HotelDetailActivity must read the hotel under the "selected_item" key.
				mBundle.putSerializable("selected_item", selectedItem);
				i.putExtras(mBundle);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onStart()
	{
		// The session is opened before the event is logged. onStop closes it.
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.FAVOURITE);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}
}
