package com.bravalia.official.tiktokstarindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.official.tiktokstarindia.temp.utils.Const;
import com.bravalia.official.tiktokstarindia.temp.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 19: Audience Network ads, which fail here, and the StartApp fallback. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @BeforeClass
    public static void backend() throws Exception {
        Host.backend(Host.data());
    }

    private static int fallbacks() {
        return ShadowLog.getLogsForTag("StartAppAd").size();
    }

    /** Opens a tab and waits until its ads have fallen back to StartApp as many times as given. */
    private static void open(MainActivity activity, int tab, int ads) {
        int expected = fallbacks() + ads;
        activity.findViewById(tab).performClick();
        assertTrue(Host.idleUntil(() -> fallbacks() == expected, 10));
    }

    /** The first ad row of the list, bound: the shared native ads never load, so its placeholder shows. */
    private static void assertAdPlaceholder(RecyclerView list) {
        int position = 0;
        while (list.getAdapter().getItemViewType(position) != Const.Companion.Instance().getITEM_ADS()) position++;
        int row = position;
        list.scrollToPosition(row);
        assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 10));
        View ad = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(View.VISIBLE, ad.findViewById(R.id.txtAds).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.cardFaceBookAd).getVisibility());
    }

    @Test
    public void adsFallBackToStartApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fourth backend video gives the feed an ad row; seven saved videos give the grid one.
        File video = new File(Host.DATA, "videos/1.mp4");
        File fourth = new File(Host.data(), "videos/4.mp4");
        Files.copy(video.toPath(), fourth.toPath());
        File saved = new File(Environment.getExternalStorageDirectory(), Const.Companion.Instance().getAPP_DIR());
        saved.mkdirs();
        for (int i = 0; i < 7; i++) Files.copy(video.toPath(), new File(saved, i + ".mp4").toPath());
        try {
            MainActivity activity = Host.start();
            assertFalse(ApplicationClass.Companion.getInstance().getNativeAdsManager().isLoaded());
            assertAdPlaceholder(activity.findViewById(R.id.recyclerVideoList));

            // Upload: the native banner and the interstitial; settings and the grid: their banners.
            open(activity, R.id.imgUpload, 2);
            activity.onBackPressed();
            open(activity, R.id.imgSettings, 1);
            activity.onBackPressed();
            open(activity, R.id.imgDownloads, 1);
            RecyclerView grid = activity.findViewById(R.id.recyclerVideoGridList);
            assertTrue(Host.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 8, 10));
            assertAdPlaceholder(grid);

            // The download interstitial: its failed load, then showing it while not loaded.
            int before = fallbacks();
            Utils.Companion.Instance().loadFullScreenDownloadVideoAds(activity);
            assertTrue(Host.idleUntil(() -> fallbacks() == before + 1, 10));
            Utils.Companion.Instance().showDownloadVideoFullScreenAds();
            assertEquals(before + 2, fallbacks());
        } finally {
            fourth.delete();
        }
    }
}
