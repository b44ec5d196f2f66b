/*
 * Lists sign-up entries, each with an avatar, name, style text and a pass button whose label and
 * selected state follow the entry's select status. Tapping the button hands the entry's unique id
 * to a listener set from outside. Tapping elsewhere on the row opens the entry's link. setData
 * replaces the whole list, and getView sets both click handlers again on every bind because rows
 * are recycled.
 */
package com.brivazo.uni.adapter.cooperation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.cooperation.HotListModel;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;
import java.util.List;

public class CircularsSignUpAdapter extends BaseAdapter {

    private List<HotListModel.HotData> mDatas = new ArrayList<HotListModel.HotData>();

    /**
     * A null argument clears the list rather than keeping the old data, leaving the adapter empty.
     */
    public void setData(List<HotListModel.HotData> datas) {
        mDatas.clear();

        if (datas != null) {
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
        if (position >= 0 && position <= mDatas.size() - 1)
            return mDatas.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions give id 0 instead of the position.
        if (position >= 0 && position <= mDatas.size() - 1)
            return position;
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_circulars_items, null, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.category = (TextView) convertView.findViewById(R.id.tv_category);

            viewHolder.head = (WebImageView) convertView.findViewById(R.id.iv_head);
            // The default avatar shows while the image loads or when no URL is set.
            viewHolder.head.setDefaultResId(R.drawable.icon_default_avatar_im);
            viewHolder.btn = (TextView) convertView.findViewById(R.id.tv_pass);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            final HotListModel.HotData data = (HotListModel.HotData) getItem(position);
            viewHolder.head.setImageUrl(data.getAvatar());
            viewHolder.name.setText(data.getUname());
            viewHolder.category.setText(data.getStyle());

            // Selected entries read as already passed and the others as pass. setSelected lets a
            // state-list background follow the same flag.
            viewHolder.btn.setText(data.isSelectStatus() ? parent.getContext().getString(
                    R.string.pass_already) : parent.getContext().getString(R.string.pass));
            viewHolder.btn.setSelected(data.isSelectStatus());

            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so one set after the rows are
                    // bound is still used.
                    if (mOnPassBtnOnClickListener != null) {
                        mOnPassBtnOnClickListener.onPassClick(data.getUniqueId());
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uni2Act.toUriAct(parent.getContext(), data.getLink());
                }
            });
        }

        return convertView;
    }

    private static class ViewHolder {
        WebImageView head;
        TextView btn;
        TextView name;
        TextView category;
    }

    /**
     * Optional; while it is null, pass clicks do nothing.
     */
    private OnPassBtnOnClickListener mOnPassBtnOnClickListener;

    public void setOnPassBtnOnClickListener(OnPassBtnOnClickListener onPassBtnOnClickListener) {
        mOnPassBtnOnClickListener = onPassBtnOnClickListener;
    }

    public static interface OnPassBtnOnClickListener {
        public void onPassClick(String mid);
    }
}
