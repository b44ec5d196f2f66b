/*
 * Response wrapper whose getResult creates an empty NewTwitterListModel when the field is null,
 * stores it, and returns that same object on later calls.
 */
package com.brivazo.uni.biz.data.twitter;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.user.data.profile.NewTwitterListModel;

public class NewTwitterListData extends MGBaseData {
    private NewTwitterListModel result;

    public NewTwitterListModel getResult() {
        if (result == null) {
            result = new NewTwitterListModel();
        }
        return result;
    }
}
