/*
 * Checks that a RemoteCollectionData holding one folder, "Camera", lists exactly that name.
 */
package com.brivazo.remote.photo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The photo service's folders, each a name with its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCollectionDataTest {
    @Test
    public void folderListGivesTheFolderNames() {
        RemoteCollectionData data = new RemoteCollectionData();
        data.put("Camera", new ArrayList<PhotoData>());

        // On its own this loop would pass for an empty list; the size check requires one entry.
        for (String folder : data.getFolderList()) {
            assertEquals("Camera", folder);
        }
        assertEquals(1, data.getFolderList().size());
    }
}
