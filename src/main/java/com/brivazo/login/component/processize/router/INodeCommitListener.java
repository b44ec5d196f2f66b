package com.brivazo.login.component.processize.router;

/**
 * One step handed on to the next node of a flow: the node data comes from buildParams, onCommit
 * passes it to the flow's router, onFinish closes the current step.
 */
public interface INodeCommitListener<T> {
    T buildParams();

    void onStart();

    void onCommit(T params);

    void onFinish();
}
