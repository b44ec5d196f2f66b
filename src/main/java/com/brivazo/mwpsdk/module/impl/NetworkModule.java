/*
 * Gives AbstractModule the one class name, as a string, that implements INetWorkFactory for this
 * module.
 */
package com.brivazo.mwpsdk.module.impl;

import com.brivazo.mwpsdk.module.AbstractModule;
import com.brivazo.mwpsdk.network.INetWorkFactory;

import org.jetbrains.annotations.NotNull;

public class NetworkModule extends AbstractModule<INetWorkFactory> {

    @NotNull
    @Override
    protected String[] classList() {
        return new String[]{"com.brivazo.mwpsdk.network.impl.AMNetWorkFactory"};
    }
}
