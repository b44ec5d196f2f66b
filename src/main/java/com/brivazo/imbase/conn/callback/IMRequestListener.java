/*
 * Holds the callback for one outgoing IMRequest: it stores the request, a sequence number drawn
 * once at construction, a send time, a timeout and a remaining retry count. Subclasses receive
 * either onSuccess with the typed response M or onFailure with an ErrorCode value and a reason.
 */
package com.brivazo.imbase.conn.callback;

import com.brivazo.imbase.conn.support.SequenceNumberMaker;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.base.IMResponse;

/**
 * 请求监听类，用于处理返回
 */
public abstract class IMRequestListener<M extends IMResponse> {
    /**
     * Default timeout in milliseconds: 15 * 1000 = 15000, i.e. 15 seconds.
     */
    public static final int DEFAULT_TIME_OUT = 15 * 1000;

    private int mTimeout = DEFAULT_TIME_OUT;    //超时时间

    /**
     * Set when the listener is created; setmTimeStamp can move it to the actual send time.
     */
    private long mTimeStamp = System.currentTimeMillis();   //发包时间

    /**
     * Zero by default, so there is no resend unless setmRepeatCountIfFaild sets a count.
     */
    private int mRepeatCountIfFaild = 0;        //失败时的重发次数

    private IMRequest imRequest;                //对应发出的请求IMRequest

    private int sequenceNo;                     //请求的序列号

    public IMRequestListener(IMRequest request) {
        this.imRequest = request;
        // The sequence number is fixed here and has no setter, so it stays the same even if
        // setImRequest swaps the request.
        this.sequenceNo = SequenceNumberMaker.getInstance().make();
    }

    /**
     * 响应失败的回调
     *
     * @param errorCode 错误码
     * @param reason    错误原因
     */
    public abstract void onFailure(int errorCode, String reason);


    /**
     * 响应成功的回调
     *
     * @param response 收到的返回
     */
    public abstract void onSuccess(M response);

    /**
     * Decrements before returning, so a count of 2 returns 1, then 0, then -1 on successive calls.
     */
    public int minusRepeatCountIfFaild() {
        mRepeatCountIfFaild--;
        return mRepeatCountIfFaild;
    }

    public int getmTimeout() {
        return mTimeout;
    }

    public void setmTimeout(int mTimeout) {
        this.mTimeout = mTimeout;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public int getmRepeatCountIfFaild() {
        return mRepeatCountIfFaild;
    }

    public void setmRepeatCountIfFaild(int mRepeatCountIfFaild) {
        this.mRepeatCountIfFaild = mRepeatCountIfFaild;
    }

    public IMRequest getImRequest() {
        return imRequest;
    }

    public void setImRequest(IMRequest imRequest) {
        this.imRequest = imRequest;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    @Override
    public String toString() {
        return "IMPacketListener{" +
                "mTimeout=" + mTimeout +
                ", mTimeStamp=" + mTimeStamp +
                ", mRepeatCountIfFaild=" + mRepeatCountIfFaild +
                ", imRequest=" + imRequest +
                ", sequenceNo=" + sequenceNo +
                '}';
    }
}
