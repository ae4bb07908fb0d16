// Stand-in for the video player view library (no served release has the members the app calls): the media contract.
package cn.jzvd;

/**
 * The engine behind a Jzvd. The player creates it by reflection through the public constructor
 * taking the Jzvd, then calls prepare() and start(). The media plays jzvd.url on jzvd.textureView
 * (it may repeat by itself when jzvd.loop is true), and calls jzvd.onPrepared() once its first frame is drawn
 * and jzvd.onCompletion() when it reaches the end, both on the main thread.
 */
public abstract class JZMediaInterface {
    public final Jzvd jzvd;

    public JZMediaInterface(Jzvd jzvd) {
        this.jzvd = jzvd;
    }

    /** Opens jzvd.url. */
    public abstract void prepare();

    /** Plays; may be called before the media is ready, it then plays once ready. */
    public abstract void start();

    public abstract void pause();

    /** Stops and frees the media; the object is not used again. */
    public abstract void release();
}
