/*
 * Displays one voucher from values passed in the launching intent: its number, its worth with
 * currency, and a date. Two fixed paragraphs rendered from HTML follow, and the second carries a
 * tappable link.
 */
package com.ralvoza.loyaltygrogram;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bratezo.whotels.R;

public class VoucherActivity extends ActionBarActivity {

	ActionBarActivity mActivity;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voucher_layout);
		getSupportActionBar().hide();		
		mActivity = this;		
		mContext= this;
		
		// The extras are read under the keys "number", "worth", "cur" and "data"; the date comes
		// from "data", so callers must use that key.
		String voucherNo=getIntent().getStringExtra("number");
		// A missing worth shows as 0.
		int worth=getIntent().getIntExtra("worth", 0);
		String cur=getIntent().getStringExtra("cur");
		String date=getIntent().getStringExtra("data");
		
		TextView tvNumber,tvWorth,tvExpDate;
		tvNumber = (TextView) findViewById(R.id.voucherNumberTv);
		tvWorth = (TextView) findViewById(R.id.worthTv);
		tvExpDate = (TextView) findViewById(R.id.expDate);
		
		tvNumber.setText(voucherNo);
		// Worth 50 with cur "EUR" shows "50 EUR"; a missing cur is concatenated as the text
		// "null".
		tvWorth.setText(worth + " " + cur);
		tvExpDate.setText(date);
		
		TextView tvInfo,tvInfo2;
		tvInfo = (TextView) findViewById(R.id.voucherInfoTv);
		tvInfo2= (TextView) findViewById(R.id.voucherInfoTv2);
		String text1="This voucher is usable towards your stay at a Ralvoza member hotel. The Voucher is transferable but cannot be exchanged for cash.";
		String text2=" Simply have your voucher number with you at check-in or present this voucher. For complete programme details please <a href=\"http://www.loyalty-portal.example/portal/agb.cfm\">click here</a>";
		// LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; only the
		// second paragraph contains one.
		tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
		tvInfo.setText(Html.fromHtml(text1));
		tvInfo2.setMovementMethod(LinkMovementMethod.getInstance());
		tvInfo2.setText(Html.fromHtml(text2));
	
		
	}
	
}
