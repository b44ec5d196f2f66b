/*
 * Declares resume, pause and destroy callbacks for implementing classes.
 */
package com.brivazo.uni.biz.widget;

public interface ClassLifecycleFuncs {
    public void onResume();
    public void onPause();
    public void onDestroy();
}
