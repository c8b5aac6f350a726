/*
 * Lists hotels near the user's position, read first from the local hotel database and fetched from
 * the nearby-hotels web service when that database holds nothing. A position arrives by one of two
 * paths: a one-shot network fix registered in onCreateView, or the GPSTracker reading taken in
 * onResume when the GPS provider is on. Either path fills loc, latitude, longitude and, when
 * geocoding succeeds, cityName and countryName, then calls loadHotelData. loadHotelData keeps
 * stored hotels within 50 km, marks favourites, sorts them by distance and binds them to the list.
 * When online, a background task then rewrites the stored rows from the service around the same
 * coordinates. The flags resumeHasRun and resumeFromHotelDetail decide whether a resume locates
 * again, only refreshes favourite flags, or does nothing.
 */
package com.ralvoza.travelguide;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.HotelListAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.FavoritesDBHelper;
import com.ralvoza.travelguide.db.HotelDBHelper;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.helpers.GPSTracker;
import com.ralvoza.travelguide.helpers.Gps;
import com.ralvoza.travelguide.services.HotelService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NearbyFragment extends Fragment implements LocationListener {

    /**
     * Inflated listing layout; setClickListeners finds the button and list inside it.
     */
    private View rootView;
    private ActionBar mActionBar;
    private LayoutInflater inflator;
    /**
     * Last position used by loadHotelData as the origin for every distance; written by
     * onLocationChanged or by the GPS branch of onResume.
     */
    private Location loc;
    private String countryName;
    /**
     * Once true, onResume does nothing. It is set after a GPS load, and also before opening
     * Travelpedia or toggling the map, so coming back does not locate and reload again.
     */
    private boolean resumeHasRun = false;
    /**
     * Hotels currently shown. loadHotelData replaces it with the filtered, sorted list and
     * DownloadWebPageTask with the raw service result; the map fragment receives the same list.
     */
    private List<Hotel> hotelList;
    private HotelListAdapter hotelListAdapter;
    /**
     * True while onOptionsItemSelected has the map fragment added over the content view.
     */
    private boolean map;
    /**
     * Progress dialog that is hidden and dismissed, if set, when geocoding fails or a download
     * finishes.
     */
    private ProgressDialog dlg;
    private ActionBarActivity mActivity;
    private String cityName;
    /**
     * Callbacks handed to GPSTracker: status toasts and a settings prompt when the provider is
     * disabled. Its position callback is empty because onResume reads positions from gpsTracker
     * directly.
     */
    Gps gps;
    /**
     * Set true by a list item click; from then on this instance's resumes take the favourite
     * refresh branch instead of locating.
     */
    Boolean resumeFromHotelDetail = false;
    private ListView lvHotels;
    /**
     * Boxed coordinates used to build the service URL; both location paths set them before
     * loadHotelData can start a task that reads them.
     */
    private Double latitude;
    private Double longitude;
    GPSTracker gpsTracker;
    /**
     * Held only while the network request is registered, so onLocationChanged can tell whether it
     * still has to unregister.
     */
    LocationManager mlocManager;
    /**
     * Starts true and becomes false when any stored hotel lies within the 50 km radius;
     * loadHotelData then shows the list instead of the empty view.
     */
    boolean noHotelFound = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        inflator = inflater;
        rootView = inflator.inflate(R.layout.hotel_listing_activity, container, false);
        mActivity = (ActionBarActivity) getActivity();
        mActionBar = mActivity.getSupportActionBar();
        mActionBar.setTitle(R.string.nearby_hotel);
        // Runs before any location result can arrive, because loadHotelData binds its adapter to
        // lvHotels, which is assigned here.
        setClickListeners(rootView);
        // The menu (the map toggle) stays hidden until onResume finds GPS enabled.
        setHasOptionsMenu(false);
        getUserLocation();
        gps = new Gps() {
            @Override
            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {

                switch (status) {
                    case LocationProvider.OUT_OF_SERVICE:
                        Toast.makeText(mActivity, mActivity.getString(R.string.location_out_service), Toast.LENGTH_SHORT).show();
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        Toast.makeText(mActivity,mActivity.getString(R.string. location_unavailable), Toast.LENGTH_SHORT).show();
                        break;
                    case LocationProvider.AVAILABLE:
                        Toast.makeText(mActivity, mActivity.getString(R.string.location_available), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(mActivity.getString(R.string.location_service_required))
                        .setMessage(mActivity.getString(R.string.gps_disabled))
                        .setPositiveButton(mActivity.getString(R.string.enable), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which){
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which){

                            }
                        })
                        .show();
            }

            @Override
            public void onLocationChanged(Location location) {

            }
        };


        // The tracker is also removed from LocationManager in onDestroyView, alongside this
        // fragment's own network request.
        gpsTracker = new GPSTracker(mActivity, gps);

        return rootView;
    }

    @Override
    public void onStop() {
        // Ends the analytics session that onStart opens, so every visible period is one session.
        FlurryAgent.onEndSession(mActivity);
        super.onStop();
    }

    /**
     * Stops the location updates this view asked for: the network fix not yet come, and the
     * location helper's. onCreateView asks for them again.
     */
    @Override
    public void onDestroyView() {
        LocationManager lm = (LocationManager) mActivity.getSystemService(mActivity.LOCATION_SERVICE);
        lm.removeUpdates(this);
        lm.removeUpdates(gpsTracker);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!resumeHasRun) {
            if(!resumeFromHotelDetail){
                // Looked up here, since onLocationChanged nulls mlocManager after the first fix.
                if (((LocationManager) mActivity.getSystemService(mActivity.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    setHasOptionsMenu(true);
                    // loc is taken here before canGetLocation is checked; loadHotelData measures
                    // every distance from it.
                    loc = gpsTracker.getLocation();
                    if (gpsTracker.canGetLocation()) {
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();

                        Address address = gpsTracker.getAddress();

                        // With no address, cityName and countryName keep any values from the
                        // network geocode, or stay null, and are passed as-is to Travelpedia.
                        if(address != null) {
                            cityName = address.getLocality();
                            countryName = address.getCountryName();
                        }

                        loadHotelData();
                        resumeHasRun = true;
                    } else {
                        // resumeHasRun stays false so the next resume tries GPS again after the
                        // user returns from settings.
                        gpsTracker.showSettingsAlert();
                        resumeHasRun = false;
                    }

                } else {

                    // GPS is off, so nothing loads here; the network fix requested in onCreateView
                    // can still load the list.
                    resumeHasRun = false;
                }
            }else{
                // Refresh favourite flags after returning from the hotel detail screen
                if(hotelList.size()>0){
                    // For each shown hotel the favourites are reloaded and matched by id. Example:
                    // hotel 7 against favourites [3, 7] is set false at j=0, then true at j=1 and
                    // the loop breaks. With an empty favourites list the inner loop never runs and
                    // isFav keeps its old value.
                    for(int i=0;i<hotelList.size();i++){
                        try{
                            List<Hotel> favHotelsList=new ArrayList<Hotel>();
                            favHotelsList= FavoritesDBHelper.loadFavoritesData(mActivity.getContentResolver(),null,null);
                            if(favHotelsList!=null){
                                for(int j=0;j<favHotelsList.size();j++){
                                    if(hotelList.get(i).id==favHotelsList.get(j).id){
                                        hotelList.get(i).isFav=true;
                                        break;
                                    }else{
                                        hotelList.get(i).isFav=false;
                                    }

                                }


                            }else{
                                hotelList.get(i).isFav=false;
                            }


                        }catch (Exception e){
                            Log.i("db exception",e.getMessage());
                        }

                    }
                    // Pushes the updated flags into the existing adapter without rebuilding the
                    // list.
                    hotelListAdapter.setData(hotelList);
                }
            }

        }


    }

    /**
     * The double is converted to its exact binary BigDecimal value before scaling, not to its
     * shortest decimal text. Example: round(1.23456, 2, BigDecimal.ROUND_HALF_UP) returns 1.23.
     */
    public static double round(double unrounded, int precision, int roundingMode)
    {
        BigDecimal bd = new BigDecimal(unrounded);
        BigDecimal rounded = bd.setScale(precision, roundingMode);
        return rounded.doubleValue();
    }

    public void loadHotelData(){


        // An empty or null result sends control to DownloadWebPageTask below instead of the radius
        // filter.
        List<Hotel> hotelListAll = HotelDBHelper.loadAllHotelData(mActivity.getContentResolver());
        if(hotelListAll!=null && hotelListAll.size()>0){

            // Any exception in filtering, sorting or binding is printed and leaves the list as it
            // was.
            try{
                hotelList=new ArrayList<Hotel>();
                for(int i=0;i<hotelListAll.size();i++){

                    // A provider-less Location used only to hold the hotel's coordinates for
                    // distanceTo.
                    Location locationA = new Location("");
                    locationA.setLatitude(hotelListAll.get(i).latitude);
                    locationA.setLongitude(hotelListAll.get(i).longitude);

                    // distance in kilometres
                    float dist = loc.distanceTo(locationA) / 1000.0F;



                    // Every stored hotel gets its distance as text, including those out of range.
                    // Example: 12345.6 m becomes "12.3456", which the sort parses back.
                    hotelListAll.get(i).distance=String.valueOf(dist);

                    // The radius is inclusive: a hotel at exactly 50.0 km is kept.
                    if(dist<=50){
                           noHotelFound=false;
                        try{
                            List<Hotel> favHotelsList=new ArrayList<Hotel>();
                            favHotelsList= FavoritesDBHelper.loadFavoritesData(mActivity.getContentResolver(),null,null);
                            // Unlike the onResume refresh, a null favourites result leaves isFav
                            // untouched here.
                            if(favHotelsList!=null){
                                for(int j=0;j<favHotelsList.size();j++){
                                    if(hotelListAll.get(i).id==favHotelsList.get(j).id){
                                        hotelListAll.get(i).isFav=true;
                                        break;
                                    }else{
                                        hotelListAll.get(i).isFav=false;
                                    }

                                }


                            }



                        }catch (Exception e){
                            Log.i("db exception",e.getMessage());
                        }

                        // Relies on Hotel's equals. An entry not already present replaces any
                        // earlier entry with the same trustyou_id, so that id must be non-null for
                        // in-range hotels; a null makes equals throw into the outer catch.
                        if(!hotelList.contains(hotelListAll.get(i))){


                            for(int j=0;j<hotelList.size();j++){
                                if(hotelListAll.get(i).trustyou_id.equals(hotelList.get(j).trustyou_id)){

                                    hotelList.remove(j);

                                }
                            }
                            hotelList.add(hotelListAll.get(i));
                        }

                    }
                }

                // Sorts nearest first by parsing the distance strings as floats. Example: "3.2"
                // sorts before "12.5", the reverse of text order.
                Collections.sort(hotelList, new Comparator<Hotel>() {
                    @Override
                    public int compare(Hotel lhs, Hotel rhs) {
                        return Float.compare(Float.parseFloat(lhs.distance), Float.parseFloat(rhs.distance));
                    }
                });
                if(noHotelFound){

                    noHotelDataFound();
                }else {

                    hotelListAdapter=new HotelListAdapter(mActivity);
                    hotelListAdapter.setData(hotelList);
                    lvHotels.setAdapter(hotelListAdapter);

                }

                // The refreshed rows are written to the database only. This task's onPostExecute
                // is empty, so they appear on the next loadHotelData.
                if(AppConstant.HaveNetworkConnection(mActivity)){
                    HotelsSyncHelper  getHotelList=new HotelsSyncHelper();
                    getHotelList.execute();
                }
            }catch(Exception e){
                e.printStackTrace();
            }




        }else{
            // With no stored hotels the service result is shown as returned, without the radius
            // filter or the distance sort.
            new DownloadWebPageTask().execute();
        }

    }

    /**
     * Views are looked up through the activity, not rootView. The Travelpedia bar is hidden and
     * the no-record view becomes the list's empty view.
     */
    public void noHotelDataFound(){
        ((RelativeLayout) mActivity.findViewById(R.id.hotelListing_rel_travelPedia)).setVisibility(View.GONE);
        final RelativeLayout noRecord = (RelativeLayout) mActivity
                .findViewById(R.id.view_noRecord);
        noRecord.setVisibility(View.VISIBLE);
        TextView txtNoRecord = (TextView) mActivity
                .findViewById(R.id.noRecord_message);
        txtNoRecord.setText("No hotel found");
        lvHotels.setEmptyView(noRecord);
        // Hides the menu so the map cannot be opened over an empty list.
        setHasOptionsMenu(false);
    }

    @Override
    public void onStart() {
        // Opens the analytics session and logs the nearby-hotels event on every start.
        FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
        AppConstant.logFlurryEvents(mActivity, AppConstant.NEARBY_HOTELS);
        super.onStart();
    }

    public void onLocationUpdated(){

    }

    public void setClickListeners(View rootView) {

        Button btn_travalpedia = (Button) rootView.findViewById(R.id.hotelListing_Btn_Travelpedia);
        btn_travalpedia.setTypeface(AppConstant.RobotoRegular(mActivity));
        btn_travalpedia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Marks the resume as done so returning from Travelpedia keeps the current list.
                resumeHasRun = true;
                Intent i = new Intent(mActivity,TravelpediaActivity.class);
                // City and country may be null when no geocode result was found.
                i.putExtra("city",cityName);
                i.putExtra("country",countryName);
                startActivity(i);
            }

        });

        lvHotels = (ListView) rootView.findViewById(R.id.list_hotel);
        lvHotels
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {


                        // Together with resumeFromHotelDetail, this sends the next onResume into
                        // the favourite refresh, since the detail screen can change favourites.
                        resumeHasRun = false;
                        resumeFromHotelDetail = true;
                        Intent i = new Intent(
                                mActivity,
                                HotelDetailActivity.class);
                        // The adapter row is cast to Hotel and passed whole as a Serializable
                        // extra.
                        Hotel selectedItem = (Hotel) parent
                                .getItemAtPosition(position);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("selected_item", selectedItem);
                        i.putExtras(mBundle);
                        startActivity(i);
                    }
                });
    }

    /**
     * Any menu item toggles the map: the first selection adds the hotels' map over
     * android.R.id.content, the second removes whatever fragment occupies it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentManager fm = mActivity
                .getSupportFragmentManager();
        // Keeps onResume from reloading when the map is shown or removed.
        resumeHasRun = true;

        if (!map) {

            map = true;
            PlacesMapFragment fragment = new PlacesMapFragment();
            Bundle args = new Bundle();
            args.putString("type", "hotels");
            fragment.setArguments(args);
            // The map receives the list as it stands now, filtered and sorted when it came from
            // loadHotelData.
            fragment.setHotelsData(hotelList);
            fm.beginTransaction().add(android.R.id.content, fragment).commit();

        } else {

            // findFragmentById returns the most recently added fragment in that container, which
            // is the map added above.
            fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commit();
            map = false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.hotel_listing_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void getUserLocation(){

        mlocManager = (LocationManager) mActivity
                .getSystemService(mActivity.LOCATION_SERVICE);

        // minTime and minDistance of 0 take the first network fix as soon as it arrives.
        // onLocationChanged unregisters after that first fix, onDestroyView if none came.
        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location loc) {
        // Stores the fix for loadHotelData and the coordinates for any service URL it builds.
        this.loc = loc;
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
        Geocoder gcd;
        gcd = new Geocoder(mActivity, Locale.getDefault());
        List<Address> addresses;

        try {
            // Asks for at most one address; an empty result leaves city and country unchanged.
            addresses = gcd.getFromLocation(loc.getLatitude(),loc.getLongitude(), 1);

            if (addresses.size() > 0) {
                cityName = addresses.get(0).getLocality();
                countryName = addresses.get(0).getCountryName();
            }

        } catch (IOException e1) {
            // On a geocoder I/O failure the dialog is closed, but loading still goes on with the
            // coordinates alone.
            if (dlg != null) {
                dlg.hide();
                dlg.dismiss();
            }
            e1.printStackTrace();
        }
        // Runs whether or not geocoding succeeded.
        loadHotelData(); //loads Data from LocalDataBase

        if(mlocManager!=null){
            mlocManager.removeUpdates(this);
            mlocManager=null;
        }

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Shows a toast, then a dialog. Its positive button opens the system location settings;
        // its negative button only closes the dialog.
        Toast.makeText(mActivity, "GPS disabled", Toast.LENGTH_SHORT).show();
        new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.location_service_required))
                .setMessage(mActivity.getString(R.string.gps_disabled))
                .setPositiveButton(mActivity.getString(R.string.enable),  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                        Intent intent = new Intent(Settings. ACTION_LOCATION_SOURCE_SETTINGS ) ;
                        startActivity(intent);
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){

                    }
                })
                .show();
    }

    @Override
    public void onProviderEnabled(String provider) {


    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Same status toasts as the Gps listener built in onCreateView.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                Toast.makeText(mActivity, mActivity.getString(R.string.location_out_service), Toast.LENGTH_SHORT).show();
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Toast.makeText(mActivity,mActivity.getString(R.string. location_unavailable), Toast.LENGTH_SHORT).show();
                break;
            case LocationProvider.AVAILABLE:
                Toast.makeText(mActivity, mActivity.getString(R.string.location_available), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Background refresh of stored hotels from the service; its outcome is not shown to the user.
     */
    public class HotelsSyncHelper extends AsyncTask<Boolean, Void, Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // The URL template is filled with latitude first, then longitude, both as decimal
            // text.
            String Url = AppConstant.getApiUrl(AppConstant.URL_HOTELS_NEARBY);
            Url = String.format(Url, Double.toString(latitude),
                    Double.toString(longitude));
            List<Hotel> hotelList = HotelService.getHotelList(mActivity, Url);

            try {
                if (hotelList.size() > 0) {
                    for (int i = 0; i < hotelList.size(); i++) {
                        //delete old hotel
                        HotelDBHelper.deleteHotelById(mActivity.getContentResolver(),hotelList.get(i).id);
                        Log.i("Deleting Hotel","Hotel id:"+hotelList.get(i).id);
                        Hotel item = hotelList.get(i);
                        HotelDBHelper.addHotel(mActivity.getContentResolver(), item);
                        Log.i("Hotel added","Hotel id:"+hotelList.get(i).id);
                    }
                }

            }catch(Exception e){
                // Any failure, including a null service result, stops the loop; rows already
                // rewritten stay written.
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean success) {

        }
    }

    /**
     * Fetches nearby hotels when the local database is empty and shows them directly.
     */
    public class DownloadWebPageTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            String Url = AppConstant.getApiUrl(AppConstant.URL_HOTELS_NEARBY);
            Url = String.format(Url, Double.toString(latitude),
                    Double.toString(longitude));
            // Replaces the shown list with everything the service returned.
            hotelList = HotelService.getHotelList(mActivity, Url);

            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            if (result) {
                if (hotelList.size() > 0) {

                    // Marks favourites the same way as loadHotelData; a null favourites result
                    // leaves isFav unchanged.
                    for(int i=0;i<hotelList.size();i++){
                        try{
                            List<Hotel> favHotelsList=new ArrayList<Hotel>();
                            favHotelsList= FavoritesDBHelper.loadFavoritesData(mActivity.getContentResolver(),null,null);
                            if(favHotelsList!=null){
                                for(int j=0;j<favHotelsList.size();j++){
                                   if(hotelList.get(i).id==favHotelsList.get(j).id){
                                      hotelList.get(i).isFav=true;
                                      break;
                                   }else{
                                       hotelList.get(i).isFav=false;
                                   }

                                }


                            }



                        }catch (Exception e){
                            Log.i("db exception",e.getMessage());
                        }

                    }
                    // A new adapter is built each time, so earlier rows are not kept.
                    hotelListAdapter = new HotelListAdapter(
                            mActivity);
                    hotelListAdapter.setData(hotelList);
                    lvHotels.setAdapter(hotelListAdapter);

                } else {
                    ((RelativeLayout) mActivity.findViewById(R.id.hotelListing_rel_travelPedia)).setVisibility(View.GONE);
                    final RelativeLayout noRecord = (RelativeLayout) mActivity
                            .findViewById(R.id.view_noRecord);
                    noRecord.setVisibility(View.VISIBLE);
                    TextView txtNoRecord = (TextView) mActivity
                            .findViewById(R.id.noRecord_message);
                    txtNoRecord.setText("No hotel found");
                    lvHotels.setEmptyView(noRecord);
                    setHasOptionsMenu(false);
                }
            } else {

                Toast.makeText(mActivity, "Unable to load data", Toast.LENGTH_LONG)
                        .show();
            }
            // The dialog is closed in every outcome, after the list or the empty view is set.
            if (dlg != null) {
                dlg.hide();
                dlg.dismiss();
            }

        }

    }

}
