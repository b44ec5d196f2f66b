/*
 * Builds and drives one quote category block inside a shared LinearLayout: the constructor copies
 * the cell list, inflates a header container, adds it to the outer container and creates one
 * QuoteClassifyItemView per cell. In MODEL_MODIFIABLE mode each row's delete button asks for
 * confirmation, then deletes the quote on the server before dropping the row locally. In
 * MODEL_SHOPPING mode the plus and minus buttons and the amount field edit each cell's count and
 * keep a running totalCount. Rows find their data through an integer tag equal to their position
 * in quoteCellDataArrayList, and the delete and modify buttons carry their row view as tag, so the
 * data list, the view list and the tags must stay aligned. Callers hear of additions, replacements
 * and deletions through OnDataModifiedListener and forward lifecycle events that reach every row.
 */
package com.brivazo.uni.biz.util.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.QuoteApi;
import com.brivazo.uni.biz.widget.ClassLifecycleFuncs;
import com.brivazo.uni.biz.widget.profile.QuoteClassifyItemView;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价列表 - 单条分类绘制及逻辑相关 controller
 */
public class QuoteClassifyController implements ClassLifecycleFuncs {

    public static final short SET_QUOTE_PRICE_REQUEST_CODE = 0x3E9;

    /**
     * Activity 实例
     */
    private Activity context;

    /**
     * quote 所有分类所用容器 view
     */
    private LinearLayout container;

    /**
     * 当前 quote 分类容器 view
     */
    private LinearLayout controllerContainer;

    /**
     * 当前分类名对应的 quote 列表
     */
    private ArrayList<QuoteCellData> quoteCellDataArrayList = new ArrayList<>();

    /**
     * quote 总数
     */
    private int totalCount = 0;

    /**
     * 当前用户 查看 or 编辑 model 0x3FF 为编辑 model,0x400 为查看 model
     */
    private int model;

    /**
     * 获取焦点的哪个输入框
     */
    private EditText focusedEditText;

    /**
     * 分类 name
     */
    private String quoteClassifyName;

    /**
     * 当前分类 controller 内所有 itemView 的引用列表
     */
    private ArrayList<QuoteClassifyItemView> quoteClassifyItemViews = new ArrayList<>();

    /**
     * 热点 id
     */
    private String hotsId;

    /**
     * quote cell 类型
     */
    private int quoteCellType;

    /**
     * 各类型报价列表 最终结果回调
     */
    private OnDataModifiedListener onDataModifiedListener;

    // 对第一个 EditText 保存引用, 清除焦点时使用
    private EditText firstEditText;

    /**
     * Copies the given list into the controller's own list (null gives an empty category), so
     * later adds or removes on the caller's list do not affect it, though the cells themselves are
     * shared; rows are built at once by init, which needs context and container already set.
     */
    public QuoteClassifyController(Activity context, LinearLayout container,
            List<QuoteCellData> list, String quoteClassifyName, int model, int quoteCellType) {

        this.context = context;
        this.container = container;
        if (list != null) {
            quoteCellDataArrayList.addAll(list);
        }
        // A zero or negative type leaves quoteCellType at 0; the value is only sent as skuType
        // with delete events.
        if (quoteCellType > 0) {
            this.quoteCellType = quoteCellType;
        }
        this.quoteClassifyName = quoteClassifyName;
        this.model = model;

        init();

        // An empty list still inflates and adds the header block; the toast only informs the user.
        if (quoteCellDataArrayList.size() <= 0) {
            PinkToast.makeText(context, context.getResources().
                    getString(R.string.u_biz_circular_hava_no_quote), Toast.LENGTH_SHORT).show();
        }
    }

    public void setHotsId(String hotsId) {
        this.hotsId = hotsId;
    }

