package com.brivazo.wtpipeline;

import com.brivazo.wtpipeline.exception.NoLabelFindedException;

import java.util.Map;

/**
 * What a valve sees of the invocation that runs it.
 */
public interface PipelineContext {

    /**
     * Runs the valve after the current one; after the last valve the invocation is finished.
     */
    void invokeNext();

    /**
     * Ends the invocation here; no later valve runs.
     */
    void breakPipeline();

    /**
     * Goes on with the first valve whose label is the given one, before or after the current one.
     */
    void gotoLabelAndInvoke(String label) throws NoLabelFindedException;

    Object getOuterContext();

    /**
     * The attributes of the invocation, as set on its handle.
     */
    Map<String, Object> getAttributeMap();

    void addCancelable(Cancelable cancelable);

    /**
     * Removes the cancelable equal to the given one.
     */
    void removeCancelable(Cancelable cancelable);
}
