/*
 * Shows a profile section with a title, the first two of a user's feed entries, and a row that
 * opens the user's full feed list. initData stores the user, the feed data and the activity, and
 * builds the child rows. onLikeChanged is the ILikeChange callback: it updates the matching
 * entry's like count and flag in the stored data, then rebuilds every child through reLoadDynamic.
 * updateCollectState and onLikeChanged read mUser and mDynamicData, so initData must run before
 * either of them is called.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.social.ILikeChange;
import com.brivazo.uni.basebiz.social.LikeChangedData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.WorksFeedsListAct;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.feeds.FeedsItem;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.utils.MGVegetaGlass;

import java.util.List;

public class PersonProfileFeedsView extends LinearLayout implements ILikeChange {

    /**
     * Looked up once in the constructor and kept in a field, so reLoadDynamic can add it back
     * after removing all children.
     */
    private ViewGroup mTitleView;
    private UniBaseAct mUniBaseAct;
    private DynamicData mDynamicData;
    private HotUser mUser;

    public PersonProfileFeedsView(Context context) {
        this(context, null);
    }

    public PersonProfileFeedsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonProfileFeedsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set only when the context is a UniBaseAct; initData overwrites it in every case.
        if (context instanceof UniBaseAct) {
            mUniBaseAct = (UniBaseAct) context;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.u_biz_view_feeds_list, this);
        setBackgroundColor(context.getResources().getColor(R.color.u_base_biz_color_white));
        setOrientation(VERTICAL);
        mTitleView = getView(R.id.person_profile_feeds_title);
    }

    public void initData(HotUser user, DynamicData data, UniBaseAct act) {
        mDynamicData = data;
        mUniBaseAct = act;
        mUser = user;
        initTitle();
        loadDynamic(data.getFeedsList());
        // The "view all" row appears only when there is at least one entry. For example, 5 entries
        // give two item rows plus this row, and 0 entries leave only the title.
        if (!data.getFeedsList().isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(mUniBaseAct.getApplicationContext());
            TextView moreView = (TextView) inflater
                    .inflate(R.layout.u_biz_profile_more, this, false);
            moreView.setText(getResources().getString(R.string.u_biz_profile_view_all_dynamic));
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("8230043");
                    // mUser is read when the row is clicked, not when the listener is made, so
                    // later changes to the user are picked up.
                    WorksFeedsListAct.jump(mUniBaseAct, mUser.getUserId(), mUser.getUname(),
                            mUser.getBuildRelationNotice());
                }
            });
            addView(moreView);
        }
    }

    /**
     * Acts only when uid matches this user and the flag actually changes. For example, favourited
     * false with colloceted true sets it to true and redraws the title; a repeated true does
     * nothing.
     */
    public void updateCollectState(boolean colloceted, String uid) {
        if (mUser.getUserId().equals(uid)) {
            if (colloceted != mUser.isFavourited()) {
                mUser.setFavourited(colloceted);
                initTitle();
            }
        }
    }

    private void initTitle() {
        TextView tempTv = getView(R.id.uni_profile_first_title, mTitleView);
        tempTv.setText(mUniBaseAct.getString(R.string.u_biz_profile_dynamic));
        tempTv = getView(R.id.uni_profile_common_action, mTitleView);
        // The title's action view is hidden every time the title is drawn.
        tempTv.setVisibility(GONE);
    }

    private void loadDynamic(List<FeedsItem> feedsItems) {
        // Shows at most two rows. For example, 1 entry gives one row and 3 entries give two rows,
        // using indexes 0 and 1.
        if (feedsItems != null && feedsItems.size() > 0) {
            loadDynamicItem(feedsItems.get(0));
            if (feedsItems.size() > 1) {
                loadDynamicItem(feedsItems.get(1));
            }
        }
    }

    /**
     * This builds the same "view all" row as initData; the two copies must be kept in step when
     * either one changes.
     */
    private void reLoadDynamic(List<FeedsItem> feedsItems) {
        // Clears every child view, then puts the title back before rebuilding.
        removeAllViews();
        addView(mTitleView);
        loadDynamic(feedsItems);
        if (!feedsItems.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(mUniBaseAct.getApplicationContext());
            TextView moreView = (TextView) inflater
                    .inflate(R.layout.u_biz_profile_more, this, false);
            moreView.setText(getResources().getString(R.string.u_biz_profile_view_all_dynamic));
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("8230043");
                    WorksFeedsListAct.jump(mUniBaseAct, mUser.getUserId(), mUser.getUname(),
                            mUser.getBuildRelationNotice());
                }
            });
            addView(moreView);
        }
    }

    private void loadDynamicItem(FeedsItem feedsItem) {
        // A new item view is created on every call, so a rebuild discards the old rows along with
        // their image strip scroll positions.
        PersonProfileFeedItemView feedItemView = new PersonProfileFeedItemView(mUniBaseAct);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(feedItemView, layoutParams);
        feedItemView.initData(feedsItem, mUniBaseAct);
    }

    private <T extends View> T getView(int id, ViewGroup viewGroup) {
        return (T) viewGroup.findViewById(id);
    }

    private <T extends View> T getView(int id) {
        return getView(id, this);
    }

    @Override
    public void onLikeChanged(LikeChangedData data) {
        // Entries are matched by comparing the event's twitter id with each entry's dynamic id;
        // the loop stops at the first match.
        for (FeedsItem feedsItem : mDynamicData.getFeedsList()) {
            if (data.getTwitterId().equals(feedsItem.getDynamicId())) {
                int origin = feedsItem.getLike();
                boolean originlike = feedsItem.isLiked();
                // For example, 10 likes with liked false plus a liked event gives 11 likes and
                // liked true. An event that repeats the current state changes nothing and skips
                // the rebuild.
                if (originlike != data.isLiked()) {
                    if (data.isLiked()) {
                        feedsItem.setLike(origin + 1);
                        feedsItem.setIsLiked(true);
                    } else {
                        feedsItem.setLike(origin - 1);
                        feedsItem.setIsLiked(false);
                    }
                    // The whole section is rebuilt so that the rows show the changed entry values.
                    reLoadDynamic(mDynamicData.getFeedsList());
                }
                break;
            }
        }
    }


}
