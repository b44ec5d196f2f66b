/*
 * Builds the header shown above search results: a block of up to five user rows, labels with the
 * related user and post counts, and a "more users" entry. The constructors inflate the layout and
 * collect the five user rows and their dividers into two index-matched lists. setData reads
 * counts, a link and a user list from a NewSearchResultData and shows or hides each part to match.
 * Each visible user row is bound through a fresh UserCell that wraps that row's child views and
 * sets its images, text and click target.
 */
package com.brivazo.uni.biz.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.search.datamodels.NewSearchResultData;
import com.brivazo.uni.biz.search.viewmodel.SearchUserEntity;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class SearchHeaderView extends LinearLayout {

    private TextView relativeUser;
    private TextView relativeTwitter;
    private RelativeLayout moreUser;
    private RelativeLayout firstUser;
    private RelativeLayout secondUser;
    private RelativeLayout thirdUser;
    private RelativeLayout fourthUser;
    private RelativeLayout fifthUser;

    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    private View fourthDivider;
    private View fifthDivider;
    private View lastDivider;

    /**
     * userViewList and dividerList are parallel: index i holds the i-th user row and the divider
     * paired with it, and setData's five-step loop relies on both holding five entries in matching
     * order.
     */
    private ArrayList<RelativeLayout> userViewList = new ArrayList<>();
    private ArrayList<View> dividerList = new ArrayList<>();

    private NewSearchResultData newSearchResultData;

    public SearchHeaderView(Context context) {
        super(context);
        init();
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which is why findViewById on this view finds them right afterwards; the bottom padding is 4
     * dp converted to pixels.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_widget_newsearch_head, this, true);
        setPadding(0, 0, 0, ScreenTools.instance().dip2px(4));

        relativeUser = (TextView) findViewById(R.id.relative_user_count);
        relativeTwitter = (TextView) findViewById(R.id.relative_twitter_count);

        moreUser = (RelativeLayout) findViewById(R.id.more_users);
        firstUser = (RelativeLayout) findViewById(R.id.first_man);
        secondUser = (RelativeLayout) findViewById(R.id.second_man);
        thirdUser = (RelativeLayout) findViewById(R.id.third_man);
        fourthUser = (RelativeLayout) findViewById(R.id.fourth_man);
        fifthUser = (RelativeLayout) findViewById(R.id.fifth_man);

        firstDivider = findViewById(R.id.first_divider);
        secondDivider = findViewById(R.id.second_divider);
        thirdDivider = findViewById(R.id.third_divider);
        fourthDivider = findViewById(R.id.fourth_divider);
        fifthDivider = findViewById(R.id.fifth_divider);
        lastDivider = findViewById(R.id.last_divider);

        // Clearing before adding keeps each list at exactly five entries even if init were run
        // again on the same instance.
        dividerList.clear();
        dividerList.add(firstDivider);
        dividerList.add(secondDivider);
        dividerList.add(thirdDivider);
        dividerList.add(fourthDivider);
        dividerList.add(fifthDivider);

        userViewList.clear();
        userViewList.add(firstUser);
        userViewList.add(secondUser);
        userViewList.add(thirdUser);
        userViewList.add(fourthUser);
        userViewList.add(fifthUser);

        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * A null argument is replaced by a new NewSearchResultData, so the reads below go to an object
     * rather than the null reference.
     */
    public void setData(NewSearchResultData newSearchResultData){
        if (newSearchResultData == null){
            newSearchResultData = new NewSearchResultData();
        }
        this.newSearchResultData = newSearchResultData;

        // A zero count hides the label; otherwise the text is the resource string, a space, then
        // the count, so a count of 12 gives the label followed by " 12".
        if (newSearchResultData.getResult().getUserCount() == 0){
            relativeUser.setVisibility(View.GONE);
        }else {
            relativeUser.setVisibility(View.VISIBLE);
            relativeUser.setText(getResources().getString(R.string.u_biz_relative_users)+" "+newSearchResultData.getResult().getUserCount());
        }

        // The last divider follows the post count, so it is hidden or shown together with the post
        // label.
        if (newSearchResultData.getResult().getTwitterCount() == 0){
            relativeTwitter.setVisibility(View.GONE);
            lastDivider.setVisibility(View.GONE);
        }else {
            relativeTwitter.setVisibility(View.VISIBLE);
            lastDivider.setVisibility(View.VISIBLE);
            relativeTwitter.setText(getResources().getString(R.string.u_biz_relative_twitters)+" "+newSearchResultData.getResult().getTwitterCount());
        }

        // Held in a final local so the anonymous click listener can capture it; a null or empty
        // link hides the entry, and the listener is set only when the entry is shown.
        final String moreUserLink = newSearchResultData.getResult().getMoreUsersLink();

        if (TextUtils.isEmpty(moreUserLink)){
            moreUser.setVisibility(View.GONE);
        }else {
            moreUser.setVisibility(View.VISIBLE);
            moreUser.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes through Uni2Act with the view's context cast to Activity.
                    Uni2Act.toUriAct((Activity) getContext(), moreUserLink);
                }
            });
        }

        ArrayList<SearchUserEntity> userEntityArrayList = newSearchResultData.getResult().getUserList();

        // All five slots are visited on every call, and each branch sets visibility both ways
        // because the header may be refilled: with 3 users, slots 0 to 2 are shown and bound,
        // while slots 3 and 4 are hidden along with their dividers. Users beyond the fifth are
        // never shown.
        for (int i = 0; i < 5; i++){
            if (i >= userEntityArrayList.size()){
                userViewList.get(i).setVisibility(View.GONE);
                dividerList.get(i).setVisibility(View.GONE);
            }else {
                userViewList.get(i).setVisibility(View.VISIBLE);
                dividerList.get(i).setVisibility(View.VISIBLE);
                // A new UserCell is made on each call; its setData replaces the row's click
                // listener, images and text left by an earlier call.
                UserCell userCell = new UserCell(userViewList.get(i));
                userCell.setData(userEntityArrayList.get(i));
            }
        }
    }

    /**
     * Wraps the child views of one user row: the constructor looks them up inside the given
     * container and sets the avatar's loading placeholder, and setData binds one SearchUserEntity
     * to them.
     */
    private class UserCell{
        View container;
        WebImageView avatar;
        WebImageViewWithCover levelImg;
        TextView name;
        TextView desc;

        public UserCell(View container){
            this.container = container;
            avatar = (WebImageView) container.findViewById(R.id.avartar);
            levelImg = (WebImageViewWithCover) container.findViewById(R.id.avartar_auth);
            name = (TextView) container.findViewById(R.id.user_name);
            desc = (TextView) container.findViewById(R.id.description);
            avatar.setDefaultResId(R.drawable.u_biz_drawable_defualt_avatar_loading_bg);
        }

        public void setData(final SearchUserEntity searchUserEntity){
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct((Activity) getContext(), searchUserEntity.getLink());
                }
            });
            avatar.setCircleImageUrl(searchUserEntity.getAvatar());
            // The white circle cover is applied to the level badge only after its image loads; a
            // failed load leaves the badge unchanged.
            levelImg.setCircleImageUrl(searchUserEntity.getLevelImg(), new Callback() {
                @Override
                public void onSuccess() {
                    levelImg.setCover(R.drawable.u_biz_drawable_circle_white);
                }

                @Override
                public void onError() {

                }
            });
            // The load above is still requested; an empty level image URL then hides the badge, so
            // rows without a level show no badge.
            if(TextUtils.isEmpty(searchUserEntity.getLevelImg())) {
                levelImg.setVisibility(GONE);
            } else {
                levelImg.setVisibility(VISIBLE);
            }
            name.setText(searchUserEntity.getUname());
            desc.setHint(searchUserEntity.getDesc());
        }
    }

}
