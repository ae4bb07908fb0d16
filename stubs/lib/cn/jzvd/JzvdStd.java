// Stand-in for the video player view library (no served release has the members the app calls): the player with a thumbnail.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** A Jzvd with a thumbnail image over the picture, shown until the first frame is drawn. */
public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the player up with mediaClass; loops when loop, starts when play. title, screen and
     * flag are kept by callers for the original player and have no effect here.
     */
    public void setUp(String url, String title, int screen, Class<?> mediaClass, boolean flag, boolean loop, boolean play) {
        setUp(url, mediaClass, loop);
        if (play) startVideo();
    }

    /** Sets the player up with mediaClass without starting it. */
    public void setUp(String url, String title, int screen, Class<?> mediaClass, boolean flag) {
        setUp(url, title, screen, mediaClass, flag, false, false);
    }

    @Override
    public void reset() {
        super.reset();
        thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        thumbImageView.setVisibility(View.GONE);
    }
}
