/*
 * Shows a list of sign-up entries, each with an avatar, a name, a category and a pass button, for
 * an Android list view. setData copies the given entries into the adapter's own list and refreshes
 * the view. getView reuses rows through a ViewHolder kept in the row's tag and rebinds every field
 * on each call. A tap on the pass button hands the entry's unique id to the registered listener. A
 * tap on the row opens the entry's link.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.HotListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名审核adapter
 */

public class CircularsSignUpAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: setData refills it and never keeps the caller's list, so later changes
     * to that list do not show.
     */
    private List<HotListModel.HotData> mDatas;
    /**
     * Optional; while it is null, taps on the pass button do nothing.
     */
    private OnPassBtnOnClickListener mOnPassBtnOnClickListener;
    public CircularsSignUpAdapter(){
        mDatas = new ArrayList<HotListModel.HotData>();
    }

    public void setData(List<HotListModel.HotData> datas){
        // Clearing first means a null argument leaves the list empty instead of keeping the old
        // entries.
        mDatas.clear();
        if(datas != null){
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Any position outside 0..size-1, such as -1 or size, gives null.
        if(position>=0&&position<=mDatas.size()-1){
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Outside the valid range the id falls back to 0, so the id is only unique for valid
        // positions.
        if(position>=0&&position<=mDatas.size()-1){
            return position;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder= new ViewHolder();
            LayoutInflater inflater= LayoutInflater.from(parent.getContext());
            // The row is inflated without a parent, so its root layout parameters come from the
            // list when the row is attached.
            convertView = inflater.inflate(R.layout.u_biz_view_circulars_items,null,false);
            viewHolder.name = (TextView)convertView.findViewById(R.id.u_biz_tv_name);
            viewHolder.category =(TextView)convertView.findViewById(R.id.u_biz_tv_category);
            viewHolder.head = (WebImageView)convertView.findViewById(R.id.u_biz_iv_head);
            // The default avatar is set once per new row and shows until the URL image loads.
            viewHolder.head.setDefaultResId(R.drawable.u_biz_icon_default_avatar_im);
            viewHolder.btn = (TextView)convertView.findViewById(R.id.u_biz_tv_pass);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if(viewHolder != null){
            final HotListModel.HotData data = (HotListModel.HotData)getItem(position);
            viewHolder.head.setImageUrl(data.getAvatar());
            viewHolder.name.setText(data.getUname());
            viewHolder.category.setText(data.getStyle());
            // The selection state drives both the label (passed or not yet passed) and the
            // selected state of the button, so a selector background can follow it.
            viewHolder.btn.setText(data.isSelectStatus()?parent.getContext().getString(R.string.u_biz_pass_already):parent.getContext().getString(R.string.u_biz_pass));
            viewHolder.btn.setSelected(data.isSelectStatus());
            // New listeners are set on every bind because a reused row must capture the entry now
            // shown, not the one it was built for.
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnPassBtnOnClickListener!=null){
                        mOnPassBtnOnClickListener.onPassClick(data.getUniqueId());
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the list's context to be an Activity.
                    Uni2Act.toUriAct((Activity)parent.getContext(), data.getLink());
                }
            });
        }
        return convertView;
    }


    private static class ViewHolder{
        WebImageView head;
        TextView name;
        TextView category;
        TextView btn;
    }

    public void setOnPassBtnOnClickListener(OnPassBtnOnClickListener onPassBtnOnClickListener){
        this.mOnPassBtnOnClickListener=onPassBtnOnClickListener;
    }

    /**
     * Implemented by the screen that owns the list; it receives the unique id of the entry whose
     * pass button was tapped.
     */
    public static interface OnPassBtnOnClickListener{
        public void onPassClick(String uniqueId);
    }
}
