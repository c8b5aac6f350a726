/*
 * Shows either countries or cities in one list, chosen by the "type" argument, and opens the next
 * screen for a tapped row. The host hands the data in through setCountryData or setCityData: a
 * list given before the view exists waits in a field for onCreateView, and one given afterwards
 * goes straight into the live adapter. A tapped country opens CityActivity with the country under
 * "countryInfo", the key CityActivity reads; a tapped city opens HotelListingActivity with
 * "cityInfo".
 */
package com.ralvoza.travelguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.CityListAdapter;
import com.ralvoza.travelguide.adapters.CountryListAdapter;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Country;

import java.util.List;

public class CountryCityListFragment extends Fragment{

	Context mContext;
		
	private ListView listView;
	
	private CountryListAdapter countryAdapter;
	
	private CityListAdapter cityAdapter;
	
	private List<Country> countries;
	private List<City> cities;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		View rootView = inflater.inflate(R.layout.listing_activity, container, false);
		
		// The fragment must be created with arguments holding "type". Exactly "country" picks the
		// country list, and any other value picks the city list.
		Bundle b = getArguments();
		final String type = b.getString("type"); 
		mContext = getActivity();
		
		listView = (ListView) rootView.findViewById(R.id.listView);
		
		
		if(type.equals("country")){
			countryAdapter = new CountryListAdapter(mContext);
			countryAdapter.setData(countries);
			
			listView.setAdapter(countryAdapter);
		 
		}else{
			cityAdapter = new CityListAdapter(mContext);
		
			cityAdapter.setData(cities);
		
			listView.setAdapter(cityAdapter);
		}
		 
		 // Branches on the same type as the adapter choice, so each row's item casts to the entity
		 // that adapter holds.
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {
		        @Override
		    	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		    	{
		    		if(type.equals("country")){
		    			Country item = (Country) parent.getItemAtPosition(position);
		    		 
		    			Intent i = new Intent(getActivity(), CityActivity.class);
		    			Bundle bundle = new Bundle();
		    			bundle.putSerializable("countryInfo", item);
		    			i.putExtras(bundle);
		    			startActivity(i);
		    		}else{
		    			City item = (City) parent.getItemAtPosition(position);
		    		 
		    			Intent i = new Intent(getActivity(), HotelListingActivity.class);
		    			Bundle bundle = new Bundle();
		    			bundle.putSerializable("cityInfo", item);
		    			i.putExtras(bundle);
		    			startActivity(i);
		    		}
		    		
		    	}
		    }
		 );
		
		 return rootView;
	}  
	
	public void setCityData(List<City> list){
		
		cities = list;
		// Only the adapter built for this fragment's type is non-null, so data of the other kind
		// is stored but never shown.
		if(cityAdapter!=null){
			cityAdapter.setData(cities);
			cityAdapter.notifyDataSetChanged();
		}
		
	}
	
	public void setCountryData(List<Country> list){
		countries = list;
		if(countryAdapter != null){
			countryAdapter.setData(countries);
			countryAdapter.notifyDataSetChanged();
		}
	}
}
