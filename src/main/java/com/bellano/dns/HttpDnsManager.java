/*
 * Keeps a process-wide HTTP DNS cache for one main host plus a table of other hosts, and passes
 * each resolved address on to Cronet's ExternalResolver. Lookups go through lookupDns, which first
 * checks whether the main host's entry has outlived its TTL and, if so, asks DnsFetchService for
 * fresh addresses; results come back through updateDns. Errors reported to handleHttpDnsError are
 * counted, and repeated failures or suspected DNS pollution within five minutes either switch the
 * feature off or trigger a retry fetch. Fetches and retries are each limited to one per 15
 * seconds.
 */
package com.bellano.dns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
 * Helper class to manage HTTP DNS feature.
 */
public class HttpDnsManager {

    private static final String LOG_TAG = "DNS_HttpDnsManager";

    /**
     * The main host whose address is held in the fields below. It is set by the first
     * fetchIpService call that carries a non-empty main authority, and cleared when HTTP DNS is
     * switched off.
     */
    private String mCachedAuthority = null;
    private String mCachedIpAddress = null;
    private long mLastCachedHttpDnsUpdated = 0;
    /**
     * TTL of the cached main-host address, in seconds; updateDns replaces values of zero or less
     * with 3600.
     */
    private int mCachedHttpDnsTimeout = 3600;
    /**
     * Number of expiry-driven refetches since the main host was last updated.
     * checkDnsExpireAndRetry stops at 3, and updateDns resets it.
     */
    private int mCachedTimeoutRetryCount = 0;
    boolean mCachedUseInternalIpAddress = false;

    private boolean mEnableHttpDns = false;
    private int mDnsPollutionCount = 0;
    private long mFirstDnsPollutionTime = 0;

    private int mHttpDnsFailCount = 0;
    private long mFirstHttpDnsFailTime = 0;

    private long mLastFetchIpServiceTime = 0;
    private long mLastRetryIpServiceTime = 0;

    private final Object mLock = new Object();

    private static final long HTTP_DNS_FAILURE_GAP = 300 * 1000; // millisecond, 5 min

    /**
     * Addresses are keyed by the exact authority string given to updateDns, so lookups here are
     * case-sensitive, unlike the checks against mCachedAuthority.
     */
    private final Map<String, String> mAuthorityIpTable = new HashMap<>();

    private static HttpDnsManager sInstance;
    private Context mContext;

    public HttpDnsManager() {}

    /**
     * Lazily creates the single shared instance and keeps the application context rather than the
     * passed context itself. Later calls ignore their argument.
     */
    public static synchronized HttpDnsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpDnsManager();
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Whether the IP service requests may go over Cronet: only when its runtime is loaded.
     */
    public boolean useCronet() {
        return AMExecutorVolley.getInstance(mContext, null).isCronetReady();
    }

    /**
     * Check whether HTTP DNS is enabled.
     *
     * @return true if enabled, false otherwise.
     */
    public boolean isHttpDnsEnabled() {
        return mEnableHttpDns;
    }

    /**
     * Switch to enable/disable HTTP DNS feature.
     *
     * @param enable true to enable, false to disable.
     */
    public void switchHttpDns(boolean enable) {
        // Disabling drops the main-host address and every table entry and clears the resolver.
        // Enabling restores nothing and waits for new fetches.
        synchronized (mLock) {
            mEnableHttpDns = enable;
            if (!mEnableHttpDns) {
                mCachedAuthority = null;
                mCachedIpAddress = null;
                mAuthorityIpTable.clear();

                ExternalResolver.clearDns();
                Log.d(LOG_TAG, "ExternalResolver clean DNS");
            }
        }
    }

    /**
     * Query target IP address by authority.
     *
     * @param authority target authority.
     * @return IP address, null if not found.
     */
    public String queryIpAddress(String authority) {
        String returnIpAddress;
        synchronized (mLock) {
            if (TextUtils.isEmpty(authority)) {
                returnIpAddress = null;
            } else {
                // The main host is matched ignoring case and served from its own field. If that
                // field is empty, or for any other host, the table is consulted with the exact
                // string.
                if (authority.equalsIgnoreCase(mCachedAuthority)) {
                    if (!TextUtils.isEmpty(mCachedIpAddress)) {
                        returnIpAddress = mCachedIpAddress;
                    } else {
                        returnIpAddress = mAuthorityIpTable.get(authority);
                    }
                } else {
                    returnIpAddress = mAuthorityIpTable.get(authority);
                }
            }
        }

        return returnIpAddress;
    }

