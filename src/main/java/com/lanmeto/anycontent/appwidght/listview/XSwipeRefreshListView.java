/*
 * Wraps a ListView in a SwipeRefreshLayout so one widget gives pull-to-refresh and
 * scroll-to-bottom "load more". The pull gesture and an idle scroll that ends on the last row each
 * call the registered OnRefreshAndLoadmoreListener. The shared flags isOnRefreshing and
 * isOnLoadingMore keep the two loads from running together. The caller must end each load with
 * onRefreshAndLoadComplete, which clears the flags and tells the inner LoadmoreListView to set its
 * footer to "loading" or to the no-more-data text. Scroll callbacks also report scroll states and
 * a computed direction to two optional listeners.
 */
package com.lanmeto.anycontent.appwidght.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.common.ValuesUtil;

public class XSwipeRefreshListView extends SwipeRefreshLayout {

    private LoadmoreListView mListView;
    /**
     * Direction codes handed to OnScrollStateChanged1.Scrolling as scroll_type; onScroll picks one
     * by comparing the current top row and its pixel offset with the values saved on the previous
     * call.
     */
    public static int SCROLL_STOP = 1011;
    public static int SCROLL_UP = 1012;
    public static int SCROLL_DOWN = 1013;
    private boolean isOnRefreshing = false; // 表示正在下拉刷新中(下拉刷新)
    private boolean isOnLoadingMore = false; // 表示正在加载更多(上拉加载)
    private boolean isFooterViewEnable = true; // 加载更多功能开关
    private boolean noMoreData = false; // 是否没有更多数据
    private int footerViewBackGround; // footer view背景色
    private String noMoreDataText = ""; //没有数据时显示的文本
    // 保存最新一次的listview的第一项
    public int mLastTopIndex;
    // 保存最新一次的listview的第一项在垂直方向的像素点
    public int mLastTopPixel;

    public XSwipeRefreshListView(Context context) {
        this(context, null);
    }

