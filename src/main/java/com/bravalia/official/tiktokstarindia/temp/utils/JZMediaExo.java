package com.bravalia.official.tiktokstarindia.temp.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * Plays the player's url with ExoPlayer on the player's texture, repeating when the player loops.
 * The player builds it by reflection through the Jzvd constructor.
 */
public final class JZMediaExo extends JZMediaInterface implements Player.Listener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        player = new SimpleExoPlayer.Builder(jzvd.getContext()).setLooper(Looper.getMainLooper()).build();
        player.setVideoTextureView(jzvd.textureView);
        player.setRepeatMode(jzvd.loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.addListener(this);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(jzvd.url)));
        player.prepare();
    }

    @Override
    public void start() {
        if (player != null) player.play();
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public void release() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    /** The thumbnail stays until a frame of the video is drawn. */
    @Override
    public void onRenderedFirstFrame() {
        jzvd.onPrepared();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            // Posted, so the player may release this media from the callback.
            mainHandler.post(() -> {
                if (jzvd.mediaInterface == this) jzvd.onCompletion();
            });
        }
    }
}
