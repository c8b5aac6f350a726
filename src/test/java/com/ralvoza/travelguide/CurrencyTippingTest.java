/*
 * Tests the currency converter and the tipping guide, both opened through WeatherTest.open and
 * read with WeatherTest.text. choose() picks a list-dialog row by its text, and type() focuses a
 * field before setting its text, as a user would. The expected numbers follow from the server's
 * rate and each country's tip rate, traced in the comments below.
 */
package com.ralvoza.travelguide;

import static com.ralvoza.travelguide.WeatherTest.open;
import static com.ralvoza.travelguide.WeatherTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.bratezo.whotels.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTippingTest {

	@Before
	public void setUp() {
		StubServer.start();
		StartApp.wifi();
	}

	/** Clicks the row of that text in the list dialog opened by the button. */
	private static void choose(Activity activity, int button, String row) {
		// Every row whose text matches is clicked, and none is clicked if there is no match;
		// idling the main looper then runs the click's handlers before the caller asserts.
		activity.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter rows = dialog.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i).toString().equals(row)) {
				shadowOf(dialog).clickOnItem(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int field, String amount) {
		EditText input = (EditText) activity.findViewById(field);
		input.requestFocus();
		input.setText(amount);
	}

	@Test
	public void currencyConvertsEitherSideAtTheServiceRateSwapsAndPicks() throws Exception {
		ActivityController<NavigationDrawerActivity> screen = open(R.id.btnCurrencyConverter);
		Activity activity = screen.get();
		// The converter is usable only after the rate has loaded and its loading dialog has
		// closed.
		StartApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		screen.windowFocusChanged(true); // back from the loading dialog

		// The service rate is 0.8 here: 50 in the first field gives 40.0, and 30 in the second
		// gives 30 / 0.8 = 37.5 in the first.
		type(activity, R.id.txtInput1, "50");
		assertEquals("40.0", text(activity, R.id.txtInput2));
		type(activity, R.id.txtInput2, "30");
		assertEquals("37.5", text(activity, R.id.txtInput1));
		// A lone "." is not a number, and the other field is then emptied rather than left with a
		// stale value.
		type(activity, R.id.txtInput2, ".");
		assertEquals("", text(activity, R.id.txtInput1));
		type(activity, R.id.txtInput1, ".");
		assertEquals("", text(activity, R.id.txtInput2));

		// Swapping exchanges the two currencies and inverts the rate, so 40 in the first field now
		// gives 50.0.
		activity.findViewById(R.id.imgSwap).performClick();
		assertEquals("EUR USD", text(activity, R.id.lblCurrencyCode1) + " " + text(activity, R.id.lblCurrencyCode2));
		type(activity, R.id.txtInput1, "40");
		assertEquals("50.0", text(activity, R.id.txtInput2));

		// Euro is already on the other side after the swap, so picking it again only shows a
		// toast.
		choose(activity, R.id.btnChangeCurrency2, "Euro");
		assertEquals(activity.getString(R.string.choose_different_currency), ShadowToast.getTextOfLatestToast());
		choose(activity, R.id.btnChangeCurrency2, "British Pound Sterling");
		assertEquals("British Pound Sterling", text(activity, R.id.lblCurrencyText2));
		// The new rate arrives from the server, and the 40 still in the first field is then
		// converted again, to 37.5 (a rate of 0.9375).
		StartApp.idleUntil(() -> text(activity, R.id.txtInput2).equals("37.5"));
	}

	@Test
	public void tippingGuideSplitsBillAndTipWithTheChosenCountrysRateAndSymbol() throws Exception {
		Activity activity = open(R.id.btnTippingGuide).get();
		((EditText) activity.findViewById(R.id.totalBill_editText)).setText("200");
		((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(3);
		assertEquals("4 5.00 55.00", text(activity, R.id.persons) + " " + text(activity, R.id.tip_calculated) + " "
				+ text(activity, R.id.total_calculated));

		// Saudi Arabia switches the symbol and the rate: 15% of 50 is 7.50, so the total is 57.50.
		choose(activity, R.id.tipping_changecurrency, "Saudi Arabia");
		assertEquals("SAR 7.50 57.50", text(activity, R.id.tipping_currencySymbol) + " "
				+ text(activity, R.id.tip_calculated) + " " + text(activity, R.id.total_calculated));
		((EditText) activity.findViewById(R.id.totalBill_editText)).setText(".");
		// A bill of "." cannot be parsed, and both results show the XXX.XX placeholder.
		assertEquals("XXX.XX XXX.XX", text(activity, R.id.tip_calculated) + " " + text(activity, R.id.total_calculated));
	}

	@Test
	public void noTipBelowHalfServiceAShareFrom50To69AndTheFullTipFrom70() throws Exception {
		Activity activity = open(R.id.btnTippingGuide).get();
		((EditText) activity.findViewById(R.id.totalBill_editText)).setText("100");
		SeekBar service = (SeekBar) activity.findViewById(R.id.seekBar1);
		String tips = "";
		// Each progress replaces the last, so the tips are collected one by one for a bill of 100
		// and one person, whose full tip is 10.00.
		for (int percent : new int[] { 49, 50, 69, 70 }) {
			service.setProgress(percent);
			tips += text(activity, R.id.tip_calculated) + " ";
		}
		// Below 50 there is no tip; from 50 to 69 the tip is that percent of the full tip (69% of
		// 10.00 is 6.90); from 70 on it is the full 10.00.
		assertEquals("0.00 5.00 6.90 10.00 ", tips);
		assertEquals("70 %", text(activity, R.id.percent));
	}
}
