/*
 * Declares the ten protocols of the group service and collects them in values. Each entry pairs a
 * request command id with a response command id under the group service id and names the request
 * and response packet classes, all in NORMAL mode. Field names do not always match the command
 * names, so identify an entry by its constants rather than by its field name.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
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
     * Adds members through the join-group commands. The request id has no V2 suffix while the
     * response id does, so the two constants differ in more than the REQ and RESP ending.
     */
    public static final Protocol IMGroupAddMember = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_JOIN_GROUP_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_JOIN_GROUP_V2_RESP, GroupAddMemberPacket.Request.class, GroupAddMemberPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupAdminOperator = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_OPER_ADMINS_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_OPER_ADMINS_RESP, GroupAdminOperatorPacket.Request.class, GroupAdminOperatorPacket.Response.class
            , ProtocolMode.NORMAL);

    /**
     * IMGroupApplyMemberList uses the applicant-list-info command pair. The next entry,
     * IMGroupApplyMember, uses the separate apply-list-operation pair, so the two must not be
     * swapped.
     */
    public static final Protocol IMGroupApplyMemberList = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_APPLICANT_LIST_INFO_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_APPLICANT_LIST_INFO_RESP, GroupApplyMemberListPacket.Request.class, GroupApplyMemberListPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupApplyMember = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_APPLY_LIST_OP_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_APPLY_LIST_OP_RESP, GroupApplyMemberPacket.Request.class, GroupApplyMemberPacket.Response.class
            , ProtocolMode.NORMAL);

    /**
     * Named IMGroupDetail, but it is bound to GroupBatchDetailPacket and the V2 list-info
     * commands.
     */
    public static final Protocol IMGroupDetail = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_LIST_INFO_V2_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_LIST_INFO_V2_RESP, GroupBatchDetailPacket.Request.class, GroupBatchDetailPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupCreate = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_CREATE_GROUP_LIST_V2_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_CREATE_GROUP_LIST_V2_RESP, GroupCreatePacket.Request.class, GroupCreatePacket.Response.class
            , ProtocolMode.NORMAL);

    /**
     * Removing a member goes through the quit-group command pair. This is distinct from IMGroupDel
     * below, which uses the delete-group pair.
     */
    public static final Protocol IMGroupDeleteMember = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_QUIT_GROUP_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_QUIT_GROUP_RESP, GroupDeleteMemberPacket.Request.class, GroupDeleteMemberPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupDel = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_DEL_GROUP_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_DEL_GROUP_RESP, GroupDelPacket.Request.class, GroupDelPacket.Response.class
            , ProtocolMode.NORMAL);

    /**
     * Tag operations map to the labels command pair.
     */
    public static final Protocol IMGroupTag = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_OPER_LABELS_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_OPER_LABELS_RESP, GroupTagPacket.Request.class, GroupTagPacket.Response.class
            , ProtocolMode.NORMAL);

    public static final Protocol IMGroupUpdate = new Protocol(ProtocolConstant.SID.SID_GROUP, ProtocolConstant.CID_GROUP.CID_GROUP_MODIFY_GROUP_REQ
            , ProtocolConstant.CID_GROUP.CID_GROUP_MODIFY_GROUP_RESP, GroupUpdatePacket.Request.class, GroupUpdatePacket.Response.class
            , ProtocolMode.NORMAL);

    /**
     * Holds all ten entries in declaration order. An entry added above is absent from this array
     * until it is listed here as well.
     */
    public static Protocol[] values = {IMGroupAddMember, IMGroupAdminOperator, IMGroupApplyMemberList
            , IMGroupApplyMember, IMGroupDetail, IMGroupCreate, IMGroupDeleteMember, IMGroupDel, IMGroupTag, IMGroupUpdate};
}
