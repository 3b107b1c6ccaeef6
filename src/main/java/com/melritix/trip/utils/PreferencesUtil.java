/*
 * Static helpers that read and write string, boolean and int values in one private
 * SharedPreferences file. A missing key reads as an empty string, false or 0, so callers cannot
 * tell an unset key from a stored default.
 */
package com.melritix.trip.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化保存用户信息和公告数量
 */
public class PreferencesUtil {
	/**
	 * Every helper opens the file by this name; changing it points all readers at a new, empty
	 * file.
	 */
	private static final String NAME = "bayun";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedStringData(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * commit writes synchronously and returns after the save, so a caller on the main thread waits
	 * for the disk.
	 */
	public static void setSharedStringData(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static boolean getSharedBooleanData(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	public static void setSharedBooleanData(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static int getSharedIntData(Context context, String key) {
		return get(context).getInt(key, 0);
	}

	public static void setSharedIntData(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}
}
