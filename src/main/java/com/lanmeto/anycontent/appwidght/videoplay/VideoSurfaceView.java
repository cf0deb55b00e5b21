/*
 * Adds nothing to SurfaceView; both constructors pass straight through, the AttributeSet one being
 * what layout inflation calls.
 */
package com.lanmeto.anycontent.appwidght.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface the video player draws into (CustomVideoView's R.id.surfaceView).
 */
public class VideoSurfaceView extends SurfaceView {

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
