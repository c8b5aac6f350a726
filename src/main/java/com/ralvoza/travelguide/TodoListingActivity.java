package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.TodoListingAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.TodoItem;
import com.ralvoza.travelguide.services.TodoService;

import java.util.ArrayList;
import java.util.List;

public class TodoListingActivity extends ActionBarActivity {

	/**
	 * Becomes true once a download has started or the user has left through a click or the map
	 * toggle, so returning to this screen does not reload the list.
	 */
	private boolean resumeHasRun = false;
	
	public List<TodoItem> TodoPlaceList;
	TodoListingAdapter todoListingAdapter;
	
	Context mContext;
	ListView lv_placeList;
	private ActionBarActivity mActivity;
	
	/**
	 * True while a PlacesMapFragment added by the map menu item is on screen.
	 */
	private boolean map;
	/**
	 * Kept from onCreateOptionsMenu so the task can hide the map action when no places are found.
	 */
	private MenuItem mapItem;
	
	String qype_url = "";
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		setContentView (R.layout.todo_listing_activity);
		
		Intent intent = getIntent(); 
		qype_url = intent.getStringExtra ("qype_url");
		title = intent.getStringExtra ("title");
		
		mActivity = this;
		mContext = this;
		
		// get action bar   
		ActionBar mActionBar = getSupportActionBar();
		// Enabling Up / Back navigation
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(title);
		
		TodoPlaceList = new ArrayList<TodoItem>();
		
		lv_placeList = (ListView) findViewById(R.id.todo_list);
		lv_placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick (AdapterView<?> arg0, View v, int position, long id) {
				resumeHasRun = true;
				
				Intent i = new Intent (getApplicationContext(), TodoDetailActivity.class);
				TodoItem selectedItem = (TodoItem) arg0.getItemAtPosition (position);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable ("selected_item", selectedItem);
				i.putExtras(mBundle);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    // Without a connection the flag stays false, so the next onResume tries the download
	    // again.
	    if (!resumeHasRun) {
	        if (AppConstant.checkInternetConnection(mContext)) {
	        	DownloadWebPageTask task_getPlaces = new DownloadWebPageTask();
	    		task_getPlaces.execute();
	    		
	            resumeHasRun = true;
	        } else {
	            resumeHasRun = false;
	        }
	    }
	}
	
	/**
	 * From API 14 onward the fragment goes into android.R.id.content; older versions use the
	 * support library's action_bar_activity_content.
	 */
	public static int getContentViewCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
        		 android.R.id.content :
        		 R.id.action_bar_activity_content;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;

	    switch (item.getItemId()) {
	    case R.id.menu_map:
	    	
	    	FragmentManager fm = getSupportFragmentManager();
	    	
	    	resumeHasRun = true;
	    	
	    	if (!map) {
	    		map = true;
	    		
	    		PlacesMapFragment fragment = new PlacesMapFragment();

	    		Bundle args = new Bundle();
	    		args.putString("type", "qypeplaces");
	    		fragment.setArguments(args);
	    		
	    		fragment.setQypeData(TodoPlaceList);
	    		fm.beginTransaction().add(getContentViewCompat(), fragment).commit();
	    	} else {
	    		fm.beginTransaction().remove(fm.findFragmentById(getContentViewCompat())).commit();
	    		map = false;
	    	}
	    	
	    	break;
	    default:
	        // Any other item, including Up, finishes the activity before the superclass handles
	        // it.
	        mActivity.finish();
	        result = super.onOptionsItemSelected(item);
	        break;
	    }

	    return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.hotel_listing_menu, menu);
	    
	    mapItem = menu.findItem(R.id.menu_map);
	    
	    return true;
	}
	
	/**
	 * Shows a progress dialog, loads the list off the main thread, then updates the views on the
	 * main thread.
	 */
	public class DownloadWebPageTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog dlg;
		
	    @Override
	    protected void onPreExecute() {
	        dlg = ProgressDialog.show(mContext, mContext.getString(R.string.pleaseWait), mContext.getString(R.string.loading));
	    }
	
	    @Override
	    protected Boolean doInBackground(Void... params) {
	    	 // Replaces the shared list with the service result and returns true, so onPostExecute
	    	 // takes the list branch.
	    	 TodoPlaceList = TodoService.getTodoListing(mContext, qype_url);
	    	 return true;
	    }
	
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	super.onPostExecute(result);
	    	
	    	if (result.booleanValue()) {
	    		// A non-empty list gets a new adapter; an empty one shows the no-record view as
	    		// the list's empty view and hides the map action.
	    		if (TodoPlaceList.size() > 0) {
	    			todoListingAdapter = new TodoListingAdapter(mContext);
	        		todoListingAdapter.setData(TodoPlaceList);
	        		lv_placeList.setAdapter(todoListingAdapter);
	    		} else {
	    			RelativeLayout noRecord = (RelativeLayout) findViewById (R.id.view_noRecord);
	    			noRecord.setVisibility(View.VISIBLE);
	    			
	    			TextView noRecordText = (TextView) findViewById (R.id.noRecord_message);
	    			noRecordText.setText(mContext.getString(R.string.no_record_found));
	    			
	    			lv_placeList.setEmptyView (noRecord);
	    			mapItem.setVisible (false);
	    		}
	    	} else {
	    		Toast.makeText (mContext, mContext.getString(R.string.unable_load_data), Toast.LENGTH_LONG).show();
	    	}
	    	
	    	// The dialog is closed after the views are updated, whichever branch ran.
	    	if (dlg != null) { dlg.hide(); dlg.dismiss(); }
	    }
	}
}
