/*
 * Runs once per process before any activity starts. By the time a screen needs them, the shared
 * ImageLoader has its default configuration and Utils.filesDir points to the app's private files
 * folder.
 */
package com.ralvoza.travelguide;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.org.utilities.Utils;

/**
 * Initialises the image loader once for every screen that displays images, and gives the
 * loyalty program's Utils the folder for its saved profile files.
 */
public class TravelGuideApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Utils.filesDir = getFilesDir();
	}
}
