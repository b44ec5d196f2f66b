/*
 * Fills a profile header with one user's data: avatar, name, level badge, up to four classify
 * tags, follow and fan counts, and the model-card, contact and follow buttons. The constructor
 * inflates the layout and caches child views. initData must run before any click can arrive,
 * because every handler reads mProfileUser and mUniBaseAct. The follow button adds or removes a
 * collection through CollectionApi, updates the shared HotUser, redraws itself through initFans
 * and broadcasts the change with BizBusUtil. When the profile belongs to the logged-in user, the
 * action buttons are hidden and the header is fixed at 260dp tall.
 */
package com.brivazo.uni.biz.widget.profile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.DisplayCountHelper;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil.AuthUser;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

public class PersonProfileHeaderView extends RelativeLayout {
    /**
     * Taken from the constructor's context when that context is a UniBaseAct, otherwise filled in
     * by initData. It is used for navigation, string lookup and the progress indicator.
     */
    private UniBaseAct mUniBaseAct;

    private WebImageViewWithCover avatar;
    private TextView userName;

    private TextView modelCard;
    private TextView contact;
    private RelativeLayout focus;
    private WebImageViewWithCover levelImg;

    /**
     * Assigned in initData. The follow callbacks change it in place (favourited flag and fans
     * count), so every listener reads its current state at click time.
     */
    private HotUser mProfileUser;

    public PersonProfileHeaderView(Context context) {
        this(context, null);
    }

    public PersonProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this view must happen before the findViewById calls below, since they
        // search only this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_person_profile_header, this);

        // If the host context is not a UniBaseAct, for example a wrapped context, the field stays
        // null until initData supplies the activity.
        if (context instanceof UniBaseAct) {
            mUniBaseAct = (UniBaseAct)context;
        }

        avatar = (WebImageViewWithCover)findViewById(R.id.avartar);
        levelImg = (WebImageViewWithCover)findViewById(R.id.level_img);
        userName = (TextView)findViewById(R.id.uname);

