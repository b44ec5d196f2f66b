/*
 * Fills a ListView-style list of orders. Each row shows the user's avatar and name, the order
 * text, status and type images, a labelled price, an optional remaining-time line and a set of
 * action buttons. getView reuses rows through a VH holder stored as the view's tag. formatData
 * turns the remaining time, treated as seconds, into days and hours, or hours and minutes. Tapping
 * a row opens the order's detail link through Uni2Act, or the circular detail link when the order
 * link is empty.
 */
package com.brivazo.uni.biz.adapter.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.bill.data.OrderListData.Button;
import com.brivazo.uni.biz.bill.data.OrderListData.OrderItem;
import com.brivazo.uni.biz.widget.order.OrderListBottomContainer;

import java.util.ArrayList;
import java.util.List;

public class NewOrderListAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so that a recycled row skips repeated findViewById lookups.
     */
    class VH {
        WebImageView avatar;
        TextView uname;
        TextView applyLabel;
        TextView applyTime;
        TextView title;
        WebImageView orderStatus;
        WebImageView tags;
        TextView totalLable;
        TextView ordertotal;
        OrderListBottomContainer container;
    }

    private List<OrderItem> mDatas = new ArrayList<OrderItem>();
    private UniBaseAct mUniBaseAct;

    /**
     * datas must not be null, because addAll is called on it directly. Its elements are copied
     * into the adapter's own list.
     */
    public NewOrderListAdapter(UniBaseAct uniBaseAct, List<OrderItem> datas) {
        mUniBaseAct = uniBaseAct;
        mDatas.addAll(datas);
    }

    public void setDatas(List<OrderItem> datas) {
        if (datas == null) {
            mDatas = new ArrayList<OrderItem>();
        } else {
            // The elements are copied into a new list, so later changes to the caller's list don't
            // reach the adapter until setDatas is called again.
            mDatas = new ArrayList<OrderItem>(datas);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VH holder = null;
        if (convertView == null) {
            convertView = View.inflate(mUniBaseAct, R.layout.u_biz_act_order_status_list_item, null);
            holder = new VH();
            convertView.setTag(holder);
            holder.avatar = findView(convertView, R.id.u_biz_order_list_item_head_avatar);
            holder.applyLabel = findView(convertView, R.id.u_biz_order_list_item_time_label);
            holder.uname = findView(convertView, R.id.u_biz_order_list_item_uname);
            holder.applyTime = findView(convertView, R.id.u_biz_order_list_item_time_label_tv);
            holder.title = findView(convertView, R.id.u_biz_order_list_item_body_title);
            holder.tags = findView(convertView, R.id.u_biz_order_list_item_body_tag_iv);
            holder.ordertotal = findView(convertView,R.id.u_biz_order_list_item_body_money);
            holder.totalLable = findView(convertView,R.id.u_biz_order_list_item_body_total);
            holder.orderStatus = findView(convertView, R.id.u_biz_order_list_item_body_status_iv);
            holder.container = findView(convertView, R.id.u_biz_order_bottom_container);

        } else {
            holder = (VH) convertView.getTag();
            // A recycled row still holds the buttons of the order it last showed, so they are
            // cleared before this order's buttons are added.
            holder.container.removeAllViews();
        }

        OrderItem data = mDatas.get(position);
        holder.avatar.setCircleImageUrl(data.getAvatar());
        holder.uname.setText(data.getUname());
        holder.title.setText(data.getContent());
        holder.orderStatus.setImageUrl(data.getStatusIcon());
        holder.tags.setImageUrl(data.getTypeImg());
        holder.totalLable.setText(data.getPriceTitle()+":");
        // The price is shown after the ¥ sign, and its title is given a trailing colon.
        holder.ordertotal.setText("\u00a5"+data.getPrice());
        String remainTime = formatData(data.getProgressgingDesc());

        // An empty result covers zero, non-numeric or null input, and the time label and value are
        // both hidden in those cases.
        if (TextUtils.isEmpty(remainTime)) {
            holder.applyLabel.setVisibility(View.GONE);
            holder.applyTime.setVisibility(View.GONE);
        } else {
            holder.applyLabel.setVisibility(View.VISIBLE);
            holder.applyTime.setVisibility(View.VISIBLE);
            holder.applyTime.setText(remainTime);
            holder.applyLabel.setText(data.getProgressingTitle());
        }

        List<Button> buttons = data.getButton();

        if (buttons != null && buttons.size()>0){
            // Buttons are added to the container in reverse list order, from last to first.
            for (int i = buttons.size()-1; i>= 0; i--){
                Button buttonItem = buttons.get(i);
                holder.container.addButton(buttonItem);
            }
        }else{
            holder.container.setVisibility(View.GONE);
        }

        // A new listener is set on each call and reads mDatas when tapped, so it uses whatever
        // list is current at that time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mDatas.get(position).getOrderDetailLink())){
                    Uni2Act.toUriAct(mUniBaseAct, mDatas.get(position).getOrderDetailLink());
                }else{
                    Uni2Act.toUriAct(mUniBaseAct, mDatas.get(position).getCircularDetailLink());
                }
            }
        });
        return convertView;
    }

    @SuppressWarnings("unchecked")
	private <T> T findView(View convertView, int viewId) {
        return (T) convertView.findViewById(viewId);
    }

    private String formatData(String source) {
        String formatString = "";
        int remainTime = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;

        try {
            // A non-numeric or null source throws NumberFormatException, which is handled below by
            // returning an empty string.
            remainTime = Integer.parseInt(source);
            if (remainTime == 0) {
                return formatString;
            }

            // Splits the total into days, hours and minutes, each step keeping the remainder.
            // Example: 90061 gives 1 day with 3661 left, then 1 hour with 61 left, then 1 minute.
            if (remainTime / (60*60*24) > 0) {
                day = remainTime / (60*60*24);
                remainTime = remainTime % (60*60*24);
            }

            if (remainTime/3600 > 0) {
                hour = remainTime / (3600);
                remainTime = remainTime % 3600;
            }

            if (remainTime/60 > 0) {
                minute = remainTime / 60;
                remainTime = remainTime % 60;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return formatString;
        }

        // From one day upward only days and hours are shown, so 90061 becomes "1天1小时" and minutes
        // are dropped. Below a day, hours and minutes are both shown even when zero, so 3700
        // becomes "1小时1分" and 30 becomes "0小时0分".
        if (day > 0) {
            formatString = "" + day + "天";
            if (hour > 0) {
                formatString += hour + "小时";
            }
        } else {
            formatString = "" + hour + "小时" + minute + "分";
        }

        return formatString;
    }
}
