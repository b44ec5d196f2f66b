/*
 * Shows the outcome of a card binding as a success or failure page. start() puts a boolean into
 * the Intent, and initDataFromIntent reads it back, using false when the extra is missing.
 * setupSubViews then picks the icon, message and button text from that flag, so it depends on
 * initDataFromIntent having run first. On either page the button only finishes the activity.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

public class PFBindCardResultAct extends FundBaseAct {

    private static final String RESULT_TYPE_KEY = "type";

    private ImageView mIconIv;
    private TextView mMsgTv;
    private Button mButton;

    /**
     * True shows the success page and false the failure page; an Intent without the extra gives
     * the failure page.
     */
    private boolean mResultType;

    public PFBindCardResultAct() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    /**
     * Starts the page from any Context. A non-Activity context would need FLAG_ACTIVITY_NEW_TASK,
     * which is not added here.
     */
    public static void start(Context ctx, boolean resultType) {
        Intent intent = new Intent(ctx, PFBindCardResultAct.class);
        intent.putExtra(RESULT_TYPE_KEY, resultType);
        ctx.startActivity(intent);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        mResultType = intent.getBooleanExtra(RESULT_TYPE_KEY, false);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_bind_card_result_act;
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_bind_card_title;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Override
    protected void setupSubViews() {
        // Views are looked up inside mLayoutBody, the body container from FundBaseAct, not through
        // the activity's own findViewById.
        mIconIv = (ImageView) mLayoutBody.findViewById(R.id.icon);
        mMsgTv = (TextView) mLayoutBody.findViewById(R.id.msg);
        mButton = (Button) mLayoutBody.findViewById(R.id.btn);

        final TypedValue typedValue = new TypedValue();
        // Starts from the built-in success or fail drawable. If the current theme defines
        // pf_op_indicator_success (or pf_op_indicator_failure), that resource replaces it, so a
        // theme can change the icon without code changes.
        int resId = mResultType ? R.drawable.mgjpf_circle_success_icon : R.drawable.mgjpf_circle_fail_icon;
        if (getTheme().resolveAttribute(mResultType ? R.attr.pf_op_indicator_success : R.attr.pf_op_indicator_failure, typedValue, true)) {
            resId = typedValue.resourceId;
        }
        mIconIv.setImageDrawable(getResources().getDrawable(resId));
        if (mResultType) {
            mMsgTv.setText(getString(R.string.mgjpf_bind_card_result_success_msg));
            mButton.setText(getString(R.string.mgjpf_bind_card_result_success_btn));
            // Closing the page is the only action; nothing is returned to the caller.
            mButton.setOnClickListener(new View.OnClickListener() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            mMsgTv.setText(getString(R.string.mgjpf_bind_card_result_fail_msg));
            mButton.setText(getString(R.string.mgjpf_bind_card_result_fail_btn));
            // The failure button also just finishes; only its label differs from the success case.
            mButton.setOnClickListener(new View.OnClickListener() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected String buildPageUrl() {
        // Fixed page URL handed to FundBaseAct and shared by both success and failure results.
        return "mgjpay://bind_bankcard_result";
    }
}
