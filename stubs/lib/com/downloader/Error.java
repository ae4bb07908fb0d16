// Stand-in for the download library (not served by any registry): a small working downloader on OkHttp.
package com.downloader;

/** A failed download: the request, the connection or the file write went wrong. */
public class Error {
}
