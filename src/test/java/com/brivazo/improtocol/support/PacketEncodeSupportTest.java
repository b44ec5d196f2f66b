/*
 * Builds a request whose annotated fields include a nested custom type, encodes it with the
 * request's own encode, and reads the bytes into a response class that declares the same serial
 * ids. The round trip works only if both sides pair fields by serialId, so the response mirrors
 * the request id for id. Its doDecode is left empty, so the fields are filled by
 * PacketDecodeSupport alone.
 */
package com.brivazo.improtocol.support;

import static org.junit.Assert.assertEquals;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request body as PacketEncodeSupport writes it reads back through PacketDecodeSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketEncodeSupportTest {

    public static class Member implements PacketCustomType {
        @PacketSerialized(serialId = 1)
        public int role;
        @PacketSerialized(serialId = 2)
        public String name;
    }

    public static class MemberRequest extends IMAnnRequest {
        @PacketSerialized(serialId = 1)
        public String groupId = "g1";
        @PacketSerialized(serialId = 2)
        public Member member;
    }

    public static class MemberResponse extends IMResponse {
        @PacketSerialized(serialId = 1)
        public String groupId;
        @PacketSerialized(serialId = 2)
        public Member member;

        @Override
        protected void doDecode(IMByteRecStream recStream) {
        }
    }

    @Test
    public void nestedFieldIsWrittenAndReadsBack() {
        MemberRequest request = new MemberRequest();
        // member must be set before encode; role 2 and name "ann" are the values checked after
        // decoding, next to groupId's default "g1".
        request.member = new Member();
        request.member.role = 2;
        request.member.name = "ann";

        MemberResponse response = new MemberResponse();
        new PacketDecodeSupport(response).decode(response, new IMByteRecStream(request.encode().toByteArray()));

        assertEquals("g1", response.groupId);
        assertEquals(2, response.member.role);
        assertEquals("ann", response.member.name);
    }
}
