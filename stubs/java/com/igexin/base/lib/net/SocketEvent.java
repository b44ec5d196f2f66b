// Stand-in for the Getui push SDK's socket event (com.igexin, served only by its vendor's
// repository), for the in-tree com.igexin.net.tcp classes; they act on no part of it.
package com.igexin.base.lib.net;

public class SocketEvent {
}
