package com.ralvoza.travelguide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ProgressBar;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.BlogItem;
import com.ralvoza.travelguide.helpers.SAXXMLParser;
import com.ralvoza.travelguide.services.CountryService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Splash screen. On start it either downloads the blog feeds into a cache file or waits briefly,
 * then opens MainMenuActivity and finishes itself.
 */
public class SplashActivity extends ActionBarActivity {

    protected boolean _active = true;
    protected int _splashTime = 1000;
    private NetworkReceiver receiver;
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;
    public static boolean refreshDisplay = true;
    public static String sPref = null;
    Activity mContext;
    ProgressBar loadingProgressBar;
    public static final String WIFI = "Wi-Fi";
    public static final String ANY = "Any";

    /**
     * Both feeds go to DownloadXmlTask in one call. Their entries are merged into one list and
     * sorted by date before caching.
     */
    private static final String[] URL = { AppConstant.URL_BLOGS, AppConstant.URL_BLOGS_FACEBOOK };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.loading_screen_activity);

        // register BroadcastReceiver to track network connection changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkReceiver();
        this.registerReceiver(receiver, filter);

        ActionBar actionbar = getSupportActionBar();

        actionbar.hide();

        // keeps the countries table current for the screens that read it
        new CountriesSyncHelper().execute();

        // On the first launch this records that the app has booted. Nothing in this class reads
        // the flag beyond this check.
        SharedPreferences sp = getSharedPreferences("ApplicationAlreadyStarted", 0);

        Boolean alreadyBooted = sp.getBoolean(
                "appAlreadyBooted", false);

        if (alreadyBooted == false) {

            SharedPreferences.Editor editor = sp
                    .edit();
            editor.putBoolean(
                    "appAlreadyBooted", true);
            editor.commit();

        }

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Gets the user's network preference settings
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Retrieves a string value for the preferences. The second parameter is the default value to use if
        // a preference value is not found.
        sPref = sharedPrefs.getString("listPref", WIFI);

        updateConnectedFlags();

        // refreshDisplay is static and is set by NetworkReceiver. When it is false, nothing is
        // downloaded and the timed splash opens the main menu.
        if (refreshDisplay) {

            try {

                // This name must match the path written in loadXmlFromNetwork. Once the file
                // exists, later starts skip the download and only run the timed splash.
                File file = new File(mContext.getCacheDir(), "saveblog.ser");

                // Checking phone memory for previous blog list
                if (file.exists()) {
                    SplashThread();
                } else {
                    loadPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            SplashThread();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) this.unregisterReceiver(receiver);
    }

    // Checks the network connection and sets the wifiConnected and mobileConnected variables accordingly.
    private void updateConnectedFlags() {
        // Only Wi-Fi and mobile are recognised. A connected network of any other type leaves both
        // flags false, so loadPage falls back to the splash.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            wifiConnected = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
    }


    private void loadPage() {


        // ANY accepts Wi-Fi or mobile, and WIFI needs Wi-Fi. Any other stored preference value
        // goes to the splash. sPref is set in onStart, which always runs before this.
        if (((sPref.equals(ANY)) && (wifiConnected || mobileConnected))|| ((sPref.equals(WIFI)) && wifiConnected)) {
            // AsyncTask subclass
            new DownloadXmlTask().execute(URL);

        } else {
            // Splash
            SplashThread();
        }
    }

    /**
     * The returned string is never inspected. onPostExecute opens the main menu whether the
     * download succeeded or failed.
     */
    private class DownloadXmlTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                return loadXmlFromNetwork(urls);
            } catch (IOException e) {
                return "Error in connection";
            } catch (XmlPullParserException e) {
                return "Error in xml";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Intent intent = new Intent(mContext, MainMenuActivity.class);
            startActivity(intent);
            mContext.finish();
        }
    }



    /**
     * Each feed fails on its own. An exception for one URL is printed and adds no entries, and the
     * loop moves on. An empty list is not written, so the next start downloads again. An
     * IOException while writing the file reaches doInBackground.
     */
    private String loadXmlFromNetwork(String[] urlString) throws XmlPullParserException, IOException {
        InputStream stream = null;

        // downloads each feed and collects its BlogItem entries

        List<BlogItem> AllBlogs = new ArrayList<BlogItem>();


        for (int i = 0; i < urlString.length; i++) {
            try {
                stream = downloadUrl(urlString[i]);
                List<BlogItem> entries = SAXXMLParser.parse(stream);
                AllBlogs.addAll(entries);
                stream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.out.println("Blog List Size: " + AllBlogs.size());
        if (AllBlogs.isEmpty()) {
            return "";
        }

        //sort all feeds by date
        AllBlogs = AppConstant.sortByDate(AllBlogs);


        // Overwrites any earlier cache. The file is what makes onStart skip the network next time.
        FileOutputStream fout = new FileOutputStream(mContext.getCacheDir() + "/saveblog.ser");

        ObjectOutputStream oos = new ObjectOutputStream(fout);
        oos.writeObject(AllBlogs);
        oos.close();

        return "";
    }

    /**
     * Allows 15 s to connect and 10 s per read. Failures surface as IOException, which the caller
     * catches per URL.
     */
    private InputStream downloadUrl(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Also available: HttpsURLConnection
        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        // Starts the query
        conn.connect();
        return conn.getInputStream();
    }

    /**
     * Polls every 100 ms, so with _splashTime = 1000 that is ten sleeps of about 1 s in total. The
     * navigation sits in finally, so it still happens after an interruption. It runs on this
     * background thread, not the UI thread.
     */
    protected void SplashThread() {

        Thread splashTread = new Thread(new Runnable() {
            @Override
            public void run() {
                int waited = 0;
                try {
                    while (_active && (waited < _splashTime)) {
                        Thread.sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {


                    Intent intent = new Intent(mContext, MainMenuActivity.class);
                    startActivity(intent);

                    mContext.finish();

                }
            }
        });
        splashTread.start();

    }

    /**
     * Yields false only when getCountries throws. A true or false return from getCountries both
     * give true.
     */
    public class CountriesSyncHelper extends AsyncTask<Boolean, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                if (CountryService.getCountries(mContext, AppConstant.getApiUrl(AppConstant.URL_COUNTRIES))) {

                    return true;
                }
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }

    /**
     * Implementation of BroadcastReceiver to listen for changes in network connectivity.
     */

    public class NetworkReceiver extends BroadcastReceiver {

        /**
         * Only updates refreshDisplay, which onStart reads the next time it runs. Unlike
         * updateConnectedFlags, this treats any non-null active network as usable and does not
         * check isConnected. Registered in onCreate and unregistered in onDestroy.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // Checks the user prefs and the network connection. Based on the result, decides whether
            // to refresh the display or keep the current display.
            // If the userpref is Wi-Fi only, checks to see if the device has a Wi-Fi connection.
            if (WIFI.equals(sPref) && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // If device has its Wi-Fi connection, sets refreshDisplay
                // to true, so it will reload the xml url.
                refreshDisplay = true;
            } else if (ANY.equals(sPref) && networkInfo != null) {
                // If the setting is ANY network and there is a network connection
                // (which by process of elimination would be mobile), sets refreshDisplay to true.
                refreshDisplay = true;

            } else {
                // Otherwise, the app can't download content--either because there is no network
                // connection (mobile or Wi-Fi), or because the userpref is Wi-Fi only and there
                // is no Wi-Fi connection.
                // So refreshDisplay is set to false.
                refreshDisplay = false;
            }
        }
    }
}
