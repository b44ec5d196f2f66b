/*
 * Builds a pipeline's valve list, given the default valves to start from.
 */
package com.brivazo.mwpsdk.pipeline;

import com.brivazo.wtpipeline.Valve;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IPipePlumber {

    @NotNull
    List<Valve> valves(IPipeDefaultValves defaultValves);

}
