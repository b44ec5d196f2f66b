package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class UniRecyclerView extends RecyclerView {

    public UniRecyclerView(Context context) {
        super(context);
    }

    public UniRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    HeadAdapter headAdapter;

    /**
     * Wraps the current adapter once; later calls reuse headAdapter. Without a content adapter
     * the list shows only its headers and footers.
     */
    public void addHeadView(View view) {
        final Adapter adapter = getAdapter();
        if (adapter == null || (null == headAdapter && !(adapter instanceof HeadAdapter) ) ) {
            headAdapter = new HeadAdapter(adapter);
            setAdapter(headAdapter);
        }

        if (null != headAdapter) {
            headAdapter.addHeadView(view);
        }
    }

    public void addFootView(View view) {
        final Adapter adapter = getAdapter();
        if (adapter == null || (null == headAdapter && !(adapter instanceof HeadAdapter) ) ) {
            headAdapter = new HeadAdapter(adapter);
            setAdapter(headAdapter);
        }

        if (null != headAdapter) {
            headAdapter.addFootView(view);
        }
    }

    /**
     * Every header position is its own view type, every content row takes the content adapter's own
     * (non-negative) view type shifted past the headers, and every footer has one type of its own
     * wherever the rows push it, so each header or footer keeps its single stored holder.
     */
    class HeadAdapter extends Adapter {
        Adapter mBaseAdapter;
        int NORMAL_TYPE = 0;

        int HEAD_TYPE = 1;

        int FOOT_TYPE = 2;

        ArrayList<ViewHolder> headViews = new ArrayList<>();
        ArrayList<ViewHolder> footViews = new ArrayList<>();
        public HeadAdapter(Adapter baseAdapter) {
            super();
            mBaseAdapter = baseAdapter;
            if (baseAdapter != null) {
                // Passes the content adapter's changes on, shifted past the headers.
                baseAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(positionStart + headViews.size(), itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(positionStart + headViews.size(), itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart + headViews.size(), itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        notifyItemMoved(fromPosition + headViews.size(), toPosition + headViews.size());
                    }
                });
            }
        }

        public void addHeadView(View headView) {
            WrapperViewHolder wapper = new WrapperViewHolder(headView);
            headViews.add(wapper);
        }

        public void addFootView(View view) {
            WrapperViewHolder wapper = new WrapperViewHolder(view);
            footViews.add(wapper);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type is the position for a header, the content type plus the header count for a
            // content row, or negative for a footer, see getItemViewType
            int type = NORMAL_TYPE;

            if (viewType < headViews.size()) {
                type = HEAD_TYPE;
            }

            if (viewType < 0) {
                type = FOOT_TYPE;
            }

            // Header and footer holders are returned as stored; the base adapter gets its own
            // viewType back.
            return type == HEAD_TYPE ? headViews.get(viewType) :
                    (type == FOOT_TYPE ? footViews.get(viewType - Integer.MIN_VALUE) :
                            mBaseAdapter.onCreateViewHolder(parent, viewType - headViews.size()));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = NORMAL_TYPE;
            if (position < headViews.size()) {
                type = HEAD_TYPE;
            }

            if (position >= getItemCount() - footViews.size()) {
                type = FOOT_TYPE;
            }

            // Header and footer views are built by the caller, so there is nothing to bind.
            if (type == HEAD_TYPE || type == FOOT_TYPE) { return; }

            mBaseAdapter.onBindViewHolder(holder, position - headViews.size());
        }

        @Override
        public int getItemCount() {
            return (mBaseAdapter != null ? mBaseAdapter.getItemCount() : 0) + headViews.size() + footViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Footers occupy the last footViews.size() positions of the full count.
            int footIndex = position - (getItemCount() - footViews.size());
            return footIndex >= 0 ? Integer.MIN_VALUE + footIndex : position < headViews.size() ? position
                    : headViews.size() + mBaseAdapter.getItemViewType(position - headViews.size());
        }

        class WrapperViewHolder extends ViewHolder {

            public WrapperViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
