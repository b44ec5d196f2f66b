/*
 * Plain mutable record of one domain's resolution state: resolver type, carrier, server TTL versus
 * local insertion time, candidate IPs, the chosen IP and an internal-network flag; ipList and
 * selectIp start null.
 */
package com.bellano.dns;

import com.brivazo.dns.ResolverType;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;

public class DomainData {
	public ResolverType dnsResolver = ResolverType.BRIVAZO; // dns类型
	public String domain = ""; // 域名
	public String carrier = ""; // 运营商
	public long ttl = 0L; // DNS服务器给定的缓存时间
	public long time = 0L; // 实际加入缓存的时间
	public ArrayList<String> ipList = null; // IP列表
	public String selectIp = null; // 当前选择的IP
	public boolean isInternalIp = false; // 请求是否是内网ip

	public DomainData() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> unused = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
	}
}
