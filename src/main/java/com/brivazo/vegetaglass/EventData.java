package com.brivazo.vegetaglass;

/**
 * Lines of events waiting to be written to a log file.
 */
public class EventData {

    private final StringBuilder mLines = new StringBuilder();

    public synchronized void addEvent(Event event) {
        mLines.append(event.toString());
    }

    public synchronized void clear() {
        mLines.setLength(0);
    }

    @Override
    public synchronized String toString() {
        return mLines.toString();
    }
}
