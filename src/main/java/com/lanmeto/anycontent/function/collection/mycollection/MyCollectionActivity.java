/*
 * Shows the user's collected favorites as one swipeable page per tag, with a tab strip over a
 * ViewPager and an overlay list of all tags. initData either shows a first-use guide or goes
 * straight to initCollectionData, which fetches the group, then its tags, and builds one
 * TabDetailPage per TabInfo. tabsList and tabPagersList stay index-aligned with the pager.
 * currentPagePosition and currentTagName record the selection so refreshTabsList can reselect the
 * same tag after an edit or delete started from the longClick popup.
 */
package com.lanmeto.anycontent.function.collection.mycollection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.HorizontalScrollViewPager;
import com.lanmeto.anycontent.base.view.BaseActivity;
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

/**
 * Fields marked with Bind are filled by the view binder, so they are null until binding has run;
 * initData reaches fl_content through initLoadingPage, so it needs the binding already in place.
 */
public class MyCollectionActivity extends BaseActivity {
    // 加载页面
    private LoadingPage mFirstLoadingPage;
    // 网络请求业务层
    private EAFILEClient fileClient;
    // 适配器
    private TabPageAdapter mTabPagerAdapter;
    /**
     * The overlay adapter is built inside openMoreTab's count callback; refreshTabsList resets it
     * to null so a new one can be built over the replaced tabsList.
     */
    private TabDetailAdapter mTabDetailAdapter;
    // 本地存储业务层
    private GuideManager mGuideManager;
    //存储标签列表
    private ArrayList<TabDetailPage> tabPagersList;
    /**
     * Index i of tabsList, tabPagersList and the pager all refer to the same tag, so the lists are
     * always rebuilt together when tags reload.
     */
    private ArrayList<TabInfo> tabsList;
    // 账号信息
    private String tokenid;
    private String userid;
    // 界面创建变量
    @Bind(R.id.fl_content)
    FrameLayout fl_content;
    @Bind(R.id.rl_pager_tab)
    RelativeLayout rl_pager_tab;
    @Bind(R.id.pagertab)
    TabPageIndicator pagertab;// 标签控件
    @Bind(R.id.vp_tabfavorite_detail)
    HorizontalScrollViewPager vp_tabfavorite_detail;// 标签详情viewpager
    @Bind(R.id.tv_tab_title)
    TextView tv_tab_title;
    @Bind(R.id.ll_more_tabdetail)
    LinearLayout ll_more_tabdetail;
    @Bind(R.id.lv_tabdetail_listview)
    ListView lv_tabdetail_listview;
    private CollectionGuidePage mCollectionGuidePage;

    private HttpHandler<String> mGroupListHandler;
    private HttpHandler<String> mGroupTagHandler;
    private HttpHandler<String> mtagCountHandler;
    private Group myGroup;
    private TabClient mTabClient;
    /**
     * currentPagePosition picks the page in tabPagersList that alertDeleteFavDialog deletes
     * through; currentTagName is the key refreshTabsList uses to find the same tag in a new list.
     */
    private int currentPagePosition;
    private String currentTagName = "全部";
    /**
     * One handler serves the three views wired by the binder; an id outside the switch does
     * nothing.
     */
    @OnClick({
            R.id.ll_back, R.id.ll_open_tab, R.id.ll_close_tab
    }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:// 返回
                onBackPressed();
                break;
            case R.id.ll_open_tab:// 打开更多标签列表
                openMoreTab();
                break;
            case R.id.ll_close_tab:// 关闭更多标签列表
                closeMoreTab();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used by goToEditTagActivity is handled; results for any other
        // code, including the image viewer's 3321, fall through with no action.
        switch (requestCode) {
            //编辑标签的回调
            case 3322:
                if (data!=null) {
                    Bundle extras = data.getExtras();
                    // getBoolean yields false when the key is missing, so a result without
                    // isChangeTag never causes a reload.
                    boolean isChangeTag = extras.getBoolean("isChangeTag");
                    // myGroup is set only once the group list has loaded, so a result arriving
                    // before that is skipped instead of reloading without a group id.
                    if(isChangeTag && myGroup!=null){
                        //编辑标签后刷新标签数据
                        refreshTabsList(String.valueOf(myGroup.id));
                    }
                }
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_mycollection, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // 初始化加载框
        initLoadingPage();
        //网络请求业务层
        fileClient = new EAFILEClient(mContext);
        mTabClient = new TabClient(mContext);
        //存储标签的列表
        tabsList = new ArrayList<TabInfo>();
        // Both lists exist before any request starts, so the tag callbacks can add to them right
        // away.
        tabPagersList = new ArrayList<TabDetailPage>();
        tokenid = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);
        // 判断本地用户是否是第一次进入需要显示引导页中的用户信息
        mGuideManager = new GuideManager(mContext);
        // A false lookup means this user has not seen the guide. The flag is written as true
        // straight after the guide is shown, before any tap, so the guide appears only once even
        // if the user leaves without pressing the button.
        if (!mGuideManager.findByColumnName(userid, "collection_guide")) {
            initCollectionGuidePage();
            mCollectionGuidePage
                    .setOnBeginUseButtonClickCallBack(new CollectionGuidePage.OnBeginUseButtonClickCallBack() {

                        @Override
                        public void onClick(View v) {
                            // On first use, nothing is requested until the guide's button hides
                            // the guide.
                            mCollectionGuidePage.showCollectionGuidepage(false);
                            initCollectionData();
                        }
                    });
            mGuideManager.updateByColumnName(userid, "collection_guide", true);
        } else {
            initCollectionData();
        }

    }

