/*
 * Lists three rows, privacy policy, terms and conditions and about us, each of which opens
 * AboutUsDetailActivity with a "text" extra naming the page to show. The row labels get a
 * Baskerville typeface from AppConstant. Each time the fragment starts, a Flurry session opens and
 * an ABOUT_US event is logged, and the session is ended in onStop. mActivity is captured in
 * onCreateView, which the fragment lifecycle runs before onStart and onStop use it.
 */
package com.ralvoza.travelguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

public class AboutUsFragment extends Fragment{
	private FragmentActivity mActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView= inflater.inflate(R.layout.aboutus_fragment, container, false);
		// mActivity is stored here because setTextFont and the Flurry calls in onStart and onStop
		// read it. onCreateView runs before onStart, so it is set by the time those methods use
		// it.
		mActivity=getActivity();
		
		
		RelativeLayout policyRow=(RelativeLayout)rootView.findViewById(R.id.policyRow);
		policyRow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(),AboutUsDetailActivity.class);
				mIntent.putExtra("text","privacy_policy");
				startActivity(mIntent);
			}
		});
		
		RelativeLayout termsConditionsRow=(RelativeLayout)rootView.findViewById(R.id.termConditionsRow);
		termsConditionsRow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(),AboutUsDetailActivity.class);
				mIntent.putExtra("text","terms_conditions");
				startActivity(mIntent);
			}
		});
		
		RelativeLayout aboutUsRow=(RelativeLayout)rootView.findViewById(R.id.aboutUsRow);
		aboutUsRow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(),AboutUsDetailActivity.class);
				// "aboutus" is not one of the values AboutUsDetailActivity checks for, so it
				// reaches that activity's default branch, which shows the about-us text.
				mIntent.putExtra("text","aboutus");
				startActivity(mIntent);
			}
		});
		setTextFont(rootView);
		return rootView;
	}
	/**
	 * setTextFont must be given the inflated root view, because the three TextViews are looked up
	 * inside it. It also depends on mActivity already being set for the typeface calls.
	 */
	public void setTextFont(View v){
		TextView privacy=(TextView)v.findViewById(R.id.privacyTextView);
		TextView termsConditions=(TextView)v.findViewById(R.id.termsConditionsTextView);
		TextView aboutus=(TextView)v.findViewById(R.id.aboutUsTextView);
		
		privacy.setTypeface(AppConstant.BaskervilleRegular(mActivity));
		termsConditions.setTypeface(AppConstant.BaskervilleRegular(mActivity));
		aboutus.setTypeface(AppConstant.BaskervilleRegular(mActivity));
	}
	@Override
	public void onStart() {
		// The session opened here is closed in onStop with the same activity. A Flurry event is
		// logged each time the fragment becomes visible, not only the first time.
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.ABOUT_US);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}
		
	
}
