package com.bellano.dns;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.utils.MGVegetaGlass;
import com.ixronex.net.AMExecutorVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.chromium.net.ExternalResolver;

/**
 * HTTP DNS: hosts resolved by the IP service (DnsFetchService, on its own thread) and the
 * answers the request layer looks up. Off until switched on.
 */
public class HttpDnsManager {

    private static final String LOG_TAG = "DNS_HttpDnsManager";
    private static final long HTTP_DNS_FAILURE_GAP = 300 * 1000; // millisecond, 5 min

    private static HttpDnsManager sInstance;

    private final Context mContext;
    private final Object mLock = new Object();
    private final Map<String, String> mAuthorityIpTable = new HashMap<String, String>();

    private String mCachedAuthority = null;
    private String mCachedIpAddress = null;
    private long mLastCachedHttpDnsUpdated = 0;
    private int mCachedHttpDnsTimeout = 3600;
    private int mCachedTimeoutRetryCount = 0;
    private boolean mCachedUseInternalIpAddress = false;

    private boolean mEnableHttpDns = false;
    private int mDnsPollutionCount = 0;
    private long mFirstDnsPollutionTime = 0;
    private int mHttpDnsFailCount = 0;
    private long mFirstHttpDnsFailTime = 0;
    private long mLastFetchIpServiceTime = 0;
    private long mLastRetryIpServiceTime = 0;