    /**
     * Reads the styleable attributes, then builds the inner list. If no text attribute is set, or
     * reading throws, noMoreDataText falls back to the string resource. If reading throws,
     * isFooterViewEnable keeps whatever value it already had.
     */
    public XSwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XSwipeRefreshListView);
        try {
            // 属性索引: 0 背景色, 1 是否启用footer view, 2 没有更多数据时的文本
            footerViewBackGround = typedArray.getColor(0, context.getResources().getColor(R.color.transparent));
            isFooterViewEnable = typedArray.getBoolean(1, true);
            noMoreDataText = typedArray.getString(2);
            if (noMoreDataText == null) {
                noMoreDataText = ValuesUtil.getString(R.string.listview_no_more_content, getContext());
            }
        } catch (Exception e) {
            footerViewBackGround = context.getResources().getColor(R.color.transparent);
            noMoreDataText = ValuesUtil.getString(R.string.listview_no_more_content, getContext());
        } finally {
            typedArray.recycle();
        }

        initView(context);
    }

    /**
     * The -1, -1 layout params are MATCH_PARENT in both directions, so the list fills the refresh
     * layout. The footer switch is pushed down only when false, because LoadmoreListView's own
     * flag starts as true.
     */
    private void initView(Context context) {
        mListView = new LoadmoreListView(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mListView.setDividerHeight(0);
        mListView.setFadingEdgeLength(0);
        if (!isFooterViewEnable){
            mListView.setFooterViewEnable(false);
        }
        mListView.setFooterBackGround(this.footerViewBackGround);

        addView(mListView);

        // 设置下拉刷新监听事件
        this.setColorSchemeResources(R.color.main_red);
        this.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during load-more is refused by hiding the spinner again. Otherwise
                // noMoreData is reset so a refreshed list can load more again, and the footer is
                // hidden while the top spinner shows.
                if (!isOnLoadingMore) {
                    isOnRefreshing = true;
                    setNoMoreData(false); //上拉加载更多的时候才有用
                    mListView.showFooterView(false);
                    if (null != mListener) {
                        mListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
            }
        });

        //获取是否滑动到Listview底部
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // Load-more starts only when the footer is enabled, the last visible
                        // position is the last adapter position (the footer row), and no refresh,
                        // load or end-of-data state is active. The footer is shown even without a
                        // listener, but isOnLoadingMore is set only when a listener exists to
                        // clear it later.
                        if (isFooterViewEnable
                                && mListView.getLastVisiblePosition() == (mListView.getCount() - 1)
                                && !isOnRefreshing && !isOnLoadingMore && !noMoreData) {
                            // 显示footer view
                            mListView.showFooterView(true);
                            // 加载更多
                            if (null != mListener) {
                                isOnLoadingMore = true;
                                mListener.onLoadMore();
                            }
                        } else {
                            // stopScroll is reported only when the idle state did not start a
                            // load.
                            if (onScrollStateChanged != null) {
                                onScrollStateChanged.stopScroll();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (onScrollStateChanged != null) {
                            onScrollStateChanged.Scrolling();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时

                        if (onScrollStateChanged != null) {
                            onScrollStateChanged.fling();

                        }
                        break;

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


                // Example: saved index 3 and top -20, now index 3 and top -45. The indexes are
                // equal and -45 < -20, so the result is SCROLL_UP. If the index grew to 4 instead,
                // the result is SCROLL_UP without looking at pixels.
                View topView = view.getChildAt(0);
                int top = 0;
                if (topView != null) {
                    top = topView.getTop();
                }

                int scroll_type = SCROLL_STOP;

                if (firstVisibleItem > mLastTopIndex) {
                    scroll_type = SCROLL_UP;
                } else if (firstVisibleItem < mLastTopIndex) {
                    scroll_type = SCROLL_DOWN;
                } else {
                    // 如果index相同 则表示仍然在当前子项中滚动
                    // 因此可以通过比较子项的top是否到达可视区最顶层的顶点像素位置来判断这一子项是否处于最顶层
                    if (top < mLastTopPixel) {
                        scroll_type = SCROLL_UP;
                    } else if (top > mLastTopPixel) {
                        scroll_type = SCROLL_DOWN;
                    }
                }

                // Saved after every call so the next onScroll compares against this position; the
                // fields are public and can also be read from outside.
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = top;
                if (onScrollStateChanged1 != null) {
                    onScrollStateChanged1.Scrolling(view, firstVisibleItem,
                            visibleItemCount, totalItemCount, scroll_type);
                }
            }
        });
    }

    private AdapterView.OnItemClickListener mItemListener;

    /**
     * 设置Item点击事件监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemListener = listener;
        // The last position is the footer row added in initViews, so clicks there are not passed
        // on. Other positions are shifted by the header count: with one header, a click at
        // position 1 reaches the listener as 0.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                if (mItemListener != null && i != mListView.getCount() - 1) {
                    //减去HeaderView的长度，不然即使去除了HeaderView，点击的位置依然会跟实际有所偏差
                    mItemListener.onItemClick(parent, view, i - mListView.getHeaderViewsCount(), l);
                }
            }
        });
    }

    private AdapterView.OnItemLongClickListener mItemLongClickListener;

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        // Uses the same footer exclusion and header shift as item clicks. It returns true in every
        // case, so the long press is consumed even on the footer.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
                if (mItemLongClickListener != null && i != mListView.getCount() - 1) {
                    //减去HeaderView的长度，不然即使去除了HeaderView，点击的位置依然会跟实际有所偏差
                    mItemLongClickListener.onItemLongClick(parent, view, i - mListView.getHeaderViewsCount(), l);
                }
                return true;
            }
        });
    }

    private OnRefreshAndLoadmoreListener mListener;

    public void setOnRefreshAndLoadListener(OnRefreshAndLoadmoreListener listener) {
        mListener = listener;
    }


    public interface OnRefreshAndLoadmoreListener {
        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    private OnScrollStateChanged onScrollStateChanged;

    /**
     * Mirrors AbsListView's three scroll states: fling for SCROLL_STATE_FLING, Scrolling for touch
     * scrolling, and stopScroll for idle without a load.
     */
    public interface OnScrollStateChanged {
        public void fling();

        public void stopScroll();

        public void Scrolling();
    }

    private OnScrollStateChanged1 onScrollStateChanged1;

    public interface OnScrollStateChanged1 {
        public void Scrolling(AbsListView view, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount, int scroll_type);

    }


    public void setOnScrollStateChangedListener(OnScrollStateChanged ch) {
        onScrollStateChanged = ch;

    }

    public void setOnScrollStateChangedListene1(OnScrollStateChanged1 ch) {
        onScrollStateChanged1 = ch;

    }


    public LoadmoreListView getListView() {
        return mListView;
    }

    /**
     * Keeps the outer flag, which gates load-more, and the inner list's flag, which controls the
     * footer's padding and text, in step.
     */
    public void setFooterViewEnable(boolean isFooterViewEnable) {
        this.isFooterViewEnable = isFooterViewEnable;
        mListView.setFooterViewEnable(isFooterViewEnable);
    }

    public void setFooterBackGround(int footerViewBackGround) {
        this.footerViewBackGround = footerViewBackGround;
        mListView.setFooterBackGround(footerViewBackGround);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {

        mListView.addHeaderView(view);
    }


    public void setSelection(int position) {
        mListView.setSelection(position);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean isVertical) {
        mListView.setVerticalScrollBarEnabled(isVertical);
    }

    /**
     * 设置没有更多数据的状态
     *
     * @param noMoreData true表示没有更多数据， false表示还有更多数据
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * 设置没有更多数据时显示的文本
     *
     * @param text 显示的文本
     */
    public void setNoMoreDataText(String text) {
        // Null or empty text is ignored, so the previous or default text stays.
        if (!TextUtils.isEmpty(text)) {
            noMoreDataText = text;
        }
    }

    /**
     * 获取是否正在加载更多
     *
     * @return true表示正在加载更多，false表示其他任何状态
     */
    public boolean isLoadingMore() {
        return this.isOnLoadingMore;
    }

    /**
     * 加载更多或刷新完成
     */
    public void onRefreshAndLoadComplete() {
        // Three separate checks: a refresh started by the pull gesture, a spinner showing while
        // isOnRefreshing is false (setRefreshing(true) does not call onRefresh), and a load-more.
        // Each clears its own state and updates the footer with the current noMoreData, which the
        // caller should set before this call.
        if (isOnRefreshing) {
            isOnRefreshing = false;
            this.setRefreshing(false);  //调用SwipeRefreshLayout的setRefreshing(false)方法
            mListView.onRefreshAndLoadComplete(noMoreData, noMoreDataText);
        }

        if (this.isRefreshing()) {
            isOnRefreshing = false;
            this.setRefreshing(false);  //调用SwipeRefreshLayout的setRefreshing(false)方法
            mListView.onRefreshAndLoadComplete(noMoreData, noMoreDataText);
        }

        if (isOnLoadingMore) {
            isOnLoadingMore = false;
            mListView.onRefreshAndLoadComplete(noMoreData, noMoreDataText);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public class LoadmoreListView extends ListView {
        private int mFooterViewHeight; // footer view的高度
        private View mFooterView; // footer view
        private ProgressBar pb_footer_progressBar;
        private TextView tv_footer_title;
        private boolean isFooterViewEnable = true; // 加载更多功能开关

        public LoadmoreListView(Context context) {
            super(context);
            initViews(context);
        }

        public LoadmoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public LoadmoreListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initViews(context);
        }

        /**
         * 初始化
         */
        private void initViews(final Context context) {
            // 初始化footer view
            mFooterView = View.inflate(context, R.layout.layout_xswiperefresh_footer, null);
            // The footer is measured once here, before layout, so its height is known for the
            // negative-padding collapse in setFooterViewEnable.
            pb_footer_progressBar = (ProgressBar) mFooterView.findViewById(R.id.pb_footer_progressBar);
            tv_footer_title = (TextView) mFooterView.findViewById(R.id.tv_footer_title);

            //measure
            measureView(mFooterView);
            mFooterViewHeight = mFooterView.getMeasuredHeight();

            // setFooterViewEnable(true) makes the footer visible, so it is hidden again right
            // after; the footer appears only when a load starts or when no more data is reported.
            setFooterViewEnable(this.isFooterViewEnable);
            showFooterView(false);
            // 在ListView底部添加mFooterView
            addFooterView(mFooterView);
        }

        // 设置footer view是否可用
        public void setFooterViewEnable(boolean isFooterViewEnable) {
            this.isFooterViewEnable = isFooterViewEnable;
            if (isFooterViewEnable) {
                // Enabling undoes the collapse only if a negative bottom padding was set earlier;
                // otherwise the layout's own padding is kept.
                if (mFooterView.getPaddingBottom() < 0) {
                    mFooterView.setPadding(0, 0, 0, 0);
                }
                showFooterView(true);
            } else {
                showFooterView(false);
                // A bottom padding of minus the measured height pulls the row up to zero height,
                // since INVISIBLE alone would still leave a blank gap.
                mFooterView.setPadding(0, 0, 0, -mFooterViewHeight);
                mFooterView.invalidate();
            }
        }

        /**
         * 设置footer view是否可见
         *
         * @param isShow true可见，false不可见
         */
        public void showFooterView(boolean isShow) {
            // INVISIBLE keeps the footer's space in the layout, so an enabled footer always
            // reserves one row at the bottom.
            if (isShow) {
                mFooterView.setVisibility(View.VISIBLE);
            } else {
                mFooterView.setVisibility(View.INVISIBLE);
            }
        }

        // 设置footer view的背景色
        public void setFooterBackGround(int color) {
            mFooterView.setBackgroundColor(color);
        }

        /**
         * 加载更多或刷新完成
         *
         * @param noMoreData 是否没有更多数据
         * @param text       没有更多数据时显示的文本
         */
        public void onRefreshAndLoadComplete(boolean noMoreData, String text) {
            // With end of data, the footer stays visible and shows the text without the spinner.
            // Otherwise the spinner and the "loading more" text are restored and the footer is
            // hidden, ready for the next load. When the footer is disabled, nothing changes.
            if (isFooterViewEnable) {
                if (noMoreData) {
                    showFooterView(true);
                    pb_footer_progressBar.setVisibility(GONE);

                    tv_footer_title.setText(text);
                } else {

                    pb_footer_progressBar.setVisibility(VISIBLE);
                    tv_footer_title.setText(ValuesUtil.getString(R.string.listview_loading_more, getContext()));
                    showFooterView(false);
                }
            }
        }

        /**
         * 测量
         */
        private void measureView(View child) {
            // An inflated view with a null parent has no layout params, so MATCH_PARENT width and
            // WRAP_CONTENT height are assumed.
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Width is measured against a zero-size parent spec, because only the height matters
            // here.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
            int lpHeight = p.height;
            int childHeightSpec;
            // A fixed positive layout height is measured exactly. WRAP_CONTENT or MATCH_PARENT,
            // both negative constants, fall to UNSPECIFIED so the view reports its content height.
            if (lpHeight > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
    }
}
