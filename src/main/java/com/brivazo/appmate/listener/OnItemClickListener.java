package com.brivazo.appmate.listener;

import com.brivazo.appmate.core.MGJAppMateProvider;

/**
 * A provider's row was tapped.
 */
public interface OnItemClickListener {

    void onClickItem(MGJAppMateProvider provider);
}
