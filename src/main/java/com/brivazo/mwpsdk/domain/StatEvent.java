package com.brivazo.mwpsdk.domain;

/**
 * Times and sizes of one call, for the statistics sent when it ends.
 */
public class StatEvent {
    public long requestSize;
    public long responseSize;
    public long totalStartTime;
    public long buildParamStartTime;
    public long buildParamEndTime;
    public long netStartTime;
    public long netEndTime;
    private String pvDegrade;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public void onTotalStart() {
        totalStartTime = currentTimeMillis();
    }

    public void onBuildParamStartTime() {
        buildParamStartTime = currentTimeMillis();
    }

    public void onBuildParamEndTime() {
        buildParamEndTime = currentTimeMillis();
    }

    public void onNetStartTime() {
        netStartTime = currentTimeMillis();
    }

    public void onNetEndTime() {
        netEndTime = currentTimeMillis();
    }

    /**
     * Signing failed for protocol version pv; kept as "pv:reason".
     */
    public void onSignDegrade(String pv, String reason) {
        pvDegrade = pv + ":" + reason;
    }

    public String getPvDegrade() {
        return pvDegrade;
    }
}
