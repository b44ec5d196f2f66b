/*
 * Gives a support FragmentActivity the page and referrer tracking of PageActivity. onCreate works
 * out the page URL and the five-entry referrer chain, onSaveInstanceState stores them under the
 * same keys, and the pageEvent overloads submit views. The chain runs oldest first with this
 * page's referrer in the last slot, and the first pageEvent after recreation reports to path
 * statistics only. Navigation, finish and key handling go through only while
 * ClickHookConfig.isEnableClicked() returns true.
 */
package com.brivazo.vegetaglass;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.collectionpipe.proxy.MGPathStatistics;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.woodpecker.PtpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * FragmentActivity version of PageActivity; it calls the MGPathStatistics and MGCollectionPipe
 * singletons directly instead of through overridable getters.
 */
public class PageFragmentActivity extends FragmentActivity implements ProxyInterface{
	
	@SuppressWarnings("unused")
    public PageFragmentActivity() {
    	if(Boolean.FALSE){
    		try {
    			Class<BreakPreverified> c = BreakPreverified.class;
    		} catch (Throwable e) {}
    	}
    }
	
	protected String mPageUrl;
	protected String mReferUrl;
	protected ArrayList<String> mReferUrls;
	protected Uri mUri;
	
	/**
	 * Set from saved state in onCreate; it stops the collection-pipe call in the next pageEvent,
	 * which then clears it.
	 */
	private boolean mIsRecreated = false;
	protected PtpPage mPtpPage;
	private PageActivityProxy mPageActivityProxy;
	
	protected static final String KEY_REFER_URL = "referuri";
	protected static final String KEY_REFER_URLS = "referuris";
	protected static final String KEY_CURRENT_URL = "currenturi";
	
