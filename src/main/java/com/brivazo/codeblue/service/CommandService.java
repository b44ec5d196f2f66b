/*
 * Runs upload requests off the main thread. Each Intent carries an int "taskName" that picks one
 * of three Operator uploads: 1 for files, 2 for a repair log, 3 for a log string. That case reads
 * its own extras and passes them straight through. IntentService handles the intents one at a time
 * on its worker thread, so two uploads never run at once.
 */
package com.brivazo.codeblue.service;

import android.app.IntentService;
import android.content.Intent;

import com.brivazo.codeblue.command.Operator;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主线程所有操作请求都是通过这个服务来完成
 *
 */
public class CommandService extends IntentService {

    private static final String TAG = "MGJ";

    public CommandService() {
        super("com.brivazo.codeblue.commandservice");
        if(Boolean.FALSE){
            try {
                Class aClass = BreakPreverified.class;
            } catch (Throwable e) {

            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onHandleIntent(Intent intent) {
        // Bundle.getInt returns 0 when "taskName" is missing. That value, like any value other
        // than 1, 2 or 3, matches no case, and the intent is dropped without doing any work.
        int taskName = intent.getExtras().getInt("taskName");
        switch (taskName) {
            case 1: {
                String upLoadFileURL = intent.getStringExtra("uploadfileurl");//获取要上传的url
                String hotpatchMD5 = intent.getStringExtra("hotpatchMD5");//获取要上传的patch的MD5值
                String userid = intent.getStringExtra("userid");//获取用户id
                // The cast is unchecked. The sender must have put this extra as a serializable
                // ArrayList of path strings; anything else fails when an element is first read as
                // a String.
                ArrayList<String> upLoadFilePath = (ArrayList<String>) intent.getExtras().getSerializable("uploadfilepath");//获取要上传的文件path
                Operator.getInstance().upLoadFile(getApplicationContext(), upLoadFileURL, userid, upLoadFilePath, hotpatchMD5);
                return;
            }
            case 2: {
                String upLoadRepairlogURL = intent.getStringExtra("uploadrepairlogurl");//获取要上传的url
                HashMap<String, String> upLoadRepairLogMessage = (HashMap<String, String>) intent.getExtras().getSerializable("uploadrepairlogmessage");//获取要上传的log
                Operator.getInstance().upLoadRepairLog(upLoadRepairlogURL, upLoadRepairLogMessage);
                return;
            }
            case 3: {
                String upLoadLogURL = intent.getStringExtra("uploadcrashlogurl");//获取要上传的url
                String upLoadLog = intent.getStringExtra("uploadlog");//获取要上传的log
                Operator.getInstance().upLoadLog(upLoadLogURL, upLoadLog);
                return;
            }
        }
    }

}
