/*
 * Renders order list rows, with T fixing which subtype of order data the list holds. getView hands
 * each row to initData, which fills in the date, status, tips, cooperator, role label, content
 * lines, total price and a click that opens the order URL. flatShootContent rebuilds the content
 * lines, and flatFuncBar rebuilds the action bar from the order's flags. Merchant and reds orders
 * get different bar options; a reds confirm request posts an update on the event bus on success
 * and sends failures through handleRedsConfirmOrderFailure.
 */
package com.brivazo.uni.adapter.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.order.OrderListAct;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.neworder.OrderItemBaseData;
import com.brivazo.uni.data.neworder.OrderItemMerchantsData;
import com.brivazo.uni.data.neworder.OrderItemRedsData;
import com.brivazo.uni.data.neworder.OrderStatusManager;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.order.OrderFuncBarLayout;
import com.brivazo.uni.widget.order.OrderListItemSKUCellView;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.annotation.NotNullable;

public class OrderListAdapter<T extends OrderItemBaseData> extends BaseAdapter {

    /**
     * Host activity, used for inflation, strings, navigation and toasts, and passed to the action
     * bar and the failure handlers.
     */
    private UniBaseAct mUniBaseAct;
    private List<T> mDatas = new ArrayList<T>();

    /**
     * Unlike setDatas, this constructor has no null branch; the given items are copied into the
     * adapter's own list.
     */
    public OrderListAdapter(UniBaseAct act, List<T> datas) {
        mUniBaseAct = act;
        mDatas.addAll(datas);
    }

