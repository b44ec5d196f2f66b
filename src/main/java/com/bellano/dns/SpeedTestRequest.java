/*
 * Holds one host's candidate IPs together with the network, carrier and action they are tested
 * for. performBlockSpeedTest times each IP on the calling thread and hands each time to
 * FeedbackUtils with the shared NetworkAuthorityIpData. It then posts the collected feedback and
 * returns the fastest IP. compareTo orders requests so that sorting puts IMMEDIATE before LOW.
 */
package com.bellano.dns;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Times each IP of a host with one HTTP request (Host set to the host), keeps the times in the
 * IP cache (3 s or more drops the IP), reports them, and picks the fastest. Requests sort by
 * priority, most urgent first.
 */
final class SpeedTestRequest implements Comparable<SpeedTestRequest> {
    /**
     * Constant order matters: compareTo uses the ordinals, so later constants are more urgent.
     */
    enum SpeedTestPriority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /**
     * Used as both the connect and read timeout and as the cap on any measured time; a value of
     * MAX_TIME means the IP did not answer in time.
     */
    private static final int MAX_TIME = 3000;

    private final SpeedTestPriority priority;
    private final NetworkAuthorityIpData networkAuthorityIpData;
    private final String network;
    private final String carrier;
    private final String authority;
    private final List<String> ipList;
    private final int port;
    private final int timeout;
    private final String action;

    SpeedTestRequest(SpeedTestPriority priority, NetworkAuthorityIpData networkAuthorityIpData, String network,
            String carrier, String authority, List<String> ipList, int port, int timeout, String action) {
        this.priority = priority;
        this.networkAuthorityIpData = networkAuthorityIpData;
        this.network = network;
        this.carrier = carrier;
        this.authority = authority;
        // Copied, so later changes to the caller's list do not alter the test; null becomes an
        // empty list.
        this.ipList = ipList == null ? new ArrayList<String>() : new ArrayList<String>(ipList);
        // Non-positive ports fall back to 80.
        this.port = port <= 0 ? 80 : port;
        this.timeout = timeout;
        this.action = action;
    }

    String getAuthority() {
        return authority;
    }

    int getTimeout() {
        return timeout;
    }

    /**
     * The fastest IP, null when none answered in time. Blocks while testing.
     */
    String performBlockSpeedTest(Context context) {
        FeedbackUtils.FeedbackData feedbackData = new FeedbackUtils.FeedbackData();
        feedbackData.domain = authority;
        feedbackData.network = network;
        feedbackData.carrier = carrier;
        feedbackData.action = action;
        String fastestIp = null;
        // Starting at MAX_TIME means an IP must take less than 3000 ms to be picked. With times
        // 3000, 1200 and 800 ms, the third IP is returned.
        int fastestTime = MAX_TIME;
        for (String ip : ipList) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            int time = measure(ip);
            FeedbackUtils.updateIpSpeedFeedback(networkAuthorityIpData, feedbackData, network, authority, ip, time);
            // Strictly less, so on a tie the earlier IP in the list is kept.
            if (time < fastestTime) {
                fastestTime = time;
                fastestIp = ip;
            }
        }
        // "" when no IP answered in time.
        feedbackData.selectedIP = fastestIp == null ? "" : fastestIp;
        FeedbackUtils.postIpSpeedFeedback(context, networkAuthorityIpData, feedbackData);
        return fastestIp;
    }

    private int measure(String ip) {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            // Plain HTTP to the IP's root path; the Host header set below carries the real host
            // name.
            connection = (HttpURLConnection) new URL("http", ip, port, "/").openConnection();
            connection.setConnectTimeout(MAX_TIME);
            connection.setReadTimeout(MAX_TIME);
            connection.setRequestProperty("Host", authority);
            // Any response code counts as an answer, even an error status; only an exception
            // counts as failure.
            connection.getResponseCode();
            return (int) Math.min(System.currentTimeMillis() - start, MAX_TIME);
        } catch (Exception e) {
            return MAX_TIME;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public int compareTo(SpeedTestRequest other) {
        // Reversed ordinals: HIGH (2) against LOW (0) gives 0 - 2 = -2, so HIGH sorts first.
        return other.priority.ordinal() - priority.ordinal();
    }
}
