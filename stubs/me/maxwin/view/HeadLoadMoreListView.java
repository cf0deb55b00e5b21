// Stand-in for HeadLoadMoreListView (me.maxwin.view, a copied-in XListView variant no registry serves): a ListView that asks its listener for older items when scrolled back to the top.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class HeadLoadMoreListView extends ListView {

    private IXListViewListener listener;
    private boolean loading;
    private boolean noContent;

    public HeadLoadMoreListView(Context context) {
        super(context);
        init();
    }

    public HeadLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0
                        && listener != null && !loading && !noContent) {
                    loading = true;
                    listener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopLoadMore() {
        loading = false;
    }

    /** Nothing older is left to load. */
    public void setNoContentState() {
        noContent = true;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
