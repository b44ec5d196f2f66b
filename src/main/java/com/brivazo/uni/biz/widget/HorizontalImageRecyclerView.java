/*
 * Shows a horizontal strip of images and videos, built on a RecyclerView with a private adapter
 * and a private item decoration. setImageDatas passes a list to InnerAdapter, which binds each
 * CommonImageData to an image view, shows a play button for type 2 items and forwards taps to the
 * IImageClickListener. InnerItemDecoration leaves a gap to the right of each item and fills the
 * item's area plus that gap with one colour. When there is only one item, it is stretched to
 * screen width and its height comes from its aspect ratio or from mFixHeight. The two
 * getFirstVisible methods save the scroll position, and restoreScrollState restores it.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.commondata.CommonImageData;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * 功能说明: 用recyclerview实现一个横向的滚动条
 ********************************************/
public class HorizontalImageRecyclerView extends RecyclerView {

    /**
     * Read by getItemOffsets for the gap and by onDraw for the filled area.
     */
    private int mItemDecorationWidth = ScreenTools.instance().dip2px(4); // recyclerview使用的分隔尺寸
    /**
     * Height in px for a single item whose data has no usable size, read only in onBindViewHolder.
     * The constructor sets it to 150dp rounded to the nearest pixel: density 2.0 gives 300.5,
     * which becomes 300.
     */
    private int mFixHeight;

    private Paint mItemDecorationPaint;

    private LinearLayoutManager mLayoutManager;

    private IImageClickListener mItemClickListener;

    /**
     * When set, a single item's height is capped at 250dp, but only if its image view already has
     * layout params.
     */
    private boolean isEnableJudgeType = false;// 是否运行判断类型

    public HorizontalImageRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // LinearLayoutManager(context) is vertical by default, so the orientation has to be set
        // explicitly.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(mLayoutManager);

        mItemDecorationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemDecorationPaint
                .setColor(Color.WHITE);

        // This is the only decoration, and it supplies both the gaps and the background fill.
        addItemDecoration(new InnerItemDecoration());
        // set item height
        mFixHeight = (int)(context.getResources().getDisplayMetrics().density
                * 150 + 0.5f);

