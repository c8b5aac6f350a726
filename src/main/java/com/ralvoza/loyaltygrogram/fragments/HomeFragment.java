/*
 * Hosts the loyalty screens behind a five-tab bottom bar: profile, history, offers, redeem and
 * service. onCreateView tints the action bar with the stored colour and calls settabsLayout. That
 * method marks the first tab, wires each tab's layout, icon and label to onClick, and shows the
 * tab's fragment. Each tap builds a fresh child fragment carrying the same Login and marks its
 * icon and label as selected. Static fields expose the action bar, the bottom bar and the point
 * total, and onDetach clears the library's child fragment manager by reflection.
 */
package com.ralvoza.loyaltygrogram.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.entity.Login;

import java.lang.reflect.Field;

public class HomeFragment extends Fragment implements View.OnClickListener{

	private View view;
	private FragmentManager fragmentManager;
	private Login login;
	/**
	 * Assigned by settabsLayout, so these static fields hold the references from the most recent
	 * call.
	 */
	public static ActionBar actionBar;
	public static LinearLayout bottomeLayout;
	/**
	 * Shared point total that HistoryFragment shows in its header; it starts at 0.
	 */
	public static int points=0;
	
	/**
	 * The icon and label currently marked selected, kept so selectTab can unmark them before
	 * marking the next tab.
	 */
	View previousIcon;
	View previousLabel;
	
	private ActionBar mActionBar;
	private ActionBarActivity mActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivity=(ActionBarActivity)getActivity();
		
		
		view = inflater.inflate(R.layout.tabs_layout,null);	
		
		// Forwarded unchanged to every tab fragment through createFragment.
		login=(Login)getArguments().getSerializable("login");
		
		fragmentManager=null;
		// Fetched on each onCreateView, after onDetach may have reset it.
		fragmentManager=getChildFragmentManager();

		SharedPreferences sp;
		String masterColor;
		
