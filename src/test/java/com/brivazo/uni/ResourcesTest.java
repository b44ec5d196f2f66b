package com.brivazo.uni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource package that aapt builds is the one Robolectric loads for the app. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesResolveThroughGeneratedR() {
        assertEquals("尤尼", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals("com.brivazo.uni", RuntimeEnvironment.getApplication().getPackageName());
    }
}
