/*
 * Background task that turns the plain files in the app folder on external storage into video
 * items, in the order set by NewestFirstComparator, and reports them to a ListCallback.
 * doInBackground fills the results list off the main thread; onPostExecute, which AsyncTask runs
 * after it on the main thread, picks onSuccess or onFailed from whether anything was added.
 */
package com.bravalia.official.tiktokstarindia.data;

import android.os.AsyncTask;
import android.os.Environment;

import com.bravalia.official.tiktokstarindia.listener.ListCallback;
import com.bravalia.official.tiktokstarindia.model.VideoItem;
import com.bravalia.official.tiktokstarindia.temp.utils.Const;

import kotlin.io.FilesKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class LocalVideoLoader extends AsyncTask<Void, Void, Void> {
    /**
     * Filled only in doInBackground and read only in onPostExecute; AsyncTask runs these in that
     * order, so the two threads never touch the list at the same time.
     */
    final ArrayList results;
    final ListCallback listener;

    LocalVideoLoader(ArrayList results, ListCallback listener) {
        this.results = results;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... params) {
        File appDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Const.Companion.Instance().getAPP_DIR());
        if (appDir.exists()) {
            File[] files = appDir.listFiles();
            // listFiles gives null when the folder cannot be read; null, empty or missing folders
            // all leave results empty, which ends in onFailed.
            if (files != null && files.length != 0) {
                Arrays.sort(files, NewestFirstComparator.instance);
                int i = 0;
                for (int length = files.length; i < length; ++i) {
                    // Skips subfolders, such as the .temp folder that VideoDownloader creates
                    // inside this same folder.
                    if (!files[i].isDirectory()) {
                        // Video address and thumbnail are both the local file path, and the id is
                        // the name without extension, so "123.mp4" gives id "123", matching the
                        // id-plus-".mp4" naming used when saving.
                        VideoItem item = new VideoItem(Const.Companion.Instance().getITEM_VIDEO());

                        // A failure on one file is printed and the loop moves on to the next file.
                        try {
                            item.setVideoUrl(files[i].getAbsolutePath());
                            item.setThumbnail(files[i].getAbsolutePath());
                            item.setId(FilesKt.getNameWithoutExtension(files[i]));
                            results.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (results.size() > 0) listener.onSuccess(results);
        else listener.onFailed(Const.Companion.Instance().getNO_DATA_FOUND(), false);
    }
}
