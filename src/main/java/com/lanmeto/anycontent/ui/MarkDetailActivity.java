/*
 * Shows one mark's text with its comment list and reaction counts. initData reads the tag id and
 * group id (ints turned into strings, "0" when missing), doc name, creators and mark text, then
 * requests the comment list, the funny count and the talk count, and shows the edit view. Each
 * request method issues a client call and then attaches a callback that holds this activity; the
 * checked flags and counts are package fields for those callbacks. Leaving by the back icon or
 * back key returns result 1009 with a "type" extra, which ImageWebviewActivity acts on only for
 * "delete".
 */
package com.lanmeto.anycontent.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.adapter.MarkListAdapter;
import com.lanmeto.anycontent.appwidght.CustomListView;
import com.lanmeto.anycontent.appwidght.mark.MarkEditView;
import com.lanmeto.anycontent.widget.comment.CommentAdapter;
import com.lanmeto.anycontent.widget.comment.TalkAdapter;
import com.lanmeto.anycontent.base.BaseActivity;
import com.lanmeto.anycontent.bean.MarkInfo;
import com.lanmeto.anycontent.util.UserPrefs;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.MarkClient;

import java.util.ArrayList;

/** 划线后显示评论的界面 **/
public class MarkDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List the comment callbacks fill; setupScrollListener installs its scroll listener.
     */
    CustomListView commentList;

    private String userToken;
    private String userId;

    private EAFILEClient eafileClient;
    ArrayList<MarkInfo> markList;
    private MarkClient markClient;
    MarkEditView markEditView;
    private TextView contentText;
    private String markInfo;

    private String tagId;

    private String groupId;

    private String docName;

    String createUser;
    String groupCreateUser;
    /**
     * Reaction states read and changed by the callback classes, not set anywhere else in this
     * file.
     */
    boolean funnyChecked = false;
    boolean boringChecked = false;

    boolean talkChecked = false;

    boolean sharedFlag = false;
    MarkListAdapter markAdapter;

    private boolean loaded = false;

    /**
     * Start at 0 and keep that value until the count callbacks report.
     */
    int funnyCount = 0;
    int boringCount = 0;
    int talkCount = 0;

    /**
     * Built by initImageOptions.
     */
    com.a.a.b.c_2 displayOptions;
    public CommentAdapter commentAdapter;
    public TalkAdapter talkAdapter;

    /**
     * Both flags are passed to the scroll listener created in setupScrollListener.
     */
    protected boolean finishOnBack = true;

    protected boolean showComments = true;

    @Override public View createView() {
        View view = View.inflate(context, R.layout.activity_markdetail, null);
        commentList = (CustomListView) view.findViewById(R.id.lv_comment_listview);
        markEditView = (MarkEditView) view.findViewById(R.id.mark_edit_view);
        contentText = (TextView) view.findViewById(R.id.tv_mark_content);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        return view;
    }

    @Override public void initData() {
        Intent intent = getIntent();
        // A missing extra yields "0", which is then used as the tag id in every request.
        tagId = intent.getIntExtra("tagId", 0) + "";
        docName = intent.getStringExtra("docName");
        createUser = intent.getStringExtra("createUser");
        groupCreateUser = intent.getStringExtra("groupCreateUser");
        groupId = intent.getIntExtra("groupId", 0) + "";
        markInfo = intent.getStringExtra("markinfo");

        markList = new ArrayList<MarkInfo>();

        eafileClient = new EAFILEClient(context);
        userToken = UserPrefs.getToken(context);
        userId = UserPrefs.getUserId(context);
        markClient = new MarkClient(context);

        // The mark text is shown at once, before any network result arrives.
        contentText.setText(markInfo);

        loadMarkContent();
        loadFunnyCount();
        loadTalkCount();
        setupEditView();

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Ends with type "nodelete", so the page keeps the mark.
            case R.id.iv_back:
                finishWithType("nodelete");
                finish();
                break;

            default:
                break;
        }
    }

    /** 加载单个划线的评论列表 **/
    public void loadMarkContent() {
        eafileClient.getMarkContentList(userToken, userId, tagId);
        eafileClient.setGetMarkListContentListener(new DetailContentListCallback(this));
    }

    /**
     * The target class of this intent does not matter, since setResult only returns it as data;
     * ImageWebviewActivity reads "type" under request code 1009.
     */
    public void finishWithType(String typeStr) {
        Intent intent = new Intent(this, ImageWebviewActivity.class);
        intent.putExtra("newName", "kkk");
        intent.putExtra("type", typeStr);
        setResult(1009, intent);
        finish();
    }

    /**
     * The back key returns "nodelete" and is consumed; other keys go to super.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithType("nodelete");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the edit view visible and wires its click listener and its send-text listener to this
     * activity.
     */
    public void setupEditView() {
        markEditView.setVisibility(View.VISIBLE);

        markEditView.setClickListener(new DetailEditClickListener(this));

        markEditView.setSendTextContentListener(new DetailSendTextListener(this));
    }

    final void addFunnyMark() {

        markClient.addFunnyMark(tagId, groupId);
        markClient.setAddFunnyMarkCallBack(new DetailFunnyMarkCallback(this));

    }

    final void addBoringMark() {
        markClient.addBoringMark(tagId, groupId);
        markClient.setAddBoringMarkCallBack(new DetailBoringMarkCallback(this));
    }

    /**
     * Posts the text as a comment on this mark, with tagId, docName and groupId as the remaining
     * arguments.
     */
    public void sendTextComment(String content) {
        eafileClient.saveMarkTextContent(userToken, userId, content, tagId, docName, groupId);
        eafileClient.setSaveMarkContentCallbackListener(new DetailSaveContentCallback(this));

    }

    public void cancelFunnyMark() {
        markClient.cancelFunnyMark(tagId);
        markClient.setCancelFunnyMarkCallBack(new DetailCancelFunnyCallback(this));
    }

    final void cancelBoringMark() {
        markClient.cancelBoringMark(tagId);
        markClient.setCancelBoringMarkCallBack(new DetailCancelBoringCallback(this));
    }

    public void loadFunnyCount() {
        markClient.getFunnygMarkCount(tagId);
        markClient.setGetMarkFunnyCallBack(new DetailFunnyCountCallback(this));
    }

    public void loadBoringCount() {
        markClient.getBoringMarkCount(tagId);
        markClient.setGetMarkBoringCallBack(new DetailBoringCountCallback(this));
    }

    public void loadTalkCount() {
        markClient.getTalkingMarkCount(tagId);
        markClient.setGetMarkTextCountCallBack(new DetailTalkCountCallback(this));
    }

    /**
     * Builds displayOptions from the stub, empty and logo drawables and the other builder
     * settings, then installs the scroll listener on the comment list.
     */
    @SuppressWarnings("deprecation") public void initImageOptions() {
        displayOptions = new com.a.a.b.c_2.a_2().a(R.drawable.ic_stub)
                .b(R.drawable.ic_empty)
                .c(R.drawable.logo_circle)
                .a(true)
                .b(true)
                .a(new com.a.a.b.c.d(35))
                .a();

        setupScrollListener();
    }

    protected void setupScrollListener() {

        // Passes the inherited imageLoader together with finishOnBack and showComments.
        commentList.setOnScrollListener(new com.a.a.b.a.i(imageLoader, finishOnBack, showComments));
    }
}
