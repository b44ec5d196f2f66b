/*
 * Declares a one-method callback for reacting when a fragment resumes.
 */
package com.brivazo.uni.basebiz.lifecircle;

/**
 * fragment级别生命周期
 */
public interface OnFragmentLifcircleListener {
    public void onFragmentResume();
}
