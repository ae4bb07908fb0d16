/*
 * Drives the saved-videos screen of MainActivity under Robolectric, against the backend that Host
 * starts once per class from Host.data(). Before each test the app folder in external storage is
 * refilled with 14 copies of one sample video, and their modification times rise by a minute per
 * file, so the newest-first order is fixed. Helpers find the grid fragment by its tag, flatten its
 * items into a string of "P", "A" and file ids, and scroll rows into view. The tests compare these
 * strings with GRID14 while Host.idleUntil runs the main looper. Permission answers go straight to
 * onRequestPermissionsResult with request code 101, and dialog buttons are clicked with the looper
 * idled afterwards.
 */
package com.bravalia.official.tiktokstarindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.temp.VideolistFragment;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.upload.VideoGridFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9, 10, 11 and 18: the saved-videos grid, opening and deleting a saved video, refused storage permission. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * The one permission the tests grant, refuse or expect to see requested.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Shared Const instance whose getters supply the folder name, the view types and the fragment
     * tags that the tests compare against.
     */
    private static final Const C = Const.Companion.Instance();
    /** 14 saved files, newest first, with the ads VideoListLoadCallback puts at 6 and 13, below the promo row. */
    private static final String GRID14 = "P v13 v12 v11 v10 v09 v08 A v07 v06 v05 v04 v03 v02 A v01 v00";

    /**
     * The saved-videos folder, reset by savedFiles before each test; the delete test checks which
     * files still exist here.
     */
    private File dir;

    @BeforeClass
    public static void backend() throws Exception {
        // The same data folder also supplies videos/1.mp4, which savedFiles copies into every
        // saved file.
        Host.backend(Host.data());
    }

    /** v00..v13 in external storage/APP_DIR, v13 the newest, and a .temp folder that is not listed. */
    @Before
    public void savedFiles() throws Exception {
        // The folder named by APP_DIR under Robolectric's external storage directory.
        dir = new File(Environment.getExternalStorageDirectory(), C.getAPP_DIR());
        // listFiles gives null while the folder does not exist yet, for example on the first run,
        // so an empty array is used instead; the empty .temp folder from the last run is removed
        // along with the files.
        File[] old = dir.listFiles();
        for (File file : old == null ? new File[0] : old) file.delete();
        // mkdirs also creates the app folder itself when it is missing, before the videos are
        // written into it.
        new File(dir, ".temp").mkdirs();
        // Every saved file holds the same bytes, so only the names and the times tell them apart.
        byte[] video = Files.readAllBytes(new File(Host.data(), "videos/1.mp4").toPath());
        for (int i = 0; i < 14; i++) {
            // %02d keeps the names at two digits, v00 to v13, which gives the ids used in GRID14.
            File file = new File(dir, String.format("v%02d.mp4", i));
            Files.write(file.toPath(), video);
            // One minute apart from a fixed base: v00 gets the base and v13 gets base + 13 × 60
            // 000 ms, so v13 is the newest and comes first.
            file.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
    }

    /**
     * Promo rows become "P", ad rows become "A", and every other row becomes its id, such as
     * "v13". The parts are joined by single spaces, so an empty list gives "".
     */
    private static String rows(List<VideoItem> items) {
        List<String> out = new ArrayList<>();
        for (VideoItem item : items) {
            out.add(item.getViewType() == C.getITEM_PROMO_BANNER() ? "P" : item.getViewType() == C.getITEM_ADS() ? "A" : item.getId());
        }
        return String.join(" ", out);
    }

    private static VideoGridFragment grid(MainActivity activity) {
        // This is null until the grid is added and null again once back removes it, which the
        // waits in the tests rely on.
        return (VideoGridFragment) activity.getSupportFragmentManager().findFragmentByTag(C.getFragmentVideoGridListSavedTag());
    }

    private static RecyclerView gridList(MainActivity activity) {
        // Needs the fragment to be present with its view created, otherwise this throws.
        return grid(activity).getView().findViewById(R.id.recyclerVideoGridList);
    }

    /** The grid once its files and the promo row are in. */
    private static boolean gridShows(MainActivity activity, String rows) {
        // The null check comes first, so polling before the fragment exists returns false instead
        // of throwing.
        return grid(activity) != null && rows.equals(rows(grid(activity).items));
    }

    /** The grid row at position, scrolled into view. */
    private static View cell(MainActivity activity, int position) {
        RecyclerView list = gridList(activity);
        // Scrolling first makes the list bind a far position such as 15, whose holder is otherwise
        // null; then it waits up to idleUntil's limit of 10.
        list.scrollToPosition(position);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog dialog() {
        // The most recent dialog Robolectric recorded, cast to the androidx AlertDialog the
        // screens show.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's button, as tapped: its listener runs from the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without the idle, the delete or the next permission request would not have happened yet
        // when the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the body text through the platform message id, which the tests compare word for
        // word.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void answer(MainActivity activity, int result) {
        // Passes one permission and one result with code 101, the code the screen's own request
        // uses (asserted in the first test); the idle lets any dialog or load that follows run.
        activity.onRequestPermissionsResult(101, new String[] {WRITE}, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity openGrid() {
        MainActivity activity = Host.start();
        activity.findViewById(R.id.imgDownloads).performClick();
        // Permission is not granted here, so opening the grid leaves a request pending that the
        // caller can answer.
        Host.idleUntil(() -> grid(activity) != null && grid(activity).isVisible(), 10);
        return activity;
    }

    private static MainActivity openGridGranted() {
        // Granting before the grid opens lets it load the files at once; if GRID14 is not reached,
        // the current rows become the failure message.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        MainActivity activity = openGrid();
        assertTrue(rows(grid(activity).items), Host.idleUntil(() -> gridShows(activity, GRID14), 20));
        return activity;
    }

    @Test
    public void gridAsksForStorageShowsFilesNewestFirstWithAdsAndPromoAndGoesBack() {
        MainActivity activity = openGrid();
        assertEquals(View.GONE, activity.findViewById(R.id.clTabs).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(WRITE, request.requestedPermissions[0]);
        // Every file id starts with "v", so no "v" means no file row has loaded yet, while promo
        // or ad rows may already be there.
        assertFalse(rows(grid(activity).items).contains("v"));

        // The shadow grant is recorded before the granted answer, so the app's permission state
        // matches the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(rows(grid(activity).items), Host.idleUntil(() -> gridShows(activity, GRID14), 20));
        // Row 1 is the first file after the promo row, and its url is the absolute path of the
        // newest file.
        assertEquals(dir.getAbsolutePath() + "/v13.mp4", grid(activity).items.get(1).getVideoUrl());

        // Three columns: a video takes one, the promo and ad rows the whole width.
        GridLayoutManager layout = (GridLayoutManager) gridList(activity).getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        String spans = "";
        // Span sizes of rows 0 to 7 are joined: the promo row gives 3, v13 to v08 give 1 each, and
        // the ad at 7 gives 3, so the result is "31111113".
        for (int i = 0; i < 8; i++) spans += layout.getSpanSizeLookup().getSpanSize(i);
        assertEquals("31111113", spans);
        String title = ((TextView) cell(activity, 0).findViewById(R.id.txtPromoBannerTitle)).getText().toString();
        // Either of the two promo titles in the backend data is accepted.
        assertTrue(title, title.equals("Sample Promo") || title.equals("Second Promo"));

        grid(activity).getView().findViewById(R.id.imgBack).performClick();
        // Back removes the grid fragment, and the tabs come back once it is gone.
        assertTrue(Host.idleUntil(() -> grid(activity) == null, 5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clTabs).getVisibility());
    }

    @Test
    public void tappingACellOpensTheSavedListAtThatVideo() {
        MainActivity activity = openGridGranted();
        // Grid position 15 is v01: past the promo and two ads it is the 13th video (12).
        cell(activity, 15).performClick();
        // Waits for the detail fragment and for its list to be filled before reading it.
        Host.idleUntil(() -> detail(activity) != null && detail(activity).getArrVideos().size() > 0, 20);
        VideolistFragment saved = detail(activity);
        assertEquals(C.getFOR_SAVED(), saved.getFromIdentifyer());
        // The saved list puts ads at 3, 7 and 11, so v01 moves on to 15, where the list opens.
        assertEquals("v13 v12 v11 A v10 v09 v08 v07 A v06 v05 v04 v03 A v02 v01 v00", rows(saved.getArrVideos()));
        // The opening position is the tapped video's index in the list with ads, not in the grid.
        assertEquals(15, saved.getCurrantPos());
        RecyclerView list = saved.getView().findViewById(R.id.recyclerVideoList);
        // The list has to scroll to 15 by itself; this checks the first visible row.
        assertTrue(Host.idleUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 15, 5));
        // Row 15 is bound after that scroll, so its holder can be read here.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.imgDownloadVideo).getVisibility());
    }

    private static VideolistFragment detail(MainActivity activity) {
        // The saved detail list has a tag of its own, separate from the grid's tag.
        return (VideolistFragment) activity.getSupportFragmentManager().findFragmentByTag(C.getFragmentSavedDetailList());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndReloadsTheGrid() {
        MainActivity activity = openGridGranted();
        // Row 1 is v13, the newest file.
        cell(activity, 1).findViewById(R.id.imgDelete).performClick();
        // Cancel must leave the file and the grid exactly as they were.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(dir, "v13.mp4").exists());
        assertEquals(GRID14, rows(grid(activity).items));

        cell(activity, 1).findViewById(R.id.imgDelete).performClick();
        AlertDialog confirm = dialog();
        assertEquals("Are you sure you want to delete this video?", message(confirm));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // The file is gone as soon as the click's listener has run on the looper.
        assertFalse(new File(dir, "v13.mp4").exists());
        // 13 files: ads at 6 and 12 of the files, then the promo row back on top.
        String grid13 = "P v12 v11 v10 v09 v08 v07 A v06 v05 v04 v03 v02 v01 A v00";
        // The reload runs on its own, so the test polls for the 13-file rows.
        assertTrue(rows(grid(activity).items), Host.idleUntil(() -> gridShows(activity, grid13), 20));
    }

    @Test
    public void refusedStorageAsksAgainOrSendsToTheAppSettings() {
        MainActivity activity = openGrid();
        ShadowActivity shadow = shadowOf(activity);
        PackageManager pm = activity.getPackageManager();

        // Still allowed to ask: the rationale; Yes asks again, Cancel closes it.
        shadowOf(pm).setShouldShowRequestPermissionRationale(WRITE, true);
        // The request made on opening is kept, so that a new request after Yes can be told apart
        // by identity.
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog rationale = dialog();
        assertEquals("Storage permission is required for show and download status Please allow storage permission", message(rationale));
        click(rationale, DialogInterface.BUTTON_POSITIVE);
        // A new request object shows that the permission was asked for again.
        assertNotSame(first, shadow.getLastRequestedPermission());
        answer(activity, PackageManager.PERMISSION_DENIED);
        // The second denial shows the rationale again; Cancel dismisses it, and dialog() still
        // returns that same dialog.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());

        // The system no longer asks: Yes opens the app's settings for result 102.
        shadowOf(pm).setShouldShowRequestPermissionRationale(WRITE, false);
        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog mandatory = dialog();
        assertEquals("Storage permission is mandatory, Please goto setting and enable storage permission", message(mandatory));
        click(mandatory, DialogInterface.BUTTON_POSITIVE);
        // Yes starts the settings screen for a result instead of asking again.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The data uri is "package:" followed by the app's package name.
        assertEquals("package:com.bravalia.official.tiktokstarindia", settings.intent.getDataString());
        assertEquals(102, settings.requestCode);

        // Back still refused: asked again; back granted: the grid loads.
        ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
        // Both returns from settings carry RESULT_CANCELED, so what happens next depends only on
        // whether the permission is granted: without it a new request is made and no files load.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(before, shadow.getLastRequestedPermission());
        assertFalse(rows(grid(activity).items).contains("v"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // With the grant in place, the same cancelled result now loads all 14 files.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(rows(grid(activity).items), Host.idleUntil(() -> gridShows(activity, GRID14), 20));
    }
}