    /**
     * The resolved IP of the host as DomainData, null when HTTP DNS is off or the host has none.
     */
    public DomainData lookupDns(String authority) {
        if (!mEnableHttpDns) {
            return null;
        }
        checkDnsExpireAndRetry(mContext, authority);
        String ip = queryIpAddress(authority);
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        DomainData data = new DomainData();
        data.domain = authority;
        data.selectIp = ip;
        // Only the main host can be flagged internal. Time and ttl always come from the main-host
        // fields, even when the address belongs to another host from the table.
        data.isInternalIp = authority.equalsIgnoreCase(mCachedAuthority) && mCachedUseInternalIpAddress;
        data.time = mLastCachedHttpDnsUpdated;
        data.ttl = mCachedHttpDnsTimeout;
        data.ipList = new ArrayList<>();
        data.ipList.add(ip);
        return data;
    }

    private boolean isCachedDnsExpire() {
        boolean expire = false;

        // A cache that was never updated starts its clock on the first check instead of counting
        // as expired. Example: updated at T with a 3600 s TTL, the entry expires once now exceeds
        // T + 3,600,000 ms.
        long now = System.currentTimeMillis();
        if (0 == mLastCachedHttpDnsUpdated) {
            mLastCachedHttpDnsUpdated = now;
        }
        if (mLastCachedHttpDnsUpdated + mCachedHttpDnsTimeout * 1000 < now) {
            expire = true;
        }

        return expire;
    }

    public boolean checkDnsExpireAndRetry(Context context, String authority) {
        if (TextUtils.isEmpty(authority)) {
            return false;
        }

        // A refetch needs an expired entry, fewer than 3 retries, at least 15 s since the last
        // fetch, and a request for the main host. Requests for other hosts never trigger one, but
        // the refetch config below includes all table hosts.
        boolean needsRetry = isCachedDnsExpire() && mCachedTimeoutRetryCount < 3
                && System.currentTimeMillis() - mLastFetchIpServiceTime >= 15000
                && authority.equalsIgnoreCase(mCachedAuthority);

        if (needsRetry) {
            // Counted before the fetch is attempted, so a fetch that returns early or fails to
            // start still uses up one of the 3 retries.
            mCachedTimeoutRetryCount++;

            HttpDnsConfig config = new HttpDnsConfig();
            config.setMainAuthority(mCachedAuthority);
            config.setSubAuthorities(getSubAuthorities());

            fetchIpService(context, config);
        }

        return needsRetry;
    }

    /**
     * Retry IP service when HTTP DNS lag.
     */
    public void retryIpService(
            Context context,
            String authority,
            String ipAddress) {
        if (!mEnableHttpDns) {
            return;
        }

        // This rate gate is separate from the one in fetchIpService. The first call always passes
        // and records its time; later calls within 15 s of the last accepted one are dropped.
        long now = System.currentTimeMillis();
        if (0 == mLastRetryIpServiceTime) {
            mLastRetryIpServiceTime = now;
        } else {
            long interval = now - mLastRetryIpServiceTime;
            if (interval < 15000) {
                return;
            } else {
                mLastRetryIpServiceTime = now;
            }
        }
        Intent intent = new Intent(context, DnsFetchService.class);
        intent.setAction("DnsFetchService_action_retry");
        intent.putExtra("DnsFetchService_extra_authority", authority);
        intent.putExtra("DnsFetchService_extra_ip_address", ipAddress);

        ApplicationInfo appInfo = context.getApplicationInfo();
        String packageName = "com.brivazo";
        if (null != appInfo) {
            packageName = appInfo.packageName;
        }
        intent.setPackage(packageName);
        try {
            // If starting the fetch service throws, only the enable flag is cleared. Cached
            // addresses and resolver entries stay as they are.
            new DnsFetchService(context, intent).start();
        } catch (Exception e) {
            mEnableHttpDns = false;

            e.printStackTrace();
        }
    }

