package com.brivazo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brivazo.login.component.processize.node.verifymobile.MGVerifyMobileAct;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.mgrouter.MGRouter;
import com.brivazo.msh.ModuleService;
import com.brivazo.msh.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's module config starts the login module: its service is found by name, the app's login
 * config reaches the SDK, and a register link opens the SDK's phone check page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {

    @Test
    public void moduleConfigStartsLoginModuleWithServiceConfigAndRegisterRoute() throws Exception {
        assertTrue(ServiceHub.require(ModuleService.class, "ILoginService") instanceof LoginService);
        // The "config" runtime alias of the module is the app's LoginConfig.
        assertEquals("uni://accountMergeSelect", LoginConfigHelper.getInstance().getMergeActUri());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MGRouter.getInstance().openUrl(new MGRouter.RouterGo(activity,
                Uri.parse("uni://register?login_source=login_mypage_tab&nyxBusinessId=1")), false));
        // The register switch is off by default, so the node flow's phone check page opens.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MGVerifyMobileAct.class.getName(), started.getComponent().getClassName());
        assertEquals("login_mypage_tab", started.getData().getQueryParameter("login_source"));
    }
}
