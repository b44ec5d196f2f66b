/*
 * Binds order records to list rows: one row layout is inflated per item and filled with the date,
 * description, tips, cooperator avatar and name, cooperation label, content lines, paid total and
 * a function bar. getView recycles rows through a ViewHolder tag and hands every item to initData.
 * initData rebuilds the dynamic parts so a reused row does not keep the previous order's child
 * views. flatFuncBar fills shared parameters, then adds merchant- or reds-specific flags and
 * actions. The reds confirm action posts through OrderApi, then either publishes a status update
 * or routes the failure by its code.
 */
package com.brivazo.uni.biz.adapter.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.order.OrderListAct;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.OrderItemBaseData;
import com.brivazo.uni.biz.data.neworder.OrderItemMerchantsData;
import com.brivazo.uni.biz.data.neworder.OrderItemRedsData;
import com.brivazo.uni.biz.data.neworder.OrderStatusManager;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.order.OrderFuncBarLayout;
import com.brivazo.uni.biz.widget.order.OrderListItemSKUCellView;
import com.brivazo.uni.user.data.user.BaseUser;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.annotation.NotNullable;

/**
 * T lets one adapter hold either merchant or reds order subclasses; the runtime class of each
 * item, not T, chooses the cooperation label and the function-bar branch.
 */
public class OrderListAdapter<T extends OrderItemBaseData> extends BaseAdapter {
    private UniBaseAct mUniBaseAct;
    /**
     * The constructor and setDatas both copy the incoming list, so later edits to the caller's
     * list appear only after another setDatas call.
     */
    private List<T> mDatas = new ArrayList<T>();

    public OrderListAdapter(UniBaseAct act, List<T> datas) {
        mUniBaseAct = act;
        mDatas.addAll(datas);
    }

    public void setDatas(List<T> datas) {
        if(datas == null) {
            // A null list becomes an empty one, so getCount returns 0 and the list shows no rows.
            mDatas = new ArrayList<T>(0);
        } else {
            mDatas = new ArrayList<T>(datas);
        }
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
	    // A position at or beyond the size yields null, and initData then binds nothing to the
	    // row.
	    return mDatas != null && mDatas.size() > position ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an order when setDatas reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row stores its holder as its tag, and a recycled row reads the holder back from
        // that tag; the cast relies on every convertView having come from this branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mUniBaseAct);
            viewHolder.mDataItemView = inflater.inflate(R.layout.u_biz_order_item_info_ly, parent, false);
            viewHolder.mDataItemView.setTag(viewHolder);
            convertView = viewHolder.mDataItemView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The unchecked cast holds because mDatas only ever contains T elements.
        initData(viewHolder, (T)getItem(position));
        return convertView;
	}

