/*
 * Restricts a money EditText to digits and at most one decimal point, and reports after each edit
 * whether the amount is usable. The constructor installs MoneyInputFilter, which vets each
 * insertion before it lands; afterTextChanged then calls the listener with the check result and
 * trims digits past mAfterDecimal places (two by default). The listener must be non-null, since
 * afterTextChanged calls it on every change.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.brivazo.mgjpfcommon.utils.LogUtils;

/**
 * 现金/金额输入框的TextWatcher, 控制/过滤非法输入，检查输入是否合法
 */
public class PFMoneyFormattingTextWatcher implements TextWatcher {

    private EditText mEt;
    private int mAfterDecimal;
    private OnMoneyInputListener mListener;

    public PFMoneyFormattingTextWatcher(EditText et, OnMoneyInputListener listener) {
        this(et, listener, 2);
    }

    /**
     * @param et 需要监听的EditText
     * @param listener 输入金额是否正确的回调
     * @param afterDecimal 支持输入的小数点后面的个数
     */
    public PFMoneyFormattingTextWatcher(EditText et, OnMoneyInputListener listener, int afterDecimal) {
        mEt = et;
        mAfterDecimal = afterDecimal;
        mListener = listener;

        // setFilters replaces any filters already set on the field, such as a length limit, with
        // this single one.
        mEt.setFilters(new InputFilter[]{new MoneyInputFilter()});
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final String originStr = s.toString(); // 原始字符，不会修改
        // The check runs on the text before the trimming below; when the delete edits s, Android
        // calls afterTextChanged again, so the listener also hears about the trimmed text.
        if (inputMoneyCheckPass(originStr)) { //回调
            mListener.onInputCheckSuccess();
        } else {
            mListener.onInputCheckFail();
        }

        final int decimalIdx = originStr.indexOf(".");
        if (decimalIdx >= 0) { // 已经输入了小数点
            // Counts the digits after the dot: with mAfterDecimal 2, "12.345" has 6 - 3 = 3 > 2,
            // so characters from index 5 on are deleted, leaving "12.34".
            if (originStr.length() - (decimalIdx + 1) > mAfterDecimal) {
                /*
                - 删除小数点后面超出mAfterDecimal位的数
                 */
                s.delete(decimalIdx + 1 + mAfterDecimal, originStr.length());
            }
        }

        return;
    }

    /**
     * 输入金额是否合法:
     * 1.不能为空
     * 2.不能以小数点结尾
     * 3.不能等于0
     * 注: 和输入过滤没有关系，只有在输入完以后才检查
     *
     * @param inputMoney 输入的金额
     */
    private boolean inputMoneyCheckPass(String inputMoney) {
        boolean isPass = false;

        // For example "", "12.", "0" and "0.00" fail while "0.5" and "12" pass; the zero test
        // matches only these three exact spellings.
        if (!TextUtils.isEmpty(inputMoney)
                // 不能以小数点结尾
                && !inputMoney.endsWith(".")
                // 不能等于0
                && !inputMoney.equals("0")
                && !inputMoney.equals("0.0")
                && !inputMoney.equals("0.00")
                ) { //过滤空输入/以小数点结尾/等于0的输入
            isPass = true;

        }

        return isPass;
    }

    /**
     * 用于过滤非法输入:
     * 1.除了小数点和数字，不接受其他输入
     * 2.已经输入一个小数点，不再接受另外小数点输入
     * <p/>
     * 注：这里没有限制输入小数点后面的位数，在afterTextChanged中实现
     */
    public class MoneyInputFilter extends DigitsKeyListener {

        public MoneyInputFilter() {
            super(false, true);
        }

        @Override
        public CharSequence filter(CharSequence source,
                                   int start, int end, Spanned dest, int dstart, int dend) {

            LogUtils.d("MoneyInputFilter", "source: " + source + " start: " + start + " end: " + end);
            LogUtils.d("MoneyInputFilter", "dest: " + dest + " dstart: " + dstart + " dend: " + dend);

            final CharSequence sequence;

            // A dot inserted at position 0 becomes "0.", so typing "." into an empty field yields
            // "0.".
            if (source.equals(".") && dstart == 0) { //第一个输入为小数点
                sequence = "0.";
            } else if (dest.toString().equals("0") && !source.equals(".") && !source.equals("") && dstart == 1) { //在0后面输入数字时，自动补上小数点
                sequence = "." + source;
            } else {

                final int decimalIdx = dest.toString().indexOf(".");
                /**
                 *   如果是第一次输入小数点也就是decimalIdx==-1,那么将要输入的值作为参数传递给它的父类，
                 *   或者输入的是数字就传递给它的父类
                 *   如果不是第一次输入并且要输入的时候是一个小数点那么返回空串不让它输入
                 */
                if (decimalIdx >= 0 && source.equals(".")) { // 已经输入了小数点, 不能在输入小数点(不接受多个小数点)
                    // Returning an empty string discards the inserted dot and keeps the existing
                    // text.
                    sequence = "";
                } else {
                    LogUtils.d("MoneyInputFilter", "---------------------");
                    sequence = super.filter(source, start, end, dest, dstart, dend); //接受并执行输入
                }
            }

            return sequence;
        }
    }

    public interface OnMoneyInputListener {
        void onInputCheckSuccess();

        void onInputCheckFail();
    }

}
