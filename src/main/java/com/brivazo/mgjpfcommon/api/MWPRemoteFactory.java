/*
 * Declares createRemote, whose body is empty, so calling it does nothing.
 */
package com.brivazo.mgjpfcommon.api;

public class MWPRemoteFactory {
    public void createRemote() {
    }
}
