package com.brivazo.uni.basebiz.imagepicker.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.remote.photo.MediaType;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.remote.photo.PhotoServiceLocal;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.imagepicker.adapter.ImagePickerAdapter;
import com.brivazo.uni.basebiz.imagepicker.helper.EditorImpl;
import com.brivazo.uni.basebiz.imagepicker.helper.IPicker;
import com.brivazo.uni.basebiz.imagepicker.helper.ImageScanHelper;
import com.brivazo.uni.basebiz.imagepicker.helper.PickerImpl;
import com.brivazo.uni.basebiz.imagepicker.helper.TransformerConst;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImagePickerImplActivity extends ImagePickerBase {
	/**
	 * the limited duration
	 */
	public static final int DEFAULT_MAX_VIDEO_DURATION = 60 * 1000;

	/**
	 * Upper bound on PhotoData.size in checkVideoInfo: 100 * 1024 * 1024 = 104,857,600 bytes.
	 */
	public static final int DEFAULT_MAX_VIDEO_SIZE = 100 * 1024 * 1024;

	/**
	 * Lower bound on video duration in checkVideoInfo, 3,000 ms, against the 60,000 ms upper bound
	 * above.
	 */
	public static final int DEFAULT_MIN_VIDEO_DURATION = 3 * 1000;

	public static final int DEFAULT_MAX_IMAGE_COUNT = 20;

	/**
	 * Folder text that RotateImageTask appends to the external files directory path to hold
	 * rotated copies.
	 */
	private static final String TEMP_IMAGE_PATH = "temp/images";

	private ExpandableListView expandableListView;

	/**
	 * Paths handed in by the caller as already selected; a path is dropped from here when its cell
	 * is unselected.
	 */
	private List<String> hasSelecteds;

	/**
	 * Current selection in click order; the same list is given to each ImagePickerAdapter, and
	 * videoIndex points into it. Null until something is selected.
	 */
	private List<String> mSelectImagePathArray;

	/**
	 * Prefix for cached video thumbnail files, which are named this prefix plus the video's rawID.
	 */
	private static final String FILE_NAME_SALT = ImagePickerImplActivity.class.getSimpleName();

	/**
	 * Static, so it is shared by all instances; every launch overload writes it, and
	 * checkSelection reads it when the user confirms.
	 */
	private static int mMinSelect = 1;

	/**
	 * Set only by the overload that takes preselected images.
	 */
	private static int mDefaultSelect = 0;

	/**
	 * -1 means no video is selected; otherwise the video's current position in
	 * mSelectImagePathArray.
	 */
	int videoIndex = -1;

	/**
	 * The selected video, returned under "transfer_video_flag"; null when none is selected.
	 */
	PhotoData mVideoData = null;

	/*
	 * for fragment piker
	 */
	public static void toPickForFragment(Fragment fragment, int request) {
		// Defaults: nothing already selected and a limit of one item.
		toPickForFragment(fragment, request, 0, 1);
	}

	public static void toPickForFragment(android.support.v4.app.Fragment fragment, int request) {
		toPickForFragment(fragment, request, 0, 1);
	}

	public static void toPickForFragment(Fragment fragment, int request,
			int countAlreadySelected, int countLimit) {
		// Defaults to no crop with a crop width and height of 0.
		toPickForFragment(fragment, request, countAlreadySelected, countLimit, false, 0, 0);
	}

	public static void toPickForFragment(android.support.v4.app.Fragment fragment, int request,
			int countAlreadySelected, int countLimit) {
		toPickForFragment(fragment, request, countAlreadySelected, countLimit, false, 0, 0);
	}

	public static void toPickForFragment(Fragment fragment, int request,
			int countAlreadySelected, int countLimit, boolean needCrop, int w, int h) {
        // Values are concatenated into the query as is; the boolean becomes "true" or "false".
        String urlString = "uni://imagepicker?transformer_image_count_limit_flag="+ countLimit
                + "&image_count_in_publish=" + countAlreadySelected + "&transformer_image_need_crop="
                + needCrop + "&transformer_image_crop_width=" + w + "&transformer_image_crop_height=" + h;
        // Resets the static minimum so a value left by an earlier launch with minSelect does not
        // carry over.
        mMinSelect = 1;

        Uni2Act.toUriFragmentActForResult(fragment, urlString, request);
	}

	public static void toPickForFragment(android.support.v4.app.Fragment fragment, int request,
			int countAlreadySelected, int countLimit, boolean isNeedCrop, int w, int h) {
        String urlString = "uni://imagepicker?transformer_image_count_limit_flag="+ countLimit
                + "&image_count_in_publish=" + countAlreadySelected + "&transformer_image_need_crop="
                + isNeedCrop + "&transformer_image_crop_width=" + w + "&transformer_image_crop_height=" + h;
        mMinSelect = 1;
        Uni2Act.toUriFragmentActForResult(fragment, urlString, request);
	}

	public static void toPick(Activity context, int request) {
		toPick(context, request, 0, 1);
	}

	public static void toPick(Activity context, int request, int countAlreadySelected, int countLimit) {
		toPick(context, request, countAlreadySelected, countLimit, false, 0, 0);
	}

    /**
     * A null uniqueCode falls back to the plain launch without a unique_code parameter; otherwise
     * the select model is fixed at 0 and the code is passed through, to be echoed back by jump.
     */
    public static void toPick(Activity context, int request, int countAlreadySelected, int countLimit, String uniqueCode) {
        if (uniqueCode == null) {
            toPick(context, request, countAlreadySelected, countLimit, false, 0, 0);
        } else {
            String urlString = "uni://imagepicker?transformer_image_count_limit_flag="+ countLimit
                    + "&image_count_in_publish=" + countAlreadySelected + "&transformer_image_need_crop="
                    + false + "&transformer_image_crop_width=" + 0 + "&transformer_image_crop_height="
                    + 0 + "&image_select_model=" + 0+"&unique_code="+uniqueCode;
            mMinSelect = 1;
            Uni2Act.toUriActForResult(context, urlString, request);
        }
    }

	public static void toPick(Activity context, int request, int countAlreadySelected,
			int countLimit, boolean needCrop, int w, int h) {
		toPick(context, request, countAlreadySelected, countLimit, needCrop, w, h, 0);
	}

    /**
     * selectModel picks the media set in onFillContentData: 0 images, 1 images and videos, 2
     * videos.
     */
    public static void toPick(Activity context, int request, int countAlreadySelected, int countLimit, boolean isNeedCrop, int w, int h, int selectModel) {
        toPick(context, request, countAlreadySelected, countLimit, isNeedCrop, w, h, selectModel, 0);
    }

    public static void toPick(Activity context, int request, int countAlreadySelected, int countLimit, boolean isNeedCrop, int w, int h, int selectModel, int origin) {
        String urlString = "uni://imagepicker?transformer_image_count_limit_flag="+ countLimit
                + "&image_count_in_publish=" + countAlreadySelected + "&transformer_image_need_crop="
                + isNeedCrop + "&transformer_image_crop_width=" + w + "&transformer_image_crop_height="
                + h + "&image_select_model=" + selectModel+"&select_origin="+origin;
        mMinSelect = 1;
        Uni2Act.toUriActForResult(context, urlString, request);
    }

	/**
	 * Unlike the other overloads this one starts an ACTION_VIEW intent directly and passes the
	 * preselected paths in the "selected_path" extra.
	 */
	public static void toPick(Activity context, int request, int countAlreadySelected, int countLimit,
                              boolean isNeedCrop, int w, int h, int selectModel, int origin, ArrayList<String> selectedImages, int minSelect) {
		StringBuilder strBuilder=new StringBuilder();
		int defaultSelect=0;
		if(selectedImages!=null){
			for(int i=0;i<selectedImages.size();i++){
				String currentStr=selectedImages.get(i);
				if(i<(selectedImages.size()-1)){
					strBuilder.append(currentStr+ "_uni_");
					defaultSelect++;
				}else{
					strBuilder.append(currentStr);
				}
			}
		}
		String urlString = "uni://imagepicker?transformer_image_count_limit_flag="+ countLimit
				+ "&image_count_in_publish=" + countAlreadySelected + "&transformer_image_need_crop="
				+ isNeedCrop + "&transformer_image_crop_width=" + w + "&transformer_image_crop_height="
				+ h + "&image_select_model=" + selectModel+"&select_origin="+origin;

		// mMinSelect is static; every other launch overload resets it to 1, so it holds only for
		// this launch.
		mMinSelect = minSelect;
		// defaultSelect counts every entry but the last, so this is the list size for a non-empty
		// list: three paths give 2 + 1 = 3. A null or empty list gives 1.
		mDefaultSelect = defaultSelect+1;

		Uri uri = Uri.parse(urlString);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Bundle bundle=new Bundle();
		bundle.putStringArrayList("selected_path", selectedImages);
		intent.putExtras(bundle);
		context.startActivityForResult(intent,request);
	}

	@Override
	protected void onCloseButtonClick() {
		finish();
	}

	@Override
	protected void onNextStepButtonClick() {
		// Only the first selected path is cropped, and only when crop was requested; otherwise the
		// selection is returned as is.
		if (mNeedCrop && mSelectImagePathArray != null && mSelectImagePathArray.size() > 0
				&& !TextUtils.isEmpty(mSelectImagePathArray.get(0))) {
			doCropPictures(mSelectImagePathArray.get(0));
		} else {
			jump();
		}
	}

	/**
	 * True for EXIF rotations of 90, 180 or 270; a file whose EXIF cannot be read gives degree 0
	 * and so false.
	 */
	private boolean rotateImageIfNeed(String path) {
		// need rotate
		int degree = getBitmapDegree(path);
		if (degree != 0) { // need rotate
			return true;
		}
		return false;
	}

	/**
	 * return the selection to the caller and finish
	 */
	private void jump() {
		// Null when nothing was ever selected, which checkSelection rejects with a notice.
		String[] earlySelect = getSelectedImagePath();
		if (checkSelection(earlySelect)) {
			// Must run before the picker is built, since the picker stores these indexes along
			// with the paths.
			List<Integer> needCrop = getImageListNeedCrop(earlySelect);

			IPicker picker = new PickerImpl();
			picker.saveImageIndexNeedCrop(needCrop);
			picker.savePreparedImage(earlySelect);

			EditorImpl editor = new EditorImpl();
			editor.convertIPicker(picker);

			Intent data = new Intent();
			// The cast selects the Parcelable overload of putExtra for the editor.
			data.putExtra("transfer_edit_flag", (Parcelable) editor);
			data.putExtra("transfer_video_flag", mVideoData);
			// Stays -1 when no video is among the returned paths.
			data.putExtra("transfer_video_flag_index", videoIndex);
            if (uniqueCode != null) {
                data.putExtra("unique_code", uniqueCode);
            }
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private String[] getSelectedImagePath() {
		return mSelectImagePathArray == null ? null : mSelectImagePathArray
				.toArray(new String[mSelectImagePathArray.size()]);
	}

	/**
	 * Decodes bounds only, so each file is opened for its size without allocating pixels. The
	 * ratio is height over width: a 1000 wide by 3000 high image gives 3.0, and its index is added
	 * when that lies outside TransformerConst.IMAGE_RATIO_RANGE.
	 */
	private List<Integer> getImageListNeedCrop(String[] select) {
		List<Integer> result = new ArrayList<Integer>();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		for (int i = 0, count = select.length; i < count; i++) {
			String current = select[i];
            BitmapFactory.decodeFile(current, opts);
            float ratio = opts.outHeight / (float) opts.outWidth;

            if (ratio < TransformerConst.IMAGE_RATIO_RANGE[0]
					|| ratio > TransformerConst.IMAGE_RATIO_RANGE[1]) {
				result.add(i);
			}
		}

		return result;
	}

	private boolean checkSelection(String[] select) {
		boolean result = false;
		// A null selection counts as zero items. On failure the notice is built as left text +
		// mMinSelect + right text.
		if (select != null && select.length >= mMinSelect) {
			result = true;
		} else {
			String tipLeft = getString(R.string.u_base_biz_image_picker_image_count_left_notice);
			String tipRight = getString(R.string.u_base_biz_image_picker_image_count_right_notice);
			String notice = tipLeft + mMinSelect + tipRight;
			PinkToast.makeText(this, notice, Toast.LENGTH_SHORT).show();
		}

		return result;
	}


	/**
	 * Checks run in order: too long, too big, too short. A 90,000 ms video gets the duration
	 * notice before its size is looked at; a 30,000 ms video of 150 MB gets the size notice. Null
	 * returns false with no notice.
	 */
	private boolean checkVideoInfo(PhotoData data){
		boolean result=false;
		if(data!=null){
			if(data.duration>DEFAULT_MAX_VIDEO_DURATION){
				PinkToast.makeText(this, "仅支持上传3~60秒的视频哦~", Toast.LENGTH_SHORT).show();
			}else if(data.size>DEFAULT_MAX_VIDEO_SIZE){
				PinkToast.makeText(this, getString(R.string.u_base_biz_image_picker_video_size_too_big),
						Toast.LENGTH_SHORT).show();
			}else if(data.duration<DEFAULT_MIN_VIDEO_DURATION){
				PinkToast.makeText(this, "仅支持上传3~60秒的视频哦~", Toast.LENGTH_SHORT).show();
			}else{
				result = true;
			}
		}

		return result;
	}

	@Override
	protected void onTakeImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Timestamped path inside the camera folder; the camera writes the photo there through
		// EXTRA_OUTPUT, and onActivityResult reads it back from this field.
		mImagePathFromCamera = TransformerConst.IMAGE_CAMERA_FOLDER_PATH + System.currentTimeMillis()
				+ "_camera.png";

		File imageFromCamera = new File(mImagePathFromCamera);
		// Creates the folder so the camera app has somewhere to write.
		imageFromCamera.getParentFile().mkdirs();
		Uri saveUri = Uri.fromFile(imageFromCamera);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
		startActivityForResult(intent, TransformerConst.IMAGE_PICKER_USE_CAMERA_REQUEST_CODE);
	}

	@Override
	protected void onFillContentData(final ExpandableListView listView) {
		// The progress stays up until the adapter is bound on the UI thread.
		showProgress();
		expandableListView = listView;
		hasSelecteds = new ArrayList<String>();
		// Preselected paths go into both lists and the selection count is reported before the
		// media list appears.
		if(selectedPath!=null&&selectedPath.size()>0){
			if(mSelectImagePathArray==null){
				mSelectImagePathArray=new ArrayList<String>();
			}
			for(int i=0;i<selectedPath.size();i++){
				hasSelecteds.add(selectedPath.get(i));
				mSelectImagePathArray.add(selectedPath.get(i));
			}
			onImageSelectionChanged(mSelectImagePathArray.size());
		}
		// The media query and thumbnail work run off the UI thread; only the adapter binding
		// returns to it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用本地service 获取媒体信息, 这里为获取mediastore里面的媒体信息的默认实现
				final Map<String, List<PhotoData>> result;
				switch (selectModel) {
					case 0:
						result = PhotoServiceLocal.getInstance().fetchImages(100, 100);
						break;
					case 1:
						result = PhotoServiceLocal.getInstance().fetchAll(100, 100);
						break;
					case 2:
						result = PhotoServiceLocal.getInstance().fetchVideos(100, 100);
						break;
					default:
						result = PhotoServiceLocal.getInstance().fetchImages(100, 100);
						break;
				}
				// Thumbnails are filled in before the UI thread sees the result, because getThumb
				// decodes and writes files.
				traversalToCheckThumbnail(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final ImagePickerAdapter adapter = new ImagePickerAdapter(
								ImagePickerImplActivity.this, result, mSelectImagePathArray);
						adapter.setOnCellClickListener(new ImagePickerAdapter.OnCellClickListener() {
							@Override
							public void onCellClick(PhotoData path, boolean checkState) {
								// checkState true means the cell is currently checked, so the
								// click unselects it.
								if (checkState) {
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


	/**
	 * when there is video queried thumbnail path is empty,so query thumeb path
	 * and fill in the result...
	 * @param result
	 */
	private void traversalToCheckThumbnail(Map<String,List<PhotoData>> result){
		if(result!=null){
			for(List<PhotoData> value:result.values()){
				for(PhotoData data:value){
					if(data.mediaType==MediaType.Video){
						// Requires data.thumb to be non-null; a missing file is treated like an
						// empty path.
						if(data.thumb.equals("")||!new File(data.thumb).exists()){
							getThumb(data,data.rawID);
						}
					}
				}
			}
		}
	}

	/**
	 * try query thumbnail of video and resolve...
	 * @param rawID
	 */
	private void getThumb(PhotoData data,long rawID){
		// A null bitmap leaves data.thumb unchanged.
		Bitmap thumbnail= MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
				rawID, MediaStore.Video.Thumbnails.MINI_KIND,
				null);
		if(thumbnail==null){
			return;
		}
		File parentFile=getCacheDir();
		// The name depends only on rawID, so an earlier thumbnail for the same video is deleted
		// and rewritten.
		File thumbFile=new File(parentFile,FILE_NAME_SALT+data.rawID);
		if(thumbFile.exists()){
			thumbFile.delete();
		}
		try {
			FileOutputStream stream=new FileOutputStream(thumbFile);
			thumbnail.compress(Bitmap.CompressFormat.JPEG,80,stream);
			stream.flush();
			stream.close();
			// data.thumb changes only after the JPEG was written and closed without an exception.
			data.thumb=parentFile.getAbsolutePath()+"/"+FILE_NAME_SALT+data.rawID;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void onCellSelect(PhotoData path, ImagePickerAdapter adapter) {
		// can select
		if (mSelectImagePathArray == null) {
			mSelectImagePathArray = new ArrayList<String>();
		}

		// The limit counts images and the video together; reaching it shows the notice that
		// matches selectModel and adds nothing.
		if (mSelectImagePathArray.size() == mCountLimit) {
			adapter.reachLimit();
			if (selectModel == 1) {
				PinkToast.makeText(this,
						getString(R.string.u_base_biz_image_picker_image_video_count_reach_limit_notice),
						Toast.LENGTH_SHORT).show();
			} else if (selectModel == 0) {
				PinkToast.makeText(
						this,
						getString(R.string.u_base_biz_image_picker_image_count_reach_limit_notice),
						Toast.LENGTH_SHORT).show();
			} else if (selectModel == 2) {
				PinkToast.makeText(
						this,
						getString(R.string.u_base_biz_image_picker_video_count_reach_limit_notice),
						Toast.LENGTH_SHORT).show();
			}
		} else { // do add
			adapter.unReachLimit();

			if (path.mediaType == MediaType.Video) {

				// Only one video may be selected at a time, and it must pass the duration and size
				// checks.
				if (videoIndex != -1) {
					//已经有一个视频啦
					adapter.reachVideoLimit();
					PinkToast.makeText(this,getString(R.string.u_base_biz_one_video_mostly), Toast.LENGTH_SHORT).show();
				} else if(!checkVideoInfo(path)){
					adapter.reachVideoLimit();
				} else {
					adapter.unReachVideoLimit();
					mVideoData = path;
					// The size before the add is the new entry's position: with two images
					// selected, the video gets index 2.
					videoIndex = mSelectImagePathArray.size();
					mSelectImagePathArray.add(path.path);
					onImageSelectionChanged(mSelectImagePathArray.size());
				}
			} else if (path.mediaType == MediaType.Image) {
				adapter.unReachLimit();
				mSelectImagePathArray.add(path.path);
				onImageSelectionChanged(mSelectImagePathArray.size());
			}
		}
	}

	private void onCellUnselect(PhotoData path, ImagePickerAdapter adapter) {
		if (mSelectImagePathArray != null) {
			// can remove
			adapter.unReachLimit();

			// The index is read before removal so a video after the removed item can shift down:
			// with [img0, img1, video] and videoIndex 2, removing img0 leaves videoIndex 1.
			int removedIndex = mSelectImagePathArray.indexOf(path.path);
			if (mSelectImagePathArray.contains(path.path)) {
				mSelectImagePathArray.remove(path.path);
			}
			if (removedIndex >= 0 && videoIndex > removedIndex) {
				videoIndex--;
			}
			if (hasSelecteds.contains(path.path)) {
				hasSelecteds.remove(path.path);
			}
			// Removing the video itself clears the video state and allows another video.
			if (path.mediaType == MediaType.Video) {
				adapter.unReachVideoLimit();
				mVideoData = null;
				videoIndex = -1;
			}
			onImageSelectionChanged(mSelectImagePathArray.size());
		}
	}

	/**
	 * open default selected folder
	 *
	 * @param listView
	 * @param adapter
	 */
	private void openDefaultFolder(ExpandableListView listView, BaseExpandableListAdapter adapter) {
		// Expands the group named TransformerConst.DEFAULT_EXPAND_GROUP_NAME if there is one;
		// otherwise the group with the most children, the first one on a tie because of the strict
		// comparison.
		int maxLength = 0;
		int count = adapter.getGroupCount();
		int index = 0;
		boolean opened = false;

		for (int i = 0; i < count; i++) {
			String group = (String) adapter.getGroup(i);
			int childCount = adapter.getChildrenCount(i);
			if (childCount > maxLength) {
				maxLength = childCount;
				index = i;
			}

			if (TransformerConst.DEFAULT_EXPAND_GROUP_NAME.equalsIgnoreCase(group)) {
				listView.expandGroup(i, true);
				opened = true;
				break;
			}
		}

		if (!opened) {
			listView.expandGroup(index, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// A camera photo replaces the whole selection, any video included.
		if (requestCode == TransformerConst.IMAGE_PICKER_USE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) { // 拍照
			// Asks the media scanner to index the new file so it shows up in media queries.
			ImageScanHelper.makeSystemScan(new File(mImagePathFromCamera), ImagePickerImplActivity.this);
			if (mSelectImagePathArray == null) {
				mSelectImagePathArray = new ArrayList<String>();
			}

			mSelectImagePathArray.clear();
			mSelectImagePathArray.add(mImagePathFromCamera);
			mVideoData = null;
			videoIndex = -1;

			if (mNeedCrop) {
				doCropPictures(mImagePathFromCamera);
			} else {
				jump();
			}
		} else if (requestCode == TransformerConst.IMAGE_PICKER_CROP_REQUEST_CODE) {// 裁剪
			if (resultCode == RESULT_OK) {
				ImageScanHelper.makeSystemScan(new File(mImagePathFromCamera), ImagePickerImplActivity.this);
				if (mSelectImagePathArray == null) {
					mSelectImagePathArray = new ArrayList<String>();
				}

				mSelectImagePathArray.clear();
				mSelectImagePathArray.add(mImagePathFromCamera);

				jump();
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
		// Called for every request code, including the two handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both callers put imagePath at index 0 of mSelectImagePathArray, so the direct branch crops
	 * the same file. A rotated image goes through RotateImageTask first, which then calls
	 * doCropPicturesInner or jump.
	 */
	private void doCropPictures(String imagePath) {
		if (!rotateImageIfNeed(imagePath)) {
			// does not need rotate
			final Uri uri = Uri.fromFile(new File(mSelectImagePathArray.get(0)));
			doCropPicturesInner(uri);
		} else {
			showProgress();

			new RotateImageTask().execute(imagePath);
		}
	}

	private void doCropPicturesInner(final Uri uri) {
		// Implicit crop action, configured by extras; mW and mH are set as the aspect only when
		// the file's bounds decode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// set crop true to call the crop
		intent.putExtra("crop", "true");
		// aspectX aspectY is the scale of X and Y
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri.getPath(), opt);
		if (opt.outHeight > 0 && opt.outWidth > 0) {
			intent.putExtra("aspectX", mW);
			intent.putExtra("aspectY", mH);
		}

		// real save path
		mImagePathFromCamera = TransformerConst.IMAGE_CAMERA_FOLDER_PATH + System.currentTimeMillis()
				+ "_camera.png";

		File imageFromCamera = new File(mImagePathFromCamera);
		imageFromCamera.getParentFile().mkdirs();
		Uri saveUri = Uri.fromFile(imageFromCamera);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
		// Asks for the result as a file at EXTRA_OUTPUT rather than a bitmap in the returned
		// intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		/**
		 * start result code Crop
		 */
		startActivityForResult(intent, TransformerConst.IMAGE_PICKER_CROP_REQUEST_CODE);
	}

	/**
	 * Returns 0 for normal, flipped or unknown orientations and when the EXIF cannot be read.
	 */
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// get the image file's exif data
			ExifInterface exifInterface = new ExifInterface(path);
			// get orientationStatus
			int orientationStatus = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientationStatus) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	/**
	 * True only when the storage state is MEDIA_MOUNTED; a read-only mount gives false.
	 */
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Binds the fetched media the same way onFillContentData does, but through the
	 * expandableListView field, which onFillContentData sets. FetchThread calls this.
	 */
	public void onFetchFinished(final Map<String, List<PhotoData>> result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ImagePickerAdapter adapter = new ImagePickerAdapter(
						ImagePickerImplActivity.this, result, mSelectImagePathArray);
				adapter.setOnCellClickListener(new ImagePickerAdapter.OnCellClickListener() {
					@Override
					public void onCellClick(PhotoData path, boolean checkState) {
						if (checkState) {
							onCellUnselect(path, adapter);
						} else {
							onCellSelect(path, adapter);
						}
					}
				});

				expandableListView.setAdapter(adapter);
				openDefaultFolder(expandableListView, adapter);
				hideProgress();
			}
		});
	}

	/**
	 * Holds the activity through a WeakReference, so a finished activity can be collected while
	 * the query runs, and the result is delivered only if it is still reachable.
	 */
	private static class FetchThread extends Thread {
		private int selectModel;
		private WeakReference<ImagePickerImplActivity> activityWeakReference;
		public FetchThread(int selectModel,ImagePickerImplActivity ref) {
			super();
			this.selectModel = selectModel;
			activityWeakReference=new WeakReference<ImagePickerImplActivity>(ref);
		}

		@Override
		public void run() {
			super.run();
			final Map<String, List<PhotoData>> result;
			switch (selectModel) {
				case 0:
					result = PhotoServiceLocal.getInstance().fetchImages(100, 100);
					break;
				case 1:
					result = PhotoServiceLocal.getInstance().fetchAll(100, 100);
					break;
				case 2:
					result = PhotoServiceLocal.getInstance().fetchVideos(100, 100);
					break;
				default:
					result = PhotoServiceLocal.getInstance().fetchImages(100, 100);
					break;
			}
			ImagePickerImplActivity activity=activityWeakReference.get();
			if(activity!=null){
				activity.onFetchFinished(result);
			}
		}
	}

	/**
	 * Writes an upright PNG copy of the image and returns its path, or the original path when
	 * external storage is not mounted.
	 */
	private class RotateImageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String filePath = null;
			if (!isExternalStorageWritable()) {
				// if file can not write externally, just skip rotate
				filePath = params[0];
			} else {
				int degree = getBitmapDegree(params[0]);
				Bitmap tmpBM = BitmapFactory.decodeFile(params[0]);
				Bitmap resultBM = rotateBitmapByDegree(tmpBM, degree);
				// make temp dir
				File dstDir = new File(getExternalFilesDir(null) + TEMP_IMAGE_PATH);
				if (!dstDir.exists()) {
					dstDir.mkdirs();
				}
				// real save path
				File tempFile = new File(dstDir + "/" + new File(params[0]).getName());
				try {
					FileOutputStream out = new FileOutputStream(tempFile);
					try {
						resultBM.compress(Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					filePath = tempFile.getAbsolutePath();
				} catch (FileNotFoundException e) {
					// If the file cannot be opened, the result stays null and onPostExecute calls
					// jump with the unrotated selection.
					e.printStackTrace();
				}
			}

			return filePath;
		}

		@Override
		protected void onPostExecute(String path) {
			hideProgress();
			if (!TextUtils.isEmpty(path)) {
				doCropPicturesInner(Uri.fromFile(new File(path)));
			} else {
				jump();
			}
		}
	}

	/**
	 * Returns a rotated copy and recycles the input when a new bitmap was made. If createBitmap
	 * throws OutOfMemoryError or returns the source itself, the input is returned unrotated and
	 * not recycled. Callers must not use bm afterwards unless it is the returned bitmap.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// create Matrix
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// Bitmap rotation
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}
}
