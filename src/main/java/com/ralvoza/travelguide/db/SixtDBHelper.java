/*
 * Copies a prebuilt SQLite database bundled in the app's assets into the app's database directory,
 * then reads station rows from it. Call createDataBase first. It uses checkDataBase to test
 * whether the target file opens, and if it does not, copies the asset over it. openDataBase keeps
 * a read-write handle in myDataBase, and close releases that handle along with the helper's own
 * connection. getAllLocations queries through the helper's connection and maps columns by position
 * into Sixt objects. onCreate and onUpgrade are empty, so the tables come only from the copied
 * file.
 */
package com.ralvoza.travelguide.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvoza.travelguide.entities.Sixt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class SixtDBHelper extends SQLiteOpenHelper {
	/**
	 * Passed to the superclass; with onUpgrade empty, raising this number would run no migration
	 * on an existing copy.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "Sixt.sqlite";
	public static final String DATABASE_NAME_LOCAL = "Sxit.s3db";

	// Station table name
	private static final String TABLE_STATION = "station";

	private SQLiteDatabase myDataBase;
	Context mContext;

	public SixtDBHelper(Context context) {
		// The helper opens the file named DATABASE_NAME in the app's database directory, the same
		// path checkDataBase and copyDataBase use, so getAllLocations reads the copied data.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();
		if(!dbExist){
			// Opening through the helper makes it create the database directory and a file, which
			// copyDataBase then overwrites; without this, FileOutputStream can fail when the
			// directory does not exist yet.
			this.getReadableDatabase();
			try {
				this.copyDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an Error, so callers see an Error rather than the
				// declared IOException.
				throw new Error("Error copying database");
			}
		}

	}
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		try{
			// OPEN_READWRITE without a create flag makes a missing file throw SQLiteException
			// instead of creating it; the exception is printed and checkDB stays null, so the
			// method returns false.
			checkDB = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}
	private void copyDataBase() throws IOException {
		File outFile = mContext.getDatabasePath(DATABASE_NAME);
		String outFileName = outFile.getAbsolutePath();
		Log.e("DB Path", outFileName);
		// The stream replaces any existing content, and the loop copies the asset in 1024-byte
		// chunks until read returns -1.
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		AssetManager am=mContext.getAssets();
		String[] Files = am.list("");
		Arrays.sort(Files);
		// Open your local db as the input stream
		InputStream is = am.open(DATABASE_NAME);
		// Write the output file
		while ((length = is.read(buffer)) != -1) {
			myOutput.write(buffer, 0, length);
		}
		is.close();
		myOutput.flush();
		myOutput.close();
		is.close();

	}

	public void openDataBase() throws SQLException{
		// Throws if the file is absent, so this must follow createDataBase.
		myDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE );
	}

	@Override
	public synchronized void close(){
		// myDataBase is null unless openDataBase ran, hence the check.
		if(myDataBase != null){
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	//Get Sixt
			public ArrayList<Sixt> getAllLocations() {
				ArrayList<Sixt> locationList = new ArrayList<Sixt>();
				String selectQuery = "SELECT * FROM " + TABLE_STATION;

				// Uses the helper's own connection rather than myDataBase, so openDataBase is not
				// required, but the copied file must already be in place.
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, null);

				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						Sixt location = new Sixt();
						// Columns are read by position from SELECT *, so they depend on the column
						// order of the station table in the bundled file; reordering it would
						// shift every value.
						location.cit = cursor.getString(1);
						location.snam = cursor.getString(7);
						location.str=cursor.getString(9);
						location.snam_caps=cursor.getString(9);
						locationList.add(location);
					} while (cursor.moveToNext());
				}
				cursor.close();

				return locationList;
			}

}
