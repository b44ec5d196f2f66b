/*
 * Boots the module center from an inline XML config and checks what the declared module gives
 * back. The center instantiates GreetingModule and injects PlainGreeting into its field tagged
 * with alias "greeting". It takes the service the module puts under "IGreetingService" into
 * ServiceHub, and the module's uri callback into the router. Injection has to finish before
 * obtainService runs, because GreetingService copies the field at construction; a later injection
 * would leave the service holding null.
 */
package com.brivazo.msh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.brivazo.mgrouter.MGRouter;
import com.brivazo.msh.annotation.MSHRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModuleCenterTest {

    /**
     * Type of the runtime value the config names for alias "greeting".
     */
    public interface Greeting {
        String text();
    }

    public static class PlainGreeting implements Greeting {
        @Override
        public String text() {
            return "你好";
        }
    }

    /**
     * Keeps the greeting it was built with, so it reflects the module field as it was when
     * obtainService ran.
     */
    public static class GreetingService extends ModuleService {
        final Greeting greeting;

        GreetingService(Greeting greeting) {
            this.greeting = greeting;
        }
    }

    /** A module as the config declares it: one service, one url it handles itself. */
    public static class GreetingModule extends ModuleApplication {
        /**
         * Static because the center, not the test, creates the module instance; it collects the
         * "name" parameter of each routed uri.
         */
        static final List<String> routed = new ArrayList<>();

        /**
         * The alias must equal the name attribute of the config's alias element for injection to
         * find this field.
         */
        @MSHRuntime(alias = "greeting")
        private Greeting mGreeting;

        @Override
        protected void obtainService(Map<String, ModuleService> container) {
            container.put("IGreetingService", new GreetingService(mGreeting));
        }

        @Override
        protected void obtainUrlProtocol(Map<Uri, MGRouter.RouterCallBack> container) {
            // Returning null from route still lets openUrl report true and start no activity, as
            // the test asserts.
            container.put(Uri.parse("uni://greet"), new MGRouter.RouterCallBack() {
                @Override
                public MGRouter.RouterGo route(MGRouter.RouterGo routerGo) {
                    routed.add(routerGo.getUri().getQueryParameter("name"));
                    return null;
                }
            });
        }
    }

    /**
     * The application name is relative to the module's package attribute, giving
     * com.brivazo.msh.ModuleCenterTest$GreetingModule ($ marks the nested class); the alias value
     * is already a full binary name.
     */
    private static final String CONFIG = "<MSH>"
            + "<module name=\"greeting\" package=\"com.brivazo.msh\">"
            + "<application><name>.ModuleCenterTest$GreetingModule</name></application>"
            + "<runtime><alias name=\"greeting\">com.brivazo.msh.ModuleCenterTest$PlainGreeting</alias></runtime>"
            + "</module></MSH>";

    /**
     * The module center starts the module named in the config with its runtime value injected; its
     * service is then found by name and its url is handled by it through the router.
     */
    @Test
    public void moduleFromConfigGivesItsServiceAndRoute() {
        ModuleCenter.Initializer.init(new ByteArrayInputStream(CONFIG.getBytes(StandardCharsets.UTF_8)),
                RuntimeEnvironment.getApplication());

        // Lookup uses the same key string that obtainService put; an unregistered key returns
        // null, as the next check shows.
        GreetingService service = ServiceHub.require(GreetingService.class, "IGreetingService");
        assertEquals("你好", service.greeting.text());
        assertNull(ServiceHub.require(GreetingService.class, "IOtherService"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MGRouter.getInstance().openUrl(
                new MGRouter.RouterGo(activity, Uri.parse("uni://greet?name=amy")), false));
        assertEquals("amy", GreetingModule.routed.get(0));
        // The module's callback handled the uri, so no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
