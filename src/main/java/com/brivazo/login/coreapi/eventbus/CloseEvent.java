package com.brivazo.login.coreapi.eventbus;

/**
 * Posted on the MGEvent bus when a login flow is over: every login page still open closes.
 */
public class CloseEvent {
}
