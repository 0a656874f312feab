package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that asks its Pager for the next page when the user scrolls to the last item.
 * While a page loads (setRefreshing(true), set here when loadNextPage is called and cleared by the
 * caller when the reply arrives) the progress view from setProgressView is shown as a footer.
 * Reaching the end while the pager has nothing more to load calls hasNoNextPage once per arrival.
 * Needs a LinearLayoutManager (or a subclass).
 */
public class EndlessRecyclerView extends RecyclerView {

    public interface Pager {
        /** True when another page may be requested now. */
        boolean shouldLoad();

        /** Request the next page; call setRefreshing(false) when it has arrived or failed. */
        void loadNextPage();

        /** The user reached the end and there is nothing more to load. */
        void hasNoNextPage();
    }

    private Pager mPager;
    private int mProgressViewRes;
    private boolean mRefreshing;
    private boolean mEndReported;
    private FooterAdapter mFooterAdapter;

    public EndlessRecyclerView(Context context) {
        this(context, null);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkEnd(dy);
            }
        });
    }

    public void setPager(Pager pager) {
        mPager = pager;
    }

    /**
     * Layout shown as the last row while a page is loading.
     */
    public void setProgressView(int layoutRes) {
        mProgressViewRes = layoutRes;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    /**
     * Shows (true) or hides (false) the progress footer.
     */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (mFooterAdapter == null || mProgressViewRes == 0) {
            return;
        }
        int footerPosition = mFooterAdapter.mInner.getItemCount();
        if (refreshing) {
            mFooterAdapter.notifyItemInserted(footerPosition);
        } else {
            mFooterAdapter.notifyItemRemoved(footerPosition);
        }
    }

    private void checkEnd(int dy) {
        if (mPager == null || mFooterAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = mFooterAdapter.mInner.getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (count == 0 || last < count - 1) {
            mEndReported = false;
            return;
        }
        // Only a scroll towards the end (or the first layout) counts as reaching it.
        if (dy < 0 || mRefreshing) {
            return;
        }
        if (mPager.shouldLoad()) {
            // Adapter changes are not allowed inside a scroll callback, so start the load after it.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mRefreshing && mPager.shouldLoad()) {
                        setRefreshing(true);
                        mPager.loadNextPage();
                    }
                }
            });
        } else if (!mEndReported && dy > 0) {
            // Only a user scroll reports it, not the layout of a list that fits the screen.
            mEndReported = true;
            mPager.hasNoNextPage();
        }
    }

    /**
     * Wraps the caller's adapter and adds the progress row after its items while refreshing.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        /** A view type the wrapped adapter is unlikely to use. */
        private static final int TYPE_PROGRESS = Integer.MIN_VALUE + 17;

        final Adapter<ViewHolder> mInner;

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter adapter) {
            mInner = adapter;
            mInner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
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
                    notifyDataSetChanged();
                }
            });
        }

        private boolean showsFooter() {
            return mRefreshing && mProgressViewRes != 0;
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + (showsFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= mInner.getItemCount()) {
                return TYPE_PROGRESS;
            }
            return mInner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_PROGRESS) {
                View view = LayoutInflater.from(parent.getContext()).inflate(mProgressViewRes, parent, false);
                return new ViewHolder(view) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }
    }
}
