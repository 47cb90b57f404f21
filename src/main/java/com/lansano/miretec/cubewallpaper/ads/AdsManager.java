package com.lansano.miretec.cubewallpaper.ads;

import android.content.Context;

import com.baidu.mobads.appoffers.OffersManager;

public class AdsManager {
    // Notify function for user which get gold which is given by offers manager
    public interface ReceivedGoldNotifier {
        public void onReceivedPoints(int gold);
    }

    // Initialization hook; currently does nothing
    public static void init(Context context) {
    }

    // Destroy hook; currently does nothing
    public static void destroy(Context context) {
    }

    // Get points, need to implement the interface ReceivedGoldNotifier
    // Function onReceivedPoints should be used by the caller to do real work with gold num
    public static void getPoints(Context context, ReceivedGoldNotifier notifier) {
        int points = OffersManager.getPoints(context);
        // The balance is read once, synchronously, before the notifier is called.
        notifier.onReceivedPoints(points);
    }

    // Spend the given amount of gold
    public static void spendPoints(Context context, int num) {
        // num goes to OffersManager unchecked, so any range limits are left to it.
        OffersManager.subPoints(context, num);
    }

    // Show offers manager page
    public static void showOffers(Context context) {
        OffersManager.showOffers(context);
    }
}
