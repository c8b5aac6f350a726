/*
 * Runs a tip calculator screen. onCreateView inflates the layout, caches the views in fields, sets
 * their fonts and then attaches listeners. A change to the service slider, the persons slider, the
 * bill text or the chosen country calls calculateTip, which reads the current bill, slider
 * positions and country tip percent and shows the tip and total per person. The tip percent (tip)
 * and the dialog position (selectedItem) are shared state that the currency dialog writes and
 * calculateTip or the dialog reads. onStart and onStop open and close an analytics session around
 * the fragment being visible.
 */
package com.ralvoza.travelguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.Currency;

import java.util.Arrays;
import java.util.List;

public class TippingGuideFragment extends Fragment {
	 View rootView;
	Currency selectedCurrency;
	Float tip;
	List<Currency> currencies;
	SeekBar seekBarService,seekBarPersons;
	TextView percentService,personsCount,tip_calculated,total_calculated,currencySymbol;
	Button changeCurrency;
	EditText totalBill;
	String[] currenciesItems; 
	int selectedItem;
    Context mContext;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.tipping_guide_fragment, container, false);

		 // Tip percent used until a country is picked; AppConstant.tip replaces it from the
		 // dialog.
		 tip=Float.valueOf(10);
		 // Position in the sorted country list, so 0 pre-checks the first name alphabetically, not
		 // the first entry of AppConstant.countries.
		 selectedItem=0;
		 mContext=getActivity();

		 personsCount= (TextView) rootView.findViewById(R.id.persons); 
		 percentService= (TextView) rootView.findViewById(R.id.percent); 

		 total_calculated= (TextView) rootView.findViewById(R.id.total_calculated); 
		 tip_calculated= (TextView) rootView.findViewById(R.id.tip_calculated);

		 seekBarService= (SeekBar) rootView.findViewById(R.id.seekBar1); 
         // No listener is attached yet, so setting progress does not update the label; the next
         // line writes the matching "100 %" by hand.
         seekBarService.setProgress(100);  
		 percentService.setText(Integer.toString(100)+" %"); 
		 seekBarPersons= (SeekBar) rootView.findViewById(R.id.seekBar2);
		 totalBill= (EditText) rootView.findViewById(R.id.totalBill_editText);
		 currencySymbol= (TextView) rootView.findViewById(R.id.tipping_currencySymbol);
		 // Older platform versions get a fixed 20sp symbol size; newer ones keep the layout's
		 // size.
		 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)currencySymbol.setTextSize(20);
		 changeCurrency=(Button)rootView.findViewById(R.id.tipping_changecurrency);

		 // Both calls read the view fields, so they must come after all findViewById assignments
		 // above.
		 setFints();
		 SetUpListener();
		 return rootView;
	}

	public void setFints(){
		changeCurrency.setTypeface(AppConstant.RobotoBold(mContext));
		totalBill.setTypeface(AppConstant.RobotoBold(mContext));
		tip_calculated.setTypeface(AppConstant.RobotoBold(mContext));
		personsCount.setTypeface(AppConstant.RobotoRegular(mContext));
		total_calculated.setTypeface(AppConstant.RobotoBold(mContext));
		percentService.setTypeface(AppConstant.RobotoRegular(mContext));
		TextView howmuchbill_textview=(TextView) rootView.findViewById(R.id.howmuchbill_textview);
		TextView how_was_servce=(TextView) rootView.findViewById(R.id.how_was_servce);
		TextView split_textView=(TextView) rootView.findViewById(R.id.split_textView);
		TextView tip_textView=(TextView) rootView.findViewById(R.id.tip_textView);
		TextView total_textview=(TextView) rootView.findViewById(R.id.total_textviewheading);


		howmuchbill_textview.setTypeface(AppConstant.RobotoBold(mContext));
		how_was_servce.setTypeface(AppConstant.RobotoBold(mContext));
		split_textView.setTypeface(AppConstant.RobotoBold(mContext));
		tip_textView.setTypeface(AppConstant.BaskervilleRegular(mContext));
		total_textview.setTypeface(AppConstant.BaskervilleRegular(mContext));

        
	}


	public void SetUpListener(){
	 	seekBarService.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	    {    		
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }    		
	        public void onStartTrackingTouch(SeekBar seekBar) {

	        }

	        // The slider position is shown directly as the service percent; calculateTip reads the
	        // slider again rather than using this value.
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            percentService.setText(String.valueOf(progress)+" %");
	            
	        	calculateTip();

	        }
	    });

	    seekBarPersons.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	    {    		
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }    		
	        public void onStartTrackingTouch(SeekBar seekBar) {

	        }
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            // Progress 0 is shown as one person; calculateTip divides by the same progress+1,
	            // so label and math agree.
	            personsCount.setText(String.valueOf(progress+1));
	        	
	            calculateTip();

	        }
	    });

	    totalBill.addTextChangedListener(new TextWatcher() {

			
	        public void onTextChanged(CharSequence s, int start, int before, int count) {

	        }

	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	        }


			@Override
			public void afterTextChanged(Editable s) {
	            // Runs after every edit, including deletions, so clearing the field switches the
	            // results back to the placeholder.
	            calculateTip();
				
			}
	    });
	    changeCurrency.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {


			  AlertDialog.Builder builder = new AlertDialog.Builder(
						  mContext);

				builder.setTitle(mContext.getString(R.string.choose_country));
				// Shows a sorted copy; the chosen name is looked up in the unsorted countries
				// array, whose positions index currencySymbols and tip.
				final String[] countries = AppConstant.countries.clone();
				Arrays.sort(countries);

				builder.setSingleChoiceItems(
						countries,selectedItem,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {

								dialog.dismiss();
								// Maps the sorted position back to the original array; if the
								// chosen name sits at index 3 of AppConstant.countries, index 3
								// picks both its currency symbol and its tip percent.
								int country = Arrays.asList(AppConstant.countries).indexOf(countries[item]);
								currencySymbol.setText(AppConstant.currencySymbols[country]);
								tip=Float.valueOf(AppConstant.tip[country]);
                               // Keeps the sorted position so the dialog reopens with this country
                               // checked.
                               selectedItem=item;


								calculateTip();

							}
						});

				builder.show();

		}
	});

	}
	private void calculateTip(){
		String billValue=totalBill.getText().toString();
		// An empty bill, or one of only a point or a sign, shows the placeholder instead of amounts.
		if(!billValue.matches("[-.]*")){
			Float bill=Float.valueOf(billValue);

			// Service below 50% gets no tip, 50-69% gets a proportional share
			Float tipRatio=tip ;
			// Example with tip 10: service 40 gives 0, service 60 gives 10/100*60 = 6, and service
			// 70 or more keeps the full 10.
			if(seekBarService.getProgress()<50)
				tipRatio=Float.valueOf(0);
			else if(seekBarService.getProgress()>=50&&seekBarService.getProgress()<70)
				tipRatio=(tipRatio/100)*seekBarService.getProgress();


			// Bill 50 at ratio 6 gives 50/100*6 = 3.
			Float calculatedTip=(bill/100)*tipRatio;

			// With the persons slider at 1 (two people), a tip of 3 becomes 1.50 each.
			Float perpersonTip=calculatedTip/(seekBarPersons.getProgress()+1);

			Float calculatedBill=bill+calculatedTip;

			// Continuing the example, 50 + 3 = 53 split two ways gives 26.50 per person.
			Float perPersonBill=calculatedBill/(seekBarPersons.getProgress()+1);
			// String.format uses the default locale, so the decimal separator can be a comma on
			// some devices.
			tip_calculated.setText(String.format("%.2f", perpersonTip));
			total_calculated.setText(String.format("%.2f",perPersonBill));
		}else {
			tip_calculated.setText("XXX.XX");
			total_calculated.setText("XXX.XX");
		}
	}
	@Override
	public void onStart() {
		// The session opened here is closed in onStop, so one session spans each time the fragment
		// is started and stopped.
		FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mContext, AppConstant.TIPPING_GUIDE);
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mContext);
		super.onStop();
	}
}
