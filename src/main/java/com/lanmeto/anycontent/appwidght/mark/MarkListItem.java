/*
 * Displays one mark in a list row inflated from mark_list_item: the user's avatar ring, a
 * user-and-group line, the mark text or icon, a relative time and a delete icon. Checkable is
 * implemented by storing a flag only, so a list's choice mode can query the row without anything
 * being redrawn. Callers fill the row through setUserAndGroupName, setColorText and setMarkTime.
 */
package com.lanmeto.anycontent.appwidght.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.RoundProgressBar;
import com.lanmeto.anycontent.appwidght.VerticalImageSpan;
import com.lanmeto.anycontent.util.DisplayUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.TimeUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

public class MarkListItem extends RelativeLayout implements Checkable {
    private Context mContext;
    private boolean mChecked;

    /**
     * Public so that adapters can reach the avatar and the delete icon directly.
     */
    public RoundProgressBar headImg;
    TextView tv_mark_time;
    TextView tv_user_group;
    TextView tv_markInfo;

    public ImageView deleteImg;

    ImageView iv_markicon;

    public MarkListItem(Context context) {
        this(context, null, 0);
    }

    public MarkListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The other two constructors chain here, passing null attributes and style 0.
     */
    public MarkListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.mark_list_item, this);
        // 头像
        headImg = (RoundProgressBar) findViewById(R.id.mark_user_head);
        // 信息
        tv_markInfo = (TextView) findViewById(R.id.tv_mark_text);
        // 时间
        tv_mark_time = (TextView) findViewById(R.id.tv_mark_time);
        // 删除按钮
        deleteImg = (ImageView) findViewById(R.id.mark_delete);
        tv_user_group = (TextView) findViewById(R.id.tv_user_group);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only records the flag; the row's appearance does not change with it.
        mChecked = checked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setBitmap(Bitmap bm) {

    }


    /**
     * Null or empty names become ""; user "A" with group "B" gives "A  ( B )", user "A" with no
     * group gives "A", and no user with group "B" gives "  ( B )".
     */
    public void setUserAndGroupName(String userName, String groupName) {
        if(TextUtils.isEmpty(groupName))
            groupName = "";
        if(TextUtils.isEmpty(userName))
            userName = "";

        String content;
        if (TextUtils.isEmpty(groupName))
            content = userName;
        else content = userName + "  ( " + groupName + " )";

        tv_user_group.setText(content);
    }

    /**
     * Type 0 shows the given string as is; types 1 and 2 show a string resource whose last
     * character is drawn as an icon; any other type leaves the text unchanged.
     */
    public void setColorText(int type,String string) {
        String content = ValuesUtil.getString(R.string.collection_mark_has_funny, mContext);
        switch (type) {
            case 0:
                content = string;
                tv_markInfo.setText(content);
                break;
            case 1:
                content = ValuesUtil.getString(R.string.collection_mark_has_funny, mContext);
                // For a resource six characters long, the span covers index 5 to 6, which is
                // exactly the last character.
                setColorText(content, content.length()-1, content.length(), R.drawable.funny_mark_orange);
                break;
            case 2:
                content = ValuesUtil.getString(R.string.collection_mark_has_boring, mContext);
                setColorText(content, content.length()-1, content.length(), R.drawable.boring_mark_orange);
                break;
        }
    }


    /**
     * Only fstart and fend are used; they color that range orange on the user-and-group line, and
     * with EXCLUSIVE_INCLUSIVE, text inserted at the range's end joins the span.
     */
    public void setColorText(String string, int fstart, int fend, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_orange));
        builder.setSpan(redSpan, fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_user_group.setText(builder);
    }

    /**
     * The drawable is sized to a 20 dp square using the display scale, and VerticalImageSpan draws
     * it in place of characters start to end of the mark text.
     */
    public void setColorText(String str, int start,int end, int id) {
        Drawable d = getResources().getDrawable(id);
        float scale = SystemUtil.getScale(mContext);
        int px = DisplayUtil.dip2px(20,scale);
        d.setBounds(0, 0, px, px);
        VerticalImageSpan span = new VerticalImageSpan(d);
        SpannableStringBuilder ss = new SpannableStringBuilder(str);
        ss.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_markInfo.setText(ss);
    }


    /**
     * The time difference text from TimeUtil.getTimeDiff is shown exactly as returned.
     */
    public void setMarkTime(long timeStap) {
        String shortTime = TimeUtil.getTimeDiff(timeStap);
        tv_mark_time.setText(shortTime);
    }

}
