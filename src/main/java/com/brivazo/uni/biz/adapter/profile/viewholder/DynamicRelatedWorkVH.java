/*
 * Binds a row that shows the feed item's related work. It hands the data and host activity to a
 * DynamicDetailAnnounceRichView, which does the actual rendering, and its factory inflates the
 * wrapper layout holding that view.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;
import com.brivazo.uni.biz.widget.profile.DynamicDetailAnnounceRichView;

public class DynamicRelatedWorkVH extends DynamicDetailItemBaseVH {


    public DynamicRelatedWorkVH(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void onBind(ProfileDynamicItem dynamicData, IRuntimeContext runtimeContext) {
        super.onBind(dynamicData, runtimeContext);
        DynamicDetailAnnounceRichView announceRichView = getView(R.id.u_biz_announce_rich_view);
        // All drawing for this row happens inside the rich view; this holder only passes
        // getRelevantWork() and the host activity on each bind.
        announceRichView.initDataAndView(dynamicData.getRelevantWork(), runtimeContext.getHostUniAct());
    }

    public static class VHFactory implements IDynamicDetailItemFactory {

        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.u_biz_dynamci_announce_wrapper, parent , false);
            return new DynamicRelatedWorkVH(view, context);
        }
    }
}
