/*
 * Screen for picking a set of tags, with two modes selected by flag. In commit mode it first
 * fetches the favorite's current tags, then the user's common tags, and sends the final string to
 * the server. In choose mode it starts from a tag string passed in and hands the result back to
 * the caller. Common tags sit in a list while the chosen tags live in etAddtab, and listeners keep
 * the two from overlapping. initLoadingPage must run before any fetch, and the lists must be
 * filled before initCommonTab wires its listeners.
 */
package com.lanmeto.anycontent.function.collection.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CloudEditText;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.TabClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.collection.mycollection.MyCollectionActivity;
import com.lanmeto.anycontent.function.collection.mycollection.bean.TabInfo;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队共享添加/编辑标签
 *
 */
public class EditTagActivity extends BaseActivity {

    @Bind(R.id.titleBar)
    NivagationBar titleBar;
    @Bind(R.id.et_addtab)
    CloudEditText etAddtab;
    @Bind(R.id.tv_error_hint)
    TextView tvErrorHint;
    @Bind(R.id.lv_common_tab)
    ListView lvCommonTab;
    /**
     * Container that initLoadingPage adds the loading overlay into.
     */
    @Bind(R.id.fl_content)
    FrameLayout flContent;

    //从ApplicationShareActivity新增的标签
    private String tabs = "";
    //团队共享
    private Favorite favorite;
    /**
     * Every tag name from the last getUserTag reply, kept whole so the add and delete callbacks
     * can tell whether a tag is a common one.
     */
    private ArrayList<String> commontablist;
    /**
     * Common tags still offered for picking; the adapter holds this same list object, so changing
     * it and then calling notifyDataSetChanged updates the rows.
     */
    private ArrayList<String> tablist;
    private AddTabAdapter mAdapter;
    /**
     * This and the other two handlers are kept only so onDestroy can cancel requests that are
     * still pending.
     */
    private HttpHandler<String> mEditFavoriteHandler;
    private EAFILEClient mFileClient;
    private TabClient mTabClient;
    private HttpHandler<String> mGetFavoriteTagHandler;
    private HttpHandler<String> mGetUserTagHandler;
    private LoadingPage mLoadingPage;
    /**
     * Starts as commit mode and is overwritten in initData from saved state or the intent extras.
     */
    private int flag = FLAG_EDIT_TAB_COMMIT;

