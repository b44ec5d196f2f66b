/*
 * Shows one menu row per item of the user data's item list, which is read once in the constructor,
 * and a null list shows no rows. getView inflates a row only when none is recycled. It keeps the
 * row's two views in a VH tag so later binds skip the lookups.
 */
package com.brivazo.uni.biz.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;

import java.util.List;

/**
 * The menu rows of the mine page: the server's item list, an icon url and a title each. getItem
 * returns the MineUserData.Item, whose link the page opens on a click.
 */
public class MineMenuAdapter extends BaseAdapter {

    private List<MineUserData.Item> datas;
    private Context context;

    public MineMenuAdapter(MineUserData mUserData, Context context) {
        this.context = context;
        // Keeps the list reference, so rows change only when this same list changes and the
        // adapter is notified.
        this.datas = mUserData.getResult().getItemList();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VH vh;
        if (view == null) {
            // Inflated against the parent without attaching it, so the row's own layout params
            // apply and the ListView attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.u_biz_mine_menu_item, viewGroup, false);
            vh = new VH();
            vh.icon = (WebImageView) view.findViewById(R.id.u_biz_mine_menu_item_iv);
            vh.title = (TextView) view.findViewById(R.id.u_biz_mine_menu_item_tv);
            view.setTag(vh);
        } else {
            // Every recycled row was inflated in the branch above, so its tag is always a VH.
            vh = (VH) view.getTag();
        }
        vh.icon.setImageUrl(datas.get(i).getIcon());
        vh.title.setText(datas.get(i).getTitle());
        return view;
    }

    private static class VH {
        WebImageView icon;
        TextView title;
    }
}
