/*
 * Static helpers shared across the app: a process-wide Intent holder, the device's ANDROID_ID, a
 * connectivity check, image loading and a search for an image's file path. The getBitmap overloads
 * read the EXIF orientation, decode at one-eighth scale, and then pass the result through
 * getDegree and createRotatedBitmap. getBytesArray resolves a URI to a path through getPath, which
 * may call walkDirectoryRecursivelySearchingForFile, and then downscales the image and encodes it
 * as JPEG. The only shared state is the static Gintent field.
 */
package com.ralvoza.travelguide.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.ralvoza.travelguide.constants.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class Utils {

	/**
	 * Static, so one Intent is shared by the whole process; each setIntent call replaces the
	 * previous one, and getIntent returns null until the first set.
	 */
	private static Intent Gintent = null;

	public static final void setIntent(Intent mintent) {
		Gintent = mintent;
	}

	public static final Intent getIntent() {
		return Gintent;
	}

	/**
	 * Reads the ANDROID_ID secure setting through the context's content resolver and returns it as
	 * read, with no fallback.
	 */
	public final static String getDeviceID(Context context) {
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return android_id;
	}

	/**
	 * Returns true only when an active network exists, is connected and is not roaming; a missing
	 * network, a disconnected network or roaming each give false.
	 */
	public static boolean checkNetworkStatus(Context mcontext) {
		ConnectivityManager conMgr = (ConnectivityManager) mcontext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean check = true;

		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			// connected to the internet
			if (activeNetwork.isRoaming()) {
				check = false;
			} else {
				check = true;
			}

		} else {
			check = false;
		}

		// if no network is available networkInfo will be null
		// otherwise check if we are connected

		return check;
	}

	/**
	 * Builds a file URI from the path so that the EXIF reader and the content resolver both read
	 * the same file; I/O errors are printed and leave the result null.
	 */
	public static Bitmap getBitmap(String imagePath, Context mContext) {
		Bitmap imagebitmap = null;

		Uri imageUri = Uri.fromFile(new File(imagePath));

		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		bitmapFactoryOptions.inTempStorage = new byte[16 * 1024];
		// Each decoded dimension is one eighth of the source, e.g. a 4000x3000 photo decodes to
		// 500x375.
		bitmapFactoryOptions.inSampleSize = 8;
		ContentResolver contentResolver = mContext.getContentResolver();
		InputStream is;
		try {

			ExifInterface exif = new ExifInterface(imageUri.getPath());
			String orientation = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);

			is = contentResolver.openInputStream(imageUri);
			imagebitmap = BitmapFactory.decodeStream(is, null,
					bitmapFactoryOptions);
			is.close();
			if (imagebitmap != null) {
				// Rotation runs only on a decoded bitmap and only for a nonzero angle, because
				// createRotatedBitmap returns null for 0.
				float degreeofAngle = getDegree(orientation);
				if (degreeofAngle != 0)
					imagebitmap = createRotatedBitmap(imagebitmap,
							degreeofAngle);

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imagebitmap;
	}

	/**
	 * Same steps as the path overload, but the EXIF reader gets only the URI's path, while the
	 * pixels are read through the content resolver.
	 */
	public static Bitmap getBitmap(Uri myImageUri, Context mContext) {
		Bitmap imagebitmap = null;

		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		bitmapFactoryOptions.inTempStorage = new byte[16 * 1024];
		bitmapFactoryOptions.inSampleSize = 8;
		ContentResolver contentResolver = mContext.getContentResolver();
		InputStream is;
		try {

			ExifInterface exif = new ExifInterface(myImageUri.getPath());
			String orientation = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);

			is = contentResolver.openInputStream(myImageUri);
			imagebitmap = BitmapFactory.decodeStream(is, null,
					bitmapFactoryOptions);
			is.close();
			if (imagebitmap != null) {
				float degreeofAngle = getDegree(orientation);
				if (degreeofAngle != 0)
					imagebitmap = createRotatedBitmap(imagebitmap,
							degreeofAngle);

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imagebitmap;
	}

	/**
	 * Maps EXIF orientation codes to clockwise degrees: 6 gives 90, 3 gives 180, 8 gives 270, and
	 * any other code gives 0.
	 */
	public static float getDegree(String orientation) {
		float angle = 0;
		// a missing EXIF orientation means no rotation
		if ("6".equals(orientation))
			angle = 90;

		else if ("3".equals(orientation))
			angle = 180;

		else if ("8".equals(orientation))
			angle = 270;

		return angle;
	}

	/**
	 * Returns a new, filtered bitmap rotated by the matrix. For an angle of 0 it returns null
	 * rather than the input, so callers check the angle first.
	 */
	public static Bitmap createRotatedBitmap(Bitmap imagebitmap, float angle) {
		Bitmap returnBitmap = null;
		if (angle != 0) {
			Matrix matrix = new Matrix();
			matrix.preRotate(angle);
			returnBitmap = Bitmap.createBitmap(imagebitmap, 0, 0,
					imagebitmap.getWidth(), imagebitmap.getHeight(), matrix,
					true);
		}
		return returnBitmap;
	}

	/**
	 * Opens a connection to the URL and decodes the response body; a body that is not an image
	 * gives null, and URL or network errors are thrown to the caller.
	 */
	public static Bitmap loadBitmap(String url) throws IOException {
		URL newurl = new URL(url);

		return android.graphics.BitmapFactory
				.decodeStream(newurl.openConnection().getInputStream());

	}

	/**
	 * Rounds up to the next whole number, e.g. 2.1 gives 3.0 and -2.1 gives -2.0.
	 */
	public static final double ceilDecimals(double value) {
		return Math.ceil(value);
	}

	/**
	 * Downscales the image toward 480x800 and encodes it as JPEG at quality 60. Returns null on
	 * out-of-memory, I/O or URI errors, such as a URI that gives no file path.
	 */
	public static byte[] getBytesArray(Uri uri, Context context) {
		String selectedImagePath = getPath(uri, context);
		try {

			// When the media query finds no path, the URI itself is read as a file URI; a non-file
			// URI makes the File constructor throw IllegalArgumentException, which is caught
			// below.
			if (selectedImagePath == null) {
				File imagePath = new File(new URI(uri.toString()));
				selectedImagePath = imagePath.getAbsolutePath();
			}

			// Target dimensions of the image being sent
			int targetW = 480;
			int targetH = 800;

			// Get the dimensions of the bitmap
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call only fills in the width and height and
			// allocates no pixels.
			BitmapFactory.decodeFile(selectedImagePath, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;

			// Determine how much to scale down the image
			int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

			// Decode the image file into a scaled-down Bitmap
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inSampleSize = scaleFactor;
			bmOptions.inPurgeable = true;
			bmOptions.inDither = false;
			bmOptions.inScaled = false;
			bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath,
					bmOptions);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			bitmap.recycle();

			byte[] byteArray = out.toByteArray();
			out.close();

			return byteArray;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Depth-first search in listFiles order. Returns the path of the first file whose name
	 * contains fileName, or an empty string when nothing matches or the directory cannot be
	 * listed.
	 */
	public static String walkDirectoryRecursivelySearchingForFile(
			String fileName, File directory) {
		File[] listFile = directory.listFiles();

		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {
				if (listFile[i].isDirectory()) {
					String found = walkDirectoryRecursivelySearchingForFile(fileName,
							listFile[i]);
					// A subdirectory's result ends the search only when it found a match;
					// otherwise the loop moves on to the next entry.
					if (!found.isEmpty()) {
						return found;
					}
				} else {
					if (listFile[i].getName().contains(fileName)) {
						return listFile[i].getPath();
					}

				}

			}
		}

		return "";
	}

	/**
	 * Returns a file-system path for a content URI, or null when none is found. URIs from the
	 * gallery3d provider are matched by their last segment against files under a fixed cache
	 * directory; all other URIs are looked up through the MediaStore DATA column.
	 */
	public static String getPath(Uri uri, Context context) {
		if (uri.toString().contains("com.google.android.gallery3d.provider")) {

			StringBuilder picassgeProvider = new StringBuilder(uri.toString());
			int pos = picassgeProvider.lastIndexOf("/");
			String fileNameWithoutExt = picassgeProvider.subSequence(pos + 1,
					picassgeProvider.length()).toString();

			if (AppConstant.IS_LOG_ENABLED)
				Log.i("TAG", fileNameWithoutExt);

			try {
				File fileRoot = new File(
						"/sdcard/Android/data/com.google.android.apps.plus/cache");
				if (fileRoot.exists() && fileRoot.isDirectory()) {
					String path = walkDirectoryRecursivelySearchingForFile(
							fileNameWithoutExt, fileRoot);
					// The walk returns "" rather than null when nothing matches.
					if (!path.isEmpty()) {

						return path;
					}
				}
			} catch (Exception e) {
				if (AppConstant.IS_LOG_ENABLED)
					Log.i("xpenditure",
							"Picassa gallery content provider directory not found.");
			}
		} else {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, null);
			if (cursor != null) {
				boolean found = cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndex(projection[0]);
				// A path is read only when the cursor has a row and the DATA column exists; if
				// either is missing, the result is null.
				String path = found && column_index >= 0 ? cursor.getString(column_index) : null;
				cursor.close();
				return path;
			}

		}

		return null;

	}

}
