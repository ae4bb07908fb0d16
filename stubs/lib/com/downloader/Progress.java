// Stand-in for the download library (not served by any registry): a small working downloader on OkHttp.
package com.downloader;

/** Bytes written so far and the full length (reported only when the server names the length). */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
