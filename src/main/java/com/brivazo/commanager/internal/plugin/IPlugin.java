package com.brivazo.commanager.internal.plugin;

/**
 * 插件框架
 */
interface IPlugin {
    /**
     * 初始化插件框架
     */
    void install() throws RuntimeException;

    /**
     * 清除动态加载的插件
     */
    void clear();
}
