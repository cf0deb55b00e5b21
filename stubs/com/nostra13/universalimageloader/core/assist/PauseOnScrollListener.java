// Stand-in for Universal Image Loader's older name (core.assist) of core.listener.PauseOnScrollListener, absent from the served 1.9.5.
package com.nostra13.universalimageloader.core.assist;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
