/*
 * Holds the default valve list and lets custom valves be inserted ahead of the request or response
 * marker valves.
 */
package com.brivazo.mwpsdk.pipeline;

import com.brivazo.wtpipeline.Valve;

import java.util.List;

public interface IPipeDefaultValves {

    List<Valve> getDefaultValves();

    void addAsRequestValve(AbstractCustomValve customValve);

    void addAsResponseValve(AbstractCustomValve customValve);

}