		sp = mActivity.getSharedPreferences("LoyaltyProgram", Context.MODE_PRIVATE);
		masterColor =sp.getString("LP_MasterColor","#d2910c");	
		
		
		mActionBar=mActivity.getSupportActionBar();
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(masterColor)));
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		// A transparent drawable blanks the icon while the up arrow and the home button stay
		// enabled.
		mActionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		mActionBar.setHomeButtonEnabled(true);
		
		settabsLayout(view,0);
		
	
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * The steps run in order: the tab is marked, all fifteen views are wired to this listener, the
	 * tab's fragment is placed, and only then are the static bar references published.
	 */
	private void settabsLayout(View v,int tab){
		
		selectTab(v,tab);
		
		v.findViewById(R.id.profileLayout).setOnClickListener(this);
    	v.findViewById(R.id.profileIcon).setOnClickListener(this);
    	v.findViewById(R.id.ProfileTv).setOnClickListener(this);
    	
    	v.findViewById(R.id.historyLayout).setOnClickListener(this);
    	v.findViewById(R.id.historyIcon).setOnClickListener(this);
    	v.findViewById(R.id.historyTv).setOnClickListener(this);
    	
    	
    	v.findViewById(R.id.offersLayout).setOnClickListener(this);
    	v.findViewById(R.id.offerIcon).setOnClickListener(this);
    	v.findViewById(R.id.offerTv).setOnClickListener(this);
    	
    	
    	v.findViewById(R.id.redeemLayout).setOnClickListener(this);
    	v.findViewById(R.id.redeemIcon).setOnClickListener(this);
    	v.findViewById(R.id.redeemTv).setOnClickListener(this);
    	
    	
    	v.findViewById(R.id.serviceLayout).setOnClickListener(this);
    	v.findViewById(R.id.serviceIcon).setOnClickListener(this);
    	v.findViewById(R.id.serviceTv).setOnClickListener(this);
    	
    	
    
    	createFragment(tab);
    	
    	bottomeLayout = (LinearLayout) v.findViewById(R.id.bottomeLayout);
		actionBar=((ActionBarActivity) getActivity()).getSupportActionBar();
    	
	}
	
	/**
	 * Looks views up in the fragment's own root rather than in v, so whichever of a tab's three
	 * views was tapped, the same icon and label are marked.
	 */
	private void selectTab(View v,int tab){
		
		// The previous icon and label are always assigned together, so checking one covers both.
		if(previousIcon!=null)
		{
			previousIcon.setSelected(false);
			previousLabel.setSelected(false);		
		}
		
        	// A tab outside 0 to 4 only unmarks the previous views and leaves previousIcon
        	// pointing at them.
        	if(tab==0){
        	
        		view.findViewById(R.id.profileIcon).setSelected(true);    		
        		view.findViewById(R.id.ProfileTv).setSelected(true);
        		
        		previousIcon=view.findViewById(R.id.profileIcon);
        		previousLabel=view.findViewById(R.id.ProfileTv);
        		
        		
        	}
        	if(tab==1){
            	
        		view.findViewById(R.id.historyIcon).setSelected(true);    		
        		view.findViewById(R.id.historyTv).setSelected(true);
        		
        		previousIcon=view.findViewById(R.id.historyIcon);
        		previousLabel=view.findViewById(R.id.historyTv);
        		
        		
        	}
        	if(tab==2){
            	
        		view.findViewById(R.id.offerIcon).setSelected(true);    		
        		view.findViewById(R.id.offerTv).setSelected(true);
        		
        		previousIcon=view.findViewById(R.id.offerIcon);
        		previousLabel=view.findViewById(R.id.offerTv);
        		
        		
        	}
        	if(tab==3){
            	
        		view.findViewById(R.id.redeemIcon).setSelected(true);    		
        		view.findViewById(R.id.redeemTv).setSelected(true);
        		
        		previousIcon=view.findViewById(R.id.redeemIcon);
        		previousLabel=view.findViewById(R.id.redeemTv);
        		
        		
        	}
        	if(tab==4){
            	
        		view.findViewById(R.id.serviceIcon).setSelected(true);    		
        		view.findViewById(R.id.serviceTv).setSelected(true);
        		
        		previousIcon=view.findViewById(R.id.serviceIcon);
        		previousLabel=view.findViewById(R.id.serviceTv);
        		
        		
        	}
		
	}
	
	/**
	 * Builds a new fragment on every call, so switching tabs never reuses an instance; the login
	 * bundle becomes the new fragment's arguments.
	 */
	private void createFragment(int tab){
		
			Fragment fragment=null;
		
			Bundle bundle=new Bundle();
			bundle.putSerializable("login", login);
    	
			switch (tab) {
				case 0:	
						fragment = new ProfileFragment();
						break;
						
				case 1:	
						fragment = new HistoryFragment();
						break;
						
				case 2:	
						fragment = new OffersFragment();
						break;
						
				case 3:	
						fragment = new RedeemFragment();
						break;
						
				case 4:	
						
						fragment = new ServiceFragment();
						break;
			
				default:
						// An unknown tab returns before any transaction, leaving the current child
						// fragment in place.
						return;
			}
		
	
			fragment.setArguments(bundle);
			// replace swaps out whatever sits in viewContainerLayout without adding to the back
			// stack. commitAllowingStateLoss lets this run even after state has been saved, at the
			// cost of the change being lost on restore.
			fragmentManager.beginTransaction().replace(R.id.viewContainerLayout, fragment).commitAllowingStateLoss();
		
	}
	
	@Override
    public void onDetach() {
        super.onDetach();

        // Reset the child fragment manager so a reattached fragment does not reuse a dead one
        try {
            // If the support library has no field of this name, the lookup throws and the detach
            // fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
	
	@Override
	public void onClick(View v) {
		// Each tab's layout, icon and label share one case. Tapping historyTv, for example, runs
		// createFragment(1), which puts a new HistoryFragment in the container. It then runs
		// selectTab(v,1), which unmarks the previous tab and marks historyIcon and historyTv.
		switch (v.getId()) {
		case R.id.profileLayout:
		case R.id.profileIcon:
		case R.id.ProfileTv:
			
			createFragment(0);
			selectTab(v,0);
			break;

		case R.id.historyLayout:
		case R.id.historyIcon:
		case R.id.historyTv:
			
			createFragment(1);
			selectTab(v,1);
			break;
		case R.id.offersLayout:
		case R.id.offerIcon:
		case R.id.offerTv:
			
			createFragment(2);
			selectTab(v,2);
			break;
			
		case R.id.redeemLayout:
		case R.id.redeemIcon:
		case R.id.redeemTv:
			
			createFragment(3);
			selectTab(v,3);
			break;
			
		case R.id.serviceLayout:
		case R.id.serviceIcon:
		case R.id.serviceTv:
			
			createFragment(4);
			selectTab(v,4);
			break;
		}
		
	}

}
