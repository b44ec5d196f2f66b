package com.brivazo.mwpsdk.api;

/**
 * Marks every callback a remote call accepts; the ones in CallbackList say which events it takes.
 */
public interface IRemoteCallback {
}
