/*
 * Keeps a list of sensitive words and a tip text, cached as JSON in preferences and refreshed from
 * the server. checkUpdate loads the cached copy, then fetches a new one when nothing usable is
 * cached or the router version from WelcomeManager is newer; the async callback replaces the
 * in-memory data and rewrites the cache. checkSensitive and getSensitiveTips read whatever is
 * loaded at call time, so before any load they return false and an empty string.
 */
package com.brivazo.uni.basebiz.sensitive;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.basebiz.common.api.ConfigApi;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.router.RouterManager;
import com.brivazo.uni.basebiz.sensitive.data.SensitiveData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;

import java.util.List;

public class SensitiveManager {
    private SensitiveData sensitiveData;
    private static SensitiveManager s_Instance;
    private static final String SENSITIVE_KEY_OBJ = "SensitiveInfo";

    /**
     * Lazily creates the single instance under a class lock, checking null again inside the lock
     * so two racing threads do not both create one.
     */
    public static SensitiveManager getInstance() {
        if (SensitiveManager.s_Instance == null) {
            synchronized (RouterManager.class) {
                if (SensitiveManager.s_Instance == null) {
                    SensitiveManager.s_Instance = new SensitiveManager();
                }
            }
        }
        return SensitiveManager.s_Instance;
    }

    public void init() {
        checkUpdate();
    }

    public void checkUpdate() {
        int version = WelcomeManager.getInstance().getRouterVersion();
        String sensitiveInfo = MGPreferenceManager.instance().getString(SENSITIVE_KEY_OBJ);
        // A parse failure is swallowed and leaves sensitiveData as it was, which on a first run is
        // null and so forces a fetch.
        if (!TextUtils.isEmpty(sensitiveInfo)) {
            try {
                sensitiveData = new Gson().fromJson(sensitiveInfo, SensitiveData.class);
            } catch (Exception e) {

            }
        }
        // Example: cached version 3 with router version 4 triggers a fetch, while equal versions
        // keep the cache; a cached copy without a version field reads as 0.
        if (sensitiveData == null || sensitiveData.getResult() == null || version > sensitiveData.getResult().getVersion()) {
            ConfigApi.getSensitive(new IUniRequestCallback<SensitiveData>() {
                @Override
                public void onSuccess(SensitiveData result) {
                    sensitiveData = result;
                    MGPreferenceManager.instance().setString(SENSITIVE_KEY_OBJ, new Gson().toJson(result));
                }

                @Override
                public void onFailure(int eCode, String eMsg) {

                }
            });
        }
    }

    public String getSensitiveTips() {
        if (sensitiveData == null || sensitiveData.getResult() == null || sensitiveData.getResult().getSensitiveWords() == null) {
            return "";
        }
        return sensitiveData.getResult().getTip();
    }

    public boolean checkSensitive(String msgContent) {
        if (sensitiveData == null || sensitiveData.getResult() == null || sensitiveData.getResult().getSensitiveWords() == null) {
            return false;
        }
        List<String> words = sensitiveData.getResult().getSensitiveWords();
        for (String word : words) {
            // Plain case-sensitive substring match, so the first word found anywhere in the
            // message returns true.
            if (msgContent.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
