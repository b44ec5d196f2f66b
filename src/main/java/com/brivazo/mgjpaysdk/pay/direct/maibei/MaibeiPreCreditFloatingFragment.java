/*
 * Shows a floating pre-credit sheet for Maibei with the user's head image, name and ID number,
 * plus a protocol checkbox that gates the open-pay button. Tapping the button shows progress and
 * calls PaymentService.openPayMaibeiPreCredit. On success it records mIsOpenOk and slides the
 * sheet down; on failure it only hides progress, leaving the sheet open for another try. Every
 * close posts MaibeiPreCreditOpenDoneEvent carrying mIsOpenOk, so listeners learn whether opening
 * succeeded.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.bellano.api.RawCallback;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.brivazo.mgjpfbasesdk.utils.CheckUtils;
import com.brivazo.mgjpfbasesdk.utils.HighlightTextUtils;
import com.brivazo.mgjpfbasesdk.utils.PFServerSizeUtils;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;

public class MaibeiPreCreditFloatingFragment extends PFFloatingFragment {

    /**
     * These are base width and height values, converted by PFServerSizeUtils.getFinalSizeInDevice
     * before they are passed to setResizeImageUrl.
     */
    private static final int HEAD_IMAGE_BASE_SIZE_WIDTH = 280;
    private static final int HEAD_IMAGE_BASE_SIZE_HEIGHT = 256;

    private String mHeadUrl;
    private String mName;
    private String mIdNum;

    private WebImageView mHeadImage;
    private TextView mNameTv;
    private TextView mIdNumTv;
    private Button mOpenPayBtn;
    private CheckBox mProtocolCb;
    private TextView mProtocolTv;

    /**
     * Becomes true only in the success callback and is reported on close, so any close before a
     * successful open reports false.
     */
    private boolean mIsOpenOk;

    public static MaibeiPreCreditFloatingFragment newInstance(String headUrl, String name, String idNum) {
        MaibeiPreCreditFloatingFragment fragment = new MaibeiPreCreditFloatingFragment();
        Bundle args = new Bundle();
        args.putString("headUrl", headUrl);
        args.putString("name", name);
        args.putString("idNum", idNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // When args are missing, all three strings stay null and the views are set with null
        // values.
        CheckUtils.checkAssert(null != args, "args == null!!!");
        if (null != args) {
            mHeadUrl = args.getString("headUrl");
            mName = args.getString("name");
            mIdNum = args.getString("idNum");
        }

        // Reset on every create, so a recreated fragment reports false until a new open succeeds.
        mIsOpenOk = false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_maibei_pre_credit_fragment;
    }

    @Override
    protected int getTitle() {
        return R.string.paysdk_cashier_maibei_pay_title;
    }

    @Override
    protected void setupSubViews(LayoutInflater inflater) {
        super.setupSubViews(inflater);

        mHeadImage = (WebImageView) mMainContainer.findViewById(R.id.maibei_pre_credit_head_image);
        mHeadImage.setResizeImageUrl(mHeadUrl,
                PFServerSizeUtils.getFinalSizeInDevice(HEAD_IMAGE_BASE_SIZE_WIDTH),
                PFServerSizeUtils.getFinalSizeInDevice(HEAD_IMAGE_BASE_SIZE_HEIGHT)
        );

        mNameTv = (TextView) mMainContainer.findViewById(R.id.maibei_pre_credit_name_tv);
        mNameTv.setText(mName);

        mIdNumTv = (TextView) mMainContainer.findViewById(R.id.maibei_pre_credit_id_num_tv);
        mIdNumTv.setText(mIdNum);

        mOpenPayBtn = (Button) mMainContainer.findViewById(R.id.meibei_pre_credit_open_pay_btn);
        mOpenPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // This is a static call, unlike the injected service used by the protocol
                // fragment, and it needs no injection before use.
                PaymentService.openPayMaibeiPreCredit(new RawCallback() {
                    @Override
                    public void onSuccess(String s) {
                        hideProgress();
                        mIsOpenOk = true;
                        slideDownContentView();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        hideProgress();
                        // No message is shown on failure here, and the sheet stays open with the
                        // button still enabled if the box is checked.
                        mIsOpenOk = false;
                    }
                });
            }
        });

        mProtocolCb = (CheckBox) mMainContainer.findViewById(R.id.maibei_pre_credit_protocol_cb);
        mProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's enabled state mirrors the checkbox after each toggle; before the
                // first toggle it keeps whatever state the layout gives it.
                mOpenPayBtn.setEnabled(isChecked);
            }
        });

        mProtocolTv = (TextView) mMainContainer.findViewById(R.id.maibei_pre_credit_protocol_text);

        initProtocolTv();
    }

    /**
     * Resolves the brand text color from the theme, falling back to R.color.mgjpf_brand_text_color
     * when the attribute is absent. It then builds two colored links, each opening a fixed notice
     * page, and appends them after the prefix string in mProtocolTv.
     */
    private void initProtocolTv() {
        TypedValue typedValue = new TypedValue();
        int resId = R.color.mgjpf_brand_text_color;
        if (getActivity().getTheme().resolveAttribute(R.attr.pf_brand_text_color, typedValue, true)) {
            resId = typedValue.resourceId;
        }

        HighlightTextUtils.ColorLinkText[] cols = new HighlightTextUtils.ColorLinkText[] {
                new HighlightTextUtils.ColorLinkText.Builder()
                        .setColor(getResources().getColor(resId))
                        .setText(getResources().getString(R.string.paysdk_cashier_maibei_pre_credit_agree_protocal1))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PFUriToActUtils.toUriAct(getActivity(), "https://credit-host.example/credit/notice/1552");
                            }
                        })
                        .build(),
                new HighlightTextUtils.ColorLinkText.Builder()
                        .setColor(getResources().getColor(resId))
                        .setText(getResources().getString(R.string.paysdk_cashier_maibei_pre_credit_agree_protocal2))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PFUriToActUtils.toUriAct(getActivity(), "https://credit-host.example/credit/notice/1553");
                            }
                        })
                        .build()
        };
        HighlightTextUtils.ins()
                .appendTextTo(getString(R.string.paysdk_cashier_maibei_pre_credit_agree_protocal_prefix), cols)
                .into(mProtocolTv);
    }

    @Override
    protected void onFragmentClosed() {
        super.onFragmentClosed();
        // The event is posted on every close, including a dismissal without tapping the button, so
        // listeners must check isOk.
        getBus().post(new MaibeiPreCreditOpenDoneEvent(mIsOpenOk));
    }
}
