// Stand-in for the LeTV streaming player SDK (served by no registry): told of the player's states
// as numeric codes.
package com.letv.player;

public interface StreamingPlayerCallback {
    void videoStatus(int status, int arg1, int arg2);
}