    private void initCollectionData() {

        // The loading page stays up until the tag request answers or the group request fails; the
        // group success path does not close it but hands over to getGroupFavoriteData.
        mFirstLoadingPage.showLoadingPage();
        //获得分组信息
        mGroupListHandler = fileClient.getGroupList(new EAFILEClient.IGetGroupListListener() {
            @Override
            public void getGroupListSuccess(ArrayList<Group> groupLists, Group myGroup) {
                //设置成员变量myGroup
                MyCollectionActivity.this.myGroup =myGroup;
                // The id is stored as text, so a group id of 12 is saved under groupid as the
                // string 12.
                SharedPreference.putString("groupid",myGroup.id+"",mContext);
                //获取标签信息
                getGroupFavoriteData(myGroup.id+"");
            }

            @Override
            public void getGroupListFailure(ErrorInfo errInfo) {
                MyCollectionActivity.this.mFirstLoadingPage.closeLoadingPage();
                //提示错误信息
                CustomToast.makeText(MyCollectionActivity.this.mContext, ResourceIdGetUtil.getStringId(MyCollectionActivity.this.mContext,"NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);

            }
        });


        //添加viewPager的Page监听滑动监听处理
        pagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener is registered on the indicator because setViewPager makes the
                // indicator the pager's own listener, and the indicator forwards page changes
                // here.
                currentPagePosition = position;
                // The size check skips positions that have no tag yet. Otherwise the tag name is
                // updated and isChoose is cleared on all tags and set only on the selected one, so
                // exactly one tag is marked for the overlay list.
                if(tabsList!=null && tabsList.size()>position) {
                    currentTagName = tabsList.get(position).tagName;
                    for (TabInfo t : tabsList) {
                        t.isChoose = false;
                    }
                    tabsList.get(currentPagePosition).isChoose = true;
                    // The overlay adapter may not exist yet, since it is built only when the
                    // overlay fetches its count.
                    if (mTabDetailAdapter != null) {
                        mTabDetailAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        lv_tabdetail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap in the overlay hides it and jumps the pager to the same index without
                // animation; when the index changes, onPageSelected updates the selection state.
                ll_more_tabdetail.setVisibility(View.INVISIBLE);
                vp_tabfavorite_detail.setCurrentItem(position, false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The three pending requests are cancelled before the lists and clients their callbacks
        // would touch are cleared and set to null.
        if (mGroupListHandler != null) {
            mGroupListHandler.cancel();
        }
        if (mGroupTagHandler != null) {
            mGroupTagHandler.cancel();
        }
        if(mtagCountHandler!=null){
            mtagCountHandler.cancel();
        }
        if(tabsList!=null){
            tabsList.clear();
            tabsList = null;
        }
        if(tabPagersList!=null){
            tabPagersList.clear();
            tabPagersList = null;
        }
        myGroup = null;
        fileClient = null;
        mTabClient = null;
        mGuideManager = null;
        mTabPagerAdapter=null;
        mTabDetailAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }
    /**
     * 加载框
     */
    private void initLoadingPage() {
        // The loading page is added to fl_content and closed at once, so it exists hidden and
        // later code only toggles it with show and close.
        mFirstLoadingPage = new LoadingPage(this);
        fl_content.addView(mFirstLoadingPage.mRootView);
        mFirstLoadingPage.initData();
        mFirstLoadingPage.closeLoadingPage();
    }
    /**
     * 初始化显示引导页中的用户信息
     */
    private void initCollectionGuidePage() {
        mCollectionGuidePage = new CollectionGuidePage(this);
        fl_content.addView(mCollectionGuidePage.mRootView);
        // The guide is added to fl_content after the loading page and shown at once; initData's
        // button callback hides it again.
        mCollectionGuidePage.showCollectionGuidepage(true);
    }
    /**
     * 设置收藏夹标签信息
     */
    private void getGroupFavoriteData(String groupid) {
        // This handler field is shared with refreshTabsList, so each new tag request replaces it
        // and onDestroy can only cancel the latest one.
        mGroupTagHandler = mTabClient.getGroupTag(groupid, new TabClient.OnGetGroupTagListener() {
            @Override
            public void onGetGroupTagSuccess(ArrayList<TabInfo> tabInfoList) {
                mFirstLoadingPage.closeLoadingPage();
                // 初始化标签
                if (tabsList != null && !tabsList.isEmpty()) {
                    tabsList.clear();
                }
                if (tabPagersList != null && !tabPagersList.isEmpty()) {
                    tabPagersList.clear();
                }
                tabsList.addAll(tabInfoList);
                for(TabInfo tabInfo:tabInfoList){
                    // Each tag gets its own page built with the current myGroup, so the page count
                    // always equals the tag count.
                    TabDetailPage tabDetailPager = new TabDetailPage(MyCollectionActivity.this,tabInfo,myGroup,true);
                    tabPagersList.add(tabDetailPager);
                }

                // The pager, its offscreen limit and the indicator are wired only on the first
                // load; later loads just notify the indicator. A limit of 2 keeps up to two pages
                // on each side of the current one.
                if (mTabPagerAdapter == null) {
                    mTabPagerAdapter = new TabPageAdapter(tabsList,tabPagersList);
                    vp_tabfavorite_detail.setAdapter(mTabPagerAdapter);
                    vp_tabfavorite_detail.setOffscreenPageLimit(2);
                    rl_pager_tab.setVisibility(View.VISIBLE);
                    pagertab.setViewPager(vp_tabfavorite_detail);
                    pagertab.notifyDataSetChanged();
                } else {
                    pagertab.notifyDataSetChanged();
                }
                // Exactly one tag hides the tab strip, since there is nothing to switch to; any
                // other count, zero included, shows it.
                if (tabsList.size() == 1) {
                    rl_pager_tab.setVisibility(View.GONE);
                } else {
                    rl_pager_tab.setVisibility(View.VISIBLE);
                }
                // A load through this path always returns to the first tab.
                pagertab.setCurrentItem(0);
            }

            @Override
            public void onGetGroupTagFailure(ErrorInfo info) {
                mFirstLoadingPage.closeLoadingPage();
                switch (info.errorCode) {
                    // Only code 100001 gets its own message from the NRJ_ERROR_CODE_ resource; any
                    // other code shows the generic request-failure text.
                    case 100001:// 参数错误
                        CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext,
                                "NRJ_ERROR_CODE_" + info.errorCode), 1000);
                        break;

                    default:
                        CustomToast.makeText(mContext, R.string.error_request_failure, 1000);
                        break;
                }
            }
        });
    }
    // 更多标签界面打开
    private void openMoreTab() {
        // The overlay is shown first and then animated in; clearAnimation stops any exit animation
        // still running from closeMoreTab.
        ll_more_tabdetail.setVisibility(View.VISIBLE);
        tv_tab_title.setText(ValuesUtil.getString(R.string.collection_appshare_my_tag,mContext));
        ll_more_tabdetail.clearAnimation();
        ll_more_tabdetail.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.page_enter));
        // While the first tag's count is still -1 it is fetched and replaced with allCount, and
        // the overlay adapter is created or refreshed only in that callback; once the count is
        // set, the list keeps whatever adapter it already has.
        if(tabsList.get(0).count == -1){
            mtagCountHandler = mTabClient.getAllAndNotagCount(""+myGroup.id, new TabClient.OnGetAllAndNotagCountListener() {
                @Override
                public void onGetAllAndNotagCountSuccess(int allCount, int notagCount) {
                    tabsList.get(0).count = allCount;
                    if(mTabDetailAdapter==null){
                        // The adapter gets the position at creation; later selection changes reach
                        // it through the isChoose flags and notifyDataSetChanged.
                        mTabDetailAdapter = new TabDetailAdapter(mContext,tabsList,currentPagePosition);
                        lv_tabdetail_listview.setAdapter(mTabDetailAdapter);
                    }else{
                        mTabDetailAdapter.notifyDataSetChanged();
                    }
                }
                @Override
                public void onGetAllAndNotagCountFailure(ErrorInfo info) {
                    switch (info.errorCode) {
                        case 100001:// 参数错误
                            CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext,
                                    "NRJ_ERROR_CODE_" + info.errorCode), 1000);
                            break;

                        default:
                            CustomToast.makeText(mContext, R.string.error_request_failure, 1000);
                            break;
                    }
                }
            });
        }

    }
    /**
     * 关闭更多标签界面
     */
    private void closeMoreTab() {
        // The exit animation is set before hiding; INVISIBLE rather than GONE keeps the overlay's
        // layout space.
        ll_more_tabdetail.clearAnimation();
        ll_more_tabdetail.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.page_exits));
        ll_more_tabdetail.setVisibility(View.INVISIBLE);
    }
    /**
     * 跳转到图片查看页面
     */
    public void gotoImageWebViewAct(Favorite favorite,int pos) {
        // 是否有转化文件
        int isConv = favorite.isConv;
        Intent intent = new Intent(mContext, ImageWebviewActivity.class);
        intent.putExtra("fav", favorite);
        intent.putExtra("pos", pos);
        intent.putExtra("isConv", isConv);
        // myGroup must be loaded before this is called, since its owner is passed as
        // groupCreateUser.
        intent.putExtra("groupCreateUser", myGroup.user);
        startActivityForResult(intent, 3321);
        openActivityAnimation();
    }
    /**
     * 跳转到编辑标签的界面
     */
    public void goToEditTagActivity(Favorite fav) {
        Intent intent = EditTagActivity.newIntent(mContext,fav);
        // Request code 3322 lets onActivityResult reload the tags when the editor reports
        // isChangeTag.
        startActivityForResult(intent, 3322);
        openActivityAnimation();
    }
    /**
     * 添加标签或者是删除某个标签后重新获取标签列表
     * @param groupid
     */
    public void refreshTabsList(String groupid){
        // Unlike getGroupFavoriteData, this replaces tabsList with the returned list, builds new
        // adapters each time and tries to keep the previously selected tag by name.
        mFirstLoadingPage.showLoadingPage();
        mGroupTagHandler = mTabClient.getGroupTag(groupid, new TabClient.OnGetGroupTagListener() {
            @Override
            public void onGetGroupTagSuccess(ArrayList<TabInfo> tabInfoList) {
                mFirstLoadingPage.closeLoadingPage();
                //当更新标签信息后，仍选中之前选中的标签，如果选中的标签没有了，则选中第一个标签
                boolean isCurrentTabDelet = true;
                // 初始化标签
                if (tabsList != null && tabsList.isEmpty()) {
                    tabsList.clear();
                    tabsList = null;
                }
                tabsList = tabInfoList;
                if (tabPagersList != null && !tabPagersList.isEmpty()) {
                    tabPagersList.clear();
                }
                int newPosition = 0;
                // The loop builds the new pages and finds the old tag by name: with currentTagName
                // B and new tags A, B, C, newPosition becomes 1. If a name appears twice, the last
                // index wins.
                for(int i=0;i<tabsList.size();i++){
                    TabInfo tabInfo = tabsList.get(i);
                    if(currentTagName.equals(tabInfo.tagName)){
                        isCurrentTabDelet = false;
                        newPosition = i;
                    }
                    TabDetailPage tabDetailPager = new TabDetailPage(MyCollectionActivity.this,tabInfo,myGroup,true);
                    tabPagersList.add(tabDetailPager);
                }
                //先把两个适配器的引用置空
                mTabDetailAdapter = null;
                mTabPagerAdapter =null;
                //再添加新的适配器
                mTabPagerAdapter = new TabPageAdapter(tabsList,tabPagersList);
                vp_tabfavorite_detail.setAdapter(mTabPagerAdapter);
                vp_tabfavorite_detail.setOffscreenPageLimit(2);
                pagertab.setViewPager(vp_tabfavorite_detail);
                pagertab.notifyDataSetChanged();
                if (tabsList.size() == 1) {
                    rl_pager_tab.setVisibility(View.GONE);
                } else {
                    rl_pager_tab.setVisibility(View.VISIBLE);
                }
                // If the old tag is gone, selection falls back to index 0 and its name, keeping
                // the old name when the new list is empty; otherwise the found index is restored.
                if (isCurrentTabDelet) {
                    currentPagePosition = 0;
                    if (!tabsList.isEmpty()) {
                        currentTagName = tabsList.get(0).tagName;
                    }
                    pagertab.setCurrentItem(0);
                } else {
                    currentPagePosition = newPosition;
                    pagertab.setCurrentItem(newPosition);
                }
            }

            @Override
            public void onGetGroupTagFailure(ErrorInfo info) {
                mFirstLoadingPage.closeLoadingPage();
                switch (info.errorCode) {
                    case 100001:// 参数错误
                        CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext,
                                "NRJ_ERROR_CODE_" + info.errorCode), 1000);
                        break;

                    default:
                        CustomToast.makeText(mContext, R.string.error_request_failure, 1000);
                        break;
                }
            }
        });
    }
    /**
     * 当长按列表项后弹出popwindow，editable为true时可以编辑标签和删除
     * 否则只显示删除
     *
     * @param favoriteInfo
     * @param position
     * @param editable
     */
    public void longClick(final Favorite favoriteInfo, final int position,
                          boolean editable) {
        // The favorite's id, group and owner are held in finals so the listeners below can use
        // them after this method returns.
        final int favoriteId = favoriteInfo.id;
        final int group = favoriteInfo.group;
        final String uid = favoriteInfo.user;
        View view = View.inflate(mContext, R.layout.popup_edit_favorite, null);
        TextView tv_delte = (TextView) view.findViewById(R.id.tv_delte);
        TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        View v_xian = view.findViewById(R.id.v_xian);
        // The divider and the edit action appear together only when editable is true; delete is
        // always offered.
        if (editable) {
            v_xian.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
        } else {
            v_xian.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
        }
        // The final true makes the popup focusable, and with a background drawable set it can be
        // dismissed by an outside touch or back.
        final PopupWindow popup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable());
        /*
         * The user may want to cancel the process without doing it after
		 * the popup window appears, so we need to be able to outside
		 * touches.
		 */
        final Activity act = (Activity) mContext;
        // The activity window is dimmed to half alpha while the popup is open; the cast needs
        // mContext to be this Activity.
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        params.alpha = 0.5f;
        act.getWindow().setAttributes(params);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restoring full alpha in onDismiss covers every way the popup closes, outside
                // touches included, not only the two buttons.
                Activity act = (Activity) mContext;
                WindowManager.LayoutParams params = act.getWindow().getAttributes();
                params.alpha = 1.0f; // 1.0为完全不透明
                act.getWindow().setAttributes(params);
                act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        tv_delte.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 收藏者本人或分组创建者才可以删除
                if (userid.equals(uid) || userid.equals(myGroup.user)) {
                    String msg = ValuesUtil.getString(R.string.collection_sure_delete_fav,MyCollectionActivity.this.mContext);
                    alertDeleteFavDialog(msg, favoriteId, position, group);
                } else {
                    Toast.makeText(mContext, ValuesUtil.getString(R.string.collection_delete_fav_no_attr,MyCollectionActivity.this.mContext), Toast.LENGTH_SHORT)
                            .show();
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
        popup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
    }
    /**
     * 删除提示框
     *
     * @param msg
     */
    protected void alertDeleteFavDialog(String msg, final int favoriteId,
                                        final int position, final int group) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,
                -1, -1, mContext.getResources().getColor(R.color.main_red), -1, null);
        builder.setMessage(msg);
        builder.setTitle(ValuesUtil.getString(R.string.text_delte,MyCollectionActivity.this.mContext));
        builder.setSureButton(ValuesUtil.getString(R.string.ok,MyCollectionActivity.this.mContext),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //调用删除收藏接口删除指定favorite
                        tabPagersList.get(currentPagePosition).deleteFavorite(favoriteId, position, group, new TabDetailPage.OnDeleteFavoriteLisner() {
                             @Override
                             public void deleteFavoriteSuccess(int favCount) {
                                if(favCount<=0){
                                    //则表示该标签下已经没有收藏了，需要重新获取标签列表
                                    refreshTabsList(""+group);
                                }
                            }
                        });
                        // The dialog closes as soon as the delete is started, without waiting for
                        // its result.
                        dialog.dismiss();
                    }

                });

        builder.setCancelButton(ValuesUtil.getString(R.string.cancel,MyCollectionActivity.this.mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
    /**
     * 提示框
     *
     * @param msg
     * @param title
     */
    protected void alertDialog(String msg, String title) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,
                -1, -1, mContext.getResources().getColor(R.color.main_red), -1, null);
        builder.setMessage(msg);
        builder.setTitle(title);
        // A single button only dismisses the dialog; nothing else runs when it is tapped.
        builder.setSinglePositiveButton(ValuesUtil.getString(R.string.iKnow,MyCollectionActivity.this.mContext),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
