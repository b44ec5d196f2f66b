package com.brivazo.commanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MGJComManagerTest {

    @Before
    public void init() {
        MGJComManager.instance().init(RuntimeEnvironment.getApplication());
    }

    /** A request to a category no component registered fails instead of reaching an entry. */
    @Test
    public void requestToUnregisteredCategoryFails() {
        MGJComResponse response = MGJComManager.instance().invoke(
                MGJComRequest.Factory.getRequest("", "getMainClass", null));

        assertEquals(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, response.getStatus());
        assertEquals(MGJComException.ErrorCode.PACKAGE_NOT_EXIST, ((MGJComException) response.getObject()).mCode);
    }
}
