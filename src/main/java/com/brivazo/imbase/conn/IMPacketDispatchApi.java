/*
 * Routes decoded packets to whoever waits for them. onRecvData decodes the header and builds a
 * search key from the sequence, service and command ids. It then looks the protocol up in
 * ProtocolHub's registry and fails if the protocol is unknown. If WaitingListMonitor returns a
 * listener for that key, the packet is a reply: it is decoded into the protocol's response class
 * and handed to that listener. With no listener the packet is treated as a server push and given
 * to every receiver registered for the protocol. registerReceiver and unregisterReceiver keep two
 * maps in step, one from receiver to protocols and one from protocol to receivers.
 */
package com.brivazo.imbase.conn;

import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMPacketReceiver;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.imbase.monitor.IMMonitorApi;
import com.brivazo.imbase.monitor.IMMonitorApiV2;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolHub;
import com.brivazo.improtocol.base.IMHeader;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.support.IMSearchKey;
import com.brivazo.imutils.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM解包后的数据分发器：
 * 1.根据数据包序列号分发，适用于正常的请求应答返回
 * 2.根据协议事先分发，适用于服务器主动推送的消息 <br />
 * 3.分发前需检测是否在协议注册表中，若不在，则抛出{@link RuntimeException}
 */
public class IMPacketDispatchApi {

    private final String LOG_TAG="IMPacketDispatch";

    private static volatile IMPacketDispatchApi mInstance;
    /**
     * Receiver to the protocols it registered; unregisterReceiver uses this list to find which
     * protocol lists to purge.
     */
    private final ConcurrentHashMap<IMPacketReceiver, ArrayList<Protocol>> mReceivers; //用于unregisterReceiver方法

    /**
     * Protocol->PacketReceiver的映射,便于找到指定的Protocol有哪些监听者
     */
    private final ConcurrentHashMap<Protocol, ArrayList<IMPacketReceiver>> mProtocols;

    /**
     * Public although getInstance exists, so an instance built here has its own separate maps.
     */
    public IMPacketDispatchApi(){
        mReceivers=new ConcurrentHashMap<>();
        mProtocols=new ConcurrentHashMap<>();
    }

