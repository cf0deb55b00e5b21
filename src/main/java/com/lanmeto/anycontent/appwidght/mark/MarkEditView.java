/*
 * Builds a mark bar from mark_edit_view with three tappable rows (funny, boring, text) and a
 * hidden text box with a send icon. A tap on a row is reported to IClickListener as a fixed
 * numeric code. The send icon passes the trimmed text to ISendTextContentEnableListener.
 * showTheEditText swaps between the row strip and the text box, raising or dropping the soft
 * keyboard as it goes. Setters let callers recolor each row for its selected state and change its
 * label.
 */
package com.lanmeto.anycontent.appwidght.mark;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

public class MarkEditView extends LinearLayout implements View.OnClickListener {

    /**
     * Used for resources, the empty-text toast and hiding the keyboard.
     */
    private Context mContext;

    /**
     * Row strip whose visibility is always the opposite of the text box's in showTheEditText.
     */
    private LinearLayout ll_content_mark;

    private LinearLayout  ll_funny_mark;
    private LinearLayout  ll_boring_mark;
    private LinearLayout  ll_text_mark;

    private  ImageView img_funny;
    private  ImageView img_boring;
    private  ImageView img_talking;

    private  TextView  tv_funny;
    private  TextView  tv_boring;
    private  TextView  tv_talking;

    private RelativeLayout ll_edit_mark_text;
    private EditText et_edit_mark_text;
    private ImageView img_send;

    /**
     * Both listeners are optional; when one is null, its event is simply ignored.
     */
    private ISendTextContentEnableListener sendTextContentEnableLisener;
    private IClickListener clickListener;
    public  void setSendTextContentListener(ISendTextContentEnableListener listener){
        this.sendTextContentEnableLisener = listener;
    }

    public void  setClickListener(IClickListener listener){
        this.clickListener = listener;
    }

    public MarkEditView(Context context) {
        super(context);
        initView(context);
    }

    public MarkEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        View view =  View.inflate(mContext, R.layout.mark_edit_view, this);
        ll_content_mark = (LinearLayout) view.findViewById(R.id.ll_content_mark);
        ll_funny_mark = (LinearLayout) view.findViewById(R.id.ll_funny_mark);
        img_funny = (ImageView) view.findViewById(R.id.img_funny_mark);
        tv_funny = (TextView) view.findViewById(R.id.tv_funny_mark);

        ll_boring_mark = (LinearLayout) view.findViewById(R.id.ll_boring_mark);
        img_boring = (ImageView) view.findViewById(R.id.img_boring_mark);
        tv_boring = (TextView) view.findViewById(R.id.tv_boring_mark);

        ll_text_mark = (LinearLayout) view.findViewById(R.id.ll_text_mark);
        img_talking = (ImageView) view.findViewById(R.id.img_text_mark);
        tv_talking = (TextView) view.findViewById(R.id.tv_text_mark);

        ll_edit_mark_text = (RelativeLayout) view.findViewById(R.id.rl_edit_mark_text);
        et_edit_mark_text = (EditText) view.findViewById(R.id.et_mark_text);
        img_send = (ImageView) view.findViewById(R.id.img_mark_text_send);

        // The three rows and the send icon share one onClick, which tells them apart by view id.
        ll_funny_mark.setOnClickListener(this);
        ll_boring_mark.setOnClickListener(this);
        ll_text_mark.setOnClickListener(this);

        // Send starts disabled and is then kept in step with the text by the watcher below.
        img_send.setEnabled(false);
        img_send.setOnClickListener(this);

