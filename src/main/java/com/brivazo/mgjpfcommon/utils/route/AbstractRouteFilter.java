package com.brivazo.mgjpfcommon.utils.route;

import android.content.Context;
import android.net.Uri;

import com.brivazo.mgjpfcommon.utils.Progressable;

/**
 * A filter over the links the app opens: {@link #applies(Uri)} picks the links it handles,
 * {@link #doFilter(Context, Uri)} handles one and returns the link to open instead
 * ({@link Uri#EMPTY} when it opens it itself later).
 */
public abstract class AbstractRouteFilter {

    /**
     * What a filter does around the work it does before the link opens.
     */
    public interface AsyncUIHandler {
        void prePerform(Context context);

        void afterCompletion(Context context);
    }

    private final AsyncUIHandler mAsyncUIHandler = new AsyncUIHandler() {
        @Override
        public void prePerform(Context context) {
            if (context instanceof Progressable) {
                ((Progressable) context).showProgress();
            }
        }

        @Override
        public void afterCompletion(Context context) {
            if (context instanceof Progressable) {
                ((Progressable) context).hideProgress();
            }
        }
    };

    public abstract boolean applies(Uri uri);

    public abstract Uri doFilter(Context context, Uri uri);

    protected AsyncUIHandler getAsyncUIHandler() {
        return mAsyncUIHandler;
    }
}
