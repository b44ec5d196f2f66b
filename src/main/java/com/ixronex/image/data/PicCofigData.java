package com.ixronex.image.data;

/**
 * One picture size rule: the URL post used on a mobile network and the one used on wifi.
 */
public class PicCofigData {
	public String wwanKey;
	public String wifiKey;

	public String getWwanKey() {
		return wwanKey;
	}

	public String getWifiKey() {
		return wifiKey;
	}
}
