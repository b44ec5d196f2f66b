/*
 * Task of type 18 that asks UserHelper to load the contacts list. Any exception is printed and
 * swallowed, and doTask always returns null.
 */
package com.brivazo.im.task.biz;

import com.brivazo.im.biz.UserHelper;
import com.brivazo.im.task.MAsyncTask;

public class LoadLocalContactsTask extends MAsyncTask {

    public LoadLocalContactsTask() {
    }

    @Override
    public int getTaskType() {
        return 18;
    }

    @Override
    public Object doTask() {
        try {
            UserHelper.getInstance().loadContactsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
