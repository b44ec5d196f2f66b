/*
 * Lets the user pick a report reason from a list and sends it. Show stores the target id, the type
 * and the activity, then builds a support AlertDialog whose item array depends on the type. A tap
 * maps the item index to a reason code, and report sends it through ReportApi.reportContent or
 * ReportApi.reportIM. Success shows a toast, and the failure callbacks do nothing. The fields are
 * overwritten on each Show, so a later click uses the values of the most recent call.
 */
package com.brivazo.uni.biz.widget.popdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.ReportApi;

import org.msgpack.annotation.NotNullable;

public class ReportDialog {

  /**
   * Defaults to TWITTER and is replaced on every Show.
   */
  IBizService.ReportType mType = IBizService.ReportType.TWITTER;
  private String mTwitterId;

  private Activity mAct;

  public void Show(Activity act, String twitterId, @NotNullable IBizService.ReportType reportType) {
    mTwitterId = twitterId;
    mType = reportType;
    mAct = act;
    new AlertDialog.Builder(act).setTitle(act.getString(R.string.u_biz_please_select))
          .setItems((mType == IBizService.ReportType.TWITTER ? R.array.u_biz_report_publish : R.array.u_biz_report_im),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // report reasons: "0"-"2" for content, "3"-"5" for IM
                switch (which) {
                    // Indexes outside 0 to 2 match no case, so nothing is sent.
                    case 0:
                        report(mType == IBizService.ReportType.TWITTER ? "0" : "3");
                        break;
                    case 1:
                        report(mType == IBizService.ReportType.TWITTER ? "1" : "4");
                        break;
                    case 2:
                        report(mType == IBizService.ReportType.TWITTER ? "2" : "5");
                        break;
                }

            }
        }).create().show();
  }

  private void report(String reportStatus) {
    // An empty or null id sends nothing and gives no feedback.
    if (!TextUtils.isEmpty(mTwitterId)) {
      // A null type takes the content branch and goes to reportContent.
      if (mType == IBizService.ReportType.TWITTER || mType == null) {
          ReportApi.reportContent(reportStatus, mTwitterId, new IUniRequestCallback<MGBaseData>() {
              @Override
              public void onSuccess(MGBaseData mgBaseData) {
                  // The toast uses the activity saved by Show.
                  PinkToast.makeText(mAct, R.string.u_biz_report_success, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onFailure(int code, String msg) {

              }
          });
      }
      else if (mType == IBizService.ReportType.IM) {
          ReportApi.reportIM(reportStatus, mTwitterId, new IUniRequestCallback<MGBaseData>() {
              @Override
              public void onSuccess(MGBaseData mgBaseData) {
                  PinkToast.makeText(mAct, R.string.u_biz_report_success, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onFailure(int code, String msg) {

              }
          });
      }
    }

  }
}
