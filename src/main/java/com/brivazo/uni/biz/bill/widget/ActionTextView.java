/*
 * Turns one order action into a full-height button in a horizontal LinearLayout. setData stores
 * the action bean and callback, styles the view from the bean's highlight and clickable flags, and
 * sets the label. When the view is clickable, a click can first show a confirmation dialog and
 * then runs processAction, which reads the same stored bean and callback. processAction sends each
 * action to one of three targets: the delay callback, the action-request callback, or Uri-based
 * navigation through Uni2Act. setData must run before any click, because the click path relies on
 * the fields it sets.
 */
package com.brivazo.uni.biz.bill.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.bill.data.OrderActionBean;

public class ActionTextView extends TextView {
    private static final String[] delayedTimes;
    /**
     * Receives the result of an action click: onDelayTimeClick gets a number of days, and
     * onActionRequestClick gets the action's code plus a delay in days.
     */
    public interface ClickCallBack {
        public void onDelayTimeClick(int delayDays);
        public void onActionRequestClick(int code, int delayDays);
    }
    private OrderActionBean orderActionBean;
    private ClickCallBack clickCallBack;

    public ActionTextView(Context context) {
        super(context);
    }

    public ActionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view must already sit in a LinearLayout when this is called: getLayoutParams is cast to
     * LinearLayout.LayoutParams and then written, so any other parent or missing params throws.
     */
    public void setData(OrderActionBean orderActionBean, String orderId, ClickCallBack clickCallBack) {
        this.orderActionBean = orderActionBean;
        this.clickCallBack = clickCallBack;
        // Highlighted actions get a tiffany background with white text; all others get the
        // bordered button drawable with grey 666666 text.
        if (orderActionBean.isHighLight()) {
            setBackgroundResource(R.color.u_base_biz_tiffany_color);
            setTextColor(0xFFFFFFFF);
        } else {
            setBackgroundResource(R.drawable.u_biz_order_status_action_button_bg);
            setTextColor(getResources().getColor(R.color.u_biz_color_666666));
        }
        // The unclickable branch runs after the highlight styling and replaces it, so a
        // highlighted but unclickable action still shows grey #d2d2d2 with white text.
        if (orderActionBean.isClickable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty confirm message becomes the dialog title, and processAction runs
                    // only from the confirm button; cancel just dismisses the dialog.
                    if (!TextUtils.isEmpty(orderActionBean.getConfirmMessage())) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(orderActionBean.getConfirmMessage())
                                .setNegativeButton(getContext().getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(getContext().getString(R.string.u_biz_btn_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        processAction();
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    } else {
                        processAction();
                    }
                }
            });
            setClickable(true);
        } else {
            setClickable(false);
            setBackgroundColor(Color.parseColor("#d2d2d2"));
            setTextColor(0xffffffff);
        }
        // A weight of 1 on every action in the row splits the width evenly, so three actions each
        // take a third; MATCH_PARENT height fills the row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.weight = 1;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;

        setText(orderActionBean.getName());
        // This setTextSize overload takes scaled pixels, so the label is 18sp.
        setTextSize(18);
        setGravity(Gravity.CENTER);
    }

    private void processAction() {
        // Code 1 always asks for a one-day delay. For any other code, an empty link or the cashier
        // link goes to onActionRequestClick with delay 0.
        if (orderActionBean.getCode() == 1) {
            clickCallBack.onDelayTimeClick(1);
        } else if(TextUtils.isEmpty(orderActionBean.getLink()) || "uni://cashier".equals(orderActionBean.getLink())) {
            // Delay days are always 0 for plain action requests; the cashier marker link is the
            // pay action, which the presenter hands to the pay SDK.
            clickCallBack.onActionRequestClick(orderActionBean.getCode(), 0);
        } else {
            // Any other link opens a page; the cast requires the view to have been inflated with
            // an Activity context.
            Uni2Act.toUriAct((Activity) getContext(), orderActionBean.getLink());
        }
    }

    static {
        delayedTimes = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15"};
    }
}
