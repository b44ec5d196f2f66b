/*
 * Lets the user attach images and a text of at most 200 characters to an order and submit them.
 * Picked images are appended to datas, compressed by a background task into cached files, and
 * shown in a four-column grid whose adapter reads datas and bitmapCache through IAdapterData. On
 * submit, the images are uploaded first with ImageUploader, and the returned paths and links are
 * then sent with the text and order id through CertificateApi; with no images the text goes out at
 * once. Intents with action reviewact_del that arrive over the event bus remove images; the bus is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.brivazo.uni.biz.mine.certificate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.image.ImageListUploadCallback;
import com.brivazo.uni.basebiz.image.ImageUploader;
import com.brivazo.uni.basebiz.image.UploadedImageData;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.biz.mine.api.CertificateApi;
import com.brivazo.uni.biz.widget.BookGridView;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificateActivity extends UniBaseAct {
    public final static String JUMP_URL = "uni://uploadCertification";
    public static final String URL_PARAMS_ORDER_ID = "orderId";

    /**
     * Passed to the picker together with the current count, so the picker gets both how many
     * images are already held and the cap of nine.
     */
    private static final int MAX_IMAGE_PICKER = 9;
    private static final int CERTIFICATE_REQUEST_CODE = 1;

    private GridViewAdapter mAdapter;
    private BookGridView gridView;
    private ArrayList<EditedImageData> datas;
    private EditText editText;
    private TextView submit;
    private String orderId;
    /**
     * Maps an original image path to the path of its compressed copy. It is synchronized because
     * the compression task writes it off the main thread while the adapter reads it on the main
     * thread. Entries are never removed, so an image that is deleted and picked again reuses its
     * earlier file.
     */
    private Map<String, String> bitmapCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_certificate, mBodyLayout, false);
        pageEvent(JUMP_URL);
        mBodyLayout.addView(rootView);
        gridView = (BookGridView) rootView.findViewById(R.id.u_biz_certificate_gv);
        editText = (EditText) rootView.findViewById(R.id.u_biz_cerfiticate_edit);
        submit = (TextView) rootView.findViewById(R.id.u_biz_certificate_submit_tv);
        // A deep link carries the order id as a query parameter, while the list screen passes it
        // as an intent extra under the same key.
        Uri uri = getIntent().getData();
        if (uri != null) {
            orderId = uri.getQueryParameter(URL_PARAMS_ORDER_ID);
        } else {
            orderId = getIntent().getStringExtra(URL_PARAMS_ORDER_ID);
        }
        datas = new ArrayList<EditedImageData>();
        setTitle(getString(R.string.u_biz_upload_certificate));
        getBus().register(this);
        bitmapCache = Collections.synchronizedMap(new HashMap<String, String>());
        mAdapter = new GridViewAdapter(new IAdapterData() {
            @Override
            public String showSmallImgUrl(int position) {
                // Returns null until background compression has stored a path for this image.
                return bitmapCache.get(datas.get(position).imagePathOriginal);
            }

            @Override
            public String showBigImgUrl(int position) {
                return datas.get(position).imagePathOriginal;
            }

            @Override
            public int getSize() {
                return datas.size();
            }
        }, CertificateActivity.this, true);
        gridView.setVerticalSpacing(ScreenTools.instance().dip2px(5));
        gridView.setNumColumns(4);
        gridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, IAdapterData data) {
                // The cell one past the last image opens the picker; any other cell opens the
                // preview with the whole list at that index.
                if (position == datas.size()) {
                    ImagePickerImplActivity.toPick(
                            CertificateActivity.this,
                            CERTIFICATE_REQUEST_CODE,
                            datas == null ? 0 : datas.size(),
                            MAX_IMAGE_PICKER,
                            false,
                            0,
                            0,
                            0);
                } else {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse("uni://review"));
                    intent.putExtra("review_image_list_flag", datas);
                    intent.putExtra("review_image_index_flag", position);
                    CertificateActivity.this.startActivity(intent);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs some non-blank text or at least one image; the text itself is
                // later sent untrimmed.
                if (TextUtils.isEmpty(editText.getText().toString().trim()) && datas.size() <= 0) {
                    PinkToast.makeText(CertificateActivity.this, getString(R.string.u_biz_certificate_submit_no_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadImg();

            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops the excess newly typed characters so the text is back at 200 characters
                if (s.toString().length() > 200) {
                    String text = s.toString();
                    int end = start + count;
                    // Example: with 198 characters, pasting 5 at offset 198 gives start 198, end
                    // 203, an excess of 3 and a cut of 200, so the first two pasted characters are
                    // kept. When the excess is larger than the inserted count, cut falls back to
                    // start and all the new characters are dropped.
                    int cut = Math.max(start, end - (text.length() - 200));
                    // setText fires this callback again; when the result is 200 characters long,
                    // that re-entrant call stops at the length check.
                    editText.setText(text.substring(0, cut) + text.substring(end));
                    // Puts the cursor right after the kept characters.
                    editText.setSelection(Math.min(cut, editText.getText().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == CERTIFICATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 真实选取出的图片集合
            IEditor transfer = data.getParcelableExtra("transfer_edit_flag");
            if (transfer != null) {
                List<EditedImageData> images = transfer.getEditedData();
                for (EditedImageData img : images) {
                    // Starts each image's edited path at the original, so the image has a non-null
                    // path before compression replaces it.
                    img.imagePathEdited = img.imagePathOriginal;
                    datas.add(img);
                }
            }
            // Runs even when transfer is null; images that are already compressed are served from
            // bitmapCache and not redone.
            comPressImg();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void comPressImg() {
        // Copies the list so that additions or removals on the main thread don't disturb the
        // background loop. The elements are shared, so their imagePathEdited fields are updated in
        // place.
        final List<EditedImageData> datas = new ArrayList<>(CertificateActivity.this.datas);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                for (int i = 0; i < datas.size(); i++) {
                    if (bitmapCache.containsKey(datas.get(i).imagePathOriginal)) {
                        datas.get(i).imagePathEdited = bitmapCache.get(datas.get(i).imagePathOriginal);
                    } else {
                        // The file name comes from an MD5 of the original path, so the same source
                        // always maps to the same compressed file.
                        String fileName = EncryptUtil.instance().strToMD5(datas.get(i).imagePathOriginal) + "_compress.png";
                        Bitmap bitmap = BitmapUtil.getBitmapFromPath(CertificateActivity.this, datas.get(i).imagePathOriginal, null);
                        File file = BitmapUtil.saveBitmapToHidePath(CertificateActivity.this, bitmap, fileName);
                        // If saving fails, the image keeps its original path and gets no cache
                        // entry, so the next run tries it again.
                        if (file != null) {
                            datas.get(i).imagePathEdited = file.getAbsolutePath();
                            Log.i("certificatelog", "doInBackground: filename:" + file.getAbsolutePath());
                            bitmapCache.put(datas.get(i).imagePathOriginal, file.getAbsolutePath());
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Refreshes the grid so that thumbnails now found in bitmapCache appear.
                mAdapter.notifyDataSetChanged();
            }
        }.execute();

    }

    /**
     * Otto delivers posted Intents here. Only the reviewact_del action is handled, and an
     * out-of-range delPos, including the default of -1, is ignored.
     */
    @Subscribe
    public void onAction(Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("reviewact_del")) {
                int pos = intent.getIntExtra("delPos", -1);
                if (pos >= 0 && pos < datas.size()) {
                    datas.remove(pos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void uploadImg() {
        // The progress indicator shown here is hidden on every outcome of the upload or the
        // submit, success or failure.
        showProgress();
        if (datas.size() > 0) {
            Log.i("certificatelog", "onClick: end:" + System.currentTimeMillis());
            ImageUploader uploader = new ImageUploader(this);
            uploader.setIsLossLess(true);
            uploader.setType(1);
            uploader.setImageList(datas);
            uploader.upload(new ImageListUploadCallback() {

                @Override
                public void onSuccess(List<UploadedImageData> datas) {
                    uploadCertificate(datas);
                }

                @Override
                public void onProgress(int total, int current) {

                }

                @Override
                public void onFailed(int error, String message, List<UploadedImageData> datas) {
                    // A failed image upload stops here, and the certificate is not submitted.
                    hideProgress();
                }
            });
        } else {
            // With no images, the images parameter is left out of the request.
            uploadCertificate(null);
        }
    }

    /**
     * Builds the submit request from the order id, the raw text and, when images were uploaded, a
     * JSON array under images shaped like [{path: p1, link: l1}, {path: p2, link: l2}], taken from
     * each result in order.
     */
    private void uploadCertificate(List<UploadedImageData> datas) {
        Map<String, String> params = new HashMap<>();
        params.put(CertificateListActivity.ORDER_ID, orderId);
        params.put("content", editText.getText().toString());
        if (datas != null) {
            List<Map> imgs = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("path", datas.get(i).imagePathUpload);
                map.put("link", datas.get(i).imageLinkUpload);
                imgs.add(map);
            }
            String images = LocalGsonGetter.getGson().toJson(imgs);
            params.put("images", images);
        }

        CertificateApi.uploadCertificate(params, new IUniRequestCallback<CertificateData>() {
            @Override
            public void onSuccess(CertificateData data) {
                hideProgress();
                PinkToast.makeText(CertificateActivity.this, getString(R.string.u_biz_certificatea_upload_success), Toast.LENGTH_SHORT).show();
                // When this screen was opened from CertificateListActivity, closing it returns
                // there, and that screen's onResume fetches the list again so the new entry shows.
                finish();
            }

            @Override
            public void onFailure(int statusCode, String statusMsg) {
                hideProgress();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }
}