        modelCard = (TextView)findViewById(R.id.place_order);
        // The generic helper infers TextView from the field type, so no explicit cast is needed
        // here.
        contact = findViewByIdExt(R.id.contact_her);
        focus = (RelativeLayout)findViewById(R.id.following_her_button);
    }

    public void initData(HotUser data, UniBaseAct act) {
        mProfileUser = data;
        // An activity found in the constructor takes precedence, and the act argument is used only
        // as a fallback.
        if (mUniBaseAct == null) {
            mUniBaseAct = act;
        }

        WebImageView bkg = findViewByIdExt(R.id.person_profile_bkg);

        avatar.setCircleImageUrl(data.getAvatar());
        avatar.setCover(R.drawable.u_biz_drawable_avatar_circle);
        avatar.setDefaultDrawable(getResources().getDrawable(R.drawable.u_base_biz_default_avatar_circle_70));

        userName.setText(data.getUname());

        // TextUtils.isEmpty treats both null and "" as empty, so the badge is hidden in either
        // case and shown only when there is a URL to load.
        if (TextUtils.isEmpty(data.getLevelImg())) {
            levelImg.setVisibility(View.GONE);
        } else {
            levelImg.setVisibility(View.VISIBLE);
            levelImg.setImageUrl(data.getLevelImg());
        }

        // The listener dereferences mProfileUser when clicked, not when attached, so it always
        // follows the user most recently passed to initData.
        levelImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(mUniBaseAct, mProfileUser.getLevelDeclareLink());
            }
        });

        modelCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user without a model card gets a long toast instead of navigation. Otherwise
                // the model-card link opens in the activity.
                if (!mProfileUser.isHasMooka()) {
                    PinkToast.makeText(mUniBaseAct, mUniBaseAct.getString(R.string.u_biz_no_mooka_hint), Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (mProfileUser == null || mUniBaseAct == null) {
                        return;
                    }
                    Uni2Act.toUriAct(mUniBaseAct, mProfileUser.getModelCardLink());
                }
            }
        });

        initIdentities();
        initContact(mProfileUser.getContactBtnStatus());

        TextView followingTV = findViewByIdExt(R.id.u_biz_person_profile_header_following);
        // Each label is the localized prefix joined to the count formatted by
        // DisplayCountHelper.translateNum.
        followingTV.setText(getContext().getString(R.string.u_biz_follow)
                + DisplayCountHelper.translateNum(Integer.valueOf(mProfileUser.getFollowCount())));

        TextView fansTv = findViewByIdExt(R.id.u_biz_person_profile_header_fans);
        fansTv.setText(getContext().getString(R.string.u_biz_fans)
                + DisplayCountHelper.translateNum(Integer.valueOf(mProfileUser.getFansCount())));

        initFans();

        // viewing own profile
        if (mProfileUser.getUserId().equals(UniUserManager.getInstance().getUid())) {
            modelCard.setVisibility(GONE);
            contact.setVisibility(GONE);
            focus.setVisibility(GONE);
            // The cast assumes the parent is a LinearLayout; any other parent type throws
            // ClassCastException here. With no params yet, new ones are created at match_parent
            // width and 260dp height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(260));
            } else {
                params.height = ScreenTools.instance().dip2px(260);
            }
            setLayoutParams(params);
        } else {
            modelCard.setVisibility(VISIBLE);
            // This runs after initContact, so it overrides the VISIBLE set there: contact ends up
            // INVISIBLE, keeping its space in the layout while the other two buttons show.
            contact.setVisibility(INVISIBLE);
            focus.setVisibility(VISIBLE);
        }
    }


    /**
     * A logged-out user is sent to login. Otherwise an event is logged, and the current user's
     * identity picks the path: identity 2 checks both sides' authority with level 3 and opens a
     * quote URI carrying the profile userId, identity 1 checks with level 2 and opens the IM link.
     * Any other identity, or a null current user, does nothing.
     */
    private void placeOrder() {
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(mUniBaseAct);
        } else {
            MGVegetaGlass.instance().event("8230044");
            BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
            if (currentLoginUser != null) {
                if (currentLoginUser.getIdentity() == 2) {
                    AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),
                            currentLoginUser.getUniVerify());
                    AuthUser toUser = AuthorityControlUtil.createUser(mProfileUser.getVerifyStatus(), "");
                    if (AuthorityControlUtil.checkBothSidesAuthority(mUniBaseAct, fromUser, toUser, 3)) {
                        Uni2Act.toUriAct(mUniBaseAct, "uni://checkRedsQueto?userId=" + mProfileUser.getUserId());
                    }
                } else if (currentLoginUser.getIdentity() == 1) {
                    AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),
                            currentLoginUser.getUniVerify());
                    AuthUser toUser = AuthorityControlUtil.createUser(mProfileUser.getVerifyStatus(), "");
                    if (AuthorityControlUtil.checkBothSidesAuthority(mUniBaseAct, fromUser, toUser, 2) &&
                            currentLoginUser.getIdentity() == 1) {
                        Uni2Act.toUriAct(mUniBaseAct, mProfileUser.getImLink());
                    }
                }
            }
        }
    }

    public TextView getUserName() {
        return userName;
    }

    /**
     * Joins the first four classify entries with "/", so [A, B, C, D, E] gives "A/B/C/D" and [A]
     * gives "A". An empty list leaves the classify text as the layout defines it.
     */
    private void initIdentities() {
        if (mProfileUser.getClassify().size() > 0) {
            TextView classify = findViewByIdExt(R.id.classify);
            String classifyStr = "";
            for (int i = 0; i < mProfileUser.getClassify().size(); i++) {
                if (i == 4) {
                    break;
                }
                if (i == 0) {
                    classifyStr += mProfileUser.getClassify().get(i);
                } else {
                    classifyStr = classifyStr + "/" + mProfileUser.getClassify().get(i);
                }
            }
            classify.setText(classifyStr);
        }

    }

    /**
     * Hides the button on the user's own profile. Otherwise it clears any compound drawables, sets
     * the label and attaches a ContactListener that holds the same HotUser object, so later
     * in-place changes stay visible to it.
     */
    public void initContact(int contactStatus) {
        TextView contactTv = findViewByIdExt(R.id.contact_her);
        if (mProfileUser.getUserId().equals(UniUserManager.getInstance().getUid())) {
            contactTv.setVisibility(View.GONE);
        } else {
            contactTv.setVisibility(View.VISIBLE);
            contactTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            contactTv.setText(mUniBaseAct.getString(R.string.u_biz_contact));
            contactTv.setOnClickListener(new ContactListener(mUniBaseAct, mProfileUser));
        }
    }

    /**
     * Redraws the follow button from the favourited flag. The success callbacks call it again, and
     * each call replaces the click listener with a fresh one.
     */
    private void initFans() {
        TextView followerTv = findViewByIdExt(R.id.following_her);
        if (mProfileUser.getUserId().equals(UniUserManager.getInstance().getUid())) {
            followerTv.setVisibility(GONE);
        } else {
            if (mProfileUser.isFavourited()) {
                followerTv.setText(mUniBaseAct.getString(R.string.u_biz_profile_collected));
                followerTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                followerTv.setText(mUniBaseAct.getString(R.string.u_biz_profile_uncollected));
                // Only the not-yet-followed state shows the plus icon on the left; the followed
                // state clears all drawables.
                followerTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.u_biz_icon_follow_plus, 0, 0, 0);
            }

            followerTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out click goes to login and sends no request.
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(mUniBaseAct);
                    } else {
                        // The current flag decides the action: a followed user is removed from
                        // collections, any other is added.
                        if (mProfileUser.isFavourited()) {
                            MGVegetaGlass.instance().event("8230039");
                            // Progress is shown before the request and hidden in both onSuccess
                            // and onFailure, so a failed request does not leave it spinning.
                            mUniBaseAct.showProgress();
                            CollectionApi.removeCollection(mProfileUser.getUserId(), new IUniRequestCallback<FollowResult>() {
                                @Override
                                public void onSuccess(FollowResult response) {
                                    if (mUniBaseAct != null) {
                                        mUniBaseAct.hideProgress();
                                        // Local state is updated before initFans and the
                                        // broadcasts so that both read the new value. Failure
                                        // leaves the flag and count unchanged.
                                        mProfileUser.setFavourited(false);
                                        mProfileUser.fansCountDec();
                                        initFans();
                                        BizBusUtil.sendCollectedStateChanged(mProfileUser.isFavourited(),
                                                mProfileUser.getUserId());
                                        // Unfollow sends -1 here and follow sends 1 in the
                                        // matching branch below.
                                        BizBusUtil.sendFollowStatusData(-1);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (mUniBaseAct != null) {
                                        mUniBaseAct.hideProgress();
                                    }
                                }
                            });
                        } else {
                            MGVegetaGlass.instance().event("8230038");
                            mUniBaseAct.showProgress();
                            CollectionApi.addCollection(mProfileUser.getUserId(), new IUniRequestCallback<FollowResult>() {
                                @Override
                                public void onSuccess(FollowResult response) {
                                    if (mUniBaseAct != null) {
                                        mUniBaseAct.hideProgress();
                                        mProfileUser.setFavourited(true);
                                        mProfileUser.fansCountInc();
                                        initFans();
                                        BizBusUtil.sendCollectedStateChanged(mProfileUser.isFavourited(),
                                                mProfileUser.getUserId());
                                        BizBusUtil.sendFollowStatusData(1);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if (mUniBaseAct != null) {
                                        mUniBaseAct.hideProgress();
                                    }
                                }
                            });
                        }
                    }
                }

            });
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not inside this helper.
     */
    private <T extends View> T findViewByIdExt(int id) {
        return (T)findViewByIdExt(id, this);
    }

    private <T extends View> T findViewByIdExt(int id, ViewGroup vg) {
        return (T)vg.findViewById(id);
    }

    /**
     * Static, so it holds no reference to the header view. The context must be an Activity, or the
     * casts in onClick throw ClassCastException.
     */
    public static class ContactListener implements OnClickListener {
        private Context context;
        private HotUser mProfileUser;

        public ContactListener(Context context, HotUser user) {
            this.context = context;
            mProfileUser = user;
        }

        @Override
        public void onClick(View v) {
            if (!UniUserManager.getInstance().isLogin()) {
                Uni2Act.toLoginAct((Activity)context);
            } else {
                BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
                if (currentLoginUser != null) {

                    // Statuses 1, 2 and 3 each log their own event. Any other status logs nothing
                    // but still goes on to the authority check.
                    if (mProfileUser.getContactBtnStatus() == 1) {
                        MGVegetaGlass.instance().event("8230033");
                    } else if (mProfileUser.getContactBtnStatus() == 2) {
                        MGVegetaGlass.instance().event("8230034");
                    } else if (mProfileUser.getContactBtnStatus() == 3) {
                        MGVegetaGlass.instance().event("8230035");
                    }

                    AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),
                            currentLoginUser.getUniVerify());
                    AuthUser toUser = AuthorityControlUtil.createUser(mProfileUser.getVerifyStatus(), "");
                    // Swaps the current user's identity for the check level: identity 2 becomes 1,
                    // identity 1 becomes 2, and anything else stays 0.
                    int identity = 0;

                    if (currentLoginUser.getIdentity() == 2) {
                        identity = 1;
                    } else if (currentLoginUser.getIdentity() == 1) {
                        identity = 2;
                    }
                    // The IM link opens only when checkBothSidesAuthority returns true for both
                    // users at the chosen level.
                    if (AuthorityControlUtil.checkBothSidesAuthority((Activity)context, fromUser, toUser, identity)) {
                        Uni2Act.toUriAct((Activity)context, mProfileUser.getImLink());
                    }
                }
            }
        }
    }
}
