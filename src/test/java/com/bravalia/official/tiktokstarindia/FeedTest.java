/*
 * Robolectric tests that start MainActivity through Host against a backend serving a data folder,
 * then drive the video feed, the Home tab, auto-next, downloads and sharing through real clicks,
 * scrolls and touches. Before the class runs, the videos folder is padded to 25 numbered videos by
 * copying video 1, and the copies are deleted afterwards. The helpers turn the fragment's rows
 * into strings and id sets, work out which ids a page should hold from the folder itself, and
 * empty the backend for a while by moving the folder aside. State shared between tests, the
 * current player and the Const counters, is reset where a test depends on it.
 */
package com.bravalia.official.tiktokstarindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bravalia.official.tiktokstarindia.api.VideoApi;
import com.bravalia.official.tiktokstarindia.api.VideoCallback;
import com.bravalia.official.tiktokstarindia.data.ApiClient;
import com.bravalia.official.tiktokstarindia.listener.ListCallback;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.temp.VideolistFragment;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.temp.utils.JZMediaExo;
import com.bravalia.official.tiktokstarindia.temp.utils.MyPreference;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/** Jobs 4-8: the video feed, the Home tab, auto-next, download and share; the list and ad rules. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Shared Const instance; its getters give the row types, folder name and messages, and its
     * download counters are mutable and outlive each test.
     */
    private static final Const C = Const.Companion.Instance();
    /**
     * Only files created by backend() are recorded, so removeAdded leaves the folder's own files
     * alone.
     */
    private static final List<File> added = new ArrayList<>();
    /**
     * The folder the backend lists videos from; withoutVideos renames it to make the backend list
     * nothing.
     */
    private static File videos;

    /** The backend lists 25 videos: pages of 10 (the backend's page size), 10 and 5. */
    @BeforeClass
    public static void backend() throws Exception {
        Host.backend(Host.data());
        videos = new File(Host.data(), "videos");
        // ids() counts only numeric mp4 names, so the loop runs until there are 25 distinct ids,
        // skipping ids already present. If the folder held ids 1 to 4, ids 5 to 25 are added as 21
        // mp4 and 21 jpg copies.
        for (int id = 1; ids().size() < 25; id++) {
            for (String ext : new String[]{".mp4", ".jpg"}) {
                File file = new File(videos, id + ext);
                // An existing file is neither overwritten nor recorded, so it survives
                // removeAdded.
                if (!file.exists()) {
                    Files.copy(new File(videos, "1" + ext).toPath(), file.toPath());
                    added.add(file);
                }
            }
        }
    }

    @AfterClass
    public static void removeAdded() {
        // The return of delete is ignored; a file that cannot be deleted is left behind.
        for (File file : added) file.delete();
    }

    @Before
    public void noPlayer() {
        // Jzvd.current is static, so a player from an earlier test would satisfy the waits for a
        // non-null current player.
        Jzvd.current = null;
    }

    @Test
    public void feedPagesSnapPlayLoadMoreRefreshAndErrors() throws Exception {
        MainActivity activity = Host.start();
        VideolistFragment fragment = activity.getVideolistFragment();
        RecyclerView list = activity.findViewById(R.id.recyclerVideoList);
        // 10 videos of the first page, an ad row after the third and after the seventh.
        assertTrue(Host.idleUntil(() -> fragment.getArrVideos().size() == 12, 10));
        assertEquals("vvvAvvvvAvvv", rows(fragment));
        assertEquals(page(0), videoIds(fragment));
        // The snap helper installed as the fling listener makes each fling stop on exactly one
        // row.
        assertTrue(list.getOnFlingListener() instanceof PagerSnapHelper);
        assertTrue(list.getChildAt(0).getHeight() > 0);
        // Each row is as tall as the list, so one video fills the screen.
        assertEquals(list.getHeight(), list.getChildAt(0).getHeight());
        JzvdStd first = player(list, 0);
        // The thumbnail loads asynchronously, hence the wait.
        assertTrue(Host.idleUntil(() -> first.thumbImageView.getDrawable() != null, 10));
        assertPlaying(fragment, list, 0);

        // The end of the list loads the next page behind a loading row; the adapter is told of the
        // page's 12 rows.
        List<String> inserted = new ArrayList<>();
        // Registered after the first page, so only later inserts are recorded, each as the view
        // type of its first row and the row count.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(fragment.getArrVideos().get(start).getViewType() + " " + count);
            }
        });
        list.smoothScrollToPosition(11);
        assertTrue(Host.idleUntil(() -> fragment.getArrVideos().size() == 24 && !fragment.isLoading(), 10));
        // The loading row is inserted alone, then removed, and the 12 page rows are inserted after
        // it; the size of 24 shows no loading row is left.
        assertEquals(List.of(C.getITEM_LOAD_MORE() + " 1", C.getITEM_VIDEO() + " 12"), inserted);
        // Ad rows follow each page's own third and seventh video: positions 15 and 20 are 12 plus
        // 3 and 12 plus 8.
        assertEquals("vvvAvvvvAvvvvvvAvvvvAvvv", rows(fragment));
        // The scroll stopped on row 11, the last row of the first page, and that row's player took
        // over.
        assertPlaying(fragment, list, 11);

        // A later page that fails: a toast, the list stays.
        withoutVideos(() -> {
            // Reaching the last row asks for the third page while the backend lists nothing.
            list.smoothScrollToPosition(23);
            assertTrue(Host.idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()), 10));
            assertTrue(Host.idleUntil(() -> !fragment.isLoading(), 10));
        });
        // A failed later page keeps the 24 rows, leaves no loading row, and does not show the
        // error view.
        assertEquals(24, fragment.getArrVideos().size());
        assertEquals(View.GONE, activity.findViewById(R.id.clError).getVisibility());

        // Pull to refresh: the list is replaced by a fresh load of the first page.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.sipeTorefreshVideos);
        // Pulling only starts a refresh when the list cannot scroll up, so the top row must be
        // showing first.
        list.scrollToPosition(0);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5);
        pull(swipe);
        // A refresh ends when the first page is back and a player has started again.
        assertTrue(Host.idleUntil(() -> fragment.getArrVideos().size() == 12 && Jzvd.current != null, 10));
        assertFalse(swipe.isRefreshing());
        assertEquals(page(0), videoIds(fragment));
        assertPlaying(fragment, list, 0);

        // Nothing listed: the error view.
        withoutVideos(() -> {
            pull(swipe);
            assertTrue(Host.idleUntil(() -> activity.findViewById(R.id.clError).getVisibility() == View.VISIBLE, 10));
        });
        // An empty first page clears the list, stops the spinner and hides the loading view.
        assertEquals(0, fragment.getArrVideos().size());
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProcess).getVisibility());
    }

    @Test
    public void homeTabReloadsTheFeed() {
        MainActivity activity = Host.start();
        VideolistFragment fragment = activity.getVideolistFragment();
        assertTrue(Host.idleUntil(() -> fragment.getArrVideos().size() == 12, 10));
        activity.findViewById(R.id.imgHome).performClick();
        // Home clears the list and shows the loading view synchronously, before any request
        // completes.
        assertEquals(0, fragment.getArrVideos().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingProcess).getVisibility());
        // The feed starts again from the first page.
        assertTrue(Host.idleUntil(() -> fragment.getArrVideos().size() == 12 && Jzvd.current != null, 10));
        assertEquals("vvvAvvvvAvvv", rows(fragment));
        assertEquals(page(0), videoIds(fragment));
        assertPlaying(fragment, activity.findViewById(R.id.recyclerVideoList), 0);
    }

    @Test
    public void autoNextScrollsOnOrLoops() {
        MyPreference pref = MyPreference.Instance();
        // The row's player is set up from this preference, so it must be set before the activity
        // starts.
        pref.putBooleanPref(pref.PREF_AUTO_NEXT, true);
        MainActivity activity = Host.start();
        VideolistFragment fragment = activity.getVideolistFragment();
        RecyclerView list = activity.findViewById(R.id.recyclerVideoList);
        assertTrue(Host.idleUntil(() -> Jzvd.current != null, 10));
        Jzvd first = Jzvd.current;
        assertFalse(first.loop);
        // Ending the video by hand moves the feed to the next row when auto-next is on.
        first.onCompletion();
        assertTrue(Host.idleUntil(() -> fragment.getCurrantPos() == 1, 10));
        assertPlaying(fragment, list, 1);

        // Row 2's player is set up after this change, so it is created looping.
        pref.putBooleanPref(pref.PREF_AUTO_NEXT, false);
        list.smoothScrollToPosition(2);
        assertTrue(Host.idleUntil(() -> fragment.getCurrantPos() == 2, 10));
        Jzvd looping = assertPlaying(fragment, list, 2);
        assertTrue(looping.loop);
        JZMediaInterface media = looping.mediaInterface;
        // A looping player stays current but gets a new media interface, restarting the same
        // video.
        looping.onCompletion();
        assertSame(looping, Jzvd.current);
        assertNotSame(media, looping.mediaInterface);
        assertNotNull(looping.mediaInterface);
        // A one-second wait that must fail: the feed stays on row 2.
        assertFalse(Host.idleUntil(() -> fragment.getCurrantPos() != 2, 1));
    }

    @Test
    public void downloadAsksPermissionSavesOnceAndWarnsOfTheAd() throws Exception {
        // Earlier tests may have left these counters set, and the download ad and its warning
        // depend on them.
        C.setDOWNLOAD_COUNT(0);
        C.setDownloadAds(false);
        MainActivity activity = Host.start();
        VideolistFragment fragment = activity.getVideolistFragment();
        RecyclerView list = activity.findViewById(R.id.recyclerVideoList);
        File dir = new File(Environment.getExternalStorageDirectory(), C.getAPP_DIR());
        List<String> percents = new ArrayList<>();
        TextView txtProgress = activity.findViewById(R.id.txtProgress);
        // Every progress text is kept, because the view is reset to 0% once the download ends.
        txtProgress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                percents.add(s.toString());
            }
        });

        // No permission yet: it is asked for; once granted the download runs.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the permission the tap only asks for it; no folder is created yet.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDownloadVideo).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        assertFalse(dir.exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the grant is delivered directly,
        // with 101 as the request code.
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The progress overlay shows as soon as the download starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clDownload).getVisibility());
        VideoItem v0 = fragment.getArrVideos().get(0);
        assertTrue(Host.idleUntil(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(percents.contains("100%"));
        assertEquals("0%", txtProgress.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.clDownload).getVisibility());
        // The saved file, named by the video's id, must equal the file the backend served byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(new File(videos, v0.getId() + ".mp4").toPath()),
                Files.readAllBytes(new File(dir, v0.getId() + ".mp4").toPath()));
        // The .temp folder remains but holds no partial file.
        assertEquals(0, new File(dir, ".temp").list().length);

        // The same video again: reported at once from the file, no request.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDownloadVideo).performClick();
        // Checked without waiting: an existing file is reported at once and the overlay never
        // shows.
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.clDownload).getVisibility());

        // A download that fails hides the overlay and leaves nothing; the next tap downloads again.
        list.scrollToPosition(1);
        // Scrolling binds row 1 so its view holder can be found.
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5);
        View row1 = list.findViewHolderForAdapterPosition(1).itemView;
        withoutVideos(() -> {
            row1.findViewById(R.id.imgDownloadVideo).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.clDownload).getVisibility());
            assertTrue(Host.idleUntil(() -> activity.findViewById(R.id.clDownload).getVisibility() == View.GONE, 10));
        });
        // The failed download leaves no file under the video's id.
        assertFalse(new File(dir, fragment.getArrVideos().get(1).getId() + ".mp4").exists());

        // The third download requests the download ad; from the fourth on, the warning shows.
        row1.findViewById(R.id.imgDownloadVideo).performClick();
        assertTrue(Host.idleUntil(() -> new File(dir, fragment.getArrVideos().get(1).getId() + ".mp4").exists() && !fragment.isDownloading(), 10));
        assertTrue(C.isDownloadAds());
        // The warning is the newest dialog, different from whatever showed before the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        row1.findViewById(R.id.imgDownloadVideo).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotSame(before, warning);
        assertTrue(warning.isShowing());
        assertTrue(Host.screen(warning.getWindow().getDecorView()).contains("Showing an ad..."));
        // The warning closes by itself within five seconds.
        assertTrue(Host.idleUntil(() -> !warning.isShowing(), 5));
    }

    @Test
    public void shareDownloadsThenSharesOrSendsToInstagram() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it saw first, but each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity activity = Host.start();
        VideolistFragment fragment = activity.getVideolistFragment();
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerVideoList)).findViewHolderForAdapterPosition(0).itemView;
        File file = new File(new File(Environment.getExternalStorageDirectory(), C.getAPP_DIR()), fragment.getArrVideos().get(0).getId() + ".mp4");
        row.findViewById(R.id.imgShare).performClick();
        // Sharing downloads the video first, so the chooser starts only after the download
        // finishes.
        assertTrue(Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10));
        assertTrue(file.exists());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT.
        assertShares(chooser.getParcelableExtra(Intent.EXTRA_INTENT), file);

        row.findViewById(R.id.imgInsta).performClick();
        // The video is already saved, so the Instagram intent starts at once, without a chooser.
        Intent insta = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", insta.getPackage());
        assertShares(insta, file);
    }

    @Test
    public void listResponses() throws Exception {
        List<String> out = new ArrayList<>();
        ListCallback<VideoItem> callback = new ListCallback<VideoItem>() {
            public void onSuccess(ArrayList<VideoItem> items) {
                out.add("ok " + items.size() + " " + items.get(0).getId() + " " + items.get(0).getThumbnail());
            }

            public void onFailed(String message, boolean retry) {
                out.add(message + " " + retry);
            }
        };
        // VideoCallback's constructor is not public, so it is called through reflection.
        java.lang.reflect.Constructor<VideoCallback> c = VideoCallback.class.getDeclaredConstructor(VideoApi.class, ListCallback.class);
        c.setAccessible(true);
        VideoCallback videoCallback = c.newInstance(VideoApi.FACTORY.getInstance(), callback);
        // The call is never executed; onResponse is fed made-up responses directly.
        retrofit2.Call<ResponseBody> call = ApiClient.holder.getInstance().getVideoListService().getVideoList(0, "created", 0, "");
        for (String body : new String[]{"[]", "not json", "[1, \"x\", null]",
                "[2, {\"id\": 7, \"thumbnail\": \"http://h/uploads/cache/image_thumb_api/a.jpg\"}]"}) {
            videoCallback.onResponse(call, Response.success(ResponseBody.create(MediaType.parse("application/json"), body)));
        }
        // An HTTP error gives the same message but with retry true, unlike the three bad bodies.
        videoCallback.onResponse(call, Response.error(404, ResponseBody.create(null, "")));
        assertEquals(List.of(C.getNO_DATA_FOUND() + " false", C.getNO_DATA_FOUND() + " false", C.getNO_DATA_FOUND() + " false",
                "ok 1 7 http://h/a.jpg", C.getNO_DATA_FOUND() + " true"), out);
    }

    private static void assertShares(Intent send, File file) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's package plus ".provider", the one shareVideo uses.
        assertEquals("com.bravalia.official.tiktokstarindia.provider", uri.getAuthority());
        // The shared uri must point into the saved-videos folder at the same file name.
        assertTrue(uri.getPath().endsWith("/" + C.getAPP_DIR() + "/" + file.getName()));
    }

    /** The row's player is the one playing, set up with the row's video. */
    private static Jzvd assertPlaying(VideolistFragment fragment, RecyclerView list, int position) {
        JzvdStd player = player(list, position);
        assertSame(player, Jzvd.current);
        assertEquals(fragment.getArrVideos().get(position).getVideoUrl(), player.url);
        // The player must use JZMediaExo rather than another media interface.
        assertTrue(player.mediaInterface instanceof JZMediaExo);
        return player;
    }

    private static JzvdStd player(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mediaPlayer);
    }

    /** The backend lists nothing while it runs. */
    private static void withoutVideos(Check run) throws Exception {
        // The folder is moved to a sibling named away, and the finally block moves it back even
        // when the check fails.
        File away = new File(videos.getParentFile(), "away");
        // A failed rename would leave the backend listing videos, so it is asserted.
        assertTrue(videos.renameTo(away));
        try {
            run.run();
        } finally {
            assertTrue(away.renameTo(videos));
        }
    }

    /**
     * A finger dragged down from the top of the list, as the user pulls to refresh. The host draws
     * no frames, so the spinner's animation never ends; its end tells the refresh listener, as here.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The finger goes down 10 pixels from the top, then moves in 20-pixel steps to 1000, one
        // millisecond apart, and lifts 60 ms after the start.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 1000, 0));
        // The release past the trigger distance must have started the spinner.
        assertTrue(swipe.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so test bodies can throw through
     * withoutVideos.
     */
    private interface Check {
        void run() throws Exception;
    }

    /** Row kinds: v video, A ad, L loading. */
    private static String rows(VideolistFragment fragment) {
        StringBuilder out = new StringBuilder();
        for (VideoItem item : fragment.getArrVideos()) {
            // Any row that is neither a video nor an ad is written as L.
            out.append(item.getViewType() == C.getITEM_VIDEO() ? 'v' : item.getViewType() == C.getITEM_ADS() ? 'A' : 'L');
        }
        return out.toString();
    }

    private static Set<String> videoIds(VideolistFragment fragment) {
        Set<String> out = new HashSet<>();
        for (VideoItem item : fragment.getArrVideos()) {
            // Ad and loading rows carry no video, so they are skipped.
            if (item.getViewType() == C.getITEM_VIDEO()) out.add(item.getId());
        }
        return out;
    }

    /** The ids the backend lists on a page: newest first, 10 a page. */
    private static Set<String> page(int page) {
        // Ids in descending order, so a higher id counts as newer. With ids 1 to 25, page 0 holds
        // 25 to 16, page 1 holds 15 to 6, and page 2 holds 5 to 1.
        List<Integer> all = new ArrayList<>(ids().descendingSet());
        Set<String> out = new HashSet<>();
        // Math.min cuts the last page short when fewer than 10 ids remain.
        for (int i = page * 10; i < Math.min(all.size(), page * 10 + 10); i++) out.add(String.valueOf(all.get(i)));
        return out;
    }

    private static TreeSet<Integer> ids() {
        TreeSet<Integer> ids = new TreeSet<>();
        for (String name : videos.list()) {
            // Only names of one to nine digits plus .mp4 count, so every id fits an int; the jpgs
            // and any other files are ignored.
            if (name.matches("[0-9]{1,9}\\.mp4")) ids.add(Integer.parseInt(name.substring(0, name.length() - 4)));
        }
        return ids;
    }
}
