/*
 * Checks two static helpers of ExtendableRequest together. resultType reads the type argument
 * declared by an anonymous ExtendableCallback, and deliverBody parses a JSON body into MGBaseData
 * plus that type, then calls onSuccess or onFailure. The callback appends its arguments to one
 * list, which is cleared between cases, so each assertion sees exactly what a single delivery
 * produced.
 */
package com.brivazo.base.api.extendable;

import static org.junit.Assert.assertEquals;

import com.bellano.model.MGBaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtendableRequestTest {

    /**
     * Field names match the keys of the result object in the first body.
     */
    public static class Bind {
        public boolean isBind;
        public String uname;
    }

    /**
     * An answer's result reaches the callback as the type the callback declares; a server status
     * other than 1001 fails with its code, an unreadable answer with 200 (the code the login's
     * HTTPS-to-HTTP retry lets through).
     */
    @Test
    public void answersAreParsedIntoTheCallbacksTypeOrFailWithTheirCode() {
        final List<Object> got = new ArrayList<>();
        ExtendableCallback<Bind> callback = new ExtendableCallback<Bind>() {
            @Override
            public void onSuccess(MGBaseData rawData, Bind data) {
                got.add(rawData.status.code);
                got.add(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                got.add(code);
                got.add(msg);
            }
        };
        // resultType finds Bind because the callback is an anonymous subclass declaring it as its
        // type argument.
        assertEquals(Bind.class, ExtendableRequest.resultType(callback));

        ExtendableRequest.deliverBody("{\"status\":{\"code\":1001,\"msg\":\"\"},\"result\":{\"isBind\":true,\"uname\":\"u1\"}}",
                ExtendableRequest.resultType(callback), false, callback);
        assertEquals(1001, got.get(0));
        assertEquals("u1", ((Bind) got.get(1)).uname);

        got.clear();
        ExtendableRequest.deliverBody("{\"status\":{\"code\":3001,\"msg\":\"no\"},\"result\":null}",
                Bind.class, false, callback);
        // A status other than 1001 passes its own code and msg through unchanged.
        assertEquals(List.of(3001, "no"), got);

        got.clear();
        ExtendableRequest.deliverBody("<html>", Bind.class, false, callback);
        assertEquals(List.of(200, "ParseError"), got);

        got.clear();
        // A 1001 status with no result also fails as ParseError, rather than succeeding with null
        // data.
        ExtendableRequest.deliverBody("{\"status\":{\"code\":1001,\"msg\":\"\"}}", Bind.class, false, callback);
        assertEquals(List.of(200, "ParseError"), got);
    }
}
