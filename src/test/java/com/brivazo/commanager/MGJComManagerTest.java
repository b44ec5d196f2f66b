/*
 * Calls the component manager with an empty category name and checks that the response reports
 * failure and carries an MGJComException coded PACKAGE_NOT_EXIST.
 */
package com.brivazo.commanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MGJComManagerTest {

    /** A request to a category no component registered fails instead of reaching an entry. */
    @Test
    public void requestToUnregisteredCategoryFails() {
        MGJComResponse response = MGJComManager.instance().invoke(
                MGJComRequest.Factory.getRequest("", "getMainClass", null));

        assertEquals(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, response.getStatus());
        // The exception comes back as the response's object instead of being thrown.
        assertEquals(MGJComException.ErrorCode.PACKAGE_NOT_EXIST, ((MGJComException) response.getObject()).mCode);
    }
}
