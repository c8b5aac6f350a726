/*
 * Robolectric tests drive the loyalty screens against a stub server started before each test: the
 * intro pages, login, forgotten password, and each tab of the member home (profile, history,
 * offers, redeem and service), both online and offline. Helpers build activities, click views,
 * idle the main looper and read texts, so each assertion is on what the user would see or on the
 * intent started next. Login state lives in the login.obj profile and the LP_Login preference,
 * which several tests read, overwrite or expect to be cleared.
 */
package com.ralvoza.loyaltygrogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bratezo.whotels.R;
import com.org.utilities.Utils;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.travelguide.MainMenuActivity;
import com.ralvoza.travelguide.NavigationDrawerActivity;
import com.ralvoza.travelguide.DeviceLocation;
import com.ralvoza.travelguide.WebViewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

	@Before
	public void setUp() {
		// Every test starts from these two calls; a test that needs no connection calls offline()
		// afterwards.
		StubServer.start();
		StartApp.wifi();
	}

	/**
	 * A fresh login screen each time. It returns right after the click, so callers either wait for
	 * a toast or take the next started intent.
	 */
	private static LPLoginActivity logIn(String user, String password) {
		LPLoginActivity login = Robolectric.buildActivity(LPLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUsername)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogInLoginPage).performClick();
		return login;
	}

	/** Anna logs in; her member home shows the profile tab once it has loaded. */
	private static NavigationDrawerActivity home() throws Exception {
		// The login must start the member home; its intent is then opened and awaited.
		Intent next = StartApp.nextStarted(logIn("anna.berg", "sunrise7"));
		return open(next);
	}

	/**
	 * Waits until the header points show text or the activity finishes, so callers can check both
	 * a loaded home and one closed on an ended session.
	 */
	private static NavigationDrawerActivity open(Intent intent) throws Exception {
		NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup().get();
		StartApp.idleUntil(() -> home.isFinishing() || text(home, R.id.tvHeaderPoints).length() > 0);
		return home;
	}

	/**
	 * The looper is idled after the click so the tab's posted work runs before any assertion.
	 * Returning home allows chaining, as in tab(home(), R.id.historyLayout).
	 */
	private static NavigationDrawerActivity tab(NavigationDrawerActivity home, int tab) {
		home.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * Searches the whole window's decor view, so the id can be anywhere on screen.
	 */
	private static String text(Activity activity, int id) {
		return texts(activity.getWindow().getDecorView(), id);
	}

	/** The texts of the views with these ids inside view, joined by "|". */
	private static String texts(View view, int... ids) {
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			texts.append(texts.length() > 0 ? "|" : "").append(((TextView) view.findViewById(id)).getText());
		}
		return texts.toString();
	}

	/** The page a button opens in WebViewActivity: "title URL". */
	private static String page(Activity activity, int button) throws Exception {
		activity.findViewById(button).performClick();
		Intent page = StartApp.nextStarted(activity);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		return page.getStringExtra("title") + " " + page.getStringExtra("URL");
	}

	/** The claims of the token a web page URL carries as "data". */
	private static String claims(String url) {
		// The data parameter holds a dot-separated token whose second segment is URL-safe Base64
		// JSON. For example, data=h.p.s decodes p. A URL without "&data=" throws.
		return new String(Base64.getUrlDecoder().decode(url.split("&data=")[1].split("\\.")[1]));
	}

	/**
	 * Expected addresses are written with the real host and path and compared in the form that the
	 * stub server's local() gives.
	 */
	private static String url(String hostAndPath) {
		return StubServer.start().local("https://" + hostAndPath);
	}

	private static void offline(Activity activity) {
		// A null active network makes the app's ConnectivityManager report no connection from here
		// on.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void theLoyaltyButtonShowsTheIntroPagesWhichLeadToRegistrationAndLogin() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ArrayList<View> buttons = new ArrayList<>();
		// The first view whose text matches "Loyalty Program" is taken as the button.
		menu.getWindow().getDecorView().findViewsWithText(buttons, "Loyalty Program", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		Intent next = StartApp.nextStarted(menu);
		assertEquals(LPStartActivity.class.getName(), next.getComponent().getClassName());

		LPStartActivity start = Robolectric.buildActivity(LPStartActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) start.findViewById(R.id.vpIntroduction);
		assertEquals(3, pager.getAdapter().getCount());
		List<String> headings = new ArrayList<>();
		for (int page = 0; page < 3; page++) {
			// Each page is selected and the looper idled so its fragment has a view.
			// instantiateItem then hands back that fragment, whose heading is read.
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			View shown = ((LPStartActivity.IntroFragment) pager.getAdapter().instantiateItem(pager, page)).getView();
			headings.add(texts(shown, R.id.intro_fragment_heading));
		}
		assertEquals(Arrays.asList(start.getString(R.string.page1_heading), start.getString(R.string.page2_heading),
				start.getString(R.string.page3_heading)), headings);

		start.findViewById(R.id.btnRegister).performClick();
		Intent register = StartApp.nextStarted(start);
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, register).setup().get();
		assertEquals(url("www.loyalty.example/app.cfm?view=register&ver=1&lang=EN"),
				shadowOf((WebView) registration.findViewById(R.id.webViewRegistration)).getLastLoadedUrl());
		// Registration leaves the intro open behind it, while Login below finishes it.
		assertFalse(start.isFinishing());

		start.findViewById(R.id.btnLogin).performClick();
		assertEquals(LPLoginActivity.class.getName(), StartApp.nextStarted(start).getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void aMemberLogsInWhileAWrongPasswordOrAnEmptyFieldKeepsTheUserOut() throws Exception {
		// A wrong password and an empty one must both give the same toast, start nothing and save
		// no profile.
		for (String password : new String[] { "sunset", "" }) {
			int toasts = ShadowToast.shownToastCount();
			LPLoginActivity login = logIn("anna.berg", password);
			// The toast count from before the attempt tells a new toast apart from one left over
			// from the earlier loop pass.
			StartApp.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("Error: Please fill in your login information correctly!", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getNextStartedActivity());
			assertNull(Utils.readProfile("login.obj"));
		}

		LPLoginActivity login = logIn("anna.berg", "sunrise7");
		Intent next = StartApp.nextStarted(login);
		assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("LoyaltyProgram", next.getStringExtra("source"));
		assertEquals(0, next.getIntExtra("item", -1));
		assertTrue(login.isFinishing());
		assertEquals("100234", ((Login) Utils.readProfile("login.obj")).data.memberNo);
		assertTrue(login.getSharedPreferences("LoyaltyProgram", 0).getString("LP_Login", "").contains("\"memberNo\":\"100234\""));

		// offline, only the credentials of the cached login open it
		offline(login);
		// The next started activity is checked right away without idling, so an offline login must
		// decide without waiting on any request.
		assertNull(shadowOf(logIn("anna.berg", "sunset")).getNextStartedActivity());
		assertNull(shadowOf(logIn("tom.lind", "harbour42")).getNextStartedActivity());
		assertEquals(NavigationDrawerActivity.class.getName(),
				shadowOf(logIn("anna.berg", "sunrise7")).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordSendsTheUserNameAndShowsSuccessOrTheIncorrectMessage() throws Exception {
		LPLoginActivity login = Robolectric.buildActivity(LPLoginActivity.class).setup().get();
		login.findViewById(R.id.btnForgotPassword).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialogEditTextName)).setText("nobody");
		dialog.findViewById(R.id.dialogBtnOK).performClick();
		StartApp.idleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Username is incorrect. Please try again.", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.dialogEditTextName)).setText("anna.berg");
		dialog.findViewById(R.id.dialogBtnOK).performClick();
		StartApp.idleUntil(() -> "Success".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// The count is still 1 after success, so the success path shows a dialog and no toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void theProfileTabShowsTheCardWhichFlipsKeepsItOfflineAndEditsItOnTheWeb() throws Exception {
		NavigationDrawerActivity home = home();
		assertEquals("ANNA BERG|GOLD|100234", texts(home.findViewById(R.id.viewFlipper), R.id.userNameA, R.id.cardType, R.id.cardNumber));
		assertEquals("12450 points", text(home, R.id.tvHeaderPoints));
		ListView details = (ListView) home.findViewById(R.id.lvDetail);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < details.getAdapter().getCount(); i++) {
			rows.add(texts(details.getAdapter().getView(i, null, details), R.id.tvHeading, R.id.tvDeatilDescription));
		}
		assertEquals(Arrays.asList("Name|Anna Berg", "Email|anna.berg@mail.example", "Account|gold-100234", "Peak Code|4711"), rows);
		// The QR code and card images load after the texts, so the test waits for both drawables.
		StartApp.idleUntil(() -> ((ImageView) home.findViewById(R.id.qrImageView)).getDrawable() != null
				&& ((ImageView) home.findViewById(R.id.cardTopImageA)).getDrawable() != null);

		ViewFlipper card = (ViewFlipper) home.findViewById(R.id.viewFlipper);
		// The card starts on child 1. Flipping right shows child 0 and swaps which flip button is
		// visible; 200 ms of looper time lets the flip finish.
		assertEquals(1, card.getDisplayedChild());
		home.findViewById(R.id.imageButtonFlipRight).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0, card.getDisplayedChild());
		assertEquals(View.GONE, home.findViewById(R.id.imageButtonFlipRight).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageButtonFlipLeft).getVisibility());

		shadowOf(home).clickMenuItem(R.id.menu_edit_profile);
		Intent edit = StartApp.nextStarted(home);
		assertEquals("Edit Profile", edit.getStringExtra("title"));
		assertTrue(edit.getStringExtra("URL").startsWith(url("www.loyalty.example/app.cfm?view=profileEdit&ver=1&lang=EN&data=")));
		// The token's claims must carry the member number as username and a securityToken.
		assertTrue(claims(edit.getStringExtra("URL")).startsWith("{\"username\":\"100234\",\"securityToken\":\""));

		// offline, the card comes from what the last visit kept
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Reopening from the same intent while offline must still show the card and the
		// no-connection bar.
		NavigationDrawerActivity offline = open(home.getIntent());
		assertEquals("ANNA BERG|GOLD|100234", texts(offline.findViewById(R.id.viewFlipper), R.id.userNameA, R.id.cardType, R.id.cardNumber));
		assertEquals(View.VISIBLE, offline.findViewById(R.id.profileInternetBar).getVisibility());
	}

	@Test
	public void offlineBeforeTheProfileOrAnyListWasCachedTheTabsOpenAndLeaveNoProgressDialogOpen() throws Exception {
		// The network goes away only after login, so no profile or list was ever fetched or kept.
		LPLoginActivity login = logIn("anna.berg", "sunrise7");
		Intent next = StartApp.nextStarted(login);
		offline(login);
		NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
		assertFalse(tab(home, R.id.historyLayout).isFinishing());
		// Opening the tab offline must not leave a progress dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf((WebView) tab(home, R.id.offersLayout).findViewById(R.id.webViewOffers)).getLastLoadedUrl().contains("view=offers"));
		tab(home, R.id.redeemLayout);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, home.findViewById(R.id.redeemInternetBar).getVisibility());
	}

	@Test
	public void theHistoryTabShowsOneRowPerEntryTypeAndOpensTheHistoryPage() throws Exception {
		NavigationDrawerActivity home = tab(home(), R.id.historyLayout);
		ListView list = (ListView) home.findViewById(R.id.listViewHistory);
		StartApp.idleUntil(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list), R.id.tvOffersPoints, R.id.tvOfferType, R.id.tvTitle,
					R.id.tvDescription, R.id.tvReservationNum));
		}
		// An entry missing a type or title shows that column empty rather than dropping the row;
		// each entry type fills its own last column.
		assertEquals(Arrays.asList("1200|STAY|Grandstay Vienna|2026-09-01 - 2026-09-04|Reservation Number R-88231",
				"500|Bonus Points|Grandstay Vienna|2026-09-04|", "-2000|VOUCHER|Grandstay Berlin purchased|2026-10-02|Voucher Number V-5531",
				"300||Grandstay Munich|2026-10-20|", "100|Profile Action||2026-11-01|"), rows);

		// The page URL carries a token whose claims start with the member number.
		String page = page(home, R.id.btnViewMore1);
		assertTrue(page.startsWith("History " + url("www.loyalty.example/app.cfm?view=history&ver=1&lang=EN&data=")));
		assertTrue(claims(page).startsWith("{\"username\":\"100234\""));
	}

	@Test
	public void theOffersTabShowsTheMembersOffersPage() throws Exception {
		NavigationDrawerActivity home = tab(home(), R.id.offersLayout);
		String offers = shadowOf((WebView) home.findViewById(R.id.webViewOffers)).getLastLoadedUrl();
		assertTrue(offers.startsWith(url("www.loyalty.example/app.cfm?view=offers&ver=1&lang=EN&data=")));
		Login login = (Login) Utils.readProfile("login.obj");
		// The token's securityToken must equal the one saved in login.obj.
		assertTrue(claims(offers).startsWith("{\"username\":\"100234\",\"securityToken\":\"" + login.data.securityToken + "\""));
		assertEquals("12450 points", text(home, R.id.tvHeaderPoints));
	}

	@Test
	public void theRedeemTabListsTheOpenVouchersWhichOpenOneByOne() throws Exception {
		NavigationDrawerActivity home = tab(home(), R.id.redeemLayout);
		ViewGroup vouchers = (ViewGroup) home.findViewById(R.id.openVoucherLayout);
		StartApp.idleUntil(() -> vouchers.getChildCount() > 0);
		// Two open vouchers are listed; the second is checked field by field and then opened.
		assertEquals(2, vouchers.getChildCount());
		assertEquals("Voucher No: V-5602|Amount: 25 EUR", texts(vouchers.getChildAt(1), R.id.voucherNumTv, R.id.ammountTv));
		assertEquals(View.VISIBLE, home.findViewById(R.id.redeemHeading).getVisibility());

		vouchers.getChildAt(1).findViewById(R.id.viewVoucherTv).performClick();
		Intent open = StartApp.nextStarted(home);
		VoucherActivity voucher = Robolectric.buildActivity(VoucherActivity.class, open).setup().get();
		assertEquals("V-5602|25 EUR|2027-11-15", texts(voucher.getWindow().getDecorView(), R.id.voucherNumberTv, R.id.worthTv, R.id.expDate));

		assertTrue(page(home, R.id.btnViewAll).startsWith("Vouchers " + url("www.loyalty.example/app.cfm?view=vouchers&ver=1&lang=EN&data=")));

		// the vouchers arrive after the user has moved on to the history tab
		home.getSharedPreferences("LoyaltyProgram", 0).edit().remove("LP_SyncTime_redeem").commit();
		home.findViewById(R.id.redeemLayout).performClick();
		tab(home, R.id.historyLayout);
		StartApp.idleUntil(() -> !Utils.getCurrSyncTime(home, "redeem").isEmpty());
	}

	@Test
	public void withNoAnswerToTheProfileOrVoucherRequestTheMemberHomeClosesAsOnAnEndedSession() throws Exception {
		String service = Utils.BASE_URL;
		try {
			NavigationDrawerActivity home = home();
			// BASE_URL is static, so pointing it at an address the stub does not serve makes every
			// later request of the app get no answer.
			Utils.BASE_URL = url("www.loyalty.example/no-such-service");
			tab(home, R.id.redeemLayout);
			StartApp.idleUntil(home::isFinishing);

			Utils.BASE_URL = service;
			// The login itself needs the working service; the service breaks only before the home
			// opens.
			Intent next = StartApp.nextStarted(logIn("anna.berg", "sunrise7"));
			Utils.BASE_URL = url("www.loyalty.example/no-such-service");
			assertTrue(open(next).isFinishing());
			assertNull(Utils.readProfile("login.obj"));
		} finally {
			// Restored in finally so the broken address cannot leak into other tests.
			Utils.BASE_URL = service;
		}
	}

	@Test
	@Config(shadows = DeviceLocation.class)
	public void theServiceTabDialsTheNumberOfTheDevicesCountryAndOpensItsPages() throws Exception {
		// The shadowed location puts the device in Canada, so Call Us must dial that country's
		// number.
		DeviceLocation.at(45.42, -75.69, "Ottawa", "Canada");

		NavigationDrawerActivity home = tab(home(), R.id.serviceLayout);
		home.findViewById(R.id.btnCallUs).performClick();
		Intent dial = StartApp.nextStarted(home);
		assertEquals(Intent.ACTION_DIAL + " tel:18005550103", dial.getAction() + " " + dial.getData());

		assertTrue(page(home, R.id.btnEmailUs).startsWith("Email Us " + url("www.loyalty.example/app.cfm?view=contact&ver=1&lang=EN&data=")));
		assertEquals("About Peakpoints http://benefits.example/", page(home, R.id.btnAboutPeakpoints));
		// Each button's page is checked by its title and exact URL.
		assertEquals("Your reservations at Grandstay Hotels https://www.booking.example/tb3/mobile/index.cfm?bf=mBookyourRoom&plprun=1&_=1397045672266",
				page(home, R.id.btnVisitOurEShop));

		// the tab listens for locations only while it is shown
		LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		tab(home, R.id.profileLayout);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void afterLogoutDrawerRowZeroLeadsToTheIntroInsteadOfTheOldLogin() throws Exception {
		NavigationDrawerActivity home = tab(home(), R.id.serviceLayout);
		home.findViewById(R.id.btnLogout).performClick();
		StartApp.idleUntil(home::isFinishing);
		assertNull(Utils.readProfile("login.obj"));
		assertNull(home.getSharedPreferences("LoyaltyProgram", 0).getString("LP_Login", null));

		// The same intent, which asks for drawer row zero, must now lead to the intro screen, and
		// the home must finish.
		NavigationDrawerActivity again = Robolectric.buildActivity(NavigationDrawerActivity.class, home.getIntent()).setup().get();
		assertEquals(LPStartActivity.class.getName(), StartApp.nextStarted(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void aRequestWithTheTokenOfALoggedOutSessionEndsTheSessionSoDrawerRowZeroLeadsToTheIntro() throws Exception {
		NavigationDrawerActivity home = tab(home(), R.id.serviceLayout);
		String kept = home.getSharedPreferences("LoyaltyProgram", 0).getString("LP_Login", null);
		Object keptLogin = Utils.readProfile("login.obj");
		home.findViewById(R.id.btnLogout).performClick();
		StartApp.idleUntil(home::isFinishing);

		// a copy of the old login still holds the ended session's token
		home.getSharedPreferences("LoyaltyProgram", 0).edit().putString("LP_Login", kept).commit();
		Utils.writeProfile(keptLogin, "login.obj");
		NavigationDrawerActivity stale = open(home.getIntent());
		// The rejected token closes the home and clears the restored profile, just like a logout.
		assertTrue(stale.isFinishing());
		assertNull(Utils.readProfile("login.obj"));

		NavigationDrawerActivity again = Robolectric.buildActivity(NavigationDrawerActivity.class, home.getIntent()).setup().get();
		assertEquals(LPStartActivity.class.getName(), StartApp.nextStarted(again).getComponent().getClassName());
	}
}
