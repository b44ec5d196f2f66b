/*
 * Links a page to page-event reporting: showPage runs the page's onCreate and then, if the page
 * asks for it, reports its URL, referrer URL and extra map through one MGPageEventHelper.
 */
package com.brivazo.uni.util.vegetaglasshelp;

import com.brivazo.uni.util.MGPageEventHelper;

public class VegetaglassWrapper {

    MGPageEventHelper mgPageEventHelper = new MGPageEventHelper();
    IPageLifeCycle mIPageLifeCycle;

    public VegetaglassWrapper(IPageLifeCycle iPageLifeCycle){
        mIPageLifeCycle = iPageLifeCycle;

    }
    
    public void showPage(){
        // With a null lifecycle, showPage does nothing.
        if(null != mIPageLifeCycle){
            // onCreate runs before the URL and extra-map getters are read.
            mIPageLifeCycle.onCreate(this);
            if(mIPageLifeCycle.needPageEvent()){
                mgPageEventHelper.pageEvent(mIPageLifeCycle.getUrl(),mIPageLifeCycle.getRefUrl(),mIPageLifeCycle.getExtraMap());
            }
        }
    }


    public void resetPre(){
        mgPageEventHelper.doPre();
    }

}
