/*
 * Receives the QQ wallet payment response and rebroadcasts it inside the app. onCreate and
 * onNewIntent both hand their intent to the QQ open API, which calls back onOpenResponse. That
 * method turns the response into a QQPayResult, sends it as an ACTION_QQPAY_RESULT broadcast under
 * EXTRA_QQPAY_RESULT, and finishes the activity.
 */
package com.brivazo.mgjpaysdk.pay.qqpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * Activity used to receive QQWallet's pay result.
 */
public class QQPayResultActivity extends Activity implements IOpenApiListener {

    /**
     * Receivers of the result must register for this action and read the result under this extra
     * key.
     */
    public static final String ACTION_QQPAY_RESULT = "com.brivazo.paysdk.action_qqpay_result";
    public static final String EXTRA_QQPAY_RESULT = "com.brivazo.paysdk.extra_qqpay_result";

    private IOpenApi mOpenApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        mOpenApi = OpenApiFactory.getInstance(this,
                ClientAppInfo.getInstance().qqPayAppId);

        mOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mOpenApi.handleIntent(intent, this);
    }

    
    @Override
    public void onOpenResponse(BaseResponse response) {
        if (response == null) {
            notifyResult(new QQPayResult(false, -1343, "Unkonwn"));
            finish();
            return;
        }

        if (!(response instanceof PayResponse)) {
            notifyResult(new QQPayResult(false, response.retCode, response.retMsg));
            finish();
            return;
        }
        
        PayResponse payResponse = (PayResponse) response;
        if (payResponse.isSuccess()) {
            notifyResult(new QQPayResult(true, 200, null));
        } else {
            notifyResult(new QQPayResult(false, response.retCode, response.retMsg));
        }

        finish();
    }

    private void notifyResult(QQPayResult result) {
        System.out.println("code: " + result.code + ", msg: " + result.msg);

        Intent intent = new Intent(ACTION_QQPAY_RESULT);
        intent.putExtra(EXTRA_QQPAY_RESULT, result);
        sendBroadcast(intent);
    }
}
