/*
 * Checks the navigation drawer and the screens it hosts, the standalone web and about-us detail
 * activities, and the main menu's carousel link. Screens are entered as a user would, by clicking
 * a labelled view on MainMenuActivity (click, fromMenu) and then tapping drawer rows with tapRow.
 * Every row switch ends in shown, which runs the main looper for a second and settles the
 * DrawerLayout, so the slide and the fragment change are finished before content_frame is read.
 * Web screens are checked through the WebView shadow's last loaded URL, and titles through the
 * support action bar.
 */
package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratezo.whotels.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

	/**
	 * The pages the web rows are expected to load: BOOKING for My Bookings (row 3) and FACEBOOK
	 * for row 13.
	 */
	static final String BOOKING = "https://www.trustinternational.com/mb/examplehotels/c";
	static final String FACEBOOK = "https://www.facebook.com/ExampleHotelsPage";

	@Before
	public void setUp() {
		StubServer.start();
		StartApp.wifi();
	}

	/** Clicks the view showing this text (or its clickable parent) and gives the activity it starts. */
	static <T extends Activity> T click(Activity from, String text, Class<T> next) throws Exception {
		ArrayList<View> views = new ArrayList<>();
		from.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view whose text matches; get(0) throws when the text is not on screen,
		// so a missing label fails the test right away.
		View view = views.get(0);
		// The matching text usually sits in a child that is not clickable, so the loop climbs to
		// the clickable row or button that owns it.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		return Robolectric.buildActivity(next, StartApp.nextStarted(from)).setup().get();
	}

	static NavigationDrawerActivity fromMenu(String button) throws Exception {
		return click(Robolectric.buildActivity(MainMenuActivity.class).setup().get(), button,
				NavigationDrawerActivity.class);
	}

	static Fragment tapRow(NavigationDrawerActivity drawer, int row) {
		ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
		// Passes the drawn row view and the adapter's id, so the click listener gets the same
		// arguments a real tap gives.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		return shown(drawer);
	}

	/** Runs a second of frames (the drawer slides in them) and gives the screen in content_frame. */
	static Fragment shown(NavigationDrawerActivity drawer) {
		// The second of frames lets the slide animation run; computeScroll then settles the
		// drawer, and the last idle runs whatever that settling posted before the fragment is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.findViewById(R.id.drawer_layout).computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Taps the action bar's drawer toggle. */
	static void toggle(NavigationDrawerActivity drawer) {
		// The home item id is what the action bar's toggle icon sends, so this takes the same path
		// as a real tap.
		drawer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shown(drawer);
	}

	static String page(Fragment web) {
		// Only the most recent load is visible, so callers check the page right after each switch.
		return shadowOf((WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void drawerRowsShowTheirScreensAndTheToggleOpensAndClosesTheDrawer() throws Exception {
		// the Flight Info button sends item 8, which must open flight info like row 9
		NavigationDrawerActivity drawer = fromMenu("Flight Information");
		// Menu items are the row minus one, so item 8 from the button must show row 9's flight
		// info and not row 8's tipping guide.
		assertTrue(shown(drawer) instanceof FlightInfoFragment);
		ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
		assertEquals(16, list.getAdapter().getCount());
		View logoRow = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, logoRow.findViewById(R.id.txtMenuTitle).getVisibility());
		// The logo row has no visible title and holds an ImageView under that id.
		assertTrue(logoRow.findViewById(2343243) instanceof ImageView);

		DrawerLayout layout = (DrawerLayout) drawer.findViewById(R.id.drawer_layout);
		toggle(drawer);
		assertTrue(layout.isDrawerOpen(GravityCompat.START));

		// Tapping a row must show its screen, set the action bar title and close the drawer in one
		// step.
		assertTrue(tapRow(drawer, 8) instanceof TippingGuideFragment);
		assertEquals(drawer.getString(R.string.tipping_guide), drawer.getSupportActionBar().getTitle());
		assertFalse(layout.isDrawerOpen(GravityCompat.START));

		toggle(drawer);
		assertTrue(layout.isDrawerOpen(GravityCompat.START));
		toggle(drawer);
		assertFalse(layout.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void onlyTheIconlessSocialsRowGetsTheSmallBottomTitle() throws Exception {
		NavigationDrawerActivity drawer = fromMenu("Flight Information");
		ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
		TextView socials = (TextView) list.getAdapter().getView(10, null, list).findViewById(R.id.txtMenuTitle);
		TextView tipping = (TextView) list.getAdapter().getView(8, null, list).findViewById(R.id.txtMenuTitle);
		// The mask drops the horizontal gravity bits so that only the vertical placement is
		// compared.
		assertEquals(Gravity.BOTTOM, socials.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertTrue(socials.getTextSize() < tipping.getTextSize());
		assertFalse((tipping.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM);

		// a recycled socials row bound to tipping looks like a fresh one, and back to socials loses the icon
		View row = list.getAdapter().getView(8, socials.getRootView(), list);
		TextView title = (TextView) row.findViewById(R.id.txtMenuTitle);
		assertEquals(tipping.getGravity(), title.getGravity());
		assertEquals(tipping.getTextSize(), title.getTextSize(), 0f);
		// The layout rules are compared as well, so any repositioning done for the socials row
		// must be undone when the row is reused for tipping.
		assertArrayEquals(((RelativeLayout.LayoutParams) tipping.getLayoutParams()).getRules(),
				((RelativeLayout.LayoutParams) title.getLayoutParams()).getRules());
		assertNull(((ImageView) list.getAdapter().getView(10, row, list).findViewById(R.id.imgNavigationIcon)).getDrawable());
	}

	@Test
	public void webRowsAndTheFacebookCarouselPageShowTheirPages() throws Exception {
		NavigationDrawerActivity drawer = fromMenu("My Bookings");
		Fragment web = shown(drawer);
		assertEquals(BOOKING, page(web));
		// assertSame shows that the web rows keep the fragment already on screen and only load a
		// new URL into it.
		assertSame(web, tapRow(drawer, 13));
		assertEquals(FACEBOOK, page(web));
		tapRow(drawer, 14);
		assertEquals("https://twitter.com/ExampleHotelsPage", page(web));
		assertEquals(drawer.getString(R.string.twitter), drawer.getSupportActionBar().getTitle());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, StartApp.nextStarted(splash))
				.setup().get();
		((ViewPager) menu.findViewById(R.id.vp_gallery)).setCurrentItem(0);
		drawer = click(menu, "Our new rooftop bar is open", NavigationDrawerActivity.class);
		// The expected page sits under the running stub server's base, not on the public site that
		// row 13 loads.
		assertEquals(StubServer.start().base + "www.facebook.com/ExampleHotelsPage/posts/2", page(shown(drawer)));
	}

	@Test
	public void aPickedRowAlwaysShowsItsScreen() throws Exception {
		NavigationDrawerActivity drawer = fromMenu("My Bookings");
		// Each tap follows a different row (8), so every pick is a real switch and not a repeat of
		// the screen already shown.
		tapRow(drawer, 8);
		Fragment web = tapRow(drawer, 13);
		assertTrue(web instanceof WebViewFragment);
		assertEquals(FACEBOOK, page(web));
		tapRow(drawer, 8);
		// Going from row 13 to row 3 reuses the same web fragment and must load the bookings page
		// again.
		assertSame(web, tapRow(drawer, 3));
		assertEquals(BOOKING, page(web));

		assertTrue(tapRow(drawer, 11) instanceof FavoriteFragment);
		tapRow(drawer, 8);
		// Picking favourites a second time, after leaving it, must still show FavoriteFragment.
		assertTrue(tapRow(drawer, 11) instanceof FavoriteFragment);
		tapRow(drawer, 8);
		assertTrue(tapRow(drawer, 12) instanceof BlogDetailFragment);
		tapRow(drawer, 8);
		assertTrue(tapRow(drawer, 12) instanceof BlogDetailFragment);
		assertEquals(drawer.getString(R.string.blog), drawer.getSupportActionBar().getTitle());
	}

	@Test
	public void webViewActivityShowsItsUrlUnderItsTitle() {
		// as the loyalty service screen opens "About Peakpoints"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("URL", "http://benefits.example/").putExtra("title", "About Peakpoints");
		// The activity takes its page from the "URL" extra and its action bar title from the
		// "title" extra.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("About Peakpoints", web.getSupportActionBar().getTitle());
		assertEquals("http://benefits.example/",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// The home button finishes the activity rather than opening a drawer.
		assertTrue(web.isFinishing());
	}

	@Test
	public void aboutUsRowsShowTheirTexts() throws Exception {
		NavigationDrawerActivity drawer = fromMenu("About Us");
		assertTrue(shown(drawer) instanceof AboutUsFragment);
		int[] rows = { R.id.policyRow, R.id.termConditionsRow, R.id.aboutUsRow };
		int[] titles = { R.string.privacy_policy, R.string.terms_conditions, R.string.about_us };
		int[] texts = { R.string.privacy_policy_text, R.string.terms_conditions_text, R.string.aboutus_text };
		// The three arrays are indexed together, so each row is checked against its own title and
		// text.
		for (int i = 0; i < 3; i++) {
			drawer.findViewById(rows[i]).performClick();
			AboutUsDetailActivity detail = Robolectric
					.buildActivity(AboutUsDetailActivity.class, StartApp.nextStarted(drawer)).setup().get();
			assertEquals(drawer.getString(titles[i]), detail.getSupportActionBar().getTitle());
			assertEquals(drawer.getString(texts[i]),
					((TextView) detail.findViewById(R.id.aboutus_detailTextView)).getText().toString());
		}
	}

	@Test
	public void theSocialsRowShowsTheSocialMenu() throws Exception {
		NavigationDrawerActivity drawer = fromMenu("My Bookings");
		// Row 10 is the socials row; it must open BlogMenuFragment and leave the drawer activity
		// running.
		assertTrue(tapRow(drawer, 10) instanceof BlogMenuFragment);
		assertEquals("Socials", drawer.getSupportActionBar().getTitle());
		assertFalse(drawer.isFinishing());
	}
}
