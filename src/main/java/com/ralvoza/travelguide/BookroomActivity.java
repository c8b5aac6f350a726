/*
 * Collects a booking request: check-in and check-out dates through date pickers, and adult and
 * child counts through single-choice dialogs. The picker and dialog callbacks store their choices
 * in fields, and the availability button reads those fields. After checking them in a fixed order,
 * the button counts nights between arrival and departure and formats a booking URL with the trust
 * code from the "trustcode" intent extra. That URL is shown in a WebViewFragment laid over the
 * form.
 */
package com.ralvoza.travelguide;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BookroomActivity extends ActionBarActivity {

	private String TrustCode;
	private AlertDialog.Builder guestBuilder;

	private ActionBarActivity mActivity;
	/**
	 * An empty string means not chosen yet, and the availability button tests these for that.
	 */
	private String in_month = "";
	private String out_month = "";
	private String total_guest = "";
	private String total_children = "";
	/**
	 * arivalDate is a separate Calendar, while departure refers to whichever picker's Calendar
	 * last set it.
	 */
	private Calendar arivalDate, departure;
	private int in_day, out_day;
	/**
	 * Indexed by the zero-based month from DatePicker, so 0 gives "JAN".
	 */
	private final String[] monthNames={"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity=this;
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.book_a_rom);

		TrustCode = getIntent().getStringExtra("trustcode");
		// The layout must be set before setClickListeners and setFonts, because both look up views
		// in it.
		setContentView(R.layout.bookroom_activity);
		setClickListeners();
		setFonts();
	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.BOOK_A_ROOM);
	    super.onStart();
	}
	
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}

	/**
	 * Used for setting all onclick listeners
	 */
	public void setClickListeners(){
		
		
		final EditText et_check_in=(EditText) findViewById(R.id.bookroom_checkin);
		final EditText et_check_out=(EditText) findViewById(R.id.bookroom_checkout);
		
		// On API 10 and below the date fields get black text.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
			et_check_in.setTextColor(Color.BLACK);
			et_check_out.setTextColor(Color.BLACK);
		}
		final EditText et_guests=(EditText) findViewById(R.id.bookroom_guests);
		final EditText et_children=(EditText) findViewById(R.id.bookroom_child);
		Button btn_availability=(Button) findViewById(R.id.bookroom_check);
		
		et_check_in.setOnClickListener(new View.OnClickListener()
		{
			// Each date field keeps its own Calendar starting at today, and its dialog reopens at
			// the last picked date.
			Calendar myCalendar = Calendar.getInstance();			

			DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					
					String myFormat = "yyyy-MM-dd";
					SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

					et_check_in.setText(sdf.format(myCalendar.getTime()));

					// A separate instance, so moving myCalendar forward a day below does not
					// change the arrival.
					Calendar temp = Calendar.getInstance();
					temp.set(Calendar.YEAR, year);
					temp.set(Calendar.MONTH, monthOfYear);
					temp.set(Calendar.DAY_OF_MONTH, dayOfMonth);

					in_day=dayOfMonth;
					in_month=Integer.toString(monthOfYear);
					arivalDate=temp;
					// Check-out defaults to the next day, and the lenient Calendar rolls over
					// months, so 31 January becomes 1 February.
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth+1);
					// This is the listener's own Calendar, not a copy, so a later check-in pick
					// changes departure again.
					departure=myCalendar;
					et_check_out.setText(sdf.format(myCalendar.getTime()));
					
					out_day=dayOfMonth+1;
					out_month =Integer.toString(monthOfYear);

				} 
			};
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(mActivity, date,myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				
			}
		});

		et_check_out.setOnClickListener(new View.OnClickListener()
		{
			Calendar myCalendar = Calendar.getInstance();			

			DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					

					String myFormat = "yyyy-MM-dd";
					SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

					et_check_out.setText(sdf.format(myCalendar.getTime()));
					// Only the departure Calendar and the field are updated here; out_day and
					// out_month keep the values set by the check-in picker.
					departure=myCalendar;

				} 
			};
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(mActivity, date,myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				
			}
		});
		
		et_guests.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guestBuilder = new AlertDialog.Builder(mActivity);

				// Adults can be 1 to 4. -1 preselects nothing, and tapping a choice closes the
				// dialog at once.
				final String[] options = {"1","2","3","4"};
				guestBuilder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						et_guests.setText(options[item]);
						total_guest = options[item];
					}
				});

				guestBuilder.show();
			}
		});

		et_children.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guestBuilder = new AlertDialog.Builder(mActivity);

				// Children can be 0 to 4, so an explicit 0 is needed to pass the empty-value
				// check.
				final String[] options = {"0","1","2","3","4"};
				guestBuilder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						et_children.setText(options[item]);
						total_children = options[item];
					}
				});

				guestBuilder.show();
			}
		});

		btn_availability.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {


				// The check-in text as shown in the field, in yyyy-MM-dd form.
				String tempBookingDate = et_check_in.getText().toString();
				// Only the first missing value gets a toast. out_month is set together with
				// check-in, so once check-in is chosen that check always passes.
				if(in_month.equalsIgnoreCase("")){
					Toast.makeText(mActivity, mActivity.getString(R.string.caution_checkin_date), Toast.LENGTH_SHORT).show();
				}
				else if(out_month.equalsIgnoreCase("")){
					Toast.makeText(mActivity, mActivity.getString(R.string.caution_checkout_date), Toast.LENGTH_SHORT).show();
				}
				else if(total_guest.equalsIgnoreCase("")){
					Toast.makeText(mActivity, mActivity.getString(R.string.enter_no_adult), Toast.LENGTH_SHORT).show();
				}
				else if(total_children.equalsIgnoreCase("")){
					Toast.makeText(mActivity, mActivity.getString(R.string.caution_children_no), Toast.LENGTH_SHORT).show();
				}
				else if((AppConstant.checkInternetConnection(mActivity))){
					
					int numberOfDays=0;
					// count nights on a copy so the arrival date stays intact for later clicks
					Calendar dayCounter = (Calendar) arivalDate.clone();
					// Steps one day at a time until reaching departure; arrival 10 March and
					// departure 13 March give 3 nights, and a departure not after arrival gives 0.
					while(dayCounter.before(departure)){
						numberOfDays++;
						dayCounter.add(Calendar.DATE, 1);
					}
					String Url =AppConstant.URL_BOOKROOM;
					String URLNew=AppConstant.URL_BOOKROOM_;

					// The format arguments are trust code, check-in text, nights, adults and
					// children, in that order.
					URLNew=String.format(URLNew, TrustCode,tempBookingDate,numberOfDays,total_guest,total_children);

					Url=String.format(Url, TrustCode,in_day,monthNames[Integer.parseInt(in_month)],out_day,monthNames[Integer.parseInt(out_month)],total_guest);
					System.out.println("Bookroom URL: "+URLNew);

					FragmentManager fm = getSupportFragmentManager();
					WebViewFragment fragment = new WebViewFragment();
					AppConstant.logFlurryEvents(mActivity, AppConstant.MY_BOOKING);
					fragment.setURL(URLNew);
					
					// add, not replace, puts the web page on top of the form in the content
					// container, with no back stack entry.
					fm.beginTransaction().add(getContentViewCompat(), fragment).commit();				
				}
			}});
		
		et_check_in.setTypeface(AppConstant.RobotoRegular(mActivity));
		et_check_out.setTypeface(AppConstant.RobotoRegular(mActivity));
		btn_availability.setTypeface(AppConstant.RobotoRegular(mActivity));

	}
	
	/**
	 * API 14 and up use the platform content container, and older versions use the appcompat one.
	 */
	public static int getContentViewCompat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? android.R.id.content : R.id.action_bar_activity_content;
	}
	
	public void setFonts(){
		
		TextView heading=(TextView)findViewById(R.id.booking_heading);
		heading.setTypeface(AppConstant.BaskervilleRegular(mActivity));
		
		TextView instructions=(TextView)findViewById(R.id.booking_instructions);
		instructions.setTypeface(AppConstant.RobotoRegular(mActivity));
	}

	/**
	 * Every item, including Up, finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		default:
			mActivity.finish();
			return super.onOptionsItemSelected(item);
		}
	}
}
