/*
 * Groups constant keys and codes for push monitoring into nested static classes. PushCore and
 * Error hold string keys. EXCEPTION_VALUE gives each failure kind its own nested class with a
 * single int INDEX. GeTuiEventId holds three int ids. Nothing here has behaviour; the values take
 * effect only through the code that reads them.
 */
package com.bellano.notification.monitor;

public class MonitorContants {

    /**
     * The keys are snake_case strings. Nine of them share a name with a BasePushData field.
     * PUSH_CLIENT_TIME and PUSH_CHANNEL have no matching field, and BasePushData.data has no key.
     */
    public static class PushCore {

        public static final String PUSH_TYPE = "push_type";
        public static final String PUSH_CID = "push_cid";
        public static final String PUSH_CLIENT_TIME = "push_client_recv_time";
        public static final String PUSH_TASKID = "push_taskid";
        public static final String PUSH_MESSAGEID = "push_messageid";
        public static final String PUSH_APPID = "push_appid";
        public static final String PUSH_ONLINE = "push_online";
        public static final String PUSH_PKG = "push_pkg";
        public static final String PUSH_UMP_CODE = "push_ump_code";
        public static final String PUSH_CHANNEL = "push_from_type";
        public static final String PUSH_SCREEN_TYPE = "push_screentype";
    }

    /**
     * The string values pair an index key, a reason key and a data key under a shared fail_node
     * prefix.
     */
    public static class Error {

        public static final String FAILURE_POSITION = "fail_node_index";
        public static final String EXCEPTION_MESSAGE = "fail_node_reason";
        public static final String FAILURE_DATA = "fail_node_data";
    }


    /**
     * Each failure kind is a nested class rather than an enum constant and is read as, for
     * example, EXCEPTION_VALUE.JSON_SYNTAX_EX.INDEX. That makes INDEX a compile-time int constant
     * that can serve as a switch case label.
     */
    public static class EXCEPTION_VALUE {
        public static class GT_TRANSMIT_MESSAGE_IS_NULL {
            public static final int INDEX = 1;
        }

        public static class URI_UMP_PARSE_EX {
            public static final int INDEX = 2;//ump和uri解析异常
        }

        public static class JSON_SYNTAX_EX {
            public static final int INDEX = 3;//payload 不能转化成json

        }

        public static class URI_PARSE_EX {
            public static final int INDEX = 4;

        }

        public static class SCREEN_TYPE_EX {
            public static final int INDEX = 5;//screen type is null
        }

        public static class PAYLOAD_NULL_EX {
            public static final int INDEX = 6;//Payload is null
        }

        public static class HANDLE_PUSH_UNCATCH_EX {
            public static final int INDEX = 7;
        }

        public static class CHECK_DATA_STATUS_EX {
            public static final int INDEX = 8;//检验payload或其他 字段是否合理
        }

        public static class PUSH_TYPE_INVALID_EX {
            public static final int INDEX = 9;//push type 无效
        }

        public static class PUSHID_PARSE_LONG_EX {
            public static final int INDEX = 10;
        }

        public static class NEW_PUSH_ID_VALID_EX {
            public static final int INDEX = 11;
        }

        public static class PUSH_TITLE_CONTENT_IS_NULL {
            public static final int INDEX = 12;
        }

        public static class PIC_IMAGEURL_DECODE_EX {
            public static final int INDEX = 13;
        }

        public static class PIC_IMAGEURL_SLIPE_DECODE_EX {
            public static final int INDEX = 14;
        }

        public static class IMAGEURL_MALFORM_URL_EX {
            public static final int INDEX = 15;
        }

        public static class PIC_MALFORM_URL_EX {
            public static final int INDEX = 16;
        }

        public static class LOAD_BIG_CONTENT_IMAGE_EX {
            public static final int INDEX = 17;
        }

        public static class SHOW_NOTIFICATION_CATCH_EX {
            public static final int INDEX = 18;
        }

        public static class SHOW_NOTIFICATION_UNCATCH_EX {
            public static final int INDEX = 19;
        }

        public static class RECV_PUSH_UNCATCH_EX {
            public static final int INDEX = 20;
        }

        public static class MAIN_APP_FLOAT_ICON {
            public static final int INDEX = 21;
        }

        /**
         * The values run 1 to 21, then 23, 24 and 26; no class here holds 22 or 25. Nothing
         * enforces uniqueness, so a new kind needs a value that no other INDEX uses.
         */
        public static class LOAD_BIG_PROCESS_UNCATCH_EX {
            public static final int INDEX = 23;
        }

        public static class SCREEN_JSON_SYNTAX_EX {
            public static final int INDEX = 24;
        }

        public static class SHOW_NOTIFICATION_PERMISSION_EX {
            public static final int INDEX = 26;
        }
    }

    /**
     * Five-digit ids kept apart from the small EXCEPTION_VALUE indexes. Like those indexes, each
     * one is a compile-time constant.
     */
    public static class GeTuiEventId {
        public static final int PUSH_RECEIVE_ID = 90888;
        public static final int PUSH_SHOW_RATE_ID = 90999;
        public static final int PUSH_RETURN_VISIT_ID = 90777;
    }
}
