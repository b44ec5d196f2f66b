/*
 * One title/value row of the verification screen: the constructor inflates the row layout into
 * this view, finds the two text views and fills them. setData can refill them later from strings
 * or string resources.
 */
package com.brivazo.mgjpfbasesdk.smsverify;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.utils.PFScreenInfoUtils;

public class SmsVerifyInfoItemView extends RelativeLayout {

    private final TextView mTitleView;
    private final TextView mValueView;

    public SmsVerifyInfoItemView(Context context, String title, String value) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mgjpf_sms_verify_info_item, this);
        mTitleView = (TextView) findViewById(R.id.sms_verify_info_item_title);
        mValueView = (TextView) findViewById(R.id.sms_verify_info_item_value);
        setData(title, value);
    }

    public void setData(int titleId, int valueId) {
        // Resolves both ids through the context's resources; an unknown id makes getString throw.
        setData(getString(titleId), getString(valueId));
    }

    public void setData(String title, String value) {
        mTitleView.setText(title);
        mValueView.setText(value);
    }

    private String getString(int strId) {
        return getContext().getResources().getString(strId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 15 dp is converted to pixels and applied equally on all four sides when onFinishInflate
        // runs.
        int padding = PFScreenInfoUtils.dpToPx(15);
        setPadding(padding, padding, padding, padding);
    }


}
