/*
 * Plain holder classes mirroring a JSON layout of result, then its modules list, then each
 * module's fields.
 */
package com.brivazo.commanager;

import java.util.List;

/**
 * 组件配置：assets中dynamic/plugin_config.json的内容
 */
public class Modules {
    public Result result;

    public static class Result {
        private List<Module> modules;

        public List<Module> getModules() {
            return modules;
        }
    }

    public static class Module {
        //组件包名，入口类为 id + ".ComEntry"
        public String id = "";
        public String version = "";
        public String category = "";
        public String msgVersion = "";
        //com, plugin, sdk_plugin
        public String type = "";
        //组件提供的服务
        public List<String> services;
        public String url = "";
        public String md5 = "";
    }
}