    public void fetchIpService(HttpDnsConfig config) {
        fetchIpService(mContext, config);
    }

    /**
     * Fetch IP address through IP service.
     */
    public void fetchIpService(Context context, HttpDnsConfig config) {
        if (!mEnableHttpDns) {
            return;
        }
        if (null == config) {
            return;
        }

        // The timestamp is updated before the request is started, so a call whose service fails to
        // start still blocks fetches for the next 15 s.
        long now = System.currentTimeMillis();
        if (0 == mLastFetchIpServiceTime) {
            mLastFetchIpServiceTime = now;
        } else {
            long interval = now - mLastFetchIpServiceTime;
            if (interval < 15000) {
                return;
            } else {
                mLastFetchIpServiceTime = now;
            }
        }

        if (!TextUtils.isEmpty(config.getMainAuthority())) {
            // Only the first main authority is adopted; a later config naming a different main
            // host does not replace it.
            if (null == mCachedAuthority) {
                mCachedAuthority = config.getMainAuthority();
            }
        }

        Intent intent = new Intent(context, DnsFetchService.class);
        intent.setAction("DnsFetchService_action_get_ip");
        intent.putExtra("DnsFetchService_extra_authority", config.getAllAuthorities());
        intent.putExtra("DnsFetchService_extra_ip_service_authority", config.getIpServiceAuthority());

        ApplicationInfo appInfo = context.getApplicationInfo();
        String packageName = "com.brivazo";
        if (null != appInfo) {
            packageName = appInfo.packageName;
        }
        intent.setPackage(packageName);
        try {
            new DnsFetchService(context, intent).start();
        } catch (Exception e) {
            mEnableHttpDns = false;

            e.printStackTrace();
        }
    }

    /**
     * Update DNS information.
     *
     * @param authority target authority.
     * @param ipAddress IP address.
     * @param timeout   time offset for the IP address used as a cache item.
     */
    public void updateDns(String authority, String ipAddress, int timeout, boolean useInternalIpAddress) {
        synchronized (mLock) {
            // An update for the main host also refreshes its timestamp, TTL and internal flag and
            // resets the retry count. Every update, including null or empty values, is stored in
            // the table.
            if (null != authority && authority.equalsIgnoreCase(mCachedAuthority)) {
                mCachedIpAddress = ipAddress;
                mLastCachedHttpDnsUpdated = System.currentTimeMillis();
                mCachedHttpDnsTimeout = timeout > 0 ? timeout : 3600;
                mCachedTimeoutRetryCount = 0;
                mCachedUseInternalIpAddress = useInternalIpAddress;
            }

            mAuthorityIpTable.put(authority, ipAddress);
        }

        // The resolver only receives complete pairs, even though the table above has already
        // stored whatever was given.
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(ipAddress)) {
            return;
        }

