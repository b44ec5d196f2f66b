/*
 * Shows a floating sheet that lists the Maibei protocols, each with a checkbox and a link, and
 * asks the user to confirm them. The OK button is gated by a running count of checked boxes
 * compared against the protocol list size. Pressing OK notifies the server, stores the current uid
 * in private preferences and slides the sheet down. Closing the sheet posts
 * MaibeiNewProtocolCheckedEvent only if OK was pressed, so listeners can tell a confirmed close
 * from a dismissal.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellano.api.RawCallback;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.MaibeiProtocolData;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.brivazo.mgjpfbasesdk.user.PFUserManager;
import com.brivazo.mgjpfbasesdk.utils.CheckUtils;
import com.brivazo.mgjpfbasesdk.utils.HighlightTextUtils;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;

import javax.inject.Inject;

public class MaibeiNewProtocolFloatingFragment extends PFFloatingFragment {

    @Inject
    PaymentService mPaymentService;

    /**
     * Holds the subject text and protocol items; it is read from the arguments in onCreate and
     * used by setupSubViews and shouldEnableOKBtn.
     */
    private MaibeiProtocolData mData;
    /**
     * Starts at the list size and moves by one per checkbox toggle. For example, with 3 protocols
     * it starts at 3, unchecking one drops it to 2 and disables OK, and checking it again restores
     * 3 and enables OK.
     */
    private int mCheckedProtocolCount;
    /**
     * Becomes true only in the OK click handler and decides whether onFragmentClosed posts the
     * event.
     */
    private boolean mIsProtocolRead;

    public static MaibeiNewProtocolFloatingFragment newInstance(MaibeiProtocolData data) {
        MaibeiNewProtocolFloatingFragment fragment = new MaibeiNewProtocolFloatingFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_maibei_protocol_fragment;
    }

    @Override
    protected int getTitle() {
        return R.string.paysdk_cashier_maibei_pay_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mPaymentService is filled in before any view
        // setup can attach the OK handler that uses it.
        PayComponentHolder.getPayComponent().inject(this);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        CheckUtils.checkAssert(null != args, "args == null!!!");
        if (null != args) {
            mData = (MaibeiProtocolData) args.getSerializable("data");
            // The count is seeded with the full list size, so the OK button's enabled state is
            // changed only by a checkbox toggle.
            mCheckedProtocolCount = mData.getList().size();
        }
        mIsProtocolRead = false;
    }

    @Override
    protected void setupSubViews(LayoutInflater inflater) {
        super.setupSubViews(inflater);

        TextView subjectTv = (TextView) mMainContainer.findViewById(R.id.maibei_new_protocol_tip_label);
        subjectTv.setText(mData.getSubject());

        LinearLayout protocolContainer = (LinearLayout) mMainContainer.findViewById(R.id.protocols_container);
        final Button okBtn = (Button) mMainContainer.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks are empty, so the outcome of the notify call affects nothing here
                // and the sheet closes either way.
                mPaymentService.notifyMaibeiProtocolsRead(new RawCallback() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
                mIsProtocolRead = true;
                // Remember which user has read the protocols
                String uid = PFUserManager.getInstance().getUid();
                SharedPreferences sp = getActivity().getSharedPreferences(
                        "paysdk_maibei_protocol_prefs", Context.MODE_PRIVATE);
                // apply() writes asynchronously, so the stored uid may reach disk after the sheet
                // has started sliding down.
                sp.edit().putString("paysdk_maibei_is_protocol_checked", uid).apply();
                slideDownContentView();
            }
        });
        for (final MaibeiProtocolData.ProtocolItem item : mData.getList()) {
            RelativeLayout protocolItemLy = (RelativeLayout) inflater.inflate(R.layout.paysdk_maibei_protocol_item_ly, protocolContainer, false);

            CheckBox protocolCb = (CheckBox) protocolItemLy.findViewById(R.id.maibei_protocol_cb);
            TypedValue typedValue = new TypedValue();
            // If the theme does not define pf_checkbox_circle_bg, the checkbox keeps the drawable
            // from the item layout.
            if (getActivity().getTheme().resolveAttribute(R.attr.pf_checkbox_circle_bg, typedValue, true)) {
                protocolCb.setButtonDrawable(typedValue.resourceId);
            }

            TextView protocolTv = (TextView) protocolItemLy.findViewById(R.id.maibei_protocol_text);
            protocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCheckedProtocolCount++;
                    } else {
                        mCheckedProtocolCount--;
                    }
                    okBtn.setEnabled(shouldEnableOKBtn());
                }
            });

            // Each item's title becomes a colored link that opens that item's own URI. The final
            // loop variable lets the click handler capture the right item.
            HighlightTextUtils.ColorLinkText protocolStr = new HighlightTextUtils.ColorLinkText.Builder()
                    .setText(item.getTitle())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PFUriToActUtils.toUriAct(getActivity(), item.getLink());
                        }
                    })
                    .setColor(getResources().getColor(R.color.mgjpf_brand_text_color))
                    .build();
            HighlightTextUtils.ins().formatTextWith(
                    getResources().getString(R.string.paysdk_maibei_protocol_item_text), protocolStr)
                    .into(protocolTv);

            // The item is inflated with attachToRoot false so it gets the container's layout
            // params, then added here in list order.
            protocolContainer.addView(protocolItemLy);
        }
    }

    /**
     * Returns true only when the count equals the list size exactly; any other value, above or
     * below, disables OK.
     */
    private boolean shouldEnableOKBtn() {
        if (mCheckedProtocolCount == mData.getList().size()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFragmentClosed() {
        super.onFragmentClosed();
        // A close without pressing OK posts nothing.
        if (mIsProtocolRead) {
            getBus().post(new MaibeiNewProtocolCheckedEvent());
        }
    }
}
