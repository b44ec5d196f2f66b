/*
 * Wraps a post-list response and creates an empty TwitterListModel on first access.
 */
package com.brivazo.uni.data.twitter;

import com.bellano.model.MGBaseData;

public class TwitterListData extends MGBaseData {

    private TwitterListModel result;

    public TwitterListModel getResult() {
        if(result == null){
            result = new TwitterListModel();
        }
        return result;
    }

}
