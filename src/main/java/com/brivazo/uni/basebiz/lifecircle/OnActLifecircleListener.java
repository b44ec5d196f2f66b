/*
 * Declares a one-method callback for reacting when an activity resumes.
 */
package com.brivazo.uni.basebiz.lifecircle;

/**
 * Activity级别的生命周期
 */
public interface OnActLifecircleListener {
    public void onActResume();
}
