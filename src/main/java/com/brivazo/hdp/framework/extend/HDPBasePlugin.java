package com.brivazo.hdp.framework.extend;

import web.webplugins.MGBasePlugin;

/**
 * Base of the HDP plugins: a Cordova plugin with the result helpers of MGBasePlugin
 * (sendCallbackContextResult, sendCallbackContextSuccess, sendCallbackContextError), which send
 * nothing when the callback or the result is missing.
 */
public class HDPBasePlugin extends MGBasePlugin {
}
