/*
 * Shows the post libraries of one subscribed company as an inner page of a fragment, with a title
 * bar, a pull-to-refresh list, an empty-state layout and an animated banner about private
 * libraries. initData(CompanySubedInfo) has to run before any load, because getLibraryList and
 * initCommitViewData read the company's fields from mCompanySubedInfo. A load goes from
 * getLibraryList to the client callback, which refills mPostLibraryDatas, updates or creates the
 * adapter, ends the refresh spinner and switches the empty-state layout. backPressed cancels a
 * running request, hides the page and then tells the owner through OnPageFinishiCallback.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.page;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.ErrorLayout;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.client.CloudPost.PostLibraryClient;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.CloudPostFragment;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.adapter.PostLiibraryAdapter;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.CpmpanyInfoActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;

public class PostLibraryPage  extends BasePage<BasePresenter<BaseView>,BaseView> {

    private FrameLayout fl_content;
    private NivagationBar titleBar;
    private View commitView;
    private ImageView ivCloseCommitView;
    private TextView tv_private_library_commit;
    private XSwipeRefreshListView lv_postlibrary_listview;
    private ErrorLayout error_layout;


    /**
     * Company whose libraries are shown: d_cid is sent with each request and opens the
     * company-info screen, caid is the certificate sent when hasCertify is true, and sub_company
     * picks the banner text.
     */
    private CompanySubedInfo mCompanySubedInfo;
    private boolean isAdmin;
    /**
     * The list handed to the adapter; the code only clears and refills it in place, then calls
     * notifyDataSetChanged.
     */
    private ArrayList<PostLibraryInfo> mPostLibraryDatas;
    private PostLiibraryAdapter mPostLiibraryAdapter;
    private PostLibraryClient mPostLibraryClient;

    /**
     * Handler of the latest library request, kept so backPressed and destroy can cancel it.
     */
    private HttpHandler<String>  getLibraryListHandler ;

    public PostLibraryPage(Activity mContext, BaseFragment<BasePresenter<BaseView>, BaseView> mFragment) {
        super(mContext, mFragment);
    }

    public void setOnPageFinishiCallback(final OnPageFinishiCallback onPageFinishiCallback){
        this.onPageFinishiCallback = onPageFinishiCallback;
    }

    /**
     * INVISIBLE hides the page but keeps its layout space.
     */
    public void showPostLibraryPage(boolean isShowPage) {
        mRootView.setVisibility(isShowPage? View.VISIBLE: View.INVISIBLE);
    }
    public Boolean getPageVisible(){
        return mRootView.getVisibility()== View.VISIBLE;
    }


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.page_post_library, null);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        titleBar = (NivagationBar) view.findViewById(R.id.titlebar);
        commitView = view.findViewById(R.id.view_private_library_commit);
        ivCloseCommitView = (ImageView) view.findViewById(R.id.iv_close);
        tv_private_library_commit = (TextView) view.findViewById(R.id.tv_private_library_commit);
        lv_postlibrary_listview = (XSwipeRefreshListView) view.findViewById(R.id.lv_postlibrary_listview);
        error_layout = (ErrorLayout) view.findViewById(R.id.error_layout);
        // Stays hidden until a load ends with an empty list (see checkShowErrorLayout).
        error_layout.showErrorLayout(false);
        error_layout.setErrorText(ValuesUtil.getString(R.string.cloudpost_sub_no_library,mContext));
        // Swallow touches so they don't pass through the commit banner
        commitView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 取消底部"加载更多": the libraries come whole, so a load-more here would never end.
        lv_postlibrary_listview.setFooterViewEnable(false);
        lv_postlibrary_listview.setOnRefreshAndLoadListener(new XSwipeRefreshListView.OnRefreshAndLoadmoreListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh closes the banner and reloads, trying the certificate again
                // first.
                showPrivateLibCommitView(false);
                getLibraryList(AnyContentEnum.REFRESH,true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        lv_postlibrary_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFragment instanceof CloudPostFragment){
                    // The bounds check skips positions that do not index the current list, so
                    // get(position) cannot throw.
                    if (mPostLibraryDatas!=null && mPostLibraryDatas.size()>position){
                        ((CloudPostFragment) mFragment).goToPostLibraryFilePage(mCompanySubedInfo,mPostLibraryDatas.get(position));
                    }
                }
            }
        });

        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                backPressed();
            }

            @Override
            public void onRightClick() {
                // Opens the company-info screen for this company by d_cid; needs mCompanySubedInfo
                // to be set already.
                mContext.startActivity(CpmpanyInfoActivity.newIntent(mContext,null,mCompanySubedInfo.d_cid));

            }
        });

        ivCloseCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivateLibCommitView(false);
            }
        });

        return view;
    }
    /**
     * Entry point for showing a company: store it first, because the no-argument initData and
     * everything it calls read it.
     */
    public void initData(CompanySubedInfo companySubedInfo) {
        mCompanySubedInfo = companySubedInfo;
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        // Client and list are created once and reused when the page is opened again for another
        // company.
        mPostLibraryClient = mPostLibraryClient==null?new PostLibraryClient(mContext):mPostLibraryClient;
        mPostLibraryDatas = mPostLibraryDatas==null? new ArrayList<PostLibraryInfo>():mPostLibraryDatas;
        if (mCompanySubedInfo!=null){
            setTitle(mCompanySubedInfo.d_cname);
        }
        // Clears the previous company's rows at once, so they do not stay on screen while the new
        // request runs.
        if(mPostLiibraryAdapter!=null && !mPostLibraryDatas.isEmpty()){
            mPostLibraryDatas.clear();
            mPostLiibraryAdapter.notifyDataSetChanged();
        }
        lv_postlibrary_listview.setRefreshing(true);
        getLibraryList(AnyContentEnum.REFRESH,true);
        // Runs after the request is started; it needs mCompanySubedInfo and reads the admin flag
        // each time.
        initCommitViewData();
    }


    public void initCommitViewData() {
        // Missing preference counts as not admin.
        isAdmin = SharedPreference.getBoolean("isCompanyAdmin",false,mContext);
        String certifyApplyState = mCompanySubedInfo.sub_company;
        // An empty state shows the banner whatever isAdmin is; "0", "3" and "2" show it only for
        // admins. For example, "3" with isAdmin false falls to the last branch and hides it.
        if (certifyApplyState.equals("")){
            tv_private_library_commit.setText("有私密内容库被隐藏，申请凭证后才能查看");
            showPrivateLibCommitView(true);
        }else if(isAdmin && certifyApplyState.equals("0")){
            tv_private_library_commit.setText("您的凭证申请正在审核中...");
            showPrivateLibCommitView(true);
        }else if(isAdmin && certifyApplyState.equals("3")){
            tv_private_library_commit.setText("您的访问凭证已过期");
            showPrivateLibCommitView(true);
        }else if(isAdmin && certifyApplyState.equals("2")){
            tv_private_library_commit.setText("您的访问凭证已被删除");
            showPrivateLibCommitView(true);
        }else {
            showPrivateLibCommitView(false);
        }
    }


    public OnPageFinishiCallback onPageFinishiCallback;
    public void backPressed() {

        // Cancels only while the request is still running; a finished, failed or cancelled handler
        // is left alone.
        if (getLibraryListHandler != null && getLibraryListHandler.getState()!=HttpHandler.State.SUCCESS && getLibraryListHandler.getState()!=HttpHandler.State.FAILURE && getLibraryListHandler.getState()!=HttpHandler.State.CANCELLED){
            getLibraryListHandler.cancel();
        }
        if(lv_postlibrary_listview.isRefreshing()){
            lv_postlibrary_listview.setRefreshing(false);
        }

        // Banner and page are hidden before the callback runs, so the owner sees the page already
        // closed.
        showPrivateLibCommitView(false);

        showPostLibraryPage(false);
        if(onPageFinishiCallback!=null){
            onPageFinishiCallback.onFinish();
        }

    }

    public void setTitle(String title) {
        // A null or empty title is shown as an empty string.
        titleBar.setTitle(TextUtils.isEmpty(title)?"":title);
    }

    /**
     * type REFRESH replaces the list on success, any other type appends; hasCertify picks caid or
     * an empty certificate.
     */
    public void getLibraryList(final int type, boolean hasCertify) {

        if (mPostLibraryClient==null){
            mPostLibraryClient = new PostLibraryClient(mContext);
        }

        getLibraryListHandler = mPostLibraryClient.getLibrarylist( mCompanySubedInfo.d_cid, hasCertify ? mCompanySubedInfo.caid : "", new PostLibraryClient.OnGetLibrarylistListener() {
            @Override
            public void onGetLibrarylistSuccess(ArrayList<PostLibraryInfo> infoLists) {
                if (type == AnyContentEnum.REFRESH) {
                    // Refresh drops old rows, so a repeated pull does not duplicate them.
                    mPostLibraryDatas.clear();
                }
                for (PostLibraryInfo postLibraryInfo : infoLists) {
                    mPostLibraryDatas.add(postLibraryInfo);
                }
                // The adapter is created on the first successful load and attached to the list;
                // later loads only notify it.
                if (mPostLiibraryAdapter == null) {
                    mPostLiibraryAdapter = new PostLiibraryAdapter(mContext,PostLibraryPage.this,mPostLibraryDatas);
                    lv_postlibrary_listview.setAdapter(mPostLiibraryAdapter);
                } else {
                    mPostLiibraryAdapter.notifyDataSetChanged();
                }
                if (type == AnyContentEnum.REFRESH) {
                    // Ends the refresh spinner only for refreshes, which is the only type this
                    // page sends.
                    lv_postlibrary_listview.onRefreshAndLoadComplete();
                }
                checkShowErrorLayout();

            }

            @Override
            public void onGetLibrarylistFailure(ErrorInfo errorInfo) {
                // These error codes mean the certificate was rejected: reload without it
                if(errorInfo.errorCode==401042 || errorInfo.errorCode==401043 || errorInfo.errorCode==401051)
                {
                    // The retry drops the certificate and forces REFRESH; its own callbacks end
                    // the spinner and update the empty state, so this branch does neither.
                    getLibraryList(AnyContentEnum.REFRESH,false);
                }else {
                    if (type == AnyContentEnum.REFRESH) {
                        lv_postlibrary_listview.onRefreshAndLoadComplete();
                    }
                    checkShowErrorLayout();
                    // The message is looked up as a string resource by name built from the code,
                    // e.g. code 500 looks up "NRJ_ERROR_CODE_500".
                    CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext,"NRJ_ERROR_CODE_"+errorInfo.errorCode), CustomToast.LENGTH_SHORT);
                }
            }
        });
    }

    private void checkShowErrorLayout() {
        // Shows the empty-state layout only when the list exists and has no rows; with rows it is
        // hidden.
        if(mPostLibraryDatas !=null && mPostLibraryDatas.isEmpty()){
            error_layout.showErrorLayout(true);
        }else {
            error_layout.showErrorLayout(false);
        }
    }



    public void showPrivateLibCommitView(boolean isShow) {
        // The same params object is changed on every animation frame and set again so the layout
        // is redone.
        final ViewGroup.LayoutParams params = commitView.getLayoutParams();
        // Starts from the current measured height, so a closing banner shrinks from where it is;
        // e.g. 0 to a content height of 120 grows over 300 ms, 120 to 0 shrinks.
        int origHeight = commitView.getMeasuredHeight();
        int targetHeight = 0;
        if (isShow){
            targetHeight = measureContentHeight(commitView);
        }else {
            targetHeight = 0;
        }
        final ValueAnimator va = ValueAnimator.ofInt(origHeight, targetHeight);
        va.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.height = (int) va.getAnimatedValue();
                        commitView.setLayoutParams(params);
                    }
                });
        va.setDuration(300);
        va.start();
    }

    public int measureContentHeight(View layoutView){
        // Measures with the view's current width as exact and the height capped at 1000 px, so the
        // text wraps as it will on screen and the result never exceeds 1000.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(layoutView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        layoutView.measure(widthSpec,heightSpec);
        return layoutView.getMeasuredHeight();
    }
    public void destroy(){
        // Cancels the handler in any state, unlike backPressed, which checks the state first.
        if (getLibraryListHandler != null){
            getLibraryListHandler.cancel();
        }
    }

    /**
     * Implemented by the owner to learn that the page has closed; called at the end of
     * backPressed.
     */
    public interface OnPageFinishiCallback {
        public void onFinish();
    }
}
