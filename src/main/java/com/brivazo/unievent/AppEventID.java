/*
 * Groups analytics event IDs by screen as string constants in static nested classes, so callers
 * refer to them as AppEventID.Home.UNI_ON_TAB_CLICK and the like. Each ID is a nine-digit
 * zero-padded string, and no value repeats across groups. Apart from its constants, each class has
 * only a constructor whose guarded block never runs, so instances hold no state.
 */
package com.brivazo.unievent;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * The outer class declares no constants of its own; every ID lives in a nested group.
 */
public class AppEventID {
    public AppEventID() {
        // hotpatch preverify marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static class Home {
        /**
         * A new ID must take a nine-digit value not used in any group, because the string alone
         * identifies the event.
         */
        public static final String UNI_ON_SUBJ_SHOWN = "000000001";
        public static final String UNI_ON_TAB_CLICK = "000000005";
        /**
         * Values within a group are not contiguous: Home has 1, 5, 20 and 24, since all groups
         * draw from one shared numbering.
         */
        public static final String UNI_UNI_ON_LAUNCH_APP_FROM_EVENT = "000000020";
        public static final String UNI_leakcatcher = "000000024";

        public Home() {
            // Boolean.FALSE unboxes to false, so this block is skipped; it only leaves a reference
            // to BreakPreverified in the constructor, as in every nested class below.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class NewsDetail {
        public static final String UNI_ON_FAV_CLICK = "000000002";
        public static final String UNI_ON_SHARE_CLICK = "000000003";

        public NewsDetail() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class NewsList {
        /**
         * NewsList's single ID, 4, falls between NewsDetail's 3 and Home's 5 in the shared
         * numbering.
         */
        public static final String UNI_ON_NEWS_LIST_TAB_CLICK = "000000004";

        public NewsList() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class UNI {
        /**
         * UNI holds 6 and 13, another non-contiguous pair taken from the shared numbering.
         */
        public static final String UNI_UNI_ON_ADD_FAN_CHANNEL = "000000006";
        public static final String UNI_ON_CLICK_DOWNLOAD_UNI = "000000013";

        public UNI() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Cooperation {
        public static final String UNI_UNI_ON_BANNER_EXPOSURE = "000000014";
        public static final String UNI_UNI_ON_COOPERATION_CIRCULAR_TAB_CLICK = "000000015";

        public Cooperation() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Circular {
        /**
         * Circular declares 18, 17 and 16 in descending order; only the values matter, not the
         * order of declaration.
         */
        public static final String UNI_UNI_ON_CIRCULAR_DETAIL_ENROLL_CLICK = "000000018";
        public static final String UNI_UNI_ON_CIRCULAR_DETAIL_LARGE_IMAGE_VIEW_CLICK = "000000017";
        public static final String UNI_UNI_ON_CIRCULAR_DETAIL_SHARE_CLICK = "000000016";

        public Circular() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class BrandWall {
        public static final String UNI_UNI_ON_BRAND_WALL_COLLECT_CLICK = "000000019";

        public BrandWall() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Register {
        public static final String UNI_UNI_ON_REGISTER_CHOOSE_IDENTITY = "000000021";
        public static final String UNI_UNI_ON_REGISTER_ADD_TAG_BUTTON_CLICK = "000000022";
        public static final String UNI_UNI_ON_REGISTER_TAG_CLICK = "000000023";

        public Register() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class OrderList {
        public static final String UNI_ORDERLIST_tabName = "000000025";

        public OrderList() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class MinePage {
        /**
         * MinePage's 26 and 27 follow OrderList's 25 in the shared numbering.
         */
        public static final String UNI_WAIT_TO_PAY = "000000026";
        public static final String UNI_WAIT_TO_CONFIRM_ORDER = "000000027";

        public MinePage() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    public static class Mooka {
        /**
         * 28 is the highest ID declared in any group.
         */
        public static final String UNI_FOLLOW_ACTION = "000000028";

        public Mooka() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
}
