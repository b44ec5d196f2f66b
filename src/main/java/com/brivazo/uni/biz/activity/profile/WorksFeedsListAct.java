/*
 * Shows a user's works as pages in a ViewPager, built from the dynamic types that WorkFeedsApi
 * returns. jump encodes the user id and name as URI query parameters and passes the relation
 * notice in a params map. fetchData reads both back, and onCreate finishes the activity if either
 * is missing. requestData builds a WorkFeedsPagerAdapter seeded with the fetched response, and
 * initView inflates the layout only once, so later reloads just swap in a new adapter.
 */
package com.brivazo.uni.biz.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.profile.WorkFeedsPagerAdapter;
import com.brivazo.uni.biz.api.WorkFeedsApi;
import com.brivazo.uni.biz.data.workfeeds.DynamicType;
import com.brivazo.uni.biz.data.workfeeds.WorkFeedsData;

import java.util.HashMap;
import java.util.List;

/**
 * 作品列表总界面
 */
public class WorksFeedsListAct extends UniBaseAct {
    public static String PAGE_URI = "uni://worksfeedslist";
    public static String UID = "userId";
    public static String UNAME = "uname";
    public static String BUILDRELATIONNOTICE = "buildreleation";

    /**
     * Set once the pager layout has been inflated into mBodyLayout, so a reload reuses the
     * existing ViewPager instead of inflating a second copy.
     */
    private boolean mViewInited;

    private String mUid;
    private String mUname;
    private String mBuildRelationNotice;
    private ViewPager mViewPager;
    private WorkFeedsPagerAdapter mPagerAdapter;

    /**
     * 跳转到作品列表，uid 与 uname 不能为空
     */
    public static void jump(Activity activity, String uid, String uname, String buildRelationNotice) {
        // If either value is empty, no activity is started and no message is shown.
        if (!TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(uname)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(BUILDRELATIONNOTICE, buildRelationNotice);
            // Only uname is URI-encoded; uid is appended as given, and the notice travels in the
            // map rather than in the URI.
            Uni2Act.toUriAct(activity, PAGE_URI + "?" + UID + "=" + uid + "&" + UNAME + "=" + Uri.encode(uname), params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!fetchData()) {
            finish();
        } else {
            setTitle(R.string.u_biz_works_feeds_list_dynamic);
            pageEvent();
            requestData();
        }
    }

    private boolean fetchData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    mUid = data.getQueryParameter(UID);
                    mUname = data.getQueryParameter(UNAME);
                    HashMap<String, Object> params = (HashMap<String, Object>) intent.getSerializableExtra("uni2uri_key_params");
                    if (params != null && params.get(BUILDRELATIONNOTICE) != null) {
                        mBuildRelationNotice = (String) params.get(BUILDRELATIONNOTICE);
                    }
                    // An absent notice becomes an empty string, so the adapter never receives null
                    // for it.
                    if (mBuildRelationNotice == null) {
                        mBuildRelationNotice = "";
                    }
                    // Returns true only when both query parameters are non-empty; any exception
                    // while reading the intent falls through to false.
                    return !TextUtils.isEmpty(mUid)
                            && !TextUtils.isEmpty(mUname);
                } catch (Exception ignore) {
                }
            }
        }
        return false;
    }

    private void requestData() {
        showProgress();
        WorkFeedsApi.requestWorkFeeds(mUid, "", "", new IUniRequestCallback<WorkFeedsData>() {
            @Override
            public void onSuccess(WorkFeedsData response) {
                hideProgress();
                hideErrorView();
                // The response may arrive after the activity is destroyed; in that case the view
                // work is skipped, but progress and error views are still hidden.
                if (!mIsDestroy) {
                    List<DynamicType> types = response.getResult().getDynamicType();
                    if (types.size() > 0) {
                        WorkFeedsPagerAdapter adapter = new WorkFeedsPagerAdapter(getSupportFragmentManager(), types);
                        // The adapter receives this response together with the first type's id,
                        // and the list of all types.
                        adapter.setInitData(types.get(0).getTypeId(), response, mUid, mUname,mBuildRelationNotice);
                        initView(adapter);
                    } else {
                        showEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                hideProgress();
                showErrorView();
            }
        });
    }

    private void initView(WorkFeedsPagerAdapter adapter) {
        mPagerAdapter = adapter;
        if (mViewInited) {
            // On a reload, only the adapter of the existing pager is replaced.
            mViewPager.setAdapter(adapter);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.u_biz_act_work_feeds_ly, mBodyLayout);

            mViewPager = (ViewPager) getView(R.id.u_biz_work_list_pager);
            mViewPager.setAdapter(adapter);
            if (adapter.getCount() > 1) {
            }
            mViewInited = true;
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Repeats the same request; a successful response rebuilds the adapter through initView.
        requestData();
    }
}
