/*
 * Supplies the Android side of the platform hooks: dispatch queues, logging, request signers,
 * device state values, Base64 decoding, the network factory, DNS and the remote switch. Several
 * getters return shared instances held in static fields of the nested classes, while the MState
 * initializer and the MState handle are created anew on each call. The socket binder is the only
 * optional piece. It is loaded by reflection on first request, and the result is cached together
 * with a flag, so the lookup is attempted at most once per instance.
 */
package com.brivazo.mwpsdk;

import android.util.Base64;

import com.ixronex.utils.SystemParamsHelper;
import com.brivazo.android.dispatchqueue.DispatchUtil;
import com.brivazo.android.dispatchqueue.Queue;
import com.brivazo.android.dispatchqueue.queue.GlobalQueuePriority;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.api.IRemoteSwitch;
import com.brivazo.mwpsdk.api.RemoteLogLevel;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.common.SwitchConfig;
import com.brivazo.mwpsdk.mstate.impl.MStateHandle;
import com.brivazo.mwpsdk.mstate.impl.AndroidMStateHandleImpl;
import com.brivazo.mwpsdk.network.NetWork;
import com.brivazo.mwpsdk.network.impl.AMNetWorkFactory;
import com.brivazo.mwpsdk.security.SignV1_2;
import com.brivazo.mwpsdk.security.Signer;
import com.brivazo.mwpsdk.util.PhoneInfoUtil;
import com.brivazo.slf4j.android.logger.AndroidLoggerAdapter;
import com.brivazo.slf4j.android.logger.ILoggerFactory;
import com.brivazo.slf4j.android.logger.LogLevel;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.slf4j.android.logger.StaticLoggerBinder;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Android implements Platform.IPlatform {
  Android() {
    // never runs; only references BreakPreverified
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> preverified = BreakPreverified.class;
      } catch (Throwable ignore) {
      }
    }
    // Marks the reflective socket binder lookup as not yet attempted; getSocketStaticBinder flips
    // it to true after its first try.
    socketStaticBinderPrepare = false;
  }

  @NotNull
  public Platform.AdapterDispatch getDispatch() {
    return Android.AndroidAdapterDispatch.INSTANCE;
  }

  @NotNull
  public Platform.AdapterLogger getAdapterLogger() {
    return Android.AndroidAdapterLogger.INSTANCE;
  }

  @Nullable
  public Platform.SocketStaticBinder getSocketStaticBinder() {
    // Both conditions must hold, so once a lookup has been tried the method just returns the
    // cached value; if that first try failed, it keeps returning null without retrying.
    if (socketStaticBinder == null && !socketStaticBinderPrepare) {
      try {
        // Loading by name lets the binder class be absent: a ClassNotFoundException is caught and
        // the method returns null instead of failing.
        Class staticBinderClass = Class.forName("com.brivazo.mwpsdk.socket.StaticBinder");
        socketStaticBinder = (Platform.SocketStaticBinder) staticBinderClass.newInstance();
      } catch (InstantiationException exception) {

      } catch (IllegalAccessException e) {

      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
      // Set whether or not the instance was created, which is what stops a failed lookup from
      // being repeated on every call.
      this.socketStaticBinderPrepare = true;
    }
    return socketStaticBinder;
  }

  @NotNull
  public Signer getSigner(String v) {
    // The factory only knows version "1.2", so any other version string, or null, yields null
    // here.
    return Android.SignFactory.INSTANCE.getSign(v);
  }

  @NotNull
  public Platform.MStateInitializer getMStateInitializer() {
    // The initializer holds no state of its own, so a fresh instance per call behaves the same as
    // a shared one.
    return new Android.AndroidMStateInitializer();
  }

  @NotNull
  public Platform.PlatformCompat getPlatformCompat() {
    return Android.AndroidPlatformCompat.INSTANCE;
  }

  @NotNull
  public NetWork.Factory getNetworkFactory() {
    return AMNetWorkFactory.INSTANCE;
  }

  public MStateHandle getMStateHandle() {
    return new AndroidMStateHandleImpl();
  }

  public Dns getDns() {
    return Dns.MGJ_DNS;
  }

  public IRemoteSwitch getRemoteSwitch() {
    return SwitchConfig.instance();
  }

  private Platform.SocketStaticBinder socketStaticBinder;
  private boolean socketStaticBinderPrepare;

  /**
   * Dispatches work either to one shared high-priority global queue or to the main queue.
   */
  static class AndroidAdapterDispatch implements Platform.AdapterDispatch {
    AndroidAdapterDispatch() {
      // never runs; only references BreakPreverified
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverified = BreakPreverified.class;
        } catch (Throwable ignore) {
        }
      }
    }

    @NotNull
    public Queue getGlobalQueue() {
      return GLOBAL_QUEUE;
    }

    /**
     * A null runnable is ignored. On the main queue the runnable runs inline and finishes before
     * this method returns; from any other thread it is posted and runs later.
     */
    public void asyncMainQueue(Runnable runnable) {
      if (runnable != null) {
        if (DispatchUtil.isMainQueue()) {
          runnable.run();
        } else {
          DispatchUtil.getMainQueue().async(runnable);
        }
      }
    }

    static final Android.AndroidAdapterDispatch INSTANCE = new Android.AndroidAdapterDispatch();
    /**
     * Fetched once when the class initializes, so every caller of getGlobalQueue shares the same
     * HIGH priority queue.
     */
    static final Queue GLOBAL_QUEUE = DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH);
  }

  /**
   * Maps the SDK's logging switches and remote levels onto the Android logger adapter's levels.
   */
  static class AndroidAdapterLogger implements Platform.AdapterLogger {
    AndroidAdapterLogger() {
      // never runs; only references BreakPreverified
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverified = BreakPreverified.class;
        } catch (Throwable ignore) {
        }
      }
    }

    public void setLoggerTag(String tag) {
      try {
        AndroidLoggerAdapter.setLogTag(tag);
      } catch (Throwable ignore) {
      }
    }

    /**
     * Enabled means DEBUG and disabled means WARN. Any failure inside the adapter is swallowed so
     * that a logging setting cannot break the caller.
     */
    public void setLoggerEnable(boolean enable) {
      try {
        if (enable) {
          AndroidLoggerAdapter.setLogLevel(LogLevel.DEBUG);
        } else {
          AndroidLoggerAdapter.setLogLevel(LogLevel.WARN);
        }
      } catch (Throwable ignore){
      }
    }

    /**
     * DEBUG maps to DEBUG and INFO maps to INFO; any other value, including WARN or null, falls to
     * WARN. Unlike the other setters, exceptions from the adapter are not caught here.
     */
    public void setLoggerLevel(RemoteLogLevel level) {
      LogLevel logLevel = LogLevel.DEBUG;
      if (level == RemoteLogLevel.DEBUG) {
        logLevel = LogLevel.DEBUG;
      } else if (level == RemoteLogLevel.INFO) {
        logLevel = LogLevel.INFO;
      } else {
        logLevel = LogLevel.WARN;
      }
      AndroidLoggerAdapter.setLogLevel(logLevel);
    }

    public RemoteLogLevel getLoggerLevel() {
      LogLevel logLevel = AndroidLoggerAdapter.getLogLevel();
      // This is the inverse of setLoggerLevel: WARN gives WARN, INFO gives INFO, and every other
      // adapter level reports DEBUG. For example, setLoggerLevel(INFO) followed by
      // getLoggerLevel() returns INFO.
      return logLevel == LogLevel.WARN
          ? RemoteLogLevel.WARN : logLevel == LogLevel.INFO
          ? RemoteLogLevel.INFO : RemoteLogLevel.DEBUG;
    }

    @NotNull
    public Logger getLogger(String name) {
      // At WARN level every requested name collapses to one shared logger; for example, after
      // setLoggerEnable(false), getLogger("Call") returns the "MWP_SDK" logger.
      if (AndroidLoggerAdapter.getLogLevel() == LogLevel.WARN) {
        name = "MWP_SDK";
      }

      return getILoggerFactory().getLogger(name);
    }

    static ILoggerFactory getILoggerFactory() {
      return StaticLoggerBinder.getSingleton().getLoggerFactory();
    }

    static final Android.AndroidAdapterLogger INSTANCE = new Android.AndroidAdapterLogger();
  }

  /**
   * Reads device values from the SystemParamsHelper registered under the configured app name; each
   * create method returns whatever that helper's map holds for its key.
   */
  static class AndroidMStateInitializer implements Platform.MStateInitializer {
    AndroidMStateInitializer() {
      // never runs; only references BreakPreverified
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverified = BreakPreverified.class;
        } catch (Throwable ignore) {
        }
      }
    }

    /**
     * Looked up again on every call rather than cached in a field.
     */
    private Map<String, String> getParams() {
      SystemParamsHelper helper = SystemParamsHelper.getInstance(SdkConfig
          .instance().getAppName());
      return helper.getParams();
    }

    public String createDeviceId() {
      return getParams().get(DID);
    }

    public String createDeviceId2() {
      return getParams().get(DID2);
    }

    public String createFirstSource() {
      return getParams().get(FS);
    }

    public String createDeviceInfo() {
      // Passes the value stored under the _swidth key to PhoneInfoUtil, which builds the device
      // info string.
      return PhoneInfoUtil.getDeviceInfo(getParams().get(S_WIDTH));
    }

    public String createCPS() {
      return getParams().get(CPS_SOURCE);
    }

    // mstate keys
    private static final String DID = "_did";
    private static final String DID2 = "_did2";
    private static final String FS = "_fs";
    private static final String S_WIDTH = "_swidth";
    private static final String CPS_SOURCE = "_cpsSource";
    private static final String SDK_LEVEL = "_sdklevel";
  }

  /**
   * Exposes Android's Base64 decoder through the platform interface.
   */
  static class AndroidPlatformCompat implements Platform.PlatformCompat {
    AndroidPlatformCompat() {
      // never runs; only references BreakPreverified
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverified = BreakPreverified.class;
        } catch (Throwable ignore) {
        }
      }
    }

    public byte[] decodeBase64(byte[] source, int flags) {
      // Flags pass straight through as android.util.Base64 flag bits, for example Base64.DEFAULT.
      // Malformed input makes Base64.decode throw IllegalArgumentException.
      return Base64.decode(source, flags);
    }

    static final Android.AndroidPlatformCompat INSTANCE = new Android.AndroidPlatformCompat();
  }

  /**
   * Maps a version string to its signer; all callers share one SignV1_2 instance.
   */
  static class SignFactory implements Signer.Factory {
    SignFactory() {
      // never runs; only references BreakPreverified
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverified = BreakPreverified.class;
        } catch (Throwable ignore) {
        }
      }
    }

    public Signer getSign(String v) {
      // A null version returns null at once. Otherwise the version is looked up in the map, so
      // "1.2" returns the shared SignV1_2 and any other string returns null.
      return v != null ? signers.get(v) : null;
    }

    // singleton
    static final Signer.Factory INSTANCE = new SignFactory();

    static final Signer signerV1_2 = new SignV1_2();

    /**
     * Filled only by the static block below and only read after that.
     */
    static final Map<String, Signer> signers = new HashMap<>();

    static {
      // Static initializers run in textual order, so signers already exists at this point.
      // VERSION_1_2 is a compile-time constant, so it can be used here even though it is declared
      // further down.
      signers.put(SignFactory.VERSION_1_2, signerV1_2);
    }

    private static final String VERSION_1_2 = "1.2";
  }
}
