/*
 * Concrete image picker. It loads local photos grouped by folder on a background thread, shows
 * them in an expandable list and tracks the paths the user checks. On completion it returns an
 * EditorImpl under "transfer_edit_flag" holding the paths and the indices of images whose
 * height-to-width ratio falls outside TransformerConst.IMAGE_RATIO_RANGE. Camera capture (request
 * 257) and the system crop screen (request 260) each write a timestamped file under
 * IMAGE_CAMERA_FOLDER_PATH. That file then replaces the whole selection. In crop mode the next
 * step crops the first selected image before returning.
 */
package com.brivazo.uni.activity.picker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brivazo.remote.photo.PhotoData;
import com.brivazo.remote.photo.PhotoServiceLocal;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.picker.ImagePickerAdapter;
import com.brivazo.uni.adapter.picker.PickerImpl;
import com.brivazo.uni.util.picker.EditorImpl;
import com.brivazo.uni.util.picker.IPicker;
import com.brivazo.uni.util.picker.ImageScanHelper;
import com.brivazo.uni.util.picker.TransformerConst;
import com.brivazo.uni.widget.UniToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImagePickerImplActivity extends ImagePickerBase {
    /**
     * Selected paths in the order they were picked. The list is created lazily and stays null
     * until the first selection or camera result.
     */
    private List<String> mSelectImagePathArray;

    @Override
    protected void onCloseButtonClick() {
        finish();
    }

    @Override
    protected void onNextStepButtonClick() {
        // In crop mode only the first selected path is cropped. An empty selection falls through
        // to jump, which shows the empty-selection notice.
        if (mNeedCrop && mSelectImagePathArray != null && mSelectImagePathArray.size() > 0
                && !TextUtils.isEmpty(mSelectImagePathArray.get(0))) {
                doCropPictures(Uri.fromFile(new File(mSelectImagePathArray.get(0))));
        } else {
            jump();
        }
    }

    private void jump() {
        String[] paths = getSelectedImagePath();
        // An empty or null selection shows a toast and keeps the picker open.
        if (checkSelection(paths)) {
            List<Integer> cropList = getImageListNeedCrop(paths);
            IPicker iPicker = new PickerImpl();
            iPicker.saveImageIndexNeedCrop(cropList);
            iPicker.savePreparedImage(paths);

            EditorImpl editor = new EditorImpl();
            editor.convertIPicker(iPicker);

            Intent intent = new Intent();
            // The cast selects the Parcelable overload of putExtra, so the caller reads the editor
            // back as a Parcelable.
            intent.putExtra("transfer_edit_flag", (Parcelable) editor);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 获取已经选中的图片路径
     *
     * @return 图片路径数组
     */
    private String[] getSelectedImagePath() {
        // Returns null rather than an empty array when nothing has been selected yet, and
        // checkSelection treats both the same way.
        return mSelectImagePathArray == null ? null : mSelectImagePathArray.toArray(new String[mSelectImagePathArray.size()]);
    }

    /**
     * @param select 已选择的列表
     * @return 获取需要强制剪裁的图片列表
     */
    private List<Integer> getImageListNeedCrop(String[] select) {
        List<Integer> cropList = new ArrayList<Integer>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without loading any
        // pixels. The same options object is reused for every file.
        options.inJustDecodeBounds = true;
        int count = select.length;
        String path;
        for (int i = 0; i < count; i++) {
            path = select[i];
            BitmapFactory.decodeFile(path, options);
            // Example: a 1000 wide by 3000 high image gives 3.0. Its index is added when 3.0 lies
            // outside the configured range.
            float ratio = (float) options.outHeight / (float) options.outWidth;
            if (ratio < TransformerConst.IMAGE_RATIO_RANGE[0]
                    || ratio > TransformerConst.IMAGE_RATIO_RANGE[1]) {
                cropList.add(i);
            }
        }
        return cropList;
    }

    /**
     * check selection, show a notice when select is empty
     *
     * @param select path array
     * @return whether selection is valid
     */
    private boolean checkSelection(String[] select) {
        if (select == null || select.length == 0) {
            UniToast.makeText(this, getString(R.string.image_picker_image_count_zero_notice), 0).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onTakeImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamped path is kept in the field so that onActivityResult knows which file the
        // camera wrote, and the parent folder is created first so the camera app can write into
        // it.
        mImagePathFromCamera = TransformerConst.IMAGE_CAMERA_FOLDER_PATH + System.currentTimeMillis() + "_camera.png";
        File imageFromCamera = new File(mImagePathFromCamera);
        imageFromCamera.getParentFile().mkdirs();
        Uri saveUri = Uri.fromFile(imageFromCamera);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);

        startActivityForResult(intent, 257);
    }

    @Override
    protected void onFillContentData(final android.widget.ExpandableListView listView) {
        // fetchAll runs off the UI thread. The adapter is created and attached on the UI thread,
        // and only then is the progress view hidden.
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, List<PhotoData>> result = PhotoServiceLocal.getInstance().fetchAll(100, 100);
                ImagePickerImplActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ImagePickerAdapter adapter = new ImagePickerAdapter(ImagePickerImplActivity.this, result);
                        adapter.setOnCellClickListener(new ImagePickerAdapter.OnCellClickListener() {
                            @Override
                            public void onCellClick(String path, boolean checkState) {
                                // checkState true means the cell was already selected, so this
                                // click deselects it.
                                if (checkState) { //标示已经选中
                                    onCellUnselect(path, adapter);
                                } else {
                                    onCellSelect(path, adapter);
                                }
                            }
                        });
                        listView.setAdapter(adapter);
                        openDefaultFolder(listView, adapter);
                        hideProgress();
                    }
                });
            }
        }).start();
    }

    private void onCellSelect(String path, ImagePickerAdapter adapter) {
        if (mSelectImagePathArray == null) {
            mSelectImagePathArray = new ArrayList<String>();
        }
        // Example: with mCountLimit 6 and six paths held, a seventh tap is refused. The adapter is
        // marked as at its limit and the path is not added.
        if (mSelectImagePathArray.size() == mCountLimit) {
            adapter.reachLimit();
            UniToast.makeText(this, getString(R.string.image_picker_image_count_reach_limit_notice),
                    0).show();
            return;
        }
        adapter.unReachLimit();
        mSelectImagePathArray.add(path);
        onImageSelectionChanged(mSelectImagePathArray.size());
    }

    /**
     * Clears the adapter's limit flag, removes the path if present and reports the new count even
     * when the path was not in the list.
     */
    private void onCellUnselect(String path, ImagePickerAdapter adapter) {
        if (mSelectImagePathArray != null) {
            adapter.unReachLimit();
            if (mSelectImagePathArray.contains(path)) {
                mSelectImagePathArray.remove(path);
            }
            onImageSelectionChanged(mSelectImagePathArray.size());
        }
    }

    /**
     * Expands the group whose name matches DEFAULT_EXPAND_GROUP_NAME, ignoring case. Failing that,
     * it expands the largest group. Because the size check uses a strict >, the earliest group
     * wins ties: sizes 5, 12, 12 expand index 1.
     */
    private void openDefaultFolder(ExpandableListView listView, BaseExpandableListAdapter adapter) {
        //若没有默认文件夹则展开图片最多的文件夹
        int folderCount = adapter.getGroupCount();
        int cellCount;
        int maxCellCount = 0;
        boolean opened = false;
        int maxCellCountIndex = 0;
        String folder;
        for (int i = 0; i < folderCount; i++) {
            folder = (String) adapter.getGroup(i);
            cellCount = adapter.getChildrenCount(i);
            if (cellCount > maxCellCount) {
                maxCellCount = cellCount;
                maxCellCountIndex = i;
            }
            if (TransformerConst.DEFAULT_EXPAND_GROUP_NAME.equalsIgnoreCase(folder)) {
                listView.expandGroup(i, true);
                opened = true;
                break;
            }
        }
        if (!opened) {
            listView.expandGroup(maxCellCountIndex, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 257) { //返回相机
            // The system scan makes the new photo visible in the gallery. The selection is then
            // replaced by this single photo, which is either cropped or returned directly.
            if (resultCode == RESULT_OK) { //图片摄入相机 & 更新系统图库
                ImageScanHelper.makeSystemScan(new File(mImagePathFromCamera), this);
                if (mSelectImagePathArray == null) {
                    mSelectImagePathArray = new ArrayList<String>();
                }
                mSelectImagePathArray.clear();
                mSelectImagePathArray.add(mImagePathFromCamera);
                if (mNeedCrop) {
                    doCropPictures(Uri.fromFile(new File(mImagePathFromCamera)));
                } else {
                    jump();
                }
            }
        } else if (requestCode == 260) { //从裁剪返回
            // mImagePathFromCamera now holds the crop output path set in doCropPictures, so the
            // cropped file is the one scanned and returned.
            if (resultCode == RESULT_OK) {
                ImageScanHelper.makeSystemScan(new File(mImagePathFromCamera), this);
                if (mSelectImagePathArray == null) {
                    mSelectImagePathArray = new ArrayList<String>();
                }
                mSelectImagePathArray.clear();
                mSelectImagePathArray.add(mImagePathFromCamera);
                jump();
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling the crop closes the picker without setting a result.
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the crop screen on the given image with the crop box in the image's own proportions.
     * When the bounds cannot be read and both dimensions are 0, it uses a 1:1 box. The output size
     * is the requested crop size capped at the source size: with mW 1080 and a 720-wide image,
     * outputX is 720.
     */
    private void doCropPictures(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);

        intent.putExtra("aspectX", 1);
        if (options.outWidth == 0 && options.outHeight == 0) {
            intent.putExtra("aspectY", 1);
        } else {
            // The box keeps the image's own proportions: 1200 wide by 2400 high gives 1200:2400.
            intent.putExtra("aspectX", options.outWidth);
            intent.putExtra("aspectY", options.outHeight);
        }
        intent.putExtra("outputX", mW >= options.outWidth ? options.outWidth : mW);
        intent.putExtra("outputY", mH >= options.outHeight ? options.outHeight : mH);
        // A new output path replaces mImagePathFromCamera, so the request 260 branch in
        // onActivityResult picks up the cropped file rather than the source.
        mImagePathFromCamera = TransformerConst.IMAGE_CAMERA_FOLDER_PATH + System.currentTimeMillis() + "_camera.png";
        File imageFromCamera = new File(mImagePathFromCamera);
        imageFromCamera.getParentFile().mkdirs();
        Uri saveUri = Uri.fromFile(imageFromCamera);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        // With return-data false the crop screen writes its result to the EXTRA_OUTPUT file
        // instead of putting the bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 260);
    }
}
