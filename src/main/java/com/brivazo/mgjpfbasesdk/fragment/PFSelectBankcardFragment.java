/*
 * A floating panel that lists the bank cards held by the host PFTransactionBaseAct, one row per
 * card, and marks the activity's current selection. Each row's tag is its position in
 * getBankcards, and updateSelectedView reads that tag to write the choice back through
 * setSelectedIndex. Tapping a row selects it and slides the panel down. Tapping the add button
 * runs onAddBtnContainerClicked and then closes the fragment at once, without the slide animation.
 * The fragment casts its activity to PFTransactionBaseAct, and setupSubViews asserts that some row
 * matched the selected index.
 */
package com.brivazo.mgjpfbasesdk.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.PFTransactionBaseAct;
import com.brivazo.mgjpfbasesdk.data.PFBankcardItem;
import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;

/**
 * Select bankcard. when created, it will be initialized with bankcards list, and set
 * selected bankcard to the parent activity when a card clicked.
 */
public class PFSelectBankcardFragment extends PFFloatingFragment {
    private LinearLayout mDyBankcardsContainer;
    private ViewGroup mAddBtnContainer;
    /**
     * The row that currently shows the check indicator; its tag is the selected index.
     */
    private View mSelectedView;

    public static PFSelectBankcardFragment newInstance() {
        return new PFSelectBankcardFragment();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_floating_fragment_select_bankcard_content;
    }

    @Override
    protected int getTitle() {
        return R.string.mgjpf_floating_fragment_select_bankcard_title;
    }

    @Override
    protected void setupSubViews(LayoutInflater inflater) {
        // Must run first: the parent assigns mMainContainer and inflates the content layout that
        // the lookups below search.
        super.setupSubViews(inflater);

        mDyBankcardsContainer = (LinearLayout) mMainContainer.findViewById(R.id.pf_select_bankcard_dy_container);
        mAddBtnContainer = (ViewGroup) mMainContainer.findViewById(R.id.pf_bankcard_item_add_btn_container);
        mAddBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddBtnContainerClicked();
                // closeFragment pops the back stack immediately, so this path skips the slide-down
                // that a card click uses.
                closeFragment();
            }
        });

        // The counter becomes each row's tag, so the third card in getBankcards gets tag 2,
        // matching the activity's index.
        int i = 0;
        for (PFBankcardItem item : getAct().getBankcards()) {
            mDyBankcardsContainer.addView(newBankCardItemView(item, inflater, i++));
        }

        // If no row's index equals getSelectedIndex, for example when the list is empty,
        // mSelectedView stays null and the assertion reports it.
        CheckUtils.checkAssert(mSelectedView != null, "mSelectedView == null!!!");
    }

    private View newBankCardItemView(PFBankcardItem item, LayoutInflater inflater, int index) {
        // Not attached here; the caller adds the returned row so the loop controls the order.
        View bankcardItemView = inflater.inflate(R.layout.mgjpf_select_bankcard_item_view, mDyBankcardsContainer,
                                                 false);
        bankcardItemView.setTag(index);
        WebImageView logo = (WebImageView) bankcardItemView.findViewById(R.id.pf_bankcard_item_logo);
        logo.setResizeImageUrl(item.bankLogo, item.getLogoDisplayW(), item.getLogoDisplayH());

        TypedValue typedValue = new TypedValue();
        // The theme attribute is optional; when it does not resolve, the indicator keeps the image
        // set in the row layout.
        boolean attrResolved = getAct().getTheme().resolveAttribute(R.attr.pf_checkbox_circle_bg, typedValue, true);
        if (attrResolved) {
            ImageView checkedIndicator = (ImageView) bankcardItemView.findViewById(R.id.pf_bankcard_item_checked_indicator);
            checkedIndicator.setImageResource(typedValue.resourceId);
        }

        TextView titleTv = (TextView) bankcardItemView.findViewById(R.id.pf_bankcard_item_title);
        // A card with a bindId shows bank name, card type and tail number in the formatted string;
        // without one it shows only the bank name.
        if (!TextUtils.isEmpty(item.bindId)) {
            titleTv.setText(getString(R.string.mgjpf_select_bankcard_item_bank_name, item.bankName, item.cardTypeDesc, item.tailCardNo));
        } else {
            titleTv.setText(item.bankName);
        }
        TextView limitDescTv = (TextView) bankcardItemView.findViewById(R.id.pf_bankcard_item_limit);
        if (TextUtils.isEmpty(item.limitDesc)) {
            limitDescTv.setVisibility(View.GONE);
        } else {
            limitDescTv.setText(item.limitDesc);
        }

        bankcardItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is written to the activity before the slide-down starts, so the
                // host already has the new index while the panel closes.
                updateSelectedView(v);
                slideDownContentView(true, false);
            }
        });

        // The initial mark uses the same path as a click, so the activity receives
        // setSelectedIndex again with its own value.
        if (index == getAct().getSelectedIndex()) {
            updateSelectedView(bankcardItemView);
        }

        return bankcardItemView;
    }

    private PFTransactionBaseAct getAct() {
        return (PFTransactionBaseAct) getActivity();
    }

    private void updateSelectedView(View toBeSelectedView) {
        CheckUtils.checkAssert(toBeSelectedView != null, "toBeSelectedView = " + toBeSelectedView);

        // Clicking the row that is already selected changes nothing and does not call
        // setSelectedIndex again. A row that loses the selection is marked unselected and
        // disabled, and its indicator is hidden with INVISIBLE, so it keeps its space.
        if (mSelectedView != toBeSelectedView) {
            if (mSelectedView != null) {
                mSelectedView.findViewById(R.id.pf_bankcard_item_checked_indicator).setVisibility(View.INVISIBLE);
                mSelectedView.setSelected(false);
                mSelectedView.setEnabled(false);
            }

            toBeSelectedView.findViewById(R.id.pf_bankcard_item_checked_indicator).setVisibility(View.VISIBLE);
            toBeSelectedView.setSelected(true);
            toBeSelectedView.setEnabled(true);
            mSelectedView = toBeSelectedView;
            getAct().setSelectedIndex((Integer) mSelectedView.getTag());
        }
    }

    protected void onAddBtnContainerClicked() {
        PFTransactionBaseAct act = getAct();
        String mgjpfUrl = Uri.parse("mgjpf://bindcard").buildUpon()
                .appendQueryParameter("bizSource", String.valueOf(act.getBindCardBizType()))
                .appendQueryParameter("showResult", "false")
                .appendQueryParameter("resultPageUrl", "")
                .build().toString();

        // Any type other than 0 to 3 does nothing here; the click handler still closes the
        // fragment afterwards.
        final int tranType = act.getTransactionType();

        // transaction types 0 and 2 add the card in place, 1 and 3 open the bind card page. //
        if (tranType == 0) {
            act.selectAddBankcard();
        } else if (tranType == 1) {
            PF2Uri.toUriAct(act, mgjpfUrl);
        } else if (tranType == 2) {
            act.selectAddBankcard();
        } else if (tranType == 3) {
            PF2Uri.toUriAct(act, mgjpfUrl);
        }
    }
}
