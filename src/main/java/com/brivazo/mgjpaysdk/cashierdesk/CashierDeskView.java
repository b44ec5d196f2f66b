/*
 * Cashier desk view contract that declares nothing beyond MvpView.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.mgjpfbasesdk.mvp.MvpView;

public interface CashierDeskView extends MvpView {
}
