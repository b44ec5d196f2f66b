/*
 * Three overloads open a page by url, adding parameters and then a new-task flag; each returns a
 * boolean.
 */
package com.brivazo.login.sdk;

import android.content.Context;

import java.util.Map;

/**
 * 登录SDK的页面跳转，由宿主应用实现
 */
public interface IRouter {
    boolean toUriAct(Context pContext, String url);

    boolean toUriAct(Context pContext, String url, Map<String, String> pParams);

    boolean toUriAct(Context pContext, String url, Map<String, String> pParams, boolean newTask);
}
