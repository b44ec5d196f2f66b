/*
 * Holds the pipelines that calls run through: a default one built from defaultValves, custom ones
 * keyed by router, and an interceptor pipeline read through its getter. setDefaultPipeline and
 * addCustomPipeline give an IPipePlumber a fresh default valve list wrapped in DefaultValves, and
 * build a pipeline from the list it returns. newInvocation always starts from whatever default
 * pipeline is current and tags it with the queue name when one is given.
 */
package com.brivazo.mwpsdk.pipeline.impl;

import com.brivazo.mwpsdk.api.RemoteException;
import com.brivazo.mwpsdk.pipeline.IPipePlumber;
import com.brivazo.mwpsdk.pipeline.PipelineConstant;
import com.brivazo.mwpsdk.pipeline.PipelineExecutor;
import com.brivazo.mwpsdk.valve.NetworkValve;
import com.brivazo.mwpsdk.valve.RequestCacheValve;
import com.brivazo.mwpsdk.valve.RequestMarkerValve;
import com.brivazo.mwpsdk.valve.RequestProtocolBuildValve;
import com.brivazo.mwpsdk.valve.RequestSignValve;
import com.brivazo.mwpsdk.valve.RequestValidateValve;
import com.brivazo.mwpsdk.valve.ResponseCacheValve;
import com.brivazo.mwpsdk.valve.ResponseCallbackValve;
import com.brivazo.mwpsdk.valve.ResponseCorrectTimeValve;
import com.brivazo.mwpsdk.valve.ResponseHttpsValve;
import com.brivazo.mwpsdk.valve.ResponseMCommandValve;
import com.brivazo.mwpsdk.valve.ResponseMarkerValve;
import com.brivazo.mwpsdk.valve.ResponseParserValve;
import com.brivazo.mwpsdk.valve.ResponseSessionValve;
import com.brivazo.mwpsdk.valve.ResponseStatValve;
import com.brivazo.mwpsdk.valve.ResponseTraceValve;
import com.brivazo.wtpipeline.PipelineInvocationHandle;
import com.brivazo.wtpipeline.Valve;
import com.brivazo.wtpipeline.impl.DefaultPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Runs every call through the default pipeline: validate, build the protocol headers, sign, the
 * request interceptors, the cache, the network, then the answer's valves, the statistics and the
 * callback. A retry (HTTPS, session) starts again at the protocol build.
 */
public class DefaultPipelineExecutor implements PipelineExecutor.IPipelineExecutor {

    /**
     * Retrying valves restart from the valve whose label equals this value, so it has to match the
     * label RequestProtocolBuildValve reports. Signing follows that valve, so a retried call is
     * rebuilt and signed again.
     */
    private static final String RETRY_START_LABEL = RequestProtocolBuildValve.class.getSimpleName();

    public static final DefaultPipelineExecutor PIPELINE_EXECUTOR = new DefaultPipelineExecutor();

    /**
     * Volatile, so a pipeline swapped in by setDefaultPipeline is seen by threads calling
     * newInvocation without any locking.
     */
    private volatile DefaultPipeline defaultPipeline = new DefaultPipeline(defaultValves());
    /**
     * Concurrent map, so routers can be added from any thread; adding the same router again
     * replaces its earlier pipeline.
     */
    private final Map<String, DefaultPipeline> customPipelines = new ConcurrentHashMap<>();
    private volatile DefaultPipeline requestInterceptorPipeline;

    public static DefaultPipelineExecutor instance() {
        return PIPELINE_EXECUTOR;
    }

    /**
     * Makes new valve objects on each call, so no two pipelines share a valve instance. The
     * retrying HTTPS and session valves sit after the parser and before the cache and callback
     * valves, so a retried call goes back through build, sign and network before anything is
     * cached or reported.
     */
    private static List<Valve> defaultValves() {
        List<Valve> valves = new ArrayList<>();
        valves.add(new RequestValidateValve());
        valves.add(new RequestProtocolBuildValve());
        valves.add(new RequestSignValve());
        valves.add(new RequestMarkerValve());
        valves.add(new RequestCacheValve());
        valves.add(new NetworkValve());
        valves.add(new ResponseCorrectTimeValve());
        valves.add(new ResponseParserValve());
        valves.add(new ResponseTraceValve());
        valves.add(new ResponseMCommandValve());
        // retryStartLabelIs hands back the valve itself, which is why its result can be added
        // directly.
        valves.add(new ResponseHttpsValve().retryStartLabelIs(RETRY_START_LABEL));
        valves.add(new ResponseSessionValve().retryStartLabelIs(RETRY_START_LABEL));
        valves.add(new ResponseCacheValve());
        valves.add(new ResponseMarkerValve());
        valves.add(new ResponseStatValve());
        valves.add(new ResponseCallbackValve());
        return valves;
    }

    /**
     * Request interceptors run by RequestMarkerValve; none while null.
     */
    public DefaultPipeline getRequestInterceptorPipeline() {
        return requestInterceptorPipeline;
    }

    @Override
    public void addCustomPipeline(@NotNull String router, @NotNull IPipePlumber pipePlumber) throws RemoteException {
        // The plumber may reorder, drop or add valves to the default list; the result replaces any
        // pipeline already stored under this router.
        customPipelines.put(router, new DefaultPipeline(pipePlumber.valves(new DefaultValves(defaultValves()))));
    }

    @Override
    public void setDefaultPipeline(@NotNull IPipePlumber pipePlumber) throws RemoteException {
        defaultPipeline = new DefaultPipeline(pipePlumber.valves(new DefaultValves(defaultValves())));
    }

    @Override
    public PipelineInvocationHandle newInvocation(String queueName) {
        // With a null queueName no queue attribute is set on the handle.
        PipelineInvocationHandle handle = defaultPipeline.newInvocation();
        if (queueName != null) {
            handle.getAttributeMap().put(PipelineConstant.KEY_CONTEXT_CURRENT_QUEUE, queueName);
        }
        return handle;
    }
}
