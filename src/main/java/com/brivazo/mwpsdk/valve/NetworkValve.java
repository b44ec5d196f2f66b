/*
 * Turns the request held in the pipeline's outer context into a network request, runs it through
 * the shared network pipeline, then turns the network result back into a response and resumes the
 * outer pipeline. invoke builds the query map, puts data into the URL for GET or into the body
 * otherwise, URL-encodes non-empty header values, and registers a tagged cancelable so that
 * cancelling the outer pipeline also cancels the inner invocation. NetworkCallback removes that
 * cancelable on completion and then, on the global queue, builds the response, records the DNS
 * outcome, stores the response on the context and calls invokeNext. The request's header map must
 * be non-null when invoke runs, because it is iterated without a check.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.mwpsdk.Dns;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.mwpsdk.api.RemoteBizDomain;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.dns.DnsEntity;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.network.NetCallback;
import com.brivazo.mwpsdk.network.NetContext;
import com.brivazo.mwpsdk.network.NetRequest;
import com.brivazo.mwpsdk.network.NetResponse;
import com.brivazo.mwpsdk.network.NetStatEvent;
import com.brivazo.mwpsdk.pipeline.NetworkPipeline;
import com.brivazo.mwpsdk.pipeline.TagCancelable;
import com.brivazo.mwpsdk.util.CommonUtil;
import com.brivazo.mwpsdk.util.ErrorCode;
import com.brivazo.mwpsdk.util.NetworkUtils;
import com.brivazo.mwpsdk.util.StringUtils;
import com.brivazo.wtpipeline.Cancelable;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.PipelineInvocationHandle;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 构造 request，包含(method,header,data,query,api)<br>
 * 调用 networkPipeline<br>
 * 将 networkResponse 转化为 mwpResponse, 设置mwpResponse.ret
 */
public class NetworkValve extends AbstractValve {
    /**
     * Tag of the cancelable registered in invoke; the callback removes it by building a
     * TagCancelable from this tag alone.
     */
    private static final String TAG_CANCEL = NetworkValve.class.getSimpleName();

