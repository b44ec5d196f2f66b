package com.brivazo.commanager;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivazo.commanager.service.MGServiceContainer;
import com.brivazo.utils.VegetaglassPipe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentServiceTest {

    @Before
    public void init() {
        MGJComManager.instance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * The collection pipe asks the service pool for "event_collection"; the vegetaglass component
     * registered in assets/dynamic/plugin_config.json answers it through its ComEntry.
     */
    @Test
    public void serviceOfOneModuleComesFromAnotherModulesComEntry() {
        assertTrue(MGServiceContainer.getService("event_collection") instanceof VegetaglassPipe);
    }
}
