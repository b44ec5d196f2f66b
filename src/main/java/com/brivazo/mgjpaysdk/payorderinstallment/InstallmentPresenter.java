package com.brivazo.mgjpaysdk.payorderinstallment;

import com.brivazo.mgjpaysdk.data.InstallmentItem;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.mvp.BasePresenter;

import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Fetches the order's installment choices for the cashier desk; the answers go out on the bus.
 */
public class InstallmentPresenter extends BasePresenter<InstallmentMvpView> {
    private final InstallmentDataModel mModel;

    @Inject
    public InstallmentPresenter(InstallmentDataModel model) {
        mModel = model;
    }

    public void setIsMaibeiData(boolean isMaibeiData) {
        mModel.setIsMaibeiData(isMaibeiData);
    }

    public void updateInstallmentId(String installmentId) {
        mModel.setSelectedInstallmentId(installmentId);
    }

    /**
     * The choice of paying at once, when the order's choices hold one.
     */
    public InstallmentItem getNoInstallmentItem() {
        for (InstallmentItem item : mModel.getInstallments()) {
            if (item.isNoInstallment) {
                return item;
            }
        }
        return null;
    }

    public void requestInstallmentData(Map<String, String> params) {
        addSubscription(mModel.request(params).subscribe(new Action1<InstallmentData>() {
            @Override
            public void call(InstallmentData data) {
                post(new InstallmentAmountRequestDoneEvent(true, data.amount));
                post(new InstallmentRequestDoneEvent(true, data, null));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                post(new InstallmentAmountRequestDoneEvent(false, null));
                post(new InstallmentRequestDoneEvent(false, null, throwable.getMessage()));
            }
        }));
    }

    /**
     * Fetches the choices again; the cashier desk shows them once they are in.
     */
    public void requestShowInstallmentFragment(Map<String, String> params) {
        requestInstallmentData(params);
    }

    private static void post(Object event) {
        BaseComponentHolder.getBaseComponent().bus().post(event);
    }
}
