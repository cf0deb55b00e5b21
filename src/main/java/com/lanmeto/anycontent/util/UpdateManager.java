/*
 * Offers an app update in a dialog and, once the user accepts, downloads the package for
 * mVersionName with a TransportClient while showing percent progress, then opens the system
 * installer. checkUpdateInfo stores the title and text, so a forced update can show the same
 * prompt again after missing storage or a failed download. A forced prompt therefore keeps coming
 * back until a download completes. A non-forced update can be declined, or its download cancelled.
 * IStartInstallApk is told once the installer screen has been started.
 */
package com.lanmeto.anycontent.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.client.TransportClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;

import java.io.File;

/**
 * 应用更新: 提示新版本，下载安装包后启动系统安装。
 * A forced update (isForce == 1) cannot be dismissed and is offered again after a failed download.
 */
public class UpdateManager {

    private Context mContext;
    private String mVersionName;
    private boolean isForce;
    private String mTitle, mDesc;
    private TransportClient mTransportClient;
    private ProgressDialog mProgressDialog;
    private IStartInstallApk mStartInstallApk;

    /**
     * @param versionName 新版本号
     * @param isForce     1 强制更新
     */
    public UpdateManager(Context context, String versionName, int isForce) {
        mContext = context;
        mVersionName = versionName;
        // Any value other than 1 makes the update optional.
        this.isForce = isForce == 1;
    }

    public void setStartInstallApk(IStartInstallApk startInstallApk) {
        mStartInstallApk = startInstallApk;
    }

    /**
     * 显示更新提示
     */
    public void checkUpdateInfo(String title, String desc) {
        mTitle = title;
        mDesc = desc;
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
        builder.setTitle(title);
        builder.setMessage(desc);
        DialogInterface.OnClickListener update = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prompt is dismissed first, so the progress dialog takes its place.
                dialog.dismiss();
                downloadApk();
            }
        };
        if (isForce) {
            builder.setSinglePositiveButton("立即更新", update);
            // Neither the back key nor an outside tap closes a forced prompt; its single button is
            // the only way out.
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
        } else {
            builder.setSureButton("立即更新", update);
            builder.setCancelButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    private void downloadApk() {
        if (!SdcardFileUtil.isSDCardAvailable()) {
            CustomToast.makeText(mContext, R.string.toast_sdcard_disable, 1000);
            if (isForce) {
                checkUpdateInfo(mTitle, mDesc);
            }
            return;
        }
        // The file name comes from the version: version 2.1.0 gives anycontent_2.1.0.apk, the same
        // name as the remote file.
        final File apkFile = new File(new SdcardFileUtil(mContext).getAbsolutePath("anycontent_" + mVersionName + ".apk"));
        // Created once and reused, so the cancel button stops the download on the same client.
        mTransportClient = mTransportClient == null ? new TransportClient(mContext) : mTransportClient;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载新版本");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // The back key cannot close it; only a non-forced update gets a cancel button.
        mProgressDialog.setCancelable(false);
        if (!isForce) {
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mTransportClient.stopFileDownload();
                    dialog.dismiss();
                }
            });
        }
        mProgressDialog.show();
        mTransportClient.downLoadNewApk(getApkUrl(), apkFile.getAbsolutePath(), new TransportClient.FileDownloadCallBack() {
            @Override
            public void downloadOnDownloading(long total, long downloaded, String message) {
                // Skipped when the size is unknown (0), which would divide by zero. For example,
                // 5,242,880 of 20,971,520 bytes shows 25.
                if (total > 0) {
                    mProgressDialog.setProgress((int) (downloaded * 100 / total));
                }
            }

            @Override
            public void downloadComplete() {
                // The progress dialog closes before the installer opens.
                mProgressDialog.dismiss();
                installApk(apkFile);
            }

            @Override
            public void downloadFailure(ErrorInfo errorinfo) {
                mProgressDialog.dismiss();
                CustomToast.makeText(mContext, "新版本下载失败", 1000);
                if (isForce) {
                    checkUpdateInfo(mTitle, mDesc);
                }
            }
        });
    }

    /**
     * The package of a version is published on the web server under /apk/.
     */
    private String getApkUrl() {
        // For version 2.1.0 the address is Config.mDomain followed by /apk/anycontent_2.1.0.apk.
        return String.format("%s/apk/anycontent_%s.apk", Config.mDomain, mVersionName);
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when mContext is not an Activity, since starting an activity from another
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // Called as soon as the installer screen is started, not when installation finishes.
        if (mStartInstallApk != null) {
            mStartInstallApk.startInstall();
        }
    }

    public interface IStartInstallApk {
        void startInstall();
    }
}
