/*
 * A search bar view that inflates a configurable layout into itself and connects its edit box,
 * search button and optional back view to two caller-supplied listeners. The three-argument
 * constructor reads styled attributes into fields, and then initView inflates the layout, finds
 * the child views and applies only the outer background. The edit box's background, colour and
 * size attributes are used only when a caller passes 0 to the matching setter. Typing and tapping
 * the button both report trimmed text through IStarSearchListner, and the back view reports
 * through ICancelOnCliclkListner; each callback reads its listener field when it fires, so
 * listeners can be set at any time.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.ClipEditText;
import com.lanmeto.anycontent.util.common.SystemUtil;

public class SearchView extends RelativeLayout {
    /**
     * 构造
     *
     * @param context
     */
    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    //构造
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性（按 R.styleable.SearchView 中的下标读取）
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        // Any exception here is swallowed, so the field that failed and the fields after it keep
        // their initial values, which is 0 for those without an initializer.
        try {
            parentBackground = mTypedArray.getResourceId(18, R.color.main_red);
            background = mTypedArray.getResourceId(19, R.drawable.gray_border);
            textClolor = mTypedArray.getColor(21, getResources().getColor(R.color.white));
            // getDimension returns pixels, converted back to sp here; 14 sp is used only when the attribute is absent.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // For example, a 16sp attribute at scaledDensity 2.0 comes back as 32 px and is
            // divided back to 16, which matches setTextSize, where a plain number is read as sp.
            textSize = Math.round(mTypedArray.getDimension(20, 14 * scaledDensity) / scaledDensity);
            hintText = mTypedArray.getString(22);
            layoutId = mTypedArray.getResourceId(23, R.layout.layout_search_view);
        } catch (Exception e) {
            //getter the default
        } finally {
            mTypedArray.recycle();
        }
        initView();
    }

    private int parentBackground;
    private int background;
    private int textClolor;
    private int textSize = 14;
    private String hintText = "输入搜索内容";
    private int layoutId;
    private View parentView, view_back;
    private ClipEditText etSearchContent;
    private TextView tvSearch;

    /**
     * 初始化view
     */
    public void initView() {

        // Inflating with this view as root attaches the layout's children directly to it and
        // returns this view itself, so each call to initView adds another copy of the layout.
        parentView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        view_back = parentView.findViewById(R.id.view_back);
        etSearchContent = (ClipEditText) parentView.findViewById(R.id.et_search_content);
        // The layout must provide et_search_content and tv_search, because both are used below
        // without a null check; view_back is optional and checked.
        tvSearch = (TextView) parentView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (starSearchListner != null) {
                    starSearchListner.startSearch(String.valueOf(etSearchContent.getText()).trim(), false);
                }
            }
        });

        // Every text change fires a search, flagged true; the button click is flagged false.
        etSearchContent.setmOnTextChangeListner(new ClipEditText.OnTextChangeListner() {

            @Override
            public void isChange(String contentChar) {
                if (starSearchListner != null) {
                    starSearchListner.startSearch(contentChar.trim(),true);
                }
            }
        });
        if (view_back != null) {
            view_back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cancelOnCliclkListner != null) {
                        cancelOnCliclkListner.cancelOnClick();
                    }
                }
            });
        }

        // Applies the attribute background once at start-up; if parentBackground is 0, both
        // branches pass 0 and setBackgroundResource(0) removes the background.
        setParentBackground(parentBackground);

    }

    /**
     * A null title puts hintText into the box as editable text rather than as a hint, so
     * getInputText returns it.
     */
    public SearchView setTitle(String text) {
        if (text == null) {
            etSearchContent.setText(hintText);
        } else {
            etSearchContent.setText(text);
        }
        return this;
    }

    public SearchView setParentBackground(int drawable) {
        if (drawable != 0) {
            setBackgroundResource(drawable);
        } else {
            setBackgroundResource(parentBackground);
        }
        return this;
    }

    /**
     * This styles only the edit box, not the whole view, and 0 falls back to the attribute value,
     * which is applied nowhere else.
     */
    public SearchView setBackground(int drawable) {
        if (drawable != 0) {
            etSearchContent.setBackgroundResource(drawable);
        } else {
            etSearchContent.setBackgroundResource(background);
        }
        return this;
    }

    public SearchView setTextColor(int color) {
        etSearchContent.setTextColor(color == 0 ? textClolor : color);
        return this;
    }

    /**
     * The int is used by the edit box as sp; 0 selects the attribute size, or 14 when the
     * attribute is unset.
     */
    public SearchView setTextSize(int size) {
        etSearchContent.setTextSize(size == 0 ? textSize : size);
        return this;
    }

    /**
     * Returns the raw text without trimming, unlike the text sent to the search listener, and an
     * empty string when the edit box field is null.
     */
    public String getInputText() {//获取搜索的内容
        if (etSearchContent != null) {
            return etSearchContent.getText() + "";
        } else {
            return "";
        }

    }

    public void setInputText(String text) {//设置编辑框的内容
        if (etSearchContent != null && text != null) {
            etSearchContent.setText(text);
        }
    }

    /**
     * Focusability is set before requestFocus because a view that is not focusable refuses focus;
     * the keyboard is then shown for the focused box.
     */
    public void showTheInputMethodManager() {
        if (etSearchContent != null) {
            etSearchContent.setFocusable(true);
            etSearchContent.requestFocus();
            SystemUtil.showTheInputMethodManager(etSearchContent);
        }

    }

    public void hideInputMethodManager() {
        if (etSearchContent != null) {
            SystemUtil.hideInputMethodManager(etSearchContent, getContext());
        }

    }

    /**
     * 封装一个返回键的点击事件
     */
    public interface ICancelOnCliclkListner {
        void cancelOnClick();
    }

    private ICancelOnCliclkListner cancelOnCliclkListner;

    public void setCancelOnCliclkListner(ICancelOnCliclkListner cancelOnCliclkListner) {
        this.cancelOnCliclkListner = cancelOnCliclkListner;
    }

    /**
     * 点击搜索的点击事件
     */
    public interface IStarSearchListner {
        /**
         * 开始搜索
         *
         * @param content         需要搜索的内容
         */
        void startSearch(String content, boolean isKeyboardClick);
    }

    /**
     * Null until set; while it is null, both button taps and text changes are dropped.
     */
    private IStarSearchListner starSearchListner;

    public void setStarSearchListner(IStarSearchListner starSearchListner) {
        this.starSearchListner = starSearchListner;
    }

}
