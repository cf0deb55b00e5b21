/*
 * Public fields for one share: title, description, image source and target URL.
 */
package com.lanmeto.anycontent.popupwindow.appthirdshare.bean;

/**
 * 分享
 */
public abstract class AbsShareInfo {
		public String shareTitle;
		public String shareDesc;
		public String imageUrl;
		public int resorceImage;

	public String shareUrl = null;
}
