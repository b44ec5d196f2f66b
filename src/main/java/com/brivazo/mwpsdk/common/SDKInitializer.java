/*
 * Sets up the SDK core in a fixed order and must run before any module or state lookup. It turns
 * on SDK logging, loads the configuration into SdkConfig, and registers the runtime modules. It
 * then initializes the system-parameter factory and installs the remote login implementation. When
 * debug logging is enabled, it logs how long this took.
 */
package com.brivazo.mwpsdk.common;

import android.content.Context;
import android.widget.Toast;

import com.brivazo.mwpsdk.api.RemoteConfiguration;
import com.brivazo.mwpsdk.api.RemoteLogin;
import com.brivazo.mwpsdk.domain.StatEvent;
import com.brivazo.mwpsdk.login.RemoteLoginImpl;
import com.brivazo.mwpsdk.module.RuntimeModule;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.mwpsdk.util.Platform;
import com.brivazo.slf4j.android.logger.Logger;

public class SDKInitializer {
	
	/**
	 * Order matters: RuntimeModule.init must come before provideSystemParam, because provide looks
	 * the module up in a map that stays empty until registration, so an earlier lookup would throw
	 * NullPointerException.
	 */
	public static synchronized void initCore(final RemoteConfiguration configuration) {
		
		long initStartTime = StatEvent.currentTimeMillis();
		initLogger(configuration.writeLogs);
    	// SdkConfig is filled in before modules run, because system-parameter code reads its
    	// context and app name.
    	SdkConfig.instance().init(configuration);
    	RuntimeModule.init();
    	RuntimeModule.provideSystemParam().init();
    	RemoteLogin.setRemoteLogin(new RemoteLoginImpl());
		 
		Logger l = MWPLoggerFactory.getLogger(SDKInitializer.class);
		if (l.isDebugEnabled()) {
			l.debug("init time={} , configuration={}", StatEvent.currentTimeMillis() - initStartTime, configuration);
		}
		
		CharSequence cs= "\u52a8\u6001\u52a0\u8f7d";
		Toast.makeText((Context) configuration.context, cs, Toast.LENGTH_LONG);

		l.error("SDKInitializer ddddddddd");
	}
	
    /**
     * Sets the shared logger's tag and enables or disables its output.
     */
    private static synchronized void initLogger(boolean isInitLog) {
    	Platform.AdapterLogger loggerInit = Platform.instance().getAdapterLogger();
    	loggerInit.setLoggerTag("MWP_SDK");
    	loggerInit.setLoggerEnable(isInitLog);
    }

}
