/*
 * Caches and stores a contact list, treating it as users or as groups depending on the isGroup
 * flag given at construction. A user list goes to UserHelper.cacheUser and
 * DatabaseHelper.resetUserList. A group list goes to cacheGroup and resetGroupList. In both cases
 * these calls run only when a login user exists and DatabaseHelper has an instance. The user path
 * returns the list given whether or not it was saved; the group path and any failure return null.
 */
package com.brivazo.im.task.biz;

import com.brivazo.im.biz.UserHelper;
import com.brivazo.im.data.DataModel;
import com.brivazo.im.data.DatabaseHelper;
import com.brivazo.im.entity.GroupUser;
import com.brivazo.im.task.MAsyncTask;

import java.util.List;

public class SavaContactsTask extends MAsyncTask {

    private Object contactData;
    private boolean isGroup = false;

    public SavaContactsTask(Object contactData, boolean isGroup) {
        this.contactData = contactData;
        this.isGroup = isGroup;
    }

    @Override
    public int getTaskType() {
        return 15;
    }

    @Override
    public Object doTask() {
        try {
            if (contactData == null)
                return null;
            if (!isGroup) {
                // The cast is unchecked: a contactData that is not a List throws
                // ClassCastException, which is caught below, and the task returns null.
                List initEntityList = (List) contactData;
                if (DataModel.getInstance().getLoginUser() != null
                        && DatabaseHelper.getInstance() != null) {
                    UserHelper.getInstance().cacheUser(initEntityList);
                    DatabaseHelper.getInstance().resetUserList(initEntityList);
                }
                return initEntityList;
            } else {
                List<GroupUser> groups = (List<GroupUser>) contactData;
                if (DataModel.getInstance().getLoginUser() != null
                        && DatabaseHelper.getInstance() != null) {
                    UserHelper.getInstance().cacheGroup(groups);
                    DatabaseHelper.getInstance().resetGroupList(groups);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
