/*
 * Shows picked items as a horizontal strip. It inflates a layout holding a RecyclerView and an
 * empty-state image, reads padding, item width and a circle flag from styled attributes, and
 * builds an ItemsPickerAdapter from them. Each public edit goes to the adapter and then refreshes
 * the empty image, which is visible only while the list has no items. Taps pass from the adapter's
 * listener to this view's listener, which by default removes the tapped item;
 * setOnItemClickListener replaces that behaviour.
 */
package com.brivazo.uni.widget.itempicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivazo.uni.R;

import java.util.ArrayList;

public class ItemsPickerView extends RelativeLayout {

    private RecyclerView mRecyclerView;
    private ImageView mEmptyView;
    private int mPadding;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;
    private boolean mIsCircle;
    private int mItemWidth;

    private ItemsPickerAdapter mItemsPickerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private OnItemClickListener mOnItemClickListener;

    public ItemsPickerView(Context context) {
        this(context, null);
    }

    public ItemsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_picker, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.ryl_items);
        mEmptyView = (ImageView) findViewById(R.id.iv_empty);
        // initAttr must run before initData, because the adapter, the item decoration and the
        // empty image all read the width, circle and padding fields it fills.
        initAttr(context, attrs);
        initData();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used; each read below then returns
        // its default.
        TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.ItemsPickerView);

        try {
            // -1 marks a side without its own padding, which then falls back to the common padding
            mPadding = ary.getDimensionPixelSize(5, 0);
            mPaddingTop = ary.getDimensionPixelSize(3,
                    -1);
            mPaddingBottom = ary.getDimensionPixelSize(
                    4,
                    -1);
            mPaddingLeft = ary.getDimensionPixelSize(1,
                    -1);
            mPaddingRight = ary.getDimensionPixelSize(2,
                    -1);
            // For example, a common padding of 8 with only top set to 4 gives top 4 and left,
            // right and bottom 8. A side set to exactly -1 pixels also falls back.
            mPaddingTop = mPaddingTop == -1 ? mPadding : mPaddingTop;
            mPaddingBottom = mPaddingBottom == -1 ? mPadding : mPaddingBottom;
            mPaddingLeft = mPaddingLeft == -1 ? mPadding : mPaddingLeft;
            mPaddingRight = mPaddingRight == -1 ? mPadding : mPaddingRight;
            // init others
            mIsCircle = ary.getBoolean(6, false);
            // The width defaults to 0, so without this attribute the avatars and the empty image
            // are laid out with zero size.
            mItemWidth = ary.getDimensionPixelSize(0, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            ary.recycle();
        }
    }

    private void initData() {

        mItemsPickerAdapter = new ItemsPickerAdapter(mItemWidth, mIsCircle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mItemsPickerAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Each item gets the same offsets, so neighbours are separated by the right
                // padding plus the left padding.
                outRect.set(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            }
        });
        RelativeLayout.LayoutParams mEmptyLP = new RelativeLayout.LayoutParams(mItemWidth,
                mItemWidth);
        // Margins match the item offsets, so the empty image sits where a first item would.
        mEmptyLP.setMargins(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        mEmptyView.setLayoutParams(mEmptyLP);
        // Must come after the adapter is created, since the check reads its item count.
        isNeedShowEmptyView();

        mItemsPickerAdapter.setOnItemClickListener(new ItemsPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String userId) {
                // Forwards through the field, so a listener set later takes effect without
                // re-registering with the adapter.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos, userId);
                }
            }
        });

        // The default action removes the tapped item; a caller's listener replaces it entirely
        // rather than adding to it.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String userId) {
                removeItem(pos);
            }
        });
    }

    public void addItem(ItemData itemData) {
        if (mItemsPickerAdapter != null) {
            // Passing the current count as the position appends the item at the end.
            addItem(itemData, mItemsPickerAdapter.getItemCount());
        }
    }

    public void addItem(ItemData itemData, int pos) {
        if (mItemsPickerAdapter != null) {
            mItemsPickerAdapter.add(itemData, pos);
            // Scrolls toward the end after every insert, even when pos is earlier in the list.
            mRecyclerView.smoothScrollToPosition(mItemsPickerAdapter.getItemCount());
            isNeedShowEmptyView();
        }
    }

    public void removeItem(int pos) {
        if (mItemsPickerAdapter != null) {
            mItemsPickerAdapter.remove(pos);
            isNeedShowEmptyView();
        }
    }

    public void removeItem(String userId) {
        if (mItemsPickerAdapter != null) {
            mItemsPickerAdapter.remove(userId);
            isNeedShowEmptyView();
        }
    }

    /**
     * A null list leaves the items unchanged, but the empty image is still refreshed.
     */
    public void setSelectDatas(ArrayList<ItemData> datas) {
        if (mItemsPickerAdapter != null) {
            mItemsPickerAdapter.setData(datas);
            isNeedShowEmptyView();
        }
    }

    public ArrayList<ItemData> getSelectDatas() {
        // Returns the adapter's live list, so changes made to it skip both adapter notifications
        // and the empty-image refresh.
        return mItemsPickerAdapter != null ? mItemsPickerAdapter.getDatas()
                : new ArrayList<ItemData>();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String userId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * No data observer updates the empty image, so every method that changes the adapter's
     * contents calls this afterwards.
     */
    private void isNeedShowEmptyView() {
        if (mItemsPickerAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(VISIBLE);
        } else {
            mEmptyView.setVisibility(GONE);
        }
    }

}
