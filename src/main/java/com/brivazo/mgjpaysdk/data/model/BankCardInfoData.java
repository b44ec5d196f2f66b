package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;
import com.brivazo.mgjpaysdk.data.PreShortcutPayResponse;

/**
 * The REST cashier's answer to a shortcut pre-pay: the card being paid with and what the payment
 * still asks of the user, as the gateway's pre-pay answer holds them.
 */
public class BankCardInfoData extends MGBaseData {
    private PreShortcutPayResponse result;

    public PreShortcutPayResponse getResult() {
        if (result == null) {
            result = new PreShortcutPayResponse();
        }
        return result;
    }
}
