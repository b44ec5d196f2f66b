/*
 * Hosts the mobile-verification step of registration. It reads launch parameters from the intent
 * and records the login source and transaction id in ObjKeeper. When a node id is present, it also
 * registers this screen as the original node with the business router. It then inflates the
 * register layout, sets up the agreement link and back button, and places a VerifyMobileFragment
 * in the fragment container. The fragment reads the node ids back through getmObjectMaps, and a
 * CloseEvent on the bus closes the screen.
 */
package com.brivazo.login.component.processize.node.verifymobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.R;
import com.brivazo.login.component.act.MGLoginBaseLyAct;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.processize.factory.RouterFactory;
import com.brivazo.login.component.utils.StyleText;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.coreapi.data.NodeFramworkData;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.utils.ObjKeeper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.uikit.dialog.MGDialog;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MGVerifyMobileAct extends MGLoginBaseLyAct {

    private TextView mAgreementView;
    private MGDialog mDialog;

    /**
     * Tracking parameters for the page event, filled in initData with the login source and the
     * transaction id.
     */
    private Map<String, Object> mMapsForPEvent;
    /**
     * Node framework ids (nyxCode, nyxBusinessId, nyxNodeId) taken from the intent, each
     * defaulting to an empty string; the fragment reads them through getmObjectMaps.
     */
    private Map<String, String> mObjectMaps;

    public MGVerifyMobileAct() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMGTitle(R.string.register);
        // initData runs before the layout and fragment are set up, so the node ids are stored
        // before the fragment can ask for them.
        initData();
        getLayoutInflater().inflate(R.layout.node_login_register_act, mBodyLayout, true);
        initViews();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, Fragment.instantiate(this, VerifyMobileFragment.class.getName(), null))
                    .commitAllowingStateLoss();
        }
        pageEventCompat(MGConst.Uri.REGISTER);
    }
    private void initData() {
        Intent intent = getIntent();
        mObjectMaps = new HashMap<>();

        mMapsForPEvent = new HashMap<>();
        String loginSource = UnpackUtils.getValue(intent, "login_source", "login_unknown");
        // Without an id in the intent, the transaction id becomes the current time in milliseconds
        // written as a decimal string.
        String requestcode = UnpackUtils.getValue(intent, "login_transaction_id", "" + System.currentTimeMillis());
        mMapsForPEvent.put("login_source", loginSource);
        mMapsForPEvent.put("login_transaction_id", requestcode);

        //framwork
        String nyxCode = UnpackUtils.getValue(intent, "nyxCode", "");
        String nyxBusinessId = UnpackUtils.getValue(intent, "nyxBusinessId", "");
        String nyxNodeId = UnpackUtils.getValue(intent, "nyxNodeId", "");
        mObjectMaps.put("nyxCode", nyxCode);
        mObjectMaps.put("nyxBusinessId", nyxBusinessId);
        mObjectMaps.put("nyxNodeId", nyxNodeId);
        // Only a non-empty node id registers this screen, tagged with the verify-mobile uri, as
        // the original node on the router for the business id; an empty id skips router setup.
        if (!TextUtils.isEmpty(nyxNodeId)) {
            NodeFramworkData framworkData = new NodeFramworkData();
            framworkData.setNyxNodeId(nyxNodeId);
            framworkData.setNyxBusinessId(nyxBusinessId);
            framworkData.getNyxApp().setLinkUri(MGConst.Uri.NODE_VERIFYMOBILE);
            RouterFactory.createRouter(nyxBusinessId).setOriginalNode(framworkData);
        }


        // Putting these in the shared keeper lets later steps outside this activity read the same
        // source and transaction id.
        ObjKeeper.getInstance().putObjToKeeper("login_source", loginSource);
        ObjKeeper.getInstance().putObjToKeeper("login_transaction_id", requestcode);
    }
    private void initViews(){
        mAgreementView = (TextView) findViewById(R.id.reg_agreement);
        configAgreement(mAgreementView);
        // The title bar's left button behaves like the system back key.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Any CloseEvent posted on the bus closes this screen.
     */
    @Subscribe
    public void onEvent(CloseEvent event){
        finish();
    }
    @NonNull
    public Map<String, String> getmObjectMaps() {
        // Never returns null: before initData runs, callers get a fresh empty map, so get yields
        // null and String.valueOf in the fragment turns that into the text "null".
        return mObjectMaps != null ? mObjectMaps : new HashMap<String, String>();
    }





    @Override
    protected boolean canInteractWithUIWhenProgressIsShowing() {
        return false;
    }

    private void configAgreement(TextView agreementView) {


        // The agreement text set in the layout is kept and becomes the clickable part, placed
        // after the register_tip1 prefix.
        CharSequence agreement = agreementView.getText();
        agreementView.setVisibility(View.VISIBLE);
        // The link comes from the theme attribute, with a built-in default when the theme does not
        // define it.
        final String link = ThemeUtils.resolveAttr(this, R.attr.registerAgreementLink, "http://portal.example/service");

        // LinkMovementMethod is what lets the clickable span built by StyleText receive taps;
        // without it the agreement text would not react.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(new StyleText().append(getString(R.string.register_tip1)).append(agreement, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(v.getContext(), link);

            }
        }));
    }
}
