/*
 * Binds the header row above a dynamic's comments. It shows a label followed by the total comment
 * count, and it makes the add-comment text post an Intent with BEGIN_COMMENT_ACTION on the host
 * activity's bus. VHFactory inflates the row's layout and wraps it in this holder.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.profiledynamic.DynamicCommentHeader;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;

public class DynamicDetailCommentHeaderVH extends DynamicDetailItemBaseVH {
    /**
     * This is the action string of the posted Intent, so a bus listener can tell a request to
     * start a comment apart from other Intents.
     */
    public static final String BEGIN_COMMENT_ACTION = "begin_comment_header_action";
    public DynamicDetailCommentHeaderVH(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void onBind(ProfileDynamicItem dynamicData, final IRuntimeContext runtimeContext) {
        super.onBind(dynamicData, runtimeContext);
        DynamicCommentHeader dynamicCommentHeader = dynamicData.getCommentHeader();
        TextView tv = getView(R.id.u_biz_total_comments);
        // The count is appended straight after the label string with no separator, so any spacing
        // has to come from the string resource.
        tv.setText(getText(R.string.u_biz_persons_comment) + dynamicCommentHeader.getTotalTalks());
        TextView addCommentTv = getView(R.id.u_biz_add_comment);
        addCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runtimeContext.getHostUniAct().getBus().post(new Intent(BEGIN_COMMENT_ACTION));
            }
        });
    }

    public static class VHFactory implements IDynamicDetailItemFactory {
        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View root = LayoutInflater.from(context).inflate(R.layout.u_biz_comment_header, parent,
                                                             false);
            return new DynamicDetailCommentHeaderVH(root, context);
        }
    }
}
