/*
 * Carries a 达人 profile response in a lazily created Result that bundles the user, a dynamic, a
 * twitter list, covers, an activity, person info and tags. Each getter in Result builds and stores
 * an empty object or list the first time its field is null, so these getters never return null.
 * The outer getUser, getDynamic, getPersoninfo and getActivity go through getResult(), so one call
 * can create both the Result and the requested child. twitters, covers and tags are reached only
 * through getResult().
 */
package com.brivazo.uni.user.data.profile;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.feeds.FeedActivity;
import com.brivazo.uni.user.data.feeds.Personinfo;
import com.brivazo.uni.user.data.user.HotUser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * data for达人
 */
public class HotMineData extends MGBaseData {

    private Result result;

    public HotMineData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Without braces only the assignment depends on the check. The return runs on every call and
     * yields the same Result once one exists.
     */
    public Result getResult() {
        if (result == null)
            result = new Result();
        return result;
    }

    /**
     * Example: on a fresh instance this creates a Result, then a HotUser inside it, and returns
     * that HotUser. A second call returns the same object.
     */
    public HotUser getUser() {
        return getResult().getUser();
    }

    public DynamicData getDynamic() {
        return getResult().getDynamic();
    }

    public Personinfo getPersoninfo() {
        return getResult().getPersoninfo();
    }

    public FeedActivity getActivity() {
        return getResult().getActivity();
    }

    public static class Result {
        private HotUser user;
        private DynamicData dynamic;
        private TwitterListModel twitters;
        private ArrayList<CoverData.Cover> covers;
        private FeedActivity activity;
        private Personinfo personinfo;
        private List<TagsEntity> tags;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public DynamicData getDynamic() {
            if (dynamic == null) {
                dynamic = new DynamicData();
            }
            return this.dynamic;
        }

        public Personinfo getPersoninfo() {
            if (personinfo == null) {
                personinfo = new Personinfo();
            }
            return personinfo;
        }

        public FeedActivity getActivity() {
            if (activity == null) {
                activity = new FeedActivity();
            }
            return activity;
        }

        public HotUser getUser() {
            if (user == null) {
                user = new HotUser();
            }
            return user;
        }

        /**
         * Passing null is allowed, because the next getUser call replaces it with a new empty
         * HotUser.
         */
        public void setUser(HotUser user) {
            this.user = user;
        }

        public TwitterListModel getTwitters() {
            if (twitters == null) {
                twitters = new TwitterListModel();
            }
            return twitters;
        }

        public void setTwitters(TwitterListModel twitters) {
            this.twitters = twitters;
        }

        /**
         * There is no setter for covers, so items reach it only by being added to the list this
         * getter returns.
         */
        public ArrayList<CoverData.Cover> getCovers() {
            if (covers == null) {
                covers = new ArrayList<CoverData.Cover>();
            }
            return covers;
        }

        public List<TagsEntity> getTags() {
            if (tags == null) {
                tags = new ArrayList<TagsEntity>();
            }
            return tags;
        }

        /**
         * The given list is stored as is, so later changes the caller makes to it show through
         * getTags. A null makes the next getTags create a fresh empty list.
         */
        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        /**
         * One tag with its like count, its liked flag, its name and its id. getId and getName turn
         * null or empty into "".
         */
        public static class TagsEntity {
            private int likes;
            private boolean isLiked;
            private String name;
            private String id;

            public TagsEntity() {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {
                    }
                }
            }

            public String getId() {
                return TextUtils.isEmpty(id)?"":id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return TextUtils.isEmpty(name)?"":name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLikes() {
                return likes;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }

            public boolean isLiked() {
                return isLiked;
            }

            public void setLiked(boolean isLiked) {
                this.isLiked = isLiked;
            }
        }
    }

}
