package com.ixronex.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collections;

public class AMRequestTest {

    /** A request keeps the headers it was built with when its builder goes on to build another. */
    @Test
    public void builtRequestKeepsHeadersWhenBuilderIsReused() {
        AMRequest.Builder builder = new AMRequest.Builder().url("http://api.example/a").addHeader("A", "1");
        AMRequest first = builder.build();

        builder.addHeader("B", "2");
        AMRequest second = builder.build();

        assertEquals(Collections.singletonMap("A", "1"), first.headers());
        assertEquals(2, second.headers().size());
    }
}
