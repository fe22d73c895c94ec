package cn.jzvd;

/**
 * Stand-in for JiaoZiVideoPlayer 6.x's cn.jzvd.JZVideoPlayer: its two static helpers hand on to
 * cn.jzvd.Jzvd of jiaozivideoplayer 7.7.0.
 */
public class JZVideoPlayer {

    /** Leaves full screen if a player is full screen; true when it handled the back press. */
    public static boolean backPress() {
        return Jzvd.backPress();
    }

    /** Stops and releases every player. */
    public static void releaseAllVideos() {
        Jzvd.releaseAllVideos();
    }
}
