package com.brivazo.mwpsdk.adapter;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int token_err = 2131232000;
        public static final int server_err = 2131231880;
        public static final int net_err = 2131231431;
        public static final int net_err_xd = 2131231432;
        public static final int app_name = 2131230753;
        public string() {
        }
    }
}
