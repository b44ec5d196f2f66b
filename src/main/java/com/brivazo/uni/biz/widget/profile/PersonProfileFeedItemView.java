/*
 * Renders one feed entry on a profile. The constructor inflates a fixed layout. initData then
 * fills in the title text and the creation time, and builds a horizontal image strip. Taps on the
 * whole row, or on any image or its play button, open the entry's link. The image strip is created
 * once, on the first initData call, and reused after that; on reuse its scroll is reset to the
 * start. getHorizontalListPositions and restoreImageList let a caller save and put back the
 * strip's scroll position.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.HorizontalImageRecyclerView;
import com.brivazo.uni.user.data.commondata.CommonImageData;
import com.brivazo.uni.user.data.feeds.FeedsItem;
import com.brivazo.utils.MGVegetaGlass;

public class PersonProfileFeedItemView extends LinearLayout {

    /**
     * Null until the first loadFeedType call, which is why the position methods check it before
     * use.
     */
    private HorizontalImageRecyclerView mImageTypeRecyclerView;

    /**
     * Hidden each time the image strip is loaded, so that only one media layout shows at a time.
     */
    private ViewGroup mSingleImageLy;
    private UniBaseAct mUniBaseAct;
    private FeedsItem mFeedsItem;

    public PersonProfileFeedItemView(Context context) {
        this(context, null);
    }

    public PersonProfileFeedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonProfileFeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's views beneath it, so getView
        // can find them by id.
        LayoutInflater.from(context).inflate(R.layout.u_biz_profile_feeds_item, this);
        setOrientation(VERTICAL);
    }

    public void initData(FeedsItem feedsItem, UniBaseAct uniBaseAct) {
        mUniBaseAct = uniBaseAct;
        mFeedsItem = feedsItem;

        TextView tempTv = getView(R.id.feeds_item_title);
        // getContent must not be null here. Empty content collapses the title to zero height. The
        // WRAP_CONTENT branch undoes a collapse left over from an earlier entry when the view is
        // filled again.
        if (feedsItem.getContent().isEmpty()) {
            tempTv.getLayoutParams().height = 0;
        } else {
            tempTv.setText(feedsItem.getContent());
            tempTv.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        ViewGroup tempParent = getView(R.id.u_biz_notice_parent);
        loadNotice(tempParent, feedsItem);
        tempParent = getView(R.id.u_biz_type_parent);
        loadFeedType(tempParent, feedsItem);

        // The listener is replaced on each call and captures this call's item, so a tap follows
        // the latest entry's link.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(mUniBaseAct, feedsItem.getLink());
            }
        });

        TextView time = getView(R.id.profile_dynamic_time);
        time.setText(feedsItem.getCreated());
    }

    private void loadNotice(ViewGroup parent, FeedsItem feedsItem) {
    }

    private void loadFeedType(ViewGroup parent, final FeedsItem feedsItem) {
        if (mSingleImageLy != null) {
            mSingleImageLy.setVisibility(GONE);
        }
        // This must come before setItemClickListener, because on the first call the strip does not
        // exist until this line runs.
        makeSureImageListExist(parent);
        mImageTypeRecyclerView.setItemClickListener(new HorizontalImageRecyclerView.IImageClickListener() {
            @Override
            public void onImageClick(final View view, CommonImageData data) {
                MGVegetaGlass.instance().event("8230040");
                Uni2Act.toUriAct(mUniBaseAct, feedsItem.getLink());
            }

            @Override
            public void onPlayClick(View view, CommonImageData data, int position) {
                MGVegetaGlass.instance().event("8230040");
                Uni2Act.toUriAct(mUniBaseAct, feedsItem.getLink());
            }
        });

        // The strip is made visible again every time, even if a caller hid it earlier.
        mImageTypeRecyclerView.setImageDatas(feedsItem.getImgs());
        mImageTypeRecyclerView.setVisibility(VISIBLE);
    }

    private void makeSureImageListExist(ViewGroup parent) {
        if (mImageTypeRecyclerView == null) {
            // The strip is built with mUniBaseAct, so initData must have set it before this runs.
            // It is added to the given parent only once.
            mImageTypeRecyclerView = new HorizontalImageRecyclerView(mUniBaseAct);
            // Turning off nested scrolling keeps the horizontal strip from passing nested scroll
            // events to its scrolling parents.
            mImageTypeRecyclerView.setNestedScrollingEnabled(false);
            // The height comes from the strip's own image height, and the 30 dp bottom margin is
            // converted to pixels.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    LayoutParams.MATCH_PARENT, mImageTypeRecyclerView.getImageHeight());
            layoutParams.bottomMargin = ScreenTools.instance().dip2px(30);
            mImageTypeRecyclerView.setLayoutParams(layoutParams);
            parent.addView(mImageTypeRecyclerView);
        } else {
            // On reuse, the strip scrolls back to the first image so a new entry does not keep the
            // old entry's offset.
            mImageTypeRecyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    private void makeSureSingleImageExist(ViewGroup parent) {
        if (mSingleImageLy == null) {
            mSingleImageLy = (ViewGroup) LayoutInflater.from(mUniBaseAct.getApplicationContext())
                    .inflate(R.layout.u_biz_single_image_ly, parent, false);
            parent.addView(mSingleImageLy);
        }
    }

    /**
     * Returns {first visible position, its offset}, or {0, 0} when the strip has not been created
     * yet.
     */
    public int[] getHorizontalListPositions() {
        int[] ret = new int[2];
        if (mImageTypeRecyclerView != null) {
            ret[0] = mImageTypeRecyclerView.getFirstVisibleChildPosition();
            ret[1] = mImageTypeRecyclerView.getFirstVisibleChildOffset();
        }
        return ret;
    }

    public void restoreImageList(int[] location) {
        // Only arrays with at least two elements are used, matching the shape returned by
        // getHorizontalListPositions; anything else is ignored.
        if (mImageTypeRecyclerView != null && location != null && location.length >= 2) {
            this.mImageTypeRecyclerView.restoreScrollState(location);
        }
    }

    /**
     * This is an unchecked cast, so a wrong T at the call site fails with a ClassCastException
     * where the result is assigned.
     */
    private <T extends View> T getView(int id, ViewGroup viewGroup) {
        return (T) viewGroup.findViewById(id);
    }

    private <T extends View> T getView(int id) {
        return getView(id, this);
    }
}
