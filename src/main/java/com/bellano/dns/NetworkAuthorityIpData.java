/*
 * Keeps a cache of resolved IP addresses, grouped first by network type and then by authority.
 * Each authority entry holds a list that is kept sorted by speed and capped in size, plus a start
 * time in milliseconds and a lifetime in seconds. insertIpAddress creates and refreshes entries,
 * and updateIpSpeed, evictIp and clearIpAddresses change them. getIpList and getAvailableIpAddress
 * hand out TimeoutIpListData and TimeoutIpData snapshots that carry the remaining lifetime.
 * Authorities are matched ignoring case, while network types must match exactly as map keys.
 */
package com.bellano.dns;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 网络类型-认证地址-IP加速数据类
 */
class NetworkAuthorityIpData implements Serializable {

	/**
	 * When filled only through insertIpAddress, each list holds at most one entry per authority,
	 * because a new entry is added only when no match exists.
	 */
	private final Map<String, List<AuthorityIpData>> networks;

	static class TimeoutIpListData implements Serializable {
		final List<String> ipAddressList;
		final int port;
		final int timeout;

		public TimeoutIpListData(List<String> ipAddressList, int port,
				int timeout) {
			this.ipAddressList = ipAddressList;
			// A port of 0 means unset and becomes 80.
			this.port = port == 0 ? 80 : port;
			this.timeout = timeout;
		}
	}

	static class TimeoutIpData implements Serializable {
		final String ipAddress;
		final int port;
		final int timeout;

		public TimeoutIpData(String ipAddress, int port, int timeout) {
			if (ipAddress != null && ipAddress.contains(":")
					&& ipAddress.indexOf(":") == ipAddress.lastIndexOf(":")) {
				this.ipAddress = ipAddress
						.substring(0, ipAddress.indexOf(":"));
			} else {
				this.ipAddress = ipAddress;
			}
			this.port = port == 0 ? 80 : port;
			this.timeout = timeout;
		}
	}

	public NetworkAuthorityIpData() {
		networks = new HashMap<String, List<AuthorityIpData>>();
	}

	public boolean isEmpty() {
		return networks.isEmpty();
	}

