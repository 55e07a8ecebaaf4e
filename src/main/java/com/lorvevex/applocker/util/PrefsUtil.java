/*
 * Static wrapper over the app's default SharedPreferences. init must run once before any other
 * method, since each of them dereferences the shared prefs field. Writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.lorvevex.applocker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtil {
	private static SharedPreferences prefs;
	
	/**
	 * Later calls keep the first instance and ignore their context.
	 */
	public static void init(Context ctx){
		if(prefs == null){
			prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		}
	}
	
	public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}
	
	public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public static void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public static void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	/**
	 * Without a default, a missing key reads as true.
	 */
	public static boolean getBoolean(String key) {
		return prefs.getBoolean(key, true);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	/**
	 * Like the puts, removal goes through apply(), so it returns before the disk write.
	 */
	public static void remove(String key) {
		prefs.edit().remove(key).apply();
	}
}
