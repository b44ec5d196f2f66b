package com.brivazo.appmate.listener;

import com.brivazo.appmate.data.MGJAppMateLogItem;

/**
 * Adds the caller's own information to each log item of a provider before it is stored.
 */
public interface AddDataListener {

    void addNewLogItemAction(MGJAppMateLogItem logItem);
}
