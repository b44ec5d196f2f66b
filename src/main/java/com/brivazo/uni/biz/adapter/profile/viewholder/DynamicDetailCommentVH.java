/*
 * Binds one comment row: avatar, content, time, and either the commenter's name alone or a pair of
 * names around a reply word. A tap posts a ReplyCommentAction and a long press posts a
 * DeleteCommentAction on the host activity's bus. The names are fitted into a fixed pixel budget
 * by measuring them at natural width and, when the pair is too wide, capping each name in
 * proportion to its share. VHFactory inflates the row layout.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.profiledynamic.DynamicComment;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;
import com.brivazo.utils.MGVegetaGlass;

public class DynamicDetailCommentVH extends DynamicDetailItemBaseVH {
    /**
     * Bus payload for a tap on a comment row; it carries the comment being replied to.
     */
    public static class ReplyCommentAction{
        public DynamicComment mComment;
        public ReplyCommentAction(DynamicComment comment){
            mComment = comment;
        }
    }
    /**
     * Bus payload for a long press; mPosition is the row's position, looked up when the press
     * happens.
     */
    public static class DeleteCommentAction{
        public int mPosition;
        public DynamicComment mComment;
        public DeleteCommentAction(DynamicComment comment, int position){
            mComment = comment;
            mPosition = position;
        }
    }
    public DynamicDetailCommentVH(View itemView, Context context) {
        super(itemView, context);
        // Pixel budget shared by the names and the colon, converted once per holder from 295.5 dp.
        mMaxCommentWidth = ScreenTools.instance().dip2px(295.5f);
    }
    private int mMaxCommentWidth;
    @Override
    public void onBind(final ProfileDynamicItem dynamicData, final IRuntimeContext runtimeContext) {
        super.onBind(dynamicData, runtimeContext);
        final DynamicComment dynamicComment = dynamicData.getComment();
        WebImageView avatarView = getView(R.id.u_biz_from_user_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(runtimeContext.getHostUniAct(), dynamicComment.getFromUser().getLink());
            }
        });

        avatarView.setCircleImageUrl(dynamicComment.getFromUser().getAvatar());
        avatarView.setDefaultResId(R.drawable.u_biz_avatar_big_circle);
        TextView contentTv = getView(R.id.u_biz_comment_content);
        contentTv.setText(dynamicComment.getContent());
        TextView timeTv = getView(R.id.u_biz_comment_time);
        timeTv.setText(dynamicComment.getCreated());
        TextView commentUserFrom = getView(R.id.u_biz_from_user_name);
        // Lifts any cap left by an earlier bind of this recycled holder. A TextView caps its
        // measured width at its max width, so without this the measurements below would report the
        // old, shortened width.
        commentUserFrom.setMaxWidth(Integer.MAX_VALUE);
        TextView replyTv = getView(R.id.u_biz_replay);
        TextView commentUserTo = getView(R.id.u_biz_to_user);
        commentUserTo.setMaxWidth(Integer.MAX_VALUE);
        TextView commentColon = getView(R.id.u_biz_colon);
        measureIt(commentColon);
        int commentWidth = mMaxCommentWidth - commentColon.getMeasuredWidth();
        // An empty target user id means a plain comment: the reply word and second name are
        // hidden, and the single name gets the whole budget.
        if(TextUtils.isEmpty(dynamicComment.getToUser().getUserId())){
            replyTv.setVisibility(View.GONE);
            commentUserTo.setVisibility(View.GONE);
            commentUserFrom.setText(dynamicComment.getFromUser().getUname());
            commentUserFrom.setMaxWidth(commentWidth);
        }else{
            commentUserFrom.setText(dynamicComment.getFromUser().getUname());
            commentUserTo.setText(dynamicComment.getToUser().getUname());
            replyTv.setVisibility(View.VISIBLE);
            commentUserTo.setVisibility(View.VISIBLE);

            measureIt(replyTv);

            measureIt(commentUserFrom);
            measureIt(commentUserTo);
            // The reply word shares the line, so its width comes out of the budget.
            commentWidth -= replyTv.getMeasuredWidth();
            int nameWidth = commentUserFrom.getMeasuredWidth() + commentUserTo.getMeasuredWidth();
            // Shrink both names proportionally when they don't fit on one line
            if(nameWidth > commentWidth){
                // Example: with a budget of 300 px and two names of 200 px, nameWidth is 400 and
                // each name is capped at 200*300/400 = 150 px. Integer division rounds down, so
                // the caps never add up to more than the budget.
                int fromWidth = commentUserFrom.getMeasuredWidth()*commentWidth/nameWidth;
                int toWidth = commentUserTo.getMeasuredWidth()*commentWidth/nameWidth;
                commentUserFrom.setMaxWidth(fromWidth);
                commentUserTo.setMaxWidth(toWidth);
            }

        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8210018");
                runtimeContext.getHostUniAct().getBus().post(new ReplyCommentAction(dynamicComment));
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is looked up at press time, not taken at bind time, so it reflects
                // the list as it is when the row is pressed.
                int position = runtimeContext.getPositionByItem(dynamicData);
                runtimeContext.getHostUniAct().getBus().post(new DeleteCommentAction(dynamicComment, position));
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });
    }
    /**
     * Measures with no limit from a parent, so getMeasuredWidth afterwards holds the content-based
     * width that the callers read.
     */
    public static void measureIt(View toMeasure) {
        toMeasure.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public static class VHFactory implements IDynamicDetailItemFactory{
        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            View root = LayoutInflater.from(context).inflate(R.layout.u_biz_dynamic_detail_comment, parent, false);
            return new DynamicDetailCommentVH(root, context);
        }
    }
}
