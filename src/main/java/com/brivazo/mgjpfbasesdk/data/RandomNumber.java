/*
 * Carries one string field, randNum, kept whole through shrinking.
 */
package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class RandomNumber {
    public String randNum;
}
