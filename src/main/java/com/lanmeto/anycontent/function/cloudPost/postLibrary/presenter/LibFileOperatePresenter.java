/*
 * Browses one subscription library's file tree, opens or previews its files and downloads them
 * into a local cache, pushing results to an ILibFilerOperateView. initData has to run first
 * because it assigns the view, client, model, cache helper and shared list that every other method
 * reads. Opened folders are kept as a stack whose top supplies the parent id for each paged
 * listing, and backPressed pops it. A download runs through getDownloadUrl, then downloadFile1,
 * which reports progress through mHandler and, on completion, opens the cached file when the
 * fragment is visible.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.client.CloudPost.PostLibraryClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.manager.FileThirdAppOpenManager;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.model.PostLibrayFileModel;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.view.impl.ILibFilerOperateView;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.function.cloudPost.util.CloudPostCacheUtil;
import com.lanmeto.anycontent.function.preview.audio.AudioPlayActivity;
import com.lanmeto.anycontent.function.preview.picture.PicturePreviewActivity;
import com.lanmeto.anycontent.function.preview.text.PdfPreviewActivity;
import com.lanmeto.anycontent.function.preview.text.TextPreviewActivity;
import com.lanmeto.anycontent.function.preview.text.TxtPreviewActivity;
import com.lanmeto.anycontent.function.preview.video.VideoPlayActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅库——文件具体操作类
 */
public class LibFileOperatePresenter extends BasePresenter<ILibFilerOperateView> {
    /**
     * Taken from getView() in initData, so it stays null until initData has run.
     */
    private ILibFilerOperateView view;
    private PostLibraryClient libClent;                  //网络请求Client
    private ArrayList<LibFileInfo> list;                 //当前列表展示内容
    private PostLibrayFileModel libModel;                //文件列表内容的model
    private CloudPostCacheUtil cacheUtil;                //订阅库缓存文件管理类
    /**
     * Stack of opened folders, with the last element as the current folder. Null or empty means
     * the library root is shown; clearData sets it back to null.
     */
    private ArrayList<LibFileInfo> clickItemList;       //点击文件夹的序列。压栈保存
    /**
     * Set in downloadFile1 before the transfer starts and cleared after a third-party open or by
     * cancelDownload. hasDownloadingTask and cancelDownload find the cache file through it.
     */
    private LibFileInfo currentDownloadInfo = null;     //当前需要或者正在下载的文件信息
    /**
     * True from downloadStart until downloadComplete or downloadFailure.
     */
    private boolean isDownloading = false;
    /**
     * Handle of the listing request in flight; getFileList cancels it before starting a new one.
     */
    private HttpHandler<String> getFileListHandler = null; // 网络请求控制器
    private HttpHandler<String> getDownloadUrl = null; // 网络请求控制器
    private PostLibraryInfo mPostLibraryInfo;          //当前订阅库的 信息
    private CompanySubedInfo companyInfo;              //当前订阅库的企业信息
    private FileThirdAppOpenManager thirdAppOpenManager;

    /**
     * 获取列表时的状态
     */
    public static final int LOAD_MORE = 0; // 加载更多
    public static final int LOADING_NORMAL = 1; // 一般方式加载
    public static final int REFRESH = 2; // 刷新
    /**
     * Message.what value that mHandler turns into a progress update.
     */
    private static final int DOWN_UPDATE = 1;
    /**
     * Page size sent with each listing request.
     */
    private int loadingCount = 6;
    /**
     * Offset of the next page. LOADING_NORMAL and REFRESH reset it to 0, and each success adds the
     * result size, so two pages of 6 leave it at 12.
     */
    private int begin = 0;

    public LibFileOperatePresenter(Context context) {
        super(context);
    }

