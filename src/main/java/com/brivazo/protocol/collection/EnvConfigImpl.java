/*
 * Supplies the collection pipeline with environment values: the app context, the logged-in user's
 * ID, the fixed app and scheme name "uni", and the source and version from MGInfo.
 * getSystemExtraArgu refreshes one shared map on each call and returns that same map. The user
 * identity follows the current login state. The fingerprint token and ID are fetched only while
 * missing.
 */
package com.brivazo.protocol.collection;

import android.content.Context;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGSingleInstance;
import com.brivazo.collectionpipe.ICollectionConfigEnv;
import com.brivazo.uni.fingerprint.FingerPrintUni;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnvConfigImpl implements ICollectionConfigEnv {

    /**
     * Created once and returned by reference from every getSystemExtraArgu call; ConcurrentHashMap
     * rejects null values, so a null identity, token or ID from the providers makes put throw
     * NullPointerException.
     */
    private Map<String, Object> mExtraArgu;

    public EnvConfigImpl(){
        // Capacity 3 fits the three keys the map ever holds: uni_identity, tid-token and tid-fpid.
        mExtraArgu = new ConcurrentHashMap<String, Object>(3);
    }

    @Override
    public Context getContext() {
        return MGSingleInstance.ofContext();
    }

    @Override
    public String getUid() {
        // Yields an empty string, not null, when no user is logged in.
        return UniUserManager.getInstance().isLogin() ? UniUserManager.getInstance().getUid() : "";
    }

    @Override
    public String getApp() {
        return "uni";
    }

    @Override
    public String getSource() {
        return MGInfo.getSource(getContext());
    }

    @Override
    public String getOriginScheme() {
        return "uni";
    }

    @Override
    public String getMappedScheme() {
        return "uni";
    }

    @Override
    public String getVersionName() {
        return MGInfo.getVersionName();
    }

    @Override
    public boolean useMta() {
        return true;
    }

    @Override
    public boolean isPageVelocitySend() {
        return true;
    }

    @Override
    public Map<String, Object> getSystemExtraArgu() {
        KLog.d("zcc", "reading extaargu");
        String tid_token, tid_fpid;

        // Re-evaluated on every call, so after a logout the previously stored identity is removed
        // rather than reported again.
        if (UniUserManager.getInstance().isLogin()) {
            mExtraArgu.put("uni_identity", UniUserManager.getInstance().getIdentity());
            KLog.d("zcc", "idntity key " + UniUserManager.getInstance().getIdentity());
        } else {
            mExtraArgu.remove("uni_identity");
        }


        tid_token = (String) mExtraArgu.get("tid-token");
        tid_fpid = (String) mExtraArgu.get("tid-fpid");

        // Once a non-empty token or ID is stored it is reused; the fingerprint provider is only
        // asked again when the stored value is null or empty.
        if (tid_token == null || tid_token.isEmpty()) {
            mExtraArgu.put("tid-token", FingerPrintUni.getToken());
        }
        if (tid_fpid == null || tid_fpid.isEmpty()) {
            mExtraArgu.put("tid-fpid", FingerPrintUni.getID());
        }

        return mExtraArgu;
    }
}
