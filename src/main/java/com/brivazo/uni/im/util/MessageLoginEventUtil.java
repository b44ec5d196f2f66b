/*
 * Keeps an activity's title in step with the IM connection state. Constructing it with a
 * UniBaseAct sets the title at once and subscribes it to the Otto bus held by IMMGEvent. Each
 * LoginEvent it handles re-reads IMConnApi and shows "connecting", the listener's online title, or
 * "disconnected". Call unregister to take it off the bus; with any other context type nothing is
 * registered.
 */
package com.brivazo.uni.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.imutils.otto.IMMGEvent;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.im.R;
import com.squareup.otto.Subscribe;

public class MessageLoginEventUtil {
    public interface MessageLoginEventListener {
        public String titleForOnLine();
        public void loginSuccessEvent();
    }

    private UniBaseAct context = null;
    private MessageLoginEventListener messageLoginEventListener = null;
    
    public MessageLoginEventUtil(Context context, MessageLoginEventListener listener) {
        // register and setTileByNetState use the context set here, so they depend on a UniBaseAct
        // having been passed.
        if(context instanceof UniBaseAct){
            this.context = (UniBaseAct) context;
            this.messageLoginEventListener = listener;
            register();
        }
    }
    
    public void register() {
        // The title is set before subscribing, so the screen shows the current state without
        // waiting for the first event.
        setTileByNetState();
        IMMGEvent.getInstance().register(this);
    }

    public void unregister() {
        try {
            IMMGEvent.getInstance().unregister(this);
        } catch (NullPointerException e) {
        }
    }

    /**
     * 网络状态发生变化时候，修改当前的title
     *
     * @param event
     */
    @Subscribe
    public void recvNetEvent(LoginEvent event) {
        switch (event) {
            // The listener runs before the title refresh.
            case LOGIN_SUCCESS:
                if (messageLoginEventListener != null) {
                    messageLoginEventListener.loginSuccessEvent();
                }
                setTileByNetState();
                break;
            case REQ_IMSERVER_METAINFO_START:
            case REQ_IMSERVER_METAINFO_FAILED:
            case REQ_IMSERVER_METAINFO_SUCCESS:
            case CONN_MSG_SERVER_START:
            case CONN_MSG_SERVER_SUCCESS:
            case CONN_MSG_SERVER_FAILED:
            case LOGIN_MSG_SERVER_START:
            case LOGIN_REQUEST_FAILED:
            case LOGIN_INNER_FAILED:
            case LOGIN_AUTH_FAILED:
            case LOGIN_CONN_DISCONNECTED:
            case NET_DISBALE:
            case LOGIN_OUT:
            case LOGIN_KICK_OUT:
            case NET_CONNECTED:
                setTileByNetState();
                break;
            default:
                break;
        }
    }

    public void setTileByNetState() {
        // Logging-in is checked first, so a login in progress shows "connecting" even if isOnline
        // also reports true. When online with no listener, or with an empty online title, the
        // title stays as it was.
        if (IMConnApi.getInstance().isLogining()) {
            setMsgTitle(context.getString(R.string.u_im_connecting));
        } else if (IMConnApi.getInstance().isOnline()) {
            if (messageLoginEventListener != null) {
                String content = messageLoginEventListener.titleForOnLine();
                setMsgTitle(content);
            }
        } else {
            setMsgTitle(context.getString(R.string.u_im_disconnected));
        }
    }

    private void setMsgTitle(String content) {
        // A null or empty string leaves the current title unchanged.
        if (!TextUtils.isEmpty(content)) {
            context.setTitle(content);
        }
    }
}
