// Stand-in for the ad SDK (not served by any registry).
package com.startapp.common.a;

import android.content.Context;

public class d {
    public d(Context context) {
    }
}
