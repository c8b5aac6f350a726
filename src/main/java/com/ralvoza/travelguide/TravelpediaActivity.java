/*
 * Shows three topic buttons (history, culture, architecture) for a city and opens a detail screen
 * for the matching travel entries. The entry list comes either from the launching intent's "data"
 * extra or, when that is absent and both city and country extras are present, from
 * DownloadCityTravelPediaTask, whose onPostExecute puts the fetched list into the shared
 * TravelpediaList field. Each button's listener scans that field when clicked. A click before the
 * download finishes therefore finds a null list and shows the no-information toast. A Flurry
 * session is opened in onStart and closed in onStop.
 */
package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Travelpedia;
import com.ralvoza.travelguide.services.TravelpediaService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TravelpediaActivity extends ActionBarActivity {
	
	/**
	 * Set in onCreate to the activity itself and used by the listeners, the download task and the
	 * Flurry calls.
	 */
	Context mContext;
	private ActionBarActivity mActivity;

	String response;
	City cityInfo;
	
	private String cityName;
	private String countryName;
	/**
	 * Replaced in onCreate by the intent extra and again by the download result, so it may become
	 * null; every listener checks for null before reading it.
	 */
	List<Travelpedia> TravelpediaList = new ArrayList<Travelpedia>();
	
	/**
	 * Each flag is set to true when a click finds a matching category; nothing in this class sets
	 * them back to false.
	 */
	Boolean isHistory = false;
	Boolean isCulture = false;
	Boolean isArchi = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelpedia_activity);
		
		mActivity = this;
		mContext = this;
		
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.travelpedia);
		
		Intent intent = getIntent();
        cityName = intent.getStringExtra("city");
        countryName = intent.getStringExtra("country");
        // The cast assumes the extra holds a List of Travelpedia; a missing extra yields null.
        TravelpediaList = (List<Travelpedia>)intent.getSerializableExtra("data");
        // Without "data" (the Nearby screen) the entries for city and country are fetched here.
        if (TravelpediaList == null && cityName != null && countryName != null) {
            new DownloadCityTravelPediaTask().execute();
        }
        
        Button travelPedia_Btn_history = (Button) findViewById(R.id.travelPedia_Btn_history);
        travelPedia_Btn_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(TravelpediaList!=null && TravelpediaList.size()>0){
					
					// Every entry whose category matches, ignoring case, starts its own detail
					// activity, so two history entries open two screens stacked in list order.
					for(int i=0;i<TravelpediaList.size();i++){
						
						// Every entry needs a non-null category, because equalsIgnoreCase is
						// called on it.
						if(TravelpediaList.get(i).category.equalsIgnoreCase("history")){
							isHistory = true;
							
							Travelpedia travelpediaItem = TravelpediaList.get(i);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("selected_item", travelpediaItem);
							Intent intent = new Intent( getApplicationContext(),
									TravelpediaDetailActivity.class);
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					}
					// Reached after the scan; this toast covers a non-empty list with no history
					// entry.
					if(!isHistory){
						Toast.makeText(mContext, mContext.getString(R.string.no_information_found), Toast.LENGTH_SHORT).show();
					}
				}else{
					// Covers a null list (no extra and no finished download) and an empty one.
					Toast.makeText(mContext, mContext.getString(R.string.no_information_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
        Button travelPedia_Btn_culture = (Button)findViewById(R.id.travelPedia_Btn_culture);
        travelPedia_Btn_culture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(TravelpediaList!=null && TravelpediaList.size()>0){
					
					for(int i=0;i<TravelpediaList.size();i++){
						
						// Same scan as the history button, matching "culture".
						if(TravelpediaList.get(i).category.equalsIgnoreCase("culture")){
							isCulture = true;
							Travelpedia travelpediaItem = TravelpediaList.get(i);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("selected_item", travelpediaItem);
							Intent intent = new Intent( getApplicationContext(),
									TravelpediaDetailActivity.class);
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					}
					if(!isCulture){
						Toast.makeText(mContext, mContext.getString(R.string.no_information_found), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(mContext, mContext.getString(R.string.no_information_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
        Button travelPedia_Btn_archi = (Button)findViewById(R.id.travelPedia_Btn_archi);
        travelPedia_Btn_archi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(TravelpediaList!=null && TravelpediaList.size()>0){
					
					for(int i=0;i<TravelpediaList.size();i++){
						
						// Same scan again, matching "architecture".
						if(TravelpediaList.get(i).category.equalsIgnoreCase("architecture")){
							isArchi = true;
							Travelpedia travelpediaItem = TravelpediaList.get(i);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("selected_item", travelpediaItem);
							Intent intent = new Intent( getApplicationContext(),
									TravelpediaDetailActivity.class);
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					}
					if(!isArchi){
						Toast.makeText(mContext, mContext.getString(R.string.no_information_found), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(mContext, mContext.getString(R.string.no_information_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Fetches the entry list on a worker thread while a modal progress dialog is shown; AsyncTask
	 * delivers the result back on the UI thread.
	 */
	public class DownloadCityTravelPediaTask extends AsyncTask<Void, Void, List<Travelpedia>> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			// Shown before the background work starts and dismissed in onPostExecute.
			dlg = ProgressDialog.show(mContext, mContext.getString(R.string.pleaseWait), mContext.getString(R.string.loading));
		}

		@Override
		protected List<Travelpedia> doInBackground(Void... params) {
			String Url = AppConstant.getApiUrl(AppConstant.URL_TRAVELPEDIA);
			try {
				// The API URL is a format template filled with the URL-encoded city and then the
				// country; for example a city "São Paulo" is encoded as "S%C3%A3o+Paulo".
				Url = String.format(Url, URLEncoder.encode(cityName, "UTF-8"), URLEncoder.encode(countryName, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// cityName and countryName were checked for null in onCreate before this task was
			// started.
			return TravelpediaService.getTravelpediaList(mContext, Url);
		}

		@Override
		protected void onPostExecute(List<Travelpedia> result) {
			// Assigned on the UI thread, so the click listeners use the new list from their next
			// click on; if the service returns null, the buttons keep showing the toast.
			TravelpediaList = result;
			dlg.dismiss();
		}
	}

	@Override
	protected void onStart() {

	    // mContext is already set here because onCreate runs before onStart.
	    FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
	    AppConstant.logFlurryEvents(mContext, AppConstant.TRAVEL_CONTENT);
	    
	    super.onStart();
	}
	
	@Override
	protected void onStop(){
	    FlurryAgent.onEndSession(mContext);
	    super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home-up arrow enabled in onCreate, closes this screen.
		mActivity.finish();
		return super.onOptionsItemSelected(item);
	}
}
