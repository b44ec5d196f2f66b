/*
 * Sends the held group versions to the gateway API mwp.houston.updateGroups and hands the parsed
 * answer back through MWPCallback. Group keys are flattened to their path strings before sending,
 * e.g. a group key "userConfig" is sent as "userConfig".
 */
package com.brivazo.houstonsdk;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MethodEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the gateway for the groups changed since the versions held.
 */
class MWPRequestUtils {

    static final String API_UPDATE_GROUPS = "mwp.houston.updateGroups";
    static final String API_VERSION = "1";

    static void updateGroups(Map<HoustonKey, String> groupVersions, final MWPCallback<HoustonServerData> callback) {
        Map<String, String> groups = new HashMap<>();
        // A null map sends an empty group list rather than failing.
        if (groupVersions != null) {
            for (Map.Entry<HoustonKey, String> entry : groupVersions.entrySet()) {
                groups.put(entry.getKey().keyPath(), entry.getValue());
            }
        }
        // Asynchronous POST; the callback runs when EasyRemote reports completion, not on the
        // calling path.
        EasyRemote.getRemote().method(MethodEnum.POST).apiAndVersionIs(API_UPDATE_GROUPS, API_VERSION)
                .parameterIs(new Upgrader.UpgraderEntity(groups)).returnClassIs(HoustonServerData.class)
                .asyncCall(new CallbackList.IRemoteCompletedCallback<HoustonServerData>() {
                    @Override
                    public void onCompleted(IRemoteContext context, IRemoteResponse<HoustonServerData> response) {
                        // Success passes the data on unchecked, and HoustonServerData.getValidData
                        // turns an answer without groups into null; an API failure reports the
                        // gateway's state code and message.
                        if (response.isApiSuccess()) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFailure(response.getStateCode(), response.getMsg());
                        }
                    }
                });
    }
}
