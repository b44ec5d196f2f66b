/*
 * Singleton factory whose getNetWork returns the same static network object on every call,
 * whichever instance it is called on.
 */
package com.brivazo.mwpsdk.network.impl;

import com.brivazo.mwpsdk.network.INetWorkFactory;
import com.brivazo.mwpsdk.network.NetWork;

/**
 * Gives the AstonMartin network (AMNetwork); all factories share one.
 */
public class AMNetWorkFactory implements NetWork.Factory {

    public static final AMNetWorkFactory INSTANCE = new AMNetWorkFactory();

    /**
     * Static, so it is created once when the class loads and is shared by INSTANCE and any other
     * instance.
     */
    private static final AMNetwork NETWORK = new AMNetwork();

    @Override
    public INetWorkFactory.INetWork getNetWork() {
        return NETWORK;
    }
}
