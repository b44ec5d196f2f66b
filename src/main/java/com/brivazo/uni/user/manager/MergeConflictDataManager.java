/*
 * Holds the merge-conflict response in a lazily created singleton and exposes parts of it.
 * setMergeInfo must run before the getters return data, because it stores the response and copies
 * its message, conflict list, me part, info token and account info into separate fields. Until
 * then those fields are null, so getConflict, getMergeToken, getUnbindToken, getMe and
 * getAccountInfo return null.
 */
package com.brivazo.uni.user.manager;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.login.MergeInfo;

import java.util.List;

public class MergeConflictDataManager {

    private static volatile MergeConflictDataManager instance = null;

    private MergeInfo mergeInfo = null;



    private String message = null;

    private List<MergeInfo.Conflict> mConflictList = null;

    private MergeInfo.Me mMe = null;


    private String infoToken = null;
    private MergeInfo.AccountInfo mAccountInfo = null;

    private MergeConflictDataManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mergeInfo = new MergeInfo();
    }

    /**
     * A null argument throws NullPointerException at the first getter call, after the mergeInfo
     * field has already been replaced.
     */
    public void setMergeInfo(MergeInfo mergeInfo){
        this.mergeInfo=mergeInfo;
        this.message=mergeInfo.getMessage();
        this.mConflictList=mergeInfo.getConflictList();
        this.mMe=mergeInfo.getMe();
        this.infoToken=mergeInfo.getInfoToken();
        this.mAccountInfo=mergeInfo.getAccountInfo();
    }

    public static MergeConflictDataManager getInstance() {
        if (instance == null) {
            synchronized (MergeConflictDataManager.class) {
                if (instance == null) {
                    instance = new MergeConflictDataManager();
                }
            }
        }
        return instance;
    }


    public  String getInfoToken(){
        return StringUtil.getNonNullString(infoToken);
    }

    /**
     * Only the first conflict is used; a null or empty list yields null instead of throwing
     * IndexOutOfBoundsException.
     */
    public MergeInfo.Conflict getConflict(){
        if(mConflictList==null||mConflictList.isEmpty())
            return null;
        return mConflictList.get(0);
    }

    public String getMergeToken(){
        if(mConflictList==null||mConflictList.isEmpty())
            return null;
        return mConflictList.get(0).getMergeToken();
    }

    /**
     * Returns null both before setMergeInfo has run and when the response has no me part.
     */
    public String getUnbindToken(){
        if(mMe!=null)
            return mMe.getUnbindToken();
        return null;
    }

    public MergeInfo.Me getMe(){
        return mMe;
    }

    public MergeInfo.AccountInfo getAccountInfo(){
        return mAccountInfo;
    }



    public String getMessage(){
       return StringUtil.getNonNullString(message);
    }


}
