/*
 * Wraps a person-profile response: the outer object holds one Result, and Result holds the user,
 * dynamic, person info and activity parts. Every getter on both levels creates an empty instance
 * the first time its field is null and keeps it, so callers can chain calls such as getUser()
 * without null checks. The convenience getters on the outer class all go through getResult(),
 * which makes sure a Result exists before it is read.
 */
package com.brivazo.uni.user.data.user;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.feeds.FeedActivity;
import com.brivazo.uni.user.data.feeds.Personinfo;

public class PersonProfileData extends MGBaseData {

    private Result result;

    public PersonProfileData() {
        // Boolean.FALSE unboxes to false, so this block never runs and the constructor leaves
        // result null until getResult() is first called.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public PersonProfileUser getUser() {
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
        private PersonProfileUser user;
        private DynamicData dynamic;
        private Personinfo personinfo;
        private FeedActivity activity;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public PersonProfileUser getUser() {
            if (user == null) {
                user = new PersonProfileUser();
            }
            return user;
        }

        public DynamicData getDynamic() {
            if (dynamic == null) {
                dynamic = new DynamicData();
            }
            return dynamic;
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
    }
}
