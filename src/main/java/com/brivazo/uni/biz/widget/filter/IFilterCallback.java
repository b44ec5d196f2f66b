/*
 * Receives results from the filter panel: the submitted content string, focus changes and
 * cancellation.
 */
package com.brivazo.uni.biz.widget.filter;

public interface IFilterCallback {

    public void onSucceed(String content);

    public void onfocusChanged(boolean has);

    public void onCancel();

}
