package com.ralvoza.travelguide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.entities.TodoItem;

import java.util.ArrayList;
import java.util.List;

public class PlacesMapFragment extends Fragment {
	private GoogleMap gMap;
	private ActionBar mActionBar;
	private ActionBarActivity mActivity;
	private MapView map;
	/**
	 * Starts empty and is replaced only by setHotelsData with a non-empty list, so a map built
	 * with no data shows no markers and keeps the default camera.
	 */
	private List<Hotel> hotels = new ArrayList<Hotel>();
	private List<TodoItem> qype_places = new ArrayList<TodoItem>();
	private String type = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.map_fragment, container, false);	            
        type = getArguments().getString("type");
         
		map = (MapView) v.findViewById(R.id.map);
		map.onCreate(savedInstanceState); //very important to call .onCreate
		
		mActivity = (ActionBarActivity) getActivity();
        mActionBar = mActivity.getSupportActionBar();
        setHasOptionsMenu(true);
	
        // When Play services are not ready, an error dialog is shown if one can be made, and no
        // markers or listeners are set up.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 69);
            if (dialog != null) {
                dialog.show();
            }
        } else {
        	try {
				MapsInitializer.initialize(getActivity());
				gMap = map.getMap();
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			}
        	
        	if(type.equals("hotels")){
        		addHotelMarkers();
        		mActionBar.setTitle(R.string.search_hotel);
        	}else{
        		addQypePlacesMarkers();
        	}
        }		
			
		return v;
	}
	
	private void addHotelMarkers(){
		for(int index=0; index<hotels.size(); index++){
			// A coordinate of exactly 0.0 in either field counts as missing, so a hotel at
			// latitude 0.0 and longitude 12.5 gets no marker.
			if(hotels.get(index).latitude != 0.0 && hotels.get(index).longitude != 0.0){
				LatLng latLong = new LatLng(hotels.get(index).latitude, hotels.get(index).longitude);
				MarkerOptions marker = new MarkerOptions().position(latLong).title(hotels.get(index).name);
				gMap.addMarker(marker);
			}
		}
		
		// Markers carry only a title, so the hotel is found again by name; with duplicate names
		// the first one wins, and with no match a null item is passed on.
		gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
    	{

			@Override
			public void onInfoWindowClick(Marker marker) {
				Hotel item = null;
				for(int i=0; i < hotels.size(); i++){
					if(hotels.get(i).name.equals(marker.getTitle())){
						item = hotels.get(i);
						break;
					}
				}
				Intent i = new Intent(getActivity(), HotelDetailActivity.class);
				Bundle mBundle = new Bundle();
		        mBundle.putSerializable("selected_item", item);		
				i.putExtras(mBundle);
				startActivity(i);
			}
    		
    	});

		if(!hotels.isEmpty()){
			// The camera is centred on the first hotel at zoom 5 and then animated one level in,
			// whether or not that hotel got a marker.
			LatLng region = new LatLng(hotels.get(0).latitude, hotels.get(0).longitude);
	    	gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(region, 5));
		    gMap.animateCamera(CameraUpdateFactory.zoomIn());
		}
	}
	
	private void addQypePlacesMarkers(){
		for(int index=0; index<qype_places.size(); index++){
			if(qype_places.get(index).latitude != 0.0 && qype_places.get(index).longitude != 0.0){
				LatLng latLong = new LatLng(qype_places.get(index).latitude, qype_places.get(index).longitude);
				MarkerOptions marker = new MarkerOptions().position(latLong).title(qype_places.get(index).title);
				gMap.addMarker(marker);
			}
		}
		
		gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
    	{
			@Override
			public void onInfoWindowClick(Marker marker) {
				TodoItem item = null;
				for(int i=0; i < qype_places.size(); i++){
					if(qype_places.get(i).title.equals(marker.getTitle())){
						item = qype_places.get(i);
						break;
					}
				}
				Intent i = new Intent(getActivity(), TodoDetailActivity.class);
				Bundle mBundle = new Bundle();
		        mBundle.putSerializable("selected_item", item);		
				i.putExtras(mBundle);
				startActivity(i);
			}
    		
    	});

		if(!qype_places.isEmpty()){
			LatLng region = new LatLng(qype_places.get(0).latitude, qype_places.get(0).longitude);
	    	gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(region, 5));
		    gMap.animateCamera(CameraUpdateFactory.zoomIn());
		}
	}
	
	@Override
    public void onPrepareOptionsMenu(Menu menu) {
   	 if(menu != null){
			// The map toggle icon is switched to the listing icon while the map is shown; the menu
			// is expected to contain menu_map.
			menu.findItem(R.id.menu_map).setIcon(R.drawable.ic_listing);	
		}
   	 super.onPrepareOptionsMenu(menu);
   }
	
    @Override
    public void onResume() {
        super.onResume();
        // MapView does not follow the fragment lifecycle by itself, so each callback below
        // forwards to it after the super call.
        map.onResume();
    }
	
	@Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }
	
    @Override 
    public void onDestroy() {   
        super.onDestroy();
        map.onDestroy();
    }
	
	@Override 
    public void onLowMemory() {
        super.onLowMemory();
        map.onLowMemory();
    }
	
	public void setHotelsData(List<Hotel> list){
		// Null or empty input is ignored and the earlier list stays; otherwise the caller's list
		// is kept by reference, not copied.
		if(list != null && list.size() != 0){
			hotels = list;
		}
	}
	
	public void setQypeData(List<TodoItem> list){
		if(list != null && list.size() != 0){
			qype_places = list;
		}
	}
}
