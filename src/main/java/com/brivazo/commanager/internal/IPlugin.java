package com.brivazo.commanager.internal;

import java.io.File;

public interface IPlugin {
    /**
     * 初始化插件框架
     * @param pluginFolder     dex拷贝存储在外部的文件夹
     * @param pluginOptFolder  dex opt之后的存储文件夹
     * @throws RuntimeException
     */
    public void install(File pluginFolder, File pluginOptFolder) throws RuntimeException;

    /**
     * 通过清除dex和opt文件夹来清除动态加载的com, 取消掉所有的拦截器。
     */
    public void clear();
}
