// Stand-in for the upload progress library (not served by any registry): a file request body that reports progress.
package io.upload.progress.body;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends a file in chunks and tells the listener, on the main thread, the percent written so far
 * (0..100, once per change).
 */
public class FileListener extends RequestBody {
    public interface ProgressListener {
        void onProgress(int percent);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File file;
    private final String contentType;
    private final ProgressListener listener;

    public FileListener(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                sink.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    MAIN.post(() -> listener.onProgress(percent));
                }
            }
        }
    }
}
