/*
 * Shows the registration agreement in a WebView and uses the loaded page's title as the screen
 * title. Accepting opens the third-party bind page with the cache key and request code from the
 * launching intent, then closes; declining just closes.
 */
package com.brivazo.login.component.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.coreapi.utils.Router;

public class MGRegAgreementAct extends MGLoginBaseLyAct implements View.OnClickListener {
    private WebView mWebView;
    private View mAcceptView;
    private View mDeclineView;
    private int mRequestCode;
    private String mCacheKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.login_reg_agreement_act, mBodyLayout, true);
        initData();
        initViews();
        // initViews must run before loadData, which uses mWebView.
        loadData();
    }

    private void initData() {
        mCacheKey = getIntent().getStringExtra("cacheKey");
        // -1 when the intent carries no request code; the value is forwarded as-is.
        mRequestCode = getIntent().getIntExtra("key_login_request_code", -1);
    }

    private void loadData() {
        // Same theme attribute and default as the register page's agreement link.
        String serviceUrl = ThemeUtils.resolveAttr(this, R.attr.registerAgreementLink, "http://agreement.example/service");
        mWebView.loadUrl(serviceUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is destroyed; it must not be used after this.
        mWebView.destroy();
    }

    private void initViews() {
        mWebView = (WebView) findViewById(R.id.webview);
        mAcceptView = findViewById(R.id.accept);
        mDeclineView = findViewById(R.id.decline);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setMGTitle(title);
            }
        });
        mAcceptView.setOnClickListener(this);
        mDeclineView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.accept) {
            // The bind page is requested before this activity finishes.
            toBindPhone();
            finish();
        } else if (id == R.id.decline) {
            finish();
        }
    }

    private void toBindPhone() {
        // Example: cache key k and code 3 give
        // THIRD_BIND?key_third_binding_CACHE_KEY=k&key_login_request_code=3; a missing cache key
        // is concatenated as the text null.
        String uri = MGConst.Uri.THIRD_BIND
                + "?" + "key_third_binding_CACHE_KEY" + "=" + mCacheKey
                + "&" + "key_login_request_code" + "=" + mRequestCode;
        Router.instance().toUriAct(this, uri);
    }
}
