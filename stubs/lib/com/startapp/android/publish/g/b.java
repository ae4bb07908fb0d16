// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.g;

import android.content.Context;

public class b {
    public b(Context context) {
    }
}
