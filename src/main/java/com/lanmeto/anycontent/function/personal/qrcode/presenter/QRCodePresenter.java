/*
 * Drives the company QR screen: it fetches the QR bitmap through QRCodeModel, pushes the image or
 * an error message into the QRCodeView, and offers a bottom popup that saves the last fetched
 * bitmap as a PNG on external storage. Either initData overload must run first, since it sets the
 * view and model that getQRCode uses. mQrBitmap links the fetch to the save action; until a fetch
 * succeeds it is null, and saving then only shows an error toast. detachView cancels pending
 * requests so no callback reaches a detached view.
 */
package com.lanmeto.anycontent.function.personal.qrcode.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.personal.qrcode.model.QRCodeModel;
import com.lanmeto.anycontent.function.personal.qrcode.view.impl.QRCodeView;
import com.lanmeto.anycontent.popupwindow.BasePopupWindow;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lzy.okgo.OkGo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodePresenter extends BasePresenter<BaseView> {

    private String mCid;
    private QRCodeModel qrModel;


    private QRCodeView mView;
    private CompanyInfo mCInfo;
    private BasePopupWindow mPopupWindow;
    /**
     * Last successfully fetched QR image; it stays null after failures, which saveBitmapFile
     * treats as an error.
     */
    private Bitmap mQrBitmap;

    public QRCodePresenter(Context context) {
        super(context);
    }

    public void initData(CompanyInfo cInfo) {
        mCInfo = cInfo;
        mView = (QRCodeView) getView();
        qrModel = new QRCodeModel(mContext);
        getQRCode();
    }

    public void initData(String cid) {
        mCid = cid;
        mView = (QRCodeView) getView();
        qrModel = new QRCodeModel(mContext);
        getQRCode();
    }

    /**
     * Needs qrModel and mView set by an initData overload; calling it earlier throws a
     * NullPointerException.
     */
    public void getQRCode() {
        qrModel.getQrCode(new QRCodeModel.OnQRCodeCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                mQrBitmap = bitmap;
                mView.setQRCOde(mQrBitmap);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                // Any other code, including server errors, is shown as the user not belonging to a
                // company, with a toast in addition to the error layout.
                if (error.errorCode == 100001) {//无网络
                    mView.showErrorLayout(true, "无网络连接");
                } else {
                    mView.showErrorLayout(true, "该用户不属于任何企业");
                    CustomToast.makeText(mContext, "该用户不属于任何企业",1000);
                }
            }
        });
    }

    /**
     * 检查sd卡状态及剩余空间
     * @return boolean
     */
    public boolean downloadFileEnable() {
        //检测sd卡是否存在
        if (!SdcardFileUtil.isSDCardAvailable()) {
            Toast.makeText(mContext, R.string.toast_sdcard_disable, Toast.LENGTH_SHORT).show();
            return false;
        }
        // When the reported free space is too low, an acknowledge-only dialog is shown and false
        // is returned, so the caller skips writing.
        if (SdcardFileUtil.getExternalStorageAvailSize() < 2048) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
            builder.setMessage(R.string.dialog_message_clear);
            builder.setTitle(R.string.dialog_title_operationtips);
            // 设置按钮确定文本，点击事件
            builder.setSinglePositiveButton(R.string.dialog_btn_know,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
            return false;
        }
        return true;
    }

    public void saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            CustomToast.makeText(mContext, "出错了",1000);
            return;
        }
        String SDPATH = Environment.getExternalStorageDirectory() + "/neirongjia_image/";
        File dirFile = new File(SDPATH);  //目录转化成文件夹
        if (!dirFile.exists()) {              //如果不存在，那就建立这个文件夹
            dirFile.mkdirs();
        }                          //文件夹有啦，就可以保存图片啦

        // The name is fixed and FileOutputStream truncates an existing file, so every save
        // replaces the previous qr.png instead of adding a new one.
        File file = new File(SDPATH + "qr.png");// 在SDcard的目录下创建图片文件qr.png
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The quality value is ignored for PNG, which is lossless; the stream is flushed and
            // closed before success is reported.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            CustomToast.makeText(mContext, "保存成功！",1000);
            mPopupWindow.closeDialog();
            // The popup is closed and the media scanner is told about the file only after a
            // successful write.
            sendImageSaveBroadcaset(file);
        } catch (IOException e) {
            CustomToast.makeText(mContext, "保存失败！",1000);
        }
    }

    /**
     * 图片保存完成后，刷新图库
     *
     * @param file
     */
    public void sendImageSaveBroadcaset(File file) {
        // Asks the media scanner to index the single saved file so it shows up in gallery apps
        // without a full rescan.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }

    public void showQROperatePopWindow(View view) {
        // The popup and its click handlers are built once and reused; later calls only re-apply
        // dimming and show it again.
        if (mPopupWindow == null) {
            View qrOperationView = View.inflate(mContext, R.layout.popup_qrcode_operation, null);
            TextView tvSave = (TextView) qrOperationView.findViewById(R.id.tv_save);
            TextView tvCancel = (TextView) qrOperationView.findViewById(R.id.tv_cancel);

            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mQrBitmap at click time, so a QR fetched after the popup was built is
                    // still the one saved.
                    if (downloadFileEnable()) {
                        saveBitmapFile(mQrBitmap);
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.closeDialog();
                }
            });

            mPopupWindow = new BasePopupWindow(qrOperationView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.ShareBoardPopupAnimation);
        }
        // Dims to half while the popup is open; the dismiss listener below restores full opacity
        // whether it closes through cancel or after a successful save.
        mPopupWindow.setAlpha(0.5f, mContext);//设置(0~1),1为不透明,0为透明
        mPopupWindow.setBackColor(0.5f, mContext);//设置(0~1),1为不透明,0为透明

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.setAlpha(1.0f, mContext);
                mPopupWindow.setBackColor(1.0f, mContext);
            }
        });
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    @Override
    public void detachView() {
        // Cancels requests tagged with this context, including the QR fetch, so a late response
        // does not reach mView after detaching.
        OkGo.getInstance().cancelTag(mContext);
        super.detachView();
    }
}
