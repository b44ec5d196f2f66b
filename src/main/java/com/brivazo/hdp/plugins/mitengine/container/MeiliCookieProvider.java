package com.brivazo.hdp.plugins.mitengine.container;

import com.brivazo.hdp.plugins.mitengine.MITCookieManager;

/**
 * Gives a MeiliWebController the cookies its pages get (address -> cookie text); the app's
 * subclass supplies them from the signed-in user.
 */
public class MeiliCookieProvider extends MITCookieManager.CordovaCookieManagerClient {
}
