/*
 * Asks the user to confirm deleting one video. On YES it removes the video's file from storage and
 * its entry from the adapter's shared list, then signals the adapter's listener. VideoListAdapter
 * creates one per bound video row and passes in the exact VideoItem, so the action follows the
 * item rather than a row position.
 */
package com.bravalia.official.tiktokstarindia.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bravalia.official.tiktokstarindia.listener.ProgressListener;
import com.bravalia.official.tiktokstarindia.model.VideoItem;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener {
    /**
     * Gives access to the adapter's context, video list and listener, all read when the dialog's
     * YES is pressed.
     */
    final VideoListAdapter adapter;
    final VideoItem video;

    DeleteClickListener(VideoListAdapter videoListAdapter, VideoItem videoItem) {
        this.adapter = videoListAdapter;
        this.video = videoItem;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete this video?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                File selectedFile = new File(DeleteClickListener.this.video.getVideoUrl());
                // If the file is already gone or cannot be deleted, the item stays in the list, but
                // onFinished still fires.
                if (selectedFile.exists() && selectedFile.delete()) {
                    // Deleting the file leaves its media store entry behind; rescanning the
                    // now-missing path lets the system drop that entry, and no callback is needed.
                    MediaScannerConnection.scanFile(DeleteClickListener.this.adapter.context, new String[]{selectedFile.getAbsolutePath()}, null, null);
                    // ArrayList.remove(Object) matches by equals and removes the first match.
                    // Nothing in this class calls notify, so redrawing the list is left to whoever
                    // handles onFinished.
                    DeleteClickListener.this.adapter.videos.remove(DeleteClickListener.this.video);
                }
                ProgressListener listener = DeleteClickListener.this.adapter.itemRemovedListener;
                if (listener != null) {
                    if (listener != null) {
                        listener.onFinished();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        });
        // A null listener makes No simply dismiss the dialog.
        builder.setNegativeButton("No", null);
        Dialog dialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "builder.create()");
        dialog.show();
    }
}
