package com.brivazo.mwpsdk.api;

/**
 * The answer of a call. ret is the gateway's result code: "SUCCESS", "FAIL_BIZ_*" for business
 * errors, "FAIL_SYS_*" for gateway errors and "FAIL_SDK_*" for errors raised on this side.
 */
public interface IRemoteResponse<T> {

    String getApi();

    String getRet();

    String getMsg();

    /**
     * HTTP status of the answer, 0 when none arrived.
     */
    int getStateCode();

    T getData();

    IPayload<T> getPayload();

    /**
     * The body as received, before parsing.
     */
    String getRawData();

    CacheInfo getCacheInfo();

    boolean isApiSuccess();

    boolean isBusinessError();

    boolean isSystemError();

    boolean isNetworkError();

    boolean isSdkError();

    boolean isSessionInvalid();

    boolean isIllegalSign();

    /**
     * Where a cached answer came from and whether the network one follows.
     */
    class CacheInfo {
        private boolean fromLocal;
        private boolean requireRemote = true;

        public boolean isFromLocal() {
            return fromLocal;
        }

        public void setFromLocal(boolean fromLocal) {
            this.fromLocal = fromLocal;
        }

        public boolean isRequireRemote() {
            return requireRemote;
        }

        public void setRequireRemote(boolean requireRemote) {
            this.requireRemote = requireRemote;
        }
    }
}