        // The adapter exists from construction onward, so setImageDatas can be called at any time
        // afterward.
        mInnerAdapter = new InnerAdapter(context);
        setAdapter(mInnerAdapter);
    }

    public void setEnableJudgeType(boolean isEnableJudgeType) {
        this.isEnableJudgeType = isEnableJudgeType;
    }

    /**
     * 设置分隔线颜色
     *
     * @param color
     */
    public void setItemDecorationColor(int color) {
        mItemDecorationPaint.setColor(color);
    }

    /**
     * 设置分隔条的尺寸，单位是px
     *
     * @param width
     */
    public void setItemDecorationWidth(int width) {
        // Negative widths are clamped to 0, which removes the gap between items.
        mItemDecorationWidth = width > 0 ? width : 0;
    }

    /**
     * 设置image点击事件
     *
     * @param listener
     */
    public void setItemClickListener(IImageClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * get the fixed height
     *
     * @return
     */
    public int getImageHeight() {
        return mFixHeight;
    }

    /**
     * set the fixed height
     *
     * @param height
     */
    public void setImageHeight(int height) {
        // Negative heights are clamped to 0. The value is used for items bound after this call.
        mFixHeight = height > 0 ? height : 0;
    }

    /**
     * image的点击事件
     */
    public interface IImageClickListener {

        /**
         * 点击item
         *
         * @param view
         * @param data
         */
        public void onImageClick(View view, CommonImageData data);

        /**
         * 点击播放按钮
         *
         * @param view
         * @param data
         * @param position
         */
        public void onPlayClick(View view, CommonImageData data, int position);
    }

    /**
     * @param datas
     * @brief 调用该函数更新数据到panel中
     */
    public void setImageDatas(List<? extends CommonImageData> datas) {
        // Replaces the whole content. A null or empty list clears the strip.
        mInnerAdapter.setImageDatas(datas);
    }

    private InnerAdapter mInnerAdapter;

    /**
     * @return 获取当前可见的第一个子View的position
     */
    public int getFirstVisibleChildPosition() {
        // Child 0 of the layout manager is the leftmost attached child. The method returns 0 when
        // no child is attached, which also covers an empty list.
        int position = 0;
        if (mLayoutManager.getChildCount() > 0) {
            View view = mLayoutManager.getChildAt(0);
            position = mLayoutManager.getPosition(view);
        }
        return position;
    }

    /**
     * @return 获取当前可见的第一个子View的偏移量
     */
    public int getFirstVisibleChildOffset() {
        int offset = 0;
        if (mLayoutManager.getChildCount() > 0) {
            View view = mLayoutManager.getChildAt(0);
            // This becomes negative once the first child is partly scrolled off the left edge.
            // Used together with the position, it lets restoreScrollState put the same pixel back
            // at the start.
            offset = view.getLeft(); // 由于是横向滚动,因此计算的结果应该是left而不是top
        }
        return offset;
    }

    /**
     * @param locations
     * @brief 恢复scroll的state
     */
    public void restoreScrollState(int[] locations) {
        // Expects {position, offset} as returned by getFirstVisibleChildPosition and
        // getFirstVisibleChildOffset. A null or shorter array is ignored.
        if (locations != null && locations.length >= 2) {
            mLayoutManager.scrollToPositionWithOffset(locations[0],
                    locations[1]); // 恢复第一个可以显示的元素以及距离起始地址的offset信息
        }
    }

    /*******************
     * private class *
     ******************/

    /**
     * 用来在单个item之间画分割线的recyclerview item decoration
     */
    private class InnerItemDecoration extends ItemDecoration {

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // This is RecyclerView.LayoutParams, because the nested name resolves to
                // RecyclerView's own class here.
                LayoutParams params = (LayoutParams)child.getLayoutParams();
                int top = child.getTop();
                // The filled rectangle runs from the child's left edge to past its right edge by
                // the gap plus the right margin, and from its top down by its height plus the
                // bottom margin. For example, a child at left 0 with width 300, a gap of 12 and no
                // margins fills x from 0 to 312.
                int bottom = top + child.getMeasuredHeight()
                        + params.bottomMargin;

                int left = child.getLeft();
                int right = child.getRight()
                        + mItemDecorationWidth + params.rightMargin;
                c.drawRect(left, top, right, bottom, mItemDecorationPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The inset is on the right only, so the last item also gets a trailing gap.
            outRect.set(0, 0, mItemDecorationWidth, 0);
        }
    }

    private class InnerAdapter extends Adapter<InnerViewHolder> {
        private Context mContext;
        private List<CommonImageData> mImageDatas;

        public InnerAdapter(Context context) {
            this.mContext = context;
            this.mImageDatas = new ArrayList<CommonImageData>();
        }

        public void setImageDatas(List<? extends CommonImageData> datas) {
            // The internal list is refilled rather than replaced by the caller's list, so later
            // changes to the caller's list do not reach the adapter until the next call.
            mImageDatas.clear();
            if (null != datas && datas.size() > 0) {
                this.mImageDatas.addAll(datas);
            }
            // Rebinds every item, because no finer change information is tracked.
            notifyDataSetChanged();
        }

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated without attaching it, because RecyclerView adds it itself.
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.u_biz_image_video_item,
                            parent, false);
            InnerViewHolder result = new InnerViewHolder(view);
            result.webImageView = (WebImageView)view
                    .findViewById(R.id.u_biz_image);
            result.playView = view
                    .findViewById(R.id.u_biz_play);
            result.webImageView
                    .setDefaultResId(R.drawable.u_base_biz_img_loading_m);
            return result;
        }

        @Override
        public void onBindViewHolder(final InnerViewHolder holder, final int position) {
            final CommonImageData data = mImageDatas.get(position);
            // Only a lone item is resized. With two or more items, each keeps the size its view
            // already has.
            if (mImageDatas.size() == 1) {
                int finalWidth = ScreenTools.instance().getScreenWidth();
                int finalHeight = mFixHeight;
                if (data.getH() > 0 && data.getW() > 0) {
                    // Scales the source height to the screen width, multiplying before dividing to
                    // keep integer precision. For example, w 800 and h 600 on a 1080px screen give
                    // 600 * 1080 / 800 = 810.
                    finalHeight = data.getH() * finalWidth / data.getW();
                }

                ViewGroup.LayoutParams lp = holder.webImageView
                        .getLayoutParams();
                // The 250dp cap applies only in the else branch, so newly created params keep the
                // uncapped height.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(finalWidth, finalHeight);
                } else {
                    if (isEnableJudgeType) {
                        if (finalHeight > ScreenTools.instance().dip2px(250)) {
                            finalHeight = ScreenTools.instance().dip2px(250);
                        }
                    }
                    lp.width = finalWidth;
                    lp.height = finalHeight;
                }
                holder.webImageView.setLayoutParams(lp);
            }

            holder.webImageView.setImageUrl(data.getImg());
            holder.webImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Type 1 is a plain image. Type 2 adds the play button with its own callback that
            // carries the position. Any other type clears both listeners and hides the button.
            if (data.getType() == 1) {
                holder.webImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && mItemClickListener != null) {
                            mItemClickListener.onImageClick(v, data);
                        }
                    }
                });
                holder.playView.setVisibility(View.GONE);
            } else if (data.getType() == 2) {
                holder.webImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && mItemClickListener != null) {
                            mItemClickListener.onImageClick(v, data);
                        }
                    }
                });
                holder.playView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && mItemClickListener != null) {
                            // position is the value captured when this item was bound.
                            mItemClickListener.onPlayClick(v, data, position);
                        }
                    }
                });
                holder.playView.setVisibility(View.VISIBLE);
            } else {
                holder.playView.setOnClickListener(null);
                holder.webImageView.setOnClickListener(null);
                holder.playView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mImageDatas.size();
        }

    }

    /**
     * Both fields are filled in onCreateViewHolder right after the holder is constructed.
     */
    private static class InnerViewHolder extends RecyclerView.ViewHolder {
        public WebImageView webImageView;
        public View playView;

        public InnerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
