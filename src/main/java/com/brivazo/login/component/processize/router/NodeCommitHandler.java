/*
 * Lazily creates one shared handler with double-checked locking on a volatile field, and runs a
 * listener's steps in a fixed order on the calling thread.
 */
package com.brivazo.login.component.processize.router;

/**
 * Runs a node commit in order: onStart, buildParams, onCommit (only with node data), onFinish.
 */
public class NodeCommitHandler {
    private static volatile NodeCommitHandler sInstance;

    public static NodeCommitHandler getInstance() {
        if (sInstance == null) {
            synchronized (NodeCommitHandler.class) {
                if (sInstance == null) {
                    sInstance = new NodeCommitHandler();
                }
            }
        }
        return sInstance;
    }

    public <T> void commit(INodeCommitListener<T> listener) {
        listener.onStart();
        T params = listener.buildParams();
        // A null result from buildParams skips onCommit, but onFinish still runs, so the step is
        // closed either way.
        if (params != null) {
            listener.onCommit(params);
        }
        listener.onFinish();
    }
}
