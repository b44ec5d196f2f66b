package com.brivazo.mgjpaysdk.pay.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bellano.api.BaseApi;
import com.brivazo.mgjpaysdk.PFPaySdkInitializer;
import com.brivazo.mgjpaysdk.pay.third.ali.AlipayRequest;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.api.RxMwper;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayTest {

    private final List<PFRequest<?>> mSent = new ArrayList<>();

    @Before
    public void setUp() {
        // What the app's start leaves set up for the pay SDK.
        BaseApi.setAppContext(RuntimeEnvironment.getApplication());
        PFPaySdkInitializer.init(RuntimeEnvironment.getApplication());
        // The gateway answers mwp.pay_cashier.aliPay with an Alipay token for the order it is asked
        // about, as the cashier server would.
        BaseComponentHolder.getBaseComponent().pfApi().setRxMwper(new RxMwper() {
            @Override
            public <T> Observable<T> request(PFRequest<T> request) {
                mSent.add(request);
                String payId = request.getParams().get("payId");
                String json = "{\"aliPayToken\":{\"payInfo\":\"out_trade_no=" + payId + "&total_fee=0.01\"}}";
                return Observable.just(new Gson().fromJson(json, request.getClazz()));
            }
        });
    }

    /**
     * Alipay is asked with the token's pay info; its answer (the user left without paying) reaches
     * the pay listener as a cancelled Alipay payment.
     */
    @Test
    public void unpaidAlipayAnswerReachesListenerAsCancel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PaymentResult[] result = new PaymentResult[1];

        PaymentFactory.alipay(activity, new AlipayRequest("p1"), new OnPayListener() {
            @Override
            public void onPayFinished(PayRequest payRequest, PaymentResult paymentResult) {
                result[0] = paymentResult;
            }
        }).pay();

        // The Alipay call runs on its own thread and posts its answer to the main thread.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, mSent.size());
        assertEquals("mwp.pay_cashier.aliPay", mSent.get(0).getMwpInfo().apiName);
        assertNotNull(result[0]);
        assertEquals(ResultStatus.CANCEL, result[0].resultStatus);
        assertEquals(PayType.ALI_PAY, result[0].payType);
    }
}
