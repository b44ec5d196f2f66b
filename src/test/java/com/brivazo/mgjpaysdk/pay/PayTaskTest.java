package com.brivazo.mgjpaysdk.pay;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.brivazo.mgjpaysdk.pay.shortcut.MGBankcardNumberAct;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.uni.app.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pay task runs the payment of the type the user chose.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTaskTest {

    @After
    public void tearDown() {
        StartDriver.endRun();
    }

    /** A type no payment of the task handles runs none and takes the progress down again. */
    @Test
    public void typeWithoutPaymentRunsNone() throws Exception {
        FundBaseAct act = (FundBaseAct) new StartDriver().start(
                new Intent(RuntimeEnvironment.getApplication(), MGBankcardNumberAct.class));

        new PayTask(act).pay(PayConst.MY_MAN_PAY);

        assertFalse(act.isProgressShowing());
    }
}