        //实时更新发送按钮显示状态
        et_edit_mark_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character enables send, spaces included; " " enables it, but onClick trims
                // it to empty and shows a toast instead.
                img_send.setEnabled(s.length() > 0 ? true : false);
            }
        });

    }



    @Override
    public void onClick(View v) {
          switch (v.getId()){
              // The funny row reports 100, the boring row 101 and the text row 102; the text row
              // does not open the text box itself, so that is left to the listener.
              case R.id.ll_funny_mark:
                  if(clickListener != null)
                      clickListener.click(100);
                  break;
              case R.id.ll_boring_mark:
                  if(clickListener != null)
                      clickListener.click(101);
                  break;
              case R.id.ll_text_mark:
                   if(clickListener != null)
                       clickListener.click(102);
                  break;
              case  R.id.img_mark_text_send:

                  // Concatenating with "" turns the Editable into a String; "  hi " becomes "hi".
                  String text = ("" + et_edit_mark_text.getText()).trim();
                  // Whitespace-only input shows a toast and returns early, leaving the box
                  // untouched.
                  if(TextUtils.isEmpty(text)){
                      Toast.makeText(mContext, ValuesUtil.getString(R.string.collection_mark_no_enter_content,mContext),Toast.LENGTH_SHORT).show();
                      return;
                   }

                   // The second argument is always an empty string here, and the box is not
                   // cleared; clearing is left to the caller through clearText or
                   // showTheEditText(false).
                   if(null != sendTextContentEnableLisener)
                        sendTextContentEnableLisener.senText(text,"");

                  break;
          }
    }


    /**
     * Selected shows the orange icon with main_red text; unselected shows the gray icon with
     * black_595757 text. The two methods below follow the same pattern.
     */
    public void setFunnyViewState(boolean selected){
        Resources resources = mContext.getResources();
        img_funny.setImageResource(selected ? R.drawable.funny_mark_orange:R.drawable.funny_mark_gray);
        tv_funny.setTextColor(selected ? resources.getColor(R.color.main_red) : resources.getColor(R.color.black_595757));
    }
    public void setBoringViewState(boolean selected){
        Resources resources = mContext.getResources();
        img_boring.setImageResource(selected ? R.drawable.boring_mark_orange:R.drawable.boring_mark_gray);
        tv_boring.setTextColor(selected ? resources.getColor(R.color.main_red) : resources.getColor(R.color.black_595757));
    }

    public void setTalkingViewState(boolean selected){
        Resources resources = mContext.getResources();
        img_talking.setImageResource(selected ? R.drawable.talking_mark_orange:R.drawable.talking_mark_gray);
        tv_talking.setTextColor(selected ? resources.getColor(R.color.main_red) : resources.getColor(R.color.black_595757));
    }

    public void setFunnyText(String content){
         tv_funny.setText(content);
    }

    public void setBoringText(String content){
        tv_boring.setText(content);
    }

    public void setTalkingText(String content){
        tv_talking.setText(content);
    }


    public interface ISendTextContentEnableListener{
        void senText(String text, String uuid);
    }

    public interface IClickListener{
        void click(int type);
    }


    /**
     * Focus is requested first so that the keyboard opens on this field.
     */
    public void showInputManager(){
        et_edit_mark_text.requestFocus();
        SystemUtil.showTheInputMethodManager(et_edit_mark_text);
    }

    public void hideInputManager(){
        SystemUtil.hideInputMethodManager(et_edit_mark_text, mContext);
    }

    // 显示隐藏文本输入框
    public void showTheEditText(boolean ture){
        // True shows the text box in place of the rows and raises the keyboard.
        if(ture){
            ll_edit_mark_text.setVisibility(VISIBLE);
            ll_content_mark.setVisibility(GONE);
            showInputManager();
        }else{
            // The keyboard is dropped and the text cleared before the box is hidden, so the next
            // opening starts empty.
            hideInputManager();
            et_edit_mark_text.setText("");
            ll_edit_mark_text.setVisibility(GONE);
            ll_content_mark.setVisibility(VISIBLE);
        }
    }

    // 清空内容, 但没隐藏控件
    public void clearText(){
        // Setting empty text fires afterTextChanged, which disables the send icon again.
        et_edit_mark_text.setText("");
    }
}
