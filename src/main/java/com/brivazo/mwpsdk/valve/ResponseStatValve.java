/*
 * Gathers statistics for a finished request at this pipeline stage. It reads the request, response
 * and network stat event from the context and fills one shared extra map through statFeature,
 * statRequestFail and statDns. It then works out request and response sizes and reports a single
 * network record through StatAdapter: socketNetWork when the completed stack is MEC or MGC,
 * netWork otherwise. Timeout errors also raise a separate event, and control then passes to the
 * next valve.
 */
package com.brivazo.mwpsdk.valve;

import com.ixronex.net.AMResponseError;
import com.brivazo.mwpsdk.Dns;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.api.NetStack;
import com.brivazo.mwpsdk.compat.StatAdapter;
import com.brivazo.mwpsdk.dns.DnsEntity;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.domain.ProtocolEnum;
import com.brivazo.mwpsdk.domain.StatEvent;
import com.brivazo.mwpsdk.mstate.DefaultMState;
import com.brivazo.mwpsdk.mstate.NetworkClassEnum;
import com.brivazo.mwpsdk.network.NetStatEvent;
import com.brivazo.mwpsdk.util.CommonUtil;
import com.brivazo.mwpsdk.util.JsonUtil;
import com.brivazo.mwpsdk.util.NetworkUtils;
import com.brivazo.mwpsdk.util.StringUtils;
import com.brivazo.wtpipeline.PipelineContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ResponseStatValve extends AbstractValve {
  /**
   * Event id that statTimeout sends to StatAdapter.event when the error keyword matches a timeout.
   */
  private static final String EVENT_NET_TIMEOUT = "22100";

  /**
   * Key in extra that holds the value of the mw-trace-id response header.
   */
  private static final String traceId = "traceId";

  @Override public void invoke(@NotNull PipelineContext pipelineContext) {
    super.invoke(pipelineContext);
    MWPContext context = (MWPContext)pipelineContext.getOuterContext();
    MWPRequest request = context.getRequest();
    MWPResponse response = context.getResponse();
    NetStatEvent netStatEvent = context.getNetStatEvent();
    StatEvent statEvent = context.getStatEvent();
    // The same connectivity code goes to both the timeout event and the final report.
    int type = getConnectivityType(DefaultMState.getMStateDefault().getNetworkQuality());
    Map<String, Object> extra = new HashMap<String, Object>();
    // All three helpers must run before the report call, because they only add entries to extra.
    statFeature(context, extra);
    statRequestFail(context, extra);
    statDns(context, extra);
    String path = context.getBaseUrlWithApi();
    int httpCode = response.getStateCode();
    String innerCode = response.getRet();
    String innerMsg = response.getMsg();
    // With an exception, its keyword replaces the ret code and its message replaces msg; for
    // example, "TimeoutError: x" makes innerCode "TimeoutError".
    if (response.getError() != null) {
      String errDesc = getNetworkExceptionKeyword(response.getError());
      if (errDesc != null) {
        innerCode = errDesc;
      }
      String errMsg = response.getError().getMessage();
      if (errMsg != null) {
        innerMsg = errMsg;
      }
      // errDesc may be null here, and then statTimeout reports nothing.
      statTimeout(context, type, errDesc);
    }
    // 大小
    long requestSize = 0;
    // The local requestSize counts headers only and stays 0 when there are none, while
    // statEvent.requestSize later also gets the body bytes added.
    if (request.getHeaders() != null && !request.getHeaders().isEmpty()) {
      requestSize = CommonUtil.calculateMapSize(request.getHeaders());
      statEvent.requestSize = requestSize;
    }
    if (StringUtils.isNotBlank(request.getData())) {
      // Adds the byte length of the body in the default charset, not its character count.
      statEvent.requestSize += request.getData().getBytes().length;
    }
    long responseSize = 0;
    // 统计response.headers.size
    if (response.getHeaders() != null && !response.getHeaders().isEmpty()) {
      responseSize = CommonUtil.calculateMapSize(response.getHeaders());
      statEvent.responseSize = responseSize;
    }
    // 统计response.byteData.size
    if (response.getRawBytes() != null) {
      statEvent.responseSize += response.getRawBytes().length;
    }
    // extra records header-only sizes, while the report call below gets the header plus body
    // totals.
    extra.put("requestHeadSize", requestSize);
    extra.put("responseHeadSize", responseSize);
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("stat:{}", JsonUtil.toJson(extra));
    }
    NetStack netStack = netStatEvent.getCompletedNetStack();
    // The event polled for the completed stack supplies the start and end times of the report.
    NetStatEvent.Event netEvent = netStatEvent.poll(netStack);
    if ((netStack == NetStack.MEC) || (netStack == NetStack.MGC)) {
      // 统计一次
      StatAdapter.socketNetWork(path, httpCode, netEvent.startTime, netEvent.endTime,
          (int)statEvent.requestSize, (int)statEvent.responseSize, innerCode, innerMsg, type, "",
          "", extra);
    } else {
      StatAdapter.netWork(path, httpCode, netEvent.startTime, netEvent.endTime,
          (int)statEvent.requestSize, (int)statEvent.responseSize, innerCode, innerMsg, type,
          extra);
    }
    // Runs last, so the next valve sees the response only after statistics are sent.
    pipelineContext.invokeNext();
  }

  /**
   * Adds to extra the completed stack name as feature, the non-empty track map from onSum, any PV
   * degrade value, the app key and the mw-trace-id header when it is not blank.
   */
  private void statFeature(MWPContext context, Map<String, Object> extra) {
    MWPResponse response = context.getResponse();
    MWPRequest request = context.getRequest();
    Map<String, String> mwpHeaders = request.getHeaders();
    NetStatEvent netStatEvent = context.getNetStatEvent();
    extra.put("feature", netStatEvent.getCompletedNetStack().getName());
    Map<String, NetStatEvent.Event> track = netStatEvent.onSum();
    if (!track.isEmpty()) {
      // 取触发
      extra.put("mwpTrack", track);
    }
    StatEvent statEvent = context.getStatEvent();
    if (statEvent.getPvDegrade() != null) {
      extra.put("mwpPV", statEvent.getPvDegrade());
    }
    extra.put("mwpAppkey", DefaultMState.getMStateDefault().getAppkey());
    if (response.getHeaders() != null && !response.getHeaders().isEmpty()) {
      String traceValue = response.getHeaders().get("mw-trace-id");
      if (StringUtils.isNotBlank(traceValue)) {
        extra.put(traceId, traceValue);
      }
    }
  }

  /**
   * Sends EVENT_NET_TIMEOUT when errDesc contains either net:: timeout keyword or equals
   * "TimeoutError". The event carries the polled event's rt as time and the connectivity type. Any
   * throwable is logged and swallowed, so statistics cannot stop the pipeline.
   */
  private void statTimeout(MWPContext context, int type, String errDesc) {
    NetStatEvent netStatEvent = context.getNetStatEvent();
    try {
      if ((errDesc != null) && (errDesc.contains("net::ERR_CONNECTION_TIMED_OUT")
          || errDesc.contains("net::ERR_TIMED_OUT") || errDesc.equals("TimeoutError"))) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(
            "time", String.valueOf(netStatEvent.poll(netStatEvent.getCompletedNetStack()).rt));
        params.put("type", String.valueOf(type));
        StatAdapter.event(EVENT_NET_TIMEOUT, params);
      }
    } catch (Throwable ex) {
      if (LOGGER.isWarnEnabled()) {
        LOGGER.warn("ResponseStatValve", ex);
      }
    }
  }

  /**
   * Adds failure details to extra only when the API call was not successful.
   */
  private void statRequestFail(MWPContext context, Map<String, Object> extra) {
    MWPRequest request = context.getRequest();
    MWPResponse response = context.getResponse();
    NetWorkProperty netWorkProperty = context.getNetWorkProperty();
    // 请求失败
    if (!response.isApiSuccess()) {
      Map<String, String> mwpHeaders = request.getHeaders();
      // 检测到非法签名
      if (response.isIllegalSign()) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("headers", mwpHeaders);
        params.put("api", request.getApiName() + "&" + request.getVersion());
        params.put("data", request.getData() == null ? "" : request.getData());
        params.put("dataMD5", NetworkUtils.md5(request.getData() == null ? "" : request.getData()));
        StatAdapter.event("017001000", params);
      }
      // 请求Host
      if (mwpHeaders != null && mwpHeaders.size() > 0) {
        String host = mwpHeaders.get("Host");
        if (host == null) {
          host = "";
        }
        extra.put("reqHost", host);
      }
      // 取server
      Map<String, String> map = response.getHeaders();
      String key = "";
      String value = "";
      // Header names are matched case-insensitively. Server and Z-Server both write "server", so
      // the one met later in iteration order wins.
      if (map != null) {
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
          key = entry.getKey();
          value = entry.getValue();
          if ("Server".equalsIgnoreCase(key)) {
            if (value == null) {
              value = "";
            }
            extra.put("server", value);
          } else if ("Z-Server".equalsIgnoreCase(key)) {
            if (value == null) {
              value = "";
            }
            extra.put("server", value);
          } else if ("Z-Proxy".equalsIgnoreCase(key)) {
            if (value == null) {
              value = "";
            }
            extra.put("zProxy", value);
          } else if ("Backend".equalsIgnoreCase(key)) {
            if (value == null) {
              value = "";
            }
            extra.put("backend", value);
          }
        }
      }
      // ishttps is 1 only for HTTPSECURE and 0 for every other protocol.
      extra.put("ishttps", netWorkProperty.getProtocol() == ProtocolEnum.HTTPSECURE ? 1 : 0);
      // 错误堆栈
      Exception ex = response.getError();
      // errorTrace is added even when it stays empty, which happens whenever the error is not an
      // AMResponseError.
      if (ex != null) {
        Map<String, String> errStack = new HashMap<String, String>();
        try {
          if (ex instanceof AMResponseError) {
            int errorType = ((AMResponseError)ex).getErrorType();
            errStack.put("domain", "AMResponseError");
            errStack.put("code", errorType + "");
          }
        } catch (Throwable e) {
          if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("ResponseStatValve", e);
          }
        }
        extra.put("errorTrace", errStack);
      }
    }
  }

  private void statDns(MWPContext context, Map<String, Object> extra) {
    MWPResponse response = context.getResponse();
    int hc = response.getStateCode();
    DnsEntity dnsEntity = context.getDnsEntity();
    Dns.DnsAddress dnsAddress = dnsEntity.getDnsAddress();
    // DNS details are added only when an address was resolved.
    if (dnsAddress != null) {
      // Host, ip and internal flag are kept for 4xx codes or code 0; for example, 404 and 0
      // qualify but 500 does not.
      if ((hc >= 400 && hc < 500) || (hc == 0)) {// 4XX
        extra.put("host", dnsEntity.getOriginalHostname() != null ? dnsEntity.getOriginalHostname()
            : "");
        extra.put("ip", dnsAddress.selectIp() != null ? dnsAddress.selectIp() : "");
        extra.put("internal", dnsAddress.isInternalIp());
      }
      try {
        // A failure here, such as null request headers, is printed and ignored.
        if (context.getRequest().getHeaders().containsKey("Enable-HTTPDNS")) {// 统计HTTPDNS-TYPE
          extra.put("HTTPDNS-TYPE", dnsAddress.dnsResolver());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Maps 2G to 1, 3G to 2, 4G to 3 and WiFi to 4. Unknown, none, null or any other value gives 0.
   */
  private int getConnectivityType(String mNetworkQuality) {
    int type = 0;
    if (NetworkClassEnum.NET_2G.getNetClass().equals(mNetworkQuality)) {
      type = 1;
    } else if (NetworkClassEnum.NET_3G.getNetClass().equals(mNetworkQuality)) {
      type = 2;
    } else if (NetworkClassEnum.NET_4G.getNetClass().equals(mNetworkQuality)) {
      type = 3;
    } else if (NetworkClassEnum.NET_WIFI.getNetClass().equals(mNetworkQuality)) {
      type = 4;
    } else if (NetworkClassEnum.NET_UNKONWN.getNetClass().equals(mNetworkQuality)) {
      type = 0;
    } else if (NetworkClassEnum.NET_NO.getNetClass().equals(mNetworkQuality)) {
      type = 0;
    }
    return type;
  }

  /**
   * Returns null for a null, empty or "null" message. A chromium UrlRequestException message keeps
   * its text from "net::" on when that marker is not at the start. Any other message keeps the
   * part before its first colon, so "java.net.SocketTimeoutException: timeout" gives
   * "java.net.SocketTimeoutException". A message with no colon is kept whole.
   */
  private String getNetworkExceptionKeyword(Exception e) {
    String errorCode = null;
    if (e == null) {
      return errorCode;
    }
    try {
      String msg = e.getMessage();
      if (!StringUtils.isEmpty(msg) && !"null".equals(msg)) {
        int index = msg.indexOf("net::");
        if (msg.contains("org.chromium.net.UrlRequestException") && index > 0) {
          msg = msg.substring(index);
        } else {
          index = msg.indexOf(":");
          if (index > 0) {
            msg = msg.substring(0, index);
          }
        }
        errorCode = msg;
      }
    } catch (Throwable t) {
      // no keyword on failure
    }
    return errorCode;
  }
}
