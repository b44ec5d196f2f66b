package com.ixronex.image.data;

import java.util.List;

/**
 * The picture size rules read from PicConfig.json.
 */
public class PicConfig {
	public List<PicCofigData> picCofigData;
}
