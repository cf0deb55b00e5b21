/*
 * View contract for a QR code screen: show an error notice with its message, or show a QR code
 * bitmap.
 */
package com.lanmeto.anycontent.function.personal.qrcode.view.impl;

import android.graphics.Bitmap;

import com.lanmeto.anycontent.base.view.BaseView;

public interface QRCodeView extends BaseView {
    void showErrorLayout(boolean visibility, String noticeMessage);

    void setQRCOde(Bitmap bitmap);
}
