package com.brivazo.uni.basebiz.lifecircle;

/**
 * fragment级别生命周期
 */
public interface OnFragmentLifecircleListener {
    /**
     * Called when a fragment resumes.
     */
    public void onFragmentResume();
}
