/*
 * Shows a feed item's like count and liked state in a detail row, and toggles the like through the
 * social API when the like image is tapped. onBind paints the current state from the item's like
 * data, then installs a click listener. The listener sends a logged-out user to the login screen;
 * otherwise it shows progress and calls cancelLikeFeeds or likeFeeds depending on the current
 * flag. On success the shared like object is updated, the row is repainted through
 * changeViewStateBy and a LikeChangedData is posted through BizBusUtil; on failure only the
 * progress indicator is hidden.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.social.LikeChangedData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.api.SocialRelationApi;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

public class DynamicDetailLikeVH extends DynamicDetailItemBaseVH {


    public DynamicDetailLikeVH(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void onBind(final ProfileDynamicItem dynamicData, final IRuntimeContext runtimeContext) {
        super.onBind(dynamicData, runtimeContext);

        // Paint from the model before anything else so a recycled holder does not keep showing the
        // previous item's count and selected state.
        changeViewStateBy(dynamicData.getLike().isLiked(), dynamicData.getLike().getClickLikedCount());

        // The listener is replaced on each bind and captures this bind's dynamicData and
        // runtimeContext, so a tap acts on the item most recently bound to this row.
        getView(R.id.u_biz_image_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toLoginAct(runtimeContext.getHostUniAct());
                } else {
                    // Progress is shown before either request and hidden in both callbacks, but
                    // only when asyncSafe() is true; when it is false the callback does nothing at
                    // all.
                    runtimeContext.getHostUniAct().showProgress();
                    // The current flag picks the request: liked sends a cancel, not liked sends a
                    // like. The flag itself flips only after the server succeeds, so a failed call
                    // leaves both model and view unchanged.
                    if (dynamicData.getLike().isLiked()) {
                        MGVegetaGlass.instance().event("8210017");
                        SocialRelationApi.cancelLikeFeeds(runtimeContext.getDynamicId() , new UICallback<MGBaseData>() {
                            @Override
                            public void onSuccess(MGBaseData response) {
                                if (runtimeContext.asyncSafe()) {
                                    runtimeContext.getHostUniAct().hideProgress();
                                    dynamicData.getLike().setLiked(false);
                                    // Example: liked with count 5, a successful cancel leaves
                                    // liked false and count 4, and the row repaints as "4"
                                    // followed by the like label.
                                    dynamicData.getLike().setClickLikedCount(dynamicData.getLike()
                                            .getClickLikedCount() - 1);
                                    changeViewStateBy(dynamicData.getLike().isLiked(), dynamicData.getLike().getClickLikedCount());
                                    // Posts the new state keyed by dynamic id, after the local
                                    // view has already been repainted.
                                    BizBusUtil.sendLikeChanged(new LikeChangedData(mRuntimeContext.getDynamicId(), false));
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (runtimeContext.asyncSafe()) {
                                    runtimeContext.getHostUniAct().hideProgress();
                                }
                            }
                        });
                    } else {
                        MGVegetaGlass.instance().event("8210016");
                        SocialRelationApi.likeFeeds(runtimeContext.getDynamicId(), new UICallback<MGBaseData>() {
                            @Override
                            public void onSuccess(MGBaseData response) {
                                if (runtimeContext.asyncSafe()) {
                                    runtimeContext.getHostUniAct().hideProgress();
                                    // Mirror of the cancel path: the flag becomes true and the
                                    // count goes up by one, e.g. 5 becomes 6.
                                    dynamicData.getLike().setLiked(true);
                                    dynamicData.getLike().setClickLikedCount(dynamicData.getLike()
                                            .getClickLikedCount() + 1);
                                    changeViewStateBy(dynamicData.getLike().isLiked(), dynamicData.getLike().getClickLikedCount());
                                    BizBusUtil.sendLikeChanged(new LikeChangedData(mRuntimeContext.getDynamicId(), true));
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (runtimeContext.asyncSafe()) {
                                    runtimeContext.getHostUniAct().hideProgress();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The selected state of the whole row carries the liked flag. The counter text is the number
     * followed by the like label string, e.g. 12 gives "12" directly followed by that label.
     */
    private void changeViewStateBy(boolean isliked, int likeCount) {
        itemView.setSelected(isliked);
        TextView counterTv = getView(R.id.u_biz_zan_count);
        counterTv.setText(likeCount + getText(R.string.u_biz_counter_like));
    }

    /**
     * Registered in DynamicDetailType as the creator for DYNAMIC_LIKE rows; it inflates the like
     * layout with the parent for layout params but without attaching it.
     */
    public static class VHFactory implements IDynamicDetailItemFactory {

        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.u_biz_detail_zan_ly, parent , false);
            return new DynamicDetailLikeVH(view, context);
        }
    }
}
