// Stand-in for the Getui push SDK's entry (com.igexin.sdk, served only by its vendor's
// repository). There is no push server here: initialize makes this install's client id (kept in
// the stand-in's own preferences, so it stays the same across starts), and once the app's
// GTIntentService is registered the id is handed to it, as the SDK does after it reaches its
// server. Messages reach that service through PushServiceStandIn.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "igexin_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";

    private boolean mInitialized;
    private Class<? extends GTIntentService> mIntentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        mInitialized = true;
        if (mIntentService != null) {
            PushServiceStandIn.deliverClientId(context, mIntentService, clientId(context));
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mIntentService = intentService;
        if (mInitialized) {
            PushServiceStandIn.deliverClientId(context, mIntentService, clientId(context));
        }
    }

    /** Feedback goes to the push server, which the stand-in does not have; it is accepted. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }

    Class<? extends GTIntentService> intentService() {
        return mIntentService;
    }

    static String clientId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
