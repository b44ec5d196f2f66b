/*
 * Fills one grid cell per hot tag, reusing the cell the grid offers when there is one and setting
 * the tag's image url and title into it. The list given to the constructor is read directly and
 * not copied, so changes to it show once the grid asks again.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;

import java.util.List;

/**
 * The cells of the hot category grid: each tag's icon over its title.
 */
public class TabTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<HotPageData.HotTag> datas;

    public TabTypeAdapter(Context context, List<HotPageData.HotTag> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HotPageData.HotTag getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes of the item's root are not
            // applied.
            convertView = View.inflate(context, R.layout.u_biz_hotpage_live_item, null);
        }
        // No holder is kept, so the views are looked up on every call, including for a recycled
        // cell.
        WebImageView icon = (WebImageView) convertView.findViewById(R.id.u_biz_hotpage_live_avatar);
        TextView title = (TextView) convertView.findViewById(R.id.u_biz_hotpage_live_name);
        icon.setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
        icon.setImageUrl(getItem(position).getImage());
        title.setText(getItem(position).getTitle());
        return convertView;
    }
}
