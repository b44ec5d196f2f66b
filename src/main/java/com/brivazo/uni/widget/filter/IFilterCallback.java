/*
 * Receives confirmed filter JSON string, or notice of cancelling.
 */
package com.brivazo.uni.widget.filter;

public interface IFilterCallback {

    void onSucceed(String content);

    void onCancel();
}
