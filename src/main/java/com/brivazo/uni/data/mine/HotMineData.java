/*
 * Bundles a TwitterListModel, a cover list and a HotUser inside a Result that is created on first
 * access. Every getter on Result creates and stores an empty object when its field is null.
 * setUser and setTwitters replace the stored object, and if either is set to null, the next get
 * builds a fresh empty one.
 */
package com.brivazo.uni.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.twitter.TwitterListModel;
import com.brivazo.uni.data.user.HotUser;

import java.util.ArrayList;

public class HotMineData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if(result == null){
            result = new Result();
        }
        return result;
    }

    public static class Result{
        private TwitterListModel twitters;
        /**
         * Reuses CoverData.Cover as the element type, so these items share that class's getters
         * and setters.
         */
        private ArrayList<CoverData.Cover> covers;
        private HotUser user;

        public HotUser getUser() {
            if(user == null){
                user = new HotUser();
            }
            return user;
        }

        public void setUser(HotUser user) {
            this.user = user;
        }

        public TwitterListModel getTwitters() {
            if(twitters ==  null){
                twitters = new TwitterListModel();
            }
            return twitters;
        }

        public void setTwitters(TwitterListModel twitters) {
            this.twitters = twitters;
        }

        public ArrayList<CoverData.Cover> getCovers() {
            if(covers == null){
                covers = new ArrayList<>();
            }
            return covers;
        }


    }
}