    /**
     * Calling this again would add another header block and append a second set of rows to the
     * same lists.
     */
    public void init() {
        controllerContainer = (LinearLayout) LayoutInflater.from(context).
                inflate(R.layout.u_biz_quote_classify_head, null, false);
        controllerContainer.setBackgroundColor(Color.WHITE);
        container.addView(controllerContainer);
        // Row i shows cell i, and the loop index becomes the row's tag.
        for (int i = 0; i < quoteCellDataArrayList.size(); i++) {
            QuoteCellData quoteCellData = quoteCellDataArrayList.get(i);
            QuoteClassifyItemView itemView = new QuoteClassifyItemView(context,
                    quoteCellData, model);
            // The first row's amount field is kept so clearEditTextFocus can always clear it.
            if (i == 0) {
                firstEditText = itemView.getQuoteShoppingAmountTextView();
            }
            // 设置container的tag和delete & modify 的 button 标识，便于后续修改
            itemView.setTag(i);
            // The buttons hold the row view because click handlers receive the button; from it
            // they reach the row, and from the row's tag the cell index.
            itemView.getQuoteItemDelete().setTag(itemView);
            itemView.getQuoteItemModify().setTag(itemView);
            quoteClassifyItemViews.add(itemView);
            controllerContainer.addView(itemView);

            // 根据不同的 model 设置不同的加入购物车 or 编辑按钮的点击事件
            if (model == QuoteClassifyItemView.MODEL_MODIFIABLE) { // 编辑 model
                itemView.setOnDeleteClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final QuoteClassifyItemView view = (QuoteClassifyItemView) v.getTag();
                        // Confirm sits on the negative button and cancel on the positive; only
                        // confirm reaches removeView, which deletes on the server first.
                        new AlertDialog.Builder(context)
                                .setTitle(context.getResources().
                                        getString(R.string.u_biz_whether_comfirm_delete))
                                .setNegativeButton(context.getResources().
                                        getString(R.string.u_biz_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which
                                            ) {
                                                Map<String, Object> map2 = new HashMap<String,
                                                        Object>();
                                                map2.put("skuType",
                                                        String.valueOf(quoteCellType));
                                                // Event 10013 is reported as soon as the user
                                                // confirms, before the server answers, with the
                                                // category type as skuType.
                                                MGVegetaGlass.instance().event("10013", map2);
                                                dialog.dismiss();
                                                removeView(view);
                                            }
                                        }).setPositiveButton(context.getResources().getString(R
                                .string.u_biz_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                });
                itemView.setOnModifyClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuoteClassifyItemView tag = (QuoteClassifyItemView) view.getTag();
                    }
                });
            } else if (model == QuoteClassifyItemView.MODEL_SHOPPING) { // 快捷输入 model状态
                // The minus button starts hidden in shopping mode; clearStatus and the minus
                // handler hide it again.
                itemView.getQuoteItemDelete().setVisibility(View.INVISIBLE);
                itemView.setOnDeleteClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuoteClassifyItemView view = (QuoteClassifyItemView) v.getTag();
                        EditText textView = view.getQuoteShoppingAmountTextView();
                        if (textView == null || textView.getText() == null) {
                            return;
                        }
                        // 点击减号时 清除EditText焦点
                        clearEditTextFocus();
                        // The row's own tag is its index into quoteCellDataArrayList; v is the
                        // minus button, not the row.
                        int index = (int) view.getTag();
                        int count = DigitUtil.getInt(textView.getText().toString());
                        int minimumAmount = quoteCellDataArrayList.get(index).getMinimumAmount();
                        // With minimumAmount 5, any amount up to 5 drops straight to 0 (5 gives 0,
                        // 6 gives 5); with no positive minimum, 3 gives 2 and 0 gives -1.
                        count = (minimumAmount > 0 && count <= minimumAmount) ? 0 : (count - 1);
                        // Only reached from 0 with no positive minimum: the row is deselected and
                        // its minus button and amount field hidden, while the cell's count and
                        // totalCount stay as they were.
                        if (count < 0) {
                            mLastSelectView = null;
                            mCurrentSelectIndex = -1;
                            v.setVisibility(View.INVISIBLE);
                            QuoteClassifyItemView view1 = (QuoteClassifyItemView) v.getTag();
                            view1.getQuoteShoppingAmountTextView().setVisibility(View.INVISIBLE);
                        } else {
                            // totalCount moves by the difference between the new and the displayed
                            // amount, e.g. shown 6, new 5, so totalCount drops by 1.
                            totalCount = totalCount + count - DigitUtil.getInt(textView.getText().toString());
                            quoteCellDataArrayList.get(index).setmCount(count);
                            textView.setText(String.valueOf(count));
                            if (textView.getText().toString().equals("")) { // 数量文本为空时，数字框和减号隐藏
                                mLastSelectView = null;
                                mCurrentSelectIndex = -1;
                                v.setVisibility(View.INVISIBLE);
                                QuoteClassifyItemView view1 = (QuoteClassifyItemView) v.getTag();
                                view1.getQuoteShoppingAmountTextView().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                itemView.setOnModifyClickedListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        QuoteClassifyItemView view = (QuoteClassifyItemView) v.getTag();
                        EditText textView = view.getQuoteShoppingAmountTextView();
                        if (textView == null || textView.getText() == null) {
                            return;
                        }
                        // 点击加号时清除之前输入框的焦点
                        clearEditTextFocus();
                        int index = (int) view.getTag();
                        // Pressing plus on a different row first resets the previously selected
                        // row's views through clearStatus and makes this row the selection;
                        // repeated presses on the same row skip this.
                        if (mCurrentSelectIndex != index) {
                            clearStatus(mLastSelectView);
                            mLastSelectView = v;
                            mCurrentSelectIndex = index;
                        }
                        int count = DigitUtil.getInt(textView.getText().toString());
                        // 999 acts as a ceiling: at 999 a plus click changes neither the amount
                        // nor totalCount.
                        if (count != 999) {
                            int minimumAmount = quoteCellDataArrayList.get(index).getMinimumAmount();
                            // Below a positive minimum the amount jumps to it (minimum 10: 0 gives
                            // 10, 10 gives 11); otherwise it goes up by one.
                            count = (minimumAmount > 0 && count < minimumAmount) ? minimumAmount : (count + 1);
                            totalCount = totalCount + count - DigitUtil.getInt(textView.getText().toString());
                            quoteCellDataArrayList.get(index).setmCount(count);
                            textView.setText(String.valueOf(count));
                        }
                    }
                });
                itemView.setOnEditTextFocusGettedListener(new QuoteClassifyItemView.OnEditTextFocusGettedListener() {
                    @Override
                    public void onFocusGetted(EditText editText) {
                        // Remembered so clearEditTextFocus can drop focus and hide the keyboard on
                        // the next plus or minus click.
                        focusedEditText = editText;
                    }
                });
                itemView.setOnAmountTextChangedListener(new QuoteClassifyItemView.AfterEditTextChangedListener() {
                    @Override
                    public void afterEditTextChanged(Editable s, View quoteClassifyItemView) {
                        // Typed amounts update only the cell's count; totalCount follows plus and
                        // minus clicks alone.
                        int index = (int) quoteClassifyItemView.getTag();
                        quoteCellDataArrayList.get(index).setmCount(DigitUtil.getInt(s.toString()));
                    }
                });
            }
        }
    }

    // 记录最后点击的view
    private View mLastSelectView;

    // 记录最后选中的位置
    private int mCurrentSelectIndex = -1;

    /**
     * Receives the plus button stored in mLastSelectView, reaches its row through the tag, then
     * hides and empties the amount field, hides minus and restores the plus icon; null means no
     * row was selected yet. Only views change here: the cell's count and totalCount are not
     * touched.
     */
    private void clearStatus(View v) {
        if (v != null) {
            QuoteClassifyItemView view1 = (QuoteClassifyItemView) v.getTag();
            view1.getQuoteShoppingAmountTextView().setVisibility(View.INVISIBLE);
            view1.getQuoteShoppingAmountTextView().setText("");
            view1.getQuoteItemDelete().setVisibility(View.INVISIBLE);
            view1.getQuoteItemModify().setImageResource(R.drawable.u_biz_quote_item_shop_plus);
        }
    }

    // 修改某个位置指定quote的数据并展示
    public void updateItem(int position, QuoteCellData quoteCellData) {
        // -1 appends through addItemToTheLast; an in-range index replaces that cell and refreshes
        // its row; any other value, e.g. 5 with three cells, changes nothing. onDataModified fires
        // in every case.
        if (position == -1) {
            addItemToTheLast(quoteCellData);
        } else if (position > -1 && position < quoteCellDataArrayList.size()) {
            quoteCellDataArrayList.set(position, quoteCellData);
            quoteClassifyItemViews.get(position).setDataAndUpdateUI(quoteCellData);
        }

        if (onDataModifiedListener != null) {
            onDataModifiedListener.onDataModified();
        }
    }

    // 添加到最后一个
    public void addItemToTheLast(QuoteCellData quoteCellData) {
        // Appended rows always use MODEL_MODIFIABLE, whatever model this controller was built
        // with, and get the same delete confirmation as the edit rows built in init.
        quoteCellDataArrayList.add(quoteCellData);
        QuoteClassifyItemView itemView = new QuoteClassifyItemView(context, quoteCellData, QuoteClassifyItemView.MODEL_MODIFIABLE);
        quoteClassifyItemViews.add(itemView);
        // The tag is read after the add, so it equals the new last index, e.g. 3 when the list
        // grows from three to four cells.
        itemView.setTag(quoteCellDataArrayList.size() - 1);
        controllerContainer.addView(itemView);
        itemView.getQuoteItemDelete().setTag(itemView);
        itemView.getQuoteItemModify().setTag(itemView);
        itemView.setOnDeleteClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QuoteClassifyItemView view = (QuoteClassifyItemView) v.getTag();
                new AlertDialog.Builder(context)
                        .setTitle(context.getResources().
                                getString(R.string.u_biz_whether_comfirm_delete))
                        .setNegativeButton(context.getResources().
                                getString(R.string.u_biz_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String, Object> map2 = new HashMap<String, Object>();
                                        map2.put("skuType", String.valueOf(quoteCellType));
                                        MGVegetaGlass.instance().event("10013", map2);
                                        dialog.dismiss();
                                        removeView(view);
                                    }
                                }).setPositiveButton(context.getResources().getString(R
                                .string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        itemView.setOnModifyClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuoteClassifyItemView tag = (QuoteClassifyItemView) view.getTag();
            }
        });
    }

    /**
     * Shifts the index tags of every row after the removed one down by one; removing index 1 of
     * four rows retags rows 2 and 3 as 1 and 2. It must run while the removed row is still in
     * quoteClassifyItemViews, since it walks that list's positions.
     */
    private void updateIndex(int index) {
        for (int i = index + 1; i < quoteClassifyItemViews.size(); i++) {
            quoteClassifyItemViews.get(i).setTag(i - 1);
        }
    }

    private void removeView(final QuoteClassifyItemView view) {
        ((UniBaseAct) context).showProgress();
        QuoteApi.deleteQuote(new IUniRequestCallback<MGBaseData>() {

            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                // 服务端删除成功后 移除本地数据和 view
                MGVegetaGlass.instance().event("10013");
                ((UniBaseAct) context).hideProgress();
                int index = (int) view.getTag();
                // The last row has no later rows to retag, so updateIndex is skipped for it.
                if (index < quoteCellDataArrayList.size() - 1) {
                    updateIndex(index);
                }
                // Removes the first cell equal to the row's data, then the row from the view list
                // and from the layout.
                quoteCellDataArrayList.remove(view.getQuoteCellData());
                quoteClassifyItemViews.remove(view);
                controllerContainer.removeView(view);

                // Listeners hear of a deletion only after the server reported success.
                if (onDataModifiedListener != null) {
                    onDataModifiedListener.onDataModified();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ((UniBaseAct) context).hideProgress();
                // On failure nothing local changes: the row and its data stay and the user gets a
                // toast.
                PinkToast.makeText(context, context.getResources().getString(R.string.u_biz_serve_delete_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }, view.getQuoteCellData().getQuoteId());

    }

    /**
     * 清除所有输入框焦点, 并隐藏键盘
     */
    public void clearEditTextFocus() {
        // The keyboard is hidden only when a field had been recorded as focused; the first row's
        // field loses focus every time.
        if (focusedEditText != null) {
            focusedEditText.clearFocus();
            ((UniBaseAct) context).hideKeyboard();
            focusedEditText = null;
        }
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
     * Returns the live list, not a copy; changes made by the caller alter what row tags index
     * into.
     */
    public ArrayList<QuoteCellData> getQuoteCellDataArrayList() {
        return quoteCellDataArrayList;
    }

    @Override
    public void onDestroy() {
        // Forwards to each row in current order, including rows appended by addItemToTheLast and
        // excluding deleted ones.
        if (quoteClassifyItemViews != null) {
            for (QuoteClassifyItemView quoteClassifyItemView : quoteClassifyItemViews) {
                quoteClassifyItemView.onDestroy();
            }
        }
    }

    @Override
    public void onResume() {
        if (quoteClassifyItemViews != null) {
            for (QuoteClassifyItemView quoteClassifyItemView : quoteClassifyItemViews) {
                quoteClassifyItemView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (quoteClassifyItemViews != null) {
            for (QuoteClassifyItemView quoteClassifyItemView : quoteClassifyItemViews) {
                quoteClassifyItemView.onPause();
            }
        }
    }

    /**
     * 各类型报价列表 最终结果回调
     */
    public interface OnDataModifiedListener {
        public void onDataModified();
    }

}
