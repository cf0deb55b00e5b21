// Stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib, modified API), whose served builds are AARs without these members: a player frame that keeps its state and plays nothing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Resumes a paused player. */
    public void onPlay() {
        currentState = CURRENT_STATE_PLAYING;
    }

    /** Pauses a playing player (the screen leaving); its listener is not told, so onPlay() can resume it. */
    public void onPause() {
        currentState = CURRENT_STATE_PAUSE;
    }

    /** The stand-in has no floating window: playback stays where it is. */
    public void startWindowTiny(int type) {
    }

    /** Stops the player that is on screen. */
    public static void releaseAllVideos() {
        JCVideoPlayer first = JCVideoPlayerManager.getFirstFloor();
        if (first != null) {
            first.currentState = CURRENT_STATE_NORMAL;
        }
        JCVideoPlayerManager.setFirstFloor(null);
    }

    public interface IOnPlayStateListner {
        void onStart(JCVideoPlayerStandard jcPlayer);

        void onPause();

        void onError();
    }
}
