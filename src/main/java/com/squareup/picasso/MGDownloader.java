/*
 * Implements Downloader by passing every load and shutdown to a UrlConnectionDownloader built from
 * the same context. Before each load it keeps the dispatcher's cache-service thread count at 2. It
 * tracks the value it last pushed in a field, so the dispatcher is only called when that field
 * differs.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.IOException;

/**
 * A wrapper for UrlConnectionDownloader.
 */
public class MGDownloader implements Downloader
{
    /**
     * Name of the private SharedPreferences file opened in the constructor.
     */
    public static final  String KEY_PICASSO_SP_NAME            = "picasso_data";
    public static final  String KEY_USE_LEGACY_DOWNLOADER      = "key_use_legacy_downloader";

    private final Context context;
    private final UrlConnectionDownloader mUrlConnectionDownloader;

    /**
     * The thread count last pushed to the dispatcher; it starts at 2, the same value load
     * enforces.
     */
    private int mCurrentCacheServiceThreadCount=0x02;

    public MGDownloader(Context context)
    {
        // Keeps the application context instead of the passed one.
        this.context = context.getApplicationContext();
        getPicassoSharedPreferences(context);
        mUrlConnectionDownloader = new UrlConnectionDownloader(context);
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException
    {
        // With no dispatcher, the thread-count adjustment is skipped and the load still proceeds.
        if(Picasso.with(context).dispatcher!=null){
            if (mCurrentCacheServiceThreadCount != 0x02) {
                mCurrentCacheServiceThreadCount = 0x02;
                Picasso.with(context).dispatcher.setCacheServiceTheadCount(mCurrentCacheServiceThreadCount);
            }
        }

        return mUrlConnectionDownloader.load(uri, networkPolicy);
    }

    @Override
    public void shutdown()
    {
        mUrlConnectionDownloader.shutdown();
    }

    private static SharedPreferences getPicassoSharedPreferences(Context context)
    {
        return context.getSharedPreferences(KEY_PICASSO_SP_NAME, Context.MODE_PRIVATE);
    }
}
