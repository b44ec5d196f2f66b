/*
 * Callbacks for a float sticky scroll offset and a hidden-top event.
 */
package com.brivazo.uni.biz.widget.home;

public interface IStickyListener {
    void onStickyScrollY(float stickyScrollY);
    void onTopHidden();
}
