/*
 * A fluent builder that forwards every setting to an MWPBuild created in its constructor and
 * returns itself so calls can be chained. newCall hands the builder itself to a DslCall, which can
 * then reach the collected settings through the package-visible delegate.
 */
package com.brivazo.mwpsdk;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.api.DslParam;
import com.brivazo.mwpsdk.api.IDslBuild;
import com.brivazo.mwpsdk.api.IDslCall;
import com.brivazo.mwpsdk.api.RemoteBizDomain;
import com.brivazo.mwpsdk.api.Scheduler;

final class DslBuild implements IDslBuild {
  DslBuild(String localMode, MWP mwp) {
    // never runs; only references BreakPreverified
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> preverified = BreakPreverified.class;
      } catch (Throwable ignore) {
      }
    }
    // Each DslBuild owns exactly one MWPBuild, so settings made through one chain stay separate
    // from those of other builders.
    this.delegate = new MWP.MWPBuild(localMode, mwp);
  }

  public IDslBuild apiAndVersionIs(String api, String version) {
    delegate.apiAndVersionIs(api, version);
    return this;
  }

  public IDslBuild parameterIs(DslParam dslParam) {
    // Only the body of the DslParam is forwarded, and a null dslParam throws NullPointerException
    // here.
    delegate.parameterIs(dslParam.getBody());
    return this;
  }

  public IDslBuild needLogin() {
    delegate.needLogin();
    return this;
  }

  public IDslBuild needLogin(boolean needLogin) {
    delegate.needLogin(needLogin);
    return this;
  }

  public IDslBuild needCache(boolean needCache) {
    delegate.needCache(needCache);
    return this;
  }

  public IDslBuild needSecurity(boolean needSecurity) {
    delegate.needSecurity(needSecurity);
    return this;
  }

  public IDslBuild callbackOn(Scheduler scheduler) {
    delegate.callbackOn(scheduler);
    return this;
  }

  /**
   * Every call creates a new DslCall over this same builder.
   */
  public IDslCall newCall() {
    return new DslCall(this);
  }

  public IDslBuild debugIP(String debugIp) {
    delegate.debugIP(debugIp);
    return this;
  }

  public IDslBuild bizDomainOnce(RemoteBizDomain bizDomain) {
    delegate.bizDomainOnce(bizDomain);
    return this;
  }

  public IDslBuild remoteTrace(boolean traceIt) {
    delegate.remoteTrace(traceIt);
    return this;
  }

  /**
   * Package-visible, so classes in this package such as DslCall can use the underlying MWPBuild.
   */
  final MWP.MWPBuild delegate;
}
