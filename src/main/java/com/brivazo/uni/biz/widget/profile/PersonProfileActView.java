/*
 * Builds the activities section of a person's profile. The constructor inflates the title block.
 * initData then fills the title, appends up to two activity cards built from FeedActivity.Act
 * entries, and adds a "view all" link when activities exist. initData stores its three arguments
 * first, because every later step reads the stored UniBaseAct for strings, inflation and
 * navigation. Taps on the view-all link, an activity's announcement row or its organizer open
 * links through Uni2Act, and only the view-all tap also logs an event.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.feeds.FeedActivity;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.utils.MGVegetaGlass;

import java.util.List;

public class PersonProfileActView extends LinearLayout
{
    private ViewGroup mTitleLy;
    private HotUser mUser;
    private FeedActivity mFeedActivity;
    private UniBaseAct mUniBaseAct;

    public PersonProfileActView(Context context)
    {
        this(context, null);
    }

    public PersonProfileActView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PersonProfileActView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater factory = LayoutInflater.from(context);
        // A non-null root with no attach flag attaches the inflated layout to this view.
        factory.inflate(R.layout.u_biz_profile_act_list, this);
        // The title group is looked up once and reused by initTitle and by the no-activities
        // padding branch.
        mTitleLy = (ViewGroup) getView(R.id.person_profile_act_title);
        setBackgroundColor(context.getResources().getColor(R.color.u_base_biz_color_white));
        setOrientation(LinearLayout.VERTICAL);
    }

    public void initData(final HotUser user, final FeedActivity feedActivity, final UniBaseAct uniBaseAct)
    {
        mUser = user;
        mFeedActivity = feedActivity;
        mUniBaseAct = uniBaseAct;
        // Runs only after the fields are assigned, because initTitle and loadOneAct both read
        // mUniBaseAct.
        initTitle();
        loadActs(mFeedActivity.getActivities());
        if (mFeedActivity.getActivities() != null && !mFeedActivity.getActivities().isEmpty()) {
            // Inflated detached so it takes its params from this layout, then added after the
            // cards so it sits last.
            TextView moreView = (TextView) LayoutInflater.from(mUniBaseAct.getApplicationContext()).inflate(R.layout.u_biz_profile_more, this, false);
            moreView.setText(mUniBaseAct.getString(R.string.u_biz_profile_view_all_activity));
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("8230047");
                    // Uses the captured arguments of this call rather than the fields.
                    Uni2Act.toUriAct(uniBaseAct, feedActivity.getActivityLink());
                }
            });
            addView(moreView);
        }else {
            // Changes only the bottom padding, setting it to 19.5 converted by dip2px; the other
            // three sides are read back and kept.
            mTitleLy.setPadding(mTitleLy.getPaddingLeft(), mTitleLy.getPaddingTop(), mTitleLy.getPaddingRight(), ScreenTools.instance().dip2px(19.5f));
        }
    }

    private void initTitle()
    {
        TextView tempTv = (TextView) getView(R.id.uni_profile_first_title, mTitleLy);
        tempTv.setText(mUniBaseAct.getString(R.string.u_biz_profile_activity));
        tempTv = (TextView) getView(R.id.uni_profile_common_action, mTitleLy);
        // The second title view is hidden in this section.
        tempTv.setVisibility(View.GONE);
    }

    private void loadActs(final List<FeedActivity.Act> acts)
    {
        // A null or empty list adds no cards.
        if(null == acts || acts.size() <= 0)
        {
            return;
        }

        // At most two cards are built; for example, a list of 5 shows only entries 0 and 1.
        loadOneAct(acts.get(0));
        if(acts.size() > 1)
        {
            loadOneAct(acts.get(1));
        }
    }

    /**
     *
     * 加载字段
     */
    private void loadOneAct(final FeedActivity.Act act)
    {
        LayoutInflater li = LayoutInflater.from(mUniBaseAct.getApplicationContext());
        // Built detached so every field is filled in before the single addView at the end.
        ViewGroup actly = (ViewGroup) li.inflate(R.layout.u_biz_profile_act_item_ly, this, false);

        WebImageView imageView = (WebImageView) getView(R.id.u_biz_profile_act_poster,actly);
        // The loading placeholder is set before the URL is requested.
        imageView.setImageResource(R.drawable.u_base_biz_img_loading_m);
        imageView.setImageUrl(act.getImg());
        TextView tempTv = (TextView) getView(R.id.u_biz_profile_act_title,actly);
        tempTv.setText(act.getTitle());

        tempTv = (TextView) getView(R.id.u_biz_profile_act_time,actly);
        tempTv.setText(mUniBaseAct.getString(R.string.u_biz_profile_time_pre) + act.getTime());
        tempTv = (TextView) getView(R.id.u_biz_profile_act_location,actly);
        tempTv.setText(mUniBaseAct.getString(R.string.u_biz_profile_location_pre)+act.getLocation());
        tempTv = (TextView) getView(R.id.u_biz_profile_act_dec,actly);
        // A null or empty description hides its text and shows the spacer in its place.
        if (TextUtils.isEmpty(act.getExtraDesc()))
        {
            tempTv.setVisibility(View.GONE);
            actly.findViewById(R.id.anchor_spacing_vertical).setVisibility(View.VISIBLE);
        }
        else
        {
            tempTv.setText(act.getExtraDesc());
        }
        ViewGroup announceLy = (ViewGroup) getView(R.id.u_biz_announce_ly, actly);
        tempTv = (TextView) getView(R.id.u_biz_profile_notice,announceLy);
        // act.getExtra() must be non-null. Only its title decides whether the announcement row is
        // shown.
        if (TextUtils.isEmpty(act.getExtra().getExtraTitle()))
        {
            announceLy.setVisibility(View.GONE);
        }
        else
        {
            announceLy.setVisibility(View.VISIBLE);
            tempTv.setText(act.getExtra().getExtraTitle());
            WebImageView imageView1 = (WebImageView)getView(R.id.u_biz_announce_icon, announceLy);
            imageView1.setImageUrl(act.getExtra().getExtraIcon());
            announceLy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(mUniBaseAct, act.getExtra().getExtraLink());
                }
            });
            // With no description above it, the notice's top margin is dropped. This relies on the
            // notice's parent giving it MarginLayoutParams.
            if (TextUtils.isEmpty(act.getExtraDesc()))
            {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tempTv.getLayoutParams();
                layoutParams.topMargin = 0;
                tempTv.setLayoutParams(layoutParams);
            }
        }
        WebImageView imageView1 = (WebImageView) getView(R.id.uniicon, actly);
        imageView1.setImageUrl(act.getUniIcon());

        tempTv = (TextView) getView(R.id.u_biz_profile_organizer,actly);
        // With no organizer, both the text and the uni icon loaded just above are hidden.
        if(TextUtils.isEmpty(act.getOrganizer())){
            tempTv.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
        }else{
            tempTv.setText(getContext().getString(R.string.u_biz_profile_from) + act.getOrganizer());
            tempTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uni2Act.toUriAct(mUniBaseAct, act.getOrganizerLink());
                }
            });
        }
        addView(actly);
    }

    private <T extends View> T getView(int id) {
        return getView(id,this);
    }

    /**
     * The cast is unchecked, so an id whose view has a different type fails with
     * ClassCastException where the result is used.
     */
    private <T extends View> T getView(int id, ViewGroup parent) {
        return (T) parent.findViewById(id);
    }
}
