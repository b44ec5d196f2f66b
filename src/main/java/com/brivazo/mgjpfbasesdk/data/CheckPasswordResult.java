package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Answer of a pay password check: {@code type} and {@code desc} say what to do after a wrong
 * password.
 */
@KeepClassMembers
public class CheckPasswordResult {
    public boolean isCorrect;
    public String type;
    public String desc;

    public boolean isCorrect() {
        return isCorrect;
    }
}
