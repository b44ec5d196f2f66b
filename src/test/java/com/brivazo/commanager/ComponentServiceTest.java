package com.brivazo.commanager;

import static org.junit.Assert.assertTrue;

import com.brivazo.commanager.service.MGServiceContainer;
import com.brivazo.utils.VegetaglassPipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentServiceTest {

    /**
     * The collection pipe asks the service pool for "event_collection"; the vegetaglass component
     * registered in assets/dynamic/plugin_config.json answers it through its ComEntry.
     */
    @Test
    public void serviceOfOneModuleComesFromAnotherModulesComEntry() {
        assertTrue(MGServiceContainer.getService("event_collection") instanceof VegetaglassPipe);
    }
}
