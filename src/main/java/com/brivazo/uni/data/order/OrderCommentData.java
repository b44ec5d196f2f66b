/*
 * Response data for rating an order: the darens to rate and whether the order is rated already.
 * Missing parts are replaced by empty values when read.
 */
package com.brivazo.uni.data.order;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;

/**
 * The darens of an order to rate, and whether the order was rated already.
 */
public class OrderCommentData extends MGBaseData {
    private Result result;

    public Result getResult() {
        // Never null for callers: an absent result becomes an empty one, whose isRated is false.
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private ArrayList<OrderItemData.DarenInfo> darens;
        private boolean isRated;

        public ArrayList<OrderItemData.DarenInfo> getDarens() {
            if (darens == null) {
                darens = new ArrayList<OrderItemData.DarenInfo>();
            }
            return darens;
        }

        public boolean isRated() {
            return isRated;
        }
    }
}
