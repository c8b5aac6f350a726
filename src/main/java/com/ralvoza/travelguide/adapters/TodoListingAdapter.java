package com.ralvoza.travelguide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.TodoListingActivity;
import com.ralvoza.travelguide.entities.TodoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for places to visit, each with image, rating stars and distance.
 */
public class TodoListingAdapter extends BaseAdapter{
	
	List<TodoItem> PlacesList = null;
	TodoItem lastBoundItem;
	TodoListingActivity mContext;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	
	
	public TodoListingAdapter(Context todoListingActivity) {
		mContext = (TodoListingActivity)todoListingActivity;
		//Initiate the Universal image loader
        this.imageLoader = ImageLoader.getInstance(); 

        //The image loader options to cache the images into the sd card 
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.place_default)
                .showImageOnFail(R.drawable.place_default)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true) 
                .displayer(new FadeInBitmapDisplayer(300))
                .build(); 
	}

    //Assigning the Data to this Adapter
	public void setData(List<TodoItem> data) {
		// PlacesList stays null until setData runs, so getCount and getItem need it first. The
		// data is copied, and null data throws at addAll.
		if (PlacesList == null)
			PlacesList = new ArrayList<TodoItem>();
		else {
			PlacesList.clear();
			PlacesList = null;
			PlacesList = new ArrayList<TodoItem>();
		}
		PlacesList.clear();
		PlacesList.addAll(data);
		 
		notifyDataSetChanged();
	}
	
	@Override
	//The get view for this adapter that returns the list item for the given position
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        convertView = inflater.inflate(R.layout.todo_list_item, parent, false); 
		}
		
		TodoItem info = (TodoItem) getItem(position);
		
		if(info != null) {
			
			// Holds the most recently bound row, not a choice made by the user.
			lastBoundItem = info;
			
			TextView lbl_title = (TextView) convertView.findViewById(R.id.lbl_title);
			TextView lbl_rating = (TextView) convertView.findViewById(R.id.lbl_rating);
			TextView lbl_distance = (TextView) convertView.findViewById(R.id.lbl_distance);
			final ImageView imagePlace = (ImageView)convertView.findViewById(R.id.todoPlace_profilePic);
			final ProgressBar spinner = (ProgressBar)convertView.findViewById(R.id.img_loading);

			
			if(info.image != null && info.image != "")
			{
			    // The listener keeps the row's spinner visible only while the load is running and
			    // hides it on both failure and completion.
			    imageLoader.displayImage(info.image, imagePlace, options, new SimpleImageLoadingListener() {
					//The starts the displaying the indicator for the loading of the image
				    @Override
				    public void onLoadingStarted(String imageUri, View view) {
				        spinner.setVisibility(View.VISIBLE);
				    }
		
				    @Override
				    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				        spinner.setVisibility(View.GONE);
				    }
		
				    //This will be called when the image loading is complete
				    @Override
				    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				        spinner.setVisibility(View.GONE);
				    }
				    
			    }); 
			} else {
				// Rows without an image URL get the default picture without going through the
				// loader; a load still pending for this recycled row is cancelled first.
				imageLoader.cancelDisplayTask(imagePlace);
				spinner.setVisibility(View.GONE);
				imagePlace.setImageResource(R.drawable.place_default);
			}
					

			lbl_title.setText(info.title);
			lbl_rating.setText(info.average_rating+" Rating");
			
			// distance arrives as text; a non-numeric value throws NumberFormatException.
			Double distVal = Double.parseDouble(info.distance);
			// One decimal in the default locale, e.g. 3.456 gives "3.5 KM", or "3,5 KM" where
			// commas mark decimals.
			lbl_distance.setText(""+String.format("%.1f", distVal)+" KM");
			
			
			// Stars use the rating truncated to an int, so 4.7 shows four stars; only 0 to 5 have
			// an image.
			ImageView img_rating = (ImageView)convertView.findViewById(R.id.img_stars);
			
			//Set the rating image depending upon the rating
			if(info.average_rating.intValue() == 0)
			{
				img_rating.setImageResource(R.drawable.star_0);
			}
			else if(info.average_rating.intValue() == 1)
			{
				img_rating.setImageResource(R.drawable.star_1);
			}
			else if(info.average_rating.intValue() == 2)
			{
				img_rating.setImageResource(R.drawable.star_2);
			}
			else if(info.average_rating.intValue() == 3)
			{
				img_rating.setImageResource(R.drawable.star_3);
			}
			else if(info.average_rating.intValue() == 4)
			{
				img_rating.setImageResource(R.drawable.star_4);
			}
			else if(info.average_rating.intValue() == 5)
			{
				img_rating.setImageResource(R.drawable.star_5);
			}
			
			
			//Set fonts to the Views
			Typeface BaskervilleRegularFont = Typeface.createFromAsset(mContext.getAssets(),"LibreBaskerville-Regular.ttf");
			Typeface robotoBoldFont = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Bold.ttf");
			Typeface BaskervilleSemiBoldFont = Typeface.createFromAsset(mContext.getAssets(),"BaskervilleMTStd-SemiBdIt.otf");
	
			lbl_title.setTypeface(BaskervilleRegularFont);
			lbl_distance.setTypeface(robotoBoldFont);
			lbl_rating.setTypeface(BaskervilleSemiBoldFont);
		}
		

		return convertView;
	}

	//returns the number of items in the list
	@Override
	public int getCount() {
		return PlacesList.size();
	}

	//Returns the particular item for the given position
	@Override
	public Object getItem(int position) {
		return PlacesList.get(position);
	}

	//item ids are not used; always returns 0
	@Override
	public long getItemId(int position) {
		return 0;
	} 

}
