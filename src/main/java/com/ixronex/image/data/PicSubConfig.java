package com.ixronex.image.data;

import java.util.List;

/**
 * Picture hosts the size rules apply to, URLs left as they are, and the host used in CDN debug
 * mode, read from PicSubConfig.json.
 */
public class PicSubConfig {
	public List<String> domain;
	public List<String> whiteList;
	public String debugUrl;
}
