package com.brivazo.mgjpfbasesdk.mgevent;

/**
 * Bus event posted when a pay request is done: whether it succeeded, the error text, the data.
 */
public class PFRequestBaseEvent<T> {
    public final boolean isSuccess;
    public final String errorDesc;
    public final T data;

    public PFRequestBaseEvent(boolean isSuccess, String errorDesc, T data) {
        this.isSuccess = isSuccess;
        this.errorDesc = errorDesc;
        this.data = data;
    }
}
