/*
 * Wraps a pipeline with one valve. That valve takes the NetContext held as the invocation's outer
 * context and starts an asynchronous call on the platform's network. It times the call with a
 * NetStatEvent and registers a tag-keyed cancelable, so canceling the invocation cancels the
 * network call. Success and failure both end in one completion step. That step stops the timing,
 * drops the cancelable, turns the MWPResponse into a NetResponse for the NetCallback, and then
 * advances the pipeline.
 */
package com.brivazo.mwpsdk.pipeline;

import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.api.NetStack;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.network.INetWorkFactory;
import com.brivazo.mwpsdk.network.NetContext;
import com.brivazo.mwpsdk.network.NetRequest;
import com.brivazo.mwpsdk.network.NetResponse;
import com.brivazo.mwpsdk.network.NetStatEvent;
import com.brivazo.wtpipeline.Cancelable;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.PipelineInvocationHandle;
import com.brivazo.wtpipeline.Valve;
import com.brivazo.wtpipeline.impl.DefaultPipeline;

import java.util.Collections;

/**
 * Sends a NetContext's request over the platform's network and hands the answer to its
 * NetCallback.
 */
public class NetworkPipeline {

    /**
     * Every invocation handed out runs through this one shared pipeline.
     */
    private static final NetworkPipeline INSTANCE = new NetworkPipeline();

    private final DefaultPipeline pipeline =
            new DefaultPipeline(Collections.<Valve>singletonList(new HttpNetworkValve()));

    public static NetworkPipeline getInstance() {
        return INSTANCE;
    }

    public PipelineInvocationHandle newInvocation() {
        return pipeline.newInvocation();
    }

    private static class HttpNetworkValve implements Valve {
        /**
         * The simple class name is both the valve's label and the tag of its cancelable. Because
         * TagCancelable equality goes by tag alone, a new TagCancelable with this tag finds and
         * removes the one registered below.
         */
        private static final String TAG_CANCEL = HttpNetworkValve.class.getSimpleName();

        @Override
        public void invoke(final PipelineContext context) {
            final NetContext netContext = (NetContext) context.getOuterContext();
            NetRequest request = netContext.getNetRequest();
            final NetStatEvent netStatEvent = new NetStatEvent();
            final INetWorkFactory.INetWork netWork = Platform.instance().getNetworkFactory().getNetWork();
            // The response is made ahead of the call from the request's api and version and given
            // to the network to fill, then returned through the callback.
            MWPResponse response = MWPResponse.apiAndVersion(request.getApi(), request.getVersion());

            netStatEvent.start(NetStack.HTTP);
            // asyncCall returns a tag for this call; the cancelable below keeps it so it can
            // cancel exactly this call.
            final Object tag = netWork.asyncCall(request, response, new INetWorkFactory.INetWorkCallback() {
                @Override
                public void onResponse(MWPResponse response) {
                    complete(response, true);
                }

                @Override
                public void onFailure(MWPResponse response) {
                    complete(response, false);
                }

                private void complete(MWPResponse response, boolean success) {
                    netStatEvent.end(NetStack.HTTP);
                    // This is removed before the callback and invokeNext, so a later cancel of the
                    // invocation no longer reaches a call that has already finished.
                    context.removeCancelable(new TagCancelable(TAG_CANCEL));
                    NetResponse netResponse = new NetResponse(response.getStateCode(), response.getHeaders(),
                            response.getRawBytes(), success, response.getError());
                    // The timing travels to the NetCallback in the response extras under the key
                    // "NetStatEvent".
                    netResponse.getExtra().put("NetStatEvent", netStatEvent);
                    netContext.getNetCallback().onCompleted(netResponse);
                    // The pipeline moves on only after the NetCallback has run, on whatever thread
                    // the network called back on.
                    context.invokeNext();
                }
            });
            // Canceling the pipeline context reaches the network through the tag captured above.
            context.addCancelable(new TagCancelable(TAG_CANCEL, new Cancelable() {
                @Override
                public void cancel() {
                    netWork.cancel(tag);
                }
            }));
        }

        @Override
        public String label() {
            return TAG_CANCEL;
        }
    }
}
