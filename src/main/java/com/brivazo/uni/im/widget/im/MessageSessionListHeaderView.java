/*
 * Builds a tip banner that can be dismissed, shown at the top of the session list. init() inflates
 * the agent-tip layout into this LinearLayout and fills the tip text from a string resource chosen
 * by the user's identity. It also wires a close button that records an analytics event and hides
 * the banner's container. Every constructor stores the context before calling init(), because
 * init() reads strings through that field.
 */
package com.brivazo.uni.im.widget.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.im.R;
import com.brivazo.utils.MGVegetaGlass;

public class MessageSessionListHeaderView extends LinearLayout {
    private ImageView closeImageView;

    private TextView tipsTextView;

    private View containerView;

    private Context context;

    public final static String sessionHeaderKey = "im_session_list_agent_tip_key";

    public MessageSessionListHeaderView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public MessageSessionListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MessageSessionListHeaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflation must come first, since every findViewById below searches the views this call
        // adds.
        inflate(getContext(), R.layout.u_im_item_im_message_list_agent, this);
        containerView = findViewById(R.id.u_im_rl_session_list_header);
        tipsTextView = (TextView) findViewById(R.id.u_im_tv_list_item_agent_tips);
        int agenttips = R.string.u_im_im_msg_merchant_tips;
        // identity 1 gets the daren tip instead of the merchant one
        if (IdentityUtils.isTargetIdentity(1)) {
            agenttips = R.string.u_im_im_msg_daren_tips;
        }
        tipsTextView.setText(context.getString(agenttips));
        closeImageView = (ImageView) findViewById(R.id.u_im_iv_list_item_agent_close);
        closeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MGVegetaGlass.instance().event("8220001");
                // Hides the inflated container rather than this view itself, and nothing here
                // makes it visible again.
                containerView.setVisibility(GONE);
            }
        });

    }


}
