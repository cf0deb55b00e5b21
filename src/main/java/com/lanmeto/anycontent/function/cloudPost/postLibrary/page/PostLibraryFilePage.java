/*
 * Screen page that lists the files of one library and shows download progress, handing all
 * loading, opening and download work to a LibFileOperatePresenter that reports back through the
 * ILibFilerOperateView methods. bindPresenter creates the presenter and initView builds the
 * layout, list, download overlay and loading page. initData(company, library) then stores the
 * selection and starts the presenter. Refresh, reload and cache-clear events ask the presenter for
 * the list again with code 2, load-more with code 0. clearData unregisters from EventBus, stops
 * download and requests, and drops the library, company and adapter references.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.adapter.PostLibraryFileAdapter;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.presenter.LibFileOperatePresenter;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.view.impl.ILibFilerOperateView;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.CpmpanyInfoActivity;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 期刊文件显示及操作类
 */
public class PostLibraryFilePage extends BasePage<LibFileOperatePresenter, ILibFilerOperateView>
        implements View.OnClickListener, ILibFilerOperateView {
    private NivagationBar titleBar;
    private TextView tv_cancel_download;
    private XSwipeRefreshListView lv_postlibrary_file_listview;
    private ProgressBar pb_download;
    private View view_download;
    private FrameLayout fl_file_content;

    /**
     * Built lazily in setListViewData; initData and clearData set it to null so the next list gets
     * a fresh adapter bound to the current library.
     */
    private PostLibraryFileAdapter fileAdapter;
    private PostLibraryInfo mPostLibraryInfo;
    private CompanySubedInfo companyInfo;
    private LoadingPage mLoadingPage;
    private LibFileOperatePresenter operatePresenter;
    /**
     * Starts true and is changed only through setFragmentVisable; the presenter reads it through
     * isFragmentVisable.
     */
    private boolean isFragmentVisable = true;

    public PostLibraryFilePage(Activity context, BaseFragment<BasePresenter<BaseView>, BaseView> baseFragment) {
        super(context, baseFragment);
    }

    /**
     * 显示当前pager
     */
    @Override
    public void showPostLibraryFilePage(boolean isShowPage) {
        // INVISIBLE hides the page but keeps its layout space, unlike GONE.
        mRootView.setVisibility(isShowPage ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * pager是否是可视状态
     */
    public Boolean getPageVisible() {
       // Only VISIBLE counts as visible; INVISIBLE and GONE both return false.
       return mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_download:
                operatePresenter.cancelDownload();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化标题、列表、下载进度视图及加载页面
     */
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.page_post_library_file, null);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fl_file_content = (FrameLayout) view.findViewById(R.id.fl_file_content);
        //标题
        titleBar = (NivagationBar) view.findViewById(R.id.titlebar);
        tv_cancel_download = (TextView) view.findViewById(R.id.tv_cancel_download);
        pb_download = (ProgressBar) view.findViewById(R.id.pb_download_progress);
        view_download = view.findViewById(R.id.view_download);
        lv_postlibrary_file_listview = (XSwipeRefreshListView) view.findViewById(R.id.lv_postlibrary_file_listview);

        //取消底部"加载更多"
        lv_postlibrary_file_listview.setFooterViewEnable(false);

        setListViewListner();

        tv_cancel_download.setOnClickListener(this);
        // 下载视图拦截触摸事件
        view_download.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                backPressed();
            }

            @Override
            public void onRightClick() {
                //显示公司信息界面
                mContext.startActivity(CpmpanyInfoActivity.newIntent(mContext, null, companyInfo.d_cid));
            }
        });

        // Must run after fl_file_content is found, because the loading page's view is added into
        // it.
        initLoadingPage();

        return view;
    }

    /**
     * 初始化当前pager的数据；调用operatePresenter的初始方法
     */
    public void initData(CompanySubedInfo companySubedInfo, PostLibraryInfo postLibraryInfo) {
        mPostLibraryInfo = postLibraryInfo;
        companyInfo = companySubedInfo;

        initData();
    }

    @Override
    public void initData() {
        super.initData();

        if (mPostLibraryInfo != null) {
            setFileTitle(mPostLibraryInfo.name);

            // Dropping the adapter makes the next setListViewData build a new one bound to the new
            // library, instead of only notifying the old one.
            fileAdapter = null;

            // Nothing is loaded while no library has been set, so initData() alone after clearData
            // does nothing.
            operatePresenter.initData(mPostLibraryInfo, companyInfo);
        }
    }

    /**
     * 初始化加载页面的布局
     */
    private void initLoadingPage() {
        // The cast requires the hosting Activity to be a MainActivity; any other host throws
        // ClassCastException.
        MainActivity act = (MainActivity) mContext;
        mLoadingPage = new LoadingPage(act);
        fl_file_content.addView(mLoadingPage.mRootView);
        mLoadingPage.initData();

        // The loading page is added to the layout but starts hidden until showLoadingPage or
        // showErrorPage is called.
        mLoadingPage.closeLoadingPage();

        mLoadingPage.setOnReloadingListner(new LoadingPage.OnReloadingClickListner() {
            @Override
            public void onReloadingClick(View view) {
                // Reload uses the same code 2 as pull-to-refresh and cache clearing.
                operatePresenter.getFileList(2, null);
            }
        });

    }

    /**
     * 清除缓存后重新获取文件列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.ClearCacheEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the presenter's list request
        // starts from there.
        operatePresenter.getFileList(2, null);
    }


    /**
     * @description:返回正在下载的文件
     */
    public File hasDownloadingTask() {
        return operatePresenter.hasDownloadingTask();
    }

    @Override
    public LibFileOperatePresenter bindPresenter() {
        // Every other method calls operatePresenter, so they all depend on this having run first.
        operatePresenter = new LibFileOperatePresenter(mContext);
        return operatePresenter;
    }

    @Override
    public ILibFilerOperateView bindView() {
        return this;
    }

    /**
     * Android 返回键按键之后的操作
     */
    public void backPressed() {
        // While the download overlay shows, back cancels the download and hides the overlay
        // instead of navigating.
        if (view_download.getVisibility() == View.VISIBLE) {
            showDownloadingView(false);
            operatePresenter.cancelDownload();
        } else {
            operatePresenter.backPressed();
        }
    }

    @Override
    public void setListViewData(ArrayList<LibFileInfo> lists)
    {
        // In this branch the lists argument is ignored; the adapter keeps the list it was built
        // with, so new rows appear only if the presenter changed that same list.
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        } else {
            fileAdapter = new PostLibraryFileAdapter(mContext, this, lists, mPostLibraryInfo);
            fileAdapter.setMoreConetentClickListner(new PostLibraryFileAdapter.IMoreContentOnClickListner() {
                @Override
                public void onClick(int position) {
                    // Only the last row is scrolled to, e.g. with 10 rows a click at position 9
                    // selects it so its extra content stays on screen.
                    if ((position + 1) == fileAdapter.getCount()) {
                        lv_postlibrary_file_listview.setSelection(position);
                    }
                }
            });
            fileAdapter.setFileOperateOnClickListner(new PostLibraryFileAdapter.IFileOperateOnClickListner() {
                @Override
                public void downloadFile(int posiotion) {
                    // Passing null leaves the choice of what to open or download to the presenter,
                    // working from the row position.
                    operatePresenter.openFileOrDownloadFile(null, posiotion);
                }

                @Override
                public void openFileOnClick(int posiotion) {
                    operatePresenter.openFileOrForder(posiotion);
                }
            });
            lv_postlibrary_file_listview.setAdapter(fileAdapter);
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        lv_postlibrary_file_listview.setNoMoreData(noMoreData);
    }

    @Override
    public synchronized void setProgress(int progress) {
        pb_download.setProgress(progress);
    }

    /**
     * 通知XSwipeRefreshListView刷新完成
     */
    @Override
    public void refreshComplete() {
        lv_postlibrary_file_listview.onRefreshAndLoadComplete();
    }

    @Override
    public void listViewNotifyData() {
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void listViewNotifyData(int index) {
        if (fileAdapter != null) {
            // Updates just the one row at index within the list view instead of rebuilding every
            // visible row.
            fileAdapter.notifyDataSetChangedForIndex(index, lv_postlibrary_file_listview.getListView());
        }
    }

    /**
     * 设置文件标题
     *
     * @param text 标题内容，为null时使用文库名称
     */
    @Override
    public void setFileTitle(String text) {
        String title = text;
        // Only null falls back to the library name; an empty string is shown as an empty title.
        if (title == null) {
            title = mPostLibraryInfo.name;
        }
        titleBar.setTitle(title);
    }

    /**
     * @description: 设置加载页面加载控制
     */
    @Override
    public void showLoadingPage(boolean isShow, String loadText) {
        if (isShow) {
            // A null text keeps whatever loading text was set before.
            if (loadText != null) {
                mLoadingPage.setLoadingText(loadText);
            }
            mLoadingPage.showLoadingPage();
        } else {
            mLoadingPage.closeLoadingPage();
        }
    }

    @Override
    public void showErrorPage(String text) {
        String errorText = text;
        // Both null and empty text fall back to the generic operation-failure string.
        if (TextUtils.isEmpty(text)) {
            errorText = ValuesUtil.getString(R.string.error_operate_failure, mContext);
        }

        mLoadingPage.showErrorPage(true);
        mLoadingPage.setErrorText(errorText);
    }

    @Override
    public void showDownloadingView(boolean isShow) {
        // GONE removes the overlay from layout, so it neither takes space nor blocks touches.
        view_download.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            // Progress is reset on hide so the next download starts from zero.
            pb_download.setProgress(0);
        }
    }

    /**
     * @description:设置自定义ListView监听
     */
    private void setListViewListner() {
        lv_postlibrary_file_listview.setOnRefreshAndLoadListener(new XSwipeRefreshListView.OnRefreshAndLoadmoreListener() {
            @Override
            public void onRefresh() {
                operatePresenter.getFileList(2, null);
            }

            @Override
            public void onLoadMore() {
                // Load-more is the only caller that uses code 0; the footer is turned off in
                // initView.
                operatePresenter.getFileList(0, null);
            }
        });
    }

    @Override
    public boolean isFragmentVisable() {
        return isFragmentVisable;
    }

    public void setFragmentVisable(boolean fragmentVisable) {
        isFragmentVisable = fragmentVisable;
    }

    public void clearData() {
        // Unregistering first stops cache-clear events from reaching a presenter whose data is
        // being cleared.
        EventBus.getDefault().unregister(this);
        // A download is cancelled only when its overlay is visible; clearing data and cancelling
        // the URL and list requests happen in every case.
        if (view_download.getVisibility() == View.VISIBLE) {
            operatePresenter.cancelDownload();
        }
        operatePresenter.clearData();
        operatePresenter.cancelDownloadUrlRequest();
        operatePresenter.cancelGetFileListRequest();

        // After this, initData(company, library) must be called again before the page can load or
        // show a library.
        mPostLibraryInfo = null;
        companyInfo = null;
        fileAdapter = null;
    }
}
