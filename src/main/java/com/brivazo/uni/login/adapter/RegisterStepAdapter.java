/*
 * Shows the registration steps as RecyclerView rows, each with a title, content, image and
 * highlight state taken from StepData. setDatas copies in new steps. A tap passes the row position
 * to the optional OnStepClickedListener.
 */
package com.brivazo.uni.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.data.StepData;

import java.util.ArrayList;

public class RegisterStepAdapter extends RecyclerView.Adapter<RegisterStepAdapter.ViewHolder> {
    private ArrayList<StepData> mStepsDatas;
    private OnStepClickedListener mOnStepClickedListener;
    public RegisterStepAdapter(){
        // Created here and never reassigned, so the null check in getItemCount never fires.
        mStepsDatas =new ArrayList<StepData>();
    }

    /**
     * A null argument keeps the current steps. Otherwise the items are copied.
     */
    public void setDatas(ArrayList<StepData> datas){
        if(datas!=null){
            mStepsDatas.clear();
            mStepsDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setOnStepClickedListener(OnStepClickedListener listener){
        mOnStepClickedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = View.inflate(viewGroup.getContext(), R.layout.u_login_view_register_step, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.bindData(mStepsDatas.get(position));
        // The listener is rebound on every bind, so it reports the position of this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnStepClickedListener!=null){
                    mOnStepClickedListener.onStepClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStepsDatas==null?0: mStepsDatas.size();
    }

    public interface OnStepClickedListener{
        public void onStepClicked(int position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView contentTv;
        private ImageView desIv;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView)itemView.findViewById(R.id.u_login_tv_step_title);
            contentTv = (TextView)itemView.findViewById(R.id.u_login_tv_step_content);
            desIv = (ImageView)itemView.findViewById(R.id.u_login_iv_step_des_image);
        }

        public void bindData(StepData data){
            titleTv.setText(data.getTitle());
            contentTv.setText(data.getContent());
            // Android never uses 0 as a resource id, so 0 here means no bundled image. In that
            // case the image given by getDesImage is loaded through LocalMediaCenter.
            if(data.getDesImageResource()!=0){
                desIv.setImageResource(data.getDesImageResource());
            }else {
                LocalMediaCenter.loadImageToViewForxhdpi(data.getDesImage(),desIv);
            }
            // The selected state is set on every bind, so highlighting follows the data even on
            // recycled rows.
            itemView.setSelected(data.isHighlight());
        }
    }
}
