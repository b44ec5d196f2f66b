package com.brivazo.mgshare.sharestrategy.shareparams;

/**
 * Share params for a share handed to one installed app through the system share intent.
 * appName is the name shown when that app is missing.
 */
public class SystemShareParams extends ShareParams {
	public String packageName;
	public String appName;
}
