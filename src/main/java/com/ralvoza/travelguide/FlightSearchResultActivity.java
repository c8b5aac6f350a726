/*
 * Shows one flight's details from the Flight passed under the "flightInfo" extra: date, flight
 * number, times, airports, airline, airplane, total time and stops. The date and both times are
 * parsed and reformatted. Times are shown as hours and minutes. The "new search" button and every
 * action bar item close the screen.
 */
package com.ralvoza.travelguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Flight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FlightSearchResultActivity extends ActionBarActivity
{
	
	private ActionBarActivity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_search_result_activity);
		// Used as the context for loading typefaces.
		mActivity = this;
		
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		Intent intent = getIntent();
		Flight flightDetail = (Flight) intent.getSerializableExtra("flightInfo");
		
		// The raw date string is set first, so it stays as the title if parsing fails.
		mActionBar.setTitle(flightDetail.flightDate);
		
		

		// Times are shown in 24-hour form, for example "14:05".
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat newformat;
		try
		{
			// All three parses run before any view is filled. If one value fails, only the raw
			// title is set and every detail view keeps its layout text.
			Date fDate = dateFormat.parse(flightDetail.flightDate);

			newformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			// Only the exact lowercase ".000z" suffix is removed. The pattern has no zone, so the
			// time is parsed and formatted in the same default zone, and "…T14:05:00.000z" shows
			// as "14:05".
			Date depTime = newformat.parse(flightDetail.departureTime.replace(".000z", ""));
			Date arrTime = newformat.parse(flightDetail.arrivalTime.replace(".000z", ""));
			// Formatting with the same pattern keeps the yyyy-MM-dd form but drops any text after
			// the date part.
			mActionBar.setTitle(dateFormat.format(fDate));

			TextView flightName = (TextView) findViewById(R.id.flightNoTextView);
			flightName.setTypeface(AppConstant.RobotoRegular(mActivity));
			flightName.setText(flightDetail.flightName + "-" + flightDetail.flightNumber);

			TextView departureTime = (TextView) findViewById(R.id.departureTimeTextView);
			departureTime.setText(timeFormat.format(depTime));
			departureTime.setTypeface(AppConstant.RobotoRegular(mActivity));

			TextView departureAirport = (TextView) findViewById(R.id.departureAirportTextView);
			departureAirport.setText(flightDetail.departureAirport);
			departureAirport.setTypeface(AppConstant.RobotoRegular(mActivity));

			TextView arrivalTime = (TextView) findViewById(R.id.arrivalTimeTextView);
			arrivalTime.setText(timeFormat.format(arrTime));
			arrivalTime.setTypeface(AppConstant.RobotoRegular(mActivity));

			TextView arrivalAirport = (TextView) findViewById(R.id.arrivalAirportTextView);
			arrivalAirport.setText(flightDetail.arrivalAirport);
			arrivalAirport.setTypeface(AppConstant.RobotoRegular(mActivity));
			
			
			TextView airline = (TextView) findViewById(R.id.flightAirlineName);
			airline.setText(flightDetail.airline);
			airline.setTypeface(AppConstant.RobotoBold(mActivity));
			
			TextView airplane = (TextView) findViewById(R.id.flightAirplaneName);
			airplane.setText(flightDetail.airplane);
			airplane.setTypeface(AppConstant.RobotoBold(mActivity));
			
			TextView timeAndStop = (TextView) findViewById(R.id.flightTotalTimeStops);
			// Joins the total time and stop count, for example "<time>, 1 Stops".
			timeAndStop.setText(flightDetail.totalTime + ", " + flightDetail.totalStops + " Stops" );
			timeAndStop.setTypeface(AppConstant.RobotoBold(mActivity));

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		Button btn = (Button) findViewById(R.id.newFlightSearch);
		btn.setTypeface(AppConstant.RobotoRegular(mActivity));
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item closes the activity, including the home arrow enabled in onCreate.
		mActivity.finish();
		return super.onOptionsItemSelected(item);
	}

}
