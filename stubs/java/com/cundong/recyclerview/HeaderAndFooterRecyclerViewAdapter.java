/*
 * Stand-in for HeaderAndFooterRecyclerView's com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter:
 * wraps a RecyclerView adapter and shows header views before its items and footer views after,
 * passing the inner adapter's changes on at their shifted positions.
 */
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private RecyclerView mRecyclerView;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = getHeaderViewsCount();
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mInnerAdapter != null) {
            notifyItemRangeRemoved(getHeaderViewsCount(), mInnerAdapter.getItemCount());
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
            notifyItemRangeInserted(getHeaderViewsCount(), mInnerAdapter.getItemCount());
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        mHeaderViews.remove(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        mFooterViews.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return getHeaderViewsCount() > 0 && position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        int lastPosition = getItemCount() - 1;
        return getFooterViewsCount() > 0 && position <= lastPosition
                && position > lastPosition - getFooterViewsCount();
    }

    private int innerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + innerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        int inner = innerCount();
        if (position < headers) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headers + inner) {
            int innerType = mInnerAdapter.getItemViewType(position - headers);
            if (innerType >= TYPE_FOOTER_VIEW && innerType < 0) {
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must > Integer.MIN_VALUE/2");
            }
            // The inner type is returned unchanged, where the library adds Integer.MAX_VALUE / 2
            // to it and takes that off again before calling the inner onCreateViewHolder.
            return innerType;
        }
        return TYPE_FOOTER_VIEW + position - headers - inner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < TYPE_FOOTER_VIEW) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType < 0) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + innerCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /** In a staggered grid, headers and footers (or what the span lookup says) take the full width. */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int position = holder.getLayoutPosition();
            boolean fullSpan = isHeader(position) || isFooter(position);
            RecyclerView.LayoutManager manager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
            if (manager instanceof ExStaggeredGridLayoutManager
                    && ((ExStaggeredGridLayoutManager) manager).getSpanSizeLookup() != null) {
                ExStaggeredGridLayoutManager staggered = (ExStaggeredGridLayoutManager) manager;
                fullSpan = staggered.getSpanSizeLookup().getSpanSize(position) >= staggered.getSpanCount();
            }
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(fullSpan);
        }
    }

    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(detach(itemView));
        }

        private static View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