    /**
     * Replaces the list with a copy, or with an empty list for null, in which case getCount is 0
     * and no rows show.
     */
    public void setDatas(List<T> datas) {
        if (datas == null) {
            mDatas = new ArrayList<T>(0);
        } else {
            mDatas = new ArrayList<T>(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for a position at or past the end; initData then does nothing, and the
        // recycled row keeps its old content.
        return (mDatas == null || mDatas.size() <= position) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder keeps only the root view; child views are looked up on each bind inside
        // initData.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.mDataItemView = LayoutInflater.from(mUniBaseAct).inflate(R.layout.order_item_info_ly, parent, false);
            holder.mDataItemView.setTag(holder);
            convertView = holder.mDataItemView;
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The cast holds because mDatas only ever receives T elements, from the constructor or
        // from setDatas.
        initData(holder, (T)getItem(position));

        return convertView;
    }

    private class ViewHolder {
        public View mDataItemView;
    }

    private void initData(final ViewHolder holder, final T data) {
        if (data != null) {
            // Every child view is rewritten on each bind, because rows are recycled between
            // orders.
            View parentView = holder.mDataItemView;

            TextView tempTV = null;
            WebImageView img = null;
            BaseUser cooperatorInfo;
            View parentLy = null;

            tempTV = (TextView)parentView.findViewById(R.id.order_date_tv);
            tempTV.setText(data.getCreateTime());

            tempTV = (TextView)parentView.findViewById(R.id.order_state_desc_tv);
            tempTV.setText(data.getOrderDesc());

            TextView tempTV2 = (TextView)parentView.findViewById(R.id.order_item_tips);
            // The tips line is hidden when empty, so a recycled row does not show the previous
            // order's tip.
            if (!TextUtils.isEmpty(data.getTipsDesc())) {
                tempTV2.setVisibility(View.VISIBLE);
                tempTV2.setText(data.getTipsDesc());
            } else {
                tempTV2.setVisibility(View.GONE);
            }


            // The cooperator is used without a null check, so every order is expected to carry
            // one.
            cooperatorInfo = data.getCooperator();
            parentLy = parentView.findViewById(R.id.order_cooperator);
            img = (WebImageView)parentLy.findViewById(R.id.order_item_iv_avatar);
            img.setDefaultResId(R.drawable.default_avatar_circle_130);
            img.setCircleImageUrl(cooperatorInfo.getAvatar());
            tempTV = (TextView)parentLy.findViewById(R.id.order_item_red_name);
            tempTV.setText(cooperatorInfo.getUname());

            // The role label depends only on the runtime subtype of the order.
            tempTV2 = (TextView)parentView.findViewById(R.id.order_cooperation_tv);
            // merchant
            if (data instanceof OrderItemMerchantsData) {
                tempTV2.setText(mUniBaseAct.getString(R.string.order_item_cooperation_reds));
            } else {
                tempTV2.setText(mUniBaseAct.getString(R.string.order_item_cooperation_merchant));
            }


            ViewGroup shootParent = (ViewGroup)parentView.findViewById(R.id.order_item_shoot_content);
            flatShootContent(shootParent, data);

            TextView totalTV = (TextView)parentView.findViewById(R.id.order_item_total_tv);
            totalTV.setText(data.getPayPrice());

            // FIXME 设置功能bar
            flatFuncBar(parentView, data);

            // The listener captures this bind's data, so it is set again on every bind to open the
            // current order's URL.
            parentView.setClickable(true);
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(mUniBaseAct, data.getOrderUrl(), true);
                }
            });
        }
    }

    /**
     * Content lines are rebuilt from scratch on each bind: existing children are removed and one
     * OrderListItemSKUCellView is added per content item, so an order with three items shows three
     * lines. data must not be null.
     */
    private void flatShootContent(ViewGroup parent, @NotNullable T data) {
        // FIXME 暂时没有使用可复用的item
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }

        for (OrderItemBaseData.ContentItem item : data.getContentList()) {
            OrderListItemSKUCellView tv = new OrderListItemSKUCellView(mUniBaseAct.getApplicationContext());
            tv.setContent(item.getTitle(), item.getContent());
            parent.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Builds the action bar in order: common flags first, then the subtype's flags, then
     * flatContentView lays out the buttons.
     */
    private void flatFuncBar(View parentView,final T data) {
        OrderFuncBarLayout funcBarContainer = (OrderFuncBarLayout)parentView.findViewById(R.id.order_func_ly);
        OrderFuncBarLayout.OrderFuncBarParams params;
        if (funcBarContainer.getChildCount() > 0) {
            funcBarContainer.removeAllViews();
        }
        // The bar starts hidden; for an order that is neither the merchant nor the reds subtype,
        // nothing shows it again, so both the bar and its separator stay hidden.
        funcBarContainer.setVisibility(View.GONE);

        params = new OrderFuncBarLayout.OrderFuncBarParams()
                .setOrderId(data.getOrderId())
                .setmOrderCoopType(data.getOrderCoopType())
                .setExpressInfoUrl(data.getExpressInfoUrl())
                .setGotoPicUrl(data.getGotoPicUrl())
                .setIsExpress(data.isExpress())
                .setIsGotoPic(data.isGotoPic())
                .setIsDelete(data.isDelete());

        if (data instanceof OrderItemMerchantsData) {
            final OrderItemMerchantsData realData = (OrderItemMerchantsData)data;
            params.setIsPayment(realData.isPayment())
                    .setIsConfirmPic(realData.isConfirmPic())
                    .setIsSendGoods(realData.isSendGoods())
                    .setIsEvaluate(realData.isEvaluate())
                    .setIsMerConfirmOrder(realData.isMerConfirmOrder())
                    .setIsCancel(realData.isCancel())
                    .setPayAction(new OrderListAct.PayActionInOrderList(realData.getOrderId()));
            // The boolean passed to flatContentView is false for merchant orders and true for reds
            // orders.
            funcBarContainer.flatContentView(mUniBaseAct, false, params);
        } else if (data instanceof OrderItemRedsData) {
            final OrderItemRedsData realData = (OrderItemRedsData)data;
            params.setIsBackGoods(realData.isBackGoods())
                    .setIsConfirmOrder(realData.isConfirmOrder())
                    .setRedsHandlerOrder(new OrderFuncBarLayout.IRedsHandleOrder() {
                        @Override
                        public void confirmOrder(final String orderId) {
                            // On success this only posts an order status update for orderId on the
                            // bus; the adapter's list is not changed here.
                            NewOrderApi.postRedsConfirmOrder(orderId, new UICallback<MGBaseData>() {
                                @Override
                                public void onSuccess(MGBaseData mgBaseData) {
                                    BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
                                }
                                @Override
                                public void onFailure(int i, String s) {
                                    // Failure handling uses the order id of the captured data
                                    // together with the server message.
                                    handleRedsConfirmOrderFailure(i, realData.getOrderId(), s);
                                }
                            });
                        }
                    });
            funcBarContainer.flatContentView(mUniBaseAct, true, params);

        }

        // The separator line follows the bar's final visibility, read after flatContentView has
        // run.
        if (funcBarContainer.getVisibility() == View.VISIBLE) {
            parentView.findViewById(R.id.order_func_bar_line).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.order_func_bar_line).setVisibility(View.GONE);
        }
    }

    /**
     * Two specific server codes go to dedicated handlers in OrderStatusManager; any other code
     * shows the server message as a short toast.
     */
    private void handleRedsConfirmOrderFailure(int code, String orderId, String msg) {
        if (code == 14000611) {
            OrderStatusManager.handleUnBandingMGJAccount(
                    mUniBaseAct,
                    mUniBaseAct.getString(R.string.order_reds_confirm_order_failure_title),
                    msg);
        } else if (code == 14000612) {
            OrderStatusManager.handleRedsUnsetAddressWhenConfirmOrder(mUniBaseAct, orderId, msg);
        } else {
            UniToast.makeText(mUniBaseAct, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
