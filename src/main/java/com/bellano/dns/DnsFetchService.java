/*
 * Runs one DNS refresh job on its own thread, chosen by the action of the intent it was built
 * with. A get-IP job looks up each requested domain in the locally cached IP table for the current
 * network type and pushes any cached IP to HttpDnsManager. When the entry's timeout has run out or
 * no IP is cached, it queries the remote IP service synchronously. It then writes the returned IPs
 * for every domain, and for the IP service itself, into the in-memory table and speed-tests them
 * in priority order. A retry job speed-tests each domain's cached IP list again; every speed-test
 * result is pushed to HttpDnsManager with that request's timeout.
 */
package com.bellano.dns;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixronex.net.AMExecutorVolley;
import com.ixronex.net.AMRequest;
import com.ixronex.utils.MGInfo;
import com.bellano.dns.NetworkAuthorityIpData.TimeoutIpData;
import com.bellano.dns.NetworkAuthorityIpData.TimeoutIpListData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * run() handles only the intent passed to the constructor; starting the thread does that work off
 * the caller's thread.
 */
public class DnsFetchService extends Thread {

    private static final String LOG_TAG = "DNS_" + DnsFetchService.class.getSimpleName();
    public static final String THREAD_LOG_TAG = "DNS_" + "THREAD";

    private static final String IP_SERVICE_URL = "http://ipservice.example/ipservice";
    public static final String IP_SERVICE_AUTHORITY = "ipservice.example";

    public static final String ACTION_GET_IP = "DnsFetchService_action_get_ip";
    public static final String ACTION_RETRY = "DnsFetchService_action_retry";

    public static final String EXTRA_AUTHORITY = "DnsFetchService_extra_authority";

    public static final String EXTRA_IP_SERVICE_AUTHORITY = "DnsFetchService_extra_ip_service_authority";

    public static final String EXTRA_IP_ADDRESS = "DnsFetchService_extra_ip_address";

    public static final String EXTRA_APP_NAME = "DnsFetchService_extra_app_name";
    public static final String EXTRA_RUN_ENV = "DnsFetchService_extra_run_env";

    private Context context;
    private Intent intent;

    public DnsFetchService(Context context, Intent intent) {
        super("DnsFetchService");
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        // Keeps the application context so the thread never holds a shorter-lived context passed
        // in by the caller.
        this.context = context.getApplicationContext();
        this.intent = intent;
    }

    @Override
    public void run() {
        onHandleIntent(intent);
    }

