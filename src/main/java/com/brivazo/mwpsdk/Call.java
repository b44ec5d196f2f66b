/*
 * Runs one request described by an MWPBuild through the pipeline, either asynchronously with the
 * caller's callback or synchronously by blocking until the pipeline completes. Each async or sync
 * call creates a fresh MWPContext and wraps the callback in a BaseCallbackProxy bound to the
 * build's scheduler. It then starts a new pipeline invocation and stores that invocation's handle
 * in a field. Because the field holds only the latest invocation, cancel and the sync wait act on
 * the most recent call.
 */
package com.brivazo.mwpsdk;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.ICall;
import com.brivazo.mwpsdk.api.IRemoteCallback;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.common.BaseCallbackProxy;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.pipeline.PipelineExecutor;
import com.brivazo.mwpsdk.util.CommonUtil;
import com.brivazo.mwpsdk.util.ErrorCode;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.wtpipeline.PipelineInvocationHandle;

public final class Call implements ICall {
  Call(MWP.MWPBuild mwpBuild) {
    // never runs; only references BreakPreverified
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> preverified = BreakPreverified.class;
      } catch (Throwable ignore) {
      }
    }
    this.mwpBuild = mwpBuild;
  }

  public PipelineInvocationHandle getPipelineInvocationHandle() {
    return invocationHandle;
  }

  /**
   * Before any call has started the handle is null, so cancel does nothing.
   */
  public void cancel() {
      if (invocationHandle != null) {
          invocationHandle.cancel();
      }
  }

  /**
   * Returns as soon as the pipeline has been started; the result arrives later through the proxy
   * on the build's scheduler.
   */
  public void async(IRemoteCallback callback) {
    MWPContext mwpContext = new MWPContext(mwpBuild);
    mwpContext.setAsyncCall(true);

    BaseCallbackProxy<IRemoteCallback> callbackProxy = new BaseCallbackProxy<IRemoteCallback>(
        callback, mwpBuild.scheduler);
    mwpContext.setCallback(callbackProxy);
    execute(mwpContext, true);
  }

  public MWPResponse sync() {
    return syncContext().getResponse();
  }

  /**
   * The completed-callback stores the response in the context. The thread then waits until the
   * invocation ends, and interrupts do not cut the wait short. After the fallback below, the
   * returned context always holds a response.
   */
  public MWPContext syncContext() {
    MWPContext mwpContext = new MWPContext(mwpBuild);
    mwpContext.setAsyncCall(false);

    BaseCallbackProxy<CallbackList.IRemoteCompletedCallback> callbackProxy = new BaseCallbackProxy<CallbackList.IRemoteCompletedCallback>(
        new Call.RemoteCompletedCallbackIMPL(), mwpBuild.scheduler);
    mwpContext.setCallback(callbackProxy);
    execute(mwpContext, false);

    // Reads back the handle that execute just stored in the field; the local variable shadows that
    // field.
    PipelineInvocationHandle invocationHandle = getPipelineInvocationHandle();
    invocationHandle.awaitUninterruptibly();

    if (null == mwpContext.getResponse()) {// no response arrived: report a timeout
      MWPResponse response = MWPResponse.apiAndVersion(mwpContext.getRequest()
          .getApiName(), mwpContext.getRequest().getVersion());
      response.error(ErrorCode.FAIL_SDK_TIMEOUT_ERROR);
      mwpContext.setResponse(response);
    }

    return mwpContext;
  }

  private void execute(MWPContext mwpContext, boolean isAsyncCall) {
    // Each call replaces the stored handle, which is why cancel reaches only the latest
    // invocation.
    invocationHandle = PipelineExecutor.getExecutor().newInvocation(null);
    // The _seq_id attribute is present only when debug logging is on, so any code that reads it
    // must allow it to be missing.
    if (MWPLoggerFactory.getLogger().isDebugEnabled()) {
      // 如果是debug模式，生成一个随机数
      invocationHandle.getAttributeMap().put("_seq_id",
          CommonUtil.generateSeqId());
    }

    // The context is attached before invoke so that the pipeline stages can reach the request and
    // its callback through the handle.
    invocationHandle.setOuterContext(mwpContext);
    invocationHandle.invoke();
  }

  static final class RemoteCompletedCallbackIMPL implements
          CallbackList.IRemoteCompletedCallback {
      RemoteCompletedCallbackIMPL() {
      // never runs; only references BreakPreverified
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverified = BreakPreverified.class;
        } catch (Throwable ignore) {
        }
      }
    }

    /**
     * Saves the response on the context so that syncContext can read it once the wait ends.
     */
    public void onCompleted(IRemoteContext context, IRemoteResponse response) {
      context.setResponse(response);
    }
  }

  private final MWP.MWPBuild mwpBuild;
  private PipelineInvocationHandle invocationHandle;
}
