/*
 * Shows subject images in a RecyclerView as equal squares sized so that about 2.3 fit across the
 * screen. setData keeps the caller's Context. That Context is used on a tap to open the subject's
 * link, after an analytics event with the tapped position and link is logged, so setData must run
 * before any click.
 */
package com.brivazo.uni.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.home.model.SubjectEntity;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {
    private static final float SUBJECT_PIECE = 2.3f;
    private ArrayList<SubjectEntity> mSubjectData = new ArrayList<>();
    private Context mContext;

    public void setData(Context context, ArrayList<SubjectEntity> data) {
        this.mContext = context;
        if (data != null) {
            this.mSubjectData.clear();
            this.mSubjectData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The second argument is the view type, not a position; inflating with a null root leaves
     * sizing to the ViewHolder, which sets the image's params itself.
     */
    @Override
    public SubjectAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = View.inflate(viewGroup.getContext(),R.layout.item_home_subject, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.mSubjectItem.setDefaultResId(R.drawable.shape_default_bg_rectangle);
        viewHolder.mSubjectItem.setImageUrl(mSubjectData.get(position).getImg());
        // position is captured at bind time; the click reads the list at that index when tapped.
        viewHolder.mSubjectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> eventMap = new HashMap<String, Object>();
                eventMap.put("index", "" + position);
                eventMap.put("url", mSubjectData.get(position).getLink());
                MGVegetaGlass.instance().event("1013", eventMap);
                Uni2Act.toUriAct(mContext, mSubjectData.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubjectData.size();
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder{

        private WebImageView mSubjectItem;

        public ViewHolder(View view) {
            super(view);


            mSubjectItem = (WebImageView) view.findViewById(R.id.iv_subject_item);
            // Width is the screen minus 10dp and twice 7dp, divided by 2.3; e.g. a 1080px screen
            // at 3x density gives (1080 - 30 - 42) / 2.3 = 438px, used for both sides.
            float subjectItemWidth = (ScreenTools.instance(UniApp.sApp).getScreenWidth()
                    - ScreenTools.instance(UniApp.sApp).dip2px(10)
                    - ScreenTools.instance(UniApp.sApp).dip2px(7) * 2) / SUBJECT_PIECE;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) subjectItemWidth, (int) subjectItemWidth);
            mSubjectItem.setLayoutParams(layoutParams);
        }
    }


}
