/*
 * A horizontal strip of circular cards that wraps the caller's list with a leading head card and a
 * trailing "more" card, then shows all three kinds through one adapter. Setup happens in the
 * constructor: it wires a horizontal LinearLayoutManager, an item decoration that paints a gap
 * after every child, and the inner adapter. setDatas builds the wrapped list and hands it to the
 * adapter, which picks the view type by position. Each holder sets its own click handler when
 * bound, so every card opens its link through Uni2Act. Normal cards first check the login state.
 */
package com.brivazo.uni.biz.widget.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.CircularData;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;
import java.util.List;

public class HorizontalCircularRecyclerView extends RecyclerView {
    private static int ITEM_TYPR_NRAML = 1;
    private static int ITEM_TYPE_FOOT = 2;
    private static int ITEM_TYPE_HEAD = 3;

    private InnerAdapter mInnerAdapter;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private Paint mItemDecorationPaint;
    /**
     * Gap width in dp, read once when the decoration is created.
     */
    private int mItemDecorationWidth = 8;
    private OnCircularItemClickListener mItemClickListener;
    private boolean isEnableJudgeType = false;

    public HorizontalCircularRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalCircularRecyclerView(Context context,
                                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalCircularRecyclerView(Context context,
                                          @Nullable AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(mLayoutManager);

        mItemDecorationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemDecorationPaint.setColor(context.getResources().getColor(R.color
                .u_base_biz_background_color_efefef));

        addItemDecoration(new InnerItemDecoration());

        mInnerAdapter = new InnerAdapter(context);
        setAdapter(mInnerAdapter);
    }

    public void setEnableJudgeType(boolean enableJudgeType) {
        this.isEnableJudgeType = enableJudgeType;
    }

    public void setItemDecorationColor(int color) {
        mItemDecorationPaint.setColor(color);
    }

    public void setItemDecorationWidth(int width) {
        // Negative widths are clamped to 0.
        this.mItemDecorationWidth = width <= 0 ? 0 : width;
    }

    public void setItemClickListener(OnCircularItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Puts an empty head entry at index 0 and a foot entry carrying moreCircular as its link at
     * the end. For example, 3 items become 5 entries: position 0 is the head, 1 to 3 are normal
     * cards and 4 is the foot. An empty list still yields the head and foot. The adapter copies
     * this list, so later changes to datas are not shown.
     */
    public void setDatas(List<CircularData> datas, String moreCircular) {
        ArrayList<CircularData> dataList = new ArrayList<>();
        CircularData lastViewData = new CircularData();
        lastViewData.setLink(moreCircular);

        CircularData firstViewData = new CircularData();

        dataList.add(firstViewData);
        dataList.addAll(datas);
        dataList.add(lastViewData);
        mInnerAdapter.setDatas(dataList);
    }

    /**
     * Shared by the head and foot cards, which differ only in layout. Its only behaviour is
     * opening the bound entry's link on click. The head entry built by setDatas has no link set.
     */
    private static class HeadFootViewHolder extends ViewHolder {
        public HeadFootViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(final CircularData data) {
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the view to be hosted in an Activity context.
                    Uni2Act.toUriAct((Activity) itemView.getContext(), data.getLink());
                }
            });
        }
    }

    private static class InnerViewHolder extends ViewHolder {
        private WebImageView mImageCircularType;
        private TextView mTitle;
        private LinearLayout mAvatarContainer;
        private TextView mEnrollInfo;

        public InnerViewHolder(View itemView) {
            super(itemView);

            this.mImageCircularType = (WebImageView) itemView.findViewById(R.id
                    .u_biz_circular_image_type);
            this.mTitle = (TextView) itemView.findViewById(R.id.u_biz_circular_tv_title);
            this.mAvatarContainer = (LinearLayout) itemView.findViewById(R.id.u_biz_circular_avater_container);
            this.mEnrollInfo = (TextView) itemView.findViewById(R.id.u_biz_circular_tv_enroll_info);
        }

        public void setData(final CircularData data) {
            mImageCircularType.setImageUrl(data.getTypeImg());
            mTitle.setText(data.getTitle());
            mEnrollInfo.setText(data.getEnrollState());
            // Recycled holders still hold the previous card's avatars, so they are cleared before
            // new ones are added.
            mAvatarContainer.removeAllViews();
            // Adds one 20 dp circular avatar per enroll entry. Every avatar except the first gets
            // a 5 dp left margin, so three avatars span 20+5+20+5+20 = 70 dp.
            for (int i = 0; i < data.getEnrollList().size(); i++) {
                WebImageView imageView = new WebImageView(itemView.getContext());
                int size = ScreenTools.instance().dip2px(20);
                int marginLeft = ScreenTools.instance().dip2px(5);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                        (size, size);
                if (i != 0) {
                    lp.setMargins(marginLeft, 0, 0, 0);
                }

                imageView.setLayoutParams(lp);
                imageView.setCircleImageUrl(data.getEnrollList().get(i));
                mAvatarContainer.addView(imageView);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user goes straight to the link. Otherwise a dialog offers
                    // Cancel, which only dismisses it, or Go login, which opens the login screen
                    // instead of the link.
                    if (UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toUriAct((Activity) itemView.getContext(),
                                data.getLink());
                    } else {
                        new AlertDialog.Builder(itemView.getContext())
                                .setTitle(itemView.getContext().getString(R.string.u_biz_tips))
                                .setMessage(itemView.getContext().getString(R.string
                                        .u_biz_cooperation_im_no_login))
                                .setNegativeButton(itemView.getContext().getString(R.string
                                        .u_biz_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(itemView.getContext().getString(R.string
                                        .u_biz_go_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uni2Act.toLoginAct((Activity) itemView.getContext());
                                    }
                                })
                                .create().show();
                    }
                }
            });
        }
    }

    private class InnerAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<CircularData> mDatas;
        private Context mContext;

        public InnerAdapter(Context context) {
            this.mContext = context;
            mDatas = new ArrayList<>();
        }

        /**
         * Replaces the contents of its own list rather than keeping the caller's. A null or empty
         * argument leaves the strip empty, and a full refresh follows in every case.
         */
        public void setDatas(List<CircularData> datas) {
            this.mDatas.clear();
            if (datas != null && datas.size() > 0) {
                mDatas.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            // The head and foot share a holder class but inflate different layouts. Any other type
            // gets the normal card layout.
            if (viewType == ITEM_TYPE_HEAD) {
                View view = LayoutInflater.from(mContext).inflate(R.layout
                        .u_biz_view_home_simple_circular_head, parent, false);
                viewHolder = new HeadFootViewHolder(view);
            } else if (viewType == ITEM_TYPE_FOOT) {
                View view = LayoutInflater.from(mContext).inflate(R.layout
                        .u_biz_view_home_more_simple_circular, parent, false);
                viewHolder = new HeadFootViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout
                        .u_biz_view_home_simple_circular, parent, false);
                viewHolder = new InnerViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Dispatches on the holder class rather than the view type, since the head and foot
            // share one holder.
            if (holder instanceof InnerViewHolder) {
                ((InnerViewHolder) holder).setData(mDatas.get(position));
            } else if (holder instanceof HeadFootViewHolder) {
                ((HeadFootViewHolder) holder).setData(mDatas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The position alone decides the type. 0 is the head, the last index is the foot and
            // everything else is normal. For a single-entry list, position 0 is both first and
            // last and resolves to the head, because that test comes first.
            return position == 0 ? ITEM_TYPE_HEAD : position == mDatas.size
                    () - 1 ? ITEM_TYPE_FOOT : ITEM_TYPR_NRAML;
        }
    }

    private class InnerItemDecoration extends RecyclerView.ItemDecoration {
        private int mItemDecorationWidthPx;

        private InnerItemDecoration() {
            // Converted to pixels only here, from the field's value at the time the decoration is
            // constructed.
            mItemDecorationWidthPx = ScreenTools.instance().dip2px(HorizontalCircularRecyclerView
                    .this.mItemDecorationWidth);
        }

        /**
         * For each visible child, fills a rectangle from its left edge to its right edge plus the
         * gap and its right margin, with the decoration paint. This colours both the area behind
         * the card and the gap after it. For example, a child spanning 0 to 200 px with a 16 px
         * gap and no margin gets a rectangle from 0 to 216.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, parent, state);
            int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                        child.getLayoutParams();
                int top = child.getTop();
                // The bottom is the top plus the measured height plus the bottom margin, not
                // getBottom().
                int bottom = child.getMeasuredHeight() + top + layoutParams.bottomMargin;
                int left = child.getLeft();
                int right = child.getRight() + mItemDecorationWidthPx + layoutParams.rightMargin;

                c.drawRect(left, top, right, bottom, mItemDecorationPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves the gap on the right of every item, including the foot. No left, top or
            // bottom offset is added.
            outRect.set(0, 0, mItemDecorationWidthPx, 0);
        }
    }

    public interface OnCircularItemClickListener {
        void onClicked(int position);
    }
}