	protected static final String KEY_IS_RECREATE = "key_is_recreate";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Created first, so the lifecycle callbacks that follow onCreate always have a proxy.
	    mPageActivityProxy = getPageActivityProxy();
	    if(savedInstanceState!=null){
	        mIsRecreated = savedInstanceState.getBoolean(KEY_IS_RECREATE, false);
	    }
	    if(getIntent() == null){
	        mUri = null;
        }else {
            mUri = getIntent().getData();
        }
        if(mUri == null){
	            if(savedInstanceState!=null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_CURRENT_URL))){
	                mUri = Uri.parse(savedInstanceState.getString(KEY_CURRENT_URL));
	            }
	     }
       if(mUri == null){
            mPageUrl = "";
		}else{
            mPageUrl = mUri.toString().replace("mgjclient://", "mgj://").replace("_mgj_plugin","");
            mUri = Uri.parse(mPageUrl);
		}
        // Saved refs are used only when the saved refer URL is non-empty; otherwise path
        // statistics' current URL becomes the referrer and is appended to a copy of its chain.
        if(savedInstanceState!=null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_REFER_URL))){
            mReferUrl = savedInstanceState.getString(KEY_REFER_URL);
            mReferUrls = savedInstanceState.getStringArrayList(KEY_REFER_URLS);
        } else { 
        	mReferUrl = MGPathStatistics.getInstance().get("current_url");
        	mReferUrls = (ArrayList<String>) MGPathStatistics.getInstance().getRefs().clone();
        	mReferUrls.add(mReferUrl);
        	fillRefs();
        }
		// super.onCreate runs only after the URL and referrer fields are filled.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    // The flag written here makes the restored instance skip its first collection-pipe report.
	    outState.putBoolean(KEY_IS_RECREATE, true);
	    outState.putString(KEY_REFER_URL, mReferUrl);
        outState.putStringArrayList(KEY_REFER_URLS, mReferUrls);
        outState.putString(KEY_CURRENT_URL, mPageUrl);
		super.onSaveInstanceState(outState);
	}
	

	protected void onResume() {
	    // mPtpPage is null until pageEvent runs, so a resume before any event skips the global PTP
	    // update.
	    mPageActivityProxy.submitPage();
	    if(mPtpPage != null){
	    	mPtpPage.updateSelf2Global();
	    }
		super.onResume();
		mPageActivityProxy.activityResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPageActivityProxy.activityStop();
	}

	/**
	 * The proxy that reports this page's views; onCreate asks for it once.
	 */
	protected PageActivityProxy getPageActivityProxy() {
		return new PageActivityProxy(this);
	}

	public String getReferUrl(){
	    return mReferUrl;
	}
	
	public String getPageUrl(){
        return mPageUrl;
    }

	public String getPtpUrl(){
        // Returns the empty string until a pageEvent has built mPtpPage.
        return mPtpPage == null ? "" : mPtpPage.getPtpUrl();
    }
	
    /**
     * The live chain is returned, so a caller that changes it changes this page's state.
     */
    public ArrayList<String> getRefs(){
        return mReferUrls;
	}

	protected void pageEvent(){
	    pageEvent(mPageUrl, mReferUrl);
	}

	protected void pageEvent(String url){
        this.mPageUrl = url;
        pageEvent(url, mReferUrl);
    }

    protected void pageEvent(String url, String refer){
        pageEvent(url, refer, null);
    }

    protected void pageEvent(String url, String refer, Map<String, Object> extra) {
        pageEvent(url, refer, extra, null);
    }

    /**
     * An empty or null refer keeps the previous referrer; url must be non-null because contains is
     * called on it.
     */
    protected void pageEvent(String url, String refer, Map<String, Object> extra, String cnt) {
        this.mPageUrl = url;
	    this.mReferUrl = TextUtils.isEmpty(refer) ? mReferUrl : refer;
        if(mReferUrls == null){
            mReferUrls = new ArrayList<String>();
        }
        if(mReferUrls.size() == 0){
            mReferUrls.add(mReferUrl);
        } else {
            // The newest slot is overwritten rather than appended to, so repeated events keep the
            // length at five.
            mReferUrls.set(mReferUrls.size() -1, mReferUrl);
        }
        fillRefs();

        mPtpPage = new PtpPage(url, cnt);
        if (url.contains("ptp_from=")) {
            try {
                String ptp = Uri.parse(url).getQueryParameter("ptp_from");
                if (!TextUtils.isEmpty(ptp)) {
                    if (extra == null) {
                        extra = new HashMap<String, Object>();
                    }
                    extra.put("ptp_from", ptp);
                }
            } catch (Exception e) {}
        }
        MGPathStatistics.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);

        // On a recreated instance only path statistics get this page; the flag is then cleared so
        // later events report normally.
        if (!mIsRecreated) {
            MGCollectionPipe.instance().page(mPageUrl, mReferUrl, mReferUrls, extra);
        }
        mIsRecreated = false;
    }
    
	/**
	 * Keeps exactly five entries: a four-entry chain gets one "" in front, and a six-entry chain
	 * loses its first entry.
	 */
	protected void fillRefs(){
		if(mReferUrls == null){
		    mReferUrls = new ArrayList<String>();
		}
		if(mReferUrls.size() < 5){
			int missing = 5 - mReferUrls.size();
			for(int i=0;i< missing; i++){
			    mReferUrls.add(0, "");
			}
		} else if ( mReferUrls.size() > 5){
			int extraCount = mReferUrls.size() - 5;
			for(int i=0;i< extraCount; i++){
			    mReferUrls.remove(0);
			}
		}
	}
	
	@Override
    protected void onPause() {
        // The proxy is notified before super.onPause, the reverse of PageActivity.
        mPageActivityProxy.activityPause();
        super.onPause();
        
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
            Bundle options) {

        // With clicks disabled the launch is dropped, so no result comes back for requestCode.
        if (ClickHookConfig.isEnableClicked()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    
    @Override
    public void finish() {
        // While clicks are disabled, the activity cannot close itself through finish.
        if (ClickHookConfig.isEnableClicked()) {
            super.finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the key skips FragmentActivity's default handling, including Back.
        if(!ClickHookConfig.isEnableClicked()){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
            int requestCode, Bundle options) {
        // Launches from fragments are gated the same way as startActivityForResult.
        if(ClickHookConfig.isEnableClicked()){
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }
}
