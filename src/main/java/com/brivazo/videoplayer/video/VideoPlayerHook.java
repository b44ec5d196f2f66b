/*
 * Acts as the static hook point for playback lifecycle events. A single process-wide OnPlayerHook,
 * set by registerHookListener, receives a Status and a HookInfo from hook(), which only classes in
 * this package can call. HookInfo is a map for free-form extra values plus fixed fields for
 * session and error details. copy() makes an independent snapshot by Java serialization.
 */
package com.brivazo.videoplayer.video;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class VideoPlayerHook {
    /**
     * Holds only one listener. Registering again replaces the previous one, and registering null
     * turns hooks off.
     */
    private static OnPlayerHook mOnPlayerHook;

    public interface OnPlayerHook {
        void onHook(Status status, HookInfo hookInfo);
    }

    public enum Status {
        onPrepareStart,
        onFailed,
        onComplete,
        onDestroy;
    }

    public static class HookInfo extends HashMap<String, Object> {
        public String videoId;
        public long duration;
        public boolean isLocal;
        public String currentPageUrl;
        public String sessionId;
        public long sessionDuration;

        public String errorDomain;
        public String errorCode;
        public String playUrl;

        public HookInfo() {
            super();
        }

        @Override
        public void clear() {
            // Resets the map entries and the fixed fields together so the object can be reused for
            // a new session.
            super.clear();
            videoId = null;
            duration = 0L;
            isLocal = false;
            currentPageUrl = null;
            sessionId = null;
            sessionDuration = 0L;

            errorDomain = null;
            errorCode = null;
            playUrl = null;
        }

        /**
         * 通过序列化做深拷贝，失败时返回null
         */
        public HookInfo copy() {
            // Round-trips the object through in-memory object streams, so the declared fields
            // travel with the map contents. Any failure, such as a map value that is not
            // Serializable, prints the stack trace and returns null.
            HookInfo newInfo = null;
            ObjectOutputStream oos = null;
            ObjectInputStream ois = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(this);
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                ois = new ObjectInputStream(bais);
                newInfo = (HookInfo) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != oos) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return newInfo;
        }

        @Override
        public String toString() {
            // Lists the fixed fields first, then a newline, then the map entries.
            return "HookInfo{" +
                    "videoId='" + videoId + '\'' +
                    ", duration=" + duration +
                    ", isLocal=" + isLocal +
                    ", currentPageUrl=" + currentPageUrl +
                    ", sessionId='" + sessionId + '\'' +
                    ", sessionDuration=" + sessionDuration +
                    ", errorDomain='" + errorDomain + '\'' +
                    ", errorCode='" + errorCode + '\'' +
                    ", playUrl='" + playUrl + '\'' +
                    '}' + '\n' + super.toString();
        }
    }

    public static void registerHookListener(OnPlayerHook hook) {
        mOnPlayerHook = hook;
    }

    /**
     * Does nothing when no listener is registered.
     */
    static void hook(Status status, HookInfo info) {
        if (null != mOnPlayerHook) {
            mOnPlayerHook.onHook(status, info);
        }
    }
}
