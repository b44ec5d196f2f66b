/*
 * Keeps an in-memory config cache in step with the server. The constructor queues one task on a
 * single-thread executor that builds the cache and then requests group updates. It also registers
 * a config center that answers key lookups through HoustonCenter and reports the cache's server
 * version. It then listens for version pushes, each of which may trigger another update.
 * updateAllGroups snapshots the cache's group versions, submits a network request that the
 * executor throttles, and builds any valid response into the cache.
 */
package com.brivazo.houstonsdk;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.MCommand;
import com.brivazo.mwpsdk.api.MCommandEvent;
import com.brivazo.mwpsdk.api.RemoteConfigCenter;

import java.util.Map;

import org.json.JSONObject;

public class Upgrader {
    String mMwpVer = "";
    IHoustonMemCache mMemCache = null;
    /**
     * One worker thread with a queue, so tasks submitted here run one at a time, in submission
     * order.
     */
    UpgraderExecutorService upgraderExecutorService = new UpgraderExecutorService();

    static class UpgraderEntity {
        /**
         * Gson maps this field to and from the JSON key "groups".
         */
        @SerializedName("groups")
        private Map<String, String> groups;

        UpgraderEntity(Map<String, String> map) {
            groups = map;
        }
    }

    public Upgrader(IHoustonMemCache memCache) {
        // setup runs once per instance from here; calling it again would queue another build and
        // register a second listener.
        mMemCache = memCache;
        setup();
    }

    /**
     * The first queued task builds the cache and then requests updates. Later updates come from
     * version pushes and from forceTriggerRemote.
     */
    public void setup() {
        // The build and the first update share one task so that the cache exists before
        // updateAllGroups reads its group versions.
        upgraderExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // lock 内存模式 同一时刻只能一个操作，所以直接在这个线程内开搞
                // house build
                mMemCache.buildFirst();
                // update
                updateAllGroups();
            }
        });

        // Keys are resolved through HoustonCenter with an empty-string default, and the version
        // reported is whatever the cache currently holds.
        EasyRemote.setRemoteConfigCenter(new RemoteConfigCenter() {
            @Override
            public String getStringByKey(String s) {
                return HoustonCenter.instance().getRawValue(s, "");
            }

            @Override
            public String getMCommandVersion() {
                return mMemCache.currentServerVersion();
            }
        });
        // version更新部分————
        MCommand.MCommandListener mMCommandListener = new MCommand.MCommandListener() {
            @Override
            public void onEvent(MCommandEvent event) {
                // The payload must be JSON with a string field "v"; an empty payload, a parse
                // error or a missing "v" drops the event.
                if (TextUtils.isEmpty(event.getValue())) {
                    return;
                } else {
                    String newVer;
                    try {
                        JSONObject object = new JSONObject(event.getValue());
                        newVer = object.getString("v");
                    } catch (Exception e) {
                        return;
                    }

                    // string cur
                    String curVer = mMemCache.currentServerVersion();
                    // Updates when the pushed version differs, or whenever the cache is at "0".
                    // Example: current "0" and pushed "0" updates, but current "12" and pushed
                    // "12" does not.
                    if (!TextUtils.equals(newVer, curVer) || TextUtils.equals(curVer, "0")) {
                        updateAllGroups();
                    }
                }
            }
        };
        EasyRemote.getMCommand().addListener(mMCommandListener);
    }

    void forceTriggerRemote() {
        // Runs on the executor, so it queues behind the initial build; the update itself still
        // obeys the one-minute throttle.
        upgraderExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                updateAllGroups();
            }
        });
    }

    private void updateAllGroups() {
        // The versions are captured before submission, and the request reports these to the
        // server; if the throttle rejects the task, nothing is requested.
        final Map<HoustonKey, String> memCache = mMemCache.getGroupVersion();

        upgraderExecutorService.submitMayBlock(new Runnable() {
            @Override
            public void run() {
                MWPRequestUtils.updateGroups(memCache, new MWPCallback<HoustonServerData>() {
                    @Override
                    public void onSuccess(HoustonServerData response) {
                        submitMemBuild(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // nothing to do
                    }
                });
            }
        });
    }

    private void submitMemBuild(HoustonServerData response) {
        // Responses that getValidData rejects (null) leave the cache untouched, as does a failed
        // request.
        HoustonServerData validResponse = HoustonServerData.getValidData(response);
        if (validResponse != null) {
            mMemCache.build(validResponse);
        }
    }
}
