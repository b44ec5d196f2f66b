/*
 * Tracks page views for statistics. The constructor snapshots the previous page's URL and referrer
 * list from MGStatisticsManager, and pageEvent later records the current page against them. The
 * current refer URL starts as the previous page's URL, and the referrer list is the global list
 * plus that URL, kept at five entries. pageEvent sends to MGStatisticsManager and MGVegetaGlass;
 * submitPage and doPre resubmit the current or saved previous page.
 */
package com.brivazo.uni.biz.util;

import android.net.Uri;
import android.text.TextUtils;

import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.woodpecker.PtpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MGPageEventHelper  {

    protected String mPrePageUrl; // 上一页的mPageUrl
    protected ArrayList<String> mPreReferUrls; //上一页的mReferUrls；

    protected PtpPage mPtpPage;

    protected String mPageUrl; // 当前页的mPageUrl

    protected String mReferUrl; // 当前页的mReferUrl
    protected String mPreReferUrl; // 上一页的mReferUrl
    protected ArrayList<String> mReferUrls; // 当前页的mReferUrls


    public MGPageEventHelper() {
        this.mPrePageUrl = MGStatisticsManager.getInstance().get("current_url");
        // The lists are cloned so this snapshot keeps its own copy of the manager's list; the
        // second copy is the one edited for the current page.
        this.mPreReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
        this.mPreReferUrl = MGStatisticsManager.getInstance().get("referUrl");

        this.mReferUrl = MGStatisticsManager.getInstance().get("current_url");

        this.mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
        this.mReferUrls.add(mReferUrl);
        fillRefs();
    }

    public void submitPage() {
        // Does nothing until pageEvent has set mPageUrl.
        if(mPageUrl!=null){
            MGStatisticsManager.getInstance().submitPage(this.mPageUrl,this.mReferUrl,this.mReferUrls);
        }
    }

    // keeps exactly 5 refer urls: pads the front with empty entries or drops the oldest
    protected void fillRefs(){
        if (this.mReferUrls == null) {
            this.mReferUrls = new ArrayList<String>();
        }
        if(this.mReferUrls.size()<5){
            // E.g. [a, b, c] becomes ["", "", a, b, c]; a list of seven loses its two oldest
            // entries.
            while(mReferUrls.size()<5){
                mReferUrls.add(0, "");
            }
        }else if(this.mReferUrls.size()>5){
            while(mReferUrls.size()>5){
                mReferUrls.remove(0);
            }
        }
    }

    public void pageEvent(String pageUrl) {
        pageEvent(pageUrl, mReferUrl, null);
    }

    public void pageEvent(String pageUrl, Map<String, Object> properties) {
        pageEvent(pageUrl, mReferUrl, properties);
    }

    public void pageEvent(String pageUrl,
                          String referUrl, Map<String, Object> properties) {
        this.mPageUrl = StringUtil.getNonNullString(pageUrl);
        // A null referUrl keeps the current refer URL, which the one- and two-argument overloads
        // pass anyway.
        if (referUrl != null) {
            this.mReferUrl = referUrl;
        }

        if (this.mReferUrls == null) {
            this.mReferUrls = new ArrayList<String>();
        }
        if (this.mReferUrls.size() == 0) {
            this.mReferUrls.add(this.mReferUrl);
        } else {
            // Overwrites the last entry instead of appending, so repeated pageEvent calls keep the
            // list at five with the latest refer URL in the final slot.
            this.mReferUrls.set(this.mReferUrls.size() - 1, this.mReferUrl);
        }
        fillRefs();

        mPtpPage = new PtpPage(mPageUrl);

        // A ptp_from query value is added to the properties sent to MGVegetaGlass, creating the
        // map when none was passed; parse errors are ignored.
        if(mPageUrl.contains("ptp_from=")){
            try{
                Uri uri = Uri.parse(pageUrl);
                String ptpFrom = uri.getQueryParameter("ptp_from");
                if (!TextUtils.isEmpty(ptpFrom)) {
                    if (properties == null) {
                        properties = new HashMap<String, Object>();
                    }
                    properties.put("ptp_from", ptpFrom);
                }
            }catch(Exception e){

            }
        }
        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);

        MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls, properties);
    }

    public void doPre(){
        MGStatisticsManager.getInstance().submitPage(mPrePageUrl,mPreReferUrl,mPreReferUrls);
    }
}
