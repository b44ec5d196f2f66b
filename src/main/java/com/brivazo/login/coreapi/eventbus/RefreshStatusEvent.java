package com.brivazo.login.coreapi.eventbus;

/**
 * Posted on the MGEvent bus when a node page must take up its input again.
 */
public class RefreshStatusEvent {
}