	/**
	 * Update ip speed value
	 * 
	 * @param networkType
	 * @param authority
	 * @param ipAddress
	 * @param ipSpeedValue
	 * @return false is update failed, true represents update succeed
	 */
	public boolean updateIpSpeed(String networkType, String authority,
			String ipAddress, int ipSpeedValue) {
		// Returns true as soon as the authority is found, even if the address is not in its list
		// or the speed is unchanged.
		boolean result = false;
		if (!TextUtils.isEmpty(networkType) && !TextUtils.isEmpty(authority)
				&& !TextUtils.isEmpty(ipAddress) && ipSpeedValue >= 0) {
			List<AuthorityIpData> authorityDataList = networks.get(networkType);
			if (authorityDataList != null) {
				for (AuthorityIpData authorityData : authorityDataList) {
					if (authorityData != null
							&& authority.equalsIgnoreCase(authorityData.authority)) {
						result = true;
						authorityData.updateIpSpeed(ipAddress, ipSpeedValue);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * evict ip address
	 * @param networkType
	 * @param authority
	 * @param ipAddress
	 * @return
	 */
	public boolean evictIp(String networkType, String authority,
			String ipAddress) {
		// As in updateIpSpeed, true means only that the authority matched; the address may not
		// have been present.
		boolean result = false;
		if (!TextUtils.isEmpty(networkType) && !TextUtils.isEmpty(authority)
				&& !TextUtils.isEmpty(ipAddress)) {
			List<AuthorityIpData> authorityDataList = networks.get(networkType);
			if (authorityDataList != null) {
				for (AuthorityIpData authorityData : authorityDataList) {
					if (authorityData != null
							&& authority.equalsIgnoreCase(authorityData.authority)) {
						result = true;
						authorityData.remove(ipAddress);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Get ip list data
	 * 
	 * @param networkType
	 * @param authority
	 * @return
	 */
	public TimeoutIpListData getIpList(String networkType, String authority) {
		// Default for no match or an expired entry: an empty list with port 80 and timeout 0.
		TimeoutIpListData result = new TimeoutIpListData(new ArrayList<String>(), 0, 0);
		if (!TextUtils.isEmpty(networkType) && !TextUtils.isEmpty(authority)) {
			List<AuthorityIpData> authorityDataList = networks.get(networkType);
			if (authorityDataList != null && authorityDataList.size() != 0) {
				for (AuthorityIpData authorityData : authorityDataList) {
					if (authorityData != null
							&& authority.equalsIgnoreCase(authorityData.authority)) {
						TimeoutIpListData timeoutIpAddressListData = authorityData
								.getTimeoutIpListData();
						if (timeoutIpAddressListData != null) {
							result = timeoutIpAddressListData;
						}
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Get available ip address
	 * 
	 * @param networkType
	 * @param authority
	 * @return if is null, no available ip address is present
	 */
	public TimeoutIpData getAvailableIpAddress(String networkType,
			String authority) {
		TimeoutIpData result = null;
		if (!TextUtils.isEmpty(networkType) && !TextUtils.isEmpty(authority)) {
			List<AuthorityIpData> authorityDataList = networks.get(networkType);
			if (authorityDataList != null && authorityDataList.size() != 0) {
				for (AuthorityIpData authorityIpData : authorityDataList) {
					if (authorityIpData != null
							&& authority
									.equalsIgnoreCase(authorityIpData.authority)) {
						// A live entry yields its fastest IP with the remaining seconds. An
						// expired entry still yields its fastest IP, but with timeout 0. Null
						// results only when the authority is missing or its list is empty.
						IpData ipData = authorityIpData.getAvailableIp();
						if (ipData != null) {
							result = new TimeoutIpData(ipData.ipAddress,
									ipData.port,
									authorityIpData.getCurrentTimeout());
						} else {
							ipData = authorityIpData.getFastestIp();
							if (ipData != null) {
								result = new TimeoutIpData(ipData.ipAddress,
										ipData.port, 0);
							}
						}
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Clear all ip address
	 * 
	 * @param networkType
	 * @param authority
	 * @return false if failed
	 */
	public boolean clearIpAddresses(String networkType, String authority) {
		boolean result = false;
		if (!TextUtils.isEmpty(networkType) && !TextUtils.isEmpty(authority)) {
			List<AuthorityIpData> authorityDataList = networks.get(networkType);
			if (authorityDataList != null) {
				// True whenever the network type exists, even if no authority matches; the loop
				// does not stop, so every matching entry is emptied.
				result = true;
				for (AuthorityIpData authorityData : authorityDataList) {
					if (authorityData != null
							&& authority
									.equalsIgnoreCase(authorityData.authority)
							&& authorityData.ipList != null) {
						authorityData.ipList.clear();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Insert ip address
	 * 
	 * @param networkType
	 * @param authority
	 * @param ipAddress
	 * @param port
	 * @param ipSpeedValue
	 * @param timeout
	 * @param date
	 * @param ipListMaxItemCount
	 * @return if result is false, really failed
	 */
	public boolean insertIpAddress(String networkType, String authority,
			String ipAddress, int port, int ipSpeedValue, int timeout,
			long date, int ipListMaxItemCount) {
		boolean result = false;
		if (!TextUtils.isEmpty(networkType) && !TextUtils.isEmpty(authority)
				&& !TextUtils.isEmpty(ipAddress) && ipSpeedValue >= 0) {
			// Valid arguments always give true; the address may still be trimmed away by the size
			// cap in add.
			result = true;
			List<AuthorityIpData> authorityDataList = networks.get(networkType);
			if (authorityDataList == null) {
				authorityDataList = new ArrayList<AuthorityIpData>();
				networks.put(networkType, authorityDataList);
			}
			boolean isExisted = false;
			for (AuthorityIpData authorityIpData : authorityDataList) {
				if (authorityIpData != null
						&& authority
								.equalsIgnoreCase(authorityIpData.authority)) {
					isExisted = true;
					authorityIpData.date = date;
					// Each insert restarts the lifetime from the given date, and a timeout of 0 or
					// less becomes 3600 seconds.
					authorityIpData.timeout = timeout <= 0 ? 60 * 60 : timeout;
					IpData ipData = new IpData(ipAddress, port, ipSpeedValue);
					authorityIpData.add(ipData);
				}
			}
			if (!isExisted) {
				AuthorityIpData authorityIpData = new AuthorityIpData(
						authority, ipListMaxItemCount);
				authorityIpData.date = date;
				authorityIpData.timeout = timeout <= 0 ? 60 * 60 : timeout;
				authorityDataList.add(authorityIpData);
				IpData ipData = new IpData(ipAddress, port, ipSpeedValue);
				authorityIpData.add(ipData);
			}
		}
		return result;
	}
	
	private static class IpData implements Comparable<IpData>, Serializable{

		private final String ipAddress;
		private int port = 80;  // HTTP standard port
		private int speed = 0;

		public IpData(String ipAddress, int port, int speed) {
			this.ipAddress = ipAddress == null ? "" : ipAddress;
			this.port = port == 0 ? 80 : port;
			this.speed = speed;
		}

		/**
		 * Orders by ascending speed. At equal speed, an address without a colon comes before one
		 * with a colon. A speed of 0 therefore sorts first.
		 */
		@Override
		public int compareTo(IpData other) {
			int result = -1;
			if (this.speed < other.speed) {
				result = -1;
			} else if (this.speed > other.speed) {
				result = 1;
			} else {
				if (other.ipAddress != null && this.ipAddress != null) {
					if (other.ipAddress.contains(":")
							&& !this.ipAddress.contains(":")) {
						result = -1;
					} else if (!other.ipAddress.contains(":")
							&& this.ipAddress.contains(":")) {
						result = 1;
					} else {
						result = 0;
					}
				} else {
					result = 0;
				}
			}

			return result;
		}
	}

	private static class AuthorityIpData implements Serializable {

		private final String authority;
		private final List<IpData> ipList;
		private int timeout = 60 * 60;  // seconds
		private int maxItems = 5;
		private long date = 0;

		public AuthorityIpData(String authority, int ipListMaxItemCount) {
			this.authority = authority;
			this.maxItems = ipListMaxItemCount;
			this.ipList = new ArrayList<IpData>();
		}

		/**
		 * An address already present, compared ignoring case, gets only its speed replaced and
		 * keeps its old port. Otherwise the new item is appended. After sorting, the tail beyond
		 * maxItems is dropped. Example: maxItems 2 with speeds 10 and 30, adding 20 sorts to
		 * 10,20,30 and removes 30.
		 */
		private void add(IpData ipAddressData) {
			boolean isIpAddressExisted = false;
			for (IpData data : ipList) {
				if (data != null && data.ipAddress != null) {
					if (data.port == 0) {
						data.port = 80;
					}
					if (data.ipAddress.equalsIgnoreCase(ipAddressData.ipAddress)) {
						isIpAddressExisted = true;
						data.speed = ipAddressData.speed;
						break;
					}
				}
			}
			if (!isIpAddressExisted) {
				ipList.add(ipAddressData);
			}
			// sort ip address list
			Collections.sort(ipList);
			int size = ipList.size();
			if (size > maxItems) {
				for (int i = size - 1; i >= maxItems; --i) {
					ipList.remove(i);
				}
			}
		}

		private void remove(String ipAddress) {
			for (IpData data : ipList) {
				// Stopping right after the removal keeps the for-each loop from continuing over a
				// list that changed under it.
				if (data != null && data.ipAddress.equalsIgnoreCase(ipAddress)) {
					ipList.remove(data);
					break;
				}
			}
			Collections.sort(ipList);
		}

		/**
		 * Get available ip address. If it is null, no ip address is available.
		 * 
		 * @return
		 */
		private IpData getAvailableIp() {
			long now = System.currentTimeMillis();
			// date is in milliseconds and timeout in seconds; e.g. with timeout 3600, the entry is
			// live until date + 3,600,000.
			return date + timeout * 1000 < now ? null : getFastestIp();
		}

		/**
		 * Starts from the first non-null item. A nonzero speed replaces a zero one, and a smaller
		 * nonzero speed replaces a larger one, so 0 acts as unknown. Example: speeds 0, 40, 25
		 * give 25.
		 */
		private IpData getFastestIp() {
			IpData fastest = null;
			for (IpData ipData : ipList) {
				if (ipData != null) {
					if (fastest == null) {
						fastest = ipData;
					} else if (ipData.speed != 0 && fastest.speed != 0
							&& ipData.speed < fastest.speed) {
						fastest = ipData;
					} else if (ipData.speed != 0 && fastest.speed == 0) {
						fastest = ipData;
					}
				}
			}
			return fastest;
		}

		private void updateIpSpeed(String ipAddress, int ipSpeed) {
			// Negative speeds are ignored; the list is re-sorted even if no address matched.
			if (ipSpeed >= 0) {
				for (IpData ipAddressData : ipList) {
					if (ipAddressData != null
							&& ipAddressData.ipAddress
									.equalsIgnoreCase(ipAddress)) {
						ipAddressData.speed = ipSpeed;
						break;
					}
				}
				// sort ip address list
				Collections.sort(ipList);
			}
		}

		private TimeoutIpListData getTimeoutIpListData() {
			long now = System.currentTimeMillis();
			TimeoutIpListData result = date + timeout * 1000 < now ? null
					: new TimeoutIpListData(new ArrayList<String>(), 0, 0);
			if (result != null) {
				List<String> strList = result.ipAddressList;
				// The port comes from the first non-null item in sorted order. An empty list
				// leaves 0, which the constructor turns into 80.
				int port = 0;
				for (IpData ipAddressData : ipList) {
					if (ipAddressData != null) {
						strList.add(ipAddressData.ipAddress);
						if (port == 0) {
							port = ipAddressData.port;
						}
					}
				}
				result = new TimeoutIpListData(strList, port,
						getCurrentTimeout());
			}
			return result;
		}

		private int getCurrentTimeout() {
			long now = System.currentTimeMillis();
			long timeoutMillis = date + timeout * 1000;
			// Remaining lifetime in whole seconds, rounded down and floored at 1, so a live entry
			// never reports 0. For example, 500 ms left gives 0, which becomes 1.
			long currentTimeout = (timeoutMillis - now) / 1000;
			if (currentTimeout <= 0) {
				currentTimeout = 1;
			}
			return (int) currentTimeout;
		}
	}
}