    /**
     * The ternaries keep an existing client, model, cache helper and list when called again; only
     * the third-party open manager is rebuilt each time. Ends by loading the first page of the
     * current folder, or of the root.
     */
    public void initData(PostLibraryInfo mPostLibraryInfo, CompanySubedInfo companyInfo) {
        thirdAppOpenManager = new FileThirdAppOpenManager(mContext);
        this.mPostLibraryInfo = mPostLibraryInfo;
        this.companyInfo = companyInfo;
        libClent = libClent == null ? new PostLibraryClient(mContext) : libClent;
        view = getView();
        libModel = libModel == null ? new PostLibrayFileModel(mContext) : libModel;
        cacheUtil = cacheUtil == null ? new CloudPostCacheUtil(mContext) : cacheUtil;
        list = list == null ? new ArrayList<LibFileInfo>() : list;
        getFileList(LOADING_NORMAL, null);
    }

    /**
     * @param loadType     加载类型
     * @param parentFileId 如果不传，则根据clickItemList的最后一条的ID获得
     */
    public void getFileList(final int loadType, String parentFileId) {
        // Only LOADING_NORMAL shows the full loading page; REFRESH and LOAD_MORE end with
        // refreshComplete instead.
        if (loadType == LOADING_NORMAL) {
            view.showLoadingPage(true, null);
        }
        if (loadType == LOADING_NORMAL || loadType == REFRESH) {
            begin = 0;
        }
        // Without an explicit id the top of the folder stack is used; with an empty stack null is
        // sent, which lists the library root.
        if (parentFileId == null && getCurrentParentItem() != null) {
            parentFileId = getCurrentParentItem().id;
        }
        // Cancelling first keeps a slower earlier response from landing in the list after a newer
        // request.
        cancelGetFileListRequest();
        getFileListHandler = libModel.getFileList(companyInfo.caid, mPostLibraryInfo.id, begin, loadingCount, parentFileId, new PostLibraryClient.OnGetLibFileListener() {
            @Override
            public void onGetLibFileListSuccess(ArrayList<LibFileInfo> resultList) {
                // begin moves by the size received, so an empty page leaves it unchanged.
                begin += resultList.size();
                // An empty page while loading more only marks the end of the data. Otherwise the
                // error page is shown: at the root with a message that the library is empty,
                // inside a folder with a folder-empty message and the list cleared.
                if (resultList.size() == 0) {
                    if (loadType == LOAD_MORE) {
                        view.setNoMoreData(true);
                    } else {
                        if (getCurrentParentItem() == null) {//发布库为空
                            view.showErrorPage("发布库为空");
                        } else if (resultList.size() == 0) {//获取的文件夹是空的
                            view.showErrorPage("该文件夹为空");
                            list.clear();
                            view.setListViewData(list);
                        }
                    }
                } else {
                    // LOAD_MORE appends and every other type replaces, so loading more onto 6 rows
                    // with 6 results shows 12, while a refresh shows just the new 6.
                    if (loadType != LOAD_MORE) {
                        list.clear();
                    }
                    list.addAll(resultList);
                    view.setListViewData(list);
                    view.showLoadingPage(false, null);
                }
                view.refreshComplete();
            }

            @Override
            public void onGetLibFileLisFailure(ErrorInfo info) {
                view.refreshComplete();
                // The message comes from a string resource named by error code, e.g. code 5 reads
                // "NRJ_ERROR_CODE_5".
                String errMsg = ValuesUtil.getString(ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + info.errorCode), mContext);
                // A failed load-more only toasts and keeps the rows already shown; other failures
                // show the error page with an empty list.
                if (loadType == LOAD_MORE) {
                    Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                } else {
                    view.showErrorPage(errMsg);
                    if (!list.isEmpty()) {
                        list.clear();
                    }
                    view.setListViewData(list);
                }
            }
        });
    }

    /**
     * @param info 要点击的文件夹信息
     */
    private void addClickItem(LibFileInfo info) {
        // Null is ignored; the stack is created on first push because clearData leaves it null.
        if (info != null) {
            if (clickItemList == null) {
                clickItemList = new ArrayList<LibFileInfo>();
            }
            clickItemList.add(info);
        }
    }

    /**
     * 根据位置获取文件item
     */
    public LibFileInfo getItemOnPosition(int position) {
        LibFileInfo item = null;
        // Returns null on an empty list; a position outside a non-empty list throws from
        // ArrayList.get.
        if (list != null && list.size() > 0) {
            item = list.get(position);
        }
        return item;
    }

    /**
     * 获取当前点击文件夹的信息
     */
    public LibFileInfo getCurrentParentItem() {
        LibFileInfo item = null;
        if (clickItemList != null && clickItemList.size() > 0) {
            item = clickItemList.get(clickItemList.size() - 1);
        }
        return item;
    }

    /**
     * 移除当前文件夹的信息
     */
    public void removeCurrentParentItem() {
        if (clickItemList != null && clickItemList.size() > 0) {
            clickItemList.remove(clickItemList.size() - 1);
        }
    }

    /**
     * 点击打开文件夹/文件
     *
     * @param position ListView中的位置
     */
    public void openFileOrForder(int position) {
        // Type 1 marks a folder; any other type is handled as a file.
        LibFileInfo info = list.get(position);
        if (info != null && info.type == 1) {
            view.setFileTitle(info.file_name);
            // The folder id is passed explicitly, so pushing the folder after the request still
            // lists the right folder; the push makes later refreshes and load-mores use it.
            getFileList(LOADING_NORMAL, info.id);
            addClickItem(info);
        } else {
            // Power 1 or 2 permits opening; only power 2 permits a download in
            // openFileOrDownloadFile.
            if (info.power == 1 || info.power == 2) {
                int previewType = SdcardFileUtil.getPreviewFileType(info.file_name);
                // -1 means no in-app preview, so the file is opened from cache or downloaded for a
                // third-party app instead.
                if (previewType == -1) {
                    Toast.makeText(mContext, R.string.cloudpost_libfile_no_preview_attr, Toast.LENGTH_SHORT).show();
                    openFileOrDownloadFile(info, position);
                } else {
                    goToPreviewAct(SdcardFileUtil.getPreviewFileType(info.file_name), info);
                }
            } else {
                Toast.makeText(mContext, R.string.cloudpost_libfile_no_attr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 如果有缓存则直接用第三方软件打开，否则先下载
     *
     * @param info 需要下载的文件信息
     */
    public void openFileOrDownloadFile(LibFileInfo info, int position) {
        // A null info is looked up from the list by position, when that position exists.
        if (info == null && list != null && list.size() > position) {
            info = list.get(position);
        }
        if (info != null) {
            if (cacheUtil.isCacheFileExist(info, mPostLibraryInfo)) {
                openFileByThredApp(info);
            } else {
                if (info.power == 2) {
                    // The download is requested by position, so position has to match info in the
                    // current list.
                    getDownloadUrl(position);
                } else {
                    Toast.makeText(mContext, R.string.cloudpost_libfile_no_downlaod_attr, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 使用第三方软件打开
     */
    public void openFileByThredApp(LibFileInfo info) {
        if (thirdAppOpenManager != null) {
            // createCacheFile yields the cache path for this file in this library, the same path
            // downloadFile1 writes to. Nothing happens before initData creates the manager.
            File cacheFile = cacheUtil.createCacheFile(info, mPostLibraryInfo);
            thirdAppOpenManager.openFile(cacheFile);
            currentDownloadInfo = null;
        }
    }

    /**
     * 判断是否可以下载
     */
    public boolean downloadFileEnable(LibFileInfo info) {
        // Checks run in order: network, SD card, free space against file_size, then the Wi-Fi-only
        // preference. The first failing check shows a toast or dialog and the result is false.
        boolean enable = true;
        if (!SystemUtil.hasInternetConnected(mContext)) {
            Toast.makeText(mContext, R.string.toast_check_net_first, Toast.LENGTH_SHORT).show();
            enable = false;
        } else if (!SdcardFileUtil.isSDCardAvailable()) {
            Toast.makeText(mContext, R.string.toast_sdcard_disable, Toast.LENGTH_SHORT).show();
            enable = false;
        } else if (SdcardFileUtil.getExternalStorageAvailSize() < info.file_size) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
            builder.setMessage(R.string.dialog_message_clear);
            builder.setTitle(R.string.dialog_title_operationtips);
            builder.setSinglePositiveButton(R.string.dialog_btn_know, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            enable = false;
        } else {
            // Defaults to true when never stored, so without Wi-Fi downloads stop until the
            // preference is turned off.
            boolean wifi_only = SharedPreference.getBoolean("wifi_only", true, mContext);
            if (!SystemUtil.isWifiConnected(mContext) && wifi_only) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
                builder.setMessage(R.string.dialog_message_setnetwork_wifi);
                builder.setTitle(R.string.dialog_title_operationtips);
                builder.setSureButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This button casts mContext to MainActivity, so it only works when the
                        // presenter was built with that activity; it switches navigation to item
                        // 3.
                        dialog.dismiss();
                        ((MainActivity) mContext).setNavigationCurrentItem(3);

                    }
                });
                builder.setCancelButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                enable = false;
            }
        }
        return enable;
    }

    /**
     * 返回获取下载地址请求的handler，可用于中止该请求
     */
    public HttpHandler<String> getDownloadUrl(int position) {
        // Returns null when the row is null or a check in downloadFileEnable fails; otherwise the
        // handle, also kept for cancelDownloadUrlRequest.
        HttpHandler<String> handler = null;
        final LibFileInfo info = list.get(position);
        if (info != null) {
            if (downloadFileEnable(info)) {
                // The downloading view appears before the URL is known; the failure callback below
                // and downloadComplete hide it.
                view.showDownloadingView(true);
                final int currentPosition = position;
                getDownloadUrl = libClent.getDownloadUrl(info.guid, new PostLibraryClient.OnGetDownloadUrlCallback() {
                    @Override
                    public void sucess(String downloadUrl) {
                        // The position captured here is the row that downloadComplete refreshes.
                        downloadFile1(downloadUrl, info, currentPosition);
                    }

                    @Override
                    public void failure(ErrorInfo errorInfo) {
                        view.showDownloadingView(false);
                        CustomToast.makeText(mContext, ValuesUtil.getString(ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext), 1000);
                    }
                });
                handler = getDownloadUrl;
            }
        }
        return handler;
    }

    /**
     * 下载文件到指定路径
     *
     * @param downloadUrl 下载的得到的最新URL
     */
    public void downloadFile1(String downloadUrl, final LibFileInfo info, final int listViewPositon) {
        // An empty URL starts nothing.
        if (!TextUtils.isEmpty(downloadUrl)) {
            // Set before the transfer so cancelDownload and hasDownloadingTask can find the file
            // while it is still being written.
            currentDownloadInfo = info;
            File cacheFile = cacheUtil.createCacheFile(info, mPostLibraryInfo);
            libClent.downLoadFile(downloadUrl, cacheFile.getAbsolutePath(), new PostLibraryClient.FileDownloadCallBack() {
                @Override
                public void downloadStart() {
                    isDownloading = true;
                }

                @Override
                public void downloadOnDownloading(long downlaodFileSize, long fileSize, String downloadSpeed) {
                    // Percent done: 512 of 2048 bytes gives (512 / 2048) * 100 = 25.
                    int progress = (int) (((float) downlaodFileSize / fileSize) * 100);
                    // Posted through mHandler so setProgress runs on the thread whose Looper that
                    // Handler was created with.
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = progress;
                    msg.what = DOWN_UPDATE;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void downloadFailure(ErrorInfo errorInfo) {
                    isDownloading = false;
                    Toast.makeText(mContext, errorInfo.errorMsg, Toast.LENGTH_SHORT).show();
                    // Stops the transfer, resets and hides the progress view and deletes the
                    // partial cache file.
                    cancelDownload();
                }

                @Override
                public void downloadComplete() {
                    isDownloading = false;
                    Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new Events.CloudPostDownlaodEvent(1001));
                    view.showDownloadingView(false);
                    // Refreshes only the downloaded row.
                    view.listViewNotifyData(listViewPositon);
                    // When hidden, the file stays cached and currentDownloadInfo keeps its value.
                    if (view.isFragmentVisable()) {//当前Fragment可见的话，使用第三方软件打开
                        openFileByThredApp(currentDownloadInfo);
                    }
                }
            });
        }
    }

    /**
     * 返回上一个目录
     */
    public void backPressed() {
        // With no folder open this leaves the library page. clearData also nulls clickItemList.
        if (getCurrentParentItem() == null) {//当点击的文件夹记录清空了，说明已经在订阅库根目录页面，直接返回
            clearData();
            // Clears the end-of-data flag so the next list shown can page again.
            view.setNoMoreData(false);
            view.listViewNotifyData();
            view.showPostLibraryFilePage(false);
        } else {//当前 获取新实体的parantId
            // Pops the folder on top of the stack first, then lists the new top, or the library
            // root when the stack is now empty.
            removeCurrentParentItem();
            getFileList(LOADING_NORMAL, null);
        }
        // After a pop the title follows the new top folder, or is cleared at the root.
        if (getCurrentParentItem() == null) {
            view.setFileTitle(null);
        } else {
            view.setFileTitle(getCurrentParentItem().file_name);
        }
    }

    /**
     * 检查当前是否有文件下载
     */
    public File hasDownloadingTask() {
        // Non-null only during a transfer; it is the cache path of the partially written file.
        File file = null;
        if (isDownloading && currentDownloadInfo != null) {
            file = cacheUtil.createCacheFile(currentDownloadInfo, mPostLibraryInfo);
        }
        return file;
    }

    /**
     * The type comes from SdcardFileUtil.getPreviewFileType. Values 2 to 7 each start one preview
     * activity, with the open animation only when mContext is a MainActivity; any other value,
     * including -1, starts nothing.
     */
    public void goToPreviewAct(int fileTYpe, LibFileInfo info) {
        switch (fileTYpe) {
            case 2:
                mContext.startActivity(PdfPreviewActivity.newIntent(mContext, info));
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).openActivityAnimation();
                }
                break;
            case 3:
                mContext.startActivity(TxtPreviewActivity.newIntent(mContext, info));
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).openActivityAnimation();
                }
                break;
            case 4:
                mContext.startActivity(TextPreviewActivity.newIntent(mContext, info));
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).openActivityAnimation();
                }
                break;
            case 5:
                mContext.startActivity(VideoPlayActivity.newIntent(mContext, info, mPostLibraryInfo, null));
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).openActivityAnimation();
                }
                break;
            case 6:
                mContext.startActivity(AudioPlayActivity.newIntent(mContext, info, mPostLibraryInfo));
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).openActivityAnimation();
                }
                break;
            case 7:
                mContext.startActivity(PicturePreviewActivity.newIntent(mContext, info, mPostLibraryInfo));
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).openActivityAnimation();
                }
                break;
        }
    }

    /**
     * Does nothing without a current download. The transfer is stopped before its cache file is
     * deleted.
     */
    public void cancelDownload() {
        if (currentDownloadInfo != null) {
            File cacheFile = cacheUtil.createCacheFile(currentDownloadInfo, mPostLibraryInfo);
            if (libClent != null) {
                libClent.stopFileDownload();
            }
            view.setProgress(0);
            view.showDownloadingView(false);
            cacheFile.delete();
            currentDownloadInfo = null;
        }
    }

    /**
     * 清空列表数据
     */
    public void clearData() {
        // Nulling the stack makes getCurrentParentItem return null, so the next listing starts
        // from the root.
        if (list != null) {
            list.clear();
        }
        if (clickItemList != null) {
            clickItemList.clear();
            clickItemList = null;
        }
    }

    /**
     * 通过Handler刷新下载进度
     */
    private Handler mHandler = new Handler() {
        // Only DOWN_UPDATE is handled; arg1 carries the percentage from downloadOnDownloading.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE://下载更新进度
                    int progress = msg.arg1;
                    view.setProgress(progress);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Nulls the handle after cancelling, so a second call does nothing.
     */
    public void cancelGetFileListRequest() {
        if (getFileListHandler != null) {
            getFileListHandler.cancel();
            getFileListHandler = null;
        }
    }

    /**
     * Same pattern for the download-URL request whose handle getDownloadUrl stores.
     */
    public void cancelDownloadUrlRequest() {
        if (getDownloadUrl != null) {
            getDownloadUrl.cancel();
            getDownloadUrl = null;
        }
    }
}
