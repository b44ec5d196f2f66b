package com.brivazo.login.component.processize.router;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.login.coreapi.data.NodeFramworkData;
import com.brivazo.login.coreapi.utils.ObjKeeper;
import com.brivazo.login.coreapi.utils.Router;

import java.util.HashMap;

/**
 * The router of one node flow (one nyxBusinessId): opens the page of the next node the server
 * names, with the node ids and the login source and transaction the first page kept.
 */
public class NodeRouter {
    private String mBusinessId;
    private NodeFramworkData mOriginalNode;

    public NodeRouter(String businessId) {
        mBusinessId = businessId;
    }

    /**
     * The node the flow started from.
     */
    public void setOriginalNode(NodeFramworkData originalNode) {
        mOriginalNode = originalNode;
    }

    public boolean commit(Context context, NodeFramworkData data) {
        if (context == null || data == null) {
            return false;
        }
        String link = data.getNyxApp().getLinkUri();
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("nyxBusinessId", TextUtils.isEmpty(data.getNyxBusinessId()) ? mBusinessId : data.getNyxBusinessId());
        if (!TextUtils.isEmpty(data.getNyxNodeId())) {
            params.put("nyxNodeId", data.getNyxNodeId());
        }
        params.put("login_source", ObjKeeper.getInstance().getStringFromKeeper("login_source", "login_unknown"));
        String transactionId = ObjKeeper.getInstance().getStringFromKeeper("login_transaction_id", null);
        if (transactionId != null) {
            params.put("login_transaction_id", transactionId);
        }
        return Router.instance().toUriAct(context, link, params);
    }

    /**
     * A failed step of the flow (no node data, the server's code): the page that failed stays and
     * has shown the error; a commit with node data goes on as above.
     */
    public boolean commit(Context context, NodeFramworkData data, int code) {
        return commit(context, data);
    }
}
