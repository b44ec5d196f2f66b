/*
 * Pairs a MerchantUser with a CircularListModel inside a Result that is made on the first
 * getResult call. getUser and getCirculars fall back to new empty objects when their field is null
 * and keep them. The setters replace the stored object, and storing null just makes the next
 * getter build another empty one.
 */
package com.brivazo.uni.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.cooperation.CircularListModel;
import com.brivazo.uni.data.user.MerchantUser;

public class MerchantMineData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }


    public static class Result {

        private MerchantUser user;
        private CircularListModel circulars;

        public MerchantUser getUser() {
            if (user == null) {
                user = new MerchantUser();
            }
            return user;
        }

        public void setUser(MerchantUser user) {
            this.user = user;
        }

        public CircularListModel getCirculars() {
            if (circulars == null) {
                circulars = new CircularListModel();
            }
            return circulars;
        }

        public void setCirculars(CircularListModel circulars) {
            this.circulars = circulars;
        }
    }

}
