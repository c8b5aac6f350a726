/*
 * Converts an amount between two currencies, starting with USD to EUR and using the currency list
 * read from the local database. CurrencyLoader fetches the rate for one unit of the "from"
 * currency into currencyAgainstOne. It runs on every resume and after either currency changes, but
 * only while online. The two amount fields convert through that shared rate: forward from the
 * "from" field, and by the reciprocal from the "to" field. The swap image exchanges the currencies
 * and inverts the rate without a new fetch. Each text watcher acts only while its own field has
 * focus, so writing into one field does not trigger the other watcher.
 */
package com.ralvoza.travelguide;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.CurrenciesDBHelper;
import com.ralvoza.travelguide.entities.Currency;
import com.ralvoza.travelguide.services.CurrencyService;

import java.util.ArrayList;
import java.util.List;

public class CurrencyFragment extends Fragment {
	Button changeToCurrencyButton;
	Button changefromCurrecnyButton;
	TextView lblfromCurrencyCode;
	TextView lblfromCurrencyTitle;
	TextView lblToCurrencyCode;
	TextView lblToCurrencyTitle;
	TextView lblToSymbol;
	TextView lblfromSymbol;

	EditText fromCurrenyEditText;
	EditText toCurrenyEditText;

	Context mContext;
	List<Currency> currencies;
	/**
	 * Units of toCurrency per one fromCurrency, null until the first fetch. A value of 0.9 turns
	 * 100 in the "from" field into 90.0 in the "to" field.
	 */
	public Float currencyAgainstOne;
	public Float convertedValue;
	CurrencyLoader loader;
	ImageView imgSwap;

	/**
	 * Titles in the same order as currencies, so a dialog index maps straight to
	 * currencies.get(item).
	 */
	String[] currenciesItems;

