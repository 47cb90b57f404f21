/*
 * Stand-in for Baidu's offer wall SDK, which no registry serves. The point balance is an int in
 * this app's SharedPreferences and starts at 0; nothing here raises it, and there is no offer wall
 * to show.
 */
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class OffersManager {
	private static final String PREFS = "offers";
	private static final String POINTS = "points";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getPoints(Context context) {
		return prefs(context).getInt(POINTS, 0);
	}

	public static void subPoints(Context context, int points) {
		prefs(context).edit().putInt(POINTS, getPoints(context) - points).commit();
	}

	public static void showOffers(Context context) {
	}
}
