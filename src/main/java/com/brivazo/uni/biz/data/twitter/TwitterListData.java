/*
 * Response wrapper holding a TwitterListModel; getResult creates and keeps an empty one when the
 * field is null.
 */
package com.brivazo.uni.biz.data.twitter;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.user.data.profile.TwitterListModel;

public class TwitterListData extends MGBaseData {
    private TwitterListModel result;

    public TwitterListModel getResult() {
        if (result == null) {
            result = new TwitterListModel();
        }
        return result;
    }
}
