/*
 * Exercises the settings fragment of MainActivity: the auto-next row that keeps a boolean in the
 * VID_KING_PREF shared preferences, the share, follow and rate rows that start outside activities,
 * and the privacy policy activity with its WebView. Each row is clicked inside the fragment, found
 * by its tag, and the intent the activity started is then taken from Robolectric's shadow. install
 * registers view handlers in the shadow package manager, so the same row can be seen choosing a
 * web page before an app is present and the app after. The backend from Host.data() also serves
 * the privacy page that served reads.
 */
package com.bravalia.official.tiktokstarindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.SwitchCompat;

import com.bravalia.official.tiktokstarindia.data.ApiClient;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference;
import com.bravalia.official.tiktokstarindia.upload.SettingsFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 12, 13 and 14: the settings screen's auto-next switch, its outside links and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The share text must end with this store url, and when no store app is found the rate row
     * must open exactly this url.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.bravalia.official.tiktokstarindia";

    @BeforeClass
    public static void backend() throws Exception {
        Host.backend(Host.data());
    }

    private static SettingsFragment openSettings(MainActivity activity) {
        activity.findViewById(R.id.imgSettings).performClick();
        // Waits for the fragment to be visible, then checks that the tabs are hidden while
        // settings is open.
        Host.idleUntil(() -> settings(activity) != null && settings(activity).isVisible(), 10);
        assertEquals(View.GONE, activity.findViewById(R.id.clTabs).getVisibility());
        return settings(activity);
    }

    private static SettingsFragment settings(MainActivity activity) {
        // This is null before the fragment is added and again after back removes it.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag(Const.Companion.Instance().getFragmentSettingsTag());
    }

    private static boolean autoNextShown(SettingsFragment fragment) {
        // The explicit type argument lets isChecked be called on the result directly.
        return fragment.getView().<SwitchCompat>findViewById(R.id.switchAutoNext).isChecked();
    }

    private static boolean autoNextStored() {
        // Reads the flag straight from storage with the key MyPreference gives; the default is
        // false, so a missing value reads as off.
        return RuntimeEnvironment.getApplication().getSharedPreferences("VID_KING_PREF", Context.MODE_PRIVATE)
                .getBoolean(MyPreference.Instance().PREF_AUTO_NEXT, false);
    }

    private static Intent clicked(MainActivity activity, int row) {
        settings(activity).getView().findViewById(row).performClick();
        // Each call removes the oldest started intent from the queue, so every click's intent is
        // read once; null means the row started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An app that handles ACTION_VIEW of scheme (and host, if given). */
    private static void install(String pkg, String scheme, String host) {
        // Adds the component if it is missing, then a filter for ACTION_VIEW with the DEFAULT
        // category, which implicit intents need in order to resolve. The host is added with a null
        // port only when it is given.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (host != null) filter.addDataAuthority(host, null);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void autoNextSwitchIsStoredAndReadBack() {
        MainActivity activity = Host.start();
        SettingsFragment first = openSettings(activity);
        // A fresh preference file reads as off.
        assertFalse(autoNextShown(first));

        // Tapping the whole row flips the switch and stores the new value at once.
        first.getView().findViewById(R.id.clAutoNext).performClick();
        assertTrue(autoNextShown(first));
        assertTrue(autoNextStored());

        // A fresh screen and the next start read it back; a second tap turns it off.
        first.getView().findViewById(R.id.imgBack).performClick();
        Host.idleUntil(() -> settings(activity) == null, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clTabs).getVisibility());
        assertTrue(autoNextShown(openSettings(activity)));
        // A second activity reads the same preference file, so the stored value shows there too.
        MainActivity next = Host.start();
        SettingsFragment again = openSettings(next);
        assertTrue(autoNextShown(again));
        again.getView().findViewById(R.id.clAutoNext).performClick();
        assertFalse(autoNextShown(again));
        assertFalse(autoNextStored());
    }

    @Test
    public void rateFollowAndShareOpenTheirApps() {
        MainActivity activity = Host.start();
        openSettings(activity);

        // Share: a chooser around a plain-text send with the store link.
        Intent share = clicked(activity, R.id.clShareApp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The actual send intent sits inside the chooser as EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        // Without Instagram the web page, with it the app's profile.
        Intent web = clicked(activity, R.id.clFollowUs);
        // Nothing handles instagram.com yet, so the plain profile url goes out with no package
        // set.
        assertEquals("http://instagram.com/example.profile", web.getDataString());
        assertNull(web.getPackage());
        install("com.instagram.android", "http", "instagram.com");
        Intent app = clicked(activity, R.id.clFollowUs);
        // Once the app is installed, the intent is aimed at its package and uses the "_u" profile
        // path.
        assertEquals("http://instagram.com/_u/example.profile", app.getDataString());
        assertEquals("com.instagram.android", app.getPackage());

        // Rate: the store app, else (no app for market:) the store's web page.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.browser", "https", null);
        Intent web2 = clicked(activity, R.id.clRateApp);
        assertEquals(Intent.ACTION_VIEW, web2.getAction());
        assertEquals(STORE, web2.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        install("com.android.vending", "market", null);
        // Once a market: handler exists, the store app's url is the one started.
        assertEquals("market://details?id=com.bravalia.official.tiktokstarindia", clicked(activity, R.id.clRateApp).getDataString());
    }

    @Test
    public void privacyPolicyShowsThePageAndHandsOnOutsideLinks() throws Exception {
        MainActivity activity = Host.start();
        openSettings(activity);
        Intent open = clicked(activity, R.id.clPolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), open.getComponent().getClassName());

        // Builds the policy activity from the very intent the row started.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        WebView webView = policy.findViewById(R.id.webViewPrivacy);
        View spinner = policy.findViewById(R.id.progressBarPrivacy);
        String url = ApiClient.holder.getInstance().getPrivacyPolicyUrl();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Reads the url over the network as well, to show the backend really serves the page.
        assertTrue(served(url).contains("<h1>Privacy Policy</h1>"));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric loads no pages, so onPageFinished is called by hand; the spinner must hide
        // after it.
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, spinner.getVisibility());

        ShadowActivity shadow = shadowOf(policy);
        // For each phone, sms and mail link, the client returns true and starts a view intent with
        // the same data, and the WebView's last loaded url stays unchanged.
        for (String link : new String[] {"tel:+911234567890", "sms:+911234567890", "mailto:privacy@example.com"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent handed = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, handed.getAction());
            assertEquals(link, handed.getDataString());
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
        String other = Const.backendUrl("http://backend.example/Other/AppStar/privacy_policy/other.html");
        // A backend page is loaded in the WebView itself: no intent is started, the loaded url
        // changes, and the spinner shows again.
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        assertNull(shadow.getNextStartedActivity());
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }

    private static String served(String url) throws Exception {
        // The stream is closed by the try, and the whole body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
