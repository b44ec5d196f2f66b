/*
 * Gives AbstractModule the one class name, as a string, that implements SystemParamFactory for
 * this module.
 */
package com.brivazo.mwpsdk.module.impl;

import com.brivazo.mwpsdk.module.AbstractModule;
import com.brivazo.mwpsdk.common.SystemParamFactory;

import org.jetbrains.annotations.NotNull;

public class SystemParamModule extends AbstractModule<SystemParamFactory> {

    @NotNull
    @Override
    protected String[] classList() {
        return new String[]{"com.brivazo.mwpsdk.common.impl.SystemParamFactoryImpl"};
    }
}
