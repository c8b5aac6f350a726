/*
 * Shows the taxis returned by a search URL received in the intent and places a phone call when a
 * row is tapped. onResume starts TaxiTaskLoader once per instance while a connection exists. The
 * task fetches the list in the background and, on the UI thread, shows the rows, a no-record
 * message or a failure toast, then sizes the list to all its rows.
 */
package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.TaxiSearchAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Taxi;
import com.ralvoza.travelguide.services.TaxiService;

import java.util.ArrayList;
import java.util.List;

public class TaxiSearchResultActivity extends ActionBarActivity{

    private ActionBarActivity mActivity;
    /**
     * Set once a load starts or a row is tapped; while true, onResume loads nothing. It stays
     * false when offline, so a later resume tries again.
     */
    private boolean resumeHasRun = false;

    /**
     * Static, so it is shared by all instances and overwritten by each onCreate with the intent's
     * URL_TAXI extra.
     */
    public static String TAXI_URL;

    ListView lv_taxi;
    /**
     * Replaced by the background load; the row click indexes this same list, which is also the
     * adapter's data.
     */
    List<Taxi> taxiList;

    private TaxiSearchAdapter taxiSearchAdapter;
    private TaxiTaskLoader tskLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_search_result_activity);

        mActivity = this;

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(mActivity.getString(R.string.search_result));

        taxiList = new ArrayList<Taxi>();

        TAXI_URL = getIntent().getStringExtra("URL_TAXI");

        lv_taxi = (ListView) findViewById(R.id.taxiSearchResult_listV);

        lv_taxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long id) {

                resumeHasRun = true;

                // ACTION_CALL places the call directly rather than opening the dialer and needs
                // the CALL_PHONE permission. Spaces are removed first, so 12 34 56 becomes
                // tel:123456.
                Intent intent = new Intent(Intent.ACTION_CALL);
                String phoneNum = taxiList.get(position).phoneNo.replace(" ","");
                intent.setData(Uri.parse("tel:" + phoneNum));
                mActivity.startActivity(intent);


            }
        });


    }

    @Override
    public void onResume() {
        if (!resumeHasRun) {
            if(AppConstant.checkInternetConnection(mActivity)){
                resumeHasRun = true;

                tskLoader = new TaxiTaskLoader();
                tskLoader.execute();

            } else {
                resumeHasRun = false;
            }
        }
        super.onResume();
    }

    /**
     * A load still running is cancelled and its progress dialog closed, for example at a rotation;
     * the new instance loads again.
     */
    @Override
    protected void onDestroy() {
        if (tskLoader != null) {
            tskLoader.cancel(true);
            tskLoader.dlg.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including the up arrow enabled in onCreate, finishes the activity.
        mActivity.finish();
        return super.onOptionsItemSelected(item);
    }


    public class TaxiTaskLoader extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog dlg;

        @Override
        protected void onPreExecute() {

            dlg = ProgressDialog.show(mActivity, mActivity.getString(R.string.pleaseWait),
                    mActivity.getString(R.string.loading));
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // A null list is the failure signal; an empty list counts as success and leads to the
            // no-record view.
            taxiList = TaxiService.getTaxiList(getApplicationContext(), TAXI_URL);

            return taxiList != null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                if (taxiList.size() > 0) {

                    RelativeLayout rel_noRecod = (RelativeLayout)mActivity.findViewById(R.id.view_noRecord);
                    rel_noRecod.setVisibility(View.GONE);

                    RelativeLayout rel_content = (RelativeLayout)mActivity.findViewById(R.id.taxiSearchResult_content_rel);
                    rel_content.setVisibility(View.VISIBLE);

                    // Update view
                    taxiSearchAdapter = new TaxiSearchAdapter(mActivity);
                    taxiSearchAdapter.setData(taxiList);
                    lv_taxi.setAdapter(taxiSearchAdapter);
                    // Reached only with at least one row.
                    updateListViewHeight(lv_taxi);


                } else {
                    // With no rows, the cover image and list are hidden and the no-record view is
                    // shown inside the content layout.
                    ImageView taxiSearchCover = (ImageView) mActivity.findViewById(R.id.taxiSearchResult_cover);
                    taxiSearchCover.setVisibility(View.GONE);

                    lv_taxi.setVisibility(View.GONE);

                    RelativeLayout rel_content = (RelativeLayout)mActivity.findViewById(R.id.taxiSearchResult_content_rel);
                    rel_content.setVisibility(View.VISIBLE);

                    mActivity.findViewById(R.id.view_noRecord).setVisibility(View.VISIBLE);
                    TextView noRecordText = (TextView)findViewById(R.id.noRecord_message);
                    noRecordText.setText(mActivity.getString(R.string.no_record_found));
                }

            } else {
                // On failure only the toast appears; the layouts' visibility is left unchanged.
                Toast.makeText(mActivity, mActivity.getString(R.string.unable_load_data), Toast.LENGTH_LONG).show();
            }
            if (dlg != null) {
                dlg.hide();
                dlg.dismiss();
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Sets the list's layout height to the sum of every row's measured height plus the dividers
     * between rows. Each row is built afresh with a null convertView and measured with measure(0,
     * 0), an unspecified size both ways. For three rows of 120 px and a 2 px divider: 360 + 2 × 2
     * = 364.
     */
    public static void updateListViewHeight(ListView myListView) {

        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter != null) {
            int totalHeight = 0;
            final int adapterCount = myListAdapter.getCount();

            for (int position = 0; position < adapterCount; position++) {
                View listItem = myListAdapter.getView(position, null, myListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = myListView.getLayoutParams();

            params.height = totalHeight + (myListView.getDividerHeight() * (adapterCount - 1));

            myListView.setLayoutParams(params);
        }
    }
}
