/*
 * Mutable pair of a status and a payload object, created through Factory. On failure,
 * MGJComManager puts the MGJComException, or null, into the payload.
 */
package com.brivazo.commanager;

/**
 * 组件调用结果：状态和返回的对象
 */
public class MGJComResponse {
    public enum ResponseStatus {
        COM_RESPONSE_STATUS_OK,
        COM_RESPONSE_STATUS_FAIL
    }

    private ResponseStatus mStatus;
    private Object mObject;

    private MGJComResponse(ResponseStatus status, Object object) {
        mStatus = status;
        mObject = object;
    }

    public ResponseStatus getStatus() {
        return mStatus;
    }

    /**
     * The fields are not final, so a receiver can change the status or payload after the response
     * is created.
     */
    public void setStatus(ResponseStatus status) {
        mStatus = status;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    @Override
    public String toString() {
        return "MGJComResponse{status=" + mStatus + ", object=" + mObject + '}';
    }

    public static class Factory {
        public static MGJComResponse getResponse(ResponseStatus status, Object object) {
            return new MGJComResponse(status, object);
        }
    }
}
