/*
 * Shows the current user's group favorites as one page per tag, in a view pager driven by a tab
 * indicator. On lazy load it shows a guide page once per user, then requests the group list,
 * stores the user's group, requests that group's tags and builds a TabDetailPage for each tag.
 * refreshTabsList rebuilds the pager and tries to return to the tab whose name was last selected;
 * it runs after a tag-edit result, an add-favorite event, or a delete that leaves a tab with no
 * favorites. Pages report favorites still being converted, and one FavoriteConvertService per
 * favorite id posts each outcome over EventBus. onDestroyView unregisters, clears the conversion
 * services on a background thread, cancels requests and drops the shared lists.
 */
package com.lanmeto.anycontent.function.collection.mycollection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.HorizontalScrollViewPager;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.TabClient;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.collection.mycollection.adapter.TabDetailAdapter;
import com.lanmeto.anycontent.function.collection.mycollection.adapter.TabPageAdapter;
import com.lanmeto.anycontent.function.collection.mycollection.bean.TabInfo;
import com.lanmeto.anycontent.function.collection.mycollection.page.CollectionGuidePage;
import com.lanmeto.anycontent.function.collection.mycollection.page.TabDetailPage;
import com.lanmeto.anycontent.function.collection.mycollection.service.FavoriteConvertService;
import com.lanmeto.anycontent.function.collection.preview.ImageWebviewActivity;
import com.lanmeto.anycontent.function.collection.share.EditTagActivity;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionFragment extends BaseFragment<BasePresenter<BaseView>, BaseView> {
    // 标签的列表
    private ArrayList<TabInfo> tabsList;
    // 标签对应的Pager列表
    private ArrayList<TabDetailPage> tabPagersList;
    // TabPager的适配器
    private TabPageAdapter mTabPagerAdapter;
    // 当前用户的网盘组
    private Group myGroup;
    // 用戶id和token
    private String tokenid, userid;
    // 请求组网盘的信息的标签
    private HttpHandler<String> mGroupListHandler;
    // 请求组网盘的标签列表的标签
    private HttpHandler<String> mGroupTagHandler;
    // 标签数量标签
    private HttpHandler<String> mtagCountHandler;
    // 展示数据时，第一次请求的网络的时候展示的加载的页面
    private LoadingPage mFirstLoadingPage;
    // 第一次进入我的收藏fragment页面时，展示的引导页
    private CollectionGuidePage mCollectionGuidePage;
    // 每次切换标签页的变化
    private int currentPagePosition;
    // 收藏item
    private TabDetailAdapter mTabDetailAdapter;
    // 缓存当前的标签名称
    private String currentTagName = "全部";
    // 转化中收藏操作类的Map集合
    private HashMap<Integer, FavoriteConvertService> convertFavoriteServices;
    // 获取网盘组信息的操作类
    private EAFILEClient fileClient;
    // 收藏夹的标签的操作类
    private TabClient mTabClient;
    // 获取是否第一次进入收藏夹的操作类
    private GuideManager mGuideManager;
    // titleBar
    @Bind(R.id.titleBar)
    NivagationBar titleBar;
    /**
     * These view fields are assigned by the generated binder by resource id, so they cannot be
     * private.
     */
    @Bind(R.id.pagertab)
    TabPageIndicator pagertab;
    @Bind(R.id.rl_pager_tab)
    RelativeLayout rl_pager_tab;
    @Bind(R.id.vp_tabfavorite_detail)
    HorizontalScrollViewPager vp_tabfavorite_detail;
    // 展示加载页面
    @Bind(R.id.fl_content)
    FrameLayout fl_content;


    /**
     * The fragment uses no presenter or view layer; both binding methods return null and all the
     * work happens in the fragment itself.
     */
    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    public BaseView bindView() {
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3322 is the one goToEditTagActivity uses; tags are reloaded only when the
        // returned extras set isChangeTag to true and the group is already known.
        switch (requestCode) {
            case 3322:
                if (data != null) {
                    boolean isChangeTag = data.getExtras().getBoolean("isChangeTag");
                    if (isChangeTag) {
                        if (myGroup != null) {
                            refreshTabsList(String.valueOf(myGroup.id));
                        }
                    }
                }
                break;
        }
    }
    
    @Override
    public View initView() {
        // The layout is inflated with no parent; the base fragment receives the returned root.
        View view = View.inflate(mContext, R.layout.fragment_mycollection, null);
        return view;
    }
    
    @Override
    protected void initData() {
        super.initData();
        // 先注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化加载View
        initLoadingPage();
        // 网盘组信息的请求操作类
        fileClient = new EAFILEClient(mContext);
        // 收藏夹的标签请求操作类
        mTabClient = new TabClient(mContext);
        // 标签及其页面的列表
        tabsList = new ArrayList<TabInfo>();
        tabPagersList = new ArrayList<TabDetailPage>();
        // 获取用户存储的token和id
        tokenid = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);
        mGuideManager = new GuideManager(mContext);

    }

    @Override
    protected void OnLazyLoadData() {
        super.OnLazyLoadData();
        // The guide flag is written as true as soon as the guide is shown, not when it is tapped,
        // so a user who leaves without tapping still sees the guide only once.
        if (!mGuideManager.findByColumnName(userid, "collection_guide")) {
            initCollectionGuidePage();
            //点击引导页的我知道了
            mCollectionGuidePage.setOnBeginUseButtonClickCallBack(
                    new CollectionGuidePage.OnBeginUseButtonClickCallBack() {
                        @Override
                        public void onClick(View v) {
                            //引导页的点击事件
                            mCollectionGuidePage.showCollectionGuidepage(false);
                            // When the guide is shown, data loading waits until the user taps it;
                            // otherwise loading starts at once.
                            initCollectionData();
                        }
                    }
            );
            mGuideManager.updateByColumnName(userid, "collection_guide", true);
        } else {
            initCollectionData();
        }
    }

    /**
     * 初始化收藏夹的主页面的信息
     */
    private void initCollectionData() {
        // The loading page stays visible until the tag request succeeds or one of the two requests
        // fails.
        mFirstLoadingPage.showLoadingPage();
        // 获取网盘组的信息，主要为了获取网盘
        mGroupListHandler = fileClient.getGroupList(new EAFILEClient.IGetGroupListListener() {

            // The group is stored before the chained tag request because the tag pages, the delete
            // permission check and the preview intent all read myGroup.
            @Override
            public void getGroupListSuccess(
                    ArrayList<Group> groupLists, Group myGroup) {
                // 第一次成功获取到数据后，就展示
                MyCollectionFragment.this.myGroup = myGroup;
                // 保存网盘id
                SharedPreference.putString("groupid", String.valueOf(myGroup.id), mContext);
                getGroupFavoriteData(String.valueOf(myGroup.id));
            }

            @Override
            public void getGroupListFailure(ErrorInfo errInfo) {
                // 第一次获取组网盘数据失败
                mFirstLoadingPage.closeLoadingPage();
                // The error text is looked up by resource name, e.g. error code 100001 looks up
                // NRJ_ERROR_CODE_100001.
                CustomToast.makeText(mContext,
                        ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode),
                        1000);

            }
        });

        // The listener is set on the indicator, which passes on the pager's page changes once
        // setViewPager has linked the two.
        pagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 点击标签或者滚动viewpager后，改变当前的currentPagePosition并记录当前的标签名，
                // 为了后面修改标签名或者删除标签后每个viewpager界面顺序发生变化后保持viewpager自动回到当前界面
                currentPagePosition = position;//动态变化
                // currentPagePosition is updated before this check, so an out-of-range position
                // changes the index but leaves the tag name and the selection flags as they were.
                if (tabsList != null && tabsList.size() > position) {
                    currentTagName = tabsList.get(position).tagName;
                } else {
                    return;
                }
                // Exactly one tab is left marked; e.g. selecting position 2 of 4 clears all four
                // flags, then sets index 2.
                for (TabInfo tabinfo : tabsList) {
                    tabinfo.isChoose = false;
                }
                tabsList.get(currentPagePosition).isChoose = true;
                if (mTabDetailAdapter != null) {
                    mTabDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 监听当前的上传成功添加到收藏夹当中的事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CollectionaddFavoriteState event) {
        if (myGroup != null) {
            refreshTabsList(String.valueOf(myGroup.id));
        }
    }

    /**
     * 初始化loadingPage页面
     */
    private void initLoadingPage() {
        // 添加LoadingPage页面
        mFirstLoadingPage = new LoadingPage(mActivity);
        // The loading view is added and initialized but hidden at once; requests show it when they
        // start.
        fl_content.addView(mFirstLoadingPage.mRootView);
        mFirstLoadingPage.initData();
        mFirstLoadingPage.closeLoadingPage();
    }

    /**
     * 初始化引导页
     */
    private void initCollectionGuidePage() {
        // The guide is added to the same container as the loading view and shown right away,
        // covering the content until it is tapped.
        mCollectionGuidePage = new CollectionGuidePage(mActivity);
        fl_content.addView(mCollectionGuidePage.mRootView);
        mCollectionGuidePage.showCollectionGuidepage(true);
    }

    /**
     * 获取网盘组的标签列表，并为每个标签创建页面
     *
     * @param groupid
     */
    private void getGroupFavoriteData(String groupid) {
        // The first tag load refills tabsList and tabPagersList in place rather than replacing
        // them, so the TabPageAdapter built on these same list objects sees the new contents.
        mGroupTagHandler = mTabClient.getGroupTag(groupid, new TabClient.OnGetGroupTagListener() {

            @Override
            public void onGetGroupTagSuccess(ArrayList<TabInfo> tabInfoList) {
                // 设置组网盘标签
                mFirstLoadingPage.closeLoadingPage();
                if (tabsList != null && !tabsList.isEmpty()) {
                    tabsList.clear();
                }
                if (tabPagersList != null && !tabPagersList.isEmpty()) {
                    tabPagersList.clear();
                }
                tabsList.addAll(tabInfoList);
                for (TabInfo tabInfo : tabInfoList) {
                    // Each page gets the group stored by the group-list callback, so this runs
                    // only after myGroup is set.
                    TabDetailPage tabDetailPager = new TabDetailPage(mActivity, tabInfo, myGroup, true);
                    //判断是否有正在转化中的资料
                    setTabPageListener(tabDetailPager);
                    tabPagersList.add(tabDetailPager);
                }

                // The adapter and the indicator link are made only once; later loads just ask the
                // indicator to redraw its tabs.
                if (mTabPagerAdapter == null) {
                    mTabPagerAdapter = new TabPageAdapter(tabsList, tabPagersList);
                    vp_tabfavorite_detail.setAdapter(mTabPagerAdapter);
                    vp_tabfavorite_detail.setOffscreenPageLimit(2);
                    rl_pager_tab.setVisibility(View.VISIBLE);
                    pagertab.setViewPager(vp_tabfavorite_detail);
                    pagertab.notifyDataSetChanged();
                } else {
                    pagertab.notifyDataSetChanged();
                }

                // With a single tag the tab strip is hidden; with two or more it is shown.
                if (tabsList.size() == 1) {
                    rl_pager_tab.setVisibility(View.GONE);
                } else {
                    rl_pager_tab.setVisibility(View.VISIBLE);
                }

                // The first load always opens the first tab, whatever was selected before.
                pagertab.setCurrentItem(0);

            }

            @Override
            public void onGetGroupTagFailure(ErrorInfo info) {
                // The fragment is marked as loaded even when the tag request fails, as well as
                // when a page loads its favorites.
                if (!isHasLoadOnce()) {
                    setHasLoadOnce(true);
                }
                mFirstLoadingPage.closeLoadingPage();
                switch (info.errorCode) {
                    // Only error code 100001 gets a message by resource name; every other code
                    // shows the generic request-failure text.
                    case 100001:
                        CustomToast.makeText(mContext,
                                ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + info.errorCode),
                                1000);
                        break;
                    default:
                        CustomToast.makeText(mContext,
                                R.string.error_request_failure, 1000);
                        break;
                }
                return;
            }
        });
    }

    /**
     *
     * 设置TabPager的监听信息
     *
     * @param tabDetailPager
     */
    public void setTabPageListener(TabDetailPage tabDetailPager) {
        // Hooks a page's two callbacks: one starts conversion tracking for the favorites the page
        // reports as still converting, the other marks the fragment as loaded after the page's
        // first successful fetch.
        if (tabDetailPager != null) {
            tabDetailPager.setOnConveringFavoriteLisner(
                    new TabDetailPage.OnConveringFavoriteLisner() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onConvetring(ArrayList<Favorite> convertFavoriteList) {
                            // The service map is created on the first report. On later reports,
                            // favorite ids already in the map are skipped, so a favorite reported
                            // again by another page or reload does not start a second service.
                            if (convertFavoriteServices == null) {
                                convertFavoriteServices = new HashMap<Integer, FavoriteConvertService>();
                                Iterator<Favorite> it = convertFavoriteList.iterator();
                                while (it.hasNext()) {
                                    Favorite mnewConvertInfo = it.next();
                                    FavoriteConvertService convertServes = new FavoriteConvertService(mContext, mnewConvertInfo);
                                    // 加入集合
                                    convertFavoriteServices.put(mnewConvertInfo.id, convertServes);
                                    // Every service posts a CollectionConvertState event: state
                                    // 1001 with the favorite on success, 1002 on failure. The
                                    // pages listen for it on the bus, not through this fragment.
                                    convertServes.startFavoriteConvertState();
                                    convertServes.setOngetFavoriteCovertStateCallback(
                                            new FavoriteConvertService.OngetFavoriteCovertStateCallback() {
                                                @Override
                                                public void onConvertSuccss(Favorite Favorite) {
                                                    EventBus.getDefault().post(
                                                            new Events.CollectionConvertState(1001,
                                                                    Favorite));

                                                }

                                                @Override
                                                public void onConvertFailure(Favorite newconvert) {
                                                    EventBus.getDefault().post(
                                                            new Events.CollectionConvertState(1002,
                                                                    newconvert));

                                                }

                                                @Override
                                                public void OnStopConvert() {

                                                }
                                            }
                                    );
                                }

                            } else {
                                Iterator<Favorite> it = convertFavoriteList.iterator();
                                while (it.hasNext()) {
                                    Favorite mnewConvertInfo = it.next();
                                    // The id is the map key, so at most one service per favorite
                                    // id is kept here.
                                    if (!convertFavoriteServices.containsKey(mnewConvertInfo.id)) {
                                        FavoriteConvertService convertServes = new FavoriteConvertService(mContext, mnewConvertInfo);
                                        // 加入集合
                                        convertFavoriteServices.put(mnewConvertInfo.id, convertServes);
                                        convertServes.startFavoriteConvertState();
                                        convertServes.setOngetFavoriteCovertStateCallback(
                                                new FavoriteConvertService.OngetFavoriteCovertStateCallback() {
                                                    @Override
                                                    public void onConvertSuccss(Favorite Favorite) {
                                                        EventBus.getDefault().post(
                                                                new Events.CollectionConvertState(1001,
                                                                        Favorite));

                                                    }

                                                    @Override
                                                    public void onConvertFailure(Favorite newconvert) {
                                                        EventBus.getDefault().post(
                                                                new Events.CollectionConvertState(1002,
                                                                        newconvert));

                                                    }

                                                    @Override
                                                    public void OnStopConvert() {

                                                    }
                                                }
                                        );
                                    }


                                }

                            }
                        }
                    }
            );
            // Any page's first successful fetch sets the loaded flag; later successes leave it as
            // it is.
            tabDetailPager.setOngetFavoriteLisner(new TabDetailPage.OnFavoriteGetLisner() {

                @Override
                public void onSuccess() {
                    if (!isHasLoadOnce()) {
                        setHasLoadOnce(true);
                    }
                }
            });
        }
    }

    /**
     * 前往资料预览页面
     *
     * @param favorite
     * @param pos
     */
    public void gotoImageWebViewAct(Favorite favorite, int pos) {
        // Sends the favorite, its list position, its conversion flag and the group creator to the
        // preview screen; myGroup must be set before this is called.
        int isConv = favorite.isConv;

        Intent intent = new Intent(mContext, ImageWebviewActivity.class);
        intent.putExtra("fav", favorite);
        intent.putExtra("pos", pos);
        intent.putExtra("isConv", isConv);
        intent.putExtra("groupCreateUser", myGroup.user);
        startActivityForResult(intent, 3321);

    }

    /**
     * 前往编辑标签页面
     */
    public void goToEditTagActivity(Favorite fav) {
        // Uses request code 3322 so that onActivityResult reloads the tags when the edit changed
        // them.
        Intent intent = EditTagActivity.newIntent(mContext, fav);
        startActivityForResult(intent, 3322);
    }

    /**
     * Unlike the first load, this replaces tabsList with the returned list and builds a new
     * adapter each time, then goes back to the tab selected before by name. Example: tabs [全部, A,
     * B] with B selected; if the new list is [全部, A2, B], B is found at index 2 and stays
     * selected; if B is gone, the pager goes to index 0 and currentTagName becomes that tab's
     * name.
     */
    public void refreshTabsList(String groupid) {
        mFirstLoadingPage.showLoadingPage();
        mGroupTagHandler = mTabClient.getGroupTag(groupid, new TabClient.OnGetGroupTagListener() {

            @Override
            public void onGetGroupTagSuccess(ArrayList<TabInfo> tabInfoList) {
                // 设置组网盘标签
                mFirstLoadingPage.closeLoadingPage();
                // Starts as true and turns false only when a tag in the new list has the
                // remembered name.
                boolean isCurrentTabDelet = true;
                if (tabsList != null && tabsList.isEmpty()) {
                    tabsList.clear();
                    tabsList = null;
                }
                tabsList = tabInfoList;
                if (tabPagersList != null && !tabPagersList.isEmpty()) {
                    tabPagersList.clear();
                }
                int newPosition = 0;
                for (int i = 0; i < tabsList.size(); i++) {
                    TabInfo tabInfo = tabsList.get(i);
                    // The loop does not stop at the first match, so with two tags of the same name
                    // the last index wins.
                    if (currentTagName.equals(tabInfo.tagName)) {
                        isCurrentTabDelet = false;
                        newPosition = i;
                    }
                    TabDetailPage tabDetailPager = new TabDetailPage(mActivity, tabInfo, myGroup, true);
                    //判断是否有正在转化中的资料
                    setTabPageListener(tabDetailPager);
                    tabPagersList.add(tabDetailPager);
                }
                // A new adapter is needed because tabsList now refers to a different list object
                // than the one the old adapter held.
                mTabDetailAdapter = null;
                mTabPagerAdapter = null;
                mTabPagerAdapter = new TabPageAdapter(tabsList, tabPagersList);
                vp_tabfavorite_detail.setAdapter(mTabPagerAdapter);
                vp_tabfavorite_detail.setOffscreenPageLimit(2);
                pagertab.setViewPager(vp_tabfavorite_detail);
                pagertab.notifyDataSetChanged();

                if (tabsList.size() == 1) {
                    rl_pager_tab.setVisibility(View.GONE);
                } else {
                    rl_pager_tab.setVisibility(View.VISIBLE);
                }

                // On an empty list the pager still goes to index 0 and currentTagName keeps its
                // old value.
                if (isCurrentTabDelet) {
                    pagertab.setCurrentItem(0);
                    if (!tabsList.isEmpty()) {
                        currentTagName = tabsList.get(0).tagName;
                    }
                } else {
                    pagertab.setCurrentItem(newPosition);
                }
                // newPosition stays 0 when the remembered tag was not found, so this matches the
                // index chosen above in both cases.
                currentPagePosition = newPosition;


            }

            @Override
            public void onGetGroupTagFailure(ErrorInfo info) {
                mFirstLoadingPage.closeLoadingPage();
                switch (info.errorCode) {
                    case 100001:
                        CustomToast.makeText(mContext,
                                ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + info.errorCode),
                                1000);
                        break;
                    default:
                        CustomToast.makeText(mContext,
                                R.string.error_request_failure, 1000);
                        break;
                }
                return;
            }
        });
    }

    /**
     * 资料的长按功能。编辑；删除
     *
     * @param favoriteInfo
     * @param position
     * @param editable
     */
    public void longClick(final Favorite favoriteInfo, final int position, boolean editable) {
        // Id, group and owner are copied into finals so the click listeners and the delete dialog
        // can use them after this method returns.
        final int favoriteId = favoriteInfo.id;
        final int group = favoriteInfo.group;
        final String uid = favoriteInfo.user;
        View view = View.inflate(mContext, R.layout.popup_edit_favorite, null);
        TextView tv_delte = (TextView) view.findViewById(R.id.tv_delte);
        TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        View v_xian = view.findViewById(R.id.v_xian);

        // The edit entry and its divider are shown only when the caller says the favorite is
        // editable; delete is always offered and its permission is checked on click.
        if (editable) {
            v_xian.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
        } else {
            v_xian.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
        }


        // The popup is focusable and gets a background drawable, so touching outside it or
        // pressing back can close it.
        final PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable());
        // 弹出时将背景变暗
        Activity act = (Activity) mContext;
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        // Alpha 0.5 dims the screen while the popup is open; the dismiss listener puts it back to
        // 1.
        params.alpha = 0.5f;
        act.getWindow().setAttributes(params);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 关闭时恢复背景
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Activity act = (Activity) mContext;
                WindowManager.LayoutParams params = act.getWindow().getAttributes();
                params.alpha = 1f;
                act.getWindow().setAttributes(params);
                act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });


        tv_delte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只有创建者或者群组创建者可以删除资料
                if (userid.equals(uid) || userid.equals(myGroup.user)) {
                    String msg = ValuesUtil.getString(R.string.collection_sure_delete_fav, mContext);
                    alertDeleteFavDialog(msg, favoriteId, position, group);
                } else {
                    Toast.makeText(mContext, ValuesUtil.getString(R.string.collection_delete_fav_no_attr, mContext), Toast.LENGTH_SHORT).show();
                }
                popup.dismiss();
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEditTagActivity(favoriteInfo);
                popup.dismiss();
            }
        });

        // 添加菜单显示位置
        popup.showAtLocation(rl_pager_tab, Gravity.CENTER, 0, 0);
    }

    /**
     * AlertDialog的弹框显示
     * <p/>
     * 删除提示
     */
    protected void alertDeleteFavDialog(String msg, final int favoriteId, final int position, final int group) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, mContext.getResources().getColor(R.color.main_red), -1, null);
        builder.setMessage(msg);
        builder.setTitle(ValuesUtil.getString(R.string.text_delte, mContext));
        builder.setSureButton(ValuesUtil.getString(R.string.ok, mContext),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete goes through the page at currentPagePosition, so the
                        // long-pressed favorite must belong to the tab that is currently shown.
                        tabPagersList.get(currentPagePosition).deleteFavorite(favoriteId, position, group,
                                new TabDetailPage.OnDeleteFavoriteLisner() {

                                    @Override
                                    public void deleteFavoriteSuccess(int favCount) {
                                        // When the page reports no favorites left, the tags of the
                                        // favorite's group are reloaded from the server.
                                        if (favCount <= 0) {
                                            refreshTabsList(group + "");
                                        }
                                    }
                                });
                        dialog.dismiss();
                    }
                });

        builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onDestroyView() {
        // Teardown order: unregister from the bus, hand off the conversion services, cancel the
        // three requests, then drop the lists, group, clients and adapters.
        super.onDestroyView();
        // 1.注销eventbus
        EventBus.getDefault().unregister(this);
        // 2.正在转化中的清空
        final HashMap<Integer, FavoriteConvertService> services = convertFavoriteServices;
        convertFavoriteServices = null;
        new Thread() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                super.run();
                // Nothing to clear if no page ever reported a favorite still converting.
                if (services == null) {
                    return;
                }
                Iterator iter = services.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    FavoriteConvertService service = (FavoriteConvertService) entry.getValue();
                    // 清空
                    service.onClear();
                }
            }
        }.start();
        // 3.请求组网盘信息的任务取消
        if (mGroupListHandler != null) {
            mGroupListHandler.cancel();
        }
        // 4.请求组网盘的标签列表的任务取消
        if (mGroupTagHandler != null) {
            mGroupTagHandler.cancel();
        }
        // 5.请求一次标签数量的任务取消
        if (mtagCountHandler != null) {
            mtagCountHandler.cancel();
        }

        // 6.页面切换的标签列表
        if (tabsList != null) {
            tabsList.clear();
            tabsList = null;
        }
        // 7.标签对应的Pager列表
        if (tabPagersList != null) {
            tabPagersList.clear();
            tabPagersList = null;
        }

        // 8.当前用户的网盘组
        myGroup = null;
        // 9.请求操作类
        fileClient = null;
        mTabClient = null;
        // 10.判断第一次进入页面
        mGuideManager = null;

        mTabPagerAdapter = null;
        mTabDetailAdapter = null;
    }
}
