package com.brivazo.msh;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.HashMap;
import java.util.Map;

/**
 * Config data for one module, filled by ModuleCenter.Initializer. The application field stays null
 * until its class is created successfully.
 */
public class ModuleInfo {

    /**
     * name of module
     */
    public String name = "";
    /**
     * package path of the module, from the package attribute in xml
     */
    public String packagePath = "";
    /**
     * full path of the module's ModuleApplication's impl, from xml;
     * a name starting with "." is prefixed with packagePath
     */
    String applicationPath = "";

    /**
     * module's runtime value alias map
     */
    Map<String, String> runtimeAliasMap = new HashMap<>();

    ModuleApplication application;

    public ModuleInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

}
