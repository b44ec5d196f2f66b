/*
 * Hosts FillUserInfoFragment under a registration title and holds the three node identifiers read
 * from the launching Intent, which the fragment reads through getmObjectMaps. The left title
 * button acts as back. The right one skips the step: it logs an event, tells the server the step
 * was skipped, and on success commits the returned node data through NodeCommitHandler, routed by
 * business id, then finishes. A CloseEvent handler also finishes the activity.
 */
package com.brivazo.login.component.processize.node.setunameportrait;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.act.MGLoginBaseLyAct;
import com.brivazo.login.component.processize.factory.RouterFactory;
import com.brivazo.login.component.processize.router.INodeCommitListener;
import com.brivazo.login.component.processize.router.NodeCommitHandler;
import com.brivazo.login.coreapi.api.impl.NodePhoneRegisterApi;
import com.brivazo.login.coreapi.data.NodeFramworkData;
import com.brivazo.login.coreapi.data.NodeWrapperData;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MGFillUserInfoAct extends MGLoginBaseLyAct {

    private Map<String,Object> mObjectMaps;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMGTitle(R.string.register);
        // Fills mObjectMaps before the fragment is added, so the identifiers are in place when the
        // fragment submits.
        initData();
        getLayoutInflater().inflate(R.layout.node_login_register_act, mBodyLayout, true);
        initViews();

        // Adds the fragment only on first creation; after recreation the FragmentManager restores
        // the existing one, and adding again would stack a duplicate.
        if(savedInstanceState == null){
            // commitAllowingStateLoss lets the transaction go ahead even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    Fragment.instantiate(this, FillUserInfoFragment.class.getName(), null)).commitAllowingStateLoss();
        }
    }


    private void initViews() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRightBtn.setText(R.string.login_skip);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identifier map goes along as the tracking event's parameters.
                MGCollectionPipe.instance().event("19008", mObjectMaps);
                NodePhoneRegisterApi.getInstance().skipSetUserInfo(String.valueOf(getmObjectMaps().get("nyxCode")),String.valueOf(getmObjectMaps().get("nyxBusinessId")),String.valueOf(getmObjectMaps().get("nyxNodeId")), new ExtendableCallback<NodeWrapperData>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed skip only hides progress, so the user stays on this step.
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(MGBaseData mgBaseData, final NodeWrapperData nodeWrapperData) {
                        // The node is committed only while the activity is not already finishing.
                        if (!isFinishing()) {
                            NodeCommitHandler.getInstance().commit(new INodeCommitListener<NodeFramworkData>() {

                                @Override
                                public NodeFramworkData buildParams() {
                                    return nodeWrapperData.getNyx();
                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onCommit(NodeFramworkData params) {
                                    RouterFactory.createRouter(params.getNyxBusinessId()).commit(MGFillUserInfoAct.this, params);
                                }

                                @Override
                                public void onFinish() {
                                    MGFillUserInfoAct.this.finish();
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    @NonNull
    public Map<String, Object> getmObjectMaps() {
        // Never returns null: if the map was not yet built, a new empty map comes back, and writes
        // to it are not kept.
        return mObjectMaps != null ? mObjectMaps:new HashMap<String, Object>();
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Any CloseEvent delivered through the Otto subscription closes this step.
     */
    @Subscribe
    public void onEvent(CloseEvent event) {
        finish();
    }

    /**
     * Each identifier defaults to an empty string when the Intent lacks it, so all three keys are
     * always present in the map.
     */
    private void initData(){
        Intent intent = getIntent();
        mObjectMaps = new HashMap<>();
        String nyxCode = UnpackUtils.getValue(intent, "nyxCode", "");
        String nyxBusinessId = UnpackUtils.getValue(intent, "nyxBusinessId", "");
        String nyxNodeId = UnpackUtils.getValue(intent, "nyxNodeId", "");
        mObjectMaps.put("nyxCode",nyxCode);
        mObjectMaps.put("nyxBusinessId",nyxBusinessId);
        mObjectMaps.put("nyxNodeId",nyxNodeId);
    }
}
