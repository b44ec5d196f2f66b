/*
 * Builds one row for each installment held by the shared InstallmentDataModel and marks the row
 * whose id equals the model's selected id. A tap stores the item's id back in the model, posts an
 * InstallmentItemSelectedEvent on the injected bus and slides the sheet down. Rows are built once,
 * in setupSubViews, from whatever the model holds at that moment, so a model with no answer yet
 * gives an empty sheet.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.InstallmentItem;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * The sheet listing the order's installment choices; choosing one tells the cashier desk and
 * closes the sheet.
 */
public class InstallmentFloatingFragment extends PFFloatingFragment {
    @Inject
    InstallmentDataModel mModel;
    @Inject
    PayStatistician mStatistician;
    @Inject
    Bus mBus;

    public static InstallmentFloatingFragment newInstance() {
        return new InstallmentFloatingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the model and bus are set before the base
        // fragment builds its views.
        PayComponentHolder.getPayComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitle() {
        return R.string.paysdk_payorder_installment_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_payorder_installment_fragment;
    }

    @Override
    protected void setupSubViews(LayoutInflater inflater) {
        super.setupSubViews(inflater);
        LinearLayout container = (LinearLayout) mMainContainer.findViewById(R.id.paysdk_payorder_installment_items_container);
        // The selected id is read once, before the loop. For example, "6" marks only the row whose
        // installmentId is "6", and null marks none.
        String selectedId = mModel.getSelectedInstallmentId();
        for (final InstallmentItem item : mModel.getInstallments()) {
            View itemView = inflater.inflate(R.layout.paysdk_payorder_installment_item_view, container, false);
            ((TextView) itemView.findViewById(R.id.installment_num)).setText(item.number);
            itemView.findViewById(R.id.installment_checkbox).setSelected(
                    item.installmentId != null && item.installmentId.equals(selectedId));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is updated before the event is posted, so a subscriber that reads
                    // the model sees the new id.
                    mModel.setSelectedInstallmentId(item.installmentId);
                    mBus.post(new InstallmentItemSelectedEvent(item));
                    slideDownContentView();
                }
            });
            container.addView(itemView);
        }
    }
}
