/*
 * Binds the top block of a dynamic's detail page: the author's avatar, badge, name, time, visitor
 * text and content, plus a follow toggle. The toggle is hidden when the runtime context reports
 * the page as the viewer's own. Otherwise a tap sends logged-out users to login, and for logged-in
 * users it calls CollectionApi to remove or add a collection depending on the author's favourited
 * flag. Only a successful response flips that flag, restyles the toggle through setLikedState and
 * broadcasts the new state through BizBusUtil; a failure just hides the progress indicator.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.CollectionApi;
import com.brivazo.uni.biz.data.profiledynamic.DynamicUserInfo;
import com.brivazo.uni.biz.data.profiledynamic.FollowResult;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

public class DynamicDetailHeaderVH extends DynamicDetailItemBaseVH {
    /**
     * Text colours passed to Color.parseColor in setLikedState: unlikedColor is for the follow
     * prompt and likedColor for the collected state.
     */
    private String unlikedColor = "#333333";
    private String likedColor = "#999999";
    public DynamicDetailHeaderVH(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void onBind(ProfileDynamicItem dynamicData, final IRuntimeContext runtimeContext) {
        super.onBind(dynamicData, runtimeContext);
        final DynamicUserInfo userInfo = dynamicData.getUserInfo();
        WebImageView avatarView = getView(R.id.u_biz_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(runtimeContext.getHostUniAct(), userInfo.getPersonUri());
            }
        });

        avatarView.setDefaultResId(R.drawable.u_biz_avatar_big_circle);
        avatarView.setCircleImageUrl(userInfo.getAvatar());
        WebImageView authView = getView(R.id.u_biz_auth_icon);
        authView.setImageUrl(userInfo.getIconLink());
        TextView uname = getView(R.id.u_biz_name);
        uname.setText(userInfo.getUname());
        TextView time = getView(R.id.u_biz_created_time);
        time.setText(userInfo.getCreated());
        TextView visitor = getView(R.id.u_biz_visitor);
        visitor.setText(userInfo.getVisitors());
        TextView content = getView(R.id.u_biz_twitter_msg);
        content.setText(userInfo.getContent());
        final TextView likeTv = getView(R.id.u_biz_interest);

        // On the viewer's own dynamic the toggle gets no text, style or click listener.
        if(runtimeContext.isSelf()) {
            likeTv.setVisibility(View.GONE);
        }
        else{
            // Styles the toggle from the flag the bound data arrived with, before any tap.
            setLikedState(likeTv, userInfo.isFavourited());
            // mRuntimeContext is the same object as runtimeContext here because super.onBind
            // stored it first. The activity is captured once, so every later callback uses the
            // activity that was current at bind time.
            final UniBaseAct mUniBaseAct = mRuntimeContext.getHostUniAct();
            likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap goes to login and sends no request.
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(mRuntimeContext.getHostUniAct());
                    } else {
                        // The local flag decides the direction: true means this tap removes the
                        // collection, and false means it adds one.
                        if (userInfo.isFavourited()) {
                            // Progress is shown before the request and hidden in both callbacks,
                            // so every outcome clears it.
                            mUniBaseAct.showProgress();
                            MGVegetaGlass.instance().event("8210013");
                            CollectionApi.removeCollection(userInfo.getUserId(),
                            new IUniRequestCallback<FollowResult>() {
                                @Override
                                public void onSuccess(FollowResult response) {
                                    if(mUniBaseAct != null) {
                                        mUniBaseAct.hideProgress();
                                        // The flag is set to a literal rather than toggled, so a
                                        // repeated success still leaves it matching the call that
                                        // was made.
                                        userInfo.setFavourited(false);
                                        setLikedState(likeTv, userInfo.isFavourited());
                                        // Broadcasts the new state together with the author's id
                                        // for listeners elsewhere.
                                        BizBusUtil.sendCollectedStateChanged(userInfo.isFavourited(),
                                                                             userInfo.getUserId());
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    if(mUniBaseAct != null) {
                                        mUniBaseAct.hideProgress();
                                    }
                                }
                            });
                        } else {
                            mUniBaseAct.showProgress();
                            MGVegetaGlass.instance().event("8210012");
                            CollectionApi.addCollection(userInfo.getUserId(),
                                                        new IUniRequestCallback<FollowResult>() {
                                                            @Override
                                                            public void onSuccess(
                                                                    FollowResult response) {
                                                                if(mUniBaseAct != null){
                                                                    mUniBaseAct.hideProgress();
                                                                    // This mirrors the removal path: set the flag to
                                                                    // true, restyle, then broadcast.
                                                                    userInfo.setFavourited(true);
                                                                    setLikedState(likeTv,
                                                                                  userInfo.isFavourited());
                                                                    BizBusUtil
                                                                            .sendCollectedStateChanged(
                                                                                            userInfo.isFavourited(),
                                                                                            userInfo.getUserId());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(int code,
                                                                                  String msg) {
                                                                if(mUniBaseAct != null) {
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
     * Applies the collected or uncollected look in one place, so bind and both success callbacks
     * style the toggle the same way. Passing nulls clears the plus icon that the uncollected state
     * puts on the left.
     */
    private void setLikedState(TextView view, boolean isLike){
        if(isLike){
            view.setText(getText(R.string.u_biz_profile_collected));
            view.setTextColor(Color.parseColor(likedColor));
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else{
            view.setText(getText(R.string.u_biz_profile_uncollected));
            view.setTextColor(Color.parseColor(unlikedColor));
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uni_profile_plus_black, 0, 0, 0);
        }
    }

    public static class VHFactory implements IDynamicDetailItemFactory{
        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            View root = LayoutInflater.from(context).inflate(R.layout.u_biz_dynamic_detail_header, parent, false);
            return new DynamicDetailHeaderVH(root, context);
        }
    }
}
