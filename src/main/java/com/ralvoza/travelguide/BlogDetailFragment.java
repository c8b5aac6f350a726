/*
 * Shows one blog entry at a time from a list that is serialized to "saveblog.ser" in the app cache
 * directory. If the device is online and that file does not exist yet, onResume starts
 * DownloadXmlTask. The task fetches both feed URLs in the background, parses and merges them,
 * sorts the result by date and writes the cache file; its onPostExecute then reloads the file and
 * renders the entry. Two lists are kept. savedBlogList is the whole cached list, and whBlogs holds
 * only its "blog"-type entries. The static selected_blog is an index into savedBlogList until a
 * pick comes back from BlogListingActivity; that sets isTab, and from then on whBlogs is used. The
 * next and previous buttons move the index and skip "facebook" entries while savedBlogList is in
 * use.
 */
package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.BlogItem;
import com.ralvoza.travelguide.helpers.SAXXMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class BlogDetailFragment extends Fragment {
	private ActionBarActivity mActivity;
	protected ImageLoader imageLoader = null;
	List<BlogItem> whBlogs;
	List<BlogItem> savedBlogList = null;
	/**
	 * selected_blog is static, so its value survives from one fragment instance to the next. A
	 * "current_blog" argument replaces it. It must stay a valid index into whichever list isTab
	 * selects, because setValues and the share button read that list with it.
	 */
	public static int selected_blog = 0;
	/**
	 * The blog feed comes first and the Facebook feed second. Both go to one download task, which
	 * merges them into a single list.
	 */
	private static final String[] URL = {AppConstant.URL_BLOGS, AppConstant.URL_BLOGS_FACEBOOK};
	DisplayImageOptions options;
	Context mContext;
	/**
	 * When isTab is false, selected_blog indexes savedBlogList. Only onActivityResult changes this
	 * flag, and it only sets it to true.
	 */
	public boolean isTab = false;
	private ScrollView scrollView;
	private LinearLayout llBlogButtons;
	private RelativeLayout llNoBlog;
	View rootView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.blog_detail_fragment, container, false);
		mActivity = (ActionBarActivity) getActivity();
		setHasOptionsMenu(true);
		whBlogs = new ArrayList<BlogItem>();
		imageLoader = ImageLoader.getInstance();
		
		// An empty URI or a failed load shows the blog_overview_cover drawable. RGB_565 uses two
		// bytes per pixel instead of the four used by ARGB_8888. Loaded images fade in over 300 ms
		// and are cached on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blog_overview_cover)
				.showImageOnFail(R.drawable.blog_overview_cover)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();
		scrollView  = (ScrollView) rootView.findViewById(R.id.blogScroll);
		llBlogButtons = (LinearLayout) rootView.findViewById(R.id.blogButtons);
		llNoBlog = (RelativeLayout) rootView.findViewById(R.id.noBlogAvailable);
		Bundle bundle = this.getArguments();
		// With arguments present, the content views are made visible up front. getBlogLocalFile
		// may hide them again if the cache is missing or empty.
		if (bundle != null) {
			scrollView.setVisibility(View.VISIBLE);
			llBlogButtons.setVisibility(View.VISIBLE);
			llNoBlog.setVisibility(View.GONE);
			selected_blog = bundle.getInt("current_blog");
		}
		// These three steps run in order. If one of them throws, the exception is printed, the
		// steps after it are skipped, and the view is returned as it is. onPostExecute repeats the
		// same sequence once a download finishes.
		try {
			getBlogLocalFile();
			setValues();
			setClickOnButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		// Each start opens a Flurry session and logs a BLOG_OVERVIEW event. onStop closes that
		// session.
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.BLOG_OVERVIEW);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}
	
	@Override
	public void onResume() {
		// A download starts only when there is a network connection and no cache file. Once the
		// file exists it is reused on every resume and is not refreshed here.
		if(AppConstant.HaveNetworkConnection(mActivity)){
			try {									
				File cacheFile = new File(mActivity.getCacheDir(), "saveblog.ser");
				if (!cacheFile.exists()) {
					// Starting the fetching process
					new DownloadXmlTask().execute(URL);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		super.onResume();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == mActivity.RESULT_OK) {

			// Request code 100 is the one onOptionsItemSelected uses to start BlogListingActivity.
			switch (requestCode) {
			case 100:
				if(data != null)
				{
					// Both extras default to 0 when they are missing. isTab is set before the tab
					// is checked. So a tab index other than 0 or 1 still switches to whBlogs, but
					// it leaves the order and selected_blog as they were and renders nothing.
					final int selected_index = data.getIntExtra("blog_index", 0);
					final int selected_tab = data.getIntExtra("tab_index", 0);
					isTab = true;
					if(selected_tab == 0) 
					{
						// Tab 0 sorts newest first by "dd-MM-yyyy" dates, as the list does; a missing
						// or unparsable date comes last.
						Collections.sort(whBlogs, new Comparator<BlogItem>(){
							public int compare(BlogItem dt1, BlogItem dt2) {
								return AppConstant.getBlogDate(dt2.BlogDate).compareTo(AppConstant.getBlogDate(dt1.BlogDate));
							}});
						// selected_index is applied after the re-sort, so it points into whBlogs
						// in the new order.
						selected_blog = selected_index;
						setValues();
					} 
					else if(selected_tab == 1)
					{
						// Tab 1 sorts alphabetically by city name, ignoring case; a missing city name
						// sorts as an empty one, as the list does.
						Collections.sort(whBlogs, new Comparator<BlogItem>(){
							public int compare( final BlogItem ct1, final BlogItem ct2 ) {
								return (ct1.CityName == null ? "" : ct1.CityName).compareToIgnoreCase(ct2.CityName == null ? "" : ct2.CityName);
							}
						});
						selected_blog = selected_index;
						setValues();
					}
				}
				break;
				
			}

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is inflated from weather_menu, and onPrepareOptionsMenu gives its menu_setting
		// item the blog-listing icon.
		inflater.inflate(R.menu.weather_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.menu_setting:

			// The result comes back in onActivityResult under request code 100.
			Intent intent = new Intent(mActivity, BlogListingActivity.class);
			startActivityForResult(intent, 100);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			menu.findItem(R.id.menu_setting).setIcon(R.drawable.icon_blog_feed_listing);
		}
		super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Reads the cached list. A missing file or an empty list switches to the no-blog panel;
	 * otherwise only "blog"-type entries are appended to whBlogs, which is not cleared first.
	 */
	public void getBlogLocalFile() throws Exception {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(mActivity.getCacheDir().toString()
					+ "/saveblog.ser");
			ObjectInputStream ois = new ObjectInputStream(fin);
			// readObject can also throw ClassNotFoundException. None of the catches below handle
			// it, so it reaches the caller, which wraps the call in its own try.
			savedBlogList = (List<BlogItem>) ois.readObject();
			ois.close();

			if(savedBlogList.size()==0)
			{
				scrollView.setVisibility(View.GONE);
				llBlogButtons.setVisibility(View.GONE);
				llNoBlog.setVisibility(View.VISIBLE);
			}
			else
			{
				for(int i = 0; i<savedBlogList.size(); i++)
				{
					// Type is compared ignoring case. Entries of any other type stay in
					// savedBlogList but are left out of whBlogs, which is why next and previous
					// skip "facebook" entries only in savedBlogList mode.
					if(savedBlogList.get(i).Type.equalsIgnoreCase("blog")) 
					{
						whBlogs.add(savedBlogList.get(i));
					}
				}
				
			}

		} catch (StreamCorruptedException e) {
			// On a corrupted stream, savedBlogList keeps whatever value it had before and the
			// panel visibility is left unchanged.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// nothing has been downloaded yet
			scrollView.setVisibility(View.GONE);
			llBlogButtons.setVisibility(View.GONE);
			llNoBlog.setVisibility(View.VISIBLE);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fin != null)
				fin.close();
		}
	}
	public void setValues(){
		// Both typefaces are created from assets again on every call, that is, on each navigation
		// step.
		Typeface BaskervilleRegularFont = Typeface.createFromAsset(getActivity().getAssets(),
				"LibreBaskerville-Regular.ttf");
		Typeface BaskervilleRegularItalic = Typeface.createFromAsset(getActivity().getAssets(),
				"LibreBaskerville-Italic.ttf");
		
		TextView blogTitle  = (TextView) rootView.findViewById(R.id.blogDetail_title);
		TextView blogDate  = (TextView) rootView.findViewById(R.id.blogDetail_date);
		TextView blogText  = (TextView) rootView.findViewById(R.id.blogDetail_detail);
		ImageView imageBlog = (ImageView) rootView.findViewById(R.id.blog_detail_image);
		final ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.blog_detail_loading);
		
		// The entry shown comes from whBlogs after a pick from the listing, and from the full
		// cached list otherwise. The same selected_blog is used in both cases.
		if(isTab)
		{
			blogTitle.setText(whBlogs.get(selected_blog).Title);
			blogDate.setText(whBlogs.get(selected_blog).BlogDate);
			blogText.setText(whBlogs.get(selected_blog).Summary);
			if(whBlogs.get(selected_blog).image_url != null){
				
				// The spinner shows while the image loads and is hidden on completion or on
				// failure. When image_url is null, no load is started and the ImageView is left as
				// it was.
				imageLoader.displayImage(whBlogs.get(selected_blog).image_url,
						imageBlog, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
							}
						});
			}
		}
		else
		{
			blogTitle.setText(savedBlogList.get(selected_blog).Title);
			blogDate.setText(savedBlogList.get(selected_blog).BlogDate);
			blogText.setText(savedBlogList.get(selected_blog).Summary);
			if(savedBlogList.get(selected_blog).image_url != null){
				imageLoader.displayImage(savedBlogList.get(selected_blog).image_url,
						imageBlog, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
								spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
							}
						});
			}
		}
		
		blogTitle.setTypeface(BaskervilleRegularFont);
		blogDate.setTypeface(BaskervilleRegularItalic);
	}
	public void setUpdateBlog(int selected_index, int current_tab)
	{
		Toast.makeText(getActivity(), "Function called", Toast.LENGTH_SHORT).show();
	}
	/**
	 * setClickOnButtons runs again after each download, and setOnClickListener replaces the
	 * earlier listeners, so each button keeps a single listener.
	 */
	public void setClickOnButtons(){
		final Button btn_next = (Button) rootView.findViewById(R.id.blog_nextButton);		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The upper bound is the last index of the active list. At that index a click does
				// nothing.
				if(selected_blog != (isTab ? whBlogs : savedBlogList).size()-1)
				{
					selected_blog++;
					if(isTab)
						setValues();
					else
					{
						// In this mode a "facebook" entry is stepped past by re-running the click,
						// so the bounds check above applies before each further step. If no blog
						// entry follows, each step is taken back and the shown entry stays.
						if(savedBlogList.get(selected_blog).Type.equalsIgnoreCase("facebook")) 
						{
							// Example: savedBlogList is [blog, facebook, blog] and the index is 0.
							// Next moves to 1, a facebook entry; the nested click moves to 2 and
							// renders it, and the check below sees a blog entry and keeps 2. With
							// [blog, facebook], the nested click stops at the bound and the check
							// drops the index back to 0.
							btn_next.performClick();
							if(savedBlogList.get(selected_blog).Type.equalsIgnoreCase("facebook"))
								selected_blog--;
						} 
						else 
						{
							setValues();
						}
					}
						
				}
			}
		});
		final Button btn_previous = (Button) rootView.findViewById(R.id.blog_previousButton);		
		btn_previous.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selected_blog != 0)
				{
					selected_blog--;
					if(isTab)
						setValues();
					else
					{
						// This mirrors the next button, moving toward index 0. Example: with
						// [facebook, blog] at index 1, previous moves to 0; the nested click stops
						// because the index is 0, and the check below restores 1.
						if(savedBlogList.get(selected_blog).Type.equalsIgnoreCase("facebook")) 
						{
							btn_previous.performClick();
							if(savedBlogList.get(selected_blog).Type.equalsIgnoreCase("facebook"))
								selected_blog++;
						} 
						else 
						{
							setValues();
						}
					}
				}
			}
		});
		Button btn_share = (Button) rootView.findViewById(R.id.blog_shareButton);		
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The title goes in as the subject and Link as the body of a plain-text send, and
				// the user picks the target app from a chooser.
				BlogItem shown = (isTab ? whBlogs : savedBlogList).get(selected_blog);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shown.Title);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shown.Link);
				startActivity(Intent.createChooser(sharingIntent, mActivity.getString(R.string.share_via)));
			}
		});
	}
	/**
	 * Each URL is fetched and parsed on its own. A failure on one is logged, and the remaining
	 * feeds still contribute. The merged list is sorted by date and written to the cache, unless
	 * it is empty: then no file is written, so the next resume downloads again. The returned
	 * string is always empty.
	 */
	private String loadXmlFromNetwork(String urlString[])
			throws XmlPullParserException, IOException {
		List<BlogItem> AllBlogs = new ArrayList<BlogItem>();
		String result="";
		
		for(int i = 0; i < urlString.length; i ++)
		{
			try {
				InputStream stream = downloadUrl(urlString[i]);
				List<BlogItem> entries = SAXXMLParser.parse(stream);
				AllBlogs.addAll(entries);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

	    }
		System.out.println("Blog List Size: " + AllBlogs.size());
		if (AllBlogs.isEmpty())
			return result;
		// sortByDate returns the list that is kept, so its result is assigned back before writing.
		AllBlogs = AppConstant.sortByDate(AllBlogs);
		// The file is overwritten at the same path that getBlogLocalFile reads and onResume checks
		// for existence.
		FileOutputStream fout = new FileOutputStream(mActivity.getCacheDir()+ "/saveblog.ser");
		ObjectOutputStream oos = new ObjectOutputStream(fout);
		oos.writeObject(AllBlogs);
		oos.close();
	    
		
		return result;
	}
	private InputStream downloadUrl(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The read timeout is 10 s and the connect timeout is 15 s. The caller closes the returned
		// stream.
		conn.setReadTimeout(10000);
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		// Starts the query
		conn.connect();
		return conn.getInputStream();
	}
	
	private class DownloadXmlTask extends AsyncTask<String, Void, String> {
		ProgressDialog dlg;
		@Override
		protected void onPreExecute() {
			// The dialog is shown on the UI thread before the background work starts, and
			// onPostExecute hides and dismisses it.
			dlg = ProgressDialog.show(mActivity, mActivity.getString(R.string.pleaseWait), mActivity.getString(R.string.loading));
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... urls) {

			try {
				// loadXmlFromNetwork catches failures for each URL itself, so an IOException here
				// comes from writing the cache file.
				return loadXmlFromNetwork(urls);
			} catch (IOException e) {
				return "Error in connection";
			} catch (XmlPullParserException e) {
				return "Error in xml";
			}
		}

		@Override
		protected void onPostExecute(String result) {			
			// The content views are shown first; getBlogLocalFile switches back to the no-blog
			// panel if no file was written or it holds an empty list.
			scrollView.setVisibility(View.VISIBLE);
			llBlogButtons.setVisibility(View.VISIBLE);
			llNoBlog.setVisibility(View.GONE);
			try {
				getBlogLocalFile();
				setValues();
				setClickOnButtons();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			if (dlg != null) {
				dlg.hide();
				dlg.dismiss();
			}
		}
	}
}
