/*
 * Builds page-view statistics with a chain of referring pages. The constructor snapshots the
 * statistics manager's current state twice. One copy becomes the previous page, which doPre
 * reports. The other becomes this page's refer list, with the current url appended. pageEvent sets
 * the page url, overwrites the newest refer, keeps the list at five entries and submits to both
 * MGStatisticsManager and MGVegetaGlass. submitPage then resubmits whatever pageEvent last stored.
 */
package com.brivazo.uni.util;

import android.net.Uri;
import android.text.TextUtils;

import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.woodpecker.PtpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * pv统计参数需要refs
 * 
 */
public class MGPageEventHelper {
    protected PtpPage mPtpPage;
    protected String mPageUrl;
    protected String mReferUrl;
    /** 用于统计的页面之间的关系:30.01.04|20.01.01 */
    protected ArrayList<String> mReferUrls;

    /** 表示上个页面的统计关系:30.01.04|20.01.01 */
    protected String mPrePageUrl;
    protected String mPreReferUrl;
    protected ArrayList<String> mPreReferUrls;

    /**
     * At construction the manager's current_url is still the page the user came from, so it serves
     * both as mPrePageUrl and as this page's refer.
     */
    public MGPageEventHelper() {
        mPrePageUrl = MGStatisticsManager.getInstance().get(
                "current_url");
        // ArrayList.clone gives a shallow copy, so the additions and trimming below do not alter
        // the manager's own list.
        mPreReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance()
                .getRefs().clone();
        mPreReferUrl = MGStatisticsManager.getInstance().get(
                "referUrl");
        // 当前refer
        mReferUrl = MGStatisticsManager.getInstance().get(
                "current_url");
        mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance()
                .getRefs().clone();
        // Appended as the newest entry; pageEvent later overwrites this last slot instead of
        // appending again.
        mReferUrls.add(mReferUrl);
        fillRefs();
    }

    /**
     * Does nothing until pageEvent or a subclass has set mPageUrl.
     */
    public void submitPage() {
        if (mPageUrl != null) {
            MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl,
                    mReferUrls);
        }
    }


    /**
     * Keeps exactly five refs with the newest last: short lists get empty strings at the front and
     * long ones lose their oldest, e.g. a, b, c becomes two empties then a, b, c, and seven
     * entries drop the first two.
     */
    protected void fillRefs() {
        if (mReferUrls == null) {
            mReferUrls = new ArrayList<String>();
        }
        if (mReferUrls.size() < 5) {
            int missing = 5 - mReferUrls.size();
            for (int i = 0; i < missing; i++) {
                mReferUrls.add(0, "");
            }
        } else {
            if (mReferUrls.size() > 5) {
                int extra = mReferUrls.size() - 5;
                for (int i = 0; i < extra; i++) {
                    mReferUrls.remove(0);
                }
            }
        }
    }

    public void pageEvent(String url) {
        pageEvent(url, mReferUrl, null);
    }

    public void pageEvent(String url, Map<String, Object> attr) {
        pageEvent(url, mReferUrl, attr);
    }

    public void pageEvent(String url, String referUrl, Map<String, Object> attr) {
        // Only mPageUrl is null-safe, so it is used below wherever a null url would throw.
        mPageUrl = StringUtil.getNonNullString(url);
        // A null referUrl keeps the existing refer.
        if (referUrl != null) {
            mReferUrl = referUrl;
        }
        if (mReferUrls == null) {
            mReferUrls = new ArrayList<String>();
        }
        if (mReferUrls.size() == 0) {
            mReferUrls.add(mReferUrl);
        } else {
            // Replacing the newest slot stops repeated calls on one page from growing the list.
            mReferUrls.set(mReferUrls.size() - 1, mReferUrl);
        }

        fillRefs();

        mPtpPage = new PtpPage(mPageUrl);
        // ptp_from is copied into attr, and a map passed by the caller is changed in place; parse
        // errors are swallowed so the event is still sent.
        if (mPageUrl.contains("ptp_from=")) {
            try {
                Uri uri = Uri.parse(url);
                String s = uri.getQueryParameter("ptp_from");
                if (!TextUtils.isEmpty(s)) {
                    if (attr == null) {
                        attr = new HashMap<String, Object>();
                    }
                    attr.put("ptp_from", s);
                }
            } catch (Exception e) {
            }
        }

        // The same page, refer and refs go to both statistics back ends.
        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl,
                mReferUrls);
        MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls,
                attr);
    }

    /**
     * 提交之前页面的统计:30.01.04|20.01.01
     */
    public void doPre() {
        // Reports the earlier page with the state captured in the constructor, unaffected by any
        // pageEvent call.
        MGStatisticsManager.getInstance().submitPage(mPrePageUrl, mPreReferUrl,
                mPreReferUrls);
    }
}
