// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.b.b;

import android.content.Context;

public class b {
    public b(Context context) {
    }
}
