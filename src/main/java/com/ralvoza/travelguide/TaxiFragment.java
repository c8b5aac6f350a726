/*
 * Lets the user pick a country from the local database and then a city fetched for that country,
 * and opens a taxi search for the pair. Picking a country stores its code, clears the chosen city,
 * creates a fresh city dialog builder and starts CitiesSyncHelper, which downloads and sorts the
 * cities and loads them into that builder. The search button checks that both a country code and a
 * city code are set. It then puts them, URL-encoded, into the search URL passed to
 * TaxiSearchResultActivity.
 */
package com.ralvoza.travelguide;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.CountriesDBHelper;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.services.CityService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaxiFragment extends Fragment {

    private TextView countryTextView;
    private TextView cityTextView;
    /**
     * Replaced at each country pick that has a code, then filled with that country's cities by
     * CitiesSyncHelper; the city field shows whatever it holds.
     */
    private AlertDialog.Builder cityBuilder;

    private List<City> cities;
    private List<Country> countires;
    /**
     * Titles of countires in the same order, so an index chosen in the country dialog selects the
     * matching Country.
     */
    private String[] countryItems;
    private Context mContext;

    //Taxi
    private String selectedCountryCode = null;
    /**
     * Holds the chosen City's Code, not its title; reset to null whenever a new country is picked
     * so a city never pairs with a different country.
     */
    private String selectedCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.taxi_fragment, container, false);

        mContext = getActivity();

        if (countires == null) {
            countires = new ArrayList<Country>();
        }

        // Always reload countries from the database
        countires = CountriesDBHelper.loadCountriesData(mContext.getContentResolver(), null, null);
        countryItems = new String[countires.size()];
        for (int i = 0; i < countires.size(); i++) {
            countryItems[i] = countires.get(i).Title;

        }

        TextView countryTextViewHeading = (TextView) rootView.findViewById(R.id.countryTextView);
        TextView cityTextViewheading = (TextView) rootView.findViewById(R.id.cityTextView);

        countryTextViewHeading.setTypeface(AppConstant.RobotoRegular(mContext));
        cityTextViewheading.setTypeface(AppConstant.RobotoRegular(mContext));

        cityTextView = (TextView) rootView.findViewById(R.id.cityEditText);

        cityTextView.setTypeface(AppConstant.RobotoRegular(mContext));

        // cityBuilder is created only after a country with a code has been picked, and its items
        // appear once CitiesSyncHelper succeeds.
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cityBuilder.setTitle(mContext.getString(R.string.choose_city));
                cityBuilder.show();
            }
        });

        countryTextView = (TextView) rootView.findViewById(R.id.countryEditText);
        countryTextView.setTypeface(AppConstant.RobotoRegular(mContext));
        countryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(R.string.choose_country));
                // -1 leaves no item checked, so each opening starts without a preselection.
                builder.setSingleChoiceItems(countryItems, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        // The title is shown before the Code check, so a country without a code
                        // changes only the text; the earlier code and city stay selected.
                        countryTextView.setText(countryItems[item]);
                        // Null check
                        if (countires.get(item).Code != null) {
                            selectedCountryCode = countires.get(item).Code;
                            selectedCity = null;
                            // A new builder drops the previous country's city items; until the
                            // load finishes it has none.
                            cityBuilder = new AlertDialog.Builder(mContext);
                            cityTextView.setText(R.string.city_dropdown);
                            if (cities == null) {
                                cities = new ArrayList<City>();
                            }
                            // Without a connection no load starts, so the city dialog stays empty
                            // for this country.
                            if (AppConstant.checkInternetConnection(mContext)) {
                                CitiesSyncHelper syncHelper = new CitiesSyncHelper();
                                syncHelper.execute();
                            }
                        }
                    }
                });
                builder.show();
            }
        });

        Button btnSearchTaxi = (Button) rootView.findViewById(R.id.btnSearchTaxi);
        btnSearchTaxi.setTypeface(AppConstant.RobotoRegular(mContext));
        btnSearchTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Country is checked before city, so with neither chosen only the country alert
                // appears.
                if (selectedCountryCode == null) {
                    AlertDialog.Builder alertDailog = new AlertDialog.Builder(getActivity());
                    alertDailog.setTitle(R.string.alert);
                    alertDailog.setMessage(R.string.please_select_country)
                            .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    alertDailog.show();
                } else if (selectedCity == null) {
                    AlertDialog.Builder alertDailog = new AlertDialog.Builder(getActivity());
                    alertDailog.setTitle(R.string.alert);
                    alertDailog.setMessage(R.string.please_select_city)
                            .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    alertDailog.show();
                } else {
                    String URL_TAXI = AppConstant.getApiUrl(AppConstant.URL_TAXI_SEARCH);
                    try {

                        // Both values are URL-encoded into the template's two placeholders,
                        // country first; for example a city code San José becomes San+Jos%C3%A9.
                        // Every Java platform must support UTF-8, so the catch is not reached in
                        // practice.
                        URL_TAXI = String.format(URL_TAXI, URLEncoder.encode(selectedCountryCode, "utf-8"),URLEncoder.encode(selectedCity, "utf-8"));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Start new activity
                    Intent intent = new Intent(getActivity(), TaxiSearchResultActivity.class);
                    // The key URL_TAXI is what TaxiSearchResultActivity reads in onCreate.
                    intent.putExtra("URL_TAXI", URL_TAXI);
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }

    public class CitiesSyncHelper extends AsyncTask<Boolean, Void, Boolean> {

        private ProgressDialog dlg;

        @Override
        protected void onPreExecute() {
            // The modal progress dialog stays until onPostExecute, on success or failure.
            dlg = ProgressDialog.show(mContext, mContext
                            .getString(R.string.pleaseWait),
                    mContext.getString(R.string.loading));

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            if (cities == null) {
                cities = new ArrayList<City>();
            }
            try {
                // The country code fills the cities URL template; any exception from building,
                // fetching or sorting makes the task report false.
                String url = String.format(AppConstant.getApiUrl(AppConstant.URL_CITIES), selectedCountryCode);

                cities = CityService.getCities(mContext, url);
                // Sorting off the UI thread makes the titles built in onPostExecute come out
                // alphabetically, ignoring case, with dialog indices matching cities.
                Collections.sort(cities, new Comparator<City>() {

                    @Override
                    public int compare(City lhs, City rhs) {
                        return lhs.Title.compareToIgnoreCase(rhs.Title);
                    }
                });
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the builder gets no items and the city field is left as it was; only the
            // progress dialog is closed.
            if (result) {
                String[] cityItems = new String[cities.size()];
                for (int i = 0; i < cities.size(); i++) {
                    cityItems[i] = cities.get(i).Title;
                }

                cityTextView.setBackgroundResource(R.drawable.dropdown_bkg);
                cityTextView.setEnabled(true);
                cityBuilder.setSingleChoiceItems(cityItems, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        cityTextView.setText(cities.get(item).Title);
                        // The code, not the shown title, is what the search URL later carries.
                        selectedCity = cities.get(item).Code;
                    }
                });
            }
            dlg.dismiss();
        }
    }

    @Override
    public void onStart() {
        // The session opened here is ended in onStop; each start also logs the TAXI event.
        FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
        AppConstant.logFlurryEvents(mContext, AppConstant.TAXI);
        super.onStart();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(mContext);
        super.onStop();
    }

}
