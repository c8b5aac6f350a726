/*
 * Collects an airline code, a flight number and a date, then looks up that flight's status in the
 * background and opens FlightSearchResultActivity with the result. The airline field suggests
 * codes from a remote service as the user types. Choosing a suggestion puts its id in the field's
 * tag, and the request uses that id, not the typed text. The picked date lives in year, month and
 * day, with month zero-based as the picker delivers it. The tag and the date are saved across
 * re-creation, and the loader reads them to build the request URL.
 */
package com.ralvoza.travelguide;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.CountryCode;
import com.ralvoza.travelguide.entities.Flight;
import com.ralvoza.travelguide.services.CountryCodeSuggestionService;
import com.ralvoza.travelguide.services.FlightService;

import java.util.Calendar;
import java.util.List;

public class FlightInfoFragment extends Fragment
{
	/**
	 * The host activity, used as the context for dialogs, typefaces, Flurry and the loader.
	 */
	ActionBarActivity mContext;
	private ActionBar mActionBar;
	/**
	 * The text shows a suggestion's value. The tag holds the id of the suggestion that was chosen
	 * or restored.
	 */
	private AutoCompleteTextView flightCountryCode;
	EditText flightNo, flightDate;
	/**
	 * These stay 0 until a date is picked or restored. The search cannot start without a date,
	 * because it checks that the date text is not empty.
	 */
	int year, month, day;
	/**
	 * The latest search is kept so that onDestroy can cancel it.
	 */
	FlightInfoTaskLoader loader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.flight_info_fragment, container, false);
		mContext = (ActionBarActivity) getActivity();
		mActionBar = mContext.getSupportActionBar();
		mActionBar.setTitle(R.string.flight_info);

		flightCountryCode = (AutoCompleteTextView) rootView.findViewById(R.id.flightCodeEditText);
		flightCountryCode.setTypeface(AppConstant.RobotoRegular(mContext));
		if (savedInstanceState != null)
		{
			// The picked date and airline code, which the fields' own saved text does not hold.
			int[] date = savedInstanceState.getIntArray("date");
			// The array order is year, month, day, the same order onSaveInstanceState writes.
			year = date[0];
			month = date[1];
			day = date[2];
			flightCountryCode.setTag(savedInstanceState.getString("airline"));
		}

		CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
		flightCountryCode.setAdapter(adapter);

		flightNo = (EditText) rootView.findViewById(R.id.flightNoEditText);
		flightNo.setTypeface(AppConstant.RobotoRegular(mContext));

		flightDate = (EditText) rootView.findViewById(R.id.flightDateEditText);
		flightDate.setTypeface(AppConstant.RobotoRegular(mContext));

		// The date is only set through the picker, not by typing.
		flightDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectDate(v);
			}
		});

		Button btnSearchFlight = (Button) rootView.findViewById(R.id.flightSearchButton);
		btnSearchFlight.setTypeface(AppConstant.RobotoRegular(mContext));
		btnSearchFlight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The fields are checked in order: code, number, date. The first empty one shows
				// an alert and stops the search. Only the text length is checked here.
				if (flightCountryCode.getText().length() <= 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.alert);
					builder.setMessage(R.string.please_enter_flight_code).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
					{
						// OK only closes the alert.
						public void onClick(DialogInterface dialog, int id)
						{

						}
					});
					builder.show();
				}
				else if (flightNo.getText().length() <= 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.alert);
					builder.setMessage(R.string.please_enter_flight_number).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{

						}
					});
					builder.show();
				}
				else if (flightDate.getText().length() <= 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.alert);
					builder.setMessage(R.string.please_enter_flight_date).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
						}
					});
					builder.show();
				}
				else
				{
					// Each search builds a new task. An AsyncTask can run only once.
					loader = new FlightInfoTaskLoader(mContext);
					loader.execute();
				}
			}
		});

		return rootView;
	}

	@Override
	public void onStart()
	{
		FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mContext, AppConstant.FLIGHT_INFO);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		FlurryAgent.onEndSession(mContext);
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putIntArray("date", new int[] { year, month, day });
		outState.putString("airline", (String) flightCountryCode.getTag());
		super.onSaveInstanceState(outState);
	}

	/**
	 * A search still running when the fragment goes away is cancelled, so its result never reaches
	 * a detached fragment, and its progress dialog is closed with the screen.
	 */
	@Override
	public void onDestroy()
	{
		if (loader != null)
		{
			loader.cancel(true);
			// dlg is already set here, because execute() runs onPreExecute on the UI thread before
			// returning.
			loader.dlg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * getItem and getCount read the suggestions list rather than the ArrayAdapter's own storage.
	 * That list is replaced on the UI thread each time the filter publishes.
	 */
	public class CustomArrayAdapter extends ArrayAdapter<CountryCode> implements Filterable
	{

		/**
		 * Used to inflate dropdown rows when no recycled row is available.
		 */
		private LayoutInflater mInflater;
		/**
		 * Null until the filter publishes its first result. getItem and getCount read this list.
		 */
		private List<CountryCode> suggestions;

		public CustomArrayAdapter(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public CountryCode getItem(int position)
		{
			return suggestions.get(position);
		}

		@Override
		public int getCount()
		{
			return suggestions.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView tv;
			// A recycled row is reused, and its text, tag and colors are all set again below.
			if (convertView != null)
			{
				tv = (TextView) convertView;
			}
			else
			{
				tv = (TextView) mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
			}
			tv.setBackgroundColor(Color.BLACK);
			tv.setTextColor(Color.WHITE);
			if (suggestions != null)
			{
				tv.setText(suggestions.get(position).value);
				// Each row also carries the suggestion's id in its tag.
				tv.setTag(suggestions.get(position).id);
			}
			return tv;
		}

		@Override
		public Filter getFilter()
		{
			Filter myFilter = new Filter()
			{
				@Override
				protected FilterResults performFiltering(CharSequence constraint)
				{
					// With a null constraint, the current list is returned unchanged and no
					// request is made.
					List<CountryCode> found = suggestions;
					if (constraint != null)
					{
						// performFiltering runs on the Filter's worker thread, so the network call
						// happens off the UI thread. The typed text fills the placeholder in the
						// URL format.
						String url = String.format(AppConstant.URL_FLIGHT_SUGGESTIONS_TEST, constraint);
						found = CountryCodeSuggestionService.getCountryCodeInfo(getContext(), url);
					}

					FilterResults filterResults = new FilterResults();
					filterResults.values = found;
					filterResults.count = found.size();
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence contraint, FilterResults results)
				{
					// Results for a null constraint are ignored, and the list stays as it was.
					if (contraint != null)
					{
						suggestions = (List<CountryCode>) results.values;
						// The ArrayAdapter's own storage is kept in step with suggestions through
						// clear and add.
						clear();
						if (suggestions != null)
						{
							for (int i = 0; i < suggestions.size(); i++)
							{
								add(suggestions.get(i));
							}
							// With no matches, the data is marked invalid instead of changed.
							if (results.count > 0)
								notifyDataSetChanged();
							else
								notifyDataSetInvalidated();
						}
					}
				}

				@Override
				public CharSequence convertResultToString(Object resultValue)
				{
					String s = "";
					if (null == resultValue)
					{
						s = "";
					}
					else
					{
						CountryCode selectedCode = (CountryCode) resultValue;
						flightCountryCode.setTag(selectedCode.id);
						s = selectedCode.value;
					}
					return s;
				}
			};
			return myFilter;
		}
	}

	public class FlightInfoTaskLoader extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog dlg;
		/**
		 * Holds whatever context the constructor got; here, that is the hosting activity.
		 */
		protected Context applicationContext;
		/**
		 * Stays null when no request is made or when the service returns null.
		 */
		Flight flighInfo;

		public FlightInfoTaskLoader(Context context)
		{
			this.applicationContext = context;
		}

		@Override
		protected void onPreExecute()
		{
			dlg = ProgressDialog.show(applicationContext, mContext.getString(R.string.pleaseWait), mContext.getString(R.string.loading));
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// A request is made only when the tag holds an id, which means a suggestion was chosen
			// or restored. Text typed without choosing a suggestion leaves the tag null, so no
			// request is made and the task returns false.
			if (flightNo.getText() != null && flightCountryCode.getText() != null && flightCountryCode.getTag() != null)
			{
				// The picker's zero-based month gets 1 added for the URL. For example, month 0
				// (January) is sent as 1.
				String URL_FLIGHT = String.format(AppConstant.URL_FLIGHT_STATUS, flightCountryCode.getTag(), flightNo.getText(), year, month + 1, day);
				flighInfo = FlightService.getFlightInfo(applicationContext, URL_FLIGHT);
			}
			if (flighInfo == null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (dlg != null)
			{
				dlg.hide();
				dlg.dismiss();
			}
			// A false result only closes the progress dialog and shows no message.
			if (result == true)
			{
				// A Flight returned with a null flightName is treated as no flight on the chosen
				// date.
				if(flighInfo.flightName != null)
				{
					Intent i = new Intent(getActivity(), FlightSearchResultActivity.class);
					Bundle mBundle = new Bundle();
					// FlightSearchResultActivity reads this extra under the "flightInfo" key.
					mBundle.putSerializable("flightInfo", flighInfo);
					i.putExtras(mBundle);
					startActivity(i);
				}
				else
				{
					Toast.makeText(mContext, R.string.no_flight_found_on_given_date, Toast.LENGTH_LONG).show();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * A static class, so the system can re-create it, for example after a rotation. It is shown in
	 * the fragment's child fragment manager and writes the picked date to its parent fragment.
	 */
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// Use the current date as the default date in the picker
			final Calendar calendar = Calendar.getInstance();
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}

		public void onDateSet(DatePicker view, int yy, int mm, int dd)
		{
			((FlightInfoFragment) getParentFragment()).populateSetDate(yy, mm, dd);
		}
	}

	public void selectDate(View view)
	{
		DialogFragment newFragment = new SelectDateFragment();
		// The child fragment manager makes getParentFragment in the picker return this fragment.
		newFragment.show(getChildFragmentManager(), "DatePicker");
	}

	public void populateSetDate(int year, int month, int day)
	{
		// The fields are stored before the text is set, so the loader and saved state use the same
		// date the field shows.
		this.year = year;
		this.month = month;
		this.day = day;
		// Shown as month/day/year with the month made one-based. For example, month 0 and day 9
		// give "1/9/" followed by the year.
		flightDate.setText(month + 1 + "/" + day + "/" + year);
	}
}
