package com.brivazo.hdp.framework.extend.engine;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.cordova.engine.SystemWebView;

/**
 * Adds nothing to SystemWebView. Both constructors pass straight through, for views built in code
 * and views inflated from layouts.
 */
public class HDPSysWebView extends SystemWebView {
    /**
     * Constructor.  Called when HDPSysWebView is created dynamically
     *
     * @param context
     */
    public HDPSysWebView(Context context) {
        super(context);
    }

    /**
     * Constructor.  This function is called when HDPSysWebView is used in page layout
     *
     * @param context
     * @param attrs
     */
    public HDPSysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
