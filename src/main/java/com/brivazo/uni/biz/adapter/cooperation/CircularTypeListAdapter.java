package com.brivazo.uni.biz.adapter.cooperation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.CircularTypeData;

import java.util.ArrayList;

/**
 * Shows circular types as rows with a circle-cropped image, a title and a description, and
 * forwards taps to an optional onItemClick callback with the position, the tapped view and the
 * data item.
 */
public class CircularTypeListAdapter extends RecyclerView.Adapter<CircularTypeListAdapter.ViewHolder> {

    private ArrayList<CircularTypeData> mCircularTypeList = new ArrayList<>();
    private Context mContext;

    public CircularTypeListAdapter(Context context) {
        mContext = context;
    }


    /**
     * A null list is ignored, keeping the current rows.
     */
    public void setDatas(ArrayList<CircularTypeData> datas) {
        if (datas != null) {
            mCircularTypeList.clear();
            mCircularTypeList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Optional; a tap does nothing while it is null.
     */
    private onItemClick listener;

    public void setOnclick(onItemClick l) {
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setViewData(mCircularTypeList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Looks up the item at tap time, using the position captured when the row was
                    // bound.
                    listener.onItemClicked(position, v, mCircularTypeList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is created with the adapter, so the null branch only guards against a
        // reassignment.
        return mCircularTypeList == null ? 0 : mCircularTypeList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the row gets no layout parameters from the list at
        // inflation.
        View view = View.inflate(parent.getContext(), R.layout.u_biz_view_circular_type, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private WebImageView desImage;
        private TextView title;
        private TextView des;

        public ViewHolder(View itemView) {
            super(itemView);
            desImage = (WebImageView) itemView.findViewById(R.id.u_biz_iv_desc_image);
            title = (TextView) itemView.findViewById(R.id.u_biz_tv_title);
            des = (TextView) itemView.findViewById(R.id.u_biz_tv_des);
        }


        /**
         * A null item leaves whatever the recycled row already showed.
         */
        public void setViewData(CircularTypeData data) {
            if (data != null) {
                desImage.setCircleImageUrl(data.getDesImage());
                title.setText(data.getTitle());
                des.setText(data
                        .getCircularDescribe());
            }
        }
    }

    /**
     * Receives the tapped position, the row view and the matching CircularTypeData.
     */
    public interface onItemClick {
        void onItemClicked(int position, View view,
                           CircularTypeData data);
    }
}
