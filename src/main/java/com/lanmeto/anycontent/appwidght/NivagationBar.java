/*
 * A title bar built on FrameLayout. The constructor reads styleable attributes into the default
 * fields, then inflates nivagationbar_view into itself, binds the child views and applies those
 * defaults through the chainable setters. Each setter treats 0 or null as "use the stored
 * default". Taps on the left and right containers reach onClick, which calls the
 * ImplOnClickListenr given to setBarOnClickListener if one is set. Attributes must be read before
 * initView, because initData applies them.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;

public class NivagationBar extends FrameLayout {

    @Bind(R.id.rl_parent)
    RelativeLayout rlParent;
    @Bind(R.id.img_left)
    ImageView imgLeft;
    @Bind(R.id.img_Right)
    ImageView imgRight;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.view_bottom_line)
    View viewBottomLine;
    @Bind(R.id.tv_right)
    TextView tvRight;
    private Context mContext;


    /**
     * Title size in sp; the attribute value overrides it in the constructor.
     */
    private int textSize = 16;

    private String title = "";
    /**
     * Right-hand label used when the attribute is absent and whenever setRightText receives null.
     */
    private String rightText = "确定";

    private int leftImgae = R.drawable.back_icon;
    private boolean leftImage_visible = true;
    private int rightImage = R.drawable.btn_more_background;
    private boolean rightImage_visible = true;
    private boolean rightTextView_visible = false;

    private int backgroundColor;
    private int textClolor;
    private int rightTextColor;
    private int bottomlineColor;


    /**
     * May be null; onClick checks before each call.
     */
    public ImplOnClickListenr onClickListenr;

    public interface ImplOnClickListenr{
        abstract void onLeftClick();
        abstract void onRightClick();
    }

    public NivagationBar(Context context) {
        this(context, null);
    }

    public NivagationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NivagationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The numeric indices are positions in the NivagationBar styleable array, so they must
        // follow the order of its declared attributes.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NivagationBar);
        try {
            backgroundColor = mTypedArray.getColor(0,getResources().getColor(R.color.main_red));
            textClolor = mTypedArray.getColor(2,getResources().getColor(R.color.white));
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // getDimension returns pixels, so the value is divided back to sp. With scaledDensity
            // 2 and an 18sp attribute, 36px / 2 gives 18; with no attribute, the default 16 * 2 =
            // 32 gives 16. The int cast truncates any fraction.
            textSize = (int) (mTypedArray.getDimension(1, textSize * scaledDensity) / scaledDensity);
            rightTextColor = mTypedArray.getColor(3,getResources().getColor(R.color.white));

            // hasValue keeps the default label when the attribute is not set.
            rightText = mTypedArray.hasValue(4) ? mTypedArray.getString(4) : rightText;
            title = mTypedArray.getString(5);

            leftImgae = mTypedArray.getResourceId(6, R.drawable.back_icon);
            leftImage_visible = mTypedArray.getBoolean(7, true);
            rightImage = mTypedArray.getResourceId(8, R.drawable.btn_more_background);
            rightImage_visible = mTypedArray.getBoolean(9, true);

            rightTextView_visible = mTypedArray.getBoolean(10, false);
            // With no explicit colour, the bottom line takes the resolved background colour.
            bottomlineColor = mTypedArray.getColor(11,backgroundColor);
        } catch (Exception e) {
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws. Any exception
            // leaves the fields not yet read at their initial values.
            mTypedArray.recycle();
        }

        initView();
    }

    private void initView() {
        mContext = getContext();
        // Passing this as root attaches the layout's children to the bar, so ButterKnife.bind must
        // come after the inflate to find them.
        LayoutInflater.from(mContext).inflate(R.layout.nivagationbar_view, this);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // setBottomLineColor(0) falls back to bottomlineColor. setTextSize hands the sp value to
        // TextView.setTextSize, whose default unit is sp.
        this.setTitle(title).setBackgroundcolor(backgroundColor).setTextColor(textClolor).setRightTextColor(rightTextColor).setTextSize(textSize).setBottomLineColor(0);
        if(leftImage_visible){this.setLeftImage(leftImgae);}else{this.showLeftImage(false);}
        // setRightText(null) shows the stored rightText.
        if(rightTextView_visible){this.showRightTextView(true).setRightText(null);}else{this.showRightTextView(false);}
        if(rightImage_visible){this.setRightImage(rightImage);}else{this.showRightImage(false);}
    }

    public NivagationBar setTitle(String txtTitle) {
        // A null argument redisplays the stored title.
        tvTitle.setText(txtTitle == null ? title : txtTitle);
        return this;
    }

    public NivagationBar setRightText(String rightText1) {
        tvRight.setText(rightText1 == null ? rightText : rightText1);
        return this;
    }

    public NivagationBar setBackgroundcolor(int color) {
        // Because 0 means "use the default", a fully transparent colour (0) cannot be applied
        // through this setter.
        rlParent.setBackgroundColor(color == 0 ? backgroundColor:color);
        return this;
    }
    public NivagationBar setTextColor(int textcolor) {
        tvTitle.setTextColor(textcolor == 0 ? textClolor : textcolor);
        return this;
    }
    public NivagationBar setRightTextColor(int rightTextcolor) {
        tvRight.setTextColor(rightTextcolor == 0 ? rightTextColor : rightTextcolor);
        return this;
    }
    public NivagationBar setTextSize(int textsize) {
        // For example, setTextSize(0) reapplies the stored size of 16 unless the attribute changed
        // it.
        tvTitle.setTextSize(textsize == 0 ? textSize : textsize);
        return this;
    }

    public NivagationBar setLeftImage(int leftimage) {
        imgLeft.setImageResource(leftimage == 0 ? leftImgae : leftimage);
        return this;
    }
    public NivagationBar setRightImage(int rightimage) {
        imgRight.setImageResource(rightimage == 0 ? rightImage : rightimage);
        return this;
    }

    public NivagationBar setBottomLineColor(int color) {
        viewBottomLine.setBackgroundColor(color == 0 ? bottomlineColor : color);
        return this;
    }

    /**
     * Disables both the right container and its text, whereas setRightLayoutEnable changes only
     * the container.
     */
    public void setRightButtonEnable(boolean enable){
        llRight.setEnabled(enable);
        tvRight.setEnabled(enable);
    }
    public NivagationBar showLeftImage(boolean isShow){
        // INVISIBLE keeps the image's space in the layout, while the right-side hide methods use
        // GONE and free it.
        imgLeft.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
    public NivagationBar showRightImage(boolean isShow){
        imgRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }
    public NivagationBar showRightTextView(boolean isShow){
        tvRight.setVisibility(isShow? View.VISIBLE : View.GONE);
        return this;
    }
    public NivagationBar setRightLayoutEnable(boolean isEnable){
        llRight.setEnabled(isEnable);
        return this;
    }
    @OnClick({R.id.ll_left, R.id.ll_right})
    public void onClick(View view) {
        // Only the two container ids dispatch; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.ll_left:
                if (onClickListenr != null) {
                    onClickListenr.onLeftClick();
                }
                break;
            case R.id.ll_right:
                if (onClickListenr != null) {
                    onClickListenr.onRightClick();
                }
                break;
        }
    }
    public void addViewOnRight(View view){
        if(view != null){
            // The view is appended after the right container's existing children.
            llRight.addView(view);
        }
    }

    public View getLeftView(){
        return llLeft;
    }
    public View getRightView(){
        return llRight;
    }
    public View getRightImage(){
        return imgRight;
    }

    /**
     * 设置左右两侧的点击事件
     */
    public void setBarOnClickListener(ImplOnClickListenr onClickListenr){
        this.onClickListenr = onClickListenr;
    }

    /**
     * Returns the stored default, which may differ from the colour currently shown on rlParent.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only updates the stored default and does not call super. The new colour shows when
        // setBackgroundcolor(0) is next called.
        this.backgroundColor = backgroundColor;
    }
}