    public static final int FLAG_EDIT_TAB_COMMIT = 10001;//团队共享修改标签
    public static final int FLAG_EDIT_TAB_CHOOSE = 10002;//应用盒子收藏或者应用共享时，非必选性选取标签


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.acitivity_edittag, null);
        return view;
    }

    /**
     * Saved state takes precedence over the intent extras, and the title bar's right-side buttons
     * are only set up on the intent path. Clients are created only when they are still null.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initLoadingPage();
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            tabs = savedInstanceState.getString("tabs");
            favorite = (Favorite) savedInstanceState.getSerializable("favorite");
            flag = savedInstanceState.getInt("flag");
        } else if (intent != null) {
            Bundle bundle = intent.getExtras();
            flag = bundle.getInt("flag");
            if (flag == FLAG_EDIT_TAB_COMMIT) {
                favorite = (Favorite) bundle.getSerializable("favorite");
                titleBar.showRightImage(true);
                titleBar.showRightTextView(true);
            } else if (flag == FLAG_EDIT_TAB_CHOOSE) {
                tabs = bundle.getString("tabs");
                titleBar.showRightImage(false);
                titleBar.showRightTextView(false);
                titleBar.setRightButtonEnable(false);
            }
        }
        mTabClient = mTabClient == null ? new TabClient(mContext) : mTabClient;
        mFileClient = mFileClient == null ? new EAFILEClient(mContext) : mFileClient;
        // Commit mode fetches the favorite's saved tags and chains into getCommonTab; choose mode
        // already holds its tabs string and goes straight to the common tags.
        switch (flag) {
            case FLAG_EDIT_TAB_COMMIT:
                getFavoriteTab(String.valueOf(favorite.id));
                break;
            case FLAG_EDIT_TAB_CHOOSE:
                getCommonTab();
                break;
        }
        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                // In choose mode the left button commits, so leaving hands back the current
                // selection; in commit mode it goes through onBackPressed, which reports no
                // change.
                switch (flag) {
                    case FLAG_EDIT_TAB_COMMIT:
                        onBackPressed();
                        break;
                    case FLAG_EDIT_TAB_CHOOSE:
                        commit();
                        break;
                }

            }

            @Override
            public void onRightClick() {
                commit();
            }
        });
    }

    /**
     * Builds the choose-mode intent, where tabs is a comma-separated string that initCommonTab
     * splits and preselects.
     */
    public static Intent newIntent(Context context, String tabs, Favorite favorite) {
        Intent intent = new Intent(context, EditTagActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tabs", tabs);
        bundle.putSerializable("favorite", favorite);
        bundle.putInt("flag", FLAG_EDIT_TAB_CHOOSE);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the commit-mode intent; initData reads favorite.id from it to fetch the existing
     * tags.
     */
    public static Intent newIntent(Context context, Favorite favorite) {
        Intent intent = new Intent(context, EditTagActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("favorite", favorite);
        bundle.putInt("flag", FLAG_EDIT_TAB_COMMIT);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Stores the three values initData restores, so a recreated screen keeps its mode, its
     * favorite and its tag string.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("tabs", tabs);
        savedInstanceState.putSerializable("favorite", favorite);
        savedInstanceState.putInt("flag", flag);
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * The loading page is added into flContent and hidden straight away; later steps only show or
     * close it.
     */
    private void initLoadingPage() {
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        flContent.addView(mLoadingPage.mRootView);
        mLoadingPage.closeLoadingPage();
    }

    /**
     * Both outcomes continue into getCommonTab, which shows the loading page again and closes it
     * in either of its callbacks. On success tagStr replaces tabs, so the favorite's existing tags
     * are the ones preselected.
     */
    public void getFavoriteTab(final String favoriteId) {
        mLoadingPage.showLoadingPage();
        mGetFavoriteTagHandler = mTabClient.getFavoriteTag(favoriteId, new TabClient.OnGetFavoriteTagListener() {
            @Override
            public void onGetFavoriteTagSuccess(ArrayList<TabInfo> tabInfoList, String tagStr) {
                tabs = tagStr;
                getCommonTab();
            }

            @Override
            public void onGetFavoriteTagFailure(ErrorInfo info) {
                //没有标签，此显示常用标签
                getCommonTab();
            }
        });
    }


    /**
     * On success it builds commontablist and tablist as two separate lists with the same names.
     * tablist can then shrink as tags are picked while commontablist stays complete. On failure
     * only a toast is shown and initCommonTab is not run.
     */
    private void getCommonTab() {
        mLoadingPage.showLoadingPage();
        mGetUserTagHandler = mTabClient.getUserTag(
                new TabClient.OnGetUserTagListener() {
                    @Override
                    public void onGetUserTagSuccess(ArrayList<TabInfo> tabInfoList) {
                        commontablist = new ArrayList<String>();
                        tablist = new ArrayList<String>();
                        for (TabInfo tabInfo : tabInfoList) {
                            commontablist.add(tabInfo.tagName);
                            tablist.add(tabInfo.tagName);
                        }
                        initCommonTab();
                        mLoadingPage.closeLoadingPage();
                    }

                    @Override
                    public void onGetUserTagFailure(ErrorInfo info) {
                        // Error code 100001 shows the string resource found by the name
                        // NRJ_ERROR_CODE_ plus the code; any other code shows the generic
                        // request-failure text.
                        switch (info.errorCode) {
                            case 100001:
                                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + info.errorCode), 1000);
                                break;
                            default:
                                CustomToast.makeText(mContext, R.string.error_request_failure, 1000);
                                break;
                        }
                        mLoadingPage.closeLoadingPage();
                    }
                }
        );
    }

    /**
     * Must run after getUserTag has filled both lists, because the adapter, the item click handler
     * and every etAddtab listener read them.
     */
    private void initCommonTab() {
        mAdapter = new AddTabAdapter(tablist);
        lvCommonTab.setAdapter(mAdapter);
        lvCommonTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectTab = tablist.get(position);
                List<String> list = getAllAddTab();
                // Picking stops once etAddtab already holds 10 tags. For example, with 10 present
                // the warning shows and nothing moves, while with 9 the tapped tag becomes the
                // tenth.
                if (list.size() >= 10) {
                    setWarning(ValuesUtil.getString(R.string.collection_appshare_enter_ten_more_tag, mContext));
                    return;
                } else {
                    etAddtab.addSpan(selectTab, selectTab);
                    // Removing the tag from the list means it cannot be picked twice.
                    tablist.remove(selectTab);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        // Preselects the incoming tags by splitting on ASCII commas, then stripping spaces and
        // full-width commas. For example, "a, b，" splits into "a" and " b，", which become "a" and
        // "b".
        if (!TextUtils.isEmpty(tabs)) {
            String[] tab = tabs.split(",");
            for (String s : tab) {
                String tabname = s.replace(" ", "").replace("，", "");
                addOneTab(tabname);
            }
        }

        // A tag removed from etAddtab goes back to the top of the list only if it is one of the
        // common tags; other tags are not added.
        etAddtab.setOnDeleteTabListener(new CloudEditText.OnDeleteTabListener() {
            @Override
            public void onDeleteTabSuccess(String deleteTab) {
                for (String string : commontablist) {
                    if (deleteTab.equals(string)) {
                        tablist.add(0, deleteTab);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Same restore as above, for the delete-key path.
        etAddtab.setOnDeleteKeyTabListener(new CloudEditText.OnDeleteKeyTabListener() {
            @Override
            public void onDeleteKeyTabSuccess(String deleteTab) {
                for (String string : commontablist) {
                    if (deleteTab.equals(string)) {
                        tablist.add(0, deleteTab);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // A hand-typed tag that matches a common tag is taken out of the list, so the list and the
        // field stay disjoint.
        etAddtab.setOnAddTabListener(new CloudEditText.OnAddTabListener() {
            @Override
            public void onAddTabSuccess(String addTab) {
                for (String string : commontablist) {
                    if (addTab.equals(string)) {
                        tablist.remove(addTab);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        // Mirrors etAddtab's validity state into tvErrorHint; INVISIBLE hides the text but keeps
        // its space in the layout.
        etAddtab.setOnTabLimitListener(new CloudEditText.OnTabValidityListener() {
            @Override
            public void onTabValidityNormal() {
                if (tvErrorHint.getVisibility() != View.INVISIBLE) {
                    tvErrorHint.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabValidityError(String msg) {
                tvErrorHint.setVisibility(View.VISIBLE);
                tvErrorHint.setText(msg);
            }
        });
    }

    /**
     * Every tag is checked before anything is built: at most 10 tags, each at most 15 characters,
     * with no ASCII comma, full-width comma or space, and neither of the two reserved names. The
     * first failing tag shows its warning and ends the commit.
     */
    private void commit() {
        String addTabs = "";
        List<String> allAddTab = getAllAddTab();
        if (allAddTab.size() <= 10) {
            for (String tab : allAddTab) {
                if (tab.length() > 15) {
                    setWarning(getString(R.string.collection_appshare_enter_fifty_more_char));
                    return;
                } else if (tab.contains(",") || tab.contains("，") || tab.contains(" ")) {
                    setWarning(getString(R.string.collection_appshare_unincluede_douhao_kongge));
                    return;
                } else if ("全部".equals(tab) || "无标签".equals(tab)) {
                    setWarning(getString(R.string.collection_appshare_tag_isexist));
                    return;
                }
            }
            // Joins the tags with commas, so [a, b, c] becomes "a,b,c". An empty selection gives
            // "", which still goes on to the mode switch below.
            for (String tab : allAddTab) {
                if (TextUtils.isEmpty(addTabs)) {
                    addTabs += tab;
                    continue;
                }
                addTabs += ",";
                addTabs += tab;
            }
        } else {
            setWarning(getString(R.string.collection_appshare_enter_ten_more_tag));
            return;
        }
        // Commit mode sends the string to the server, while choose mode stores it in tabs and
        // returns it to the caller.
        switch (flag) {
            case FLAG_EDIT_TAB_COMMIT:
                addShareTab(addTabs);
                break;
            case FLAG_EDIT_TAB_CHOOSE:
                tabs = addTabs;
                setResultIntent(true);
                break;
        }
    }

    /**
     * Sends favorite.group as a string, favorite.id and the joined tags. Only success finishes the
     * screen; a failure closes the loading page, shows a toast and leaves the user here to retry.
     */
    private void addShareTab(String addTabs) {
        mLoadingPage.setLoadingText(ValuesUtil.getString(R.string.personal_ui_commit_data, mContext));
        mLoadingPage.showLoadingPage();
        mEditFavoriteHandler = mFileClient.editFavShareGroups(favorite.group + "", favorite.id,
                addTabs, new EAFILEClient.IAddFavoriteListener() {

                    @Override
                    public void addFavoriteSuccess(int id) {
                        mLoadingPage.closeLoadingPage();
                        CustomToast.makeText(mContext, mContext.getResources().getString(R.string.share_commit), 1000);
                        setResultIntent(true);
                    }

                    @Override
                    public void addFavoriteFailure(ErrorInfo errInfo) {
                        mLoadingPage.closeLoadingPage();
                        // Code 403076 gets its own message; every other code uses the resource
                        // found by the name NRJ_ERROR_CODE_ plus the code.
                        switch (errInfo.errorCode) {
                            case 403076:
                                CustomToast.makeText(mContext, ValuesUtil.getString(R.string.edit_team_error,mContext), 1000);
                                break;
                            default:
                                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                                break;
                        }

                    }
                });
    }

    /**
     * Both modes hide the keyboard, set result code 8888 and finish with the back animation.
     * Commit mode returns isChangeTag, and choose mode returns isSaveAddTab along with the current
     * tabs string.
     */
    private void setResultIntent(boolean isChangeTag) {
        hideInputMethodManager();
        switch (flag) {
            case FLAG_EDIT_TAB_COMMIT:
                Intent intent = new Intent(mContext, MyCollectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isChangeTag", isChangeTag);
                intent.putExtras(bundle);
                setResult(8888, intent);
                finish();
                backActivityAnimation();
                break;
            case FLAG_EDIT_TAB_CHOOSE:
                Intent shareIntent = new Intent(mContext, ApplicationShareActivity.class);
                Bundle shareBundle = new Bundle();
                shareBundle.putBoolean("isSaveAddTab", isChangeTag);
                shareBundle.putString("tabs", tabs);
                shareIntent.putExtras(shareBundle);
                setResult(8888, shareIntent);
                finish();
                backActivityAnimation();
                break;
        }

    }

    /**
     * etAddtab is the only record of the current selection, so the count limit and commit checks
     * read it each time.
     */
    private List<String> getAllAddTab() {
        return etAddtab.getAllReturnStringList();
    }

    /**
     * Writes into the same tvErrorHint that etAddtab's validity callbacks use, so whichever writes
     * last is what the user sees.
     */
    private void setWarning(String msg) {
        tvErrorHint.setVisibility(View.VISIBLE);
        tvErrorHint.setText(msg);
    }


    /**
     * Keeps a reference to the caller's list without copying it, which is why changes to tablist
     * appear after notifyDataSetChanged.
     */
    public class AddTabAdapter extends BaseAdapter {

        ArrayList<String> tabinfoList;

        public AddTabAdapter(ArrayList<String> tablist) {
            tabinfoList = tablist;
        }

        @Override
        public int getCount() {
            return tabinfoList.size();
        }

        @Override
        public String getItem(int position) {
            return tabinfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = null;
            ViewHolder mHolder;
            // A row is recycled only if it already carries a ViewHolder tag; otherwise
            // item_addtab_listview is inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                mView = convertView;
                mHolder = (ViewHolder) mView.getTag();
            } else {
                mView = View.inflate(mContext, R.layout.item_addtab_listview, null);
                mHolder = new ViewHolder(mView);
                mView.setTag(mHolder);
            }
            mHolder.tv_commontab.setText(getItem(position));
            return mView;
        }
    }

    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_commontab;

        public ViewHolder(View view) {
            tv_commontab = (TextView) view.findViewById(R.id.tv_commontab);
        }
    }

    /**
     * Adds the tag to etAddtab whether or not it is a common tag, and removes it from the list
     * only when it is one. It needs commontablist, tablist and mAdapter to be set, which
     * initCommonTab ensures by calling this after creating the adapter.
     */
    public void addOneTab(String addTab) {
        etAddtab.addSpan(addTab, addTab);
        for (String string : commontablist) {
            if (addTab.equals(string)) {
                tablist.remove(addTab);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hideInputMethodManager() {
        SystemUtil.hideInputMethodManager(etAddtab, mContext);
    }

    /**
     * Back always returns a no-change result through setResultIntent instead of a plain finish.
     */
    @Override
    public void onBackPressed() {
        setResultIntent(false);
    }

    /**
     * Cancels whichever of the three requests were started, then empties and releases the lists,
     * the adapter and both clients before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mGetUserTagHandler != null) {
            mGetUserTagHandler.cancel();
        }
        if (mGetFavoriteTagHandler != null) {
            mGetFavoriteTagHandler.cancel();
        }
        if (mEditFavoriteHandler != null) {
            mEditFavoriteHandler.cancel();
        }
        if (commontablist != null) {
            commontablist.clear();
            commontablist = null;
        }
        if (tablist != null) {
            tablist.clear();
            tablist = null;
        }
        mAdapter = null;
        mFileClient = null;
        mTabClient = null;
        super.onDestroy();
    }
}
