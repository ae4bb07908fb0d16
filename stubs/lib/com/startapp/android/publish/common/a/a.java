// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.common.a;

import android.content.SharedPreferences;

public class a {
    public a(SharedPreferences preferences) {
    }
}
