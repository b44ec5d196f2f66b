package org.chromium.net;

/**
 * Defines a set of options for configuring how requests share state with each other,
 * where the client stores its cross-requests state, as well as a variety of other
 * options.
 */
public interface UrlRequestContextConfigList {
    // Boolean, 是否开启QUIC协议
    static final String ENABLE_QUIC = "ENABLE_QUIC";
    // 如果对QUIC启用，此处仅列出已知的支持QUIC的主机、端口、可选服务
    // JSON list with each element in the format:
    /**
     ENABLE_QUIC: True
     QUIC_OPTIONS:[
         {
             "QUIC_HINT_HOST": "www.google.com2",
             "QUIC_HINT_PORT": 443,
             "QUIC_HINT_ALT_PORT": 443
         },
         {
             "QUIC_HINT_HOST": "www.google.com3",
             "QUIC_HINT_PORT": 444,
             "QUIC_HINT_ALT_PORT": 444
         }
     ]
     */
    static final String QUIC_OPTIONS = "QUIC_OPTIONS";

    /**
     * Field names inside each QUIC_OPTIONS element. Ports are JSON numbers, as in the example
     * above.
     */
    static final String QUIC_HINT_HOST = "QUIC_HINT_HOST";
    static final String QUIC_HINT_PORT = "QUIC_HINT_PORT";
    static final String QUIC_HINT_ALT_PORT = "QUIC_HINT_ALT_PORT";

    // Boolean, 是否开启SDCH协议
    static final String ENABLE_SDCH = "ENABLE_SDCH";

    // Boolean, 是否开启SPDY协议
    static final String ENABLE_SPDY = "ENABLE_SPDY";

    // HttpCache_Mode 对应的值，Disabled, MEMORY, DISK
    static final String HTTP_CACHE = "HTTP_CACHE";

    /**
     * Allowed values for HTTP_CACHE. As with every key here, the string equals the constant name,
     * so the JSON must use these exact spellings.
     */
    static final String HTTP_CACHE_DISABLED = "HTTP_CACHE_DISABLED";
    static final String HTTP_CACHE_MEMORY = "HTTP_CACHE_MEMORY";
    static final String HTTP_CACHE_DISK = "HTTP_CACHE_DISK";

    // Buffer 最大大小
    static final String HTTP_CACHE_MAX_SIZE = "HTTP_CACHE_MAX_SIZE";

    // 存储目录
    static final String STORAGE_PATH = "STORAGE_PATH";

    // 用户代理
    static final String USER_AGENT = "USER_AGENT";

    // UrlRequestFactory加载的.so库名
    static final String NATIVE_LIBRARY_NAME = "NATIVE_LIBRARY_NAME";

    // 加载页面时是否开启缓存
    static final String LOAD_DISABLE_CACHE = "LOAD_DISABLE_CACHE";

    // Boolean，是否启用SPDY-LEGACY模式
    static final String ENABLE_LEGACY_MODE = "ENABLE_LEGACY_MODE";

    // ******************* 以下支持代码中代理设置 **************************
    // Proxy服务器地址：ip + ":" +port
    static final String DATA_REDUCTION_PROXY_KEY = "DATA_REDUCTION_PROXY_KEY";
    /**
     * Primary and fallback proxy entries use the same ip:port form. Interface fields are
     * implicitly public static final, so these keys are shared constants.
     */
    static final String DATA_REDUCTION_PRIMARY_PROXY = "DATA_REDUCTION_PRIMARY_PROXY";
    static final String DATA_REDUCTION_FALLBACK_PROXY = "DATA_REDUCTION_FALLBACK_PROXY";
    static final String DATA_REDUCTION_SECURE_PROXY_CHECK_URL = "DATA_REDUCTION_SECURE_PROXY_CHECK_URL";

}
