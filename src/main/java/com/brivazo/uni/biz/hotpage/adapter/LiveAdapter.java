/*
 * Shows one page of a paged grid of HotPageData.HotTag items, each a circular image with a title.
 * The page number fixed at construction selects which slice of six items the adapter exposes.
 * getView maps a position within the page to its index in the shared full list.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;

import java.util.List;

public class LiveAdapter extends BaseAdapter {
    private List<HotPageData.HotTag> datas;
    private Context context;
    /**
     * Zero-based page index. It is shadowed by the position parameters of getItem and getView.
     */
    private int position;

    public LiveAdapter(Context context, List<HotPageData.HotTag> datas, int position) {
        this.context = context;
        this.datas = datas;
        this.position = position;
    }
    // Each page shows up to 6 items; the last page shows the remainder.
    @Override
    public int getCount() {
        int dSize = datas.size();
        // With 14 items, page 0 gives 6 (14 ≥ 6), page 1 gives 6 (14 ≥ 12), and page 2 gives 14 −
        // 12 = 2.
        return  dSize >= (( position+1) * 6) ?  6 : dSize - (position *6);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.u_biz_hotpage_live_item,null);
            holder =  new ViewHolder();
            convertView.setTag(holder);
            holder.avatar = (WebImageView) convertView.findViewById(R.id.u_biz_hotpage_live_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.u_biz_hotpage_live_name);
            // The avatar edge is a fixed fraction of the screen width, truncated to an int; on a
            // 1080px screen it is 244px. The name may be up to 10dp wider than the avatar.
            int avatarWidth = (int)(ScreenTools.instance().getScreenWidth() * 0.22666666666666666);
            holder.avatar.getLayoutParams().width = avatarWidth;
            holder.avatar.getLayoutParams().height = avatarWidth;
            holder.name.setMaxWidth(ScreenTools.instance().dip2px(10) + avatarWidth);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Turns the in-page position into a list index; for example, position 2 on page 1 reads
        // item 8.
        position += (this.position * 6);
        holder.avatar.setDefaultResId(R.drawable.u_biz_drawable_defualt_avatar_loading_bg);
        holder.avatar.setCircleImageUrl(datas.get(position).getImage());
        holder.name.setText(datas.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        WebImageView avatar ;
        TextView name ;
    }
}
