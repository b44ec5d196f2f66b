// Stand-in for the Getui push SDK's socket packet (com.igexin, served only by its vendor's
// repository), for the in-tree com.igexin.net.tcp classes.
package com.igexin.net.tcp;

public class TcpPacket {
    public final byte[] data;

    public TcpPacket(byte[] data) {
        this.data = data;
    }
}
