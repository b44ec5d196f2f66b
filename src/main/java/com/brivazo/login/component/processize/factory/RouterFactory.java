package com.brivazo.login.component.processize.factory;

import com.brivazo.login.component.processize.router.NodeRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * One router per node flow, kept by its nyxBusinessId, so the original node set by the first page
 * stays with the flow.
 */
public class RouterFactory {
    private static final Map<String, NodeRouter> sRouters = new HashMap<String, NodeRouter>();

    public static synchronized NodeRouter createRouter(String businessId) {
        String key = businessId == null ? "" : businessId;
        NodeRouter router = sRouters.get(key);
        if (router == null) {
            router = new NodeRouter(key);
            sRouters.put(key, router);
        }
        return router;
    }
}
