package com.abc.daocode.ahihi.quangcao;

import android.app.Activity;

/**
 * Stand-in for the ad network's full-screen popup (ads are not rebuilt here): with no ad network
 * no popup ever loads, so there is nothing to set up or release, and callers go straight on.
 */
public class AdsViewPopup {
    public static void initiate(Activity activity) {
    }

    public static void destroy() {
    }

    public static boolean isLoaded(Activity activity, String network) {
        return false;
    }

    public static void showAds(Activity activity, CallbackAds callbackAds) {
        callbackAds.onNotClick();
    }
}
