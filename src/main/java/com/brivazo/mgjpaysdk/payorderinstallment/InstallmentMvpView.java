/*
 * The view that a presenter asks to show the installment fragment.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

import com.brivazo.mgjpfbasesdk.mvp.MvpView;

public interface InstallmentMvpView extends MvpView {
    void showInstallmentFragment();
}
