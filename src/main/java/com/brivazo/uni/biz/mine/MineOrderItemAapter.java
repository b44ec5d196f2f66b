/*
 * Shows the order-status tiles from MineDataCreater.getOrderItem, one inflated cell per tile with
 * an icon, a title and a count badge. The tile list is built once in the constructor. Later
 * changes to the MineUserData appear only after a new adapter is created.
 */
package com.brivazo.uni.biz.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

import java.util.List;

public class MineOrderItemAapter extends BaseAdapter {

    private List<MineDataCreater.Item> datas;
    private Context context;
    private MineUserData mUserData;

    public MineOrderItemAapter(MineUserData mUserData, Context context) {
        this.context = context;
        this.mUserData = mUserData;
        this.datas = MineDataCreater.getOrderItem(mUserData);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        // No item or id is exposed: every position reports null here and 0 below.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VH vh;
        if (view == null) {
            // Inflated without a parent, so the cell has no list layout params; they are set below
            // on every call, with a fixed 67dp height.
            view = LayoutInflater.from(context).inflate(R.layout.u_biz_mine_order_item, null, false);
            vh = new VH();
            vh.iv = (ImageView) view.findViewById(R.id.u_biz_mine_order_item_iv);
            vh.title = (TextView) view.findViewById(R.id.u_biz_mine_order_item_tv);
            vh.number = (TextView) view.findViewById(R.id.u_biz_mine_item_number);
            view.setTag(vh);
        } else {
            // A recycled cell reuses the child views cached in its tag when it was inflated.
            vh = (VH) view.getTag();
        }
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(67));
        view.setLayoutParams(params);
        vh.title.setText(datas.get(i).getTitle());
        vh.iv.setImageResource(datas.get(i).getIcon());
        // An empty number is what getNumBer makes from a zero count, so the badge is hidden. Both
        // branches set visibility, because a recycled cell may carry the other state.
        if (!TextUtils.isEmpty(datas.get(i).getNumber())) {
            vh.number.setVisibility(View.VISIBLE);
            vh.number.setText(datas.get(i).getNumber());
        } else {
            vh.number.setVisibility(View.GONE);
        }
        return view;
    }

    class VH {
        ImageView iv;

        TextView title;

        TextView number;
    }
}