	private void initData(final ViewHolder holder, final T data) {
        if(data != null) {
            final View parentView = holder.mDataItemView;
            // 订单创建时间
            TextView tempTV = (TextView) parentView.findViewById(R.id.u_biz_order_date_tv);
            tempTV.setText(data.getCreateTime());

            // 订单描述
            tempTV = (TextView) parentView.findViewById(R.id.u_biz_order_state_desc_tv);
            tempTV.setText(data.getOrderDesc());

            // 提示文字
            tempTV = (TextView) parentView.findViewById(R.id.u_biz_order_item_tips);
            // The tips line is hidden when the text is null or empty, and shown with the text
            // otherwise.
            if (!TextUtils.isEmpty(data.getTipsDesc())) {
                tempTV.setVisibility(View.VISIBLE);
                tempTV.setText(data.getTipsDesc());
            } else {
                tempTV.setVisibility(View.GONE);
            }

            // 合作者头像、昵称
            BaseUser cooperatorInfo = data.getCooperator();
            View parentLy = parentView.findViewById(R.id.u_biz_order_cooperator);
            WebImageView img = (WebImageView) parentLy.findViewById(R.id.u_biz_order_item_iv_avatar);
            img.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_130);
            img.setCircleImageUrl(cooperatorInfo.getAvatar());
            tempTV = (TextView) parentLy.findViewById(R.id.u_biz_order_item_red_name);
            tempTV.setText(cooperatorInfo.getUname());
            // 此处为合作类型。
            tempTV = (TextView) parentView.findViewById(R.id.u_biz_order_cooperation_tv);
            // 通过订单数据的类本身来区分出类型
            if (data instanceof OrderItemMerchantsData) {
                tempTV.setText(mUniBaseAct.getString(R.string.u_biz_cooperation_daren));
            } else {
                tempTV.setText(mUniBaseAct.getString(R.string.u_biz_cooperation_merchants));
            }

            // 货物的描述
            ViewGroup goodsDesc = (ViewGroup) parentView.findViewById(R.id.u_biz_order_item_shoot_content);
            flatShootContent(goodsDesc, data);

            // 共计付款数额
            tempTV = (TextView) parentView.findViewById(R.id.u_biz_order_item_total_tv);
            tempTV.setText(data.getPayPrice());

            // 功能栏
            flatFuncBar(parentView, data);

            // The listener captures the data from this bind, so rebinding a recycled row replaces
            // it with a listener that opens the current order's URL.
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
     * 把订单中货物的具体描述显示出来
     */
    private void flatShootContent(ViewGroup parent, @NotNullable T data) {
        // A recycled row still holds the previous order's cells, so they are removed first; each
        // ContentItem then becomes one SKU cell, added in list order.
        if(parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        List<OrderItemBaseData.ContentItem> contentItems = data.getContentList();
        for(OrderItemBaseData.ContentItem item : contentItems) {
            OrderListItemSKUCellView tv = new OrderListItemSKUCellView(mUniBaseAct.getApplicationContext());
            tv.setContent(item.getTitle(), item.getContent());
            parent.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 展现功能栏。
     *   商家和红人的不同之处抽象到这个函数中，采取 if(type) else {...} 的方式来初始化
     */
    private void flatFuncBar(View parentView, T data) {
        OrderFuncBarLayout funcBarContainer = (OrderFuncBarLayout) parentView.findViewById(R.id.u_biz_order_func_ly);
        if(funcBarContainer.getChildCount() > 0) {
            funcBarContainer.removeAllViews();
        }
        // The bar is hidden first; when neither branch below runs, it stays hidden and the divider
        // check hides the line too.
        funcBarContainer.setVisibility(View.GONE);

        // These fields come from the base class and apply to both order kinds, before the
        // subclass-specific flags are added.
        final OrderFuncBarLayout.OrderFuncBarParams params = new OrderFuncBarLayout.OrderFuncBarParams()
                .setOrderId(data.getOrderId())
                .setmOrderCoopType(data.getOrderCoopType())
                .setExpressInfoUrl(data.getExpressInfoUrl())
                .setGotoPicUrl(data.getGotoPicUrl())
                .setIsExpress(data.isExpress())
                .setIsGotoPic(data.isGotoPic())
                .setIsDelete(data.isDelete());

        if (data instanceof OrderItemMerchantsData) {
            // 初始化商家的订单功能栏
            final OrderItemMerchantsData realData = (OrderItemMerchantsData) data;
            // The pay action is built with this order's id, so paying acts on the order shown in
            // the row.
            params.setIsPayment(realData.isPayment())
                    .setIsConfirmPic(realData.isConfirmPic())
                    .setIsSendGoods(realData.isSendGoods())
                    .setIsEvaluate(realData.isEvaluate())
                    .setIsMerConfirmOrder(realData.isMerConfirmOrder())
                    .setIsCancel(realData.isCancel())
                    .setPayAction(new OrderListAct.PayActionInOrderList(realData.getOrderId()));
            // Passing false here and true in the reds branch tells the layout which kind of order
            // the params describe.
            funcBarContainer.flatContentView(mUniBaseAct, false, params);
        } else if (data instanceof OrderItemRedsData) {
            // 初始化红人的订单功能栏
            final OrderItemRedsData realData = (OrderItemRedsData) data;
            params.setIsBackGoods(realData.isBackGoods())
                    .setIsConfirmOrder(realData.isConfirmOrder())
                    .setRedsHandlerOrder(new OrderFuncBarLayout.IRedsHandleOrder() {
                        @Override
                        public void confirmOrder(final String orderId) {
                            OrderApi.postRedsConfirmOrder(orderId, new IUniRequestCallback<MGBaseData>() {
                                @Override
                                public void onSuccess(MGBaseData mgBaseData) {
                                    // On success no view is edited directly; an order-status
                                    // update for this id is posted through BizBusUtil.
                                    BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(orderId));
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    // The failure code and the server message are handed on
                                    // unchanged, with the order id taken from the bound data.
                                    handleRedsConfirmOrderFailure(i, realData.getOrderId(), s);
                                }
                            });
                        }
                    });
            funcBarContainer.flatContentView(mUniBaseAct, true, params);
        }
        // The divider follows whatever visibility flatContentView left on the bar.
        if(funcBarContainer.getVisibility() == View.VISIBLE) {
            parentView.findViewById(R.id.u_biz_order_func_bar_line).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.u_biz_order_func_bar_line).setVisibility(View.GONE);
        }
    }

    private void handleRedsConfirmOrderFailure(int code, String orderId, String msg) {
        // Code 14000612 goes to OrderStatusManager.handleRedsUnsetAddressWhenConfirmOrder with the
        // order id and message; every other code just shows the message as a short toast.
        if (code == 14000612) {
            OrderStatusManager.handleRedsUnsetAddressWhenConfirmOrder(mUniBaseAct, orderId, msg);
        } else {
            PinkToast.makeText(mUniBaseAct, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The holder keeps only the row root, so child views are looked up with findViewById on each
     * bind.
     */
    private class ViewHolder {
        public View mDataItemView;
    }
}
