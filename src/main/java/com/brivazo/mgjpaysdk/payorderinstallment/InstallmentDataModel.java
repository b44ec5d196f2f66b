/*
 * Posts the order's parameters to mwp.pay_cashier.installmentRender. The returned Observable
 * caches the answer as a side effect, so getInstallments reflects an answer only after a
 * subscriber has received it. The selected installment id and the Maibei flag are plain state, set
 * and read by whoever holds this same model instance.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

import com.brivazo.mgjpaysdk.data.InstallmentItem;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfcommon.api.PFRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * The installment choices of the order being paid and the one chosen; shared by the cashier desk
 * and the installment fragment.
 */
public class InstallmentDataModel {
    private InstallmentData mData;
    private boolean mIsMaibeiData;
    private String mSelectedInstallmentId;

    public Observable<InstallmentData> request(Map<String, String> params) {
        PFRequest<InstallmentData> request = PFRequest.post("mwp.pay_cashier.installmentRender", 1,
                params, InstallmentData.class);
        return BaseComponentHolder.getBaseComponent().pfApi().request(request)
                .doOnNext(new Action1<InstallmentData>() {
                    @Override
                    public void call(InstallmentData data) {
                        // doOnNext stores each answer as it passes through. Nothing is stored if
                        // the request fails or the Observable is never subscribed.
                        mData = data;
                    }
                });
    }

    public List<InstallmentItem> getInstallments() {
        // Before any answer, or when the answer has no list, a new empty list is returned each
        // time so callers can iterate without null checks. Otherwise the cached list itself is
        // returned.
        if (mData == null || mData.installments == null) {
            return new ArrayList<>();
        }
        return mData.installments;
    }

    public boolean isMaibeiData() {
        return mIsMaibeiData;
    }

    public void setIsMaibeiData(boolean isMaibeiData) {
        mIsMaibeiData = isMaibeiData;
    }

    public String getSelectedInstallmentId() {
        // This is null until setSelectedInstallmentId is called, and no choice then matches it.
        return mSelectedInstallmentId;
    }

    public void setSelectedInstallmentId(String installmentId) {
        mSelectedInstallmentId = installmentId;
    }
}
