/*
 * Base for one page of picker content: it keeps the context and picker proxy passed in, an
 * optional keyboard agent and a busy flag toggled through onRequestStarting and onRequestFinished,
 * while subclasses supply the view, hint and keyword length limit the picker reads.
 */
package com.brivazo.uni.biz.tagassociate.brand;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class LightlyTagContent {

    protected Context mContext;
    protected LightlyTagPickerHelper.ILightlyTagPickerProxy mLightlyTagPickerProxy;
    /**
     * Static, so one handler is shared by every content instance; the picker sets it before
     * building a page, and the last call wins.
     */
    protected static Handler SHandler;
    private boolean mIsRequesting = false;
    protected LightlyTagPickerHelper.IKeyboardAgent mKeyboardAgent;

    public LightlyTagContent(Context context, LightlyTagPickerHelper.ILightlyTagPickerProxy proxy) {
        this.mContext = context;
        this.mLightlyTagPickerProxy = proxy;

    }

    public abstract void onAddLightlyTag(String content);

    protected Handler getHandler() {
        return SHandler;
    }

    public static void setHandler(Handler handler) {
        SHandler = handler;
    }

    protected void onRequestFinished() {
        mIsRequesting = false;
    }

    protected void onRequestStarting() {
        mIsRequesting = true;
    }

    protected boolean isRequesting() {
        return mIsRequesting;
    }

    public void setKeyBoardAgent(LightlyTagPickerHelper.IKeyboardAgent keyBoardAgent){
        mKeyboardAgent = keyBoardAgent;
    }

    public abstract String getContentHint();
    public abstract int getKeywordMaxLen();
    public abstract View getContentView();
}
