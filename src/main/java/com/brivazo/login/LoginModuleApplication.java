/*
 * Sets up the login module: it registers for bus events, gives LoginConfigHelper its config, and
 * publishes LoginService under "ILoginService". It also maps the register and login URIs to
 * routing callbacks that pick an activity from remote boolean switches. Once registered, the
 * module also reacts to a register-complete event by running a coupon check.
 */
package com.brivazo.login;

import android.content.Intent;
import android.net.Uri;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.houstonsdk.HoustonStub;
import com.brivazo.login.component.act.MGNewRegisterAct;
import com.brivazo.login.component.processize.node.verifymobile.MGVerifyMobileAct;
import com.brivazo.login.component.utils.CheckHelper;
import com.brivazo.login.componentization.template.MGLoginAct;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.sdk.ILoginConfig;
import com.brivazo.mgrouter.MGRouter;
import com.brivazo.msh.ModuleApplication;
import com.brivazo.msh.ModuleService;
import com.brivazo.msh.annotation.MSHRuntime;
import com.squareup.otto.Subscribe;

import java.util.Map;

public class LoginModuleApplication extends ModuleApplication {

    /**
     * Annotated with alias "config"; it is passed to LoginConfigHelper in onModuleWillCreate, so
     * it must be set by then.
     */
    @MSHRuntime(alias = "config")
    private ILoginConfig mConfig;
    private HoustonStub<Boolean> mHoustonStub;

    public LoginModuleApplication() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onModuleWillCreate() {
        super.onModuleWillCreate();

        // Registering on the bus is what lets onEvent receive Intents; without it, the
        // register-complete check never runs.
        MGEvent.getBus().register(this);
        LoginConfigHelper.getInstance().setDelegate(mConfig);
    }

    @Override
    protected void obtainService(Map<String, ModuleService> container) {
        super.obtainService(container);

        container.put("ILoginService", new LoginService());
    }

    @Override
    protected void obtainUrlProtocol(Map<Uri, MGRouter.RouterCallBack> container) {
        super.obtainUrlProtocol(container);

        // Created before either callback is registered, so the register route can read it; the
        // switch defaults to false.
        mHoustonStub = new HoustonStub<Boolean>("ebconfig", "registerDowngradeSwitch", Boolean.class, false);

        MGRouter.RouterCallBack callback = new MGRouter.RouterCallBack() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public MGRouter.RouterGo route(MGRouter.RouterGo routerGo) {
                // login template
                HoustonStub<Boolean> stateStub = new HoustonStub<Boolean>("userConfig", "loginTemplateSwitch", Boolean.class, false);
                boolean started = stateStub.getEntity();
                if (started) {
                    Intent intent = new Intent(routerGo.getContext(), MGLoginAct.class);
                    intent.setData(routerGo.getUri());

                    routerGo.getContext().startActivity(intent);

                    // Returning null after starting MGLoginAct marks the route as handled; when
                    // the switch is off, the original routerGo is handed back unchanged.
                    routerGo = null;
                }
                return routerGo;
            }
        };
        MGRouter.RouterCallBack normal = new MGRouter.RouterCallBack() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public MGRouter.RouterGo route(MGRouter.RouterGo routerGo) {
                // The switch picks the register screen: true opens MGNewRegisterAct, false opens
                // MGVerifyMobileAct. Both receive the original URI, and the route always returns
                // null.
                if (mHoustonStub.getEntity()) {
                    routerGo.getUri().toString();
                    Intent intent = new Intent(routerGo.getContext(), MGNewRegisterAct.class);
                    intent.setData(routerGo.getUri());
                    routerGo.getContext().startActivity(intent);
                } else {
                    routerGo.getUri().toString();
                    Intent intent = new Intent(routerGo.getContext(), MGVerifyMobileAct.class);
                    intent.setData(routerGo.getUri());
                    routerGo.getContext().startActivity(intent);
                }
                return null;
            }
        };

        container.put(Uri.parse(getString(R.string.mgj_login_app_schema) + "://register"), normal);
        container.put(Uri.parse(getString(R.string.mgj_login_app_schema) + "://login"), callback);
    }

    @Subscribe
    public void onEvent(Intent intent) {
        if(intent!=null) {
            // Only this action is handled; its "login_source" extra, or "" when absent, is passed
            // to the coupon check.
            if("event_register_all_complete".equals(intent.getAction())) {
                String loginSource = UnpackUtils.getValue(intent, "login_source", "");
                CheckHelper.checkIsNeedCoupon(loginSource);
            }

        }
    }
}
