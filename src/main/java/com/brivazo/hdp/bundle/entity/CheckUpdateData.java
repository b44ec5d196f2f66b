/*
 * Response shape whose result carries a current time and a list of PostData.
 */
package com.brivazo.hdp.bundle.entity;

import com.bellano.model.MGBaseData;

import java.util.List;

public class CheckUpdateData extends MGBaseData{
    public Result result;

    public class Result{
        public long currentTime;
        public List<PostData> moduleInfos;
    }
}
