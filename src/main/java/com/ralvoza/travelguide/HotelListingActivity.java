/*
 * Shows the hotels of the city passed in the launching intent as "cityInfo". On each resume it
 * reads the city's hotels from the local hotel database, and it also fetches them from the hotel
 * listing API. With cached rows, onResume shows them through lanchHotels and, when online,
 * HotelsSyncHelper writes the server rows into the database and redraws. With no rows,
 * DownloadWebPageTask downloads once, and a later empty resume shows the no-record view. Favorites
 * are marked by matching hotel ids against the favorites table, and the three tasks share
 * HotelList and progressDialog with the activity.
 */
package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.HotelListAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.FavoritesDBHelper;
import com.ralvoza.travelguide.db.HotelDBHelper;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Hotel;
import com.ralvoza.travelguide.entities.Travelpedia;
import com.ralvoza.travelguide.services.HotelService;
import com.ralvoza.travelguide.services.TravelpediaService;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HotelListingActivity extends ActionBarActivity {

	/**
	 * Set true once the first download starts and whenever this screen opens a detail, map or
	 * Travelpedia view, so a later resume with an empty database shows the no-record view instead
	 * of downloading again.
	 */
	private boolean resumeHasRun = false;
	private ActionBarActivity mContext;
	private City cityInfo;

	/**
	 * Replaced by whichever source loaded last: the database in onResume or the server in the
	 * tasks; lanchHotels flags favorites on these same objects and the map fragment is handed this
	 * list.
	 */
	public List<Hotel> HotelList;
	private ListView lv_hotelList;
	private HotelListAdapter hotelListAdapter;
	/**
	 * True while the map fragment is attached; the menu_map item flips it.
	 */
	private boolean map;
	/**
	 * Assigned in onCreateOptionsMenu and hidden when no hotels exist, since the map would have
	 * nothing to plot.
	 */
	private MenuItem mapItem;
	/**
	 * Filled on the background thread by DownloadCityTravelPediaTask and read in its
	 * onPostExecute.
	 */
	List<Travelpedia> TravelpediaList = new ArrayList<Travelpedia>();
	// The dialog of the running task; onDestroy closes it with this screen's window
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The city's Code and CountryCode key the database query and hotel URL, while Title and
		// CountryName build the Travelpedia URL and extras.
		cityInfo = (City) getIntent().getSerializableExtra("cityInfo");
		setContentView(R.layout.hotel_listing_activity);
		mContext = this;
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.search_hotel);
		HotelList = new ArrayList<Hotel>();

		// Has to follow setContentView because it looks up views; it also assigns lv_hotelList,
		// which lanchHotels and the no-record branches use.
		setClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			HotelList = HotelDBHelper.loadHotelData(
					mContext.getContentResolver(), cityInfo.Code,
					cityInfo.CountryCode, null);

			if (HotelList != null && HotelList.size() > 0) {
				lanchHotels();
				// The cached list is already on screen, so an offline user still sees it and the
				// refresh only adds newer server data.
				if (AppConstant.HaveNetworkConnection(mContext)) {
					HotelsSyncHelper getHotelList = new HotelsSyncHelper();
					getHotelList.execute();
				}
			} else {
				// Example: first resume with an empty database and a connection starts the
				// download and sets the flag; returning later with the database still empty shows
				// the no-record view. Without a connection the flag stays false, so the next
				// resume retries.
				if (!resumeHasRun) {
					if (AppConstant.checkInternetConnection(mContext)) {
						DownloadWebPageTask getHotelList = new DownloadWebPageTask();
						getHotelList.execute();
						resumeHasRun = true;
					} else {
						resumeHasRun = false;
					}
				} else {
					((RelativeLayout) findViewById(R.id.hotelListing_rel_travelPedia))
							.setVisibility(View.GONE);
					RelativeLayout noRecord = (RelativeLayout) findViewById(R.id.view_noRecord);

					noRecord.setVisibility(View.VISIBLE);
					TextView noRecordText = (TextView) findViewById(R.id.noRecord_message);
					noRecordText.setText(mContext
							.getString(R.string.no_hotel_found));
					lv_hotelList.setEmptyView(noRecord);
					mapItem.setVisible(false);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	public void setClickListeners() {
		Button btn_travalpedia = (Button) findViewById(R.id.hotelListing_Btn_Travelpedia);
		btn_travalpedia.setTypeface(AppConstant.RobotoRegular(mContext));
		btn_travalpedia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DownloadCityTravelPediaTask task = new DownloadCityTravelPediaTask();
				task.execute();
			}
		});

		lv_hotelList = (ListView) findViewById(R.id.list_hotel);
		lv_hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {

				// Flags that a resume has run, so coming back from the detail screen does not
				// start a new download when the database is empty.
				resumeHasRun = true;
				Intent i = new Intent(getApplicationContext(),
						HotelDetailActivity.class);
				// The hotel object from the adapter at the clicked position travels whole, as a
				// Serializable under "selected_item".
				Hotel selectedItem = (Hotel) arg0
						.getItemAtPosition(position);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("selected_item", selectedItem);
				i.putExtras(mBundle);
				startActivity(i);
			}
		});
	}

	/**
	 * Container id that both the add and the remove of the map fragment use: the platform content
	 * view from API 14 on, otherwise the support library's action bar content view.
	 */
	public static int getContentViewCompat() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return android.R.id.content;
		} else {
			return R.id.action_bar_activity_content;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		// menu_map toggles the map; any other item, including the up arrow, finishes this activity
		// before passing the item to the superclass.
		switch (item.getItemId()) {

		case R.id.menu_map:

			FragmentManager fm = getSupportFragmentManager();
			resumeHasRun = true;
			if (!map) {
				map = true;

				PlacesMapFragment fragment = new PlacesMapFragment();
				Bundle args = new Bundle();
				args.putString("type", "hotels");
				fragment.setArguments(args);

				// The fragment gets the list as it stands now; later refreshes replace the field,
				// not the list the fragment holds.
				fragment.setHotelsData(HotelList);

				fm.beginTransaction()
						.add(getContentViewCompat(), fragment).commit();

			} else {
				// Removes whatever fragment occupies the container, relying on the map flag being
				// true only after an add.
				fm.beginTransaction()
						.remove(fm.findFragmentById(getContentViewCompat()))
						.commit();

				map = false;
			}

			break;

		default:
			mContext.finish();
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.hotel_listing_menu, menu);
		mapItem = menu.findItem(R.id.menu_map);
		return true;
	}

	/**
	 * @Description :api hit and get Travelpedia data for the city
	 */

	public class DownloadCityTravelPediaTask extends
			AsyncTask<Void, Void, Boolean> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the fetch, and kept in progressDialog so onDestroy can
			// close it if the screen goes away first.
			dlg = ProgressDialog.show(mContext,
					mContext.getString(R.string.pleaseWait),
					mContext.getString(R.string.loading));
			progressDialog = dlg;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String Url = AppConstant.getApiUrl(AppConstant.URL_TRAVELPEDIA);
			try {
				// The city title and country name are UTF-8 URL-encoded into the template's two
				// placeholders; if encoding fails the template is used unformatted.
				Url = String.format(
						Url,
						URLEncoder.encode(cityInfo.Title, "UTF-8"),
						URLEncoder.encode(cityInfo.CountryName,
								"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			TravelpediaList = TravelpediaService.getTravelpediaList(mContext,
					Url);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// An empty result shows a toast naming the city instead of opening the Travelpedia
				// screen.
				if (TravelpediaList.size() != 0) {
					resumeHasRun = true;
					Bundle mBundle = new Bundle();
					// The list is passed as a Serializable under "data", with the city and country
					// names as separate extras.
					mBundle.putSerializable("data",
							(Serializable) TravelpediaList);
					Intent i = new Intent(getApplicationContext(),
							TravelpediaActivity.class);
					i.putExtra("city", cityInfo.Title);
					i.putExtra("country", cityInfo.CountryName);
					i.putExtras(mBundle);
					startActivity(i);
				} else {
					Toast.makeText(
							mContext,
							"Infromation for " + cityInfo.Title
									+ " is not available.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.unable_load_data),
						Toast.LENGTH_LONG).show();
			}
			if (dlg != null) {
				dlg.hide();
				dlg.dismiss();
			}
		}

	}

	/**
	 * @Description :mark favorite hotels and show the hotel list
	 */
	private void lanchHotels() {

		// A fresh adapter on each call, bound to HotelList once every hotel's favorite flag is
		// set.
		hotelListAdapter = new HotelListAdapter(mContext);
		List<Hotel> favData = new ArrayList<>();
		// Favorites are loaded once for all hotels; if null, no hotel's flag is touched.
		favData = FavoritesDBHelper.loadFavoritesData(
				mContext.getContentResolver(), null, null);
		for (int i = 0; i < HotelList.size(); i++) {
			if (favData != null) {
				try {
					for (int j = 0; j < favData.size(); j++) {
						// A hotel ends up marked only if some favorite shares its id. Example:
						// favorite ids [3, 7] and hotel 7 give false after 3, then true and stop;
						// hotel 5 ends false. With no favorites the flag keeps its old value.
						if (HotelList.get(i).id == favData.get(j).id) {
							HotelList.get(i).isFav = true;
							break;
						} else {
							HotelList.get(i).isFav = false;
						}
					}

				} catch (Exception ex) {
					// A failure while matching one hotel is logged and the loop moves on to the
					// next.
					Log.i("db exception", ex.getMessage());
				}
			}
		}
		hotelListAdapter.setData(HotelList);
		lv_hotelList.setAdapter(hotelListAdapter);

	}

	/**
	 * @Description :api hit and refresh hotels in local db
	 */
	public class HotelsSyncHelper extends AsyncTask<Boolean, Void, Boolean> {
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(mContext,
					mContext.getString(R.string.pleaseWait),
					mContext.getString(R.string.loading));
			progressDialog = dialog;

		}

		@Override
		protected Boolean doInBackground(Boolean... p) {

			boolean returnVal = false;
			String Url = AppConstant.getApiUrl(AppConstant.URL_HOTEL_LISTING);
			// The city code and country code are URI-encoded into the listing URL template.
			Url = String.format(Url, Uri.encode(cityInfo.Code),
					Uri.encode(cityInfo.CountryCode));
			// HotelList takes the server result only when it holds hotels, so lanchHotels shows the
			// fresh data, and a failed or empty refresh (an empty list) keeps the cached rows.
			List<Hotel> temp = HotelService.getHotelList(mContext, Url);
			try {

				if (temp.size() > 0) {
					HotelList = temp;
					for (int i = 0; i < HotelList.size(); i++) {
						// Deleting by id before adding makes each server hotel replace its cached
						// row instead of duplicating it; cached hotels the server no longer
						// returns stay in the database.
						HotelDBHelper.deleteHotelById(
								mContext.getContentResolver(),
								HotelList.get(i).id);
						Log.i("Deleting Hotel", "Hotel id:"
								+ HotelList.get(i).id);

						Hotel item = HotelList.get(i);
						HotelDBHelper.addHotel(
								mContext.getContentResolver(), item);
						Log.i("Hotel added", "Hotel id:"
								+ HotelList.get(i).id);

					}
				}
				returnVal = true;
			} catch (Exception ex) {
				returnVal = false;
			}

			return returnVal;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// Runs whatever the result, so the list is redrawn from server data when some arrived
			// and from the cached rows otherwise.
			dialog.dismiss();
			lanchHotels();

		}
	}

	/**
	 * @Description :api hit and get Hotel data
	 */
	public class DownloadWebPageTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = ProgressDialog.show(mContext,
					mContext.getString(R.string.pleaseWait),
					mContext.getString(R.string.loading));
			progressDialog = dlg;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			String Url = AppConstant.getApiUrl(AppConstant.URL_HOTEL_LISTING);
			Url = String.format(Url, Uri.encode(cityInfo.Code),
					Uri.encode(cityInfo.CountryCode));

			// Here the server result replaces HotelList outright; an empty result leads to the
			// no-record view below.
			HotelList = HotelService.getHotelList(mContext, Url);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (HotelList.size() > 0) {
					hotelListAdapter = new HotelListAdapter(mContext);

					// In this task each hotel is written to the database in onPostExecute, on the
					// UI thread, and the favorites table is reloaded once per hotel before the
					// same id matching as lanchHotels.
					for (int i = 0; i < HotelList.size(); i++) {

						try {
							HotelDBHelper.deleteHotelById(
									mContext.getContentResolver(),
									HotelList.get(i).id);
							Log.i("Deleting Hotel", "Hotel id:"
									+ HotelList.get(i).id);

							Hotel item = HotelList.get(i);
							HotelDBHelper.addHotel(
									mContext.getContentResolver(), item);
							Log.i("Hotel added", "Hotel id:"
									+ HotelList.get(i).id);

							List<Hotel> favData = new ArrayList<>();

							favData = FavoritesDBHelper.loadFavoritesData(mContext.getContentResolver(), null, null);
							if (favData != null) {

									for (int j = 0; j < favData.size(); j++) {
										if (HotelList.get(i).id == favData
												.get(j).id) {
											HotelList.get(i).isFav = true;
											break;
										}else {
											HotelList.get(i).isFav = false;
										}
									}
								}

						} catch (Exception ex) {
							// A database or matching failure for one hotel is logged and the
							// remaining hotels are still processed.
							Log.i("db exception", ex.getMessage());
						}
					}

					hotelListAdapter.setData(HotelList);
					lv_hotelList.setAdapter(hotelListAdapter);
				} else {

					((RelativeLayout) findViewById(R.id.hotelListing_rel_travelPedia))
							.setVisibility(View.GONE);
					RelativeLayout noRecord = (RelativeLayout) findViewById(R.id.view_noRecord);

					noRecord.setVisibility(View.VISIBLE);
					TextView noRecordText = (TextView) findViewById(R.id.noRecord_message);
					noRecordText.setText(mContext
							.getString(R.string.no_hotel_found));
					lv_hotelList.setEmptyView(noRecord);
					mapItem.setVisible(false);
				}
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.unable_load_data),
						Toast.LENGTH_LONG).show();
			}

			// Closes the dialog this task opened once the list or the message is in place.
			if (dlg != null) {
				dlg.hide();
				dlg.dismiss();
			}
		}
	}

}
