package com.brivazo.imbase.conn.callback;

/**
 * Connector的错误码约定
 */
public class ErrorCode {

        //Socket不可用
        public static final int SOCKET_DISABLED = 1;

        //发送超时
        public static final int SEND_TIMEOUT = 2;

        //编码异常
        public static final int ENCODE_EXCEPTION = 3;

        //解码异常
        public static final int DECODE_EXCEPTION = 4;

        //结果为空
        public static final int RESULT_NULL = 5;

        //返回结果非法
        public static final int RESULT_ILLEGAL = 6;

        //请求参数错误
        public static final int PARAMS_ERROR = 7;

}
