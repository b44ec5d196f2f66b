/*
 * Shows identity choices from ChooseIdentityResultData as RecyclerView cards, each with a circular
 * image, skill, dream and name. setDatas copies the items in. A tap first opens the item's link
 * through Uni2Act.toUriAct, casting the context to Activity, and then passes the position to the
 * optional IdentityClickedListener.
 */
package com.brivazo.uni.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.data.ChooseIdentityResultData;

import java.util.ArrayList;

public class IdentityAdapter extends RecyclerView.Adapter<IdentityAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Set at declaration and only ever cleared or filled, so it is not null in this class.
     */
    private ArrayList<ChooseIdentityResultData.IdentityData> identityDataList=new ArrayList<>();
    private IdentityClickedListener listener;
    /**
     * Must be an Activity, because the click handler casts it to one.
     */
    public IdentityAdapter(Context context){
        mContext=context;
    }
    /**
     * A null argument leaves the current list unchanged. Otherwise the items are copied.
     */
    public void setDatas(ArrayList<ChooseIdentityResultData.IdentityData> datas){
        if (datas!=null) {
            identityDataList.clear();
            identityDataList.addAll(datas);
            notifyDataSetChanged();
        }
    }
    public void setIdentityClickedListener(IdentityClickedListener listener){
        this.listener=listener;
    }
    @Override
    public IdentityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With no root, the inflater does not turn the item root's layout width and height
        // attributes into layout params.
        View itemView = View.inflate(viewGroup.getContext(), R.layout.u_login_view_indentity,
                null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IdentityAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.setViewData(identityDataList.get(i));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens before the listener runs, so the listener sees the click
                // after the link was already opened.
                Uni2Act.toUriAct((Activity)mContext, identityDataList.get(i).getLink());
                if(listener!=null){
                    listener.identityClicked(i);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return identityDataList==null ? 0 : identityDataList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the superclass's itemView field; both refer to the same inflated view.
         */
        private View itemView;
        private WebImageView desImage;
        private TextView skill;
        private TextView dream;
        private TextView identityName;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            desImage = (WebImageView)itemView.findViewById(R.id.u_login_iv_desc_image);
            skill = (TextView)itemView.findViewById(R.id.u_login_tv_skill);
            dream = (TextView)itemView.findViewById(R.id.u_login_tv_dream);
            identityName = (TextView)itemView.findViewById(R.id.u_login_tv_identity_name);
        }

        /**
         * Null data leaves the views showing whatever the previous bind put there.
         */
        public void setViewData(ChooseIdentityResultData.IdentityData data){
            if (data !=null) {
                desImage.setCircleImageUrl(data.getDesImage());
                skill.setText(data.getSkill());
                dream.setText(data.getDream());
                identityName.setText(data.getIdentityName());
            }
        }
    }

    public interface IdentityClickedListener{
        public void identityClicked(int position);
    }
}
