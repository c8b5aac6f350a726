/*
 * Shows blog entries read from a serialized cache file, sorted newest-first by date in section 0
 * or by city name in any other section, with a search on titles. The section index comes from the
 * arguments that newInstance sets, and onCreateView loads the file, keeps only entries of type
 * "blog", sorts them and binds them to the adapter. Tapping an entry stores its index and the
 * pager's current tab in the hosting activity's intent, returns that intent as the result and
 * finishes the activity. Submitting a search shows matching titles; clearing the query restores
 * the sorted list.
 */
package com.ralvoza.travelguide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.BlogListAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.BlogItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlogListFragment extends Fragment {

	private int currentSection;
	/**
	 * origianlBlogItems keeps file order; only the sorted list that matches currentSection is ever
	 * filled.
	 */
	private List<BlogItem> origianlBlogItems,blogItemsByDate,blogItemsByCity;
	private BlogListAdapter blogListAdapter;
	Activity mActivity;
	public SearchView mSearchView;
	private ListView blogListView;
	/**
	 * The host must be a BlogListingActivity, or the cast in onCreateView throws
	 * ClassCastException.
	 */
	private BlogListingActivity blogListingActivity;

	public BlogListFragment() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.listing_activity, container,
				false);
		// Arguments exist only when the fragment is built through newInstance; without them
		// getArguments() is null and this throws NullPointerException.
		currentSection = getArguments().getInt("Section");
		mActivity = getActivity();
		blogListingActivity = (BlogListingActivity) getActivity();
		origianlBlogItems = new ArrayList<BlogItem>();
		// Any failure while reading is printed and leaves the list empty, so the blank layout is
		// returned with no menu, adapter or click listener.
		try {
			getBlogLocalFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(origianlBlogItems!=null && origianlBlogItems.size()>0){
			blogItemsByDate = new ArrayList<BlogItem>();
			blogItemsByCity = new ArrayList<BlogItem>();
			// The search menu is requested only when there are entries to search.
			setHasOptionsMenu(true);
			blogListView = (ListView) rootView.findViewById(R.id.listView);
			
			blogListAdapter = new BlogListAdapter(getActivity());

			// The adapter must exist first, since BindAndSortList hands it the sorted list.
			BindAndSortList();
			blogListView.setAdapter(blogListAdapter);

			blogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {

					int selected_tab = blogListingActivity.mViewPager.getCurrentItem();
					// The entry's place in this section's sorted list, the order the reader sorts
					// into, also for a search result. It is written into the activity's own
					// intent, which is then returned as the result.
					blogListingActivity.getIntent().putExtra("blog_index",(currentSection == 0 ? blogItemsByDate : blogItemsByCity).indexOf(parent.getItemAtPosition(position)));
					blogListingActivity.getIntent().putExtra("tab_index",selected_tab);
					blogListingActivity.setResult(Activity.RESULT_OK,blogListingActivity.getIntent());
					blogListingActivity.finish();
			
				}
			});
		}
					
		return rootView;
	}

	/**
	 * Appends to origianlBlogItems without clearing it, so a second call would duplicate entries.
	 * A missing file raises FileNotFoundException, an IOException, which is printed and leaves the
	 * list unchanged; ClassNotFoundException is not caught here and reaches the caller.
	 */
	public void getBlogLocalFile() throws Exception {

		FileInputStream fin = null;
		try {

			List<BlogItem> listHolder = new ArrayList<BlogItem>();
			fin = new FileInputStream(
					mActivity.getCacheDir().toString() + "/saveblog.ser");
			ObjectInputStream ois = new ObjectInputStream(fin);
			listHolder = (List<BlogItem>) ois.readObject();
			ois.close();

			for (int i = 0; i < listHolder.size(); i++) {

				// A null Type throws NullPointerException, which ends up in onCreateView's catch.
				if (listHolder.get(i).Type.equalsIgnoreCase("blog")) {
					origianlBlogItems.add(listHolder.get(i));

				}
			}

		} catch (StreamCorruptedException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			// Runs on failure too; after ois.close() has closed fin, closing it again has no
			// effect.
			if (fin != null)
				fin.close();
		}

	}

	/**
	 * Index 0 gives the date-sorted section; any other value gives the city-sorted one.
	 */
	public static BlogListFragment newInstance(int index) {
		BlogListFragment pageFragment = new BlogListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("Section", index);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	/**
	 * addAll appends to the section list, so calling this twice would list each entry twice.
	 */
	public void BindAndSortList(){
		if (currentSection == 0) {
			blogItemsByDate.addAll(origianlBlogItems);
			Collections.sort(blogItemsByDate,
					new Comparator<BlogItem>() {
				// Dates are expected as day-month-year, e.g. "05-03-2014" for 5 March 2014. A
				// missing or unparsable one comes last, as in the reader's sort.
				@Override
				public int compare(BlogItem b1, BlogItem b2) {
					// b2 is compared to b1, so the order is descending: "12-01-2015" comes before
					// "05-03-2014".
					return AppConstant.getBlogDate(b2.BlogDate)
					.compareTo(AppConstant.getBlogDate(b1.BlogDate));
				}
			});
			
			blogListAdapter.setData(blogItemsByDate);

		} else {
			// Ascending and case-insensitive, so "berlin" sorts before "Paris".
			blogItemsByCity.addAll(origianlBlogItems);
			Collections.sort(blogItemsByCity,
					new Comparator<BlogItem>() {
				@Override
				public int compare(BlogItem b1, BlogItem b2) {
					// A missing city name sorts as an empty one, as in the reader's sort.
					return (b1.CityName == null ? "" : b1.CityName)
					.compareToIgnoreCase(b2.CityName == null ? "" : b2.CityName);
				}
			});
			blogListAdapter.setData(blogItemsByCity);
		}
	}

	/**
	 * The search item is consumed here because the SearchView handles it; any other item,
	 * including Up, finishes the host activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_search:


			return true;
		default:
			blogListingActivity.finish();
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.blog_search, menu);
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// The SearchView starts unfocused, so it does not grab focus when the menu is shown.
		mSearchView.setFocusable(false);

		mSearchView
		.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Case-insensitive substring match on Title, kept in file order rather than sorted
				// order. For example "rome" matches "Weekend in Rome", and an empty query matches
				// every entry because indexOf("") is 0.
				List<BlogItem> matchingBlogs = new ArrayList<BlogItem>();
				matchingBlogs.addAll(origianlBlogItems);
				for (BlogItem data : origianlBlogItems) {
					if (data.Title.toLowerCase().indexOf(
							query.toLowerCase()) == -1) {
						matchingBlogs.remove(data);
					}
				}
				blogListAdapter.setData(matchingBlogs);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing does not filter; only an emptied query acts, putting the section's sorted
				// list back.
				if (newText.length() <= 0) {
					if(currentSection==0){
					blogListAdapter.setData(blogItemsByDate);
					}else{
						blogListAdapter.setData(blogItemsByCity);
					}

				}

				return true;
			}
		});
	}


}
