// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    /** Shows nothing: only logs that an ad was asked for. */
    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd");
    }
}
