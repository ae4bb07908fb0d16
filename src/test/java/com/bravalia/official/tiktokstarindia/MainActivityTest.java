/*
 * Drives MainActivity under Robolectric against a local backend that serves a temporary copy of
 * the stubs data, and steers the app by rewriting extra/config.json and extra/setting.json in that
 * copy. Most tests build an activity and then pump the main looper through Host.idleUntil until a
 * fragment, dialog or click listener appears, because network replies come back as main-thread
 * callbacks. The backend has to be running before any activity or client is created. Each test's
 * edits to the two JSON files are undone afterwards from a snapshot taken before it. Dialog checks
 * read ShadowDialog.getLatestDialog, so they depend on which dialog was shown last.
 */
package com.bravalia.official.tiktokstarindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bravalia.official.tiktokstarindia.data.ApiClient;
import com.bravalia.official.tiktokstarindia.listener.DataCallback;
import com.bravalia.official.tiktokstarindia.model.Settings;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/** Jobs 1, 2, 3 and 17: start, forced update, update prompt, back and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CONFIG = "extra/config.json";
    private static final String SETTING = "extra/setting.json";
    /**
     * Snapshot of the two files: index 0 holds config, index 1 holds setting. JUnit 4 makes a new
     * instance per test, so the list starts empty each time and those indices hold.
     */
    private final List<String> saved = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        // Host.data makes the temporary copy once per JVM, and Host.backend starts the server on
        // it once. Both must run before the first activity so that backend.url is set when the
        // clients are built.
        Host.backend(Host.data());
    }

    @Before
    public void reset() throws Exception {
        saved.add(read(CONFIG));
        saved.add(read(SETTING));
        // These companion values are static and outlive a single activity, so they are reset to
        // fixed values before every test. An asserted URL can then only have come from that test's
        // config fetch.
        MainActivity.Companion.setUpdateAppUrl("https://play.google.com/store/apps/details?id=");
        MainActivity.Companion.setLatestVersion("1.0");
    }

    @After
    public void restore() throws Exception {
        // Restores the files in the same order they were saved, so the next test starts from the
        // shipped data.
        write(CONFIG, saved.get(0));
        write(SETTING, saved.get(1));
    }

    @Test
    public void startWithNetworkFetchesConfigShowsSplashThenTabs() throws Exception {
        // The updateapp URL differs from the one set in reset, so the later equality proves the
        // config was fetched and applied.
        write(CONFIG, "{\"appversion\": \"1.0\", \"updateapp\": \"https://store.test/app\"}");
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Given in lower case; the preference check below expects "IN", so the app upper-cases it
        // before storing.
        shadowOf(telephony).setNetworkCountryIso("in");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While the splash fragment is visible, the tab bar must still be hidden.
        assertTrue(Host.idleUntil(() -> visible(activity, Const.Companion.Instance().getFragmentSplashTag()), 20));
        assertEquals(View.GONE, activity.findViewById(R.id.clTabs).getVisibility());
        assertTrue(MainActivity.getVideolistFragment(activity).isAdded());
        assertEquals("https://store.test/app", MainActivity.Companion.getUpdateAppUrl());
        MyPreference pref = MyPreference.Companion.Instance();
        assertEquals("IN", pref.getStringvalue(pref.PREF_SELECTED_COUNTY_CODE, "null"));
        // A click listener on each tab shows that the online start path wired the bottom bar.
        for (int id : new int[] {R.id.imgHome, R.id.imgDownloads, R.id.imgSettings, R.id.imgUpload}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        // No update dialog: the config's version equals the app's.
        assertNull(ShadowDialog.getLatestDialog());
        // The splash leaves after 2 s and the tabs show.
        assertTrue(Host.idleUntil(() -> activity.findViewById(R.id.clTabs).getVisibility() == View.VISIBLE, 10));
        // The splash fragment must be removed from the manager, not just hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(Const.Companion.Instance().getFragmentSplashTag()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startWithoutNetworkShowsDialogAndOkFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, so the app's connectivity check finds no
        // network of either type.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One idle runs the work posted during setup, which shows the offline dialog.
        shadowOf(Looper.getMainLooper()).idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getContentText().startsWith("Network Not Available"));
        // Offline, the tabs are never wired, so imgHome has no listener.
        assertFalse(activity.findViewById(R.id.imgHome).hasOnClickListeners());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerAppVersionForcesUpdate() throws Exception {
        // Versions compare part by part: 1.10 is newer than 1.9.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // App 1.10 against config 1.9: a plain string compare would rank "1.9" higher because '9'
        // > '1', and that would wrongly force an update here.
        app.versionName = "1.10";
        write(CONFIG, "{\"appversion\": \"1.9\", \"updateapp\": \"https://store.test/new\"}");
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A listener on imgHome shows that startup went past the version check without stopping.
        assertTrue(Host.idleUntil(() -> current.findViewById(R.id.imgHome).hasOnClickListeners(), 20));
        assertNull(ShadowDialog.getLatestDialog());

        // The same versions swapped make the config newer, which must force the update dialog.
        app.versionName = "1.9";
        write(CONFIG, "{\"appversion\": \"1.10\", \"updateapp\": \"https://store.test/new\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog, 20));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update App!", dialog.getTitleText());
        assertEquals("Update Now", dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).getText().toString());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Update Now starts a VIEW intent on the config's updateapp URL and finishes the activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store.test/new", intent.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatePromptFromSettings() throws Exception {
        // The keys are spelled as the settings model reads them. With is_force false and a link
        // present, the negative button reads Ignore.
        write(SETTING, "{\"vestion_code\": \"1\", \"messege\": \"Hi\", \"app_link\": \"https://store.test/link\", \"is_force\": false}");
        MainActivity activity = Host.start();
        // Shown by the activity's own check at start: a link is given.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hi", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Ignore", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens app_link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://store.test/link", shadowOf(activity).getNextStartedActivity().getDataString());

        // Fetches setting.json again and hands it to a fresh UpdateResultListener, which shows a
        // new dialog for the unchanged settings.
        dialog = load(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ignore only dismisses: no activity is started and the activity keeps running.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // No usable link and code 3: nothing shows.
        for (String link : new String[] {"null", ""}) {
            // Both the text "null" and an empty string count as no link, so with code 3 nothing is
            // shown.
            write(SETTING, "{\"vestion_code\": \"3\", \"app_link\": \"" + link + "\"}");
            // assertSame proves no new dialog appeared: the latest one is still the previous
            // dialog.
            assertSame(dialog, load(activity));
        }

        // Code 4, forced, no link: the default message; Update opens the store page, Exit closes.
        write(SETTING, "{\"vestion_code\": \"4\", \"messege\": \"\", \"app_link\": \"\", \"is_force\": true}");
        // With messege empty, the default message is used; with app_link empty, Update falls back
        // to the market URL built from the package name.
        dialog = load(activity);
        assertEquals(Const.Companion.Instance().getDEFAULT_UPDATE_MESSAGE(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.bravalia.official.tiktokstarindia", shadowOf(activity).getNextStartedActivity().getDataString());
        // A further load gives a fresh dialog; because is_force is true, its negative button reads
        // Exit and finishes the activity.
        dialog = load(activity);
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCallbackReportsBadSettings() {
        List<String> errors = new ArrayList<>();
        List<Settings> items = new ArrayList<>();
        // UpdateCallback is tested directly, feeding it hand-made Retrofit responses instead of a
        // server reply.
        UpdateCallback callback = new UpdateCallback(new DataCallback<Settings>() {
            @Override
            public void onError(String message) {
                errors.add(message);
            }

            @Override
            public void onItem(Settings item) {
                items.add(item);
            }
        });
        Const c = Const.Companion.Instance();
        // Bodies with no vestion_code, with the non-numeric code "4a" and with text that isn't
        // JSON. The first two report NO_DATA_FOUND, the third TRY_AGAIN, and none reaches onItem.
        for (String body : new String[] {"{\"messege\": \"x\"}", "{\"vestion_code\": \"4a\"}", "not json"}) {
            // The Call from the promo service fills only the call argument; the body comes from
            // Response.success.
            callback.onResponse(ApiClient.holder.getInstance().getPromoService().getSettings(),
                    Response.success(ResponseBody.create(MediaType.parse("application/json"), body)));
        }
        assertEquals(List.of(c.getNO_DATA_FOUND(), c.getNO_DATA_FOUND(), c.getTRY_AGAIN()), errors);
        assertTrue(items.isEmpty());
    }

    @Test
    public void backRestoresTabsAndTwiceExits() throws Exception {
        // Granting storage and placing one video in the app's external folder gives the saved grid
        // a cell to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), Const.Companion.Instance().getAPP_DIR());
        dir.mkdirs();
        Files.copy(new File(Host.data(), "videos/1.mp4").toPath(), new File(dir, "1.mp4").toPath(), StandardCopyOption.REPLACE_EXISTING);
        MainActivity activity = Host.start();
        Const c = Const.Companion.Instance();
        // tabs[i] and tags[i] pair each button with the fragment it should show.
        int[] tabs = {R.id.imgSettings, R.id.imgUpload, R.id.imgDownloads};
        String[] tags = {c.getFragmentSettingsTag(), c.getFragmentUploadTag(), c.getFragmentVideoGridListSavedTag()};
        for (int i = 0; i < tabs.length; i++) {
            String tag = tags[i];
            activity.findViewById(tabs[i]).performClick();
            assertTrue(tag, Host.idleUntil(() -> visible(activity, tag), 10));
            assertEquals(View.GONE, activity.findViewById(R.id.clTabs).getVisibility());
            // The last tab, downloads, is not backed out of, so its grid stays on screen for the
            // saved-video steps.
            if (i < tabs.length - 1) {
                back(activity);
                assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
                assertEquals(View.VISIBLE, activity.findViewById(R.id.clTabs).getVisibility());
            }
        }
        // From a saved video opened in the grid, back returns to the grid with the tabs still hidden.
        RecyclerView grid = activity.findViewById(R.id.recyclerVideoGridList);
        assertTrue(Host.idleUntil(() -> grid.findViewById(R.id.imgVideoThumb) != null, 10));
        View cell = grid.findViewById(R.id.imgVideoThumb);
        while (cell.getParent() != grid) cell = (View) cell.getParent();
        cell.performClick();
        assertTrue(Host.idleUntil(() -> visible(activity, c.getFragmentSavedDetailList()), 10));
        back(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(c.getFragmentSavedDetailList()));
        assertTrue(visible(activity, c.getFragmentVideoGridListSavedTag()));
        assertEquals(View.GONE, activity.findViewById(R.id.clTabs).getVisibility());
        back(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clTabs).getVisibility());

        // On the feed: the first back warns; after 2 s it warns again; a second within 2 s leaves.
        back(activity);
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        int toasts = ShadowToast.shownToastCount();
        // Advancing 2100 ms moves the clock past the 2 s window, so the next back warns again and
        // the toast count rises by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(activity);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // 1000 ms after that warning is within 2 s, so this back finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /** AdLoader's fetch of setting.json into the activity's UpdateResultListener; the latest dialog after it. */
    private static AlertDialog load(MainActivity activity) {
        // A one-element array, because the anonymous callback cannot assign a captured local.
        boolean[] done = {false};
        UpdateResultListener listener = new UpdateResultListener(activity);
        AdLoader.Companion.Instance().load(new DataCallback<Settings>() {
            @Override
            public void onError(String message) {
                done[0] = true;
            }

            @Override
            public void onItem(Settings item) {
                listener.onItem(item);
                done[0] = true;
            }
        });
        // An error also ends the wait, and then the latest dialog is whatever was shown before;
        // the assertSame check relies on this.
        assertTrue(Host.idleUntil(() -> done[0], 10));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void back(MainActivity activity) {
        // Sends both key-down and key-up, as a real key press would. The idle then runs the
        // fragment transactions the back press queued.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean visible(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Fragment.isVisible needs the fragment added, not hidden and its view attached and
        // visible, so a hidden or removed fragment reports false.
        return f != null && f.isVisible();
    }

    private static String read(String name) throws Exception {
        // Reads and writes go to the temporary copy, so the stubs directory is never changed.
        return Files.readString(new File(Host.data(), name).toPath());
    }

    private static void write(String name, String text) throws Exception {
        Files.writeString(new File(Host.data(), name).toPath(), text);
    }
}
