/*
 * Shows checkout payment methods as one list built from several groups, can fold its tail behind a
 * single "show more" row, and moves a check mark between items on click. The constructor flattens
 * the groups into one list, records where each group starts and ends, and finds the fold point.
 * getCount and getItemViewType use that point to cut the list and put the "show more" row there.
 * getView binds each pay row through initItemView, initText, processHtmlTag and initDivider. A row
 * click updates the checked flags, tells the listeners and refreshes; expandPayItems lifts the
 * fold, and a one-time cover image can be laid over an enabled "mailoPay" row.
 */
package com.brivazo.mgjpaysdk.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.HtmlTools;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.data.keeper.SDKDataKeeper;
import com.brivazo.mgjpaysdk.data.model.CheckoutDataV4;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.utils.PFServerImageSizeUtils;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Works over the flattened item list: positions below the fold index map straight to mItemList
 * entries, and the row at the fold index is the "show more" row until the list is expanded.
 */
public class PayItemsAdapter extends BaseAdapter {
    /**
     * Row types returned by getItemViewType; VIEW_TYPE_COUNT must stay equal to the number of such
     * types so ListView keeps a separate recycle pool for each.
     */
    private final static int VIEW_TYPE_SHOW_MORE = 0;
    private final static int VIEW_TYPE_PAY_ITEM = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private OnUpdateSelectedItemListener mItemSelectedListener;
    private OnItemClickListener mItemClickListener;
    private OnShowMoreItemClickCallback onShowMoreItemClickCallback;
    /**
     * Flattened index of the first item of each group, in group order, used by initDivider to draw
     * a gap and top divider. Example: groups of 2 and 3 items give [0, 2].
     */
    private ArrayList<Integer> mGroupFirstItemIndexes;
    /**
     * Flattened index of the last item of each group; groups of 2 and 3 items give [1, 4].
     */
    private ArrayList<Integer> mGroupLastItemIndexes;
    private final FundBaseAct mAct;
    private List<CheckoutDataV4.Item> mItemList;
    /**
     * Number of items over all groups, which is also the size of mItemList.
     */
    private int totalSize;
    /**
     * Row index where the "show more" row sits, or -1 when no item starts a fold; expandPayItems
     * moves it to the last item so getCount covers the whole list.
     */
    private int mBeginFoldingIndex = -1;
    /**
     * Position of the item holding the check mark, or -1 before any checked item has been bound or
     * clicked; the click handler reads it to uncheck that item.
     */
    private int mLastSelectedItemIndex = -1;
    /**
     * Set by expandPayItems; after that no row is given the "show more" type.
     */
    private boolean mIsFoldedListShow;
    /**
     * Makes the mailo cover appear at most once per adapter, even though getView rebinds the row
     * on each refresh.
     */
    private boolean mIsMailoImageCoverShowed;

    /**
     * Caches a pay row's child views in the row's tag so a recycled row skips the findViewById
     * calls.
     */
    private static class ViewHolder {
        private WebImageView iconIv;
        private WebImageView tagIv;
        private WebImageView operatorIv;
        private ImageView checkboxIv;
        private TextView titleTv;
        private TextView descTv;
        private ImageView recommendIv;
        private View space;
        private View topDivider;
        private View middleDivider;
        private View bottomDivider;
    }

    /**
     * Called with the checked item both when a click moves the check and each time a checked item
     * is bound, so it can fire repeatedly for the same item.
     */
    public interface OnUpdateSelectedItemListener {
        void onUpdateSelectedItem(CheckoutDataV4.Item item);
    }

    /**
     * Called only from a row click that changes the selection, after the selection listener.
     */
    public interface OnItemClickListener {
        void onClick(CheckoutDataV4.Item item);
    }

    /**
     * Invoked through preShowMore(), which does nothing when no callback is set.
     */
    public interface OnShowMoreItemClickCallback {
        void preShowMore();
    }

