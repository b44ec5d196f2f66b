/*
 * Uploads a model card built from grouped images, then opens its share page. onCreate reads the
 * title, id, type and a JSON list of image groups from the intent. The first onResume starts
 * upload, which splits the images into ones already on the server and local drafts that go through
 * ImageUploader. When the upload ends, or at once if there are no drafts, onUpSuccess merges both
 * sets into at most three typed groups and saves them through ModelCardApi.upload. On success it
 * broadcasts PUBLISH_FINISH_ACTION and routes to the returned share link; any failure shows a
 * toast and closes the screen.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.reflect.TypeToken;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.image.ImageListUploadCallback;
import com.brivazo.uni.basebiz.image.ImageUploader;
import com.brivazo.uni.basebiz.image.UploadedImageData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelCardActivity extends UniBaseAct {
    public static final String MOOKA_ID = "mooka_id";
    public static final String TITLE = "title";
    public static final String MOOKA_TYPE = "mooka_type";
    public static final String UPDATA = "updata";

    public static final String PUBLISH_FINISH_ACTION = "publish_finish_action";

    private String mookaId = "";
    private String mookaType;
    /**
     * Image groups parsed from the UPDATA extra. The outer index is the group number, which is
     * written into imagePathEdited as a string so upload results can be sorted back into their
     * groups.
     */
    private ArrayList<ArrayList<EditImage>> upImages;
    /**
     * Images that already have a remote path. They skip the uploader and are merged with the
     * upload results in onUpSuccess.
     */
    private List<UploadedImageData> mUpMookas;

    private ProgressBar progressBar;
    /**
     * Total used by the progress bar. It starts at 1 so the bar has a non-zero total before the
     * uploader reports one, and each progress update replaces it with the uploader's total.
     */
    private int mProTotal = 1;
    private TextView mPercentText;
    /**
     * Guards onResume so the upload starts only once, even if the screen is paused and resumed
     * while it runs.
     */
    private boolean hasUpload = false;
    private String title = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.u_biz_mine_modelcard_create_model_view);

        Intent intent = getIntent();
        upImages = new ArrayList<ArrayList<EditImage>>();
        mUpMookas = new ArrayList<UploadedImageData>();

        String updata = intent.getStringExtra(UPDATA);
        title = intent.getStringExtra(TITLE);
        mookaId = intent.getStringExtra(MOOKA_ID);
        mookaType = intent.getStringExtra(MOOKA_TYPE);

        // The TypeToken keeps the nested generic type, so Gson builds lists of EditImage rather
        // than untyped maps.
        upImages = LocalGsonGetter.getGson().fromJson(updata,
                new TypeToken<ArrayList<ArrayList<EditImage>>>() {
                }.getType());

        progressBar = (ProgressBar) findViewById(R.id.u_biz_model_progress_bar);
        progressBar.setTotalProgress(mProTotal);
        mPercentText = (TextView) findViewById(R.id.u_biz_model_create_percent_tv);
        progressBar.setOnProgressChangedListener(new ProgressBar.onProgressChangedListener() {
            @Override
            public void onChanged(float total, float current) {
                // The percentage is truncated, e.g. current 3 of total 4 gives 75%.
                mPercentText.setText((int) ((current / total) * 100) + "%");
            }
        });

        hasUpload = false;
    }

    /**
     * Back presses are ignored, so the user cannot leave while the upload and save run; only the
     * callbacks close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasUpload) {
            upload();
            hasUpload = true;
        }
    }

    private void upload() {
        ImageUploader uploader = new ImageUploader(this);
        uploader.setIsLossLess(true);

        List<EditedImageData> upImgs = new ArrayList<EditedImageData>();
        // Groups are read from index 1, so i matches the "1", "2" and "3" keys that onUpSuccess
        // looks for; the group at index 0 is not sent.
        for (int i = 1; i < upImages.size(); i++) {
            List<EditImage> images = upImages.get(i);

            if (images != null && images.size() > 0) {
                for (int j = 0; j < images.size(); j++) {
                    // already uploaded images keep their remote path
                    if (images.get(j).getOriginModel() == Integer.MIN_VALUE) {
                        UploadedImageData uploadedImageData = new UploadedImageData();
                        uploadedImageData.imagePathEdited = "" + i;
                        uploadedImageData.imagePathUpload = images.get(j).getOriginPath();
                        mUpMookas.add(uploadedImageData);
                    } else {
                        EditedImageData imgData = new EditedImageData();
                        // Local drafts live in a per-group folder: DRAFT_PATH, then the group
                        // index, then the file name.
                        imgData.imagePathOriginal = EditImage.DRAFT_PATH + i + File.separator + images.get(j).getDraftPath();
                        imgData.imagePathEdited = "" + i;

                        upImgs.add(imgData);
                    }

                }
            }
        }

        // With no local drafts the uploader is skipped, and only the already-remote images are
        // saved.
        if (upImgs.size() > 0) {
            uploader.setImageList(upImgs);
            uploader.setType(1);
            uploader.upload(new ImageListUploadCallback() {
                @Override
                public void onSuccess(List<com.brivazo.uni.basebiz.image.UploadedImageData> datas) {
                    // Fills the bar before saving, since mProTotal holds the last total the
                    // uploader reported.
                    progressBar.setCurrentProgress(mProTotal);
                    onUpSuccess(datas);
                }

                @Override
                public void onProgress(final int total, final int current) {
                    // Progress may arrive off the main thread, so the view updates are posted to
                    // the bar's queue.
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            mProTotal = total;
                            progressBar.setTotalProgress(mProTotal);
                            progressBar.setCurrentProgress(current);
                        }
                    });

                }

                @Override
                public void onFailed(int code, String msg, List<UploadedImageData> succeed) {
                    // Any failed image aborts the whole save, and the partial list in succeed is
                    // not used.
                    PinkToast.makeText(ModelCardActivity.this, getString(R.string.u_biz_model_save_failure),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            onUpSuccess(null);
        }

    }

    private void onUpSuccess(List<UploadedImageData> datas) {
        HashMap<String, String> params = new HashMap<String, String>();
        UpModelData mooka1 = new UpModelData();
        UpModelData mooka2 = new UpModelData();
        UpModelData mooka3 = new UpModelData();

        mooka1.setType("example1");
        mooka2.setType("example2");
        mooka3.setType("example3");

        // datas is null when nothing was uploaded. Entries keyed anything other than "1" to "3"
        // are dropped.
        if ((datas != null) && (datas.size() > 0)) {
            for (UploadedImageData updata : datas) {
                if ((updata.imagePathEdited != null) && updata.imagePathEdited.equals("1")) {
                    mooka1.getImgs().add(updata.imagePathUpload);
                } else if ((updata.imagePathEdited != null) && updata.imagePathEdited.equals("2")) {
                    mooka2.getImgs().add(updata.imagePathUpload);
                } else if ((updata.imagePathEdited != null) && updata.imagePathEdited.equals("3")) {
                    mooka3.getImgs().add(updata.imagePathUpload);
                }
            }
        }

        // In each group, already-remote images are appended after the freshly uploaded ones.
        if ((mUpMookas != null) && (mUpMookas.size() > 0)) {
            for (UploadedImageData updata : mUpMookas) {
                if ((updata.imagePathEdited != null) && updata.imagePathEdited.equals("1")) {
                    mooka1.getImgs().add(updata.imagePathUpload);
                } else if ((updata.imagePathEdited != null) && updata.imagePathEdited.equals("2")) {
                    mooka2.getImgs().add(updata.imagePathUpload);
                } else if ((updata.imagePathEdited != null) && updata.imagePathEdited.equals("3")) {
                    mooka3.getImgs().add(updata.imagePathUpload);
                }
            }
        }

        // renumber the non-empty groups so their types stay consecutive
        int index = 0;
        List<UpModelData> mookas = new ArrayList<UpModelData>();
        if (mooka1.getImgs().size() > 0) {
            mookas.add(mooka1);
            index++;
        }

        // Worked example: if group 1 is empty and groups 2 and 3 have images, group 2 becomes
        // example1 and group 3 becomes example2. Empty groups are not sent.
        if (mooka2.getImgs().size() > 0) {
            if (index == 0) {
                mooka2.setType("example1");
            }
            index++;
            mookas.add(mooka2);
        }

        // When index is 2, group 3 keeps its example3 type.
        if (mooka3.getImgs().size() > 0) {
            if (index == 0) {
                mooka3.setType("example1");
            } else if (index == 1) {
                mooka3.setType("example2");
            }
            mookas.add(mooka3);
        }

        params.put("mookaId", mookaId);
        params.put("mookaName", title);
        // imgList is sent as one JSON string holding the ordered, non-empty groups.
        String mks = LocalGsonGetter.getGson().toJson(mookas);
        params.put("imgList", mks);
        ModelCardApi.upload(params, new IUniRequestCallback<UpModelResult>() {

            @Override
            public void onFailure(int code, String msg) {
                PinkToast.makeText(ModelCardActivity.this, getString(R.string.u_biz_model_save_failure),
                        Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(UpModelResult response) {

                progressBar.setCurrentProgress(mProTotal);
                PinkToast.makeText(ModelCardActivity.this, getString(R.string.u_biz_model_create_success),
                        Toast.LENGTH_SHORT).show();
                String uri = response.getResult().getShareLink();
                // Only the first successful save on this device adds showTipMask=1 to the link.
                // The flag is stored right after, so later saves open the plain link.
                if (!MGPreferenceManager.instance().getBoolean("modelcard_has_share", false)) {
                    uri = uri + "&showTipMask=1";
                    MGPreferenceManager.instance().setBoolean("modelcard_has_share", true);
                }
                Intent intent = new Intent();
                // Screens listening on the bus learn that publishing finished before this screen
                // routes away and finishes.
                intent.setAction(PUBLISH_FINISH_ACTION);
                BusUtil.post(intent);
                Uni2Act.toUriAct(ModelCardActivity.this, uri);
                finish();

            }
        });
    }
}
