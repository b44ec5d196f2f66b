package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.group.GroupAddMemberPacket;
import com.brivazo.improtocol.packet.group.GroupAdminOperatorPacket;
import com.brivazo.improtocol.packet.group.GroupApplyMemberListPacket;
import com.brivazo.improtocol.packet.group.GroupApplyMemberPacket;
import com.brivazo.improtocol.packet.group.GroupBatchDetailPacket;
import com.brivazo.improtocol.packet.group.GroupCreatePacket;
import com.brivazo.improtocol.packet.group.GroupDelPacket;
import com.brivazo.improtocol.packet.group.GroupDeleteMemberPacket;
import com.brivazo.improtocol.packet.group.GroupTagPacket;
import com.brivazo.improtocol.packet.group.GroupUpdatePacket;

public final class GroupProtocol {
    /**
     * All group entries share 5 as their first number. Most pairs are consecutive, but this one
     * pairs 16 with 124.
     */
    public static final Protocol IMGroupAddMember = new Protocol(5, 16
            , 124, GroupAddMemberPacket.Request.class, GroupAddMemberPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupAdminOperator = new Protocol(5, 47
            , 48, GroupAdminOperatorPacket.Request.class, GroupAdminOperatorPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupApplyMemberList = new Protocol(5, 30
            , 31, GroupApplyMemberListPacket.Request.class, GroupApplyMemberListPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupApplyMember = new Protocol(5, 36
            , 37, GroupApplyMemberPacket.Request.class, GroupApplyMemberPacket.Response.class
            , ProtocolMode.NORMAL);

    /**
     * 107/108 and 109/110 sit apart from the low-numbered pairs between 18 and 48.
     */
    public static final Protocol IMGroupDetail = new Protocol(5, 107
            , 108, GroupBatchDetailPacket.Request.class, GroupBatchDetailPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupCreate = new Protocol(5, 109
            , 110, GroupCreatePacket.Request.class, GroupCreatePacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupDeleteMember = new Protocol(5, 18
            , 19, GroupDeleteMemberPacket.Request.class, GroupDeleteMemberPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupDel = new Protocol(5, 34
            , 35, GroupDelPacket.Request.class, GroupDelPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupTag = new Protocol(5, 41
            , 42, GroupTagPacket.Request.class, GroupTagPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupUpdate = new Protocol(5, 20
            , 21, GroupUpdatePacket.Request.class, GroupUpdatePacket.Response.class
            , ProtocolMode.NORMAL);

    /**
     * Must name each of the ten constants above and follows their declaration order.
     */
    public static Protocol[] values = {IMGroupAddMember, IMGroupAdminOperator, IMGroupApplyMemberList
            , IMGroupApplyMember, IMGroupDetail, IMGroupCreate, IMGroupDeleteMember, IMGroupDel, IMGroupTag, IMGroupUpdate};
}
