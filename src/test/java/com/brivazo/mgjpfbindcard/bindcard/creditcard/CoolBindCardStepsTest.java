/*
 * Runs CoolBindCardPresenter with no real network or view. A fake RxMwper answers the real-name
 * and pre-bind calls from the two values each test picks, the view is a dynamic proxy that does
 * nothing, and statistics are dropped. start() sets the source and param, enters the START scene,
 * takes a card number and calls preBindCard. Each test then reads the step the presenter landed on
 * and moves it with FORWARD and BACKWARD, showing how the real-name flag and the card type decide
 * which steps appear.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard;

import static org.junit.Assert.assertEquals;

import com.brivazo.mgjpfbindcard.bindcard.IPFBindCardView;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardBasePresenter;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardParam;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.api.RxMwper;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Map;

import rx.Observable;

/**
 * The credit-card binding wizard asks only for what the card and the user still lack: the holder's
 * name and ID only from a user who is not real-named, expiry and CVV only for a credit card.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolBindCardStepsTest {

    /** The pay gateway as the bind-card flow sees it: the user's real-name state and the card's type. */
    private static PFBindCardDataModel gateway(final boolean realNamed, final int cardType) {
        // Dispatches on the request's API name and builds the answer as JSON, which Gson parses
        // into the class the request asks for. Any other API fails with its name as the message,
        // so an unexpected call shows up as an error.
        RxMwper mwper = new RxMwper() {
            @Override
            public <T> Observable<T> request(PFRequest<T> request) {
                String api = request.getMwpInfo().apiName;
                String json;
                if ("mwp.payuser_portal.getRealName".equals(api)) {
                    json = "{\"isRealName\":" + realNamed + ",\"realName\":\"" + (realNamed ? "张三" : "") + "\"}";
                } else if ("mwp.payuser_portal.cardBindPre".equals(api)) {
                    String cardNo = request.getParams().get("cardNo");
                    // For the card 6222020200001234 this gives bankId B6222 and outPayId
                    // o-6222020200001234; only cardType varies between tests.
                    json = "{\"bindWay\":2,\"cardType\":" + cardType + ",\"bankName\":\"测试银行\",\"bankId\":\"B"
                            + cardNo.substring(0, 4) + "\",\"outPayId\":\"o-" + cardNo + "\",\"bindKey\":\"k\"}";
                } else {
                    return Observable.error(new IllegalStateException(api));
                }
                return Observable.just(new Gson().fromJson(json, request.getClazz()));
            }
        };
        return new PFBindCardDataModel(new PFApi(null, mwper), null);
    }

    private static CoolBindCardPresenter start(boolean realNamed, int cardType, int bizSource) {
        PFStatistician statistician = new PFStatistician(null) {
            @Override
            public void event(String eventId) {
            }

            @Override
            public void event(String eventId, Map<String, ? extends Object> params) {
            }
        };
        CoolBindCardPresenter presenter = new CoolBindCardPresenter(gateway(realNamed, cardType), statistician, null);
        // Each view method returns false if it returns boolean and null otherwise, so the
        // presenter's calls into the view do nothing.
        presenter.attachView((IPFBindCardView) Proxy.newProxyInstance(IPFBindCardView.class.getClassLoader(),
                new Class[]{IPFBindCardView.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        presenter.setBizSource(bizSource);
        presenter.setParam(new PFBindCardParam(bizSource));
        presenter.updateScene(PFBindCardBasePresenter.DIRECTION.START);
        presenter.updateBankCardNum("6222020200001234");
        presenter.preBindCard();
        return presenter;
    }

    @Test
    public void realNamedDebitCardGoesFromNumberStraightToPhoneAndBack() {
        CoolBindCardPresenter presenter = start(true, 1, 1);
        // With card type 1 and a real-named user, the number leads straight to the phone step, and
        // one step back returns to the number.
        assertEquals(CoolBindCardPresenter.STEP_INPUT_PHONE, presenter.getCurrentStep());

        presenter.updateScene(PFBindCardBasePresenter.DIRECTION.BACKWARD);
        assertEquals(CoolBindCardPresenter.STEP_INPUT_NUMBER, presenter.getCurrentStep());
    }

    @Test
    public void unnamedUserWithCreditCardFillsEveryField() {
        CoolBindCardPresenter presenter = start(false, 2, 1);
        assertEquals(CoolBindCardPresenter.STEP_INPUT_NAME, presenter.getCurrentStep());
        // From the name step, two FORWARD moves reach expiry and two more reach phone, so this
        // user and card type 2 get four moves from name to phone.
        presenter.updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        presenter.updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        assertEquals(CoolBindCardPresenter.STEP_INPUT_EXPIRY, presenter.getCurrentStep());
        presenter.updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        presenter.updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        assertEquals(CoolBindCardPresenter.STEP_INPUT_PHONE, presenter.getCurrentStep());
    }

    @Test
    public void realNamedCreditCardSkipsOnlyTheHolderSteps() {
        CoolBindCardPresenter presenter = start(true, 2, 1);
        assertEquals(CoolBindCardPresenter.STEP_INPUT_EXPIRY, presenter.getCurrentStep());

        // One BACKWARD from expiry lands on the number, so the holder steps are skipped going back
        // as well.
        presenter.updateScene(PFBindCardBasePresenter.DIRECTION.BACKWARD);
        assertEquals(CoolBindCardPresenter.STEP_INPUT_NUMBER, presenter.getCurrentStep());
    }
}
