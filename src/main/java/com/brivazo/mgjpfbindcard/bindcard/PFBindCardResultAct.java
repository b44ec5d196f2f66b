/*
 * Shows the outcome of a card binding as a success or a failure page. start passes a boolean
 * extra, initDataFromIntent reads it, and setupSubViews picks the icon, message and button text
 * from it. The button on either page only closes the activity.
 */
package com.brivazo.mgjpfbindcard.bindcard;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbindcard.R;

public class PFBindCardResultAct extends FundBaseAct {
    private static final String RESULT_TYPE_KEY = "type";
    private boolean mResultType;

    private ImageView mIconIv;
    private TextView mMsgTv;
    private Button mButton;

    public static void start(Context ctx, boolean isSuccess) {
        final Intent intent = new Intent(ctx, PFBindCardResultAct.class);
        intent.putExtra(RESULT_TYPE_KEY, isSuccess);
        ctx.startActivity(intent);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        // A missing extra reads as false, so the page then shows the failure state.
        mResultType = intent.getBooleanExtra(RESULT_TYPE_KEY, false);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pfbindcard_result_act;
    }

    @Override
    protected int getActTitleId() {
        return R.string.pfbindcard_index_title;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Override
    protected void setupSubViews() {
        mIconIv = (ImageView) mLayoutBody.findViewById(R.id.icon);
        mMsgTv = (TextView) mLayoutBody.findViewById(R.id.msg);
        mButton = (Button) mLayoutBody.findViewById(R.id.btn);

        int iconId;
        TypedValue tv = new TypedValue();
        // The drawable chosen here is only a fallback, used when the theme does not define the
        // matching attribute.
        if (mResultType) {
            iconId = R.drawable.mgjpf_circle_success_icon;
        } else {
            iconId = R.drawable.mgjpf_circle_fail_icon;
        }
        // resolveAttribute returns true when the current theme defines pf_op_indicator_success or
        // pf_op_indicator_failure. That attribute's resource then replaces the default icon, so a
        // theme can supply its own icon.
        if(getTheme().resolveAttribute(mResultType ? R.attr.pf_op_indicator_success : R.attr.pf_op_indicator_failure, tv, true)){
            iconId = tv.resourceId;
        }
        mIconIv.setImageDrawable(getResources().getDrawable(iconId));

        if (mResultType) {
            mMsgTv.setText(getString(R.string.pfbindcard_result_success_msg));
            mButton.setText(getString(R.string.pfbindcard_result_success_btn));
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both outcomes just finish, which returns to the screen that started this
                    // one.
                    finish();
                }
            });
        } else {
            mMsgTv.setText(getString(R.string.pfbindcard_result_fail_msg));
            mButton.setText(getString(R.string.pfbindcard_result_fail_btn));
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected String buildPageUrl() {
        // A fixed page identifier, the same for success and failure.
        return "mgjpay://bind_bankcard_result";
    }

}
