/*
 * The start command: runs the app in its host (Robolectric) against the stand-in server. It starts
 * the server, points the app's URL settings at it, launches the manifest's launcher activity, lets
 * the splash hand over and prints what the main menu shows. Its name keeps it out of the plain test
 * run; README.md gives the command.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bratezo.whotels.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** The device is on Wi-Fi, the network the splash's default preference downloads on. */
	public static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Drives the main looper, while background work runs, until the condition holds (10 s at most). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Drives the main looper until the activity starts another one, and gives its intent. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** "title date" of each page of the main menu's blog carousel, as its adapter builds them. */
	public static List<String> pages(Activity mainMenu) {
		ViewPager pager = (ViewPager) mainMenu.findViewById(R.id.vp_gallery);
		List<String> pages = new ArrayList<>();
		for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
			View page = (View) pager.getAdapter().instantiateItem(pager, i);
			pages.add(((TextView) page.findViewById(R.id.blogHeading_headingText_menuPage)).getText() + " "
					+ ((TextView) page.findViewById(R.id.blogHeading_date_menuPage)).getText());
		}
		return pages;
	}

	private static void buttons(View view, List<String> into) {
		if (view instanceof Button) {
			into.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		wifi();
		System.out.println("stand-in server: " + server.base);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		System.out.println("launcher: " + launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

		Intent next = nextStarted(splash);
		Activity menu = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("now showing: " + menu.getClass().getName());
		for (String page : pages(menu)) {
			System.out.println("  blog page: " + page);
		}
		List<String> buttons = new ArrayList<>();
		buttons(menu.getWindow().getDecorView(), buttons);
		System.out.println("  buttons: " + String.join(" | ", buttons));
	}
}
