/*
 * Drives the upload fragment of MainActivity from picking a file to an upload that finishes, fails
 * or is cancelled. A pick means clicking the upload area and answering its chooser through the
 * activity's shadow with a file or content uri; the test files are made in external storage at
 * exact byte lengths. Results are read from the latest toast, from view visibilities, and from the
 * fragment's videoPath, responseHolder and uploadEnabled fields. submitVideo also points the app
 * at a local ServerSocket by changing the backend.url property and clearing ApiClient.instance;
 * its finally block sets both back and deletes every file the backend added.
 */
package com.bravalia.official.tiktokstarindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bravalia.official.tiktokstarindia.api.VideoApi;
import com.bravalia.official.tiktokstarindia.data.ApiClient;
import com.bravalia.official.tiktokstarindia.listener.ListCallback;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.upload.UploadFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: picking a video on the upload tab and submitting it to the backend. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * 8 × 1024 × 1024 = 8 388 608 bytes, the size at the edge of the limit.
     */
    private static final long MB8 = 8L * 1024 * 1024;

    @BeforeClass
    public static void backend() throws Exception {
        Host.backend(Host.data());
    }

    private static UploadFragment openUpload(MainActivity activity) {
        activity.findViewById(R.id.imgUpload).performClick();
        Host.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("fragmentUploadTag") != null, 10);
        // The fragment is found by its literal tag.
        return (UploadFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentUploadTag");
    }

    /** Taps the upload area and answers the chooser it starts with the given uri. */
    private static void pick(MainActivity activity, UploadFragment fragment, Uri uri) {
        fragment.getView().findViewById(R.id.clUpload).performClick();
        // The chooser is taken from the queue of activities started for a result, and the result
        // is delivered back for that same intent.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static File file(String name, long length) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file an exact size without writing any bytes; a length of 0
            // gives an empty file, and an existing file of that name is cut or grown to fit.
            out.setLength(length);
        }
        return file;
    }

    private static String toast() {
        // Only the newest toast is read, so each assertion has to follow its own action.
        return ShadowToast.getTextOfLatestToast();
    }

    private static int visibility(UploadFragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    /** Job 15, the .mp4 and 8 MB rules, and submit without an accepted video. */
    @Test
    public void pickVideo() throws Exception {
        MainActivity activity = Host.start();
        UploadFragment fragment = openUpload(activity);
        View submit = fragment.getView().findViewById(R.id.txtSubmit);

        // Storage permission first; the chooser comes once it is granted.
        fragment.getView().findViewById(R.id.clUpload).performClick();
        // Without the grant, clicking asks for the permission with code 101.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Exactly one activity is started for a result with code 101 before the grant. Reading it
        // empties the queue, so the next read after the grant sees only the chooser.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, the permission callback starts the chooser.
        activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("video/mp4", get.getType());

        // The extension check is case-sensitive; a rejected pick leaves nothing to submit.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("clip.MP4", 100))));
        assertEquals("Select only mp4 video file", toast());
        assertEquals(View.INVISIBLE, visibility(fragment, R.id.mediaPlayer));
        submit.performClick();
        assertEquals("Please select mp4 file for upload", toast());

        // One byte over 8 MB is refused.
        pick(activity, fragment, Uri.fromFile(file("big.mp4", MB8 + 1)));
        assertEquals("Please select video with in 8mb", toast());
        assertEquals(View.INVISIBLE, visibility(fragment, R.id.mediaPlayer));
        submit.performClick();
        assertEquals("Please select mp4 file for upload", toast());

        // Exactly 8 MB, picked as a content uri, is accepted and previewed under its name.
        File ok = file("ok.mp4", MB8);
        // A content uri built through FileProvider with the authority package + ".provider".
        pick(activity, fragment, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", ok));
        assertEquals(View.VISIBLE, visibility(fragment, R.id.mediaPlayer));
        assertEquals(View.VISIBLE, visibility(fragment, R.id.imgCancel));
        assertEquals("ok.mp4", ((TextView) fragment.getView().findViewById(R.id.txtVideoName)).getText().toString());
        // videoPath points at a file of the full 8 388 608 bytes, so the content uri was resolved
        // to that file.
        assertEquals(MB8, new File(fragment.videoPath).length());

        // The X resets the form.
        fragment.getView().findViewById(R.id.imgCancel).performClick();
        // The X hides the preview and the name and shows the tip again, and after it submit
        // refuses with the same toast.
        assertEquals(View.INVISIBLE, visibility(fragment, R.id.mediaPlayer));
        assertEquals(View.INVISIBLE, visibility(fragment, R.id.txtVideoName));
        assertEquals(View.VISIBLE, visibility(fragment, R.id.txtSelectTip));
        submit.performClick();
        assertEquals("Please select mp4 file for upload", toast());
    }

    /** Job 16: the upload with its thumbnail and progress, a failing backend, and Cancel. */
    @Test
    public void submitVideo() throws Exception {
        // Granting up front lets a click on the upload area go straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File videos = new File(Host.data(), "videos");
        // The files present now are recorded, so the test can find the ones the upload adds and
        // remove them at the end.
        List<String> before = Arrays.asList(videos.list());
        // Kept so the finally block can put the backend back.
        String backendUrl = System.getProperty("backend.url");
        // The sockets the hanging server keeps open; this is copy-on-write because the server
        // thread adds to it while finally walks over it.
        List<Socket> held = new CopyOnWriteArrayList<>();
        // Read by the server thread on each connection to choose between dropping it and holding
        // it.
        AtomicBoolean hang = new AtomicBoolean();
        // Port 0 takes a free port, with a backlog of 5, bound to loopback only. Closing it when
        // the try ends makes accept throw, which ends the server thread.
        try (ServerSocket standIn = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            MainActivity activity = Host.start();
            UploadFragment fragment = openUpload(activity);
            ProgressBar progress = fragment.getView().findViewById(R.id.progressUpload);
            File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
            // A copy of the sample video in external storage, picked as a file uri.
            Files.copy(new File(Host.DATA, "videos/1.mp4").toPath(), clip.toPath());
            // Robolectric decodes no video: the thumbnail's frame (the middle of a 2 s video).
            ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), 18, "100");
            ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), 19, "100");
            ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), 9, "2000");
            ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1_000_000L, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

            pick(activity, fragment, Uri.fromFile(clip));
            ((EditText) fragment.getView().findViewById(R.id.edtName)).setText("my clip");
            fragment.getView().findViewById(R.id.txtSubmit).performClick();
            assertEquals("Uploading...", toast());
            // While the upload runs, Submit is hidden and the progress bar and Cancel are shown.
            assertEquals(View.INVISIBLE, visibility(fragment, R.id.txtSubmit));
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertEquals(View.VISIBLE, visibility(fragment, R.id.txtCancel));
            // After the success toast, the progress is at 100 and hidden, the form is reset, and
            // videoPath is "".
            assertTrue(Host.idleUntil(() -> "Video uploaded for review".equals(toast()), 30));
            assertEquals(100, progress.getProgress());
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(View.VISIBLE, visibility(fragment, R.id.txtSubmit));
            assertEquals(View.INVISIBLE, visibility(fragment, R.id.mediaPlayer));
            assertEquals("", fragment.videoPath);

            // The backend stored the video and its thumbnail, and lists it for the feed.
            List<String> added = new ArrayList<>(Arrays.asList(videos.list()));
            added.removeAll(before);
            added.sort(null);
            assertEquals(2, added.size());
            String id = added.get(1).replace(".mp4", "");
            assertEquals(id + ".jpg", added.get(0));
            assertTrue(new File(videos, id + ".jpg").length() > 0);
            // The stored video holds exactly the bytes of the picked clip.
            assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(videos, id + ".mp4").toPath()));
            List<String> listed = new CopyOnWriteArrayList<>();
            // Asks the backend for its created list with both arguments at 0. A failure message or
            // the video urls land in listed, so the wait below ends either way and the assertion
            // shows what arrived.
            VideoApi.FACTORY.getInstance().loadCreated(0, 0, new ListCallback<VideoItem>() {
                @Override
                public void onFailed(String message, boolean retryable) {
                    listed.add(message);
                }

                @Override
                public void onSuccess(ArrayList<VideoItem> items) {
                    for (VideoItem item : items) listed.add(item.getVideoUrl());
                }
            });
            assertTrue(Host.idleUntil(() -> !listed.isEmpty(), 30));
            assertTrue(listed.toString(), listed.get(0).endsWith("/files/" + id + ".mp4"));

            // A video with no frame goes with an empty thumbnail; the backend refuses the empty
            // video (HTTP 400): "Uploading failed", the form kept for a retry.
            File empty = file("empty.mp4", 0);
            pick(activity, fragment, Uri.fromFile(empty));
            fragment.getView().findViewById(R.id.txtSubmit).performClick();
            assertTrue(Host.idleUntil(() -> "Uploading failed".equals(toast()), 30));
            // The path is kept after the failure, so the same video can be sent again.
            assertEquals(empty.getAbsolutePath(), fragment.videoPath);
            // Back closes the upload screen; it is opened afresh below.
            activity.onBackPressed();

            // A backend that drops the connection: "Uploading failed", the form kept for a retry.
            fragment = openUpload(activity);
            progress = fragment.getView().findViewById(R.id.progressUpload);
            // Points backend.url at the local socket, and ApiClient.instance is cleared along with
            // it, the same two steps the finally block takes to go back.
            System.setProperty("backend.url", "http://127.0.0.1:" + standIn.getLocalPort());
            ApiClient.instance = null;
            // Accepts until the socket is closed. While hang is false each connection is closed at
            // once, and while it is true the connection is kept open with no answer; the exception
            // from closing ends the loop.
            Thread server = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = standIn.accept();
                        if (hang.get()) held.add(socket); else socket.close();
                    }
                } catch (Exception closed) {
                }
            });
            // As a daemon, this thread does not keep the JVM running.
            server.setDaemon(true);
            server.start();
            pick(activity, fragment, Uri.fromFile(clip));
            fragment.getView().findViewById(R.id.txtSubmit).performClick();
            assertTrue(Host.idleUntil(() -> "Uploading failed".equals(toast()), 30));
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(View.VISIBLE, visibility(fragment, R.id.txtSubmit));
            assertEquals(View.VISIBLE, visibility(fragment, R.id.mediaPlayer));
            // After the dropped connection the preview and videoPath stay, and Submit is shown
            // again.
            assertEquals(clip.getAbsolutePath(), fragment.videoPath);

            // A backend that never answers: Cancel stops the upload and resets the form.
            hang.set(true);
            // Submits again, and this time every connection is held open.
            fragment.getView().findViewById(R.id.txtSubmit).performClick();
            UploadFragment uploading = fragment;
            // Cancel is tapped only once the fragment holds a response holder and reports the
            // upload enabled.
            assertTrue(Host.idleUntil(() -> uploading.responseHolder != null && uploading.uploadEnabled, 30));
            fragment.getView().findViewById(R.id.txtCancel).performClick();
            assertTrue(fragment.responseHolder.isCanceled());
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(View.GONE, visibility(fragment, R.id.txtCancel));
            assertEquals("", fragment.videoPath);
            // The cancelled upload is still reported as "Uploading failed", and then Submit comes
            // back.
            assertTrue(Host.idleUntil(() -> "Uploading failed".equals(toast()), 30));
            assertEquals(View.VISIBLE, visibility(fragment, R.id.txtSubmit));
        } finally {
            // Runs even when an assertion fails, so the other tests see the original backend.
            System.setProperty("backend.url", backendUrl);
            ApiClient.instance = null;
            // Closes the held connections so none stay open after the test.
            for (Socket socket : held) socket.close();
            // Deletes every file in the videos folder that was not there before, including a
            // half-finished upload.
            for (String name : videos.list()) if (!before.contains(name)) new File(videos, name).delete();
        }
    }
}
