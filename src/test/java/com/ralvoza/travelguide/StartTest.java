/*
 * Tests the app start in Robolectric: the splash downloads the feeds, caches them in saveblog.ser
 * in the cache directory and starts the main menu, which shows the cached entries as gallery
 * pages. Each test first brings up the stub server and a connected network. The tests check that a
 * second start reuses the cache, that failed feeds leave no cache, that a lost network still leads
 * on, and that a menu without a cache shows its no-blog view.
 */
package com.ralvoza.travelguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.bratezo.whotels.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StartApp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// The stub server and network must be ready before any activity is built, because the
		// splash starts its work during setup().
		StubServer.start();
		StartApp.wifi();
	}

	@Test
	public void splashDownloadsTheFeedsAndTheMainMenuShowsThemNewestFirst() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = StartApp.nextStarted(splash);
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		File cache = new File(splash.getCacheDir(), "saveblog.ser");
		assertTrue(cache.exists());

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.vp_gallery).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.noBlogMainMenu).getVisibility());
		// The pages must come in descending order of the dates in their titles, e.g. 26-11 before
		// 20-11 before 12-10, whatever feed each came from.
		assertEquals(Arrays.asList("Our new rooftop bar is open 26-11-2026", "Three days in Berlin 20-11-2026",
				"Winter offers 12-10-2026", "Autumn in Vienna 05-10-2026", "Amsterdam by bike 14-08-2026"),
				StartApp.pages(menu));

		// a second start reads the cache and downloads nothing
		long written = cache.lastModified();
		// Backdating the file by a minute makes any rewrite visible: a second download would move
		// lastModified forward from written - 60000.
		cache.setLastModified(written - 60000);
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(StartApp.nextStarted(again));
		assertEquals(written - 60000, cache.lastModified());
		// This menu is built without the splash's Intent, so its five pages come from the cache
		// file.
		assertEquals(5, StartApp.pages(Robolectric.buildActivity(MainMenuActivity.class).setup().get()).size());
	}

	@Test
	public void feedsThatFailLeaveNoCacheSoTheNextStartDownloadsThem() throws Exception {
		// URL is a static array, read with a null receiver. Every entry is pointed at a path the
		// test expects to fail, so no feed succeeds.
		Field field = SplashActivity.class.getDeclaredField("URL");
		field.setAccessible(true);
		String[] urls = (String[]) field.get(null), feeds = urls.clone();
		Arrays.fill(urls, StubServer.start().base + "hotelchain.example/no-feed");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertNotNull(StartApp.nextStarted(splash));
			assertFalse(new File(splash.getCacheDir(), "saveblog.ser").exists());
		} finally {
			// The original entries are copied back into the same array object, which is the one
			// SplashActivity reads, so later starts and tests see the real feeds again.
			System.arraycopy(feeds, 0, urls, 0, urls.length);
		}
		// With the real addresses back and no cache left behind, this start downloads again and
		// the menu gets all five pages.
		assertNotNull(StartApp.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
		assertEquals(5, StartApp.pages(Robolectric.buildActivity(MainMenuActivity.class).setup().get()).size());
	}

	@Test
	public void aSplashStartedAfterTheNetworkWentAwayStillOpensTheMainMenu() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).create(); // its receiver hears the network go
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		try {
			// refreshDisplay is a static flag the receiver clears when the network goes. It is set
			// back to true in finally so later tests start with it set.
			StartApp.idleUntil(() -> !SplashActivity.refreshDisplay);
			assertNotNull(StartApp.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
		} finally {
			SplashActivity.refreshDisplay = true;
		}
	}

	@Test
	public void withoutACacheTheMainMenuShowsNoBlog() {
		// No splash ran in this test, so no cache file exists when the menu is set up.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.noBlogMainMenu).getVisibility());
		assertFalse(menu.findViewById(R.id.vp_gallery).getVisibility() == View.VISIBLE);
	}
}
