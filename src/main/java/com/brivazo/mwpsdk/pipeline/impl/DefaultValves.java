/*
 * Wraps a caller-supplied valve list and inserts custom valves into it in place, directly before
 * the valve whose class is named RequestMarkerValve or ResponseMarkerValve. Each marker is found
 * on the first insert by scanning for a matching simple class name and is then remembered, so
 * later inserts only look up its current index. The list must be mutable, and anyone holding it
 * sees the inserts; if no marker exists, the custom valve is not added.
 */
package com.brivazo.mwpsdk.pipeline.impl;

import com.brivazo.mwpsdk.pipeline.AbstractCustomValve;
import com.brivazo.mwpsdk.pipeline.IPipeDefaultValves;
import com.brivazo.mwpsdk.valve.RequestMarkerValve;
import com.brivazo.mwpsdk.valve.ResponseMarkerValve;
import com.brivazo.wtpipeline.Valve;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DefaultValves implements IPipeDefaultValves {
    /**
     * Markers are matched by simple class name, so a class with the same simple name in another
     * package also matches.
     */
    private static final String POINT_REQUEST = RequestMarkerValve.class.getSimpleName();
    private static final String POINT_RESPONSE = ResponseMarkerValve.class.getSimpleName();

    /**
     * Cached marker, set on the first successful scan; while no marker is found it stays null and
     * each insert scans again.
     */
    private Valve markerRequestValve;
    private Valve markerResponseValve;

    @NotNull
    private List<Valve> defaultValves;

    public DefaultValves(@NotNull List<Valve> defaultValves) {
        this.defaultValves = defaultValves;
    }

    @NotNull
    @Override
    public List<Valve> getDefaultValves() {
        return this.defaultValves;
    }

    @Override
    public void addAsRequestValve(AbstractCustomValve customValve) {
        if (customValve == null) {
            return;
        }
        if (markerRequestValve == null) {//first time
            for (Valve valve : defaultValves) {
                if (POINT_REQUEST.equals(valve.getClass().getSimpleName())) {
                    markerRequestValve = valve;
                    break;
                }
            }
        }

        if (markerRequestValve != null) {
            // Inserting at the marker's current index puts the valve right before the marker and
            // after earlier custom valves. For example, adding X then Y to [A, RequestMarker, B]
            // gives [A, X, RequestMarker, B] and then [A, X, Y, RequestMarker, B].
            defaultValves.add(defaultValves.indexOf(markerRequestValve), customValve);
        }
    }

    @Override
    public void addAsResponseValve(AbstractCustomValve customValve) {
        if (customValve == null) {
            return;
        }
        if (markerResponseValve == null) {//first time
            for (Valve valve : defaultValves) {
                if (POINT_RESPONSE.equals(valve.getClass().getSimpleName())) {
                    markerResponseValve = valve;
                    break;
                }
            }
        }

        // Same as the request side: response valves land just before the response marker, in the
        // order they were added.
        if (markerResponseValve != null) {
            defaultValves.add(defaultValves.indexOf(markerResponseValve), customValve);
        }
    }
}
