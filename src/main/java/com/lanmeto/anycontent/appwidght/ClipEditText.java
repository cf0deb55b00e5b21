/*
 * Extends EditText so its left and right compound drawables are scaled to a share of the view's
 * own measured height, and the right one acts as a button. The right icon shows only while the
 * field is enabled, focused and non-empty; the focus listener and text watcher added in initView
 * keep it in step. Releasing a touch over the icon either clears the text or, when
 * rightClickSelfHander is set, passes the current text to onRightImageClickListner. Focus and text
 * changes are also passed to the optional listeners.
 */
package com.lanmeto.anycontent.appwidght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanmeto.anycontent.R;

public class ClipEditText extends EditText {
    /**
     * Icon sizes are percentages of the usable height. The constructors divide by 100, so 65 gives
     * a rate of 0.65.
     */
    private static final int DEFAULT_LEFT_RATE = 65;
    private static final int DEFAULT_RIGHT_RATE = 50;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private float leftRate;
    private float rightRate;
    private int measuredHeight;
    /**
     * When true, a tap on the right icon goes to onRightImageClickListner instead of clearing the
     * text. It is read from the rightClickSelfHander attribute and defaults to false.
     */
    private boolean rightClickSelfHander;
    public OnTextChangeListner mOnTextChangeListner;
    public OnHasFocusListener mOnHasFocusListener;
    public OnRightImageClickListner onRightImageClickListner;

    public void setmOnTextChangeListner(OnTextChangeListner listner) {
        this.mOnTextChangeListner = listner;
    }

    public interface OnTextChangeListner {
        void isChange(String content);
    }

    public interface OnRightImageClickListner{
        void onClick(String keyword);
    }

    public void setOnRightImageClickListner(OnRightImageClickListner rightImageClickListner){
        this.onRightImageClickListner = rightImageClickListner;
    }


    public void setOnHasFocusListener(OnHasFocusListener hasFocusListener) {
        this.mOnHasFocusListener = hasFocusListener;
    }

    public interface OnHasFocusListener{
        void onHasFocus(View v, boolean hasFocus);
    }

    /**
     * Without attributes the default rates 0.65 and 0.5 apply, and a tap on the right icon clears
     * the text.
     */
    public ClipEditText(Context context) {
        super(context);
        this.leftRate = (float) DEFAULT_LEFT_RATE/100;
        this.rightRate = (float) DEFAULT_RIGHT_RATE/100;
        this.rightClickSelfHander = false;
        initView();
    }

    public ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipEditText);
        //获取自定义属性和默认值
        this.leftRate = (float) mTypedArray.getInteger(R.styleable.ClipEditText_clipIconLeft, DEFAULT_LEFT_RATE) / 100;
        this.rightRate = (float) mTypedArray.getInteger(R.styleable.ClipEditText_clipIconRight, DEFAULT_RIGHT_RATE) / 100;
        this.rightClickSelfHander = mTypedArray.getBoolean(R.styleable.ClipEditText_rightClickSelfHander,false);
        initView();
        mTypedArray.recycle();
    }

    public ClipEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipEditText);
        //获取自定义属性和默认值
        this.leftRate = (float) mTypedArray.getInteger(R.styleable.ClipEditText_clipIconLeft, DEFAULT_LEFT_RATE) / 100;
        this.rightRate = (float) mTypedArray.getInteger(R.styleable.ClipEditText_clipIconRight, DEFAULT_RIGHT_RATE) / 100;
        this.rightClickSelfHander = mTypedArray.getBoolean(R.styleable.ClipEditText_rightClickSelfHander,false);
        Log.e("触摸", "大的" + rightClickSelfHander);
        initView();
        mTypedArray.recycle();
    }

    /**
     * Must run after the rates are set, since the bounds are computed from them. The drawables are
     * taken from slots 0 (left) and 2 (right) and kept in fields, so the right one can be put back
     * after it is removed from the view.
     */
    private void initView() {
        measureView(this);
        measuredHeight = this.getMeasuredHeight();
        leftDrawable = this.getCompoundDrawables()[0];
        if (leftDrawable !=null){
            // setCompoundDrawables draws with the bounds already on a drawable, so each icon gets
            // an explicit square. With measuredHeight 120 and a total top padding of 20, the left
            // icon is (120 - 20) * 0.65 = 65 px and the right one is 50 px.
            leftDrawable.setBounds(0, 0, (int) ((measuredHeight - getTotalPaddingTop()) * leftRate),
                    (int) ((measuredHeight - getTotalPaddingTop()) * leftRate));
        }

        rightDrawable = this.getCompoundDrawables()[2];
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, (int) ((measuredHeight - getTotalPaddingTop()) * rightRate),
                    (int) ((measuredHeight - getTotalPaddingTop()) * rightRate));
        }

        setLeftDrawableVisiable(true);
        // The right icon starts hidden. The focus and text listeners below show it once the field
        // is focused and holds text.
        setRightDrawableVisiable(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // A disabled field never shows the right icon, even when it has focus and text.
                if (isEnabled())
                    setRightDrawableVisiable(hasFocus && !TextUtils.isEmpty(getText()));
                else setRightDrawableVisiable(false);

                if (mOnHasFocusListener != null) {
                    mOnHasFocusListener.onHasFocus(v, hasFocus);
                }
            }
        });
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Showing the icon also needs focus, so text set while the field is unfocused
                    // leaves it hidden.
                    setRightDrawableVisiable(isFocused());
                } else {
                    setRightDrawableVisiable(false);
                }

                if (mOnTextChangeListner != null) {
                    mOnTextChangeListner.isChange(s.toString());
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Slot 2 is null whenever the icon is hidden, so the icon area responds only while the
            // icon is shown.
            if (this.getCompoundDrawables()[2] != null) {
                // The hit strip covers the right icon plus its drawable padding. With width 600,
                // paddingRight 20 and totalPaddingRight 90, x must fall between 510 and 580.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    if (rightClickSelfHander){
                        if (onRightImageClickListner != null){
                            onRightImageClickListner.onClick(String.valueOf(getText()));
                        }
                    }
                    else {
                        // Clearing runs afterTextChanged, which hides the icon and reports an
                        // empty string to mOnTextChangeListner.
                        this.setText("");
                    }


                }
            }
            // Every release, on the icon or not, makes the field focusable and requests focus.
            // super.onTouchEvent still runs afterwards, so normal cursor handling goes on.
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        return super.onTouchEvent(event);
    }

    public void setLeftDrawableVisiable(boolean isVisible) {
        // Only the left slot changes; the other three keep the drawables they currently hold.
        setCompoundDrawables(isVisible ? leftDrawable : null, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }
    /**
     * 设置右边的图片是否显示
     */
    public void setRightDrawableVisiable(boolean visible) {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                visible ? rightDrawable : null, getCompoundDrawables()[3]);
    }

    protected void setOpenIconVisible(boolean visible, Drawable OpenIcon) {
        final Drawable icon = visible ? rightDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
    }

    /**
     * 测量控件，以获得其真实高度
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Falls back to a match-parent width and a wrap-content height when no layout params are
        // attached.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec of 0 is UNSPECIFIED mode, so the width is fixed only when lp.width is a
        // positive size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // A positive layout height is measured exactly. Match-parent, wrap-content or a missing
        // height is measured unbounded, so the height comes from the text and padding.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


}