        ExternalResolver.updateDns(authority, ipAddress);
        Log.d(LOG_TAG, "ExternalResolver update DNS for " + authority + " = " + ipAddress);
    }

    public String getCurrentAuthorities() {
        String authorities;

        synchronized (mLock) {
            // Builds the main host followed by the table hosts, comma-separated, skipping empty
            // keys, the IP service host and the main host's own entry. For example, main a.com
            // with table keys a.com, b.com and the IP service host gives a.com,b.com. The order
            // after the main host follows HashMap iteration.
            StringBuilder builder = new StringBuilder(16);
            if (!TextUtils.isEmpty(mCachedAuthority)) {
                builder.append(mCachedAuthority);
            }

            Set<String> authorityKeys = mAuthorityIpTable.keySet();
            int counter = 0;
            for (String key : authorityKeys) {
                if (TextUtils.isEmpty(key) || DnsFetchService.IP_SERVICE_AUTHORITY.equalsIgnoreCase(key)) {
                    continue;
                }

                if (null != mCachedAuthority &&
                        mCachedAuthority.equalsIgnoreCase(key)) {
                    continue;
                }

                // The comma before the first table host is written only if the main host was
                // written first.
                if (0 == counter) {
                    if (builder.length() > 0) {
                        builder.append(',');
                    }

                    builder.append(key);
                } else {
                    builder.append(',').append(key);
                }
                counter++;
            }

            authorities = builder.toString();
        }

        return authorities;
    }

    /**
     * Uses the same filter as getCurrentAuthorities but returns a list, which
     * checkDnsExpireAndRetry puts into the refetch config.
     */
    private List<String> getSubAuthorities() {
        List<String> subAuthorities;

        synchronized (mLock) {
            subAuthorities = new ArrayList<>();

            Set<String> authorityKeys = mAuthorityIpTable.keySet();

            for (String key : authorityKeys) {
                if (TextUtils.isEmpty(key) || DnsFetchService.IP_SERVICE_AUTHORITY.equalsIgnoreCase(key)) {
                    continue;
                }

                if (null != mCachedAuthority &&
                        mCachedAuthority.equalsIgnoreCase(key)) {
                    continue;
                }

                subAuthorities.add(key);
            }
        }

        return subAuthorities;
    }

    public void handleHttpDnsError(int statusCode, String errorMessage, String authority, String ipAddress) {
        handleHttpDnsError(mContext, statusCode, errorMessage, authority, ipAddress);
    }

    public void handleHttpDnsError(
            Context context,
            int statusCode,
            String errorMessage,
            String authority,
            String ipAddress) {
        // A 200 status that still carries an error message is treated as a special-IP case and
        // reported as event 30001.
        boolean specialIpDetected = (statusCode == 200 && !TextUtils.isEmpty(errorMessage));
        if (specialIpDetected) {
            MGVegetaGlass.instance().event("30001");
        }

        // Every error while enabled counts as a failure, and the window starts at the first
        // failure after a reset. Example: first failure at 0 s and sixth at 240 s disables HTTP
        // DNS; a sixth at 400 s only resets the counter.
        if (mEnableHttpDns) {
            long now = System.currentTimeMillis();
            if (0 == mHttpDnsFailCount) {
                mFirstHttpDnsFailTime = now;
            }
            mHttpDnsFailCount++;
            long timeLapse = now - mFirstHttpDnsFailTime;
            if (mHttpDnsFailCount >= 6 && timeLapse <= HTTP_DNS_FAILURE_GAP) {
                mHttpDnsFailCount = 0;

                switchHttpDns(false);

                MGVegetaGlass.instance().event("http_dns_failed_and_disable");
            } else if (mHttpDnsFailCount >= 6) {
                mHttpDnsFailCount = 0;

                MGVegetaGlass.instance().event("reset_http_dns_failed_counter");
            }
        }

        // Timeouts arrive as status 0 with the message TimeoutError; they and special-IP responses
        // both count as possible DNS pollution.
        boolean isTimeout = statusCode == 0 && "TimeoutError".equalsIgnoreCase(errorMessage);
        boolean isDnsPollution = specialIpDetected || isTimeout;
        // Checked after the failure block, so if that block has just disabled HTTP DNS, no
        // pollution is counted.
        if (isDnsPollution && mEnableHttpDns) {
            long now = System.currentTimeMillis();

            if (0 == mDnsPollutionCount) {
                mFirstDnsPollutionTime = now;
            }

            mDnsPollutionCount++;
            long timeLapse = now - mFirstDnsPollutionTime;
            // Three pollution signs within 300 s ask the IP service for another address, subject
            // to retryIpService's own 15 s gate. Three spread over a longer time only reset the
            // count.
            if (mDnsPollutionCount >= 3 && timeLapse <= HTTP_DNS_FAILURE_GAP) {
                Log.d(LOG_TAG, "Assume DNS pollution, try to find another available IP.");

                mDnsPollutionCount = 0;

                retryIpService(context, authority, ipAddress);
            } else if (mDnsPollutionCount >= 3) {
                mDnsPollutionCount = 0;

                MGVegetaGlass.instance().event("reset_dns_pollution_counter");
            }
        }
    }
}
