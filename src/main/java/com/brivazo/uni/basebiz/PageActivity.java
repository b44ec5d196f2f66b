/*
 * Base activity that tracks the page being shown and the chain of pages that led to it, for
 * analytics. onCreate works out the current page URL from the intent or saved state, and the
 * referrer chain from saved state or the global MGStatisticsManager. Subclasses then call
 * pageEvent to set the page; it rewrites the chain's newest slot, keeps the chain at five entries
 * and reports the page. onResume reports the page again and starts StatService page timing, which
 * onPause ends. Activity starts and finish go through only while ClickHookConfig.isEnableClicked()
 * is true.
 */
package com.brivazo.uni.basebiz;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.vegetaglass.AppStateManager;
import com.brivazo.vegetaglass.ClickHookConfig;
import com.brivazo.woodpecker.PtpPage;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageActivity extends AppCompatActivity{

    /**
     * Set from saved state; when true, the next pageEvent skips the MGVegetaGlass report once, so
     * a recreated activity does not report its page twice.
     */
    private boolean mIsRecreated = false;

    /**
     * Referrer chain, oldest first and newest last, kept at five entries by fillRefs; empty
     * strings pad the front.
     */
    protected ArrayList<String> mReferUrls;
    protected String mReferUrl;//前一页url
    protected String mPageUrl;//当前页面
    protected Uri mUri;
    protected PtpPage mPtpPage;

    protected static final String KEY_IS_RECREATE = "key_is_recreate";
    protected static final String KEY_REFER_URL = "referuri";
    protected static final String KEY_REFER_URLS = "referuris";
    protected static final String KEY_CURRENT_URL= "currenturi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            mIsRecreated = savedInstanceState.getBoolean(KEY_IS_RECREATE,false);
        }

        if(getIntent() == null){
            mUri = null;
        }else{
            mUri = getIntent().getData();
        }

        // Saved state supplies the page URL only when the intent carries no data URI.
        if (mUri == null && savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_CURRENT_URL))) {
            mUri = Uri.parse(savedInstanceState.getString(KEY_CURRENT_URL));
        }

        if(mUri == null){
            mPageUrl = "";
        }else{
            mPageUrl = mUri.toString().replace("mgjclient://","mgj://");
            mPageUrl = mPageUrl.replace("_mgj_plugin","");
            mUri = Uri.parse(mPageUrl);
        }

        try {

            // A restored activity keeps its own chain. A fresh one takes the global current URL as
            // its referrer and appends it to a clone of the global refs, so the shared list is
            // left unchanged.
            if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_REFER_URL))) {
                mReferUrl = savedInstanceState.getString(KEY_REFER_URL);
                mReferUrls = savedInstanceState.getStringArrayList(KEY_REFER_URLS);
            } else {//需要叠加一层refers
                mReferUrl = MGStatisticsManager.getInstance().get("current_url");
                mReferUrls = (ArrayList<String>)MGStatisticsManager.getInstance().getRefs().clone();
                mReferUrls.add(mReferUrl);
                fillRefs();
            }

        } catch (NullPointerException e) {
            // A null hit in this block is only logged and reported. The fields keep whatever was
            // set before the exception, and onCreate still completes.
            e.printStackTrace();

            StatService.reportException(this, e);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the state so the recreated instance skips one MGVegetaGlass page report.
        outState.putBoolean(KEY_IS_RECREATE, true);
        outState.putString(KEY_REFER_URL, mReferUrl);
        outState.putStringArrayList(KEY_REFER_URLS,mReferUrls);
        outState.putString(KEY_CURRENT_URL, mPageUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Resubmits the current page on every resume; mPtpPage exists only after a pageEvent.
        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);

        if (mPtpPage != null) {
            mPtpPage.updateSelf2Global();
        }
        super.onResume();

        AppStateManager.getInstance(this).activityResume();

        if (mPageUrl != null) {
            StatService.trackBeginPage(this, mPageUrl);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        if (mPageUrl != null) {
            StatService.trackEndPage(this, mPageUrl);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppStateManager.getInstance(this).activityStop();
    }

    public String getReferUrl() {
        return mReferUrl;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getPtpUrl() {
        // Empty string until a pageEvent has created mPtpPage.
        return mPtpPage != null ? mPtpPage.getPtpUrl() : "";
    }

    public ArrayList<String> getRefs() {
        // Returns the live list, so callers that change it change this page's chain.
        return mReferUrls;
    }

    protected void pageEvent() {
        pageEvent(mPageUrl, mReferUrl);
    }

    protected void pageEvent(String pageUrl) {
        mPageUrl = pageUrl;
        pageEvent(pageUrl, mReferUrl);
    }

    protected void pageEvent(String pageUrl, String referUrl) {
        pageEvent(pageUrl, referUrl, null);
    }

    /**
     * Sets the page and referrer, then writes the referrer into the newest slot of the chain, the
     * slot onCreate filled with the referrer it found. With an empty chain the referrer is
     * appended instead, and fillRefs pads it back to five.
     */
    protected void pageEvent(String pageUrl, String referUrl, Map<String, Object> extras) {
        mPageUrl = pageUrl;
        mReferUrl = referUrl;

        if (mReferUrls == null) {
            mReferUrls = new ArrayList<String>();
        }
        if (mReferUrls.size() == 0) {
            mReferUrls.add(mReferUrl);
        } else {
            mReferUrls.set(mReferUrls.size() - 1, mReferUrl);
        }
        fillRefs();

        // Each call replaces any earlier PtpPage with a fresh one.
        mPtpPage = new PtpPage(pageUrl);

        // A ptp_from query value is copied into extras, creating the map if none was passed; a
        // caller's map is changed in place. A parse error skips this step.
        if (pageUrl.contains("ptp_from=")) {
            try {
                String ptpFrom = Uri.parse(pageUrl).getQueryParameter("ptp_from");
                if (!TextUtils.isEmpty(ptpFrom)) {
                    if (extras == null) {
                        extras =new HashMap<String, Object>();
                    }
                    extras.put("ptp_from", ptpFrom);
                }
            } catch (Exception e) {
                //ignore
            }
        }

        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);

        // 判断当前Activity是否是由于SaveInstanceState重启的
        // 由于重新创建的Activity也是在这里发送页面埋点，所以加以判断，不再发送VG埋点
        if (!mIsRecreated) {
            // Skipped only once after recreation, since the flag is cleared below in every case.
            MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls, extras);
        }
        // 处理完毕
        mIsRecreated = false;
    }

    /**
     * Same flow as the three-argument pageEvent, but an empty referUrl keeps the current referrer,
     * and the PtpPage also gets h5Cnt.
     */
    protected void pageEvent(String pageUrl, String referUrl, Map<String , Object> extras, String h5Cnt) {
        mPageUrl = pageUrl;
        mReferUrl = TextUtils.isEmpty(referUrl) ? mReferUrl : referUrl;

        if (mReferUrls == null) {
            mReferUrls = new ArrayList<String>();
        }
        if (mReferUrls.size() == 0) {
            mReferUrls.add(mReferUrl);
        } else {
            mReferUrls.set(mReferUrls.size() - 1, mReferUrl);
        }
        fillRefs();

        mPtpPage = new PtpPage(pageUrl, h5Cnt);

        if (pageUrl.contains("ptp_from=")) {
            try {
                String ptpFrom = Uri.parse(pageUrl).getQueryParameter("ptp_from");
                if (!TextUtils.isEmpty(ptpFrom)) {
                    if (extras == null) {
                        extras =new HashMap<String, Object>();
                    }
                    extras.put("ptp_from", ptpFrom);
                }
            } catch (Exception e) {
                //ignore
            }
        }

        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);

        // 判断当前Activity是否是由于SaveInstanceState重启的
        // 由于重新创建的Activity也是在这里发送页面埋点，所以加以判断，不再发送VG埋点
        if (!mIsRecreated) {
            MGVegetaGlass.instance().page(mPageUrl, mReferUrl, mReferUrls, extras);
        }
        // 处理完毕
        mIsRecreated = false;
    }

    /**
     * Pads the chain with empty strings at the front, or drops its oldest entries, until it has
     * exactly five: [a, b] becomes ["", "", "", a, b], and seven entries lose the first two.
     */
    protected void fillRefs() {
        if (mReferUrls == null) {
            mReferUrls = new ArrayList<String>();
        }

        // 将refers补齐或截断为5个
        if (mReferUrls.size() < 5) {
            int count = 5 - mReferUrls.size();
            for (int i = 0; i < count; i++) {
                mReferUrls.add(0, "");
            }
        } else if (mReferUrls.size() > 5) {
            int count = mReferUrls.size() - 5;
            for (int i = 0; i < count; i++) {
                mReferUrls.remove(0);
            }
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // While isEnableClicked() is false, the launch is dropped without error; finish and
        // startActivityFromFragment below follow the same rule.
        if (ClickHookConfig.isEnableClicked()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void finish() {
        if (ClickHookConfig.isEnableClicked()) {
            super.finish();
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (ClickHookConfig.isEnableClicked()) {
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }
}
