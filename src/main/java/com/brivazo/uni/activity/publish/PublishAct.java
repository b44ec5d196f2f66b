/*
 * Composes a post from text and up to 30 picked images. Images returned by the picker are appended
 * to mImageList, which sets grid order, and to mPublishImageList, and each one is compressed on a
 * thread pool by SaveBitmapTask; mInProgressTaskCount counts unfinished tasks and blocks
 * publishing until it reaches zero. The grid shows one item per image plus a trailing "add" item,
 * and drag-and-drop reorders the items and mImageList in step. Publishing saves images, text and
 * status in PublishStorageManager, starts PublishService and closes the screen, while leaving with
 * content asks first and deletes the edited image files.
 */
package com.brivazo.uni.activity.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.picker.ImagePickerImplActivity;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.manager.PublishStorageManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.service.PublishService;
import com.brivazo.uni.util.BitmapUtil;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.FileUtil;
import com.brivazo.uni.util.StaticHandler;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.picker.IEditor;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.draggridview.CoolDragAndDropGridView;
import com.brivazo.uni.widget.draggridview.PublishImageItem;
import com.brivazo.uni.widget.draggridview.PublishImageItemAdapter;
import com.brivazo.uni.widget.draggridview.SimpleScrollingStrategy;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PublishAct extends UniBaseAct implements
        CoolDragAndDropGridView.DragAndDropListener,
        AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener{
    public static final String JUMP_URL = "uni://publish";
    /**
     * Set once publishing starts so repeated taps on the publish button do nothing.
     */
    private boolean isClicked = false;

    /**
     * Picking is refused once mImageList holds this many images.
     */
    private static final int MAX_IMAGE_PICKER = 30;

    private ScrollView mScrollView;
    private EditText mPublishEt;

    private CoolDragAndDropGridView mPicGridLy;
    private PublishImageItemAdapter mPublishItemAdapter;
    private List<PublishImageItem> mPublishImageItems;

    /**
     * Images in the order shown in the grid; reordered on drop, trimmed on review delete, and the
     * list that is published.
     */
    private ArrayList<EditedImageData> mImageList = new ArrayList<>();
    /**
     * Images whose edited path is patched by changeCompressImage when compression finishes.
     */
    private List<EditedImageData> mPublishImageList = new ArrayList<EditedImageData>();

    /**
     * Maps a compressed file name to its saved path so an original is compressed only once;
     * accessed by pool threads under its own lock.
     */
    private HashMap<String, String> mImagePathCatche;

    /**
     * Read from the launching intent; when true the picker opens straight after setup.
     */
    private boolean pickImmediately = false;
    /**
     * Raised once per image before its task starts and lowered in onPostExecute, so both updates
     * run on the main thread.
     */
    private int mInProgressTaskCount = 0;

    /**
     * Pool size is three times the core count plus two, e.g. 4 cores give 14 threads.
     */
    private static final int mThreadCount = Runtime.getRuntime().availableProcessors() * 3 + 2;
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(mThreadCount);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            pickImmediately = getIntent().getBooleanExtra("transfer_pick_immediately_flag", false);
        }

        initView();
        initData();
        pageEvent(JUMP_URL);
        if (pickImmediately) {
            toRepick();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pool from accepting new tasks; tasks already queued still run.
        mExecutorService.shutdown();
        super.onDestroy();
    }

    private void initData() {
        mImagePathCatche = new HashMap<String, String>();
        // On a fresh create mPublishImageList is still empty, so no task is started here.
        compressPickImage(mPublishImageList);
    }

    private void initView() {
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.act_publish, null, false);
        mScrollView = (ScrollView) contentView.findViewById(R.id.scrollview);
        mPublishEt = (EditText) contentView.findViewById(R.id.publish_et);
        mPicGridLy = (CoolDragAndDropGridView) contentView.findViewById(R.id.pic_grid_ly);

        mTitleTv.setText(getString(R.string.production_edit));
        mRightBtn.setText(getString(R.string.publish));
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyToPublish();
            }
        });

        mBodyLayout.addView(contentView);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(PublishAct.this)
                        .setTitle(getString(R.string.publish_exit))
                        .setNegativeButton(getString(R.string.btn_not_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.btn_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirmed exit the edited image files are deleted before
                                // closing.
                                List<String> imgs = new ArrayList<String>();
                                for (EditedImageData imageData : mImageList) {
                                    imgs.add(imageData.imagePathEdited);
                                }
                                FileUtil.delFileList(imgs);
                                finish();
                            }
                        }).create();

                // With no images and empty text the screen closes at once; otherwise the confirm
                // dialog appears.
                if (mImageList.size() == 0 && mPublishEt.getText().toString().length() == 0) {
                    finish();
                } else {
                    dialog.show();
                }
            }
        });

        initDragablePicLy();
    }

    private void initDragablePicLy() {
        ScreenTools screenTools = ScreenTools.instance(this);
        int spacing = screenTools.dip2px(10);
        int padding = screenTools.dip2px(15);

        // Padding is 15dp minus half the 10dp spacing, with a floor of 5 px; e.g. at density 2, 30
        // - 20/2 = 20 px.
        if (padding - spacing / 2 >= 5){
            padding = padding - spacing / 2;
        }else{
            padding = 5;
        }

        mPicGridLy.setPadding(padding, padding, padding, padding);

        // The item list is rebuilt from mImageList each time this runs, and a new adapter is set.
        mPublishImageItems = new ArrayList<PublishImageItem>();

        if (mImageList != null && mImageList.size() > 0) {
            for (int i = 0; i < mImageList.size(); i++) {
                EditedImageData imageData = mImageList.get(i);
                PublishImageItem imageItem = new PublishImageItem(imageData.imagePathEdited);
                mPublishImageItems.add(imageItem);
            }
        }
        // Trailing placeholder for the add button; it is never opened in review or dragged.
        mPublishImageItems.add(new PublishImageItem("add"));

        mPublishItemAdapter = new PublishImageItemAdapter(this, mPublishImageItems);
        mPublishItemAdapter.setOnItemClickListener(new PublishImageItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                // The last position is the add item, so only real images open the review screen.
                if (postion != mPublishImageItems.size() - 1){
                    toReview(postion);
                }
            }
        });

        mPicGridLy.setAdapter(mPublishItemAdapter);
        mPicGridLy.setScrollingStrategy(new SimpleScrollingStrategy(mScrollView));
        mPicGridLy.setDragAndDropListener(this);
        mPicGridLy.setOnItemLongClickListener(this);
        mPicGridLy.setOnItemClickListener(this);
    }

    private void refreshDragablePicLy(List<EditedImageData> list) {
        List<PublishImageItem> imageItems = new ArrayList<PublishImageItem>();
        // Only the newly picked images are turned into items and appended to the existing adapter.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EditedImageData imageData = list.get(i);
                PublishImageItem imageItem = new PublishImageItem(imageData.imagePathEdited);
                imageItems.add(imageItem);
            }
        }

        if (imageItems.size() > 0) {
            mPublishItemAdapter.addItems(imageItems);
        }
    }

    public void toRepick() {
        final Intent transfer = new Intent(PublishAct.this, ImagePickerImplActivity.class);
        transfer.putExtra("transfer_goods_flag", true);
        // The current count is passed on so the picker can limit how many more may be chosen.
        if (mImageList.size() < MAX_IMAGE_PICKER) {
            if (mImageList != null) {
                transfer.putExtra("image_count_in_publish", mImageList.size());
            }
            startActivityForResult(transfer, UniConst.RequestCodeID.PublishAct);
        } else {
            UniToast.makeText(PublishAct.this, R.string.image_number_exceed_hint,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UniConst.RequestCodeID.PublishAct &&
                resultCode == RESULT_OK && data != null) {
            // The picker returns its selection as a parcelable editor holding the edited image
            // data.
            IEditor imagesEditor = (IEditor) data.getParcelableExtra("transfer_edit_flag");
            if (imagesEditor != null) {
                List<EditedImageData> editedImageDataList = imagesEditor.getEditedData();
                // New images join both lists, are appended to the grid, then compressed in the
                // background.
                mImageList.addAll(editedImageDataList);
                mPublishImageList.addAll(editedImageDataList);
                refreshDragablePicLy(editedImageDataList);
                compressPickImage(editedImageDataList);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toReview(int postion) {
        // Review opens only when operationVerify(1, this) returns true; it receives the whole
        // image list and the tapped index.
        if (UniUserManager.getInstance(this).operationVerify(1, this)){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://review"));
            intent.putExtra(
                    "review_image_list_flag",
                    mImageList);
            intent.putExtra("review_image_index_flag", postion);
            startActivity(intent);
        }
    }

    private void readyToPublish() {
        if (!isClicked) {
            MGVegetaGlass.instance().event("8131031");

            // Publishing waits until every compression task has finished.
            if (mInProgressTaskCount != 0) {
                UniToast.makeText(this, getString(R.string.image_in_progress), Toast.LENGTH_LONG)
                        .show();
            } else {
                // Checks run in order: logged in, at least one image, text shorter than
                // UniConst.MAX_TEXT_CONT_LIMIT; each failure returns without setting isClicked.
                if (!UniUserManager.getInstance(this).isLogin()) {
                    Uni2Act.toLoginAct(this);
                    return;
                }

                if (mImageList == null || mImageList.size() == 0) {
                    UniToast.makeText(this, R.string.publish_empty_text,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mPublishEt.getText().length() >= UniConst.MAX_TEXT_CONT_LIMIT){
                    UniToast.makeText(this, "(⊙_⊙)亲，字能少一点吗？", Toast.LENGTH_LONG).show();
                    return;
                }

                // From here publishing is committed and later taps are ignored.
                isClicked = true;
                getBus().post(4115);
                // Images, text, status 1 and an uploaded count of 0 are stored, then synced to the
                // cache before the service is started.
                PublishStorageManager.getInstance(this).setKeeperImages(mImageList);
                PublishStorageManager.getInstance(this).setKeeperContent(TextUtils.isEmpty(mPublishEt.getText()) ? "" : mPublishEt.getText().toString());
                PublishStorageManager.getInstance(this).setKeeperUploadStatus(1);
                PublishStorageManager.getInstance(this).setKeeperUploadedCount(0);
                PublishStorageManager.getInstance(getApplicationContext()).syncToCache();

                Intent intent = new Intent(this, PublishService.class);
                startService(intent);
                // The screen closes 100 ms after the service is started.
                mBodyLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as the title-bar back button, except an empty draft goes through the
        // default back handling.
        hideKeyboard();
        AlertDialog dialog = new AlertDialog.Builder(PublishAct.this)
                .setTitle(getString(R.string.publish_exit))
                .setNegativeButton(getString(R.string.btn_not_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.btn_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> imgs = new ArrayList<String>();
                        for (EditedImageData imageData : mImageList) {
                            imgs.add(imageData.imagePathEdited);
                        }
                        FileUtil.delFileList(imgs);
                        finish();
                    }
                }).create();

        if (mImageList.size() == 0 && mPublishEt.getText().toString().length() == 0) {
            super.onBackPressed();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onDragItem(int from) {
    }

    @Override
    public void onDraggingItem(int currentItem, int hoverItem) {
    }

    @Override
    public void onDropItem(int from, int to) {
        if (from != to) {
            // The item is removed and reinserted at the drop index; e.g. [A,B,C,add] with from 0
            // and to 2 becomes [B,C,A,add].
            mPublishImageItems.add(to, mPublishImageItems.remove(from));
            mPublishItemAdapter.notifyDataSetChanged();

            // The same move on mImageList keeps image indices aligned with grid positions.
            mImageList.add(to, mImageList.remove(from));
        }
    }

    @Override
    public boolean isDragAndDropEnabled(int position) {
        // Every position but the trailing add item can be dragged.
        return (position != mPublishImageItems.size() - 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A long press starts dragging; returning false leaves the event unconsumed.
        mPicGridLy.startDragAndDrop();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    private void compressPickImage(List<EditedImageData> imageDataList) {
        // Each image gets its own task on the pool and counts toward mInProgressTaskCount.
        for (EditedImageData imageData : imageDataList) {
            mInProgressTaskCount++;
            SaveBitmapTask saveBitmapTask = new SaveBitmapTask(new OnProcessUriListener() {
                @Override
                public void doAddImageProcess(EditedImageData editedImageData) {
                    // Runs on the main thread with the compressed path, updates the grid, then
                    // broadcasts the data on the bus.
                    changeCompressImage(editedImageData);
                    BusUtil.sendEditedImageData(editedImageData);
                }

                @Override
                public void processFinish() {
                    // Called after every task, whether or not a compressed path was produced.
                    mInProgressTaskCount--;
                }
            });
            saveBitmapTask.executeOnExecutor(mExecutorService, imageData);
        }
    }

    private void changeCompressImage(EditedImageData editedImageData) {
        for (EditedImageData imageData : mPublishImageList) {
            // Images are matched by original path, and the grid is rebuilt for each match.
            if (imageData.imagePathOriginal.equals(editedImageData.imagePathOriginal)) {
                imageData.imagePathEdited = editedImageData.imagePathEdited;
                initDragablePicLy();
            }
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(final Intent action) {
        // Handling is posted through StaticHandler, so list changes happen there rather than on
        // the posting thread.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (action == null){
                    return;
                }
                if (action.getAction().equals("reviewact_del")){
                    // A missing delPos defaults to -1 and is rejected by the range check.
                    int pos = action.getIntExtra("delPos", -1);
                    if (pos >= 0 && pos < mImageList.size()){
                        mImageList.remove(pos);
                        // mPublishImageList is rebuilt from mImageList so both hold the same
                        // images after a delete.
                        mPublishImageList.clear();
                        mPublishImageList.addAll(mImageList);
                        initDragablePicLy();
                    }
                }
            }
        });

    }

    /**
     * Compresses one image, reports its path via publishProgress, and signals completion in
     * onPostExecute.
     */
    private class SaveBitmapTask extends
            AsyncTask<EditedImageData, EditedImageData, Void> {
        private OnProcessUriListener processUriListener;

        public SaveBitmapTask(OnProcessUriListener processListener) {
            this.processUriListener = processListener;
        }

        @Override
        protected Void doInBackground(EditedImageData... params) {
            EditedImageData data = params[0];
            // An image that already has an edited path is reported unchanged without compressing.
            if (!TextUtils.isEmpty(data.imagePathEdited)) {
                publishProgress(data);
            } else {
                // Compress the original image once and cache the saved path by its MD5 name.
                String saveFilePath = EncryptUtil.instance().strToMD5(data.imagePathOriginal) + "_compress.png";

                // The cache is read under lock because several pool threads may run at once.
                String cachedPath;
                synchronized (mImagePathCatche) {
                    cachedPath = mImagePathCatche.get(saveFilePath);
                }
                if (cachedPath != null) {
                    data.imagePathEdited = cachedPath;
                    publishProgress(data);
                } else {
                    Bitmap compressedBmp = BitmapUtil.getBitmapFromPath(UniApp.sApp, data.imagePathOriginal, null);
                    // If decoding yields no usable bitmap or saving fails, nothing is reported and
                    // the edited path stays empty.
                    if (compressedBmp != null && compressedBmp.getWidth() > 0 && compressedBmp.getHeight() > 0) {
                        File saveFile = BitmapUtil.saveBitmapToHidePath(UniApp.sApp, compressedBmp, saveFilePath);
                        if (saveFile != null) {
                            data.imagePathEdited = saveFile.getPath();
                            publishProgress(data);
                            synchronized (mImagePathCatche) {
                                mImagePathCatche.put(saveFilePath, data.imagePathEdited);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(EditedImageData... values) {
            super.onProgressUpdate(values);
            if (processUriListener != null) {
                processUriListener.doAddImageProcess(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (processUriListener != null) {
                processUriListener.processFinish();
            }
        }
    }

    /**
     * Callbacks from SaveBitmapTask, both run on the main thread.
     */
    public interface OnProcessUriListener {
        public void doAddImageProcess(EditedImageData editedImageData);

        public void processFinish();
    }
}
