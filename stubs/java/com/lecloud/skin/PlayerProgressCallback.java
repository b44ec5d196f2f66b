// Stand-in for the LeCloud video SDK (served by no registry): told of the play position.
package com.lecloud.skin;

public interface PlayerProgressCallback {
    void callback(boolean isNew, int curProgress, long bufferProgress);
}