    /**
     * Groups are copied into mItemList in order, so a flattened position is the sum of the earlier
     * group sizes plus the index inside the group.
     */
    public PayItemsAdapter(FundBaseAct act, List<List<CheckoutDataV4.Item>> itemListContainer) {
        mAct = act;
        mGroupFirstItemIndexes = new ArrayList<>();
        mGroupLastItemIndexes = new ArrayList<>();
        mItemList = new ArrayList<>();

        int groupCount = itemListContainer.size();
        int countForFoldingItem = 0;
        for (int i = 0; i < groupCount; i++) {
            mGroupFirstItemIndexes.add(totalSize);
            int itemCount = itemListContainer.get(i).size();
            totalSize += itemCount;
            mGroupLastItemIndexes.add(totalSize - 1);
            mItemList.addAll(itemListContainer.get(i));
            // Counts items across groups until one is marked isStartFold; the break leaves the
            // rest of that group uncounted and the outer loop goes on to the next group. Example:
            // a first group [A, B(startFold), C] gives mBeginFoldingIndex 1.
            for(int j = 0; j < itemCount; j++) {
                CheckoutDataV4.Item item = itemListContainer.get(i).get(j);
                if (item.getData().isStartFold) {
                    mBeginFoldingIndex = countForFoldingItem;
                    break;
                }
                countForFoldingItem ++;
            }
        }
    }