	/**
	 * These two objects are never replaced after onCreateView. Swaps and picks overwrite their
	 * fields in place.
	 */
	Currency fromCurrency;
	Currency toCurrency;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.currency_fragment, container, false);
		mContext = getActivity();
		fromCurrency = new Currency("United States Dollar", "USD", "$", "10");
		toCurrency = new Currency("Euro", "EUR", "\u00db", "10");
		fromCurrency.Code = "USD";
		toCurrency.Code = "EUR";

		if (currencies == null)
			currencies = new ArrayList<Currency>();

		// Read on the main thread each time the view is created.
		currencies = CurrenciesDBHelper.loadCurrenciesData(mContext.getContentResolver(), null, null);
		currenciesItems = new String[currencies.size()];
		for (int i = 0; i < currencies.size(); i++) {
			currenciesItems[i] = currencies.get(i).Title;
		}

		lblfromCurrencyCode = (TextView) rootView.findViewById(R.id.lblCurrencyCode1);
		lblfromCurrencyTitle = (TextView) rootView.findViewById(R.id.lblCurrencyText1);
		lblfromSymbol = (TextView) rootView.findViewById(R.id.lblSymbol1);
		lblToSymbol = (TextView) rootView.findViewById(R.id.lblSymbol2);
		lblToCurrencyCode = (TextView) rootView.findViewById(R.id.lblCurrencyCode2);
		lblToCurrencyTitle = (TextView) rootView.findViewById(R.id.lblCurrencyText2);
		toCurrenyEditText = (EditText) rootView.findViewById(R.id.txtInput2);
		fromCurrenyEditText = (EditText) rootView.findViewById(R.id.txtInput1);
		imgSwap = (ImageView) rootView.findViewById(R.id.imgSwap);
		
		changefromCurrecnyButton = (Button) rootView.findViewById(R.id.btnChangeCurrency1);
		changeToCurrencyButton = (Button) rootView.findViewById(R.id.btnChangeCurrency2);
		// These calls need the views found above. Each one only installs typefaces or listeners.
		setFonts();
		setSwipButtonAction();
		setChangeCurrencyActions();
		setFromCurrencyActions();
		setTocurrecnyActions();

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Offline, the previous rate, or null, stays in use.
		if(AppConstant.checkInternetConnection(mContext)) {
			CurrencyLoader loader = new CurrencyLoader(mContext);
			loader.execute();
		}
	}
	
	@Override
	public void onStart() {
		FlurryAgent.onStartSession(mContext, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mContext, AppConstant.CURRENCY);
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mContext);
		super.onStop();
	}

	private void setSwipButtonAction() {
		imgSwap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The labels are swapped first, straight from the two objects. The objects are
				// then swapped field by field through temp, because both are updated in place.
				lblfromSymbol.setText(toCurrency.Symbol);
				lblfromCurrencyCode.setText(toCurrency.Code);
				lblfromCurrencyTitle.setText(toCurrency.Title);

				lblToSymbol.setText(fromCurrency.Symbol);
				lblToCurrencyCode.setText(fromCurrency.Code);
				lblToCurrencyTitle.setText(fromCurrency.Title);
				Currency temp = new Currency();
				// Inverting keeps conversion correct after the swap without going online. For
				// example, a rate of 0.9 USD to EUR becomes about 1.111 EUR to USD.
				if(currencyAgainstOne != null) {
					currencyAgainstOne = 1/currencyAgainstOne;
				}
				temp.Symbol = fromCurrency.Symbol;
				temp.Code = fromCurrency.Code;
				temp.Title = fromCurrency.Title;
				
				// Both amounts are cleared because the old figures belong to the other direction.
				fromCurrenyEditText.setText("");
				toCurrenyEditText.setText("");
				
				fromCurrency.Code = toCurrency.Code;
				fromCurrency.Title = toCurrency.Title;
				fromCurrency.Symbol = toCurrency.Symbol;
				
				toCurrency.Code = temp.Code;
				toCurrency.Symbol = temp.Symbol;
				toCurrency.Title = temp.Title;
			}
		});
	}

	private void setFonts() {
		lblfromCurrencyCode.setTypeface(AppConstant.RobotoBold(mContext));
		lblfromCurrencyTitle.setTypeface(AppConstant.RobotoRegular(mContext));
		lblfromSymbol.setTypeface(AppConstant.BaskervilleRegular(mContext));
		lblToCurrencyCode.setTypeface(AppConstant.RobotoBold(mContext));
		lblToCurrencyTitle.setTypeface(AppConstant.RobotoRegular(mContext));
		lblToSymbol.setTypeface(AppConstant.BaskervilleRegular(mContext));
		changeToCurrencyButton.setTypeface(AppConstant.RobotoBold(mContext));
		toCurrenyEditText.setTypeface(AppConstant.RobotoBold(mContext));
		fromCurrenyEditText.setTypeface(AppConstant.RobotoBold(mContext));
		changefromCurrecnyButton.setTypeface(AppConstant.RobotoBold(mContext));
		// Below Honeycomb, the symbols and inputs get fixed text sizes.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			lblToSymbol.setTextSize(20);
			lblfromSymbol.setTextSize(20);
			toCurrenyEditText.setTextSize(30);
			fromCurrenyEditText.setTextSize(30);
		}
	}

	private void setChangeCurrencyActions() {
		changefromCurrecnyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder currencyListBuilder = new AlertDialog.Builder(mContext);
				currencyListBuilder.setTitle(mContext.getString(R.string.choose_currency));
				// -1 opens the list with no item checked.
				currencyListBuilder.setSingleChoiceItems(currenciesItems, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						// Choosing the currency already shown on the other side only shows a toast
						// and changes nothing.
						if (currencies.get(item).Code.equals(toCurrency.Code)) {
							Toast.makeText(mContext, mContext.getString(R.string.choose_different_currency),
									Toast.LENGTH_LONG).show();
						} else if (fromCurrency.Code != currencies.get(item).Code) {
							// The new currency is copied into the existing object and its labels,
							// and a new rate is fetched only when online.
							fromCurrency.Code = currencies.get(item).Code;
							fromCurrency.Title = currencies.get(item).Title;
							fromCurrency.Symbol = currencies.get(item).Symbol;
							lblfromCurrencyCode.setText(currencies.get(item).Code);
							lblfromCurrencyTitle.setText(currencies.get(item).Title);
							lblfromSymbol.setText(currencies.get(item).Symbol);
							if (AppConstant.checkInternetConnection(mContext)) {
								CurrencyLoader loader = new CurrencyLoader(mContext);
								loader.execute();
								}
						}
					}
				});
				currencyListBuilder.show();

			}
		});

		changeToCurrencyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder currencyListBuilder = new AlertDialog.Builder(mContext);
				currencyListBuilder.setTitle(mContext.getString(R.string.choose_currency));
				currencyListBuilder.setSingleChoiceItems(currenciesItems, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
						// Mirrors the "from" picker: it refuses the current "from" currency and
						// otherwise updates toCurrency and fetches a rate.
						if (currencies.get(item).Code.equals(fromCurrency.Code)) {
							Toast.makeText(mContext, mContext.getString(R.string.choose_different_currency),
									Toast.LENGTH_LONG).show();
						} else if (toCurrency.Code != currencies.get(item).Code) {
							toCurrency.Code = currencies.get(item).Code;
							toCurrency.Title = currencies.get(item).Title;
							toCurrency.Symbol = currencies.get(item).Symbol;
							lblToCurrencyCode.setText(currencies.get(item).Code);
							lblToCurrencyTitle.setText(currencies.get(item).Title);
							lblToSymbol.setText(currencies.get(item).Symbol);
							if (AppConstant.checkInternetConnection(mContext)) {
								CurrencyLoader loader = new CurrencyLoader(mContext);
								loader.execute();
								}
						}
					}
				});
				currencyListBuilder.show();
			}
		});
	}


	private void setFromCurrencyActions() {
		this.fromCurrenyEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The focus checks stop the setText on the other, unfocused field from triggering
				// that field's watcher and writing back here.
				if (fromCurrenyEditText.hasWindowFocus() && fromCurrenyEditText.hasFocus() && s != null) {
					String amount = s.toString();
					// An amount of only a point or a sign is not a number yet and counts as empty.
					if(amount.matches("[-.]*")) {
						toCurrenyEditText.setText("");
					} else if (currencyAgainstOne != null) {
						// With a rate of 0.9, typing 12.5 shows 11.25 in the "to" field.
						Float value = currencyAgainstOne * Float.valueOf(amount);
						toCurrenyEditText.setText(String.valueOf(value));
					}
				}
			}
		});
	}

	private void setTocurrecnyActions() {
		toCurrenyEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (toCurrenyEditText.hasWindowFocus() && toCurrenyEditText.hasFocus() && s != null) {
					String amount = s.toString();
					if(amount.matches("[-.]*")) {
						fromCurrenyEditText.setText("");
					} else if (currencyAgainstOne != null && currencyAgainstOne != 0) {
						Float reverseValue = 1/currencyAgainstOne;
						Float value = reverseValue * Float.valueOf(amount);
						fromCurrenyEditText.setText(String.valueOf(value));
					}
				}
			}
		});
	}

	public class CurrencyLoader extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog dlg;
		protected Context applicationContext;

		public CurrencyLoader(Context context) {
			this.applicationContext = context;
		}

		protected void onPreExecute() {
			// The dialog is shown on the context given to the constructor.
			dlg = ProgressDialog.show(this.applicationContext, mContext.getString(R.string.loading), mContext.getString(R.string.loading));
		};

		@Override
		protected Boolean doInBackground(Void... arg) {
			// Fills the format with an amount of "1" and both codes as they are when the task runs
			// in the background.
			String url = String.format(AppConstant.URL_CURRENCY_CONVERTER, "1", fromCurrency.Code, toCurrency.Code);
			// The fetched rate goes straight into the fragment's shared field, so both text
			// watchers use it from now on.
			currencyAgainstOne = CurrencyService.getCurrencyValueAgainstOne(applicationContext, url);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// After a fetch, the "to" amount is recomputed from the current "from" text,
				// unless that text is empty or only signs and points.
				if(!fromCurrenyEditText.getText().toString().matches("[-.]*")) {
					Float value = currencyAgainstOne * Float.valueOf(fromCurrenyEditText.getText().toString());
					toCurrenyEditText.setText(value.toString());
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.unable_load_image), Toast.LENGTH_LONG).show();
			}
			if (dlg != null) {
				dlg.hide();
				dlg.dismiss();
			}
		}
	}
}
