// Stand-in for Universal Image Loader's older name (core.assist) of core.listener.SimpleImageLoadingListener, absent from the served 1.9.5.
package com.nostra13.universalimageloader.core.assist;

public class SimpleImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
        implements ImageLoadingListener {
}
