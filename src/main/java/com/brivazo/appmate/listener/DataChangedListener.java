package com.brivazo.appmate.listener;

import com.brivazo.appmate.core.MGJAppMateProvider;

/**
 * Told when a provider has a new value.
 */
public interface DataChangedListener {

    void onDataChange(MGJAppMateProvider provider);
}
