package com.brivazo.imsdk.event;

import com.brivazo.imsdk.data.entity.CinfoEntity;
import com.brivazo.imsdk.data.entity.P2PEntity;

/**
 * Event for a protocol the IM server pushes: its kind plus the payload of that kind (the push
 * count info or a point-to-point message). The other payload stays null.
 */
public class SysPushEvent {

    public enum Event {
        RECV_CINFO_PUSH,
        RECV_P2P_PUSH
    }

    private final Event event;
    private CinfoEntity cinfoEntity;
    private P2PEntity p2PEntity;

    public SysPushEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public void setCinfoEntity(CinfoEntity cinfoEntity) {
        this.cinfoEntity = cinfoEntity;
    }

    public P2PEntity getP2PEntity() {
        return p2PEntity;
    }

    public void setP2PEntity(P2PEntity p2PEntity) {
        this.p2PEntity = p2PEntity;
    }
}
