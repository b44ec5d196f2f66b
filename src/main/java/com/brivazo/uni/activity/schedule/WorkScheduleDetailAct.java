/*
 * Shows one schedule entry fetched from the server and lets the user edit or delete it. The
 * entry's id and user come from the data URI. reqData loads the entry, fills the views and uses
 * its status to show or hide the edit and delete buttons. Edit opens WorkScheduleAddAct with the
 * loaded values as extras and reloads when that screen returns RESULT_OK. Delete asks for
 * confirmation, calls the API and closes the screen on success.
 */
package com.brivazo.uni.activity.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.ScheduleApi;
import com.brivazo.uni.data.schedule.ScheduleDetailData;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WorkScheduleDetailAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://workscheduledetail";
    /**
     * Request code matched in onActivityResult to reload after an edit.
     */
    public static final int SCHEDULE_REQUSET_CODE = 2307602;
    /**
     * Extra keys read by WorkScheduleAddAct.initData in its edit branch.
     */
    public static final String SCHEDULE_ID = "schedule_id";
    public static final String SCHEDULE_CONTENT = "schedule_content";
    public static final String SCHEDULE_BEGIN = "schedule_begin";
    public static final String SCHEDULE_END = "schedule_end";
    public static final String SCHEDULE_STATUS = "schedule_status";
    private TextView mContent;
    private TextView mTime;
    private TextView mDel;
    private RelativeLayout mRlContainer;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    /**
     * These fields hold the last loaded entry, and editSchedule hands them to the edit screen.
     */
    private String id;
    private String userId;
    private String content;
    /**
     * Times are used as milliseconds: they are formatted directly and passed unchanged to the edit
     * screen.
     */
    private long begin;
    private long end;
    private int status;
    private RelativeLayout mRlDel;
    private TextView mTips;
    /**
     * Operation hint from the server; null or empty leaves the label blank.
     */
    private String tips;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.act_work_schedule_detail, null);
        mContent = (TextView)contentView.findViewById(R.id.tv_content);
        mTime = (TextView)contentView.findViewById(R.id.tv_time);
        mDel = (TextView)contentView.findViewById(R.id.tv_del);
        mRlDel = (RelativeLayout)contentView.findViewById(R.id.rl_del);
        mTips = (TextView)contentView.findViewById(R.id.tv_tips);
        mRlContainer = (RelativeLayout)contentView.findViewById(R.id.rl_container);
        mBodyLayout.addView(contentView);
        mTitleTv.setText(getString(R.string.schedule_detail));
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBtn.setText(getString(R.string.edit));
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSchedule();
            }
        });
        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delSchedule();
            }
        });
        // The error view, shown after a failed load, retries the same request.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqData();
            }
        });
    }

    private void initData(){
        Uri uri = getIntent().getData();
        if(uri != null){
            id = uri.getQueryParameter("scheduleId");
            userId = uri.getQueryParameter("userId");
            // Both query parameters are required; if either is missing, a parameter error toast is
            // shown and the screen is closed.
            if(TextUtils.isEmpty(id) || TextUtils.isEmpty(userId)){
                UniToast.makeText(this,getString(R.string.prarm_error),Toast.LENGTH_LONG).show();
                finish();
            }
        }
        reqData();
    }



    private void reqData(){
        // The progress indicator stays up until the callback. Success hides it along with the
        // error view and reveals the content container; failure replaces it with the error view.
        showProgress();
        ScheduleApi.getScheduleDetail(userId,id, new UICallback<ScheduleDetailData>(){
            @Override
            public void onSuccess(ScheduleDetailData scheduleDetailData) {
                // All view work is skipped if the screen is no longer usable, so the fields also
                // keep their old values.
                if(!isNotSafe()){
                    content = scheduleDetailData.getResult().getContent();
                    begin = scheduleDetailData.getResult().getBegin();
                    end = scheduleDetailData.getResult().getEnd();
                    status = scheduleDetailData.getResult().getState();
                    tips = scheduleDetailData.getResult().getOperatedTips();
                    // Empty content hides the text view rather than showing a blank line.
                    if(content.length() == 0){
                        mContent.setVisibility(View.GONE);
                    }else{
                        mContent.setVisibility(View.VISIBLE);
                        mContent.setText(scheduleDetailData.getResult().getContent());
                    }
                    mTime.setText(getString(R.string.begin) + mSimpleDateFormat.format(begin) + "\n" + getString(R.string.end) + mSimpleDateFormat.format(end));
                    mTips.setText(TextUtils.isEmpty(tips) ? "" : tips);
                    // STATUS_DISABLE hides edit and delete, and STATUS_SOME_ENABLE keeps edit but
                    // hides delete. Any other value shows edit and leaves the delete row as it
                    // was.
                    switch (status){
                        case WorkScheduleAddAct.STATUS_DISABLE:
                            mRightBtn.setVisibility(View.GONE);
                            mRlDel.setVisibility(View.GONE);
                            break;
                        case WorkScheduleAddAct.STATUS_SOME_ENABLE:
                            mRightBtn.setVisibility(View.VISIBLE);
                            mRlDel.setVisibility(View.GONE);
                            break;
                        default:
                            mRightBtn.setVisibility(View.VISIBLE);
                            break;
                    }
                    hideProgress();
                    hideErrorView();
                    mRlContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                hideProgress();
                showErrorView();
            }
        });
    }


    private void editSchedule(){
        // No data URI is set, so WorkScheduleAddAct takes its extras branch and opens in edit mode
        // with these values.
        Intent intent = new Intent(this,WorkScheduleAddAct.class);
        intent.putExtra(SCHEDULE_CONTENT,content);
        intent.putExtra(SCHEDULE_BEGIN,begin);
        intent.putExtra(SCHEDULE_END,end);
        intent.putExtra(SCHEDULE_ID,id);
        intent.putExtra(SCHEDULE_STATUS,status);
        startActivityForResult(intent,SCHEDULE_REQUSET_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful save on the edit screen sets RESULT_OK; leaving that screen through
        // its leave dialog keeps the shown entry unchanged.
        if(requestCode == SCHEDULE_REQUSET_CODE && resultCode == RESULT_OK) {
            reqData();
        }
    }

    private void delSchedule(){
        new AlertDialog.Builder(WorkScheduleDetailAct.this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.schedule_del_tips))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.btn_del), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs only after the positive button is tapped. A failure leaves the
                // screen open and shows no message.
                ScheduleApi.getScheduleDelete(id, new UICallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // Sent before the isNotSafe check, so listeners learn of the delete even
                        // if this screen is gone.
                        BusUtil.sendAction(BusUtil.ACTION_SCHEDULE_EVENT_CHANGED);
                        if(!isNotSafe()){
                            UniToast.makeText(WorkScheduleDetailAct.this,getString(R.string.del_success), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });

            }
        }).create().show();
    }
}
