/*
 * Builds the protocol header map for a request and installs it as the request's headers before the
 * next valve runs. Values come from the default mstate, the SDK config's time correction and
 * custom headers, the network property, the client's config center, the DNS state and the business
 * domain. putProtocol drops blank keys and values, so only present values become headers. The new
 * map replaces whatever headers the request held before.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.RemoteBizDomain;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.dns.DnsEntity;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.mstate.DefaultMState;
import com.brivazo.mwpsdk.util.StringUtils;
import com.brivazo.wtpipeline.PipelineContext;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RequestProtocolBuildValve extends AbstractValve {

    @Override
    public void invoke(@NotNull PipelineContext pipelineContext) {
        super.invoke(pipelineContext);
        MWPContext outerContext = (MWPContext) pipelineContext.getOuterContext();
        MWPRequest request = outerContext.getRequest();

        // Marks the start of parameter building on the stat event; the build must follow it.
        outerContext.getStatEvent().onBuildParamStartTime();
        Map<String, String> protocol = buildProtocolParams(outerContext);
        // Replaces the request's header map as a whole instead of merging into it.
        request.setHeaders(protocol);
        pipelineContext.invokeNext();
    }

    //Config，set 不同的值到 protocol_param map中
    protected Map<String, String> buildProtocolParams(MWPContext outerContext) {
        //返回值 Map
        Map<String, String> protocolParam = new HashMap<>();
        //appkey
        putProtocol(protocolParam, "mw-appkey", DefaultMState.getMStateDefault().getAppkey());
        //协议版本
        putProtocol(protocolParam, "mw-pv", DefaultMState.getMStateDefault().getProtocolVersion());
        //did 设备id
        putProtocol(protocolParam, "mw-did", DefaultMState.getMStateDefault().getDeviceId());
        //ttid
        putProtocol(protocolParam, "mw-ttid", DefaultMState.getMStateDefault().getTtid());
        //network type
        putProtocol(protocolParam, "mw-net", DefaultMState.getMStateDefault().getNetworkType());
        //network quality
        putProtocol(protocolParam, "mw-nq", DefaultMState.getMStateDefault().getNetworkQuality());
        //sid
        putProtocol(protocolParam, "mw-sid", DefaultMState.getMStateDefault().getSid());
        //lang
        putProtocol(protocolParam, "mw-lang", DefaultMState.getMStateDefault().getLanguage());

        //time correction
        putProtocol(protocolParam, "mw-t", String.valueOf(SdkConfig.instance().getCorrectionTime()));

        //User-Agent
        putProtocol(protocolParam, "User-Agent", DefaultMState.getMStateDefault().getUserAgent());

        // These are read by name from the mstate string store, using the same string as the header
        // name.
        putProtocol(protocolParam, "mw-did2", DefaultMState.getMStateDefault().getString("mw-did2"));
        putProtocol(protocolParam, "mw-fs", DefaultMState.getMStateDefault().getString("mw-fs"));
        //device info
        putProtocol(protocolParam, "mw-dinfo", DefaultMState.getMStateDefault().getString("mw-dinfo"));
        //app source info, cps value
        putProtocol(protocolParam, "mw-cpssource", DefaultMState.getMStateDefault().getString("mw-cpssource"));

        //user id
        putProtocol(protocolParam, "mw-uid", DefaultMState.getMStateDefault().getString("mw-uid"));

        // mwp debug ip
        putProtocol(protocolParam, "mw-debug", outerContext.getNetWorkProperty().getDebugIP());
        //mgjcmd 信息
        if (outerContext.getMwpClient().configCenter() != null) {
            // A failure while reading the command version is caught and printed, so header
            // building goes on without mw-cmd-v.
            try {
                //mgjcmd版本号
                String mCommandVersion = outerContext.getMwpClient().configCenter().getMCommandVersion();
                putProtocol(protocolParam, "mw-cmd-v", mCommandVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //dns的 header
        DnsEntity dnsEntity = outerContext.getDnsEntity();
        // Host and Enable-HTTPDNS are added only when DNS is in effect, with Host holding the
        // original hostname.
        if (dnsEntity.isDnsEffect()) {
            //原始hostname
            putProtocol(protocolParam, "Host", dnsEntity.getOriginalHostname());
            //启用 httpDns
            putProtocol(protocolParam, "Enable-HTTPDNS", "1");
        }
        //是否开启接口层的trace
        if (outerContext.getNetWorkProperty().isRemoteTrace()) {
            putProtocol(protocolParam, "mw-trace-enable", "1");
        }

        //global config
        Map<String, String> customHeaderMap = SdkConfig.instance().getCustomHeader();
        // Global custom headers come after the built-in ones and can overwrite them, and
        // business-domain headers come later still. Example: global User-Agent=A and domain
        // User-Agent=B give B. A blank value never overrides, because putProtocol skips it.
        if (customHeaderMap != null) {
            for (Map.Entry<String, String> entry : customHeaderMap.entrySet()) {
                putProtocol(protocolParam, entry.getKey(), entry.getValue());
            }
        }

        //request config
        RemoteBizDomain bizDomain = outerContext.getBizDomain();
        if (bizDomain != null) {
            Map<String, String> headerMap = bizDomain.getHeaders();
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    putProtocol(protocolParam, entry.getKey(), entry.getValue());
                }
            }
        }
        //request need cache
        if (! isUseCache(outerContext)) {
            // Added after all custom headers, so it replaces any Cache-Control they set whenever
            // caching is off.
            putProtocol(protocolParam, "Cache-Control", "no-cache");
        }
        return protocolParam;
    }


    private void putProtocol(Map<String, String> protocolParam, String key, String value) {
        // A blank key or value is dropped and never replaces an existing entry.
        if (protocolParam != null && ! StringUtils.isBlank(key) && ! StringUtils.isBlank(value)) {
            protocolParam.put(key, value);
        }
    }

    public boolean isUseCache(IRemoteContext remoteContext) {
        // Any IRemoteContext other than an MWPContext makes this cast throw ClassCastException.
        MWPContext mwpContext = (MWPContext) remoteContext;
        return mwpContext.getNetWorkProperty().isNeedCache();
    }
}
