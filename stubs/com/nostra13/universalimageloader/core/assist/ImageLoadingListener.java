// Stand-in for Universal Image Loader's older name (core.assist) of core.listener.ImageLoadingListener, absent from the served 1.9.5.
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
