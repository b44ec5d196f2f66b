/*
 * Task of type 3 whose doTask does no work and always returns null.
 */
package com.brivazo.im.task.biz;

import com.brivazo.im.task.MAsyncTask;

public class FinishRecordVoiceTask extends MAsyncTask {

    public FinishRecordVoiceTask() {
    }

    @Override
    public int getTaskType() {
        return 3;
    }

    @Override
    public Object doTask() {
        return null;
    }

}
