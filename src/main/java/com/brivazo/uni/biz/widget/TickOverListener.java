/*
 * Single-method callback interface; implementers run their reaction when tickOver is invoked.
 */
package com.brivazo.uni.biz.widget;

public interface TickOverListener {
    void tickOver();
}
