/*
 * Registry that indexes every Protocol two ways. One index is by sid and receive cid, for matching
 * an incoming packet to its protocol; the other is by request or response class, for finding the
 * protocol of an object. The singleton's maps start empty, and init must run before lookups; it
 * feeds each protocol group's values array through handleProtocol. Incomplete entries and
 * conflicting duplicates throw RuntimeException, so a bad table fails during init. Both maps are
 * ConcurrentHashMaps, so readers on other threads can query them while entries are being added.
 */
package com.brivazo.improtocol;

import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.improtocol.protocol.BuddyProtocol;
import com.brivazo.improtocol.protocol.CinfoProtocol;
import com.brivazo.improtocol.protocol.GeneralProtocol;
import com.brivazo.improtocol.protocol.GroupProtocol;
import com.brivazo.improtocol.protocol.LoginProtocol;
import com.brivazo.improtocol.protocol.MessageProtocol;
import com.brivazo.improtocol.protocol.MonitorProtocol;
import com.brivazo.improtocol.protocol.SessionProtocol;
import com.brivazo.improtocol.support.IMSearchKey;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 注册及管理
 * 初始化预加载管理全部Protocol
 */
public class ProtocolHub {

    /**
     * Keys are built by IMSearchKey.build from sid and receive cid.
     */
    private ConcurrentHashMap<String,Protocol> regeditMap;//按sid/cid查找响应协议

    private ConcurrentHashMap<Class,Protocol> protocolMap;//按请求/响应类查找协议

    private static volatile ProtocolHub mInstance;

    public static ProtocolHub getInstance(){
        if (mInstance == null){
            synchronized (ProtocolHub.class){
                if (mInstance == null)
                    mInstance = new ProtocolHub();
            }
        }
        return mInstance;
    }

    public ProtocolHub(){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        regeditMap = new ConcurrentHashMap<String,Protocol>();
        protocolMap = new ConcurrentHashMap<Class,Protocol>();

    }

    /**
     * Each group is registered in turn; a conflict in any group throws and stops the groups after
     * it from being registered.
     */
    public void init(){
        Log.d("ProtocolHub", "initEnv ...start");
        handleProtocol(GeneralProtocol.values);
        handleProtocol(LoginProtocol.values);
        handleProtocol(MessageProtocol.values);
        handleProtocol(BuddyProtocol.values);
        handleProtocol(SessionProtocol.values);
        handleProtocol(CinfoProtocol.values);
        handleProtocol(MonitorProtocol.values);
        handleProtocol(GroupProtocol.values);
        Log.d("ProtocolHub", "initEnv ... end...");
    }

    //注册导入响应命令
    public void handleProtocol(Protocol[] protocolList){
        // The three two-way modes register the receive key and both classes. JUST_RECEIVE
        // registers only the receive key and class, and JUST_SEND only the send class, since its
        // recCid is 0. A null or empty array is ignored.
        if (protocolList != null && protocolList.length >0){
            for (Protocol protocol : protocolList){
                switch (protocol.getProtocolMode()){
                    case NORMAL:
                        injectResponseMap(protocol);
                        injectProtocolMap(protocol.getSendClazz(), protocol);
                        injectProtocolMap(protocol.getRecClazz(), protocol);
                        break;
                    case NORMAL_REVERSE:
                        injectResponseMap(protocol);
                        injectProtocolMap(protocol.getSendClazz(), protocol);
                        injectProtocolMap(protocol.getRecClazz(), protocol);
                        break;
                    case STANDALON:
                        injectResponseMap(protocol);
                        injectProtocolMap(protocol.getSendClazz(), protocol);
                        injectProtocolMap(protocol.getRecClazz(), protocol);
                        break;
                    case JUST_RECEIVE:
                        injectResponseMap(protocol);
                        injectProtocolMap(protocol.getRecClazz(), protocol);
                        break;
                    case JUST_SEND:
                        injectProtocolMap(protocol.getSendClazz(), protocol);
                        break;
                }
            }
        }
    }


    private void injectProtocolMap(Class clazz,Protocol protocol){
        // A null class here means a protocol was built without the class its mode needs, and init
        // stops with an error.
        if (clazz == null || protocol == null)
            throw new RuntimeException("ProtocolHub initEnv Error#injectProtocolMap,cause by sid/cid/getRecClazz,detail:" + protocol);

        if (protocolMap.contains(clazz)){
            Protocol mapPro = protocolMap.get(clazz);
            if (!mapPro.equals(protocol))
                throw new RuntimeException("ProtocolHub initEnv Error#injectProtocolMap,cause by inconclusive sid/cid/getRecClazz,detail:" + protocol);
        }
        protocolMap.put(clazz,protocol);
    }

    private void injectResponseMap(Protocol protocol){
        int sid = protocol.getSid();
        int cid = protocol.getRecCid();
        // Receive keys need positive ids; a JUST_SEND protocol, whose recCid is 0, would throw
        // here, which is why that mode skips this map.
        if (sid <=0 || cid <=0 || protocol.getRecClazz()==null )
            throw new RuntimeException("ProtocolHub initEnv Error#injectResponseMap,cause by sid/cid/getRecClazz,detail:"+protocol);

        String mapKey = IMSearchKey.build(sid,cid);
        // A key already present is accepted only if the stored protocol equals the new one by sid,
        // sendCid and recCid; the new entry then replaces the old.
        if (regeditMap.containsKey(mapKey)){
            Protocol mapPro = regeditMap.get(mapKey);
            if (!mapPro.equals(protocol))
                throw new RuntimeException("ProtocolHub initEnv Error#injectResponseMap,cause by inconclusive sid/cid/getRecClazz,detail:"+protocol);
        }
        regeditMap.put(mapKey, protocol);
    }


    /**
     * Returns null for a class that was never registered, or for any class before init.
     */
    public Protocol get(Class clazz){
        return protocolMap.get(clazz);
    }

    public Protocol findInRegedit(int sid,int cid){
        // Non-positive ids throw, because no registered key can hold them. An unknown pair, or any
        // pair before init, returns null.
        if (sid<=0 || cid<=0)
            throw new RuntimeException("ProtocolHub findInRegedit Error,cause by sid/cid <=0");
        return regeditMap.get(IMSearchKey.build(sid,cid));
    }

}
