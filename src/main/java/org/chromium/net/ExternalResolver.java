/*
 * Keeps a process-wide table from authority to IP address string that Java code fills and native
 * code reads through resolveHost. Every read and write holds the single static lock, so an update
 * from any thread is seen by later lookups. Null or empty keys and values are never stored, and a
 * lookup of a null or empty host returns null without touching the table.
 */
package org.chromium.net;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.HashMap;
import java.util.Map;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

@JNINamespace("cronet")
public class ExternalResolver {
    private static final Object mLock = new Object();

    /**
     * Keys are matched exactly as given, so names that differ only in letter case are separate
     * entries, and a second update for the same authority overwrites the first.
     */
    private static Map<String, String> mAuthorityIpTable = new HashMap<String, String>();

    public ExternalResolver() {
        try {
            Class c = BreakPreverified.class;
        } catch (Throwable ignored) {
        }
    }

    /**
     * update 加入 Authority -> 域名-Ip对，利用Authority作为key,
     * 提供host查询ip的功能
     * @param authority 域名
     * @param ipAddress ip地址
     */
    public static void updateDns(String authority, String ipAddress) {
        synchronized (mLock) {
            if (!isEmpty(authority) && !isEmpty(ipAddress)) {
                mAuthorityIpTable.put(authority, ipAddress);
            }
        }
    }

    /**
     * clearDns 清空Authority -> 域名-Ip对, 即表清空，效果同removeDns，
     * 不过removeDns是Authority为key，进行删除集合中的元素
     */

    public static void clearDns() {
        synchronized (mLock) {
            mAuthorityIpTable.clear();
        }
    }

    /**
     * removeDns 删除指定Authority的域名-Ip对
     * @param authority 域名
     */
    public static void removeDns(String authority) {
        synchronized (mLock) {
            if (!isEmpty(authority)) {
                mAuthorityIpTable.remove(authority);
            }
        }
    }

    /**
     * queryIpAddress 通过host查询对应的IP
     * @param host 域名
     * @return 域名对应的IP
     */
    private static String queryIpAddress(String host) {
        synchronized (mLock) {
            if (isEmpty(host)) {
                return null;
            }
            // A null result here means the host has no entry.
            return mAuthorityIpTable.get(host);
        }
    }

    private static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    @CalledByNative
    private static String resolveHost(String hostname) {
        return queryIpAddress(hostname);
    }
}
