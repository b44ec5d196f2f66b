/*
 * Gives a Fragment the page tracking of PageActivity: its own page URL and five-entry referrer
 * chain, with views reported through MGPathStatistics and MGCollectionPipe. onCreate reads the
 * page URL from the host activity's Intent or from saved state. When the host is a PageActivity,
 * the referrer and chain are copied from it; otherwise they come from saved state or from path
 * statistics. Setting mNoPageEvent keeps the chain updated but stops pageEvent from creating a
 * PtpPage or reporting, and stops onResume from submitting through the proxy.
 */
package com.brivazo.vegetaglass;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.collectionpipe.proxy.MGPathStatistics;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.woodpecker.PtpPage;

import java.util.ArrayList;
import java.util.Map;

public class PageFragment extends Fragment implements ProxyFragmentInterface{
	
	@SuppressWarnings("unused")
    public PageFragment() {
    	if(Boolean.FALSE){
    		try {
    			Class<BreakPreverified> c = BreakPreverified.class;
    		} catch (Throwable e) {}
    	}
    }
	
	protected String mPageUrl;
	/**
	 * When true, pageEvent only updates the referrer chain, and onResume skips submitPage and the
	 * PtpPage update.
	 */
	protected boolean mNoPageEvent;
	protected String mReferUrl;
	protected ArrayList<String> mReferUrls;
	protected Uri mUri;
	

	private boolean mIsRecreated = false;
	protected static final String KEY_REFER_URL = "referuri";
	protected static final String KEY_REFER_URLS = "referuris";
	protected static final String KEY_CURRENT_URL = "currenturi";
	protected static final String KEY_IS_RECREATE = "key_is_recreate";
	
	protected PtpPage mPtpPage;
	private PageFragmentProxy mPageFragmentProxy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    mPageFragmentProxy = createPageFragmentProxy();
	    if(savedInstanceState!=null){
	        mIsRecreated = savedInstanceState.getBoolean(KEY_IS_RECREATE, false);
	    }
	    // Unlike the activities, this runs super.onCreate before reading the URL; with no host
	    // activity, the URL and referrer fields stay null.
	    super.onCreate(savedInstanceState);
	    if(getActivity() == null){
	        return;
	    }
	    if(getActivity().getIntent() == null){
            mUri = null;
        }else {
            mUri = getActivity().getIntent().getData();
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
        // A PageActivity host supplies the referrer and a copy of its chain, and any referrer in
        // saved state is ignored here.
        if(getActivity() instanceof PageActivity) {
            
            mReferUrl = ((PageActivity) getActivity()).getReferUrl();
            mReferUrls = (ArrayList<String>) ((PageActivity)getActivity()).getRefs().clone();
        
        
        } else {
        
            if(savedInstanceState!=null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_REFER_URL))){
                mReferUrl = savedInstanceState.getString(KEY_REFER_URL);
                mReferUrls = savedInstanceState.getStringArrayList(KEY_REFER_URLS);
            } else { 
                mReferUrl = MGPathStatistics.getInstance().get("current_url");
                mReferUrls = (ArrayList<String>) MGPathStatistics.getInstance().getRefs().clone();
                mReferUrls.add(mReferUrl);
                fillRefs();
            }
        
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    outState.putBoolean(KEY_IS_RECREATE, true);
	    outState.putString(KEY_REFER_URL, mReferUrl);
        outState.putStringArrayList(KEY_REFER_URLS, mReferUrls);
        outState.putString(KEY_CURRENT_URL, mPageUrl);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
	    if(!mNoPageEvent && getActivity() != null){
	        // A fragment whose onCreate found no URL falls back on the host PageActivity's page
	        // URL.
	        if(TextUtils.isEmpty(mPageUrl) && getActivity() instanceof PageActivity){
	            mPageUrl = ((PageActivity)getActivity()).getPageUrl();
	        }
    	    mPageFragmentProxy.submitPage();
    	    if(mPtpPage != null){
    	    	mPtpPage.updateSelf2Global();
    	    }
	    }
		
		// activityResume runs even when page events are off, and it runs before super.onResume,
		// the reverse of PageActivity.
		mPageFragmentProxy.activityResume();
		super.onResume();
	}

	/**
	 * The proxy that reports this fragment's views; onCreate asks for it once.
	 */
	public PageFragmentProxy createPageFragmentProxy() {
	    return new PageFragmentProxy(this);
	}

	public String getPageUrl(){
	    return mPageUrl;
	}

	public String getReferUrl(){
	    return mReferUrl;
	}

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
	
    /**
     * Unlike the activity versions, refer is stored even when it is empty or null, and no ptp_from
     * value is taken from the URL. The recreated flag is cleared even while mNoPageEvent blocks
     * reporting.
     */
    protected void pageEvent(String url, String refer, Map<String, Object> extra){
        this.mPageUrl = url;
        this.mReferUrl = refer;
        if(mReferUrls == null){
            mReferUrls = new ArrayList<String>();
        }
        if(mReferUrls.size() == 0){
            mReferUrls.add(mReferUrl);
            
        } else {
            mReferUrls.set(mReferUrls.size() -1, mReferUrl);
        }
        fillRefs();
        if(!mNoPageEvent){
	        // PtpPage gets only the URL here, with no cnt argument.
	        mPtpPage = new PtpPage(mPageUrl);
            MGPathStatistics.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);
            if (!mIsRecreated) {
                MGCollectionPipe.instance().page(mPageUrl, mReferUrl, mReferUrls, extra);
            }
        }
        mIsRecreated = false;
    }
    
	/**
	 * Keeps the chain at five entries: "" is inserted at the front when it is short, and the
	 * oldest entries are removed from the front when it is long.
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
	public void onPause() {
		// The proxy is told of the pause before super.onPause.
		mPageFragmentProxy.activityPause();
		super.onPause();
	}
	
}
