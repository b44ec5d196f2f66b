package com.brivazo.mwpsdk.mstate.impl;

/**
 * The state store on Android: the in-memory store of MStateHandle.
 */
public class AndroidMStateHandleImpl extends MStateHandle {
}