    @Override
    public void invoke(@NotNull final PipelineContext pipelineContext) {
        super.invoke(pipelineContext);
        MWPContext outerContext = getOuterContext(pipelineContext);
        MWPRequest request = outerContext.getRequest();
        //构建netRequest，发出网络请求,outerContext携带了request，headers，method等
        Map<String, String> headers = request.getHeaders();

        final NetWorkProperty netWorkProperty = outerContext.getNetWorkProperty();
        String url = outerContext.getBaseUrlWithApi();

        // The query is built once and used twice: it goes into the URL here and is also handed to
        // netRequest.setQuery.
        Map<String, String> queryMap = buildQueryParams(outerContext, headers);
        Map<String, String> dataMap = null;
        // Blank data leaves the data map null, so neither the GET URL nor the request body carries
        // a data entry.
        if (StringUtils.isNotBlank(request.getData())) {
            dataMap = new HashMap<>();
            dataMap.put("data", request.getData());
        }

        // For GET, query and data share one map, with data added last. Example: query {rnd=abc}
        // and data "{}" give {rnd=abc, data={}} for createUrl, and a query key named data would be
        // overwritten.
        if (MethodEnum.GET.equals(outerContext.getNetWorkProperty().getMethod())) {
            Map<String, String> getUrlQuery = new HashMap<>();
            getUrlQuery.putAll(queryMap);
            if (dataMap != null) {
                getUrlQuery.putAll(dataMap);
            }
            url = NetworkUtils.createUrl(url, getUrlQuery);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("GET url={}", url);
            }
        } else {
            // Other methods keep only the query in the URL; the data map travels separately
            // through setData.
            url = NetworkUtils.createUrl(url, queryMap);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("POST url={}, {}", url, dataMap);
            }
        }

        // Non-empty values are encoded as UTF-8. Null or empty values are copied unchanged, so
        // encode never receives them.
        Map<String, String> encodeHeaders = new HashMap<>();
        for (String key : headers.keySet()) {
            String headerValue = headers.get(key);
            if (headerValue == null || StringUtils.isEmpty(headerValue)) {
                encodeHeaders.put(key, headerValue);
            } else {
                String encodeValue = NetworkUtils.encode(headerValue, "utf-8");
                encodeHeaders.put(key, encodeValue);
            }
        }

        final NetRequest netRequest = new NetRequest();
        netRequest.setUrl(url);
        netRequest.setHeaders(encodeHeaders);
        netRequest.setData(dataMap);
        netRequest.setMethod(netWorkProperty.getMethod());
        netRequest.setQuery(queryMap);
        netRequest.setApi(request.getApiName());
        netRequest.setVersion(request.getVersion());

        NetContext netContext = new NetContext();
        netContext.setNetRequest(netRequest);
        // The callback captures the outer pipeline context, which is how the network result gets
        // back into this pipeline.
        netContext.setNetCallback(new NetworkCallback(pipelineContext));

        final PipelineInvocationHandle invocationHandle = NetworkPipeline.getInstance()
            .newInvocation();
        // Carries the outer pipeline's sequence id into the inner invocation's attributes.
        invocationHandle.getAttributeMap().put("_seq_id",getSeqId(pipelineContext));
        invocationHandle.setOuterContext(netContext);
        // Lets a cancel on the outer pipeline reach the inner network invocation.
        pipelineContext.addCancelable(new TagCancelable(TAG_CANCEL, new Cancelable() {
            @Override
            public void cancel() {
                invocationHandle.cancel();
            }
        }));

        // The start time is stamped just before invoke, so the measured span covers only the
        // network pipeline; onCompleted stamps the end.
        outerContext.getStatEvent().onNetStartTime();
        invocationHandle.invoke();
    }

    //SDK 构造网络请求的 query参数
    private Map<String, String> buildQueryParams(MWPContext outerContext,
                                                 Map<String, String> headers) {
        // Merge order sets precedence: rnd comes first, then the global custom query, then the
        // business-domain query. A later map overwrites the same key from an earlier one, and that
        // includes rnd.
        Map<String, String> sysQuery = new HashMap<>();
        String rnd = getRND(headers);
        sysQuery.put("rnd", rnd);
        //global config
        Map<String, String> customQuery = SdkConfig.instance().getCustomQuery();
        if (customQuery != null && !customQuery.isEmpty()) {
            sysQuery.putAll(customQuery);
        }
        //request config
        RemoteBizDomain bizDomain = outerContext.getBizDomain();
        if (bizDomain != null) {
            Map<String, String> bizDomainQuery = bizDomain.getQuery();
            if (bizDomainQuery != null) sysQuery.putAll(bizDomainQuery);
        }
        return sysQuery;
    }

    //当前请求毫秒 + 加上用户ID
    private String getRND(Map<String, String> headers) {
        // The result is an empty string when headers are null or empty. Otherwise it is the
        // current millis in base 36, followed by the base-36 hash of mw-uid when that header is
        // present. Example: millis 1000 gives "rs", and a negative hash adds a minus sign.
        String s = "";
        if (headers != null && !headers.isEmpty()) {
            String uid = headers.get("mw-uid");
            s = Long.toString(System.currentTimeMillis(), 36);
            if (uid != null) {
                s += Long.toString(uid.hashCode(), 36);
            }
        }
        return s;
    }

    /**
     * 从response.headers 取出 "mw-ret"，放入 response.payload 中
     */
    public static void parseRetFromHeader(MWPResponse mwpResponse) {
        // Only a non-blank mw-ret header sets the payload ret; otherwise the payload keeps its
        // existing value. RequestCacheValve calls this for cached responses too.
        String ret = CommonUtil.getHeaderValue(mwpResponse.getHeaders(), "mw-ret");
        if (StringUtils.isNotBlank(ret)) {
            mwpResponse.getPayload().setRet(ret);
        }
    }

    // outerContext 传递到 NetworkPipeline，发出网络请求，返回时回调
    private static class NetworkCallback implements NetCallback {
        private PipelineContext pipelineContext;
        private MWPContext outerContext;
        private MWPRequest mwpRequest;

        public NetworkCallback(PipelineContext pipelineContext) {
            this.pipelineContext = pipelineContext;
            // The pipeline's outer context must be an MWPContext, or this cast throws.
            this.outerContext = (MWPContext) pipelineContext.getOuterContext();
            this.mwpRequest = outerContext.getRequest();//request and context association
        }

        @Override
        public void onCompleted(@NotNull final NetResponse netResponse) {
            outerContext.getStatEvent().onNetEndTime();
            // Runs before any response work, so a later cancel of the outer pipeline no longer
            // reaches the finished invocation.
            pipelineContext.removeCancelable(new TagCancelable(TAG_CANCEL));
            // Response building and invokeNext run on GLOBAL_QUEUE rather than on the thread that
            // delivered the network result.
            GLOBAL_QUEUE.async(new Runnable() {
                @Override
                public void run() {
                    // The response starts from the request's api name and version; status, headers
                    // and bytes are then copied from the network response.
                    MWPResponse mwpResponse = MWPResponse.apiAndVersion(mwpRequest.getApiName(), mwpRequest.getVersion());
                    // response by network
                    if (netResponse != null) {
                        mwpResponse.setStateCode(netResponse.getStateCode());
                        mwpResponse.setHeaders(netResponse.getHeaders());
                        mwpResponse.setRawBytes(netResponse.getRawByte());


                        // Network statistics are taken only when this extra entry is a
                        // NetStatEvent; anything else is ignored.
                        Object statNetEventObj = netResponse.getExtra().get("NetStatEvent");
                        if (statNetEventObj != null && statNetEventObj instanceof NetStatEvent) {
                            NetStatEvent netStatEvent = (NetStatEvent) statNetEventObj;
                            outerContext.setNetStatEvent(netStatEvent);
                        }

                        // On success, ret comes from the mw-ret header. On failure, the network
                        // error code and the exception are set. A null network response gets the
                        // error code without an exception.
                        if (netResponse.isSuccess()) {
                            parseRetFromHeader(mwpResponse);
                        } else {
                            mwpResponse.error(ErrorCode.FAIL_SDK_NETWORK_ERROR);
                            mwpResponse.setError(netResponse.getException());
                        }
                    } else {
                        mwpResponse.error(ErrorCode.FAIL_SDK_NETWORK_ERROR);
                    }
                    // The DNS outcome is recorded on every path, success or failure, before the
                    // response is stored and the next valve runs.
                    failDns(mwpResponse);
                    outerContext.setResponse(mwpResponse);
                    pipelineContext.invokeNext();
                }
            });

        }

        private void failDns(MWPResponse response) {
            // getDnsEntity must be non-null here. fail is called only when a DNS address was
            // resolved, and it receives the response status code, the original host and the IP
            // returned by selectIp.
            DnsEntity dnsEntity = outerContext.getDnsEntity();
            Dns.DnsAddress dnsAddress = dnsEntity.getDnsAddress();
            if (dnsAddress != null) {
                int code = response.getStateCode();
                String host = dnsEntity.getOriginalHostname();
                String ip = dnsAddress.selectIp();
                dnsEntity.fail(code, host, ip);
            }

        }
    }
}
