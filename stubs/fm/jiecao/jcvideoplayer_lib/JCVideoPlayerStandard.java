// Stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib, modified API), whose served builds are AARs without these members: a thumbnail; a tap starts (or pauses) the stand-in playback.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView thumbImageView;
    private IOnPlayStateListner playStateListener;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    onPause();
                    if (playStateListener != null) {
                        playStateListener.onPause();
                    }
                } else {
                    startPlay();
                }
            }
        });
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        currentState = CURRENT_STATE_NORMAL;
    }

    public void setIOnPlayStateListner(JCVideoPlayerStandard player, IOnPlayStateListner listener) {
        playStateListener = listener;
    }

    private void startPlay() {
        if (JCVideoPlayerManager.getFirstFloor() != this) {
            releaseAllVideos();
            JCVideoPlayerManager.setFirstFloor(this);
        }
        currentState = CURRENT_STATE_PLAYING;
        if (playStateListener != null) {
            playStateListener.onStart(this);
        }
    }
}
