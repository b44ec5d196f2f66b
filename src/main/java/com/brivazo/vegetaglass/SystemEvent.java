package com.brivazo.vegetaglass;

/**
 * A system event; built with type Invalid, so VegetaGlassV2 records nothing for it.
 */
public class SystemEvent extends VegetaglassEvent {

    public String mSystemEventType;

    @Override
    public String toString() {
        return mEventTimestamp + "\t" + mEventType.type + "\t" + mReferUrl + "\t" + mSystemEventType + "\n";
    }
}
