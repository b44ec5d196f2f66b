/*
 * Holds the main host, a list of sub hosts and the IP service host, and joins the hosts into one
 * comma-separated string. The IP service host is DnsFetchService.IP_SERVICE_AUTHORITY until it is
 * set.
 */
package com.bellano.dns;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts to resolve through the IP service: one main host and its sub hosts.
 */
public class HttpDnsConfig {
    private String mMainAuthority;
    private final List<String> mSubAuthorities = new ArrayList<String>();
    private String mIpServiceAuthority = DnsFetchService.IP_SERVICE_AUTHORITY;

    public String getMainAuthority() {
        return mMainAuthority;
    }

    public void setMainAuthority(String mainAuthority) {
        mMainAuthority = mainAuthority;
    }

    public void setSubAuthorities(List<String> subAuthorities) {
        // The list is copied, so later changes to the caller's list do not reach this config; null
        // clears it.
        mSubAuthorities.clear();
        if (subAuthorities != null) {
            mSubAuthorities.addAll(subAuthorities);
        }
    }

    public String getIpServiceAuthority() {
        return mIpServiceAuthority;
    }

    public void setIpServiceAuthority(String ipServiceAuthority) {
        mIpServiceAuthority = ipServiceAuthority;
    }

    /**
     * The main host first, then the sub hosts, comma-separated.
     */
    public String getAllAuthorities() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mMainAuthority)) {
            builder.append(mMainAuthority);
        }
        for (String sub : mSubAuthorities) {
            // Empty sub hosts and those equal to the main host, ignoring case, are skipped. For
            // example, main a.com with subs A.COM, b.com and "" gives "a.com,b.com". Repeats among
            // the subs themselves are kept.
            if (TextUtils.isEmpty(sub) || sub.equalsIgnoreCase(mMainAuthority)) {
                continue;
            }
            // A comma goes in only after something, so an empty main host leaves no leading comma.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(sub);
        }
        return builder.toString();
    }
}
