/*
 * Gives AbstractModule the one class name, as a string, that implements CommonCompat for this
 * module.
 */
package com.brivazo.mwpsdk.module.impl;

import com.brivazo.mwpsdk.module.AbstractModule;
import com.brivazo.mwpsdk.common.CommonCompat;

import org.jetbrains.annotations.NotNull;

public class CommonModule extends AbstractModule<CommonCompat> {

    @NotNull
    @Override
    protected String[] classList() {
        return new String[]{"com.brivazo.mwpsdk.common.impl.CommonCompatImpl"};
    }
}
