/*
 * Callback that reports a tapped list row's position and its jump link.
 */
package com.brivazo.uni.biz.hotpage.adapter;

public interface BaseItemClickListener {
    void onClick(int position, String jumplink);
}
