/*
 * Reads the base64 "mw-trace" response header, decodes it to JSON and parses it into DefaultTrace.
 * Any points it holds are appended to the response's remote trace list. Decode or parse failures
 * are logged and ignored, and the next valve is always invoked.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.util.CommonUtil;
import com.brivazo.mwpsdk.util.JsonUtil;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.mwpsdk.util.StringUtils;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ResponseTraceValve extends AbstractValve {
  static private final Logger LOGGER = MWPLoggerFactory.getLogger(ResponseTraceValve.class);

  @Override public void invoke(@NotNull PipelineContext pipelineContext) {
    super.invoke(pipelineContext);
    MWPContext context = (MWPContext)pipelineContext.getOuterContext();
    MWPResponse response = context.getResponse();
    // 远程TRACE
    String traceHeader = CommonUtil.getHeaderValue(response.getHeaders(), "mw-trace");
    if (StringUtils.isNotBlank(traceHeader)) {
      try {
        // 解码
        byte[] bytes =
            Platform.instance().getPlatformCompat().decodeBase64(traceHeader.getBytes(), 0);
        // byte -> string
        String json = new String(bytes);
        // string -> trace ** 解析Json **
        DefaultTrace trace = JsonUtil.fromJson(json, DefaultTrace.class);
        // Both the parsed object and its points can be null when the JSON lacks them.
        if (trace != null && trace.points != null) {
          response.getRemoteTrace().addAll(trace.points);
        }
      } catch (Exception e) {
        LOGGER.error("Get remote trace error.");
      }
    }
    pipelineContext.invokeNext();
  }

  /**
   * Target type for the JSON parse; points defaults to an empty list.
   */
  private static class DefaultTrace {
    /* 远程采样点 */
    public List<Map> points = new LinkedList<Map>();

    private DefaultTrace() {}
  }
}
