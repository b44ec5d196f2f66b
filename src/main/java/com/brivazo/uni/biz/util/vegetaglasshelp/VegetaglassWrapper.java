/*
 * Shows a page through its IPageLifeCycle: showPage calls onCreate with this wrapper, then, only
 * if the page asks for it, passes its URL, referring URL and extra map to a page-event helper.
 */
package com.brivazo.uni.biz.util.vegetaglasshelp;

import com.brivazo.uni.biz.util.MGPageEventHelper;

public class VegetaglassWrapper {

    IPageLifeCycle mIPageLifeCycle;
    MGPageEventHelper mgPageEventHelper = new MGPageEventHelper();
    public VegetaglassWrapper(IPageLifeCycle iPageLifeCycle) {
        mIPageLifeCycle = iPageLifeCycle;
    }
    public void  showPage(){
        if (mIPageLifeCycle != null) {
            mIPageLifeCycle.onCreate(this);
            // The getters run after onCreate, so values the page sets during onCreate are the ones
            // reported.
            if (mIPageLifeCycle.needPageEvent()) {
                mgPageEventHelper.pageEvent(mIPageLifeCycle.getUrl()
                        , mIPageLifeCycle.getRefUrl(), mIPageLifeCycle.getExtraMap());

            }
        }
    }
    public void resetPre(){
        mgPageEventHelper.doPre();
    }
}
