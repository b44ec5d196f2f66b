/*
 * Lets the user pick, unbind or add a bound bank card for a union-pay order, then asks the server
 * for a pre-payment. Card and order data live in the shared UpDataKeeper singleton: setupSubViews
 * reads its cached index data, refreshCards reloads it after an unbind, and each selection writes
 * the chosen card's bind id back to the keeper for preUpPay to use. mBindList keeps the chosen
 * card at index 0, which the fixed first row shows. Each time the drop-down opens it is rebuilt
 * from the remaining cards plus an add-card row. The next button opens card-number entry when no
 * card is bound; otherwise it requests a pre-payment and moves to the captcha screen.
 */
package com.brivazo.mgjpaysdk.pay.union;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.BankCard;
import com.brivazo.mgjpaysdk.api.PayParams;
import com.brivazo.mgjpaysdk.data.BankCardItem;
import com.brivazo.mgjpaysdk.data.UpIndexData;
import com.brivazo.mgjpaysdk.data.UpInfoData;
import com.brivazo.mgjpaysdk.data.keeper.UpDataKeeper;
import com.brivazo.mgjpfbasesdk.utils.PFScreenInfoUtils;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 银行卡列表页面
 */
public class MGUnionPayCardListAct extends MGUnionPayBaseAct {

    private TextView mOrderDescTv;
    private TextView mPriceTv;
    private Button mNextBtn;

    private RelativeLayout mFirstItemLy;//默认展示（第一条）的绑卡项
    private LinearLayout mDropDownListLy;//点击事件后展示的所有可选的绑卡项
    /**
     * Set by showDropDownList and cleared by hideDropDownList; a tap on the first row reads it to
     * choose which of the two to call.
     */
    private boolean isDropListShow = false;//区分是点击事件是展示绑卡列表还是收起绑卡列表
    /**
     * Rebuilt on every delete tap so its OK action unbinds the card that was tapped; null until
     * the first delete tap.
     */
    private PFDialog mUnBindCardDialog;

    /**
     * Index 0 is always the card shown in the first row and whose bind id is in the keeper;
     * selecting a drop-down card swaps it into index 0.
     */
    private ArrayList<BankCardItem> mBindList;
    /**
     * Forwarded unchanged to the card-number and captcha screens; 0 when the launching intent
     * carries no "req_code".
     */
    private int mReqCode;

    /**
     * The request code travels as the "req_code" extra and is read back in initDataFromIntent.
     */
    public static void show(Context ctx, int reqCode) {
        Intent intent = new Intent(ctx, MGUnionPayCardListAct.class);
        intent.putExtra("req_code", reqCode);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_up_card_list_act;
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        mReqCode = intent.getIntExtra("req_code", 0);
    }

    @Override
    protected void setupSubViews() {
        mOrderDescTv = (TextView) mLayoutBody.findViewById(R.id.up_cardlist_order_desc_tv);
        mPriceTv = (TextView) mLayoutBody.findViewById(R.id.up_cardlist_order_price_tv);
        mFirstItemLy = (RelativeLayout) mLayoutBody.findViewById(R.id.up_card_list_first_item);
        mDropDownListLy = (LinearLayout) mLayoutBody.findViewById(R.id.up_card_list_dropdown_list_ly);
        mNextBtn = (Button) mLayoutBody.findViewById(R.id.next_btn);

        // Uses the index data already cached in the keeper by an earlier step instead of fetching
        // it here.
        UpIndexData data = UpDataKeeper.ins().upIndexData;
        mBindList = data.getBindList();
        initView(data);
    }

