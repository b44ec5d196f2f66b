/*
 * A checked exception that carries only a message, with no cause.
 */
package com.brivazo.mwpsdk.api;

public class RemoteException extends Exception {

    public RemoteException(String message) {
        super(message);
    }
}
