package com.brivazo.android.easycache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bellano.model.MGBaseData;
import com.brivazo.android.easycache.api.EasyCache;
import com.brivazo.android.easycache.api.EasyCacheUtils;
import com.brivazo.android.easycache.api.IEasyCache;
import com.brivazo.android.easycache.service.DefaultCacheFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EasyCacheTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // what the cache module's ComEntry.init and StaticBind.defaultBind do
        DualCacheContextUtils.setContext(app);
        EasyCacheUtils.setContext(app);
        EasyCache.setFactory(new DefaultCacheFactory());
    }

    /**
     * An answer cached by one request is read back, as its own class, by a later one through a new
     * default cache (the disk level), as the API queue does when the network fails.
     */
    @Test
    public void valueCachedIsReadBackThroughAnotherDefaultCache() {
        MGBaseData answer = new MGBaseData();
        answer.status = new MGBaseData.Status();
        answer.status.code = 1001;
        answer.status.msg = "ok";
        EasyCache.getDefaultCache().put("label:home", answer);

        IEasyCache<Object> later = EasyCache.getDefaultCache();
        Object read = later.get("label:home");
        assertTrue(read instanceof MGBaseData);
        assertEquals(1001, ((MGBaseData) read).status.code);
        assertEquals("ok", ((MGBaseData) read).status.msg);

        later.delete("label:home");
        assertNull(EasyCache.getDefaultCache().get("label:home"));
    }
}
