package com.brivazo.webcontainer4android.core.mgevent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MGEventCenterTest {

    /** Stands for a page that loads once and then stops listening, as the web controllers do. */
    public static class Page {
        final String eventName;
        final List<String> calls;
        final String name;

        Page(String eventName, String name, List<String> calls) {
            this.eventName = eventName;
            this.name = name;
            this.calls = calls;
        }

        public void requestAndload(MGEventParam param) {
            calls.add(name);
            MGEventCenter.unRegisterEvent(new MGEvent(eventName), new MGEventHandler(this, "requestAndload"));
        }
    }

    /** Two pages wait for the same event; each unregisters itself when called, and both still load. */
    @Test
    public void everyHandlerRunsWhenHandlersUnregisterThemselves() {
        String eventName = "mgEventCenterTest.selfUnregister";
        List<String> calls = new ArrayList<String>();
        Page first = new Page(eventName, "first", calls);
        Page second = new Page(eventName, "second", calls);
        MGEventCenter.registEvent(new MGEvent(eventName), new MGEventHandler(first, "requestAndload"));
        MGEventCenter.registEvent(new MGEvent(eventName), new MGEventHandler(second, "requestAndload"));

        MGEventCenter.triggerEvent(new MGEvent(eventName), new MGEventParam(null, null));
        assertEquals("[first, second]", calls.toString());

        // both are gone: a later trigger calls neither
        MGEventCenter.triggerEvent(new MGEvent(eventName), new MGEventParam(null, null));
        assertEquals(2, calls.size());
    }
}
