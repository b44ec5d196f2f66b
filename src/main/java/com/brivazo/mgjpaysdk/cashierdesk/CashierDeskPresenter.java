/*
 * Cashier desk presenter that adds nothing to BasePresenter yet.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.mgjpfbasesdk.mvp.BasePresenter;

public class CashierDeskPresenter extends BasePresenter<CashierDeskView>{
}