    @Override
    public int getCount() {
        // With a fold, only the rows before it plus the "show more" row are shown. Example: 5
        // items folded at 1 give 2 rows, item 0 and the "show more" row; after expansion the fold
        // index is 4, so the count is 5.
        return mBeginFoldingIndex == -1 ? totalSize : mBeginFoldingIndex + 1;
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Once mIsFoldedListShow is set, the fold position gets the pay type again, so the item
        // stored there is shown as a normal row.
        if (position == mBeginFoldingIndex && !mIsFoldedListShow) {
            return VIEW_TYPE_SHOW_MORE;
        }
        return VIEW_TYPE_PAY_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * 展示折叠部分
     */
    public void expandPayItems(View showMoreView) {
        // The passed view is hidden directly; the flag and moving the fold index to the last item
        // make getCount return totalSize and drop the show-more row type, and notifyDataSetChanged
        // rebinds the list.
        showMoreView.setVisibility(View.GONE);
        mIsFoldedListShow = true;
        mBeginFoldingIndex = totalSize - 1;
        notifyDataSetChanged();
    }

    /**
     * 展示更多支付方式前的回调
     */
    public void preShowMore() {
        // Does nothing when no callback has been set.
        if (onShowMoreItemClickCallback != null) {
            onShowMoreItemClickCallback.preShowMore();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View itemView;
        ViewHolder holder;

        switch (getItemViewType(position)) {
            case VIEW_TYPE_PAY_ITEM:
                // "show more" rows are never tagged, so a recycled view without a tag is inflated
                // anew instead of being cast to ViewHolder.
                if (convertView == null || convertView.getTag() == null) {
                    holder = new ViewHolder();
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paysdk_cashier_desk_item_ly, parent, false);

                    holder.iconIv = (WebImageView) itemView.findViewById(R.id.item_left_icon);
                    holder.tagIv = (WebImageView) itemView.findViewById(R.id.item_tag);
                    holder.operatorIv = (WebImageView) itemView.findViewById(R.id.item_operatorBtn);
                    holder.recommendIv = (ImageView) itemView.findViewById(R.id.item_recommend_flag);
                    holder.checkboxIv = (ImageView) itemView.findViewById(R.id.item_checkbox);
                    holder.titleTv = (TextView) itemView.findViewById(R.id.item_title);
                    holder.descTv = (TextView) itemView.findViewById(R.id.item_desc);
                    holder.space = itemView.findViewById(R.id.item_space);
                    holder.topDivider = itemView.findViewById(R.id.item_top_divider);
                    holder.middleDivider = itemView.findViewById(R.id.item_bottom_divider_in_middle);
                    holder.bottomDivider = itemView.findViewById(R.id.item_bottom_divider);

                    // When the host theme defines these attributes, their drawables replace the
                    // checkbox and recommend-flag images; an unresolved attribute leaves the
                    // layout's own drawable in place.
                    TypedValue typedValue = new TypedValue();
                    if (mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_item_checkbox_bg, typedValue, true)) {
                        holder.checkboxIv.setImageDrawable(mAct.getResources().getDrawable(typedValue.resourceId));
                    }

                    if (mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_item_recommend_flag_bg, typedValue, true)) {
                        holder.recommendIv.setImageDrawable(mAct.getResources().getDrawable(typedValue.resourceId));
                    }

                    itemView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    itemView = convertView;
                }

                final CheckoutDataV4.Item item = mItemList.get(position);
                initItemView(parent.getContext(), position, holder, itemView, item);
                initDivider(position, holder);
                // The flag is set before the cover is scheduled, so later binds of this or any
                // other row skip it.
                if (!mIsMailoImageCoverShowed && item.getType().equals("mailoPay") && !item.getData().isDisabled) {
                    mIsMailoImageCoverShowed = true;
                    initMailoCover(parent.getContext(), itemView);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on a disabled item or on the position already checked change
                        // nothing and notify no one.
                        if (item.getData().isDisabled || mLastSelectedItemIndex == position) {
                            return;
                        }
                        item.getData().isChecked = true;
                        // The previous item is unchecked through getItem, so check state lives in
                        // the item data rather than the row view; notifyDataSetChanged then
                        // rebinds all rows to show it.
                        if (mLastSelectedItemIndex >= 0) {
                            CheckoutDataV4.Item lastItem = (CheckoutDataV4.Item) getItem(mLastSelectedItemIndex);
                            lastItem.getData().isChecked = false;
                        }
                        mLastSelectedItemIndex = position;
                        if (mItemSelectedListener != null) {
                            mItemSelectedListener.onUpdateSelectedItem(item);
                        }
                        if (mItemClickListener != null) {
                            mItemClickListener.onClick(item);
                        }
                        notifyDataSetChanged();
                    }
                });
                return itemView;
            // "show more" rows are inflated on every call and are neither recycled nor tagged.
            case VIEW_TYPE_SHOW_MORE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.paysdk_show_more_item_ly, parent, false);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the activity, this adapter and the clicked row to the behavior
                        // implementation held by SDKDataKeeper; the row is a View, the same kind
                        // of argument expandPayItems takes.
                        SDKDataKeeper.ins().getBehaviorImpl().showMorePayItems(mAct, PayItemsAdapter.this, itemView);
                    }
                });
                return itemView;
        }
        return convertView;
    }

    /**
     * 判断item是否不是所在分组的最后一个
     * @param position 索引
     * @return true为是，其他为否
     */
    private boolean isItemInGroupMiddle(int position) {
        // Linear scan over group ends; returns true for every position that is not some group's
        // last index.
        boolean ret = true;
        for(Integer groupLastIndex : mGroupLastItemIndexes) {
            if (position == groupLastIndex) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * 判断item是否是所在分组的第一个
     * @param position 索引
     * @return true为是，其他为否
     */
    private boolean isItemInGroupFirst(int position) {
        // Linear scan over group starts, so its cost grows with the number of groups rather than
        // items.
        boolean ret = false;
        for(Integer groupFirstIndex : mGroupFirstItemIndexes) {
            if (position == groupFirstIndex) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 初始化item的View
     * @param context context
     * @param position 索引
     * @param holder viewHolder
     * @param itemView 需要初始化的View
     * @param item item数据
     */
    private void initItemView(final Context context, final int position, ViewHolder holder, View itemView, final CheckoutDataV4.Item item) {
        // Binding a checked item re-fires the selection listener and resets
        // mLastSelectedItemIndex, which makes an item already checked in the data the current
        // selection before any click.
        if (item.getData().isChecked) {
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onUpdateSelectedItem(item);
            }
            mLastSelectedItemIndex = position;
            holder.checkboxIv.setSelected(true);
        } else {
            holder.checkboxIv.setSelected(false);
        }
        if (item.getData().isRecommand) {
            holder.recommendIv.setVisibility(View.VISIBLE);
        } else {
            holder.recommendIv.setVisibility(View.GONE);
        }
        initText(holder, item);

        // Tag and operator images are sized from the item's w and h after PFServerImageSizeUtils
        // converts them for the device; an empty URL hides the view, so a recycled row does not
        // keep another item's image visible.
        String tagUrl = item.getData().getTagImg().getImg();
        if (!TextUtils.isEmpty(tagUrl)) {
            int w = PFServerImageSizeUtils.getFinalImageSizeInDevice(item.getData().getTagImg().w);
            int h = PFServerImageSizeUtils.getFinalImageSizeInDevice(item.getData().getTagImg().h);
            holder.tagIv.setResizeImageUrl(tagUrl, w, h);
            holder.tagIv.setVisibility(View.VISIBLE);
        } else {
            holder.tagIv.setVisibility(View.GONE);
        }

        // The click listener is only set when the button is shown; it opens the button's link
        // through PFUriToActUtils with the list's context.
        final String operatorBtnImgUrl = item.getData().getOperatorBtn().getImg();
        final String operatorBtnLink = item.getData().getOperatorBtn().link;
        if (!TextUtils.isEmpty(operatorBtnImgUrl)) {
            int w = PFServerImageSizeUtils.getFinalImageSizeInDevice(item.getData().getOperatorBtn().w);
            int h = PFServerImageSizeUtils.getFinalImageSizeInDevice(item.getData().getOperatorBtn().h);
            holder.operatorIv.setResizeImageUrl(operatorBtnImgUrl, w, h);
            holder.operatorIv.setVisibility(View.VISIBLE);
            holder.operatorIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PFUriToActUtils.toUriAct(context, operatorBtnLink);
                }
            });
        } else {
            holder.operatorIv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化item的Text文字
     * @param holder viewHolder
     * @param item 数据
     */
    private void initText(ViewHolder holder, CheckoutDataV4.Item item) {
        // Colors and the checkbox enabled state are set on every bind because a recycled row may
        // carry another item's state; both branches fill the same views, only in a different
        // order.
        if (item.getData().isDisabled) {
            processHtmlTag(holder, item);
            //不可点击item的主要文字使用disable颜色
            holder.titleTv.setTextColor(mAct.getResources().getColor(R.color.paysdk_disable_text_color));
            //不可点击item的辅助文字使用disable颜色
            holder.descTv.setTextColor(mAct.getResources().getColor(R.color.paysdk_disable_text_color));
            holder.checkboxIv.setEnabled(false);
        } else {
            //可点击item的主要文字使用main1颜色
            holder.titleTv.setTextColor(
                    mAct.getResources().getColor(R.color.mgjpf_main_text_color1));
            //可点击item的辅助文字使用main3颜色
            holder.descTv.setTextColor(
                    mAct.getResources().getColor(R.color.mgjpf_main_text_color3));
            holder.checkboxIv.setEnabled(true);
            processHtmlTag(holder, item);
        }
    }

    /**
     * 处理字段中的html标签
     * @param holder viewHolder
     * @param item 数据
     */
    private void processHtmlTag(ViewHolder holder, CheckoutDataV4.Item item) {
        // The item type picks the fields: bank cards show logo, bank name and a card number parsed
        // as HTML; the default shortcut fills the price into its title; other types show icon,
        // plain title and an HTML description.
        if (item.getType().equals("shortCutPayBank")) {
            holder.iconIv.setImageUrl(item.getData().getBankLogo());
            holder.titleTv.setText(item.getData().getBankName());
            holder.descTv.setText(Html.fromHtml(item.getData().getCardNo()));
        } else if (item.getType().equals("shortCutPayDefault")) {
            holder.iconIv.setImageUrl(item.getData().getIcon());
            String title = item.getData().getTitle();
            // Each "%s" in the title is replaced with the price wrapped by HtmlTools.makeHtmlStr
            // with the color #ff5777, then the whole title is parsed by Html.fromHtml.
            title = title.replace("%s", HtmlTools.makeHtmlStr(item.getData().getPrice(), "#ff5777"));
            holder.titleTv.setText(Html.fromHtml(title));
            holder.descTv.setText(Html.fromHtml(item.getData().getDesc()));
        } else {
            holder.iconIv.setImageUrl(item.getData().getIcon());
            holder.titleTv.setText(item.getData().getTitle());
            holder.descTv.setText(Html.fromHtml(item.getData().getDesc()));
        }
    }

    /**
     * 初始化分割线
     * @param position 索引
     * @param holder viewHolder
     */
    private void initDivider(int position, ViewHolder holder) {
        // Example with groups of 2 and 3 items: positions 0 and 2 get the gap and top divider,
        // positions 1 and 4 the bottom divider, and positions 0, 2 and 3 the in-middle divider.
        if (isItemInGroupFirst(position)) {
            holder.space.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }

        // The last item of each group gets the bottom divider; every other item gets the in-middle
        // divider instead.
        if (isItemInGroupMiddle(position)) {
            holder.middleDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.middleDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化mailo支付图片提示
     * mailo支付在可点击状态时，展示一次支付提示图片
     * @param mailoItemView mailo支付item的view
     */
    private void initMailoCover(Context ctx, final View mailoItemView) {
        // Deferred with post so the row has been laid out and getLocationOnScreen and getWidth
        // return its real place and size.
        mailoItemView.post(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[2];
                mailoItemView.getLocationOnScreen(pos);
                final int itemX = pos[0];
                final int itemY = pos[1];

                // Inflated with no parent and then added to the activity's decor view, so the
                // cover lies over the whole window.
                final View coverImageLayout = LayoutInflater.from(ctx).inflate(R.layout.paysdk_mailo_cover_ly, null);
                final ImageView coverImg = (ImageView) coverImageLayout.findViewById(R.id.cashier_index_mailo_cover_img);

                // The image size is only known once the cover has been measured, so its position
                // is set in the first pre-draw pass; the listener removes itself so the margins
                // are set once.
                coverImageLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (coverImageLayout.getViewTreeObserver().isAlive()) {
                            coverImageLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        }

                        int imgW = coverImg.getWidth();
                        int imgH = coverImg.getHeight();

                        //图片右下角对齐到指定的view的右下角
                        int imgX =  itemX + (mailoItemView.getWidth() - imgW);
                        // The right and bottom edges of the image line up with those of the row.
                        // Example: a row at (0, 300) sized 1080x150 and an image of 400x200 give
                        // imgX 680 and imgY 250.
                        int imgY = itemY - (imgH - mailoItemView.getHeight());

                        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout
                                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The screen coordinates become the image's left and top margins inside
                        // the cover layout.
                        imageLayoutParams.setMargins(imgX, imgY, 0, 0);
                        coverImg.setLayoutParams(imageLayoutParams);
                        return true;
                    }
                });

                ((ViewGroup)mAct.getWindow().getDecorView()).addView(coverImageLayout);

                // Any touch on the cover removes it from the decor view; returning false leaves
                // the event unconsumed.
                coverImageLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ((ViewGroup)mAct.getWindow().getDecorView()).removeView(coverImageLayout);
                        return false;
                    }
                });
            }
        });
    }

    public void setOnUpdateSelectedItemListener(OnUpdateSelectedItemListener listener) {
        mItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnShowMoreItemClickCallback(OnShowMoreItemClickCallback onShowMoreItemClickCallback) {
        this.onShowMoreItemClickCallback = onShowMoreItemClickCallback;
    }
}
