package com.brivazo.login.coreapi.data;

/**
 * Which social accounts are bound.
 */
public class ThirdBindInfo {
    public boolean weixin;
    public boolean qq;
}
