// Stand-in for the LeCloud video SDK (served by no registry): told of the player's state changes
// (2 playing, 3 paused, 5 completed, 6 stopped, 7 resumed, 8/9 buffering start/end, 10 rendering,
// -1 error).
package com.lecloud.skin;

public interface PlayerStateCallback {
    void onStateChange(int currentState, Object... obj);
}
