// Stand-in for the download library (not served by any registry): a small working downloader on OkHttp.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download of url into dirPath/fileName on a background thread. Every listener is called on
 * the main thread. A download ends in exactly one of: complete, error, cancel. Pause is never
 * reported (downloads are not paused).
 */
public final class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** Downloads that have started and not yet ended, by id. */
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int id;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    /** Starts the download and returns its id (never -1). */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        id = NEXT_ID.getAndIncrement();
        RUNNING.put(id, this);
        post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        Thread thread = new Thread(this::run, "download-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    /** Stops the running download with this id and reports it to its cancel listener. */
    public static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.remove(downloadId);
        if (request == null) return;
        request.cancelled = true;
        Call running = request.call;
        if (running != null) running.cancel();
        MAIN.post(() -> {
            if (request.onCancelListener != null) request.onCancelListener.onCancel();
        });
    }

    private void run() {
        File file = new File(dirPath, fileName);
        try {
            call = CLIENT.newCall(new Request.Builder().url(url).build());
            if (cancelled) call.cancel();
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                new File(dirPath).mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) throw new IOException("cancelled");
                        out.write(buffer, 0, n);
                        done += n;
                        // Reported only with a known length, once per whole percent.
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Progress progress = new Progress(done, total);
                            post(() -> {
                                if (onProgressListener != null) onProgressListener.onProgress(progress);
                            });
                        }
                    }
                }
            }
            if (RUNNING.remove(id) != null) {
                post(() -> onDownloadListener.onDownloadComplete());
            }
        } catch (Exception e) {
            if (RUNNING.remove(id) != null) {
                post(() -> onDownloadListener.onError(new Error()));
            } else {
                // Cancelled: the cancel listener has been told; drop the partial file.
                file.delete();
            }
        }
    }

    /** Runs on the main thread unless this download has been cancelled by then. */
    private void post(Runnable runnable) {
        MAIN.post(() -> {
            if (!cancelled) runnable.run();
        });
    }
}
