package com.brivazo.improtocol.entity;

import static org.junit.Assert.assertEquals;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.support.EntityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A recent entry as the IM server sends it: its session, the entity type, then the entity.
 */
@RunWith(RobolectricTestRunner.class)
public class PERecentTest {

    @Test
    public void groupEntryDecodesToAGroupContact() {
        IMByteSendStream out = new IMByteSendStream();
        // a session whose twelve fields are empty strings and zeros
        for (int i = 0; i < 12; i++) {
            out.writeInt(0);
        }
        out.writeInt(EntityType.SESSION_TYPE_GROUP);
        // a group whose seven fields are empty strings and zeros
        for (int i = 0; i < 7; i++) {
            out.writeInt(0);
        }

        PERecent recent = PERecent.decode(new IMByteRecStream(out.toByteArray()));

        assertEquals(EntityType.SESSION_TYPE_GROUP, recent.entity.getEntityType());
    }
}