    private HttpDnsManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized HttpDnsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpDnsManager(context);
        }
        return sInstance;
    }

    public boolean isHttpDnsEnabled() {
        return mEnableHttpDns;
    }

    public void switchHttpDns(boolean enable) {
        synchronized (mLock) {
            mEnableHttpDns = enable;
            if (!mEnableHttpDns) {
                mCachedAuthority = null;
                mCachedIpAddress = null;
                mAuthorityIpTable.clear();
                ExternalResolver.clearDns();
            }
        }
    }

    /**
     * Whether the IP service requests may go over Cronet: only when its runtime is loaded.
     */
    public boolean useCronet() {
        return AMExecutorVolley.getInstance(mContext, null).isCronetReady();
    }

    /**
     * The resolved IP of the host, null when HTTP DNS is off or the host has none. An expired
     * answer for the main host is still used while it is fetched again.
     */
    public DomainData lookupDns(String authority) {
        if (!mEnableHttpDns || TextUtils.isEmpty(authority)) {
            return null;
        }
        checkDnsExpireAndRetry(authority);
        String ip;
        boolean internal;
        synchronized (mLock) {
            if (authority.equalsIgnoreCase(mCachedAuthority) && !TextUtils.isEmpty(mCachedIpAddress)) {
                ip = mCachedIpAddress;
                internal = mCachedUseInternalIpAddress;
            } else {
                ip = mAuthorityIpTable.get(authority);
                internal = false;
            }
        }
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        DomainData data = new DomainData();
        data.domain = authority;
        data.selectIp = ip;
        data.isInternalIp = internal;
        data.time = mLastCachedHttpDnsUpdated;
        data.ttl = mCachedHttpDnsTimeout;
        data.ipList = new ArrayList<String>();
        data.ipList.add(ip);
        return data;
    }

    private void checkDnsExpireAndRetry(String authority) {
        long now = System.currentTimeMillis();
        boolean expired;
        synchronized (mLock) {
            expired = mLastCachedHttpDnsUpdated != 0 && mLastCachedHttpDnsUpdated + mCachedHttpDnsTimeout * 1000L < now
                    && mCachedTimeoutRetryCount < 3 && authority.equalsIgnoreCase(mCachedAuthority);
            if (expired) {
                mCachedTimeoutRetryCount++;
            }
        }
        if (expired) {
            HttpDnsConfig config = new HttpDnsConfig();
            config.setMainAuthority(mCachedAuthority);
            config.setSubAuthorities(getSubAuthorities());
            fetchIpService(config);
        }
    }

    /**
     * Resolves the configured hosts through the IP service, at most once in 15 s.
     */
    public void fetchIpService(HttpDnsConfig config) {
        if (!mEnableHttpDns || config == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (mLastFetchIpServiceTime != 0 && now - mLastFetchIpServiceTime < 15000) {
            return;
        }
        mLastFetchIpServiceTime = now;
        if (!TextUtils.isEmpty(config.getMainAuthority()) && mCachedAuthority == null) {
            mCachedAuthority = config.getMainAuthority();
        }
        Intent intent = new Intent(DnsFetchService.ACTION_GET_IP);
        intent.putExtra(DnsFetchService.EXTRA_AUTHORITY, config.getAllAuthorities());
        intent.putExtra(DnsFetchService.EXTRA_IP_SERVICE_AUTHORITY, config.getIpServiceAuthority());
        new DnsFetchService(mContext, intent).start();
    }

    /**
     * Tests the host's known IPs again (after suspected DNS pollution), at most once in 15 s.
     */
    public void retryIpService(String authority, String ipAddress) {
        if (!mEnableHttpDns) {
            return;
        }
        long now = System.currentTimeMillis();
        if (mLastRetryIpServiceTime != 0 && now - mLastRetryIpServiceTime < 15000) {
            return;
        }
        mLastRetryIpServiceTime = now;
        Intent intent = new Intent(DnsFetchService.ACTION_RETRY);
        intent.putExtra(DnsFetchService.EXTRA_AUTHORITY, authority);
        intent.putExtra(DnsFetchService.EXTRA_IP_ADDRESS, ipAddress);
        new DnsFetchService(mContext, intent).start();
    }

    public void updateDns(String authority, String ipAddress, int timeout, boolean useInternalIpAddress) {
        synchronized (mLock) {
            if (authority != null && authority.equalsIgnoreCase(mCachedAuthority)) {
                mCachedIpAddress = ipAddress;
                mLastCachedHttpDnsUpdated = System.currentTimeMillis();
                mCachedHttpDnsTimeout = timeout > 0 ? timeout : 3600;
                mCachedTimeoutRetryCount = 0;
                mCachedUseInternalIpAddress = useInternalIpAddress;
            }
            mAuthorityIpTable.put(authority, ipAddress);
        }
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(ipAddress)) {
            return;
        }
        ExternalResolver.updateDns(authority, ipAddress);
        Log.d(LOG_TAG, "ExternalResolver update DNS for " + authority + " = " + ipAddress);
    }

    public String getCurrentAuthorities() {
        synchronized (mLock) {
            StringBuilder builder = new StringBuilder(16);
            if (!TextUtils.isEmpty(mCachedAuthority)) {
                builder.append(mCachedAuthority);
            }
            for (String key : getSubAuthorities()) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(key);
            }
            return builder.toString();
        }
    }

    private List<String> getSubAuthorities() {
        List<String> subAuthorities = new ArrayList<String>();
        synchronized (mLock) {
            Set<String> keys = mAuthorityIpTable.keySet();
            for (String key : keys) {
                if (TextUtils.isEmpty(key) || DnsFetchService.IP_SERVICE_AUTHORITY.equalsIgnoreCase(key)
                        || key.equalsIgnoreCase(mCachedAuthority)) {
                    continue;
                }
                subAuthorities.add(key);
            }
        }
        return subAuthorities;
    }

    /**
     * A failed request on a resolved IP: six failures within 5 min switch HTTP DNS off; three
     * timeouts or odd answers within 5 min test the host's IPs again.
     */
    public void handleHttpDnsError(int statusCode, String errorMessage, String authority, String ipAddress) {
        boolean specialIpDetected = (statusCode == 200 && !TextUtils.isEmpty(errorMessage));
        if (specialIpDetected) {
            MGVegetaGlass.instance().event("30001");
        }
        if (mEnableHttpDns) {
            long now = System.currentTimeMillis();
            if (0 == mHttpDnsFailCount) {
                mFirstHttpDnsFailTime = now;
            }
            mHttpDnsFailCount++;
            if (mHttpDnsFailCount >= 6 && now - mFirstHttpDnsFailTime <= HTTP_DNS_FAILURE_GAP) {
                mHttpDnsFailCount = 0;
                switchHttpDns(false);
                MGVegetaGlass.instance().event("http_dns_failed_and_disable");
            } else if (mHttpDnsFailCount >= 6) {
                mHttpDnsFailCount = 0;
                MGVegetaGlass.instance().event("reset_http_dns_failed_counter");
            }
        }
        boolean isTimeout = statusCode == 0 && "TimeoutError".equalsIgnoreCase(errorMessage);
        if ((specialIpDetected || isTimeout) && mEnableHttpDns) {
            long now = System.currentTimeMillis();
            if (0 == mFirstDnsPollutionTime) {
                mFirstDnsPollutionTime = now;
            }
            mDnsPollutionCount++;
            if (mDnsPollutionCount >= 3 && now - mFirstDnsPollutionTime <= HTTP_DNS_FAILURE_GAP) {
                mDnsPollutionCount = 0;
                retryIpService(authority, ipAddress);
            } else if (mDnsPollutionCount >= 3) {
                mDnsPollutionCount = 0;
                MGVegetaGlass.instance().event("reset_dns_pollution_counter");
            }
        }
    }
}
