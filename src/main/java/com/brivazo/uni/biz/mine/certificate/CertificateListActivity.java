/*
 * Shows all certificates uploaded for an order, with a button to add one. The order id comes from
 * the deep link's query. The list is fetched in every onResume, so it loads on first display and
 * again after returning from CertificateActivity, which is opened with the same id as an extra. A
 * successful fetch replaces data and rebuilds the rows; a failure shows the error view, whose
 * reload repeats the fetch.
 */
package com.brivazo.uni.biz.mine.certificate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.mine.api.CertificateApi;

import java.util.HashMap;
import java.util.Map;

public class CertificateListActivity extends UniBaseAct {

    public final static String JUMP_URL = "uni://certification";
    public static final String ORDER_ID = "orderId";
    private String orderId;
    private LinearLayout container;
    /**
     * Starts as an empty CertificateData so it is never null; each successful fetch replaces it.
     */
    private CertificateData data;
    private TextView addCertificate;
    private ScrollView mScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_certificate_list, mBodyLayout, false);
        mBodyLayout.addView(rootView);
        container = (LinearLayout) rootView.findViewById(R.id.u_biz_certificate_container);
        addCertificate = (TextView) rootView.findViewById(R.id.u_biz_certificate_add_tv);
        mScrollView = (ScrollView) findViewById(R.id.u_biz_cetificate_scroll);
        Uri uri = getIntent().getData();
        // Only the link data is read; if the activity starts without it, orderId stays null and is
        // sent that way.
        if (uri != null) {
            orderId = uri.getQueryParameter(ORDER_ID);
        }
        data = new CertificateData();
        setTitle(getString(R.string.u_biz_look_certificate));
        pageEvent(JUMP_URL);
        addCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificateListActivity.this, CertificateActivity.class);
                intent.putExtra(ORDER_ID, orderId);
                startActivity(intent);
            }
        });
        // Only initView shows the empty view, when the fetched list has no entries.
        mEmptyView.setEmptyText(getString(R.string.u_biz_certificate_empty), "");
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                getCertificate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCertificate();
    }

    private void getCertificate() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put(ORDER_ID, orderId);
        CertificateApi.getCertificate(params, new IUniRequestCallback<CertificateData>() {
            @Override
            public void onSuccess(CertificateData data) {
                hideProgress();
                CertificateListActivity.this.data = data;
                // The error and empty views are hidden before rebuilding, so initView decides
                // afresh whether the list is empty.
                hideErrorView();
                hideEmptyView();
                initView();
            }

            @Override
            public void onFailure(int statusCode, String statusMsg) {
                hideProgress();
                showErrorView();
            }
        });
    }

    private void initView() {
        // Clears the previous rows so that repeated fetches from onResume don't stack duplicates.
        container.removeAllViews();
        for (int i = 0; i < data.getResult().getList().size(); i++) {
            CertificateListItemView itemView = new CertificateListItemView(this);
            itemView.setBackgroundColor(getResources().getColor(R.color.white));
            itemView.setData(data.getResult().getList().get(i));
            container.addView(itemView);
            // Adds a 10dp spacer between rows but not after the last one, so three items give five
            // children.
            if (i < data.getResult().getList().size() - 1) {
                View v = new View(this);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(10)));
                container.addView(v);
            }
        }
        if (data.getResult().getList().size() <= 0) {
            showEmptyView();
        }

        // When the add button shows, the scroll view gets 55dp of bottom padding so the last row
        // can scroll clear of the button; otherwise the padding is removed.
        int bottom = ScreenTools.instance().dip2px(55);
        if (data.getResult().isShowButton()) {
            mScrollView.setPadding(0, 0, 0, bottom);
        } else {
            mScrollView.setPadding(0, 0, 0, 0);
        }


        addCertificate.setVisibility(data.getResult().isShowButton() ? View.VISIBLE : View.GONE);

    }
}
