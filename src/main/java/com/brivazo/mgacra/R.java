package com.brivazo.mgacra;

public final class R {

    public static final class color {

        public color() {

        }

        public static final int colorPrimary = 2131623967;
        public static final int colorPrimaryDark = 2131623968;
        public static final int colorAccent = 2131623966;
    }

    public static final class mipmap {

        public mipmap() {

        }

        public static final int ic_launcher = 2130903043;
    }

    public static final class string {

        public string() {

        }

        public static final int app_name = 2131230753;
    }
}
