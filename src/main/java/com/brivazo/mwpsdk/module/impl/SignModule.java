/*
 * Gives AbstractModule the one class name, as a string, that implements ISign for this module.
 */
package com.brivazo.mwpsdk.module.impl;

import com.brivazo.mwpsdk.module.AbstractModule;
import com.brivazo.mwpsdk.security.ISign;

import org.jetbrains.annotations.NotNull;

public class SignModule extends AbstractModule<ISign> {

    @NotNull
    @Override
    protected String[] classList() {
        return new String[]{"com.brivazo.mwpsdk.security.SecuritySignImpl"};
    }
}
