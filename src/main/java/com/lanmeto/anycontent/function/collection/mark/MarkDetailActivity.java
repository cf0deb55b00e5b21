/*
 * Shows one mark's detail screen: a header with the mark text, a paged list of text comments, and
 * an edit bar holding funny, boring and talk buttons with their counts. The identifiers come from
 * the intent extras or, after recreation, from the saved state, and every request to MarkClient
 * and EAFILEClient is keyed by tagId. initData starts the first list page and the three count
 * requests together. Each add, cancel, send or delete updates a local counter and the net change,
 * then reloads the list from offset zero. Leaving the screen always goes through setResultIntent,
 * which hands the net change and tagId back to the caller.
 */
package com.lanmeto.anycontent.function.collection.mark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.appwidght.mark.MarkEditView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.MarkInfo;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.MarkClient;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.collection.mark.adapter.MarkContentListAdapter;
import com.lanmeto.anycontent.function.collection.preview.ImageWebviewActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MarkDetailActivity extends BaseActivity {

    @Bind(R.id.mark_edit_view)
    MarkEditView markEditView;
    @Bind(R.id.lv_comment_listview)
    XSwipeRefreshListView lvCommentListview;
    // Intent传递的
    private String docName;
    /**
     * Key of the mark being shown; it is passed to every count, list, add and cancel request and
     * returned in the result.
     */
    private String tagId;
    private MarkContentListAdapter mAdapter;
    private ArrayList<MarkInfo> mMarkInfos;
    private EAFILEClient eafileClient;
    private String tokenid;
    private String userid;
    private HttpHandler<String> mGetMarkContentListHandler;
    private boolean isFunny = false;
    private boolean isBoring = false;
    /**
     * Each of these flags turns true once its count request answers, on success or failure; until
     * then clicks on that button do nothing.
     */
    private boolean getFunnyMarkCountComplete = false;
    private boolean getBoringMarkCountComplete = false;
    private int funnyCount = 0;
    private int boringCount = 0;
    private int talkingCount = 0;
    /**
     * Offset of the next page to request; page size is count.
     */
    private int currentBeginIndex = 0;
    private int count = 10;
    private String createUser;
    private String groupCreateUser;
    private String groupId;
    private MarkClient markClient;
    private String markInfo;
    private TextView tv_mark_content;
    /**
     * Net number of marks and comments added minus removed on this screen; it is returned to the
     * caller as markCount and may be negative.
     */
    private int deleteOrAddMarkCount = 0;

    /**
     * The extra keys must match those read in initData and written in onSaveInstanceState,
     * including the lowercase "markinfo".
     */
    public static Intent newIntent(Context packageContext, String tagId, String docName, String createUser, String groupCreateUser, String groupId, String markinfo) {
        Intent intent = new Intent(packageContext, MarkDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("docName", docName);
        bundle.putString("createUser", createUser);
        bundle.putString("groupCreateUser", groupCreateUser);
        bundle.putString("markinfo", markinfo);
        bundle.putString("groupId", groupId);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_markdetail, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Saved state takes priority over the intent extras; if neither exists the fields stay
        // null.
        if (savedInstanceState != null) {
            tagId = savedInstanceState.getString("tagId");
            docName = savedInstanceState.getString("docName");
            createUser = savedInstanceState.getString("createUser");
            groupCreateUser = savedInstanceState.getString("groupCreateUser");
            groupId = savedInstanceState.getString("groupId");
            markInfo = savedInstanceState.getString("markinfo");
        } else if (bundle != null) {
            tagId = bundle.getString("tagId");
            docName = bundle.getString("docName");
            createUser = bundle.getString("createUser");
            groupCreateUser = bundle.getString("groupCreateUser");
            groupId = bundle.getString("groupId");
            markInfo = bundle.getString("markinfo");
        }

        mMarkInfos = new ArrayList<>();
        eafileClient = new EAFILEClient(mContext);
        tokenid = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);
        markClient = new MarkClient(mContext);

        //初始化动态中共有信息
        View headerView = View.inflate(mContext, R.layout.header_favorite_mark, null);
        tv_mark_content = (TextView) headerView.findViewById(R.id.tv_mark_content);
        tv_mark_content.setText(markInfo);
        // The header is added here, before the first successful page creates and sets the adapter.
        lvCommentListview.addHeaderView(headerView);

        lvCommentListview.setOnRefreshAndLoadListener(new XSwipeRefreshListView.OnRefreshAndLoadmoreListener() {
            @Override
            public void onRefresh() {
                // 刷新
                getList(AnyContentEnum.REFRESH);
            }

            @Override
            public void onLoadMore() {
                // 加载更多操作
                getList(AnyContentEnum.LOAD_MORE);
            }
        });

        // Posting delays the first load until the list is attached, so the refresh spinner shows
        // while it runs.
        lvCommentListview.post(new Runnable() {
            @Override
            public void run() {//自动刷新
                lvCommentListview.setRefreshing(true);
                getList(AnyContentEnum.REFRESH);
            }
        });

        // These requests run alongside the first list load; their order of arrival does not matter
        // because each writes its own counter.
        getFunnyMarkCount();
        getBoringMarkCount();
        getTalkingMarkCount();
        setMarkEditView();
    }


    //存储可能销毁的数据，用于销毁重新加载
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("tagId", tagId);
        outState.putString("docName", docName);
        outState.putString("createUser", createUser);
        outState.putString("groupCreateUser", groupCreateUser);
        outState.putString("groupId", groupId);
        outState.putString("markinfo", markInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen finishes through setResultIntent with type "nodelete".
        setResultIntent(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending list request keeps its callback from touching views after the
        // activity is gone.
        if (mGetMarkContentListHandler != null) {
            mGetMarkContentListHandler.cancel();
        }
        super.onDestroy();
    }

    public void setMarkEditView() {
        //各种按钮设置监听
        markEditView.setClickListener(new MarkEditView.IClickListener() {
            @Override
            public void click(int state) {
                switch (state) {
                    // State 100 toggles the funny mark: it cancels the mark if the user already
                    // has it, otherwise it adds it.
                    case 100:
                        //好笑个数获取结束前不能点击
                        if (getFunnyMarkCountComplete && isFunny) {
                            //去取消我的好笑标注
                            cancelMyFunnyMark();
                        } else if (getFunnyMarkCountComplete && !isFunny) {
                            //添加标注
                            addFunnyMark();
                        }
                        break;

                    case 101:
                        //下车党个数获取结束前不能点击
                        if (getBoringMarkCountComplete && isBoring) {
                            cancelMyBoringMark();
                        } else if (getBoringMarkCountComplete && !isBoring) {
                            //添加
                            addBoringMark();
                        }
                        break;

                    // State 102 only opens the text input; sending is handled by the listener
                    // below.
                    case 102:
                        //有话说点击之后让键盘显示
                        markEditView.showTheEditText(true);
                        break;
                }
            }
        });

        //点击发送后文字内容评论后的内容
        markEditView.setSendTextContentListener(new MarkEditView.ISendTextContentEnableListener() {
            @Override
            public void senText(String content, String markClassName) {
                // The class name argument is ignored; only the text is sent.
                sendTextContent(content);
            }
        });
    }

    /**
     * 去获取动态中列表
     *
     * @param type
     */
    public void getList(final int type) {
        // Any earlier list request is cancelled, so only the latest response updates the list, for
        // example when a refresh starts during a load-more.
        if (mGetMarkContentListHandler != null) {
            mGetMarkContentListHandler.cancel();
        }
        if (type == AnyContentEnum.REFRESH) {
            // A refresh restarts paging from offset zero; a load-more continues from the current
            // offset.
            currentBeginIndex = 0;
        }
        mGetMarkContentListHandler = eafileClient.getMarkContentList(tokenid, userid, tagId, currentBeginIndex, count, new EAFILEClient.IFileMarkListCallback() {
            @Override
            public void getMarkContentListSuccess(ArrayList<MarkInfo> markinfo) {
                // The offset moves by the number of items received: starting at 0 with 10 items
                // gives 10, and a following page of 7 gives 17.
                currentBeginIndex = markinfo.size() + currentBeginIndex;

                // The old items are cleared only after a refresh succeeds, so a failed refresh
                // leaves the previous list on screen.
                if (type == AnyContentEnum.REFRESH && mMarkInfos != null && !mMarkInfos.isEmpty()) {
                    mMarkInfos.clear();
                }

                for (MarkInfo info : markinfo) {
                    mMarkInfos.add(info);
                }

                // The adapter is created on the first success and keeps mMarkInfos, so later pages
                // only need notifyDataSetChanged.
                if (mAdapter == null) {
                    mAdapter = new MarkContentListAdapter(mContext, mMarkInfos, createUser, groupCreateUser, groupId);
                    lvCommentListview.setAdapter(mAdapter);

                    mAdapter.setDeleteCallBack(new MarkContentListAdapter.IAllDeleteCallback() {
                        @Override
                        public void deleteMark(boolean isDeleteAll) {
                            // A deleted comment lowers both the net change and the talk count. If
                            // the adapter reports everything deleted, the screen returns to the
                            // caller; otherwise the list reloads.
                            deleteOrAddMarkCount--;
                            talkingCount--;
                            setTalkTextCount(talkingCount);
                            if (isDeleteAll) {
                                setResultIntent(true);
                            } else {
                                refresh();
                            }
                        }
                    });
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // A short page marks the end: 7 items under a page size of 10 stops load-more.
                // With exactly 10 items another load is allowed, and it ends paging if it returns
                // none.
                if (markinfo.size() < count) {
                    //没有更多
                    lvCommentListview.setNoMoreData(true);
                } else {
                    //还有更多
                    lvCommentListview.setNoMoreData(false);
                }

                lvCommentListview.onRefreshAndLoadComplete();
            }

            @Override
            public void getMarkContentListFailure(ErrorInfo errInfo) {
                // For error 403077, a load-more shows the no-more toast and any other request
                // shows the list-failure toast.
                switch (errInfo.errorCode) {
                    case 403077:
                        if (type == AnyContentEnum.LOAD_MORE) {
                            CustomToast.makeText(mContext, getString(R.string.collection_mark_no_more), CustomToast.LENGTH_SHORT);
                        } else {
                            CustomToast.makeText(mContext, getString(R.string.collection_mark_getlist_failure), CustomToast.LENGTH_SHORT);
                        }
                        break;

                    default:
                        // Other errors show the string resource named "NRJ_ERROR_CODE_" followed
                        // by the numeric code.
                        CustomToast.makeText(mContext, getString(ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode)), CustomToast.LENGTH_SHORT);
                        break;
                }
                // The spinner is stopped on failure too, so the list can be refreshed again.
                lvCommentListview.onRefreshAndLoadComplete();
            }
        });
    }

    /**
     * 返回详情预览界面
     */
    public void setResultIntent(boolean type) {
        // Returns markCount, a delete or nodelete type and tagId under result code 88888, then
        // finishes with the back animation.
        Intent intent = new Intent(this, ImageWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("markCount", deleteOrAddMarkCount);
        bundle.putString("type", type ? "delete" : "nodelete");
        bundle.putString("tagId", tagId);
        intent.putExtras(bundle);
        setResult(88888, intent);
        finish();
        backActivityAnimation();
    }


    // 添加好笑标注
    private void addFunnyMark() {

        // On success the button turns selected, the funny count and the net change each go up by
        // one, and the list reloads. On failure a toast is shown and the state is left unchanged.
        markClient.addFunnyMark(tagId, groupId);
        markClient.setAddFunnyMarkCallBack(new MarkClient.IAddFunnyMarkCallBack() {
            @Override
            public void addFunnyMarkSuccess(String content) {
                isFunny = true;
                markEditView.setFunnyViewState(isFunny);
                funnyCount++;
                deleteOrAddMarkCount++;
                setFunnyTextCount(funnyCount);
                refresh();
            }

            @Override
            public void addFunnyMarkFailure(ErrorInfo errorInfo) {
                CustomToast.makeText(mContext, getString(R.string.collection_mark_addmark_failure), 1000);
            }
        });
    }

    private void addBoringMark() {

        // Mirrors addFunnyMark for the boring mark: the button is selected, the count and net
        // change go up by one, and the list reloads.
        markClient.addBoringMark(tagId, groupId);
        markClient.setAddBoringMarkCallBack(new MarkClient.IAddBoringMarkCallBack() {
            @Override
            public void addBoringMarkSuccess(String content) {
                markEditView.setBoringViewState(true);
                isBoring = true;
                boringCount++;
                deleteOrAddMarkCount++;
                setBoringTextCount(boringCount);
                refresh();
            }

            @Override
            public void addBoringMarkFailure(ErrorInfo errorInfo) {
                CustomToast.makeText(mContext, getString(R.string.collection_mark_addmark_failure), 1000);
            }
        });
    }

    /**
     * 点击发送后文字内容评论后的内容
     */
    public void sendTextContent(String content) {
        // A saved comment raises the net change and talk count, closes the input and reloads the
        // list to show it.
        eafileClient.saveMarkTextContent(tokenid, userid, content, tagId, docName, groupId,
                new EAFILEClient.SAVEContentTextCallback() {
                    @Override
                    public void saveMarkContentSuccess(String msg, long id) {
                        deleteOrAddMarkCount++;
                        talkingCount++;
                        showEditText(false);
                        setTalkTextCount(talkingCount);
                        refresh();
                    }

                    @Override
                    public void saveMarkContentFailure(ErrorInfo errInfo) {
                        // On failure the keyboard is hidden and the typed text discarded before
                        // the error toast.
                        markEditView.hideInputManager();
                        markEditView.clearText();
                        CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                    }
                });

    }

    /**
     * 点击图标后取消我的好笑标注
     */
    public void cancelMyFunnyMark() {
        // On success the button is deselected and both counters go down by one. allcount at zero
        // means no marks remain, so the screen returns with type "delete" instead of refreshing.
        markClient.cancelFunnyMark(tagId);
        markClient.setCancelFunnyMarkCallBack(new MarkClient.ICancelFunnyMarkCallBack() {
            @Override
            public void cancelFunnyMarkSuccess(int allcount) {
                markEditView.setFunnyViewState(false);
                isFunny = false;
                funnyCount--;
                deleteOrAddMarkCount--;
                setFunnyTextCount(funnyCount);
                if (allcount > 0) {
                    refresh();
                } else {
                    //所有标注都已删除，需要返回预览界面
                    setResultIntent(true);
                }
            }

            @Override
            public void cancelFunnyMarkFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * 点击图标后取消我的下车党标注
     */
    private void cancelMyBoringMark() {

        // Mirrors cancelMyFunnyMark for the boring mark, including the return with type "delete"
        // when allcount is zero.
        markClient.cancelBoringMark(tagId);
        markClient.setCancelBoringMarkCallBack(new MarkClient.ICancelBoringMarkCallBack() {
            @Override
            public void cancelBoringMarkSuccess(int allcount) {
                markEditView.setBoringViewState(false);
                isBoring = false;
                boringCount--;
                deleteOrAddMarkCount--;
                setBoringTextCount(boringCount);
                if (allcount > 0) {
                    refresh();
                } else {
                    //所有标注都已删除，需要返回预览界面
                    setResultIntent(true);
                }
            }

            @Override
            public void cancelBoringMarkFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * 获取文档好笑的个数
     */
    public void getFunnyMarkCount() {
        markClient.getFunnygMarkCount(tagId);
        markClient.setGetMarkFunnyCallBack(new MarkClient.IGetMarkFunnyCountCallBack() {
            @Override
            public void getMarkFunnyCountSuccess(int nub, int inthelist) {

                // The server count replaces the local value; later adds and cancels adjust it by
                // one.
                funnyCount = nub;

                // inthelist equal to 1 selects the button; any other value leaves it unselected.
                isFunny = (inthelist == 1) ? true : false;
                markEditView.setFunnyViewState(isFunny);
                setFunnyTextCount(funnyCount);

                getFunnyMarkCountComplete = true;
            }

            @Override
            public void getMarkFunnyCountFailure(ErrorInfo errorInfo) {

                // On failure the count and the flag keep their defaults of 0 and false, but clicks
                // are enabled so the user can still add a mark.
                getFunnyMarkCountComplete = true;
            }
        });
    }


    /**
     * 获取下车党的个数
     */
    public void getBoringMarkCount() {
        markClient.getBoringMarkCount(tagId);
        markClient.setGetMarkBoringCallBack(new MarkClient.IGetMarkBoringCountCallBack() {
            @Override
            public void getMarkBoringCountSuccess(int nub, int inthelist) {
                boringCount = nub;

                isBoring = (inthelist == 1) ? true : false;
                markEditView.setBoringViewState(isBoring);
                setBoringTextCount(boringCount);
                getBoringMarkCountComplete = true;
            }

            @Override
            public void getMarkBoringCountFailure(ErrorInfo errorInfo) {

                // As with the funny count, failure still enables the button with the default count
                // and flag.
                getBoringMarkCountComplete = true;
            }
        });
    }


    /**
     * 获取文件说说动态中说说的个数
     */
    public void getTalkingMarkCount() {
        markClient.getTalkingMarkCount(tagId);
        markClient.setGetMarkTextCountCallBack(new MarkClient.IGetMarkTextCountCallBack() {
            @Override
            public void getMarkTextCountSuccess(int nub) {
                // Only the label changes here; the talk button needs no completion flag because
                // clicking it only opens the input.
                talkingCount = nub;
                setTalkTextCount(talkingCount);
            }

            @Override
            public void getMarkTextCountFailure(ErrorInfo errorInfo) {

            }
        });
    }

    private void setFunnyTextCount(int funnyCount) {
        // A positive count is appended to the label, for example 3 gives the funny label followed
        // by "3"; zero or a negative count shows the label alone.
        String texcontent = (funnyCount > 0) ? getString(R.string.collection_mark_funny) + funnyCount : getString(R.string.collection_mark_funny);
        markEditView.setFunnyText(texcontent);
    }

    private void setBoringTextCount(int boringCount) {
        String texcontent = (boringCount > 0) ? getString(R.string.collection_mark_xiachedang) + boringCount : getString(R.string.collection_mark_xiachedang);
        markEditView.setBoringText(texcontent);
    }

    private void setTalkTextCount(int talkingCount) {
        String texcontent = (talkingCount > 0) ? getString(R.string.collection_mark_hastalking) + talkingCount : getString(R.string.collection_mark_hastalking);
        markEditView.setTalkingText(texcontent);
    }

    /**
     * Shows the spinner and reloads from offset zero; every add, cancel, send and partial delete
     * calls this.
     */
    private void refresh() {
        lvCommentListview.setRefreshing(true);
        getList(AnyContentEnum.REFRESH);
    }

    /**
     * 显示键盘
     */
    public void showEditText(boolean isshow) {
        // Passing false closes the text input after a comment is sent.
        markEditView.showTheEditText(isshow);
    }

}
