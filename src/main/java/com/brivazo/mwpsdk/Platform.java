package com.brivazo.mwpsdk;

import com.brivazo.android.dispatchqueue.Queue;
import com.brivazo.mwpsdk.api.IRemoteSwitch;
import com.brivazo.mwpsdk.api.RemoteLogLevel;
import com.brivazo.mwpsdk.mstate.impl.MStateHandle;
import com.brivazo.mwpsdk.network.NetWork;
import com.brivazo.mwpsdk.security.Signer;
import com.brivazo.slf4j.android.logger.Logger;

/**
 * What the SDK takes from the platform it runs on: queues, logging, signers, device values, the
 * network and DNS. On Android that is Android.
 */
public final class Platform {

    private static final IPlatform PLATFORM = new Android();

    private Platform() {
    }

    public static IPlatform instance() {
        return PLATFORM;
    }

    public interface IPlatform {
        AdapterDispatch getDispatch();

        AdapterLogger getAdapterLogger();

        /**
         * The socket network stack, when its module is in the app; null otherwise.
         */
        SocketStaticBinder getSocketStaticBinder();

        /**
         * The signer of a protocol version (mw-pv); null for an unknown one.
         */
        Signer getSigner(String version);

        MStateInitializer getMStateInitializer();

        PlatformCompat getPlatformCompat();

        NetWork.Factory getNetworkFactory();

        MStateHandle getMStateHandle();

        Dns getDns();

        IRemoteSwitch getRemoteSwitch();
    }

    public interface AdapterDispatch {
        Queue getGlobalQueue();

        void asyncMainQueue(Runnable runnable);
    }

    public interface AdapterLogger {
        void setLoggerTag(String tag);

        void setLoggerEnable(boolean enable);

        void setLoggerLevel(RemoteLogLevel level);

        RemoteLogLevel getLoggerLevel();

        Logger getLogger(String name);
    }

    /**
     * Device values the MState starts from.
     */
    public interface MStateInitializer {
        String createDeviceId();

        String createDeviceId2();

        String createFirstSource();

        String createDeviceInfo();

        String createCPS();
    }

    public interface PlatformCompat {
        byte[] decodeBase64(byte[] source, int flags);
    }

    /**
     * Binds the socket network stack (class com.brivazo.mwpsdk.socket.StaticBinder, not in this
     * app).
     */
    public interface SocketStaticBinder {
    }
}
