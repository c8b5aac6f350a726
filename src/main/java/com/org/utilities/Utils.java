/*
 * Keeps the loyalty program's shared state in static fields, along with the helpers that use it.
 * getJWWTString builds the signed token that callers send, readProfile and writeProfile store
 * Serializable objects as files under filesDir, and the sync-time pair keeps one formatted
 * timestamp per screen key in the "LoyaltyProgram" preferences. filesDir stays null until the
 * application's onCreate sets it, so the file helpers depend on that having run first.
 */
package com.org.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralvoza.travelguide.constants.AppConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers of the loyalty program: the service URL, the signed request token, the cached
 * objects and the sync times.
 */
public class Utils {

	/**
	 * The loyalty service endpoint. All calls go here; the operation is the "method" claim of the
	 * token sent as "data".
	 */
	public static String BASE_URL = AppConstant.URL_LOYALTY_PROGRAM_BASE_LIVE;

	/* Loyalty token signing secret */
	public static String JWT_SECRET = "YOUR_LOYALTY_JWT_SECRET";

	/**
	 * Folder of the cached objects (login.obj, profile.obj, ...). The application sets it at start,
	 * since the callers pass no Context.
	 */
	public static File filesDir;

	/**
	 * Set by the profile screen, read by the other tabs for the header avatar.
	 */
	public static boolean isAvtarExist;
	public static String avatarPath = "";

	/**
	 * One charset for every byte conversion, so the signature is computed over exactly the bytes
	 * that are encoded.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static long getCurrentTimeInSeconds() {
		// Whole seconds since the epoch; the division truncates, so 1999 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Signs the JSON payload as an HS256 JSON Web Token. The parts are base64url without padding,
	 * so the token can be appended to a URL as it is.
	 */
	public static String getJWWTString(String payload) {
		String header = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";
		// The signing input is base64url(header) + "." + base64url(payload), and the signature
		// below covers exactly this string.
		String content = encode(header.getBytes(UTF8)) + "." + encode(payload.getBytes(UTF8));
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// The key is read from JWT_SECRET on every call, so a change to the static field
			// applies to the next token.
			mac.init(new SecretKeySpec(JWT_SECRET.getBytes(UTF8), "HmacSHA256"));
			return content + "." + encode(mac.doFinal(content.getBytes(UTF8)));
		} catch (Exception e) {
			// Any failure is rethrown unchecked, so a caller never receives a partial token.
			throw new RuntimeException(e);
		}
	}

	private static String encode(byte[] bytes) {
		// URL_SAFE uses - and _ in place of + and /, NO_PADDING drops the trailing =, and NO_WRAP
		// drops line breaks; the 32-byte HMAC therefore becomes 43 characters.
		return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * Returns the object last written under fileName, or null if there is none or it was written
	 * as null.
	 */
	public static Object readProfile(String fileName) {
		try {
			// Any exception ends in null: a missing file, a stored class that no longer matches,
			// or a damaged stream. Callers cannot tell "never saved" apart from "unreadable".
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(filesDir, fileName)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Serializes obj under fileName. Writing null clears it: readProfile then gives null.
	 */
	public static void writeProfile(Object obj, String fileName) {
		try {
			// The file is overwritten, not appended to. A failure is only logged, so the caller is
			// not told that nothing was saved.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(filesDir, fileName)));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The time the screen named by key last synced, or "" if it never did.
	 */
	public static String getCurrSyncTime(Context context, String key) {
		// Mode 0 is MODE_PRIVATE. Each key gets the prefix "LP_SyncTime_", so the key "profile" is
		// stored as "LP_SyncTime_profile".
		SharedPreferences sp = context.getSharedPreferences("LoyaltyProgram", 0);
		return sp.getString("LP_SyncTime_" + key, "");
	}

	public static void setCurrSyncTime(Context context, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences("LoyaltyProgram", 0).edit();
		editor.putString("LP_SyncTime_" + key, getCurrentTime());
		// commit writes to storage before returning, so a getCurrSyncTime right after sees the new
		// value.
		editor.commit();
	}

	public static String getCurrentTime() {
		// Uses the device's time zone at minute precision, as day.month.year hours:minutes;
		// Locale.US keeps the digits Western whatever the device language is.
		return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(new Date());
	}
}