    public static IMPacketDispatchApi getInstance(){
        if(mInstance==null){
            synchronized (IMPacketDispatchApi.class){
                if(mInstance==null){
                    mInstance=new IMPacketDispatchApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * 动态注册监听收包listener
     *
     * @param lis 监听者
     * @param pList 希望监听的协议
     */
    public void registerReceiver(IMPacketReceiver lis,ArrayList<Protocol> pList){
        // A null receiver or a null or empty protocol list throws instead of being ignored.
        if(lis==null||pList==null||pList.size()<=0){
            throw new RuntimeException("IMProtocolApi registry Error,please check Params");
        }

        ArrayList<Protocol> alreadyProtocols=mReceivers.get(lis);
        if(alreadyProtocols==null){
            alreadyProtocols=new ArrayList<>(1);
            mReceivers.put(lis, alreadyProtocols);
        }
        // Appends, so registering the same receiver again extends its protocol list instead of
        // replacing it.
        alreadyProtocols.addAll(pList);

        //1.将(lis,pList)--->(pList,lis)
        for(int i = 0; i<pList.size(); i++){
            Protocol key=pList.get(i);
            ArrayList<IMPacketReceiver> lisList=mProtocols.get(key);
            if(lisList==null){
                lisList=new ArrayList<>(1);
                mProtocols.put(key, lisList);
            }
            // A receiver registered twice for one protocol is listed twice here and gets onObtain
            // twice for each push.
            lisList.add(lis);
        }

    }

    public void unregisterReceiver(IMPacketReceiver pReceiver){
        // Removing from mReceivers first makes a repeated unregister of the same receiver return
        // early.
        ArrayList<Protocol> cmdList=mReceivers.remove(pReceiver);
        if(cmdList==null){
            return;
        }

        //1.这里是针对一对多关系(cmdList->Receiver) 进行遍历移除,这样它就不会再被监听了,
        // 当然要把数据结构中的映射关系也删除.
        for(int i=0;i<cmdList.size();i++){
            Protocol key=cmdList.get(i);
            ArrayList<IMPacketReceiver> receiverList=mProtocols.get(key);
            if(receiverList==null){
                continue;
            }

            for(int j=0;j<receiverList.size();j++){
                IMPacketReceiver receiver=receiverList.get(j);
                if(receiver==null){
                    continue;
                }
                // Identity comparison. After a removal, j steps back so the element that shifted
                // into slot j is checked too. For [A, B, B], removing B at index 1 sets j to 0,
                // and the next pass sees the former index 2, so every duplicate goes.
                if(receiver==pReceiver){
                    receiverList.remove(j);
                    j--;
                }
            }

            // Empty lists are dropped, so triggerListener takes its null branch for a protocol
            // nobody listens to.
            if(receiverList.size()<=0){
                mProtocols.remove(key);
            }
        }

    }


    /**
     * 解码包头并按请求应答或服务器推送分发数据包
     */
    public void onRecvData(IMByteRecStream recStream){

        // A null or empty stream is logged and dropped before any header decode.
        if (recStream==null||recStream.available()<=0) {
            Logger.e(LOG_TAG,"##MessageDispatchCenter##Error cause by  buffer is null");
            return;
        }

       /*1.解码包头*/
        IMHeader header= IMHeader.decode(recStream);
        int seqNo = header.getSeqNO();
        int commandId= header.getCommandId();
        int serviceId= header.getServiceId();
        String searchKey= IMSearchKey.build(seqNo,serviceId,commandId);
        Logger.d(LOG_TAG,"##MessageDispatchCenter## (seqNo,sid,cid)->(%d,%d,%d)",seqNo,serviceId,commandId);

       /*2.检测协议注册是否有此条协议,没有则抛出异常*/
        Protocol protocol= ProtocolHub.getInstance().findInRegedit(serviceId,commandId);
        // An unknown service/command pair throws out of onRecvData instead of being skipped.
        if (protocol==null) {
            throw  new RuntimeException("Not in Protocol regedit");
        }

        /*3.根据Key,找到对应的listener*/
        IMRequestListener listener = WaitingListMonitor.getInstance().pop(searchKey);
        IMMonitorApi.getInstance().saveRecPacketData(header,listener,protocol); //监控收包数据


        /*4.listener不为空,身份为正常请求返回;反之,则是服务器主动推送给客户端的消息*/
        if (listener!=null) {
           //4.1解包到此层即可.
            IMResponse response;
            try {
                Class clazz=protocol.getRecClazz();
                // newInstance needs the response class to have an accessible no-argument
                // constructor. Any failure in creating or decoding the response reports
                // DECODE_EXCEPTION to the listener and returns before onSuccess.
                response=(IMResponse)clazz.newInstance();
                response.decode(recStream);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailure(ErrorCode.DECODE_EXCEPTION,"onRecvData##编解码错误");
                return;
            }

            listener.onSuccess(response);
            IMMonitorApiV2.getInstance().onNormalPacket(listener,response,protocol);

        }else {
            // Every packet with no waiting listener is reported to IMHeartbeatManager as a
            // received heartbeat before it is dispatched.
            IMHeartbeatManager.getInstance().onRecHeartBeat();
            Logger.d(LOG_TAG,"##MessageDispatchCenter##onRecvData,server initiative push");
            triggerListener(protocol, recStream);
        }
    }


    /**
     * [监听服务器主动推送的包]根据解包出来的协议去触发相应的回调
     * @param recStream 剩余的数据
     */
    protected void triggerListener(Protocol protocol, IMByteRecStream recStream){
        // Checked again because the header decode in onRecvData has already consumed bytes; a push
        // with no body is dropped here.
        if (recStream==null||recStream.available()<=0) {
            Logger.e(LOG_TAG,"triggerListener key/packet is null or empty!");
            return;
        }

        ArrayList<IMPacketReceiver> receiverList=mProtocols.get(protocol);
        if(receiverList==null||receiverList.size()<=0){
            Logger.w(LOG_TAG,"Have no PacketReceiver,cause by Protocol:%s",protocol);
            return;
        }

        try {
            Class clazz=protocol.getRecClazz();
            // The response is decoded once, and the same object is passed to every receiver.
            IMResponse response=(IMResponse)clazz.newInstance();
            response.decode(recStream);
            for(int i = 0; i<receiverList.size(); i++){
                // This inner catch keeps one throwing receiver from stopping the rest. The outer
                // catch covers instantiation and decode failures, which skip all receivers and the
                // monitor call.
                try {
                    receiverList.get(i).onObtain(protocol,response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            IMMonitorApiV2.getInstance().onOnlyRecv(response,protocol);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
