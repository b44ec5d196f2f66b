/*
 * Relays two kinds of server push, cinfo and point-to-point messages, to the IMMGEvent bus as
 * SysPushEvents, and offers a one-off cinfo request. onStart registers sysPushReceiver with the
 * packet dispatcher for exactly those two protocols, and onDestory unregisters it, so pushes reach
 * this class only between those calls. Each push is copied into a plain entity before posting, so
 * subscribers get entities rather than packet types.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;

import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.IMPacketDispatchApi;
import com.brivazo.imbase.conn.callback.IMPacketReceiver;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.packet.cinfo.CINFOPacket;
import com.brivazo.improtocol.packet.cinfo.CINFOPushPacket;
import com.brivazo.improtocol.packet.message.P2PMsgPacket;
import com.brivazo.improtocol.protocol.CinfoProtocol;
import com.brivazo.improtocol.protocol.MessageProtocol;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.data.entity.CinfoEntity;
import com.brivazo.imsdk.data.entity.P2PEntity;
import com.brivazo.imsdk.event.SysPushEvent;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.otto.IMMGEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class IMSysPushManager extends IMBaseManager {

    private static final String TAG = "IMSysPushManager";

    /**
     * Private, so instances come only from getInstance.
     */
    private IMSysPushManager() {
        super();
    }

    private static volatile IMSysPushManager mInstance = null;
    public static IMSysPushManager getInstance() {
        if (mInstance == null) {
            synchronized (IMSysPushManager.class) {
                if (mInstance == null) {
                    mInstance = new IMSysPushManager();
                }
            }
        }
        return mInstance;
    }
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    protected void onStart() {
        super.onStart();
        ArrayList<Protocol> protocols = new ArrayList<Protocol>();
        protocols.add(CinfoProtocol.IMCinfoPush);
        protocols.add(MessageProtocol.IMP2Pmsg);
        IMPacketDispatchApi.getInstance().registerReceiver(sysPushReceiver, protocols);
    }

    protected void onDestory() {
        super.onDestory();
        IMPacketDispatchApi.getInstance().unregisterReceiver(sysPushReceiver);
    }

    /**
     * Dispatches by protocol; any protocol other than the two registered ones is ignored.
     */
    private IMPacketReceiver sysPushReceiver = new IMPacketReceiver(){
        @Override
        public void onObtain(Protocol protocol, IMResponse response) {
            if (protocol.equals(CinfoProtocol.IMCinfoPush)) {
                Logger.d(TAG, "##sysPushReceiver## receive cinfo");
                onReceiveCinfo(response);
            } else if (protocol.equals(MessageProtocol.IMP2Pmsg)) {
                Logger.d(TAG, "##sysPushReceiver## receive p2p");
                onReceiveP2P(response);
            }
        }
    };

    private void onReceiveCinfo(IMResponse response) {
        // The cast assumes responses under IMCinfoPush are CINFOPushPacket.Response; any other
        // type would throw ClassCastException here.
        CINFOPushPacket.Response imResponse = (CINFOPushPacket.Response)response;
        CinfoEntity cinfoEntity = new CinfoEntity();
        cinfoEntity.setPushCount(imResponse.getCnt());
        cinfoEntity.setPushInfo(imResponse.getPushInfo());
        SysPushEvent cinfoEvent = new SysPushEvent(SysPushEvent.Event.RECV_CINFO_PUSH);
        cinfoEvent.setCinfoEntity(cinfoEntity);
        IMMGEvent.getInstance().post(cinfoEvent);
    }

    private void onReceiveP2P(IMResponse response) {
        try {
            P2PMsgPacket.Response imResponse = (P2PMsgPacket.Response)response;
            P2PEntity p2PEntity = new P2PEntity();

            p2PEntity.setSessionId(imResponse.getSessionId());
            p2PEntity.setFromId(imResponse.getFromId());

            // The message bytes are decoded as UTF-8. The String constructor that takes a charset
            // name declares UnsupportedEncodingException, and if that exception is thrown the push
            // is printed and no event is posted.
            String strContent = new String(imResponse.getMsgContent(), "utf-8");
            p2PEntity.setMsgContent(strContent);

            SysPushEvent p2pEvent = new SysPushEvent(SysPushEvent.Event.RECV_P2P_PUSH);
            p2pEvent.setP2PEntity(p2PEntity);
            IMMGEvent.getInstance().post(p2pEvent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for cinfo on demand. Unlike a push, the result goes only to the given
     * callback, not to the bus, and nothing is cached.
     */
    public void reqCinfo(final IMValueCallback<CinfoEntity> callback) {
        CINFOPacket.Request request = new CINFOPacket.Request();
        IMConnApi.getInstance().sendPacket(
            new IMRequestListener<CINFOPacket.Response>(request){
                @Override
                public void onSuccess(CINFOPacket.Response imResponse) {
                    CinfoEntity cinfoEntity = new CinfoEntity();
                    cinfoEntity.setPushCount(imResponse.getPushCount());
                    cinfoEntity.setPushInfo(imResponse.getPushInfo());
                    callback.onSuccess(cinfoEntity);
                }

                @Override
                public void onFailure(int errorCode, String reason) {
                    Logger.e(TAG, "##reqCinfo##onFailure,errorCode:%d,msg:%s", errorCode, reason);
                    callback.onFailure(errorCode, reason);
                }
            }
        );
    }
}
