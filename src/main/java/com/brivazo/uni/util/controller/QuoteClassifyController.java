/*
 * Builds one titled block of quote rows inside a caller-supplied container and handles their
 * clicks; the integer mode decides what the header button and each row do. In mode 1023 rows are
 * deleted through a confirm dialog and a server call, and are edited or added through
 * QuoteSettingItemAct, whose result the caller feeds back via updateItem. In mode 1024 the row
 * buttons instead step a purchase amount down or up, clamped by each item's minimum amount. In
 * mode 1022 the header button opens a booking flow. The data list and the view list are kept
 * index-aligned, and each row view's tag holds its index so click handlers can find their data.
 */
package com.brivazo.uni.util.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.order.CooperationBookingAct;
import com.brivazo.uni.activity.profile.QuoteSettingItemAct;
import com.brivazo.uni.api.QuoteApi;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.DigitUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.profile.QuoteClassifyItemView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteClassifyController {

    /**
     * Request code passed to QuoteSettingItemAct; the hosting activity must match it in its result
     * handling and route the data to updateItem.
     */
    public static final int SET_QUOTE_PRICE_REQUEST_CODE = 100001;
    /**
     * Cast to UniBaseAct for progress and keyboard calls, so this must be a UniBaseAct whenever a
     * delete runs or a focused field is cleared.
     */
    private Activity context;
    private LinearLayout container;
    // 单次报价的数据列表.
    private ArrayList<QuoteCellData> quoteCellDataArrayList = new ArrayList<QuoteCellData>();
    // 单次报价界面的显示数据列表.
    private ArrayList<QuoteClassifyItemView> quoteClassifyItemViews = new ArrayList<QuoteClassifyItemView>();
    /**
     * Amount field of the row at index 0, set only when init sees at least one item;
     * clearEditTextFocus also drops its focus.
     */
    private EditText firstEditText;
    // 当前页哪项输入框是focus状态，如果哪项没有focus为null.
    private EditText focusedEditText;
    private LinearLayout controllerContainer;
    private String quoteClassifyName;

    /**
     * Optional; notified after updateItem and after a successful delete, and stays unset until
     * setOnDataModifiedListener is called.
     */
    private OnDataModifiedListener onDataModifiedListener;
    /**
     * Mode code compared against 1022, 1023 and 1024; any other value gets rows with no click
     * handlers and an unchanged header button.
     */
    private int model;
    private TextView layoutRightButton;

    /**
     * Running total changed only by the +/- handlers of mode 1024 as the difference between new
     * and old amounts; it starts at 0 and is not seeded from the items' initial counts.
     */
    private int totalCount = 0;

    /**
     * Passed to the booking screen on click; stays null unless setHotsId runs before that click.
     */
    private String hotsId;
    
    /**
     * Stays 0 when the constructor receives a value of 0 or less.
     */
    private int quoteCellType;

    /**
     * The input list is copied into this controller's own list, so later adds and removes here do
     * not change the caller's list object.
     */
    public QuoteClassifyController(Activity context, LinearLayout container,
                                   List<QuoteCellData> quoteCellDatas, String quoteClassifyName, int model, final int quoteCellType) {
        this.context = context;
        this.container = container;
        if (quoteCellDatas != null) {
            quoteCellDataArrayList.addAll(quoteCellDatas);
        }
        if(quoteCellType > 0){
            this.quoteCellType = quoteCellType;
        }
        this.quoteClassifyName = quoteClassifyName;
        this.model = model;
        // Must run before the mode branches below, because init is where layoutRightButton is
        // looked up.
        init();
        if (model == 1023) {
            layoutRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null item and index -1 tell the settings screen this is a new entry; when
                    // -1 comes back, updateItem appends instead of replacing.
                    QuoteSettingItemAct.startActivityForResult(context, null,
                            SET_QUOTE_PRICE_REQUEST_CODE, -1, quoteCellType);
                }
            });

        } else if (model == 1024) {
            layoutRightButton.setVisibility(View.GONE);
        } else if (model == 1022) {
            layoutRightButton.setCompoundDrawables(null, null, null, null);
            layoutRightButton.setText(context.getResources().getString(
                    R.string.cooperation_booking));
            layoutRightButton.setTextColor(Color.WHITE);
            layoutRightButton
                    .setBackgroundResource(R.drawable.shape_tiffany_round_corner);
            int tb = ScreenTools.instance().dip2px(5);
            int lr = ScreenTools.instance().dip2px(8);
            layoutRightButton.setPadding(lr, tb, lr, tb);
            // The anonymous handlers here read the constructor parameter quoteCellType, which
            // shadows the field, so even a value of 0 or less is sent as given.
            layoutRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String,Object> map = new HashMap<>();
                    map.put("coopType", quoteCellType);
                    MGVegetaGlass.instance().event("10008",map);
                    // Three outcomes: no login opens the login screen, identity 1 only shows a
                    // tip, identity 2 opens booking only if there is at least one item; any other
                    // identity does nothing.
                    if (!UniUserManager.getInstance(context).isLogin()) {
                        Uni2Act.toLoginAct(context);
                    } else if (UniUserManager.getInstance(context).getIdentity() == 1) {
                        UniToast.makeText(context,
                                context.getString(R.string.hot_place_order_tips),
                                Toast.LENGTH_LONG).show();
                    } else if (UniUserManager.getInstance(context).getIdentity() == 2
                            && quoteCellDataArrayList.size() > 0) {
                        CooperationBookingAct.startActivity(context,
                                quoteCellDataArrayList,
                                quoteCellType,
                                hotsId);
                    }

                }
            });
        }
    }

    public void setHotsId(String hotsId) {
        this.hotsId = hotsId;
    }

    /**
     * 添加单项报价到UI上
     *
     */
    public void init() {
        // Each call inflates and adds another header block to the container, so calling init a
        // second time would show the rows twice.
        controllerContainer = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.quote_classify_head, null, false);
        controllerContainer.setBackgroundColor(Color.WHITE);
        container.addView(controllerContainer);
        ((TextView) controllerContainer
                .findViewById(R.id.quote_classify_name))
                .setText(quoteClassifyName);
        layoutRightButton = (TextView) controllerContainer
                .findViewById(R.id.quote_add_quotes);

        // Row i is built from item i in order, so the row's index and its list index match from
        // the start.
        for (int i = 0; i < quoteCellDataArrayList.size(); i++) {
            final QuoteCellData quoteCellData = quoteCellDataArrayList.get(i);
            // 为quoteCellDataArrayList的quoteCellData创建显示控件
            final QuoteClassifyItemView quoteClassifyItemView = new QuoteClassifyItemView(
                    context, quoteCellData, model);

            if (i == 0) {
                firstEditText = quoteClassifyItemView.getQuoteShoppingAmountTextView();
            }
            // The row's tag is its list index; the delete and modify child views are tagged with
            // the row itself so a click can go from button to row to index.
            quoteClassifyItemView.setTag(i);
            quoteClassifyItemView.getQuoteItemDelete()
                    .setTag(quoteClassifyItemView);
            quoteClassifyItemView.getQuoteItemModify()
                    .setTag(quoteClassifyItemView);
            quoteClassifyItemViews.add(quoteClassifyItemView);
            controllerContainer.addView(quoteClassifyItemView);

            // Only mode 1023 wires delete-with-confirm and edit-through-settings; the item view is
            // still given the mode to draw itself.
            if (model == 1023) {
                quoteClassifyItemView
                        .setOnDeleteClickedListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final QuoteClassifyItemView classifyItemView = (QuoteClassifyItemView) view
                                        .getTag();
                                // 弹出确认删除dialog，再选择确定或取消
                                final AlertDialog dialog = new AlertDialog.Builder(
                                        context)
                                        .setTitle(
                                                context.getString(R.string.whether_comfirm_delete))
                                        .setNegativeButton(context.getString(R.string.confirm),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Map<String,Object> map = new HashMap<>();
                                                        map.put("skuType", String.valueOf(quoteCellType));
                                                        MGVegetaGlass.instance().event("10013",map);
                                                        dialog.dismiss();
                                                        // The row is removed only after the server call
                                                        // succeeds; removeView does the network request and
                                                        // the list cleanup.
                                                        removeView(classifyItemView);
                                                    }
                                                }).setPositiveButton(context.getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).create();

                                dialog.show();

                            }
                        });
                // 点击修改条目调用快捷报价界面
                quoteClassifyItemView.setOnModifyClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final QuoteClassifyItemView classifyItemView = (QuoteClassifyItemView) view
                                .getTag();
                        // The row's current tag index is sent along, so the result can replace the
                        // same slot through updateItem.
                        QuoteSettingItemAct.startActivityForResult(context,
                                classifyItemView.getQuoteCellData(),
                                SET_QUOTE_PRICE_REQUEST_CODE, (int) classifyItemView.getTag(),quoteCellType);

                    }
                });
            } else if (model == 1024) {
                // In mode 1024 the delete view serves as the minus button and starts hidden.
                quoteClassifyItemView.getQuoteItemDelete().setVisibility(
                        View.INVISIBLE);

                quoteClassifyItemView
                        .setOnDeleteClickedListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QuoteClassifyItemView classifyItemView = (QuoteClassifyItemView) v
                                        .getTag();
                                EditText editText = classifyItemView
                                        .getQuoteShoppingAmountTextView();
                                if (editText == null
                                        || editText.getText() == null) {
                                    return;
                                }
                                // 当前页哪项输入框是focus状态，如果哪项没有focus为null
                                clearEditTextFocus();
                                // The tag is read at click time, not captured at build time, so it
                                // stays right after removeView renumbers rows.
                                int position = (int) classifyItemView
                                        .getTag();// positon为quoteClassifyItemViews的position。
                                int currentNum = DigitUtil.getInt(editText
                                        .getText().toString());
                                // 数量不超过最低购买数量时，点击“-”直接清零。
                                int step = quoteCellDataArrayList.get(position)
                                        .getMinimumAmount();
                                int nextNum = 0;
                                // With a positive minimum, any amount at or below it drops
                                // straight to 0; for example minimum 5 takes 5 to 0 and 6 to 5,
                                // while minimum 0 takes 3 to 2.
                                if (step <= 0 || currentNum > step) {
                                    nextNum = currentNum - 1;
                                } else {
                                    nextNum = 0;
                                }
                                // A negative result comes only from a current amount of 0 or less
                                // with no positive minimum; then nothing is stored and the minus
                                // button and field are hidden.
                                if (nextNum < 0) {
                                    v.setVisibility(View.INVISIBLE);
                                    QuoteClassifyItemView quoteClassifyItemView = (QuoteClassifyItemView) v
                                            .getTag();

                                    quoteClassifyItemView
                                            .getQuoteShoppingAmountTextView()
                                            .setVisibility(View.INVISIBLE);
                                } else {
                                    // The count is written to the item before the field text, and
                                    // totalCount gets the signed change, for example -1 for 6 to 5
                                    // or -5 for 5 to 0.
                                    totalCount += (nextNum - currentNum);
                                    quoteCellDataArrayList.get(position)
                                            .setmCount(nextNum);
                                    editText.setText(String
                                            .valueOf(nextNum));
                                    if (editText.getText()
                                            .toString().equals("")) {
                                        v.setVisibility(View.INVISIBLE);
                                        QuoteClassifyItemView quoteClassifyItemView = (QuoteClassifyItemView) v
                                                .getTag();

                                        quoteClassifyItemView
                                                .getQuoteShoppingAmountTextView()
                                                .setVisibility(
                                                        View.INVISIBLE);
                                    }
                                }
                            }
                        });
                // In mode 1024 the modify view serves as the plus button.
                quoteClassifyItemView.setOnModifyClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuoteClassifyItemView classifyItemView = (QuoteClassifyItemView) view
                                .getTag();
                        EditText editText = classifyItemView
                                .getQuoteShoppingAmountTextView();
                        if (editText == null
                                || editText.getText() == null) {
                            return;
                        }
                        // 当前页哪项输入框是focus状态，如果哪项没有focus为null
                        clearEditTextFocus();
                        int position = (int) classifyItemView
                                .getTag();// positon为quoteClassifyItemViews的position。
                        int currentNum = DigitUtil.getInt(editText
                                .getText().toString());
                        // 不能无限叠加,单次购买数目最多限制为999件
                        if (currentNum == 999) {
                            // An amount of exactly 999 is left unchanged; the step below can still
                            // move an amount below the minimum up to that minimum.
                            return;
                        }
                        // 低于最低购买数量时，点击“+”直接设为最低购买数量。
                        int nextNum = 0;
                        int step = quoteCellDataArrayList.get(position)
                                .getMinimumAmount();
                        // Below a positive minimum the amount jumps to that minimum, for example
                        // minimum 5 takes 2 to 5 and 5 to 6; with minimum 0, 3 becomes 4.
                        if(step <= 0 || currentNum >= step){
                            nextNum = currentNum + 1;
                        }else{
                            nextNum = step;
                        }

                        totalCount += (nextNum - currentNum);
                        quoteCellDataArrayList.get(position)
                                .setmCount(nextNum);
                        editText.setText(String
                                .valueOf(nextNum));
                    }
                });

                // Remembers the last field to gain focus so the +/- handlers can clear it and hide
                // the keyboard first.
                quoteClassifyItemView.setOnEditTextFocusGettedListener(new QuoteClassifyItemView.OnEditTextFocusGettedListener() {
                    @Override
                    public void onFocusGetted(EditText editText) {
                        focusedEditText = editText;
                    }
                });

                quoteClassifyItemView.setOnAmountTextChangedListener(new QuoteClassifyItemView.AfterEditTextChangedListener() {
                    @Override
                    public void afterEditTextChanged(Editable editable, View quoteClassifyItemView) {
                        // Typed text is parsed with DigitUtil.getInt and stored on the item by the
                        // row's tag index; totalCount is not touched on this path.
                        int position =(int) quoteClassifyItemView
                                .getTag();
                        quoteCellDataArrayList.get(position)
                                .setmCount(DigitUtil.getInt(editable
                                        .toString()));
                    }
                });
            }
        }
    }

    /**
     * 用于更新后替换单项报价在列表中的数据，并更新显示控件的数据
     */
    public void updateItem(int position, QuoteCellData quoteCellData) {
        // Index -1 means a new item and appends it; any other index outside the list is ignored,
        // yet the listener below still fires.
        if (position == -1) {
            addItemToTheLast(quoteCellData);
        } else if (position > -1 && position < quoteCellDataArrayList.size()) {
            // The data slot and the row at the same index are both replaced, which keeps the two
            // lists aligned.
            quoteCellDataArrayList.set(position, quoteCellData);
            quoteClassifyItemViews.get(position).setDataAndUpdateUI(
                    quoteCellData);
        }
        if (onDataModifiedListener != null) {
            onDataModifiedListener.onDataModified();
        }
    }

    /**
     * 将单项报价设置的Data添加到ArrayList的最后，并添加对应的显示控件
     */
    public void addItemToTheLast(QuoteCellData quoteCellData) {
        // New rows are always built in mode 1023 with the delete and modify handlers, whatever
        // mode this controller was made with.
        quoteCellDataArrayList.add(quoteCellData);
        QuoteClassifyItemView quoteClassifyItemView = new QuoteClassifyItemView(
                context, quoteCellData, 1023);
        quoteClassifyItemViews.add(quoteClassifyItemView);
        // The tag is set after both adds, so size minus one is the new row's index, for example 3
        // when the list already held 3 items.
        quoteClassifyItemView
                .setTag(quoteCellDataArrayList.size() - 1);
        quoteClassifyItemView.getQuoteItemDelete()
                .setTag(quoteClassifyItemView);
        quoteClassifyItemView.getQuoteItemModify()
                .setTag(quoteClassifyItemView);
        controllerContainer.addView(quoteClassifyItemView);
        quoteClassifyItemView
                .setOnDeleteClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final QuoteClassifyItemView classifyItemView = (QuoteClassifyItemView) view
                                .getTag();
                        // 弹出确认删除dialog，再选择确定或取消
                        final AlertDialog dialog = new AlertDialog.Builder(
                                context)
                                .setTitle(
                                        context.getString(R.string.whether_comfirm_delete))
                                .setNegativeButton(context.getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Map<String,Object> map = new HashMap<>();
                                                map.put("skuType", String.valueOf(quoteCellType));
                                                MGVegetaGlass.instance().event("10013",map);
                                                dialog.dismiss();
                                                removeView(classifyItemView);
                                            }
                                        }).setPositiveButton(context.getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();

                        dialog.show();

                    }
                });
        // 点击修改条目调用快捷报价界面
        quoteClassifyItemView.setOnModifyClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final QuoteClassifyItemView classifyItemView = (QuoteClassifyItemView) view
                        .getTag();
                QuoteSettingItemAct.startActivityForResult(context,
                        classifyItemView.getQuoteCellData(), SET_QUOTE_PRICE_REQUEST_CODE,
                        (int) classifyItemView.getTag(),quoteCellType);

            }
        });

    }

    public TextView getLayoutRightButton() {
        return layoutRightButton;
    }

    /**
     * 接口删除按钮列表中某个单项
     */
    private void removeView(final QuoteClassifyItemView view) {
        ((UniBaseAct) context).showProgress();
        // Shows progress first and hides it on both success and failure; nothing changes locally
        // unless the server confirms.
        QuoteApi.deleteQuote(new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                MGVegetaGlass.instance().event("10013");
                ((UniBaseAct) context).hideProgress();
                // The item is removed by object match rather than by index, then the row is
                // removed from the view list.
                quoteCellDataArrayList.remove(view.getQuoteCellData());
                quoteClassifyItemViews.remove(view);
                // Renumbering all remaining tags keeps each row's tag equal to its new index;
                // without it, rows after the removed one would point one past their data.
                for (int i = 0; i < quoteClassifyItemViews.size(); i++) {
                    quoteClassifyItemViews.get(i).setTag(i);
                }
                // The row is detached from the header block, and listeners learn of the change
                // only after all lists agree.
                controllerContainer.removeView(view);
                if (onDataModifiedListener != null) {
                    onDataModifiedListener.onDataModified();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ((UniBaseAct) context).hideProgress();
                // On failure the lists and views are left as they were and only a short toast is
                // shown.
                UniToast.makeText(
                        context,
                        context.getString(R.string.serve_delete_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }, view.getQuoteCellData().getQuoteId());
    }

    public void clearEditTextFocus() {
        // The keyboard is hidden only when a field had focus, and the reference is reset so the
        // next call skips this step.
        if(focusedEditText != null){
            focusedEditText.clearFocus();
            ((UniBaseAct) context).hideKeyboard();
            focusedEditText = null;
        }
        // The first row's field loses focus on every call, whether or not it was the one tracked.
        if (firstEditText != null) {
            firstEditText.clearFocus();
        }
    }

    public void setOnDataModifiedListener(OnDataModifiedListener onDataModifiedListener) {
        this.onDataModifiedListener = onDataModifiedListener;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show up in later index lookups
     * here.
     */
    public ArrayList<QuoteCellData> getQuoteCellDataArrayList() {
        return quoteCellDataArrayList;
    }

    public interface OnDataModifiedListener {
        void onDataModified();
    }


}
