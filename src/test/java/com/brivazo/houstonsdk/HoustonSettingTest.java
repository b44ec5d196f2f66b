package com.brivazo.houstonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivazo.mwpsdk.MWP;
import com.brivazo.uni.EarlierRun;
import com.google.gson.Gson;
import com.ixronex.utils.ApplicationContextGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The settings the gateway gave (houston) are kept, and on the next start the center the app sets
 * up gives them to the stubs that read them by group and key.
 */
@RunWith(RobolectricTestRunner.class)
public class HoustonSettingTest {

    /** The gateway's mwp.houston.updateGroups answer, as the stand-in gives it for the seed groups. */
    private static final String ANSWER = "{\"version\":\"12\",\"groups\":{"
            + "\"userConfig\":{\"action\":\"MODIFY\",\"version\":\"3\",\"data\":{\"loginTemplateSwitch\":true,\"loginThirdChannels\":[2,1]}},"
            + "\"ebconfig\":{\"action\":\"MODIFY\",\"version\":\"5\",\"data\":{\"registerDowngradeSwitch\":false}}}}";

    private static boolean stub(String group, String key, boolean defaultValue) {
        return new HoustonStub<Boolean>(group, key, Boolean.class, defaultValue).getEntity();
    }

    @Test
    public void keptSettingsAreReadAfterSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: the center and the context another test's application left are dropped
        EarlierRun.forget("sInstance", HoustonCenter.class);
        Field context = ApplicationContextGetter.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(ApplicationContextGetter.instance(), null);
        // what the earlier run's upgrader stored from the gateway's answer
        DefaultDiskImpl disk = new DefaultDiskImpl(app);
        disk.build(new Gson().fromJson(ANSWER, HoustonServerData.class));
        HoustonKey templateKey = HoustonKey.convert("userConfig", "loginTemplateSwitch");
        HoustonKey downgradeKey = HoustonKey.convert("ebconfig", "registerDowngradeSwitch");
        for (int i = 0; i < 200 && (disk.getValueByKey(templateKey).isEmpty() || disk.getValueByKey(downgradeKey).isEmpty()); i++) {
            Thread.sleep(10);
        }

        HoustonCenter.setup();
        // the kept settings are loaded into memory on the upgrader's thread
        for (int i = 0; i < 200 && !("12".equals(MWP.instance().configCenter().getMCommandVersion())
                && stub("userConfig", "loginTemplateSwitch", false) && !stub("ebconfig", "registerDowngradeSwitch", true)); i++) {
            Thread.sleep(10);
        }
        assertEquals("12", MWP.instance().configCenter().getMCommandVersion());
        assertTrue(stub("userConfig", "loginTemplateSwitch", false));
        assertFalse(stub("ebconfig", "registerDowngradeSwitch", true));
        assertEquals(2, new HoustonStub<int[]>("userConfig", "loginThirdChannels", int[].class, new int[0]).getEntity()[0]);
        // a key the server never gave reads as its default
        assertEquals(Boolean.TRUE, new HoustonStub<Boolean>("userConfig", "noSuchSwitch", Boolean.class, true).getEntity());
    }
}
