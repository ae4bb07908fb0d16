// Stand-in for the video player view library (no served release has the members the app calls): the player view.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * A player view that drives the media class it is set up with. At most one player plays at a
 * time: the current one.
 */
public class Jzvd extends FrameLayout {
    /** Told when the video ends, unless the player loops. */
    public interface OnCompleteListener {
        void onComplete();
    }

    /** The player whose media was started last, until released. */
    public static Jzvd current;

    /** Where the media draws the picture. */
    public final TextureView textureView;
    public String url;
    public boolean loop;
    public Class<?> mediaClass;
    public JZMediaInterface mediaInterface;
    private OnCompleteListener onCompleteListener;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Pauses the current player. */
    public static void goOnPlayOnPause() {
        if (current != null && current.mediaInterface != null) current.mediaInterface.pause();
    }

    /** Releases the current player's media. */
    public static void releaseAllVideos() {
        if (current != null) current.reset();
        current = null;
    }

    public void setOnComplateLister(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    /** Sets the player up for url, dropping any earlier media and completion listener. */
    public void setUp(String url, Class<?> mediaClass, boolean loop) {
        reset();
        if (current == this) current = null;
        this.url = url;
        this.mediaClass = mediaClass;
        this.loop = loop;
        onCompleteListener = null;
    }

    /** Creates the media, makes this the current player (releasing the previous one) and plays. */
    public void startVideo() {
        if (current != null && current != this) releaseAllVideos();
        reset();
        try {
            mediaInterface = (JZMediaInterface) mediaClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("media class " + mediaClass, e);
        }
        current = this;
        mediaInterface.prepare();
        mediaInterface.start();
    }

    /** Frees the media, if any. */
    public void reset() {
        if (mediaInterface != null) {
            mediaInterface.release();
            mediaInterface = null;
        }
    }

    /** Called by the media when its first frame is drawn. */
    public void onPrepared() {
    }

    /** Called by the media at the end: plays again when looping, else tells the listener. */
    public void onCompletion() {
        if (loop) {
            startVideo();
        } else if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }
}
