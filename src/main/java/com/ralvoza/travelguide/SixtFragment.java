/*
 * Collects a pick-up and return location, date and time, then formats them into
 * AppConstant.URL_SIXT and opens the result in a WebViewFragment laid over the content view.
 * Locations are loaded from SixtDBHelper by SixtLocationLoader on every resume. One
 * CustomArrayAdapter serves both location fields, matching by prefix on snam. Choosing a
 * suggestion stores its cit tag, not the text shown. Dates and times come from picker dialogs
 * shown in the child fragment manager. The pickers write straight into this fragment's fields, and
 * isPickDate and isPickTime tell them which field to fill.
 */
package com.ralvoza.travelguide;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.SixtDBHelper;
import com.ralvoza.travelguide.entities.Sixt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class SixtFragment extends Fragment {
	
	AutoCompleteTextView location_pick,location_drop;
	TextView date_pick, date_drop;
	TextView time_pick, time_drop;
	private FragmentActivity mActivity;
	/**
	 * True means the next picker result fills the pick-up field; each click handler sets the flag
	 * before showing its dialog.
	 */
	private Boolean isPickDate = true;
	private Boolean isPickTime = true;
	/**
	 * The last date chosen, with month zero-based as the date picker reports it.
	 */
	int year, month, day;
	int Hour, Minutes;
	/**
	 * These hold values in URL form: date as yyyyMMdd, time as HHmm, location as the chosen cit
	 * tag. Each stays empty until its picker or suggestion sets it.
	 */
	private String PICK_DATE = "", DROP_DATE = "";
	private String PICK_TIME = "", DROP_TIME = "";
	private String PICK_LOCATION = "", DROP_LOCATION = "";
	CustomArrayAdapter adapter;
	/**
	 * Replaced wholesale by the loader; filteredResults is what the adapter shows and is replaced
	 * by each filter pass.
	 */
	private List<Sixt> suggestions;
    private List<Sixt> filteredResults;
	ProgressDialog dlg;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.sixt_fragment,container, false);
		mActivity = getActivity();
		if (savedInstanceState != null) {
			// The field a picker fills, kept for a picker the system re-creates after a rotation.
			isPickDate = savedInstanceState.getBooleanArray("isPick")[0];
			isPickTime = savedInstanceState.getBooleanArray("isPick")[1];
		}
		
		suggestions = new ArrayList<Sixt>();
		filteredResults = new ArrayList<Sixt>();
		
		// The adapter's own storage is not used for display, since getItem and getCount read
		// filteredResults instead.
		adapter = new CustomArrayAdapter(getActivity(),android.R.layout.simple_dropdown_item_1line);
		
		// Pick up Location
		location_pick = (AutoCompleteTextView) rootView.findViewById(R.id.location_pick);
		location_pick.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// getView tags each dropdown row with its cit value, so this stores that code
				// rather than the typed or displayed text.
				PICK_LOCATION = (String) view.getTag();
			}
		});
		location_pick.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Drop off location
		location_drop = (AutoCompleteTextView) rootView.findViewById(R.id.location_drop);
		location_drop.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		location_drop.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				DROP_LOCATION = (String) view.getTag();
			}
		});
		
		// Pick up Date
		date_pick = (TextView) rootView.findViewById(R.id.date_pick);
		date_pick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPickDate = true;
				selectDate(v);
			}
		});
		
		//Drop off Date
		date_drop = (TextView) rootView.findViewById(R.id.date_drop);
		date_drop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPickDate = false;
				selectDate(v);
			}
		});
		
		//Pick up time
		time_pick = (TextView) rootView.findViewById(R.id.time_pick);
		time_pick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPickTime = true;
				// Shown in the child manager so SelectTimeFragment can reach this fragment through
				// getParentFragment.
				DialogFragment newFragment = new SelectTimeFragment();
			    newFragment.show(getChildFragmentManager(), "TimePicker");
			}
		});
		//Drop off time
		time_drop = (TextView) rootView.findViewById(R.id.time_drop);
		time_drop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPickTime = false;
				DialogFragment newFragment = new SelectTimeFragment();
			    newFragment.show(getChildFragmentManager(), "TimePicker");
			}
		});
		
		Button btnSixt = (Button)rootView.findViewById(R.id.btnSixt);
		btnSixt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The fields are checked in form order and only the first empty one is reported,
				// so a user with nothing filled sees the pick-up location message first.
				if(PICK_LOCATION == "")
				{
					Toast.makeText(mActivity, mActivity.getString(R.string.sixt_pickup_location), Toast.LENGTH_SHORT).show();
				}
				else if(PICK_DATE == "")
				{
					Toast.makeText(mActivity, mActivity.getString(R.string.sixt_pickup_date), Toast.LENGTH_SHORT).show();
				}
				else if(PICK_TIME == "")
				{
					Toast.makeText(mActivity, mActivity.getString(R.string.sixt_pickup_time), Toast.LENGTH_SHORT).show();
				}
				else if(DROP_LOCATION == "")
				{
					Toast.makeText(mActivity, mActivity.getString(R.string.sixt_return_location), Toast.LENGTH_SHORT).show();
				}
				else if(DROP_DATE == "")
				{
					Toast.makeText(mActivity, mActivity.getString(R.string.sixt_return_date), Toast.LENGTH_SHORT).show();
				}
				else if(DROP_TIME == "")
				{
					Toast.makeText(mActivity, mActivity.getString(R.string.sixt_return_time), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The argument order is pick and drop location, then dates, then times, and it
					// has to match the placeholder order in AppConstant.URL_SIXT.
					String Url = String.format(AppConstant.URL_SIXT, PICK_LOCATION, DROP_LOCATION, PICK_DATE, DROP_DATE, PICK_TIME, DROP_TIME); 
					Log.i("SIXT URL", Url);
					FragmentManager fm = mActivity.getSupportFragmentManager();
					WebViewFragment fragment = new WebViewFragment();
					fragment.setURL(Url);
					// The web view is added on top of the activity's content container rather than
					// replacing this fragment, and it is not put on the back stack.
					fm.beginTransaction().add(getContentViewCompat(), fragment).commit();
				}
			     
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		
		// The location list is reloaded from the database each time the fragment resumes, not just
		// once.
		SixtLocationLoader locationLoader = new SixtLocationLoader();
		locationLoader.execute();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBooleanArray("isPick", new boolean[] { isPickDate, isPickTime });
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * From API 14 the platform content id is used, and older devices use the support action bar
	 * activity's content id.
	 */
	public static int getContentViewCompat() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        return android.R.id.content;
	    }
	    return R.id.action_bar_activity_content;
	}
	
	public class CustomArrayAdapter extends ArrayAdapter<Sixt> implements Filterable {
        private LayoutInflater mInflater;
 
        public CustomArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = LayoutInflater.from(context);
        }
 
        @Override
        public Sixt getItem(int position) {
        	// Reads the shared filteredResults, so both location fields show the latest filter
        	// result.
        	return filteredResults.get(position);
        }
 
        @Override
        public int getCount() {
        	return filteredResults.size();
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
 
            TextView tv;
            if (convertView != null) {
                tv = (TextView) convertView;
            }else{
                tv = (TextView) mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }
            tv.setBackgroundColor(Color.BLACK);
            tv.setTextColor(Color.WHITE);
            // The tag set here is what the item click listeners read back as the location value.
            if (filteredResults != null && filteredResults.size() > 0) {
                tv.setText(Html.fromHtml(filteredResults.get(position).snam), TextView.BufferType.SPANNABLE);
                tv.setTag(filteredResults.get(position).cit);
            }
            return tv;
        }
        
        @Override
        public Filter getFilter() {
			Filter myFilter = new Filter() {
 
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                	// A null constraint yields null results, which publishResults then ignores.
                	FilterResults filterResults = null;
                    if(constraint != null){
                        // A new list is built with a case-insensitive prefix match on snam under
                        // the default locale; publishResults makes it filteredResults on the UI
                        // thread. For example, "mun" matches "Munich Airport".
                        List<Sixt> found = new ArrayList<Sixt>();
                        filterResults = new FilterResults();
                        for(int i=0;i<suggestions.size();i++){
                            // Both sides are lowercased with the default locale before the prefix
                            // test.
                            if(suggestions.get(i).snam.toLowerCase(Locale.getDefault()).startsWith(constraint.toString().toLowerCase(Locale.getDefault()))){
                                found.add(suggestions.get(i));
                            }
                        }
                        filterResults.values = found;
                        filterResults.count = found.size();
                    }
                    return filterResults;
                }
 
                @Override
                protected void publishResults(CharSequence contraint,FilterResults results) {
                    if (contraint != null) {
                        // clear() empties only ArrayAdapter's internal list; the displayed data
                        // comes from swapping in the new filteredResults.
                        clear();
                        if (results != null) {
                            filteredResults = (List<Sixt>) results.values;
                            // An empty result invalidates the data set so the dropdown closes
                            // instead of showing stale rows.
                            if (results.count > 0) {
                                notifyDataSetChanged();
                            }else{
                            	notifyDataSetInvalidated();
                            }
                        }
                    }
                }
 
                @Override
                public CharSequence convertResultToString(Object resultValue) {
                	String s;
                    if (resultValue == null) {
                    	s = "";
                    } else {
                    	Sixt selectedLocation = (Sixt) resultValue;
                    	s = selectedLocation.snam;
                    }
                    return s;
                }
            };
            return myFilter;
        }
    }
	
	/**
	 * The pickers are static classes, so the system can re-create them, for example after a
	 * rotation. They are shown in the child fragment manager and fill their parent fragment.
	 */
	public static class SelectTimeFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
		
		
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		    final Calendar c = Calendar.getInstance();
		    int hour = c.get(Calendar.HOUR_OF_DAY);
		    int minute = c.get(Calendar.MINUTE);
		    // The dialog starts at the current time, in 24-hour form if the device uses it.
		    return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
		}
		
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        final Calendar c = Calendar.getInstance();
	        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
	        c.set(Calendar.MINUTE, minute);
	        // This works only when the dialog was shown through a SixtFragment's child fragment
	        // manager, as the time click handlers do.
	        SixtFragment f = (SixtFragment) getParentFragment();
	        
	        if(f.isPickTime)
			{
	        	// For example, hour 9 and minute 5 show as "09:05" and store "0905".
	        	f.time_pick.setText(AppendZero(hourOfDay) + ":" + AppendZero(minute));
	        	f.PICK_TIME = AppendZero(hourOfDay) + "" + AppendZero(minute);
			}
			else
			{
				f.time_drop.setText(AppendZero(hourOfDay) + ":" + AppendZero(minute));
				f.DROP_TIME = AppendZero(hourOfDay) + "" + AppendZero(minute);
			}
	    }
	    
	}

	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	        final Calendar calendar = Calendar.getInstance();
	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	    }
	    
		/**
		 * The month arrives zero-based and is passed on unchanged; populateSetDate adds one.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			((SixtFragment) getParentFragment()).populateSetDate(year, month , day);
	    }
	}
	
	public void selectDate(View view) {
	    DialogFragment newFragment = new SelectDateFragment();
	    newFragment.show(getChildFragmentManager(), "DatePicker");
	}
	
	public void populateSetDate (int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		
		if (isPickDate){
			// For example, day 5 and month index 2 display as "05.03." followed by the year, and
			// store the year followed by "0305".
			date_pick.setText(AppendZero(day) + "." + AppendZero(month + 1) + "." + year);
			PICK_DATE = "" + year + "" +  AppendZero(month + 1) + "" + AppendZero(day);
		}else if (!isPickDate){
			date_drop.setText(AppendZero(day) + "." + AppendZero(month + 1) + "." + year);
			DROP_DATE = "" + year + "" + AppendZero(month + 1) + "" + AppendZero(day);
		}
	}
	
	private static String AppendZero(int number) {
		// Pads values below 10 with one leading zero, so 7 becomes "07" and 12 stays "12".
		return (number >= 10 ? String.valueOf(number) : "0" + String.valueOf(number));
	}
	
	public class SixtLocationLoader extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) 
		{
			// A failure in createDataBase is only logged, and the code still goes on to open the
			// database.
			SixtDBHelper db = new SixtDBHelper(mActivity);
			try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			db.openDataBase();
			
			// The loaded list replaces suggestions, which the next filter pass reads.
			suggestions =  db.getAllLocations();
			db.close();
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			// The adapter is attached to both fields only when at least one location was loaded;
			// with none, typing shows no dropdown.
			if(suggestions.size() > 0)
			{
				adapter.clear();
				location_pick.setAdapter(adapter);
				location_drop.setAdapter(adapter);
			}
			
			super.onPostExecute(result);
		}

	}

	
}
