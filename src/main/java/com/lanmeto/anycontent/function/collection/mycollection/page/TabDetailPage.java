/*
 * Shows one tab of a group's favorites as a paged, pull-to-refresh list and keeps it in step with
 * server results and conversion events. initView inflates the layout, registers with EventBus and
 * wires refresh and load-more to loadFavorite. initData must run after it, because it uses the
 * list view that initView creates, and then clears any old rows and starts a refresh.
 * getFavoriteList pages with currentFavIndex as offset and favCount as page size, appending on
 * load-more and replacing on refresh. deleteFavorite and the conversion events edit the same
 * favoriteLists the adapter shows, then notify it.
 */
package com.lanmeto.anycontent.function.collection.mycollection.page;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.bean.FavoriteMarkInfo;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.FavoriteClient;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.collection.mycollection.adapter.FavoriteListsAdapter;
import com.lanmeto.anycontent.function.collection.mycollection.bean.TabInfo;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabDetailPage extends BasePage<BasePresenter<BaseView>, BaseView> {
    private Group currentGroup;
    /**
     * Handed to the adapter when it is created; the constructor always overwrites the default.
     */
    private boolean isMyGroup = true;
    private EAFILEClient fileClient;
    private TextView no_fav;
    public FavoriteListsAdapter mFavAdapter;
    private ArrayList<Favorite> favoriteLists;
    private String tokenId, userid;
    /**
     * This class only creates and clears this map; the adapter receives the same instance, so it
     * must not be replaced once the adapter exists.
     */
    private SparseArray<ArrayList<FavoriteMarkInfo>> map;
    /**
     * currentFavIndex is the offset of the next page: reset to 0 on refresh, advanced by each
     * page's size and lowered by one per deletion. For example, two full pages bring it to 30, and
     * one deletion makes it 29.
     */
    private int favCount = 15, currentFavIndex = 0;// 每次请求条目数
    private XSwipeRefreshListView asFileListView;
    private TabInfo tabInfo;
    private MainActivity mMyCollectionActivity;
    private FavoriteClient mFavClient;
    private OnConveringFavoriteLisner onConveringFavoriteLisner;
    private OnFavoriteGetLisner onGetFavoriteListner;


    public TabDetailPage(Activity activity, TabInfo tabInfo,
                         Group currentGroup, boolean isMyGroup) {
        super(activity);
        // The cast means this page only works when hosted by a MainActivity; any other activity
        // throws ClassCastException here.
        mMyCollectionActivity = (MainActivity) activity;
        this.tabInfo = tabInfo;
        this.isMyGroup = isMyGroup;
        this.currentGroup = currentGroup;

    }


    public void setOnConveringFavoriteLisner(
            OnConveringFavoriteLisner onConveringFavoriteLisner) {
        this.onConveringFavoriteLisner = onConveringFavoriteLisner;
    }
    public void setOngetFavoriteLisner(
            OnFavoriteGetLisner onGetFavoriteListner) {
        this.onGetFavoriteListner = onGetFavoriteListner;
    }
    @Override
    public View initView() {

        View view = View.inflate(mActivity, R.layout.page_tabdetail, null);
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        asFileListView = (XSwipeRefreshListView) view.findViewById(R.id.asFileListview);
        no_fav = (TextView) view.findViewById(R.id.no_fav);
        asFileListView
                .setOnRefreshAndLoadListener(new XSwipeRefreshListView.OnRefreshAndLoadmoreListener() {
                    @Override
                    public void onRefresh() {
                        loadFavorite(AnyContentEnum.REFRESH);
                    }

                    @Override
                    public void onLoadMore() {
                        loadFavorite(AnyContentEnum.LOAD_MORE);
                    }
                });
        // Must come after asFileListView is assigned, because the scroll listener is installed on
        // it.
        onScrollStateChanged();
        return view;
    }


    @Override
    public void initData() {
        // Existing clients, list and map are reused, because the adapter holds references to
        // favoriteLists and map; replacing them would leave it showing stale objects.
        mFavClient = mFavClient == null ? new FavoriteClient(mContext)
                : mFavClient;
        fileClient = fileClient == null ? new EAFILEClient(mContext)
                : fileClient;
        favoriteLists = favoriteLists == null ? new ArrayList<Favorite>()
                : favoriteLists;
        map = map == null ? new SparseArray<ArrayList<FavoriteMarkInfo>>() : map;
        // Credentials are re-read on every initData, so a later call picks up a changed login.
        tokenId = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);

        // Posted to the list view's queue so it runs on the UI thread after the current layout
        // work.
        asFileListView.post(new Runnable() {

            @Override
            public void run() {
                // An adapter exists only after an earlier successful load, so this branch empties
                // the shown rows and resets the no-more flag before the new refresh.
                if (mFavAdapter != null) {
                    favoriteLists.clear();
                    map.clear();
                    mFavAdapter.notifyDataSetChanged();
                    asFileListView.setRefreshing(true);
                    asFileListView.setNoMoreData(false);
                    asFileListView.onRefreshAndLoadComplete();
                }
                asFileListView.setRefreshing(true);
                // loadFavorite is called directly after the spinner is shown, starting from offset
                // 0.
                loadFavorite(AnyContentEnum.REFRESH);
            }
        });
    }

    /**
     * Runs on the main thread, so the list and adapter are touched on the UI thread. Types 1001
     * and 1002 take the same path and any other type is ignored; event.info must be a Favorite or
     * the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CollectionConvertState event) {
        int type = event.type;
        switch (type) {
            case 1001: {
                final Favorite info = (Favorite) event.info;
                updateConvertFavorite(info);
                break;
            }
            case 1002: {
                final Favorite info = (Favorite) event.info;
                updateConvertFavorite(info);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finds the first favorite with the same id, copies title and isConv into it, flags
     * isConvertDesc and stores a cleaned desc. It then refreshes just that row and stops. If
     * nothing matches, nothing changes.
     */
    private void updateConvertFavorite(Favorite mConverInfo) {
        if (favoriteLists != null) {
            Iterator<Favorite> loopIterator = favoriteLists.iterator();
            int index = -1;
            while (loopIterator.hasNext()) {
                // Incremented before next(), so index equals the position of the current item; the
                // third item gives index 2.
                index ++;
                Favorite info = loopIterator.next();
                if (info.id == mConverInfo.id) {
                    info.title = mConverInfo.title;
                    info.isConv = mConverInfo.isConv;
                    info.isConvertDesc = true;

                    String itemSubTitle = mConverInfo.desc;
                    // A null or empty desc is stored as is, without cleaning.
                    if(!TextUtils.isEmpty(itemSubTitle)){
                        itemSubTitle = StringUtil
                                .getStrByClearChar(itemSubTitle);
                    }
                    info.desc = itemSubTitle;
                    if (mFavAdapter != null) {
                        try {
                            // Only the matching row is redrawn; if that throws for any reason, the
                            // whole list is refreshed instead.
                            mFavAdapter.notifyDataSetChangedForIndex(index, asFileListView.getListView());
                        }catch(Exception e) {
                            mFavAdapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * 加载收藏页面
     */
    private void loadFavorite(int action) {
        // The tab whose name equals the all-tags string is sent with a null tag, which
        // getFavoriteList treats as not tag-specific.
        if (ValuesUtil.getString(R.string.tag_all, mContext).equals(
                tabInfo.tagName)) {
            getFavoriteList(currentGroup, null, action);
        } else {
            getFavoriteList(currentGroup, tabInfo.tagName, action);
        }
    }

    private void getFavoriteList(final Group groupInfo, final String tagName,
                                 final int action) {
        // A refresh restarts at offset 0; a load-more continues from the offset left by earlier
        // pages.
        if (action == AnyContentEnum.REFRESH) {
            currentFavIndex = 0;
        }

        // currentGroup must be non-null here, because its id is read before any request is made.
        mFavClient.getFavoriteList(tokenId, userid, groupInfo.id,
                String.valueOf(currentFavIndex), String.valueOf(favCount),
                tagName, new FavoriteClient.OnGetFavoriteListListener() {

                    @Override
                    public void onGetFavoriteListSuccess(
                            ArrayList<Favorite> favoriteInfoList,
                            ArrayList<Favorite> convertList) {
                        // Fires on every successful fetch, before the page is processed, including
                        // empty pages.
                        if (onGetFavoriteListner != null) {
                            onGetFavoriteListner.onSuccess();
                        }
                        // Items still converting are forwarded separately, and only when there is
                        // at least one.
                        if (convertList != null && convertList.size() > 0) {
                            if (onConveringFavoriteLisner != null) {
                                onConveringFavoriteLisner.onConvetring(convertList);
                            }
                        }
                        // On a refresh, an empty page empties the list and shows the no-favorites
                        // text. For a specific tag it also shows a toast and reloads the group's
                        // tab list. On a load-more it only stops further paging.
                        if (favoriteInfoList.isEmpty()) {
                            if (action == AnyContentEnum.REFRESH) {
                                if (favoriteLists != null) {
                                    favoriteLists.clear();
                                }
                                if (mFavAdapter != null)
                                    mFavAdapter.notifyDataSetChanged();
                                if (tagName != null) {
                                    // 点击标签进入详情后，标签被删除后，中止加载更多，refresh current page
                                    CustomToast.makeText(
                                            mContext,
                                            ValuesUtil
                                                    .getString(
                                                            R.string.collection_appshare_no_thistag,
                                                            mContext), 1000);
                                    mMyCollectionActivity.getCollectionFragment().refreshTabsList(String.valueOf(currentGroup.id));
                                }
                                no_fav.setVisibility(View.VISIBLE);
                                asFileListView.setNoMoreData(false);
                            } else {
                                asFileListView.setNoMoreData(true);
                            }
                            asFileListView.onRefreshAndLoadComplete();
                        } else {
                            no_fav.setVisibility(View.INVISIBLE);
                            // The offset moves by the items actually received: at offset 15, a
                            // page of 7 leaves it at 22.
                            currentFavIndex += favoriteInfoList.size();

                            if (favoriteLists == null)
                                favoriteLists = new ArrayList<>();
                            if (action == AnyContentEnum.LOAD_MORE) {
                                favoriteLists.addAll(favoriteInfoList);
                            } else {
                                // Contents are replaced in place rather than with a new list, so
                                // the adapter keeps showing the same object.
                                if (favoriteLists != null)
                                    favoriteLists.clear();
                                favoriteLists.addAll(favoriteInfoList);
                            }

                            // A page shorter than favCount ends paging. A full page of exactly 15
                            // keeps load-more enabled even if it was the last, and the next empty
                            // page then hits the empty branch above.
                            if (favoriteInfoList.size() < favCount) {
                                asFileListView.setNoMoreData(true);
                            } else {
                                asFileListView.setNoMoreData(false);
                            }
                            // The adapter is created lazily on the first non-empty page, using
                            // favoriteLists and map; later pages only notify it.
                            if (mFavAdapter == null) {
                                mFavAdapter = new FavoriteListsAdapter(
                                        mContext, favoriteLists, map,
                                        0, isMyGroup);
                                asFileListView.setAdapter(mFavAdapter);
                            } else {
                                mFavAdapter.notifyDataSetChanged();
                            }
                            asFileListView.onRefreshAndLoadComplete();
                        }
                    }

                    @Override
                    public void onGetFavoriteListFailure(ErrorInfo errorInfo) {
                        // Codes 403077 and 403078 are treated like an empty result: on a refresh
                        // the list is cleared and the no-favorites text shown, and on a load-more
                        // paging stops. Other codes show a toast whose text is looked up by the
                        // resource name NRJ_ERROR_CODE_ plus the code.
                        if (action != AnyContentEnum.LOAD_MORE) {
                            if (errorInfo.errorCode == 403077 || errorInfo.errorCode == 403078) {
                                if (favoriteLists != null) {
                                    favoriteLists.clear();
                                }
                                if (mFavAdapter != null) {
                                    mFavAdapter.notifyDataSetChanged();
                                }
                                no_fav.setVisibility(View.VISIBLE);
                            } else {
                                CustomToast.makeText(mContext, ResourceIdGetUtil
                                                .getStringId(mContext,
                                                        "NRJ_ERROR_CODE_"
                                                                + errorInfo.errorCode),
                                        1000);
                            }

                        } else {
                            if (errorInfo.errorCode == 403077 || errorInfo.errorCode == 403078) {
                                asFileListView.setNoMoreData(true);
                            } else {
                                CustomToast
                                        .makeText(mContext, ResourceIdGetUtil
                                                        .getStringId(mContext,
                                                                "NRJ_ERROR_CODE_"
                                                                        + errorInfo.errorCode),
                                                1000);
                            }

                        }
                        // Always runs, so the spinner or footer stops whichever branch was taken.
                        asFileListView.onRefreshAndLoadComplete();
                    }
                });
    }

    /**
     * Deletes on the server first and only touches the local list on success. position must index
     * favoriteLists.
     */
    public void deleteFavorite(final int favoriteId, final int position,
                               final int group,final OnDeleteFavoriteLisner deleteFavoriteLisner) {

        fileClient.deleteFavorite(userid, tokenId, favoriteId, group,
                new EAFILEClient.IDeleteFavoriteListener() {

                    @Override
                    public void deleteFavoriteSuccess(int deletecount) {
                        // The offset is lowered so the next page starts where the shown rows end,
                        // and is never taken below 0.
                        if (currentFavIndex > 0)
                            --currentFavIndex;
                        try {
                            // A stale position or a null list throws here; the exception is
                            // swallowed, so the server delete still counts as done.
                            favoriteLists.remove(position);
                            if (mFavAdapter != null)
                                mFavAdapter.notifyDataSetChanged();
                            if (favoriteLists != null && favoriteLists.size() <= 0) {
                                no_fav.setVisibility(View.VISIBLE);

                            }
                        } catch (IndexOutOfBoundsException | NullPointerException e) {
                            // ignored
                        }
                        if (deleteFavoriteLisner != null) {
                            // Reports the number of rows left after the removal.
                            deleteFavoriteLisner.deleteFavoriteSuccess(favoriteLists.size());
                        }
                    }

                    @Override
                    public void deleteFavoriteFailure(ErrorInfo errInfo) {
                        // On failure the list is left unchanged and only a toast is shown.
                        CustomToast.makeText(mContext, ResourceIdGetUtil
                                        .getStringId(mContext, "NRJ_ERROR_CODE_"
                                                + errInfo.errorCode),
                                1000);
                    }
                });
    }

    public interface OnDeleteFavoriteLisner {
        void deleteFavoriteSuccess(int size);
    }

    /**
     * Receives only non-empty lists of favorites still being converted.
     */
    public interface OnConveringFavoriteLisner {
        void onConvetring(ArrayList<Favorite> list);
    }
    /**
     * Called on every successful list fetch, before the page is applied.
     */
    public interface OnFavoriteGetLisner {
        void onSuccess();
    }

    /**
     * Tells the adapter when the list is flinging or scrolling, and on stop clears the flag and
     * redraws every row. It needs asFileListView, so it is called from initView after the view is
     * found.
     */
    public void onScrollStateChanged() {
        asFileListView.setOnScrollStateChangedListener(new XSwipeRefreshListView.OnScrollStateChanged() {
            @Override
            public void stopScroll() {
                if (mFavAdapter != null) {
                    mFavAdapter.setScrollState(false);
                    mFavAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fling() {
                if (mFavAdapter != null) {
                    mFavAdapter.setScrollState(true);
                }
            }

            @Override
            public void Scrolling() {
                if (mFavAdapter != null) {
                    mFavAdapter.setScrollState(true);
                }
            }
        });
    }
}
