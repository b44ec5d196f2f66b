/*
 * Lists StarData entries as rows showing an avatar, a name and the getStype text. The constructor
 * loads the initial entries through setData, which copies them into the adapter's own list and
 * redraws.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.StarData;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAdapter extends BaseAdapter {

    private List<StarData> mDatas = new ArrayList<>();

    private Context mContext;

    public ApplyListAdapter(Context ctx, List<StarData> ary) {
        super();
        mContext = ctx;
        setData(ary);
    }

    /**
     * Unlike the adapters that ignore null, a null list here clears every row, and the list is
     * redrawn in both cases.
     */
    public void setData(List<StarData> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // The test i <= size - 1 is the same as i < size; indexes outside it return null.
        if (i >= 0 && i <= mDatas.size() - 1) {
            return mDatas.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Out-of-range indexes get id 0, which is also the id of the first row.
        if (i >= 0 && i <= mDatas.size() - 1) {
            return i;
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row is built without parent layout parameters.
            view = LayoutInflater.from(mContext).inflate(R.layout.u_biz_view_apply_item, null,
                    false);
            holder.name = (TextView) view.findViewById(R.id.u_biz_tv_name);
            holder.category = (TextView) view.findViewById(R.id.u_biz_tv_category);
            holder.head = (WebImageView) view.findViewById(R.id.u_biz_iv_head);
            holder.head.setDefaultResId(R.drawable.u_biz_icon_default_avatar_im);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            StarData data = (StarData) getItem(i);
            holder.head.setImageUrl(data.getAvatar());
            holder.name.setText(data.getName());
            holder.category.setText(data.getStype());
        }

        return view;
    }

    /**
     * Caches the three child views and is stored as the row's tag for reuse.
     */
    private static class ViewHolder {
        WebImageView head;
        TextView name;
        TextView category;
    }

}
