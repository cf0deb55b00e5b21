/*
 * List with pull-to-refresh and load-more that share a set of flags. The refresh listener and the
 * idle-scroll listener each start their work only when the other is not running, and
 * onRefreshAndLoadComplete clears both. updateFooter works out from loadingMoreEnabled,
 * isOnLoadingMore and noMoreData whether FooterAdapter shows its extra row. FooterAdapter wraps
 * the caller's adapter, forwards its change events and binds the footer from the current flags.
 */
package com.lanmeto.anycontent.appwidght.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

/**
 * Vertical RecyclerView with pull-to-refresh (this SwipeRefreshLayout) and load-more: when the
 * list comes to rest on its last row, onLoadMore is called and a footer row shows the loading
 * state until onRefreshAndLoadComplete(); with setNoMoreData(true) the footer says so instead
 * and no more loads start. Works like XSwipeRefreshListView does for a ListView.
 */
public class SwipeRefreshRecycleView extends SwipeRefreshLayout {

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private FooterAdapter mFooterAdapter;
    /**
     * Set only by this class's refresh listener, so it tracks a refresh started by a pull, while
     * isRefreshing() also reflects setRefreshing calls.
     */
    private boolean isOnRefreshing = false;
    private boolean isOnLoadingMore = false;
    /**
     * Off by default: no load-more starts and no footer shows until setLoadingMoreEnabled(true).
     */
    private boolean loadingMoreEnabled = false;
    private boolean noMoreData = false;
    private OnRefreshAndLoadmoreListener mListener;

    public interface OnRefreshAndLoadmoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRefreshRecycleView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setColorSchemeResources(R.color.main_red);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while a load-more runs, so the two never overlap.
                if (isOnLoadingMore) {
                    // Hides the spinner the pull just showed, since no refresh will run.
                    setRefreshing(false);
                    return;
                }
                isOnRefreshing = true;
                // A pull resets the end-of-data state, so the no-more footer goes away and
                // load-more can run again.
                setNoMoreData(false);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling comes to rest, not on every scroll step, so a fling
                // does not fire loads while it moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadingMoreEnabled && mFooterAdapter != null
                        && !isOnRefreshing && !isRefreshing() && !isOnLoadingMore && !noMoreData
                        && mLayoutManager.findLastVisibleItemPosition() == mFooterAdapter.getItemCount() - 1
                        && mListener != null) {
                    // Set before updateFooter so the new footer binds in its loading state; it
                    // also blocks further loads and refreshes until completion.
                    isOnLoadingMore = true;
                    updateFooter();
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call wraps the given adapter afresh; until one is set, the scroll listener never
        // starts a load-more.
        mFooterAdapter = new FooterAdapter(adapter);
        mRecyclerView.setAdapter(mFooterAdapter);
    }

    public void setOnRefreshAndLoadListener(OnRefreshAndLoadmoreListener listener) {
        mListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        updateFooter();
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // The footer turns into the no-more row here when load-more is enabled.
        updateFooter();
    }

    public boolean isLoadingMore() {
        return isOnLoadingMore;
    }

    /**
     * Rows put before the adapter's items; this list has none, so adapter positions are the
     * item positions.
     */
    public int getHeaderViewsCount() {
        return 0;
    }

    /**
     * Ends a refresh or a load-more, whichever is running.
     */
    public void onRefreshAndLoadComplete() {
        isOnRefreshing = false;
        setRefreshing(false);
        isOnLoadingMore = false;
        // After this the footer stays only if noMoreData is set, and it then shows the no-more
        // text.
        updateFooter();
    }

    private void updateFooter() {
        if (mFooterAdapter != null) {
            // Enabled, not loading and noMoreData true gives a no-more footer; with enabled false
            // there is never a footer.
            mFooterAdapter.setFooterShown(loadingMoreEnabled && (isOnLoadingMore || noMoreData));
        }
    }

    /**
     * The caller's adapter plus one footer row after its items while the footer is shown.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The inner adapter must not use this view type, or its rows would be built as footers.
         */
        private static final int TYPE_FOOTER = Integer.MAX_VALUE;
        private final RecyclerView.Adapter mInner;
        private boolean mFooterShown;

        FooterAdapter(RecyclerView.Adapter inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Positions pass through unchanged because the footer always sits after the
                    // inner items.
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full data change.
                    notifyDataSetChanged();
                }
            });
        }

        void setFooterShown(boolean shown) {
            if (shown != mFooterShown) {
                mFooterShown = shown;
                if (shown) {
                    // The footer's position is always the inner item count, right after the last
                    // item.
                    notifyItemInserted(mInner.getItemCount());
                } else {
                    notifyItemRemoved(mInner.getItemCount());
                }
            } else if (shown) {
                // A footer that is already shown is rebound, so it picks up a switch between
                // loading and no-more text.
                notifyItemChanged(mInner.getItemCount());
            }
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + (mFooterShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < mInner.getItemCount() ? mInner.getItemViewType(position) : TYPE_FOOTER;
        }

        @SuppressWarnings("unchecked")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                View footer = View.inflate(parent.getContext(), R.layout.layout_xswiperefresh_footer, null);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
                return;
            }
            // The footer reads isOnLoadingMore at bind time: spinner and loading text while
            // loading, otherwise no spinner and the no-more text.
            holder.itemView.findViewById(R.id.pb_footer_progressBar).setVisibility(isOnLoadingMore ? View.VISIBLE : View.GONE);
            TextView title = (TextView) holder.itemView.findViewById(R.id.tv_footer_title);
            title.setText(isOnLoadingMore ? R.string.listview_loading_more : R.string.listview_no_more_content);
        }
    }
}
