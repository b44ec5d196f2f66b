package com.valmetor.performance.listener;

import java.util.Map;

/**
 * A monitor driven by PerformanceExec: cronAction every 5 seconds, and setUploadMsg to add its
 * values to the record sent when an activity is destroyed.
 */
public interface PerforActionListener {

    Map setUploadMsg(Map map);

    void cronAction();
}
