/*
 * Binds a list of OrderItemData to item_old_order rows of a list view. setData replaces the list
 * and redraws, and updateConfirmOrder changes matching orders in place. Each row shows the
 * summary, the darens' names joined in one line, the total after a yuan sign and the state text. A
 * tap on a row opens the order's detail URL through Uni2Act.
 */
package com.brivazo.uni.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.data.order.OrderConfirmData;
import com.brivazo.uni.data.order.OrderItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the old order list: summary, darens, total and state; a row opens its detail link.
 */
@Deprecated
public class OrderAdapter extends BaseAdapter {
    private final Context mContext;
    private List<OrderItemData> mOrders = new ArrayList<OrderItemData>();

    public OrderAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<OrderItemData> orders) {
        // Null becomes an empty list, so getCount never sees null. A non-null list is kept as
        // given, not copied, so the caller's later changes appear on the next redraw.
        mOrders = orders == null ? new ArrayList<OrderItemData>() : orders;
        notifyDataSetChanged();
    }

    /** A confirmed order takes the state the confirmation answered. */
    public void updateConfirmOrder(OrderConfirmData.ConfirmData confirmData) {
        for (OrderItemData order : mOrders) {
            // Every order with this id is updated, and the view is redrawn once for each match.
            if (order.getOrderId().equals(confirmData.getOrderId())) {
                order.setState(confirmData.getState());
                order.setStateText(confirmData.getStateText());
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public OrderItemData getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_old_order, parent, false);
        }
        final OrderItemData order = getItem(position);
        StringBuilder darens = new StringBuilder();
        for (OrderItemData.DarenInfo daren : order.getDarens()) {
            // The separator goes before every name but the first: names A and B give "A、B", and no
            // darens give an empty line.
            darens.append(darens.length() == 0 ? "" : "、").append(daren.getUname());
        }
        ((TextView) convertView.findViewById(R.id.order_summary)).setText(order.getSummary());
        ((TextView) convertView.findViewById(R.id.order_darens)).setText(darens);
        ((TextView) convertView.findViewById(R.id.order_total)).setText("¥" + order.getTotalPrice());
        ((TextView) convertView.findViewById(R.id.order_state)).setText(order.getStateText());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the adapter to be built with an Activity context. The listener is
                // set again on each bind, so a recycled row opens the order it now shows.
                Uni2Act.toUriAct((Activity) mContext, order.getDetailUrl());
            }
        });
        return convertView;
    }
}
