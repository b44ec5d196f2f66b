/*
 * Wraps the confirm-order page response; the result getter creates and keeps an empty
 * ConfirmOrderData when none was set, so callers never receive null.
 */
package com.brivazo.uni.biz.bill.data.apidatas;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.biz.bill.data.confirmorder.ConfirmOrderData;

public class ConfirmOrderRequestResult extends MGBaseData {

    private ConfirmOrderData result;

    /**
     * A later setResult(null) does not stick: the next call here creates a fresh empty instance
     * again.
     */
    public ConfirmOrderData getResult() {
        if (result == null) {
            result = new ConfirmOrderData();
        }
        return result;
    }

    public void setResult(ConfirmOrderData result) {
        this.result = result;
    }
}