    /**
     * 解绑一张卡后，刷新当前绑卡列表接口
     */
    void refreshCards() {
        // Reloads the index with the keeper's payId and modou, then replaces both mBindList and
        // the cached index with the reply.
        showProgressWhenSubmitted();
        Subscription subscription = unionPaymentService.getUpIndex(UpDataKeeper.ins().payId, UpDataKeeper.ins().modou)
                .subscribe(new ProgressToastSubscriber<UpIndexData>(this) {
                    @Override
                    public void onNext(UpIndexData upIndexData) {
                        mBindList = upIndexData.getBindList();
                        UpDataKeeper.ins().upIndexData = upIndexData;

                        // With no cards left, the first row's card views are dropped and an
                        // add-card row takes their place; otherwise initView refills the first row
                        // with the new index-0 card and resets the selected bind id.
                        if (mBindList.size() == 0) {
                            mFirstItemLy.removeAllViews();
                            initBindCardItemView(mFirstItemLy);
                        } else {
                            initView(upIndexData);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * If data is null nothing is filled in, and the next button gets no listener.
     */
    private void initView(UpIndexData data) {
        if (data != null) {
            mOrderDescTv.setText(data.getOrderDesc());
            mPriceTv.setText(data.getFinalPrice());
            if (mBindList.size() > 0) {
                // initFirstItemView also records this card's bind id in the keeper, so the first
                // card is the default selection.
                initFirstItemView(mBindList.get(0));
            }

            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads mBindList when tapped, so it follows refreshes: once the
                    // last card is unbound, refreshCards leaves the list empty and the same button
                    // opens card-number entry instead of paying.
                    if (mBindList.size() == 0) {
                        MGUnionPayCardNumberAct.show(MGUnionPayCardListAct.this, mReqCode);
                    } else {
                        preUpPay();
                    }
                }
            });
        }
    }

    /**
     * Fills the fixed first row with item, makes it the selected card in the keeper, and makes a
     * tap on the row toggle the drop-down.
     */
    private void initFirstItemView(final BankCardItem item) {
        UpDataKeeper.ins().bindId = item.getBindId();

        TextView firstItemTv = (TextView) mFirstItemLy.findViewById(R.id.text);
        firstItemTv.setText(item.getBankName() + ' ' + item.getCardNo());
        ImageView firstItemIv = (ImageView) mFirstItemLy.findViewById(R.id.icon);
        // The down arrow is flipped 180 degrees by showDropDownList and back by hideDropDownList.
        firstItemIv.setImageResource(R.drawable.paysdk_up_card_list_down_arrow);
        ImageView deleteIv = (ImageView) mFirstItemLy.findViewById(R.id.delete);

        mFirstItemLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDropListShow) {
                    hideDropDownList();
                } else {
                    showDropDownList();
                }
            }
        });

        // The delete icon builds a dialog bound to the card shown at tap time, not the last
        // dialog built.
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUnBindCardDialog(mBindList.get(0));
                showUnBindCardDialog();
            }
        });

    }

    /**
     * Rebuilt from scratch on each open so it reflects the current order after swaps and
     * refreshes. Index 0 is skipped because it is already in the first row. Each card row is
     * followed by a 0.5dp grey divider, and an add-card row comes last. Example: with cards
     * [A,B,C], the rows are B, C, then add-card.
     */
    private void initDropDownList() {
        mDropDownListLy.removeAllViews();
        for (int i = 1; i < mBindList.size(); i++) {
            final BankCardItem item = mBindList.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.paysdk_up_card_list_item_ly, mDropDownListLy, false);
            final TextView itemTv = (TextView) itemView.findViewById(R.id.text);
            final ImageView itemIv = (ImageView) itemView.findViewById(R.id.icon);
            ImageView deleteIv = (ImageView) itemView.findViewById(R.id.delete);

            itemTv.setText(item.getBankName() + ' ' + item.getCardNo());

            itemIv.setImageResource(R.drawable.paysdk_up_card_list_tick);
            // The tick stays hidden until the row is tapped. The list is rebuilt on the next open,
            // so the tick does not carry over.
            itemIv.setVisibility(View.INVISIBLE);
            // Captures the row's list index for the swap below. The index stays correct because
            // the list is rebuilt on every open.
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemIv.setVisibility(View.VISIBLE);
                    UpDataKeeper.ins().bindId = item.getBindId();

                    TextView firstItemTv = (TextView) mFirstItemLy.findViewById(R.id.text);
                    firstItemTv.setText(item.getBankName() + ' ' + item.getCardNo());

                    BankCardItem firstItem = mBindList.get(0);

                    //替换数据源中被选中的那张卡和第一条，使选中的卡成为默认展示的绑卡项
                    mBindList.set(0, item);
                    // Example: with [A,B,C], tapping C (i=2) gives [C,B,A]; the next open lists B,
                    // then A.
                    mBindList.set(finalI, firstItem);

                    hideDropDownList();
                }
            });

            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initUnBindCardDialog(item);
                    showUnBindCardDialog();
                }
            });
            mDropDownListLy.addView(itemView);
            View slash = new View(this);
            slash.setBackgroundColor(Color.parseColor("#d1d1d1"));
            slash.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance(this).dip2px(0.5f)));

            mDropDownListLy.addView(slash);
        }
        initBindCardItemView(mDropDownListLy);
    }

    /**
     * Appends an add-card row, with a right arrow and no delete icon, plus a divider to container.
     * It is used both at the end of the drop-down and in the emptied first row after the last
     * unbind.
     */
    private void initBindCardItemView(ViewGroup container) {
        View newCardView = LayoutInflater.from(this).inflate(R.layout.paysdk_up_card_list_item_ly, container, false);
        TextView newCardTv = (TextView) newCardView.findViewById(R.id.text);
        newCardTv.setText(R.string.paysdk_up_card_list_new_card_label);
        ImageView newCardIv = (ImageView) newCardView.findViewById(R.id.icon);
        newCardIv.setImageResource(R.drawable.paysdk_up_card_list_right_arrow);
        ImageView newCardDeleteIv = (ImageView) newCardView.findViewById(R.id.delete);
        newCardDeleteIv.setVisibility(View.GONE);

        newCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDropDownList();
                MGUnionPayCardNumberAct.show(MGUnionPayCardListAct.this, mReqCode);
            }
        });

        container.addView(newCardView);
        View slash = new View(this);
        slash.setBackgroundColor(Color.parseColor("#d1d1d1"));
        slash.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance(this).dip2px(0.5f)));
        container.addView(slash);
    }

    private void showDropDownList() {
        // Returns early when no card is bound. That is the case after refreshCards has emptied the
        // first row, whose toggle listener is still attached.
        if (mBindList.size() < 1) {
            return;
        }

        initDropDownList();

        ImageView firstItemIv = (ImageView) mFirstItemLy.findViewById(R.id.icon);
        // Pivots on the icon's own centre so the arrow flips in place.
        float centerX = firstItemIv.getWidth() / 2f;
        float centerY = firstItemIv.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, centerX, centerY);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        firstItemIv.startAnimation(rotateAnimation);

        mDropDownListLy.setVisibility(View.VISIBLE);

        final int start = 0;
        // The height grows from 0 to getDropListHeight over the animation.
        final int end = getDropListHeight();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得当前动画的进度值，整型，1-100之间
                int currentValue = (Integer) animation.getAnimatedValue();
                // Example: an animated value of 50 gives fraction 0.5, so the height is half of
                // end.
                float fraction = currentValue / 100f;
                mDropDownListLy.getLayoutParams().height = mEvaluator.evaluate(fraction, start, end);
                // Changing the height in the layout params has no visible effect until a new
                // layout pass is requested.
                mDropDownListLy.requestLayout();
            }
        });
        valueAnimator.setDuration(100).start();
        // Marked as shown as soon as the animation starts, not when it ends.
        isDropListShow = true;
    }

    /**
     * Flips the arrow back, animates the height from the full list height to 0, hides the
     * container and clears the flag. Besides the first-row toggle, it is called after a selection,
     * from the add-card row and after a successful unbind.
     */
    private void hideDropDownList() {
        ImageView firstItemIv = (ImageView) mFirstItemLy.findViewById(R.id.icon);
        float centerX = firstItemIv.getWidth() / 2f;
        float centerY = firstItemIv.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, centerX, centerY);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        firstItemIv.startAnimation(rotateAnimation);

        final int start = getDropListHeight();
        final int end = 0;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得当前动画的进度值，整型，1-100之间
                int currentValue = (Integer) animation.getAnimatedValue();
                // 计算当前进度占整个动画过程的比例，浮点型，0-1之间
                float fraction = currentValue / 100f;
                mDropDownListLy.getLayoutParams().height = mEvaluator.evaluate(fraction, start, end);
                mDropDownListLy.requestLayout();
            }
        });
        valueAnimator.setDuration(100).start();

        mDropDownListLy.setVisibility(View.GONE);
        isDropListShow = false;
    }

    /**
     * Example: 3 bound cards give 3 × 46dp = 138dp, converted to pixels for the current screen.
     */
    private int getDropListHeight() {
        int itemHeight = PFScreenInfoUtils.dpToPx(46);
        return itemHeight * mBindList.size();
    }

    /**
     * Pays with the bind id currently in the keeper, that is, the last card selected. The button
     * stays disabled until the reply arrives. On success the out pay id and card info go to the
     * keeper and the captcha screen opens. On error the button is re-enabled after the
     * subscriber's own error handling.
     */
    private void preUpPay() {
        mNextBtn.setEnabled(false);
        BankCard bankCard = new BankCard();
        bankCard.bindId = UpDataKeeper.ins().bindId;

        PayParams payParams = new PayParams();
        payParams.payId = UpDataKeeper.ins().payId;
        payParams.modou = UpDataKeeper.ins().modou;

        Subscription subscription = unionPaymentService.preUpPay(bankCard, payParams)
                .subscribe(new ProgressToastSubscriber<UpInfoData>(this) {
                    @Override
                    public void onNext(UpInfoData upInfoData) {
                        mNextBtn.setEnabled(true);
                        UpDataKeeper.ins().outPayId = upInfoData.getOutPayId();
                        UpDataKeeper.ins().setBankCardInfo(upInfoData);
                        MGUnionPayCaptchaAct.show(MGUnionPayCardListAct.this, mReqCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mNextBtn.setEnabled(true);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Otto bus handler; it passes each posted Intent to the inherited receiveEvent.
     */
    @Subscribe
    public void onEvent(Intent intent) {
        receiveEvent(intent);
    }

    /**
     * Builds a new dialog for data. OK unbinds that card's bind id, and on success collapses the
     * drop-down and reloads the card list. Cancel has no listener of its own.
     */
    private void initUnBindCardDialog(final BankCardItem data) {
        mUnBindCardDialog = new PFDialog.DialogBuilder(this).setMsg(R.string.paysdk_up_pay_unbind_card)
                .setCancelBtn(R.string.mgjpf_dialog_cancel_btn_text, null)
                .setCancelBtnTextColor(getResources().getColor(R.color.paysdk_up_title_bg_color))
                .setOkBtn(R.string.mgjpf_dialog_ok_btn_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressWhenSubmitted();
                        Subscription subscription = unionPaymentService.unbindCard(data.getBindId())
                                .subscribe(new ProgressToastSubscriber<String>(MGUnionPayCardListAct.this) {
                                    @Override
                                    public void onNext(String s) {
                                        hideDropDownList();
                                        refreshCards();
                                    }
                                });
                        addSubscription(subscription);
                    }
                }).setOkBtnTextColor(getResources().getColor(R.color.paysdk_up_title_bg_color))
                .build();
    }

    private void showUnBindCardDialog() {

        // Null before any delete tap. A dialog that is already showing is dismissed first, so show
        // is called only once.
        if (mUnBindCardDialog != null) {
            if (mUnBindCardDialog.isShowing()) {
                mUnBindCardDialog.dismiss();
            }
            mUnBindCardDialog.show();
        }
    }

}
