/*
 * Shows a progress screen while images are uploaded through the upload helper singleton, then
 * sends the resulting image links to the model card API with the type, optional id and title read
 * from the launching Intent. onCreate wires the progress bar to the percent label, and each time
 * the activity resumes it starts the upload. Helper progress updates the bar's total and current
 * values. On success the activity fills the bar, posts an Intent carrying the returned id on the
 * bus and finishes; either failure shows a toast, posts UPLOAD_FAIL and finishes.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewModelUploadActivity extends UniBaseAct {
    private String mookaType;
    private String mookaId;
    private String mookaTitle;
    private TextView mPercentText;
    private ProgressBar progressBar;
    /**
     * Starts at 1 so the bar has a nonzero total before the helper reports one; the helper's total
     * replaces it, and it is reused on success to set the current value equal to the total.
     */
    private int mProTotal = 1;
    public static final String UPLOAD_FAIL = "upload_fail";
    public static final String MOOKA_TITLE = "mooka_title";
    public static final String MOOKA_TYPE = "mooka_type";
    public static final String MOOKA_ID = "mooka_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_biz_mine_modelcard_create_model_view);
        Intent intent = getIntent();
        //获取整体的mookaId和type
        mookaType = intent.getStringExtra(MOOKA_TYPE);
        mookaId = intent.getStringExtra(MOOKA_ID);
        mookaTitle = intent.getStringExtra(MOOKA_TITLE);
        progressBar = (ProgressBar) findViewById(R.id.u_biz_model_progress_bar);
        // This overrides the bar's own default total of 100.
        progressBar.setTotalProgress(mProTotal);
        mPercentText = (TextView) findViewById(R.id.u_biz_model_create_percent_tv);
        progressBar.setOnProgressChangedListener(new ProgressBar.onProgressChangedListener() {
            @Override
            public void onChanged(float total, float current) {
                // Truncating cast, e.g. total 4 and current 3 gives 0.75 * 100, shown as "75%".
                mPercentText.setText((int)(current / total * 100) + "%");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startUpload();
    }

    private void startUpload() {
        ModelEmageUploadHelper.getInstance().startUpload(new ModelEmageUploadHelper.OnUploadProgressChangedListener() {
            @Override
            public void onProgressChanged(int current, int total) {
                // The total is stored first because setCurrentProgress passes the bar's stored
                // total to the percent listener.
                mProTotal = total;
                progressBar.setTotalProgress(total);
                progressBar.setCurrentProgress(current);
            }

            @Override
            public void onFailuer() {
                PinkToast.makeText(NewModelUploadActivity.this, getString(R.string.u_biz_model_save_failure), Toast.LENGTH_SHORT)
                        .show();
                // Bus subscribers learn of the failure through this string constant.
                BusUtil.post(UPLOAD_FAIL);
                finish();
            }

            @Override
            public void onSuccess(Map<Integer, UploadImageData> imgs) {
                uploadMooka(imgs);
            }
        });
    }


    private void uploadMooka(Map<Integer, UploadImageData> result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", mookaType);
        // The id is left out of the request when it is null or empty.
        if(!TextUtils.isEmpty(mookaId))
            params.put("mookaId",mookaId);
        params.put("mookaName", mookaTitle);
        List<String> mookas = new ArrayList<String>();
        // Reads keys 0 to size - 1, so the result map must be keyed by consecutive indexes from 0;
        // the link order follows those indexes.
        for (int i = 0; i < result.size(); i++) {
            mookas.add(result.get(i).getResult().getLink());
        }
        // The links are sent as one JSON array string under "imgList".
        String mooka = LocalGsonGetter.getGson().toJson(mookas);
        params.put("imgList", mooka);
        ModelCardApi.newUpload(params, new IUniRequestCallback<UpModelResult>() {
            @Override
            public void onSuccess(UpModelResult response) {
                // Setting current equal to the stored total makes the bar and label read 100%.
                progressBar.setCurrentProgress(mProTotal);
                PinkToast.makeText(NewModelUploadActivity.this,
                        getString(R.string.u_biz_model_create_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Bus subscribers identify this event by its action string and read the new id
                // under MOOKA_ID.
                intent.setAction("4157");
                intent.putExtra(MOOKA_ID, response.getResult().getMookaId());
                BusUtil.post(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                PinkToast.makeText(NewModelUploadActivity.this,
                        getString(R.string.u_biz_model_save_failure), Toast.LENGTH_SHORT).show();
                BusUtil.post(UPLOAD_FAIL);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed, so the screen closes only through finish() in the upload
        // callbacks.
        return;
    }
}
