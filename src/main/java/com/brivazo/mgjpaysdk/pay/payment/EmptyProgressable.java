/*
 * Progress indicator whose methods do nothing; isProgressShowing always returns false.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.mgjpfcommon.utils.CancelabilityProgressable;

public class EmptyProgressable implements CancelabilityProgressable {
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public void showProgress(int cancelability) {

    }
}
