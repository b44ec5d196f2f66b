package com.brivazo.webcontainer4android.core.entity;

import com.bellano.model.MGBaseData;

import java.util.List;

/**
 * The answer to the module list check: the modules whose newer version the server has.
 */
public class CheckUpdateData extends MGBaseData {
    public Result result;

    public static class Result {
        public List<ModuleInfo> moduleInfos;
    }

    public static class ModuleInfo {
        public String id;
        public String version;
        public String url;
        /** Folder name the unpacked module is kept under in the cache, when it isn't the id. */
        public String staticName;
        public boolean isRequired;

        public boolean isRequired() {
            return isRequired;
        }
    }
}
