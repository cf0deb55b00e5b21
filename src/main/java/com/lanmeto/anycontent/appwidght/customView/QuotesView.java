/*
 * A text view that ends its content with a closing-quote image and shortens long text to about two
 * lines. setText estimates how many characters fit from the width of one full-width character and
 * the label's inner width, and trims the text and adds an ellipsis when needed. setImageText then
 * replaces a trailing placeholder character with the image span.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.DisplayUtil;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;

import java.io.UnsupportedEncodingException;

/**
 * 自定义tv_mark的显示
 */
public class QuotesView extends RelativeLayout {

    private TextView tv_mark;

    public QuotesView(Context context) {
        super(context);
        initView();
    }

    public QuotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuotesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.custom_mark_view, this);
        tv_mark = view.findViewById(R.id.tv_mark);
    }

    public void setText(String content) {

        // The width of one full-width character is the unit for estimating how much text fits.
        float textwidth = tv_mark.getPaint().measureText("字");
        //获取tv_mark控件的宽度
        int availableWidth = getAvailableWidth();
        //双引号双字节计算
        try {
            //文本内容超出，显示的文本字数
            int contentlength = 2 * (int) (availableWidth / textwidth);
            // contentlength counts two lines' worth of characters: a width of 300 and a character
            // width of 15 give 20 per line, so 40. Content longer than 38 is cut with
            // StringUtil.subStr(content, 76) and gets an ellipsis. Before layout the width is 0,
            // so contentlength is 0 and the full content is shown.
            if ((contentlength > 2) && content.length() > contentlength - 2) {
                String marktext = StringUtil.subStr(content, (contentlength - 2) * 2);
                setImageText(marktext + "...");
            } else {
                setImageText(content);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setImageText(String tvText) {
        //文本内容
        String headtext = tvText + ".";

        //图片
        Drawable quotes_right = getResources().getDrawable(R.drawable.quotes_right);
        // The image size is given in dp (1, 6 and 8) and converted with this scale through
        // DisplayUtil.dip2px.
        float scale = SystemUtil.getScale(getContext());
        //图片大小
        int left = DisplayUtil.dip2px(1, scale);
        int top = 0;
        int right = DisplayUtil.dip2px(6, scale);
        int bottom = DisplayUtil.dip2px(8, scale);
        quotes_right.setBounds(left, top, bottom, right);
        //设置图片对齐的方式
        TopImageSpan imgSpan = new TopImageSpan(quotes_right);

        // The extra dot appended above is a placeholder, and the span set below draws the image in
        // its place.
        SpannableStringBuilder spannable = new SpannableStringBuilder(headtext);
        //(imgStr.length()-1,imgStr.length()最后一个字符为图片
        spannable.setSpan(imgSpan, headtext.length() - 1, headtext.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_mark.setText(spannable);
    }

    // 获取mark显示区域的宽度
    private int getAvailableWidth() {
        // This is the label's inner width, which is 0 or negative before the label has been laid
        // out.
        return tv_mark.getWidth() - tv_mark.getPaddingLeft() - tv_mark.getPaddingRight();
    }

    public boolean isOverFlowed() {
        Paint paint = tv_mark.getPaint();
        String text = tv_mark.getText().toString();
        float textWidth = paint.measureText(text);

        // True when the shown text, placeholder included, measures wider than two full lines; for
        // example, 650 px of text against 300 px available.
        return (textWidth > getAvailableWidth() * 2);
    }
}
