/*
 * Deprecated adapter that serves the IAppState interface by forwarding each call to the MGAppState
 * singleton; it keeps no state besides its own instance. It also accepts the older nested
 * AppStateChangedListener and wraps it in the collectionpipe listener type, so both kinds end up
 * registered with MGAppState.
 */
package com.brivazo.vegetaglass;

import android.content.Context;

import com.brivazo.collectionpipe.IAppState;
import com.brivazo.collectionpipe.proxy.MGAppState;
import com.brivazo.hotpatch.BreakPreverified;

@Deprecated
public class AppStateManager implements IAppState{
    /**
     * Created lazily without locking, so concurrent first calls may each build an instance.
     */
    private static AppStateManager mAppStateManager;

    @Deprecated
    public interface AppStateChangedListener{
        public void changed(int flag);
    }

    public AppStateManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The Context argument is not used.
     */
    public static AppStateManager getInstance(Context context){
        if( null == mAppStateManager ){
            mAppStateManager = new AppStateManager();
        }
        return mAppStateManager;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static AppStateManager getInstance(){
        return mAppStateManager;
    }

    @Override
    public void activityStop() {
        MGAppState.getInstance().activityStop();
    }

    @Override
    public void activityResume() {
        MGAppState.getInstance().activityResume();
    }

    @Override
    public void setAppStateChangedListener(
            com.brivazo.collectionpipe.IAppState.AppStateChangedListener listener) {
        MGAppState.getInstance().setAppStateChangedListener(listener);
    }

    @Override
    public void activityResume(Context context, String pageUrl) {
        MGAppState.getInstance().activityResume(context, pageUrl);
    }

    @Override
    public void activityPause(Context context, String pageUrl) {
        MGAppState.getInstance().activityPause(context, pageUrl);
    }

    /**
     * A null listener is ignored. Otherwise the wrapper passes each flag unchanged to the legacy
     * listener.
     */
    public void setAppStateChangedListener(final AppStateChangedListener listener){
        if(listener == null) {
            return;
        }
        // Resolves to the IAppState overload because the argument type differs, so this is not a
        // recursive call.
        setAppStateChangedListener(new com.brivazo.collectionpipe.IAppState.AppStateChangedListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void changed(int flag) {
                listener.changed(flag);
            }
        });
    }

    @Override
    public boolean isForeground() {
        return MGAppState.getInstance().isForeground();
    }
}
