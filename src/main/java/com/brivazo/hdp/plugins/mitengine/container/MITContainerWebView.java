package com.brivazo.hdp.plugins.mitengine.container;

import com.brivazo.hdp.framework.extend.HDPWebView;

/**
 * The MIT container's web view: an HDP web view whose debug client and settings are the MIT
 * engine's.
 */
public interface MITContainerWebView extends HDPWebView {
}
