// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.b.c;

import android.content.Context;

public class c {
    public c(Context context) {
    }
}
