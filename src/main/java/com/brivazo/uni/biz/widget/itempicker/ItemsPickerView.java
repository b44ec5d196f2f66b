/*
 * A horizontal strip of selected avatars with a placeholder image that shows while the strip is
 * empty. Styled attributes give each item's width, whether it is circular, and per-side spacing.
 * The constructor inflates the layout, reads the attributes and only then builds the adapter,
 * decoration and placeholder, because those all use the attribute values. Every public change to
 * the data goes through the adapter and is followed by isNeedShowEmptyView, which keeps the
 * placeholder's visibility in step with the item count. By default, clicking an item removes it.
 */
package com.brivazo.uni.biz.widget.itempicker;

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

import com.brivazo.uni.biz.R;

import java.util.ArrayList;

/**
 * <declare-styleable name="u_biz_ItemsPickerView">
 * <attr name="u_biz_itempicker_padding" format="dimension" />
 * <attr name="u_biz_itempicker_padding_top" format="dimension" />
 * <attr name="u_biz_itempicker_padding_bottom" format="dimension" />
 * <attr name="u_biz_itempicker_padding_left" format="dimension" />
 * <attr name="u_biz_itempicker_padding_right" format="dimension" />
 * <attr name="u_biz_itempicker_width" format="dimension" />
 * <attr name="u_biz_itempicker_is_circle" format="boolean" />
 * </declare-styleable>
 */
public class ItemsPickerView extends RelativeLayout {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private ItemsPickerAdapter mItemsPickerAdapter;
    private ImageView mEmptyView;                               // 空容错页面
    private OnItemClickListener mOnItemClickListener;           // 移除暂时使用自身的点击事件，暴露单独一个移除事件

    private int mPadding;                                       //复合属性
    private int mPaddingTop;                                    //每个Item在各自（上、下、左、右）方向上的Padding值
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mItemWidth;                                     //每个Item的宽度，宽高一致
    private boolean mIsCircle;                                  //是否为圆形item


    public ItemsPickerView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: the views must exist before initData uses them, and initAttr must run
     * first so that initData sees the sizes.
     */
    public ItemsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_item_picker, this, true);
        mRecyclerView = (RecyclerView)findViewById(R.id.u_biz_ryl_items);
        mEmptyView = (ImageView)findViewById(R.id.u_biz_iv_empty);
        initAttr(context, attrs);
        initData();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.u_biz_ItemsPickerView);
        try {
            // -1 marks a side as unset, so that side falls back to the shared padding. For
            // example, padding 8px with padding_left 2px gives left 2 and top, bottom and right 8.
            // An explicit value of -1px is also treated as unset.
            mPadding =
                    ary.getDimensionPixelSize(R.styleable.u_biz_ItemsPickerView_u_biz_itempicker_padding, 0);
            mPaddingTop = ary.getDimensionPixelSize(
                    R.styleable.u_biz_ItemsPickerView_u_biz_itempicker_padding_top, -1);
            mPaddingBottom = ary.getDimensionPixelSize(
                    R.styleable.u_biz_ItemsPickerView_u_biz_itempicker_padding_bottom, -1);
            mPaddingLeft = ary.getDimensionPixelSize(
                    R.styleable.u_biz_ItemsPickerView_u_biz_itempicker_padding_left, -1);
            mPaddingRight = ary.getDimensionPixelSize(
                    R.styleable.u_biz_ItemsPickerView_u_biz_itempicker_padding_right, -1);

            mPaddingTop = (mPaddingTop == -1) ? mPadding : mPaddingTop;
            mPaddingBottom = (mPaddingBottom == -1) ? mPadding : mPaddingBottom;
            mPaddingLeft = (mPaddingLeft == -1) ? mPadding : mPaddingLeft;
            mPaddingRight = (mPaddingRight == -1) ? mPadding : mPaddingRight;

            // With no width attribute the width is 0, which makes both the items and the
            // placeholder zero by zero.
            mIsCircle = ary.getBoolean(R.styleable.u_biz_ItemsPickerView_u_biz_itempicker_is_circle,
                    false);
            mItemWidth =
                    ary.getDimensionPixelSize(R.styleable.u_biz_ItemsPickerView_u_biz_itempicker_width, 0);
        } finally {
            ary.recycle();
        }
    }

    private void initData() {
        mItemsPickerAdapter = new ItemsPickerAdapter(mItemWidth, mIsCircle);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when items are added or
        // removed.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mItemsPickerAdapter);
        // Every item gets the same four offsets, so the gap between two neighbors is right plus
        // left; with both at 8px that gap is 16px.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            }
        });

        // The placeholder is sized and spaced like one item, so it sits where the first item would
        // appear.
        RelativeLayout.LayoutParams mEmptyLP = new LayoutParams(mItemWidth, mItemWidth);
        mEmptyLP.setMargins(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        mEmptyView.setLayoutParams(mEmptyLP);

        isNeedShowEmptyView();

        //直接在外面调用移除事件接口，同时暴露接口中间过程(集成点击事件时)
        mItemsPickerAdapter.setOnItemClickListener(new ItemsPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String userId) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos, userId);
                }
            }
        });

        // This default listener removes the clicked item. A caller's setOnItemClickListener
        // replaces it, so a caller that still wants removal must call removeItem itself.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String userId) {
                removeItem(pos);
            }
        });
    }

    public void addItem(ItemData itemData) {
        //最后一项
        if (mItemsPickerAdapter != null) {
            // Uses the current count as the position, which appends the item at the end.
            addItem(itemData, mItemsPickerAdapter.getItemCount());
        }
    }

    /**
     * A negative pos is ignored by the adapter, but the scroll and the placeholder check still
     * run. The scroll target is the count after the insert, not pos.
     */
    public void addItem(ItemData dataImpl, int pos) {
        if (mItemsPickerAdapter != null) {
            mItemsPickerAdapter.add(dataImpl, pos);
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
     * Passing null leaves the items unchanged; the placeholder check still runs.
     */
    public void setSelectDatas(ArrayList<ItemData> datas) {
        if (mItemsPickerAdapter != null) {
            mItemsPickerAdapter.setData(datas);
            isNeedShowEmptyView();
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it are not seen by the adapter or
     * the placeholder.
     */
    public ArrayList<ItemData> getSelectDatas() {
        ArrayList<ItemData> list;
        if (mItemsPickerAdapter != null) {
            list = mItemsPickerAdapter.getDatas();
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden placeholder takes no space in the layout.
     */
    private void isNeedShowEmptyView() {
        if (mItemsPickerAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(VISIBLE);
        } else {
            mEmptyView.setVisibility(GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String userId);
    }
}
