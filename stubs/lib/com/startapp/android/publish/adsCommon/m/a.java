// Stand-in for the ad SDK (not served by any registry).
package com.startapp.android.publish.adsCommon.m;

public class a {
}
