/*
 * Tests the blog reader under Robolectric. Each test starts the StubServer and Wi-Fi, then drives
 * NavigationDrawerActivity and its BlogDetailFragment through carousel taps, the next and previous
 * buttons, the list screen, the cache file and the drawer's menu rows. shown() reads the title and
 * date the reader displays, and press() collects that text after every click, so most expectations
 * are lists of "title date" strings. Static state of BlogDetailFragment outlives a single test in
 * the same JVM, so selected_blog is reset before each test and the URL array is restored after it
 * is changed.
 */
package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.whotels.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.BlogItem;
import com.ralvoza.travelguide.helpers.SAXXMLParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {

	@Before
	public void setUp() {
		StubServer.start();
		StartApp.wifi();
		// selected_blog is static and keeps the position an earlier test left behind, so without
		// this reset the reader could open on another entry.
		BlogDetailFragment.selected_blog = 0; // a fresh start of the app
	}

	/**
	 * Joins title and date with one space, so an entry with an empty date reads as its title plus
	 * a trailing space, as "Somewhere " below.
	 */
	private static String shown(Activity reader) {
		return ((TextView) reader.findViewById(R.id.blogDetail_title)).getText() + " "
				+ ((TextView) reader.findViewById(R.id.blogDetail_date)).getText();
	}

	/**
	 * Records the reader's text after every click, so a button that stops at an end repeats the
	 * last string instead of failing; three next presses from the second-to-last entry give the
	 * last entry three times.
	 */
	private static List<String> press(Activity reader, int button, int times) {
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < times; i++) {
			reader.findViewById(button).performClick();
			seen.add(shown(reader));
		}
		return seen;
	}

	@Test
	public void theReaderShowsThePickedCarouselEntryAndStepsThroughTheBlogEntries() throws Exception {
		// nextStarted returns the intent the splash screen started, and the menu is built from it
		// as the app itself would open it.
		Intent menuIntent = StartApp.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, menuIntent).setup().get();
		ViewPager carousel = (ViewPager) menu.findViewById(R.id.vp_gallery);
		carousel.setCurrentItem(1); // and taps it before the carousel's timer moves on
		// A ViewPager keeps neighbouring pages as children too, so every child is scanned and only
		// the page whose heading starts with "Three" is clicked.
		for (int i = 0; i < carousel.getChildCount(); i++) {
			View page = carousel.getChildAt(i);
			if (page.findViewById(R.id.blogHeading_headingText_menuPage) != null && ((TextView) page
					.findViewById(R.id.blogHeading_headingText_menuPage)).getText().toString().startsWith("Three")) {
				page.performClick();
			}
		}
		// The reader is built from whatever intent the menu started after that click, so the
		// picked entry travels in that intent.
		Activity reader = Robolectric.buildActivity(NavigationDrawerActivity.class, StartApp.nextStarted(menu))
				.setup().get();

		assertEquals("Three days in Berlin 20-11-2026", shown(reader));
		assertEquals("Museums, markets and a walk along the river Spree",
				((TextView) reader.findViewById(R.id.blogDetail_detail)).getText().toString());
		// Image loading runs off the main thread, so the wait ends only once ImageLoader's disc
		// cache holds the file and the view has a drawable.
		String image = StubServer.start().base + "hotelchain.example/blog/images/berlin.jpg";
		ImageView imageView = (ImageView) reader.findViewById(R.id.blog_detail_image);
		StartApp.idleUntil(() -> ImageLoader.getInstance().getDiscCache().get(image).exists()
				&& imageView.getDrawable() != null);

		// the facebook entry "Winter offers" is passed over, no blog entry is skipped, and the ends hold
		assertEquals(List.of("Autumn in Vienna 05-10-2026", "Amsterdam by bike 14-08-2026",
				"Amsterdam by bike 14-08-2026"), press(reader, R.id.blog_nextButton, 3));
		// From the last entry, previous steps back through the middle entry to the first and then
		// holds there, mirroring the next presses above.
		assertEquals(List.of("Autumn in Vienna 05-10-2026", "Three days in Berlin 20-11-2026",
				"Three days in Berlin 20-11-2026"), press(reader, R.id.blog_previousButton, 3));
		// One step forward first, so the share below must use the entry shown and not the first
		// one opened.
		assertEquals("Autumn in Vienna 05-10-2026", press(reader, R.id.blog_nextButton, 1).get(0));

		reader.findViewById(R.id.blog_shareButton).performClick();
		// Share starts a chooser; the actual share intent sits in its EXTRA_INTENT, with the title
		// as subject and the entry's page under the server base as text.
		Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Autumn in Vienna", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(StubServer.start().base + "hotelchain.example/blog/autumn-in-vienna",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens the list from the reader's menu, picks a row of a page (after a search) and hands the result back. */
	private static void pickFromList(Activity reader, int page, String query, int row, String expectedRow)
			throws Exception {
		// The menu_setting item of the reader opens the list screen, as the class check on the
		// next lines requires.
		shadowOf(reader).clickMenuItem(R.id.menu_setting);
		Intent open = StartApp.nextStarted(reader);
		assertEquals(BlogListingActivity.class.getName(), open.getComponent().getClassName());
		BlogListingActivity list = Robolectric.buildActivity(BlogListingActivity.class, open).setup().get();
		list.mViewPager.setCurrentItem(page);
		StartApp.idleUntil(() -> true);
		// FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>",
		// so this finds the page's fragment without a reference to the adapter.
		BlogListFragment fragment = (BlogListFragment) list.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.blogListing_pager + ":" + page);
		if (query != null) {
			// Submitting "VIEN" must still find "Autumn in Vienna", so the search ignores case.
			fragment.mSearchView.setQuery(query, true);
			StartApp.idleUntil(() -> true);
		}
		ListView rows = (ListView) fragment.getView().findViewById(R.id.listView);
		// getChildAt counts visible rows, which match adapter positions only while the list is at
		// its top, as it is right after opening.
		View rowView = rows.getChildAt(row);
		assertEquals(expectedRow, ((TextView) rowView.findViewById(R.id.blogList_title)).getText().toString());
		rows.performItemClick(rowView, row, row);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The list's RESULT_OK and result intent are handed to the reader with the request intent,
		// so the reader's result handling runs as if the list had returned.
		shadowOf(reader).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
	}

	@Test
	public void aRowPickedInTheListOpensThatEntryInTheReader() throws Exception {
		// from the drawer with no cache file: the reader downloads the feeds and shows the newest entry
		Activity reader = Robolectric.buildActivity(NavigationDrawerActivity.class,
				new Intent().putExtra("item", 11)).setup().get();
		// No cache file exists yet, so the reader must download the feeds before the newest
		// entry's title appears.
		StartApp.idleUntil(() -> shown(reader).startsWith("Our new rooftop bar is open"));

		pickFromList(reader, 0, null, 1, "Autumn in Vienna");
		assertEquals("Autumn in Vienna 05-10-2026", shown(reader));
		pickFromList(reader, 1, null, 0, "Amsterdam by bike");
		assertEquals("Amsterdam by bike 14-08-2026", shown(reader));
		pickFromList(reader, 1, "VIEN", 0, "Autumn in Vienna");
		assertEquals("Autumn in Vienna 05-10-2026", shown(reader));

		// in the list's order (by city) the buttons stop at the ends, and Share takes the entry shown
		assertEquals(List.of("Autumn in Vienna 05-10-2026"), press(reader, R.id.blog_nextButton, 1));
		// The reader steps through the whole city-ordered page, not the search result: after
		// "VIEN" left only Vienna, previous still reaches Berlin and then Amsterdam, where it
		// holds.
		assertEquals(List.of("Three days in Berlin 20-11-2026", "Amsterdam by bike 14-08-2026",
				"Amsterdam by bike 14-08-2026"), press(reader, R.id.blog_previousButton, 3));
		reader.findViewById(R.id.blog_shareButton).performClick();
		Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Amsterdam by bike", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void entriesWithoutADateOrACityHaveOneOrderInTheListAndTheReader() throws Exception {
		List<BlogItem> entries = new ArrayList<>();
		for (String[] e : new String[][] {{"Paris", "02-01-2026", "Paris"}, {"Somewhere", "", null},
				{"Berlin", "01-01-2026", "Berlin"}}) {
			BlogItem entry = new BlogItem();
			entry.Title = e[0];
			entry.BlogDate = e[1];
			entry.CityName = e[2];
			entry.Type = "blog";
			entries.add(entry);
		}
		List<String> titles = new ArrayList<>();
		// A copy is sorted, so entries keeps its insertion order for the cache file written below;
		// the later-dated Paris entry comes first and the undated one last.
		for (BlogItem entry : AppConstant.sortByDate(new ArrayList<>(entries))) {
			titles.add(entry.Title);
		}
		assertEquals(List.of("Paris", "Berlin", "Somewhere"), titles);

		// A saveblog.ser file in the cache directory makes the reader read these three entries
		// instead of downloading the feeds.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				new File(RuntimeEnvironment.getApplication().getCacheDir(), "saveblog.ser")))) {
			out.writeObject(entries);
		}
		Activity reader = Robolectric.buildActivity(NavigationDrawerActivity.class,
				new Intent().putExtra("item", 11)).setup().get();
		// The undated entry is last (row 2) on the date page and first (row 0) on the city page,
		// because its city is null; both ways the reader shows it with an empty date.
		pickFromList(reader, 0, null, 2, "Somewhere");
		assertEquals("Somewhere ", shown(reader));
		pickFromList(reader, 1, null, 0, "Somewhere");
		assertEquals("Somewhere ", shown(reader));
	}

	@Test
	public void aFeedEntryKeepsItsWholeTitleAndItsEnglishDateOnAnyDevice() {
		Locale device = Locale.getDefault();
		// A German default locale would format and parse month and day names in German, so the
		// English pubDate must still parse and come out as day-month-year with dashes.
		Locale.setDefault(Locale.GERMANY);
		try {
			// The escaped ampersand sits in the middle of the heading, and the whole decoded title
			// must come back, not just the text after the entity.
			assertEquals("Bed & breakfast", SAXXMLParser.parse(new ByteArrayInputStream(
					"<posts><post><blog_heading>Bed &amp; breakfast</blog_heading></post></posts>".getBytes()))
					.get(0).Title);
			assertEquals("12-10-2026", SAXXMLParser.parse(new ByteArrayInputStream(("<rss><channel><item>"
					+ "<pubDate>Mon, 12 Oct 2026 10:00:00 GMT</pubDate></item></channel></rss>").getBytes()))
					.get(0).BlogDate);
		} finally {
			// Restored in finally, so later tests never run under the German locale even when an
			// assertion fails.
			Locale.setDefault(device);
		}
	}

	/** Opens the reader from the drawer while both feeds fail, then again once they answer. */
	@Test
	public void feedsThatFailLeaveNoCacheSoTheReaderDownloadsThemLater() throws Exception {
		// URL is a private static array, and its elements are changed in place, so
		// BlogDetailFragment fetches from the changed addresses; the clone keeps the real ones.
		Field field = BlogDetailFragment.class.getDeclaredField("URL");
		field.setAccessible(true);
		String[] urls = (String[]) field.get(null), feeds = urls.clone();
		Arrays.fill(urls, StubServer.start().base + "hotelchain.example/no-feed");
		ActivityController<NavigationDrawerActivity> drawer;
		try {
			drawer = Robolectric.buildActivity(NavigationDrawerActivity.class, new Intent().putExtra("item", 11))
					.setup();
			// The loading dialog closes when both fetches have failed, and the empty-state view
			// must then be visible.
			StartApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(View.VISIBLE, drawer.get().findViewById(R.id.noBlogAvailable).getVisibility());
		} finally {
			// Copying back in finally restores the feeds for the rest of this test and for later
			// tests even if the assertions above fail.
			System.arraycopy(feeds, 0, urls, 0, urls.length);
		}
		// Pausing and resuming makes the reader load again; the entry appears only if the failed
		// run left no cache file that would be read instead.
		drawer.pause().resume();
		StartApp.idleUntil(() -> shown(drawer.get()).startsWith("Our new rooftop bar is open"));
	}

	@Test
	public void theSocialMenuRowsOpenTheReaderAndTheWebPages() throws Exception {
		NavigationDrawerActivity drawer = Robolectric.buildActivity(NavigationDrawerActivity.class,
				new Intent().putExtra("item", 14)).setup().get();
		drawer.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new BlogMenuFragment())
				.commit();
		StartApp.idleUntil(() -> drawer.findViewById(R.id.blogMenu_blog_row) != null);
		// The three arrays are read by the same index: the blog row expects BlogDetailFragment,
		// hence null, and the other two rows expect a web page with that address.
		String[] pages = {null, "https://www.facebook.com/SampleBrandPage", "https://twitter.com/SampleBrandPage"};
		int[] rows = {R.id.blogMenu_blog_row, R.id.blogMenu_facebook_row, R.id.blogMenu_twitter_row};
		String[] titles = {"Blog Overview", "Facebook", "Twitter"};
		for (int i = 0; i < 3; i++) {
			drawer.findViewById(rows[i]).performClick();
			StartApp.idleUntil(() -> true);
			Fragment shown = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			assertEquals(titles[i], drawer.getSupportActionBar().getTitle());
			if (i == 0) {
				assertEquals(BlogDetailFragment.class, shown.getClass());
			} else {
				assertEquals(pages[i], shadowOf((WebView) shown.getView().findViewById(R.id.webView))
						.getLastLoadedUrl());
			}
			// After each row, back must return to the menu rather than finish the drawer activity,
			// so the next row can be clicked.
			drawer.onBackPressed();
			StartApp.idleUntil(() -> true);
			assertFalse(drawer.isFinishing());
		}
	}
}