    /**
     * Intents that are null or carry an unknown action are ignored without error.
     */
    private void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_GET_IP.equals(action)) {
                handleGetIpAction(intent);
            } else if (ACTION_RETRY.equals(action)) {
                handleRetryAction(intent);
            }
        }
    }

    /**
     * Never returns null: an absent cache yields an empty table, so callers can insert into it
     * directly.
     */
    private NetworkAuthorityIpData loadLocalCache() {
        NetworkAuthorityIpData networkAuthorityIpData = LocalCacheUtils
                .readNetworkAuthorityIpData(context);
        if (networkAuthorityIpData == null) {
            networkAuthorityIpData = new NetworkAuthorityIpData();
        }
        return networkAuthorityIpData;
    }

    /**
     * Any network that is not Wi-Fi is keyed as "cellular", so lookups and inserts must use these
     * same two strings. Returns null for an empty table or when the lookup throws.
     */
    private TimeoutIpData getCachedAvailableIpAddress(
            NetworkAuthorityIpData networkAuthorityIpData, String authority) {
        if (networkAuthorityIpData == null || networkAuthorityIpData.isEmpty()) {
            return null;
        }
        NetworkStateHelper networkStateHelper = NetworkStateHelper.getInstance(context);
        networkStateHelper.processNetwork();
        String network = networkStateHelper.isWifi ? "wifi"
                : "cellular";

        try {
            return networkAuthorityIpData.getAvailableIpAddress(network,
                    authority);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handleGetIpAction(Intent intent) {
        final String authority = intent.getStringExtra(EXTRA_AUTHORITY);
        String env = intent.getStringExtra(EXTRA_RUN_ENV);
        if (!TextUtils.isEmpty(authority)) {
            // Processing stops at the first domain that needed a remote fetch, because that fetch
            // already sent the whole comma list as its domains parameter. For "a,b,c", if a is
            // fresh and b is not, one request covers all three and c is not checked on its own.
            if (authority.contains(",")) {
                final String[] splits = authority.split(",");
                for (int i = 0; i < splits.length; i++) {
                    if(!performGetIpAction(splits[i], authority, env)) {
                        break;
                    }
                }
                // Runs however the loop ended, so the first domain goes through the cache lookup a
                // second time.
                performGetIpAction(splits[0], authority, env);
            } else {
                // 尝试从缓存里面获取IP
                performGetIpAction(authority, authority, env);
            }
        }
    }

    /**
     * Returns true if cached IP exsisted.
     * @param authority domain
     * @param domains domains to fetch.
     * @param env env string
     * @return true if cached IP exsisted.
     */
    private boolean performGetIpAction(final String authority, final String domains, String env) {
        // 从本地读取缓存
        boolean result;
        // Three outcomes: a cached IP with a positive timeout is applied as it is and returns
        // true. A cached IP whose timeout is not positive is applied for 3600 seconds and then
        // refreshed remotely. With no cached IP, the IP service's own cached address is applied
        // first if present, then a remote fetch runs. Only the first case returns true.
        NetworkAuthorityIpData networkAuthorityIpData = loadLocalCache();
        TimeoutIpData timeoutIpData = getCachedAvailableIpAddress(networkAuthorityIpData, authority);
        final String availableIp = timeoutIpData == null ? null : timeoutIpData.ipAddress;
        int timeout = 0;

        if (timeoutIpData != null) {
            timeout = timeoutIpData.timeout;
        }

        if (timeout > 0 && !TextUtils.isEmpty(availableIp)) {
            // 超时是正数，没到期，切IP的
            HttpDnsManager.getInstance(context).updateDns(authority,
                    timeoutIpData.ipAddress, timeout, false);
            result = true;
        } else if (!TextUtils.isEmpty(availableIp)) {

            // 可用IP存在，立即刷新域名对应IP
            HttpDnsManager.getInstance(context).updateDns(authority,
                    availableIp, 3600, false);
            // 到期了，需要去测速的
            fetchIpService(networkAuthorityIpData, IP_SERVICE_URL,
                    authority, domains, env);
            result = false;
        } else {

            // 可用ip不存在。选择ipService的恢复
            TimeoutIpData ipServiceTimeoutIpData = getCachedAvailableIpAddress(networkAuthorityIpData,IP_SERVICE_AUTHORITY);
            final String ipServiceAvailableIp = ipServiceTimeoutIpData == null ? null : ipServiceTimeoutIpData.ipAddress;
            // Only the IP service's own host entry is updated here; the requested domain gets a
            // new mapping later, from the speed tests that follow a successful fetch.
            if(!TextUtils.isEmpty(ipServiceAvailableIp)) {
                // 选择IPservice的
                HttpDnsManager.getInstance(context).updateDns(IP_SERVICE_AUTHORITY,
                        ipServiceAvailableIp, ipServiceTimeoutIpData.timeout, false);
                fetchIpService(networkAuthorityIpData, IP_SERVICE_URL,
                        authority, domains, env);
                result = false;
            } else {
                // 如果缓存里面没有IP，从服务器获取IP，然后更新到缓存中
                fetchIpService(networkAuthorityIpData, IP_SERVICE_URL,
                        authority, domains, env);
                result = false;
            }
        }
        return result;
    }

    private void handleRetryAction(Intent intent) {
        final String authority = intent.getStringExtra(EXTRA_AUTHORITY);
        if (!TextUtils.isEmpty(authority)) {
            // Unlike the get-IP path, every comma-separated domain is retried on its own, with no
            // early stop.
            final String[] splits = authority.split(",");
            for (String domain : splits) {
                performRetryAction(domain);
            }
        }

    }

    private void performRetryAction(final String authority) {
        // 从本地读取缓存
        NetworkAuthorityIpData networkAuthorityIpData = loadLocalCache();
        // Returns early for an empty domain.
        if (networkAuthorityIpData == null || TextUtils.isEmpty(authority)) {
            return;
        }

        NetworkStateHelper networkStateHelper = NetworkStateHelper
                .getInstance(context);
        networkStateHelper.processNetwork();
        final String network = networkStateHelper.isWifi ? "wifi"
                : "cellular";
        // A carrier name is only used on cellular connections; on Wi-Fi it is empty.
        final String carrier = networkStateHelper.isCellular ? networkStateHelper.carrierName
                : "";
        TimeoutIpListData timeoutIpListData = networkAuthorityIpData
                .getIpList(network, authority);
        // The returned list data is dereferenced directly, so getIpList must return an object even
        // for an unknown domain.
        final int port = timeoutIpListData.port;
        final List<String> ipList = timeoutIpListData.ipAddressList;
        final List<SpeedTestRequest> list = new ArrayList<SpeedTestRequest>();
        // NORMAL priority and the retry action tag set this test apart from the ones built after a
        // remote fetch.
        final SpeedTestRequest request = new SpeedTestRequest(
                SpeedTestRequest.SpeedTestPriority.NORMAL,
                networkAuthorityIpData, network, carrier, authority, ipList,
                port, timeoutIpListData.timeout,
                ACTION_RETRY);
        list.add(request);
        handleSpeedTestAction(list);
    }

    private void fetchIpService(NetworkAuthorityIpData networkAuthorityIpData,
                                final String urlString, final String authority, final String domains,
                                final String env) {
        // Both the single domain and the full domain list are required; the single domain also
        // decides which DNS entry gets IMMEDIATE speed-test priority.
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(domains)) {
            return;
        }
        NetworkStateHelper networkStateHelper = NetworkStateHelper
                .getInstance(context);
        networkStateHelper.processNetwork();
        final String network = networkStateHelper.isWifi ? "wifi"
                : "cellular";
        String carrier = networkStateHelper.isCellular ? networkStateHelper.carrierName
                : "";
        final String networkClass = networkStateHelper.isCellular ? networkStateHelper.networkClass
                : "";
        final Map<String, String> map = new HashMap<String, String>();
        map.put("func", "dns_resolver");
        map.put("ua", "android");
        if (!TextUtils.isEmpty(network)) {
            map.put("network", network);
        }
        // The raw carrier name is mapped together with the network class before being sent, and
        // the mapped value is also what the later speed tests receive.
        if (!TextUtils.isEmpty(carrier)) {
            carrier = NetworkStateHelper.getCustomCarrierName(carrier,
                    networkClass);
            map.put("carrier", carrier);
        }

        if (!TextUtils.isEmpty(domains)) {
            map.put("domains", domains);
        }

        if (!TextUtils.isEmpty(env)) {
            map.put("env", env);
        }

        // 设备id
        try {
            String did = MGInfo.getOld611Did();
            if (!TextUtils.isEmpty(did))
                map.put("did", did);
        } catch (Exception e) {
        }
        // 版本号
        try {
            String version = MGInfo.getVersionName();
            if (!TextUtils.isEmpty(version))
                map.put("version", version);
        } catch (Exception e) {
        }

        IpServiceData ipServiceData = null;
        Throwable throwable = null;
        try {
            // Thirty seconds, in milliseconds; this thread blocks until the request returns or
            // times out.
            long timeout = 30 * 1000;
            ipServiceData = requestIpServiceData(context, urlString, map, timeout);
        } catch (InterruptedException e) {
            throwable = e;
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
            throwable = e;
        } catch (TimeoutException e) {
            e.printStackTrace();
            throwable = e;
        } catch (Throwable e) {
            e.printStackTrace();
            throwable = e;
        }
        // Only status code 1001 counts as success; any other code, a missing status or an
        // exception falls through to the error event.
        if (ipServiceData != null && ipServiceData.status != null
                && ipServiceData.status.code == 1001) {

            if (networkAuthorityIpData == null) {
                networkAuthorityIpData = new NetworkAuthorityIpData();
            }

            final long date = System.currentTimeMillis();
            final IpServiceData.Result result = ipServiceData.getResult();
            final List<IpServiceData.DnsData> dnsList = result.getDns();
            final List<SpeedTestRequest> list = insertDnsDomains(authority,
                    networkAuthorityIpData, dnsList, date, network, carrier);
            final List<String> ipService = result.getIpService();
            final int port = result.ipservice_port;
            final SpeedTestRequest request = insertIpService(
                    networkAuthorityIpData, ipService, port, date, network,
                    carrier);
            // The IP service's own request joins the domain requests so that sorting places it
            // among them by priority.
            list.add(request);

            handleSpeedTestAction(list);
            return;
        }

        // 处理错误
        Map<String, Object> errorMap = new HashMap<String, Object>(2);

        // The event carries the request URL plus either the server status code or the exception
        // message; if neither exists, only the host is reported.
        errorMap.put("host", urlString);

        if (ipServiceData != null && ipServiceData.status != null) {
            errorMap.put("code", ipServiceData.status.code);
        } else if (throwable != null) {
            errorMap.put("code", throwable.getMessage());
        }

        MGVegetaGlass.instance().event("019000001", errorMap);
    }

    /**
     * 把返回的域名IP写入缓存，并生成测速请求
     *
     * @param networkAuthorityIpData 结果存储cache 传入的参数
     * @param timestamp              写入缓存的时间
     */
    private List<SpeedTestRequest> insertDnsDomains(final String authority,
                                                    NetworkAuthorityIpData networkAuthorityIpData, List<IpServiceData.DnsData> dnsList,
                                                    long timestamp, final String network, final String carrier) {

        final List<SpeedTestRequest> list = new ArrayList<SpeedTestRequest>();

        // A null DNS list yields an empty request list, and null entries are skipped.
        final int size = (dnsList == null) ? 0 : dnsList.size();
        for (int i = 0; i < size; i++) {
            IpServiceData.DnsData dnsData = dnsList.get(i);
            if (dnsData == null) {
                continue;
            }

            // A server timeout of 0 or less becomes 3600 seconds; the port is always 80 and the
            // insert priority 0 for every domain.
            final int timeout = dnsData.timeout <= 0 ? 3600 : dnsData.timeout; // 不要信任服务器，1小时时长
            final int port = 80;
            final int priority = 0;
            int maxItems = dnsData.maxItems;
            String domain = dnsData.domain;
            // Old addresses for this network and domain are cleared first, so the table holds only
            // what this response returned.
            networkAuthorityIpData.clearIpAddresses(network, domain);
            List<String> ips = dnsData.getIps();
            for (String ip : ips) {
                networkAuthorityIpData.insertIpAddress(network, domain, ip,
                        port, priority, timeout, timestamp, maxItems);
            }

            // 按照优先级（authority最优先）刷新域名对应IP最快
            SpeedTestRequest.SpeedTestPriority speedTestPriority = SpeedTestRequest.SpeedTestPriority.HIGH;
            // The domain the caller asked for is tested IMMEDIATE, every other returned domain
            // HIGH; the comparison ignores case.
            if (authority != null && authority.equalsIgnoreCase(domain)) {
                speedTestPriority = SpeedTestRequest.SpeedTestPriority.IMMEDIATE;
            }
            SpeedTestRequest request = new SpeedTestRequest(
                    speedTestPriority, networkAuthorityIpData, network,
                    carrier, domain, ips, port, timeout,
                    ACTION_GET_IP);
            list.add(request);
        }
        return list;
    }

    /**
     * 把IpService的IP写入缓存，并生成测速请求
     *
     * @param networkAuthorityIpData 结果存储cache 传入的参数
     */
    private SpeedTestRequest insertIpService(
            NetworkAuthorityIpData networkAuthorityIpData,
            List<String> ipService, int port, long timestamp,
            final String network, final String carrier) {

        // Replaces the IP service's cached addresses for this network, with 6 passed as the
        // maxItems argument. Empty IPs are skipped when inserting, but the unfiltered list is
        // handed to the speed test.
        networkAuthorityIpData.clearIpAddresses(network, IP_SERVICE_AUTHORITY);
        final int timeout = 3600; // 不要信任服务器，1小时时长
        final int priority = 0;
        int sz = ipService == null ? 0 : ipService.size();
        for (int i = 0; i < sz; i++) {
            String ip = ipService.get(i);
            if (!TextUtils.isEmpty(ip)) {
                networkAuthorityIpData.insertIpAddress(network,
                        IP_SERVICE_AUTHORITY, ip, port, priority, timeout,
                        timestamp, 6);
            }
        }
        return new SpeedTestRequest(
                SpeedTestRequest.SpeedTestPriority.LOW,
                networkAuthorityIpData, network, carrier, IP_SERVICE_AUTHORITY,
                ipService, port, timeout, ACTION_GET_IP);
    }

    /**
     * Sorting uses SpeedTestRequest's own ordering. Each test then blocks in turn, so the job
     * takes as long as all tests combined.
     */
    private void handleSpeedTestAction(List<SpeedTestRequest> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // 按照优先级排序
        Collections.sort(list);

        // 顺序测速
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            SpeedTestRequest request = list.get(i);
            if (request == null) {
                continue;
            }
            // A null result becomes an empty IP, which is still passed to updateDns with the
            // request's timeout.
            String ipAddress = request.performBlockSpeedTest(context);
            if (ipAddress == null) {
                ipAddress = "";
            }
            HttpDnsManager.getInstance(context).updateDns(
                    request.getAuthority(), ipAddress, request.getTimeout(),
                    false);
        }
    }


    private IpServiceData requestIpServiceData(Context context, String url, Map<String, String> params, long timeout)
            throws TimeoutException, InterruptedException, ExecutionException {
        // Gives the url followed by "?func=dns_resolver&ua=android&...", with parameter order set
        // by HashMap iteration.
        String encode = url + "?" + encodeParameters(params, "UTF-8");
        // The Cronet choice follows HttpDnsManager's setting, and caching is off so every fetch
        // reaches the server.
        boolean useCronet = HttpDnsManager.getInstance(context).useCronet();
        AMRequest.Builder builder = new AMRequest.Builder().get().url(encode).shouldCache(false).useCronet(useCronet);

        AMRequest request = builder.build();
        return AMExecutorVolley.getInstance(context, null).performSyncRequest(request, IpServiceData.class, timeout);
    }

    /**
     * Null keys are skipped, and null values are written back into the caller's map as "" before
     * encoding. For example, {func=dns_resolver, ua=android} gives "func=dns_resolver&ua=android"
     * once the trailing ampersand is removed. An unsupported charset returns "".
     */
    private static String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder(128);
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null || entry.getKey() == null) {
                    continue;
                }
                if (entry.getValue() == null) {
                    // 防止 value 为 null 时编码出错
                    entry.setValue("");
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(),
                        paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(),
                        paramsEncoding));
                encodedParams.append('&');
            }
            if (encodedParams.length() > 0) {
                // 移除最后一个 &
                encodedParams.deleteCharAt(encodedParams.length() - 1);
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
        }

        return "";
    }

}
