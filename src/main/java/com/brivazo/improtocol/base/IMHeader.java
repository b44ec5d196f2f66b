/*
 * Builds, writes and parses the fixed-layout packet header of this protocol. Outgoing headers come
 * from buildHeader, which sets version, total length, service, command, sequence and app id, and
 * encode then turns them into bytes. Incoming bytes go through decode, which reads the same
 * thirteen fields in the same big-endian order. The field order in encode and decode must stay
 * identical, because nothing on the wire marks where one field ends.
 */
package com.brivazo.improtocol.base;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.improtocol.HeaderConstant;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.exception.PacketProtocolException;

public class IMHeader {

    /**
     * IM 协议版本
     */
    private short version;

    /**
     * 包长度（含协议头）
     */
    private int length;

    /**
     * 保留字段
     */
    private short flag = 0;

    /**
     * 业务ID
     */
    private int serviceId;

    /**
     * 命令号
     */
    private int commandId;

    /**
     * 服务和模块的标识字段 2字节
     */
    private short serverNO = 0;
    /**
     * 服务和模块间的业务转发扩展字段 2 字节
     */
    private short innerServerNO = 0;

    /**
     * 客户端序列号
     */
    private int clientHandle = 0;

    /**
     * 用户id
     */
    private int userId = 0;

    /**
     * 服务器发送给客户端时打上当前时间的unix时间戳（秒)
     */
    private int serverTimestamp = 0;

    /**
     * 包序号
     */
    private int seqNO;


    private int reserved = 0;

    /**
     * Filled from IMConnApi when a header is built, and written as the last four bytes of the
     * header.
     */
    private int appId;

    /**
     * Private, so headers are only made by buildHeader or decode.
     */
    private IMHeader(){
    }

    /**
     * 创建IMHeader
     * @param serviceId service id
     * @param commandId command id
     * @param seqNo seq no
     * @param bodySize 包体大小
     * @return IMHeader
     */
    public static IMHeader buildHeader(int serviceId, int commandId, int seqNo, int bodySize) {
        // Only version, length, service, command, sequence and app id are set here, so flag,
        // serverNO, innerServerNO, clientHandle, userId, serverTimestamp and reserved stay 0 on
        // built headers. For a 120-byte body, length becomes 120 plus PROTOCOL_HEADER_LENGTH.
        IMHeader header = new IMHeader();
        header.version = HeaderConstant.PROTOCOL_VERSION;
        //需要长度包括协议头
        header.length = bodySize + HeaderConstant.PROTOCOL_HEADER_LENGTH;
        header.serviceId = serviceId;
        header.commandId = commandId;
        header.seqNO = seqNo;
        // Read from the connection singleton each time a header is built.
        header.appId = IMConnApi.getInstance().getAppId();
        return header;
    }

    /**
     * Writes 4 + 6×2 + 6×4 = 40 bytes; the constructor argument only sizes the initial buffer. Any
     * exception is printed and rethrown as PacketProtocolException.
     */
    public static IMByteSendStream encode(IMHeader header) throws PacketProtocolException {
        IMByteSendStream outputStream;
        try {
            outputStream = new IMByteSendStream(HeaderConstant.PROTOCOL_HEADER_LENGTH);
            outputStream.writeInt(header.length);
            outputStream.writeShort(header.version);
            outputStream.writeShort(header.flag);
            // serviceId and commandId are narrowed to 16 bits, and decode reads them back
            // sign-extended. For example, 40000 goes out as 0x9C40 and comes back as -25536, so
            // only 0..32767 round-trips unchanged.
            outputStream.writeShort((short) header.serviceId);
            outputStream.writeShort((short) header.commandId);
            outputStream.writeShort(header.serverNO);
            outputStream.writeShort(header.innerServerNO);
            outputStream.writeInt(header.clientHandle);
            outputStream.writeInt(header.userId);
            outputStream.writeInt(header.serverTimestamp);
            outputStream.writeInt(header.seqNO);
            outputStream.writeInt(header.reserved);
            outputStream.writeInt(header.appId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PacketProtocolException("Header doEncode error!");
        }
        return outputStream;
    }


    /**
     * Reads the 40 bytes in encode's order. A stream with fewer bytes makes readShort or readInt
     * throw, which surfaces as PacketProtocolException. The length field is taken as sent and is
     * not compared with the stream size.
     */
    public static IMHeader decode(IMByteRecStream recStream) throws PacketProtocolException {
        IMHeader header;
        try {
            header = new IMHeader();
            header.length = recStream.readInt();
            header.version = recStream.readShort();
            header.flag = recStream.readShort();
            header.serviceId = recStream.readShort();
            header.commandId = recStream.readShort();

            header.serverNO = recStream.readShort();
            header.innerServerNO = recStream.readShort();
            header.clientHandle = recStream.readInt();
            header.userId = recStream.readInt();
            header.serverTimestamp = recStream.readInt();
            header.seqNO = recStream.readInt();
            header.reserved = recStream.readInt();
            header.appId = recStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PacketProtocolException("Header doDecode error!");
        }
        return header;
    }

    public short getInnerServerNO() {
        return innerServerNO;
    }

    public short getServerNO() {
        return serverNO;
    }

    public int getServerTimestamp() {
        return serverTimestamp;
    }

    public int getSeqNO() {
        return seqNO;
    }

    public int getServiceId() {
        return serviceId;
    }


    public int getCommandId() {
        return commandId;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns this, so the call can be chained after buildHeader or decode.
     */
    public IMHeader setLength(int length) {
        this.length = length;
        return this;
    }

}
