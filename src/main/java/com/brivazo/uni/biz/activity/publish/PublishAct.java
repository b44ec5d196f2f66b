/*
 * Runs the post-composing screen: text, images picked through the image picker (with at most one
 * video among them), tags chosen across several tag groups, and linked works. Each picked image
 * goes to a SaveBitmapTask on a fixed thread pool. The task hands its result back on the main
 * thread, which writes the compressed path into the shared EditedImageData and rebuilds the
 * draggable grid. mInProgressTaskCount blocks publishing until every task has ended. mImageList
 * holds the grid order, and drag, review-delete and pick results keep it and videoIndex in step.
 * Publishing writes everything to PublishStorageManager, starts PublishService and then closes the
 * screen.
 */
package com.brivazo.uni.biz.activity.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.remote.photo.PhotoData;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.FileUtil;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.manager.TagsManager;
import com.brivazo.uni.biz.service.PublishService;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.widget.draggridview.CoolDragAndDropGridView;
import com.brivazo.uni.biz.widget.draggridview.PublishImageItem;
import com.brivazo.uni.biz.widget.draggridview.PublishImageItemAdapter;
import com.brivazo.uni.biz.widget.draggridview.SimpleScrollingStrategy;
import com.brivazo.uni.biz.widget.publish.PublishRelaventWorkView;
import com.brivazo.uni.biz.widget.publish.TitleTagFlowView;
import com.brivazo.uni.database.RelevantWork;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PublishAct extends UniBaseAct implements
		CoolDragAndDropGridView.DragAndDropListener,
		AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {

	public static final String JUMP_URL = "uni://publish";

	private static final int MAX_IMAGE_PICKER = 20;

	public static final String TWITTER_CONTENT = "twitter_post_content";

	public static final String TWITTER_FLAG = "twitter_post_flag";

	/**
	 * Masking with 0x111 keeps only bits 0, 4 and 8 of the hash. The code is therefore
	 * non-negative and at most 273, small enough for a request code.
	 */
	public static final int REQ_CODE = PublishAct.class.hashCode() & 0x111;
	public static final String RESULT_STRING = PublishAct.class.toString() + "uni_publish_added_relative_work";

	/**
	 * Pool size grows with the cores, for example 4 processors give 4 * 3 + 2 = 14 threads for
	 * compression tasks.
	 */
	private static final int mThreadCount = Runtime.getRuntime().availableProcessors() * 3 + 2;

	private Activity activity;

	private ScrollView mScrollView;

	private EditText mPublishEt;

	private CoolDragAndDropGridView mPicGridLy;
	private PublishImageItemAdapter mPublishItemAdapter;
	private List<PublishImageItem> mPublishImageItems;

	private RelativeLayout mRlTagContainer;

	private LinearLayout mTagGroup;

	/**
	 * Limit on selected tags summed over all tag groups, not per group.
	 */
	private final int MAX_SELECTED_TAG = 4;

	private List<TitleTagFlowView> mTagFlowViewList = new ArrayList<TitleTagFlowView>();

	/**
	 * Set once publishing starts, so a second tap on the publish button does nothing.
	 */
	private boolean isClicked = false;

	/**
	 * Picked images in grid order. Grid positions, the review index and videoIndex all refer to
	 * positions in this list.
	 */
	private ArrayList<EditedImageData> mImageList = new ArrayList<EditedImageData>();

	/**
	 * Holds the same EditedImageData objects as mImageList. changeCompressImage searches it by
	 * original path to store compressed results.
	 */
	private List<EditedImageData> mPublishImageList = new ArrayList<EditedImageData>();

	private List<RelevantWork> mAddedRelevantWork = new ArrayList<RelevantWork>();

	private ArrayList<PublishRelaventWorkView> mAddedRelevantViews = new ArrayList<PublishRelaventWorkView>();

	private LinearLayout linkedArtContainer;

	private TextView toLinkArts;

	private boolean pickImmediately = false;

	/**
	 * Raised on the main thread for each started compression task and lowered in onPostExecute.
	 * Publishing is refused while it is non-zero.
	 */
	private int mInProgressTaskCount = 0;

	private String twitterContent;

	private String twitterFlag;

	private PhotoData video;
	/**
	 * Position of the video within mImageList, or -1 when no video is attached.
	 */
	private int videoIndex = -1;

	private ExecutorService mExecutorService = Executors
			.newFixedThreadPool(mThreadCount);

	/**
	 * Maps "<md5 of original path>_compress.png" to the saved file path. Compression tasks on pool
	 * threads share it, so every access is synchronized on the map.
	 */
	private HashMap<String, String> mImagePathCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		if (getIntent() != null) {
			pickImmediately = getIntent().getBooleanExtra(
					"transfer_pick_immediately_flag", false);
			twitterContent = getIntent().getStringExtra(TWITTER_CONTENT);
			twitterFlag = getIntent().getStringExtra(TWITTER_FLAG);

			Uri uri = getIntent().getData();
			// A non-empty flag in the URI overrides both extras. The content is then taken from
			// the URI even if it is absent there. A start by class carries no URI.
			String tmpTwitterFlag = uri == null ? null : uri.getQueryParameter(TWITTER_FLAG);
			if (!TextUtils.isEmpty(tmpTwitterFlag)) {
				twitterFlag = tmpTwitterFlag;
				twitterContent = uri
						.getQueryParameter(TWITTER_CONTENT);
			}
		}

		// Must follow intent parsing, because initView prefills the text from twitterContent.
		// initData must come before any SaveBitmapTask runs, because the task reads
		// mImagePathCache.
		initView();
		// At this point mPublishImageList is still empty, so the compressPickImage call inside
		// starts no task.
		initData();
		pageEvent(JUMP_URL);

		if (pickImmediately) {
			toRepick();
		}
	}

	@Override
	public void onDestroy() {
		// Lets queued compression tasks finish but accepts no new ones.
		mExecutorService.shutdown();
		super.onDestroy();
	}

	private void initData() {
		mImagePathCache = new HashMap<>();
		// Each element gets its own SaveBitmapTask.
		compressPickImage(mPublishImageList);
	}

	private void initView() {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.u_biz_act_publish, null, false);

		mScrollView = (ScrollView) convertView
				.findViewById(R.id.u_biz_scrollview);
		mPublishEt = (EditText) convertView.findViewById(R.id.u_biz_publish_et);
		mPicGridLy = (CoolDragAndDropGridView) convertView
				.findViewById(R.id.u_biz_pic_grid_ly);
		mTagGroup = (LinearLayout) convertView
				.findViewById(R.id.u_biz_ll_tag_group);
		mRlTagContainer = (RelativeLayout) convertView
				.findViewById(R.id.u_biz_rl_tag);
		linkedArtContainer = (LinearLayout) convertView
				.findViewById(R.id.u_biz_linked_arts_container);
		toLinkArts = (TextView) convertView
				.findViewById(R.id.publish_link_arts);

		setTitle(R.string.u_biz_production_edit);

		// Sends the analytics event only on the first text change of this screen instance.
		mPublishEt.addTextChangedListener(new TextWatcher() {
			private boolean isFirstTime = true;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isFirstTime) {
					isFirstTime = false;
					MGVegetaGlass.instance().event("8210001");
				}
			}
		});

		toLinkArts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toSelectArtsAct();
			}
		});

		if(!TextUtils.isEmpty(twitterContent)){
			mPublishEt.setText(twitterContent);
		}

		mBodyLayout.addView(convertView);
		initDraggablePicLy();
		initTag();

	}

	private void toSelectArtsAct() {
		MGVegetaGlass.instance().event("8210003");
		Uni2Act.toUriActForResult(activity, "uni://linkWorks", REQ_CODE);
	}

	private void addRelatedArt(final RelevantWork work) {

		// At most nine linked works. The tenth attempt only shows a toast.
		if (mAddedRelevantWork.size() < 9) {

			for (RelevantWork addedWork : mAddedRelevantWork) {

				// Duplicates are detected by work id, and a duplicate is rejected with a toast.
				if (addedWork.getWorkId().equals(work.getWorkId())) {
					PinkToast.makeText(this, getString(R.string.u_biz_master_u_have_added_me), Toast.LENGTH_SHORT).show();
					return;
				}
			}

			PublishRelaventWorkView relativeItemView = new PublishRelaventWorkView(this);
			relativeItemView.init(work, this);

			linkedArtContainer.addView(relativeItemView);
			// mAddedRelevantViews and mAddedRelevantWork are appended in the same order. The
			// delete handler relies on equal indexes in both lists.
			mAddedRelevantViews.add(relativeItemView);

			relativeItemView.getDynamicDetailAnnounceRichView()
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							MGVegetaGlass.instance().event("8210005");
							Uni2Act.toUriAct(activity, work.getUrl());
						}
					});

			// The delete icon carries its row view as a tag, so the shared handler knows which row
			// to remove.
			relativeItemView.getDeleteIcon().setTag(relativeItemView);
			relativeItemView.getDeleteIcon().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							MGVegetaGlass.instance().event("8210004");

							PublishRelaventWorkView toDeleteView = (PublishRelaventWorkView) view
									.getTag();

							linkedArtContainer.removeView(toDeleteView);
							// The index must be read before removing the view, because it is then
							// used to drop the work at the same position.
							int index = mAddedRelevantViews
									.indexOf(toDeleteView);
							mAddedRelevantViews.remove(toDeleteView);
							mAddedRelevantWork.remove(index);
						}
					});
			mAddedRelevantWork.add(work);
		} else {
			PinkToast.makeText(this, getString(R.string.u_biz_nine_works_mostly), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is 1, so this item's id is 2. That is the id onOptionsItemSelected matches to
		// start publishing.
		MenuItem publishBtn = menu.add(Menu.NONE, Menu.FIRST + 1, 0,
				getString(R.string.u_biz_publish));
		publishBtn.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 2:
			readyToPublish();
			break;
		default:
			break;
		}
		return true;
	}

	private void initDraggablePicLy() {
		ScreenTools screenTools = ScreenTools.instance(this);

		int dividerWidth = screenTools.dip2px(10);
		int confirmPadding = screenTools.dip2px(15);
		// Half the divider is taken off the wanted edge padding, for example 30 px - 20 px / 2 =
		// 20 px at density 2. The result never drops below 5 px.
		int realPadding = confirmPadding - dividerWidth / 2;
		realPadding = realPadding >= 5 ? realPadding : 5;

		mPicGridLy.setPadding(realPadding, realPadding, realPadding,
				realPadding);

		// Rebuilds the whole list and adapter from mImageList. This runs on first layout and again
		// after each compression result or review deletion.
		mPublishImageItems = new ArrayList<PublishImageItem>();
		if (mImageList != null && mImageList.size() > 0) {
			for (int i = 0; i < mImageList.size(); i++) {
				EditedImageData item = mImageList.get(i);
				PublishImageItem publishItem = new PublishImageItem(
						item.imagePathEdited);
				mPublishImageItems.add(publishItem);
			}
		}
		// The trailing "add" entry is always last. Clicks on it skip review, and
		// isDragAndDropEnabled keeps it from being dragged.
		mPublishImageItems.add(new PublishImageItem("add"));

		mPublishItemAdapter = new PublishImageItemAdapter(this,
				mPublishImageItems);
		mPublishItemAdapter.setVideoData(videoIndex, video);
		mPublishItemAdapter
				.setOnItemClickListener(new PublishImageItemAdapter.OnItemClickListener() {
					@Override
					public void onClick(int index) {
						if (index != mPublishImageItems.size() - 1) {
							toReview(index);
						}
					}
				});

		mPicGridLy.setAdapter(mPublishItemAdapter);
		mPicGridLy.setScrollingStrategy(new SimpleScrollingStrategy(mScrollView));

		mPicGridLy.setDragAndDropListener(this);
		mPicGridLy.setOnItemLongClickListener(this);
		mPicGridLy.setOnItemClickListener(this);
	}

	/**
	 * 初始化标签列表
	 */
	private void initTag() {
		ArrayList<TwitterTagsData> tagLists = TagsManager.getInstance()
				.getTagsDatas();
		if (tagLists.size() > 0) {
			mRlTagContainer.setVisibility(View.VISIBLE);
			for (TwitterTagsData item : tagLists) {
				TitleTagFlowView titleTagFlowView = new TitleTagFlowView(this);
				titleTagFlowView.init(item);
				mTagFlowViewList.add(titleTagFlowView);

				titleTagFlowView
						.setOnTagSelectedListener(new TitleTagFlowView.OnTagSelectedListener() {
							@Override
							public void onTagClick(Set<Integer> selectPos) {
								updateTagSelectedLimited();
							}
						});
				mTagGroup.addView(titleTagFlowView);
			}
			updateTagSelectedLimited();
		} else {
			mRlTagContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Tells every group how many more tags may still be chosen overall. For example, with 1 and 2
	 * selected in two groups, each group gets a limit of 4 - 3 = 1.
	 */
	private void updateTagSelectedLimited() {
		int totalSelected = 0;
		for (TitleTagFlowView titleTagFlowView : mTagFlowViewList) {
			totalSelected += titleTagFlowView.getSelectedCount();
		}
		for (TitleTagFlowView item : mTagFlowViewList) {
			item.updateLimitCount(MAX_SELECTED_TAG - totalSelected);
		}
	}

	/**
	 * Appends only the new batch to the existing adapter instead of rebuilding it. The video
	 * marker is re-applied only when a video exists.
	 */
	private void refreshDraggablePicLy(List<EditedImageData> images) {

		List<PublishImageItem> listTmp = new ArrayList<PublishImageItem>();
		if (images != null && images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				EditedImageData item = images.get(i);
				PublishImageItem publishItem = new PublishImageItem(
						item.imagePathEdited);
				listTmp.add(publishItem);
			}
		}

		if (listTmp.size() > 0) {
			mPublishItemAdapter.addItems(listTmp);
		}

		if (videoIndex > -1) {
			mPublishItemAdapter.setVideoData(videoIndex, video);
		}

		mPublishItemAdapter.notifyDataSetChanged();
	}

	public void toRepick() {
		if (mImageList.size() < MAX_IMAGE_PICKER) {
			int count = mImageList == null ? 0 : mImageList.size();
			// Passes the current image count and the limit of 20 to the picker under request code
			// 1002, which onActivityResult matches.
			ImagePickerImplActivity.toPick(this,
					1002, count,
					MAX_IMAGE_PICKER, false, 0, 0, 1);
		} else {
			PinkToast.makeText(this, R.string.u_biz_image_number_exceed_hint, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			if (requestCode == 1002
					&& resultCode == Activity.RESULT_OK) {
				IEditor resultEditor = (IEditor) data
						.getParcelableExtra("transfer_edit_flag");
				int videoIndexTmp = data
						.getIntExtra("transfer_video_flag_index", -1);

				PhotoData videoTmp = (PhotoData) data
						.getParcelableExtra("transfer_video_flag");

				if (resultEditor != null) {
					// A second video rejects the whole batch, including its images. Without a new
					// video, the images are accepted even when a video already exists.
					if (video != null && videoTmp != null) {
						PinkToast.makeText(this, "一次只能发布一个视频哦", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (video == null && videoTmp != null) {
							video = videoTmp;
							// The picker's index is relative to the new batch, so the current size
							// is added before the batch is appended. For example, 3 existing
							// images and a video at index 1 give videoIndex 4.
							videoIndex = mImageList.size() + videoIndexTmp;
						}

						List<EditedImageData> images = resultEditor.getEditedData();
						mImageList.addAll(images);
						mPublishImageList.addAll(images);
						refreshDraggablePicLy(images);
						// Compression starts only after the batch is in both lists, because
						// results are matched against mPublishImageList.
						compressPickImage(images);
					}
				}
			} else {
				if (requestCode == REQ_CODE
						&& resultCode == Activity.RESULT_OK) {
					Serializable relevantWork = data
							.getSerializableExtra(RESULT_STRING);
					// The linked-works screen returns the chosen work as a Serializable under
					// RESULT_STRING.
					this.addRelatedArt((RelevantWork) relevantWork);
				}
			}
		}
	}

	private void toReview(int index) {
		// Review opens only if the identity check passes. It receives the full image list, the
		// tapped index and the video position and path, if any.
		if (IdentityUtils.operationVerify(this, 1)) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("uni://review"));
			intent.putExtra("review_image_list_flag", mImageList);
			intent.putExtra("review_image_index_flag", index);
			intent.putExtra(ReviewAct.KEY_VIDEO_INDEX, videoIndex);
			if (video != null) {
				intent.putExtra(ReviewAct.KEY_VIDEO_PATH, video.path);
			}
			startActivity(intent);
		}
	}

	private void readyToPublish() {
		if (isClicked) {
			return;
		}

		MGVegetaGlass.instance().event("8131031");

		// Checks run in this order: images still compressing, login, no image at all, then text
		// too long. The first failing check shows its hint and stops.
		if (mInProgressTaskCount != 0) {
			PinkToast.makeText(this, getString(R.string.u_biz_image_in_progress), Toast.LENGTH_LONG).show();
			return;
		}

		if (!UniUserManager.getInstance().isLogin()) {
			Uni2Act.toLoginAct(this);
			return;
		}

		if (mImageList == null || mImageList.size() == 0) {
			PinkToast.makeText(this, R.string.u_biz_publish_empty_text, Toast.LENGTH_SHORT).show();
			return;
		}

		MGVegetaGlass.instance().event("8210002");

		// The check uses >=, so text exactly at MAX_TEXT_CONT_LIMIT is already rejected.
		if (mPublishEt.getText().length() >= UniConst.MAX_TEXT_CONT_LIMIT) {
			PinkToast.makeText(this,
					getString(R.string.u_biz_can_not_input_more_than_one_thousand_words),
					Toast.LENGTH_LONG).show();
			return;
		}

		// Set only after every check passes, so a failed attempt can be retried.
		isClicked = true;

		getBus().post(BusData.ACTION_WORK_PUBLISHED);

		// 准备数据给PublishService
		PublishStorageManager.getInstance(this).setKeeperImages(mImageList);
		PublishStorageManager.getInstance(this).setKeeperContent(
				TextUtils.isEmpty(mPublishEt.getText()) ? "" : mPublishEt
						.getText().toString());
		PublishStorageManager.getInstance(this).setKeeperUploadStatus(1);
		PublishStorageManager.getInstance(this).setKeeperImageUploadedCount(0);
		PublishStorageManager.getInstance(this).setTags(genSelectedTags());
		PublishStorageManager.getInstance(this).setVideoData(video);
		PublishStorageManager.getInstance(this).setVideoIndex(videoIndex);
		// A copy is stored, so later edits of mAddedRelevantWork do not reach the stored state.
		PublishStorageManager.getInstance(this).setKeeperRelaventWork(
				new ArrayList<>(mAddedRelevantWork));
		// Everything the service reads is stored before it is started. PublishService gets only
		// the twitter flag through the intent.
		PublishStorageManager.getInstance(getApplicationContext()).syncToCache();

		Intent intent = new Intent(this, PublishService.class);
		intent.putExtra("twitter_post_flag", twitterFlag);
		startService(intent);

		// The screen closes 100 ms later, not at once.
		mBodyLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 100);
	}

	/**
	 * Collects the selected items of every tag group in group order.
	 */
	private ArrayList<TwitterTagsData.TwitterTagItem> genSelectedTags() {
		ArrayList<TwitterTagsData.TwitterTagItem> selectedTags = new ArrayList<TwitterTagsData.TwitterTagItem>();
		for (TitleTagFlowView item : mTagFlowViewList) {
			selectedTags.addAll(item.getSelectItems());
		}
		return selectedTags;
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		// The dialog is built on every back press but shown only when there are images or text. An
		// empty screen closes without asking.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.u_biz_publish_exit))
				.setNegativeButton(getString(R.string.u_biz_btn_not_exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(getString(R.string.u_biz_btn_exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Confirming exit deletes the files at the images' edited paths
								// before closing.
								List<String> deleteFilePaths = new ArrayList<String>();
								for (EditedImageData image : mImageList) {
									deleteFilePaths.add(image.imagePathEdited);
								}

								FileUtil.delFileList(deleteFilePaths);
								finish();
							}
						}).create();

		if (mImageList.size() == 0
				&& mPublishEt.getText().toString().length() == 0) {
			super.onBackPressed();
		} else {
			alertDialog.show();
		}
	}

	@Override
	public void onDragItem(int index) {
	}

	@Override
	public void onDraggingItem(int from, int to) {

	}

	@Override
	public void onDropItem(int from, int to) {
		if (from != to) {
			// The grid items and mImageList are reordered the same way, so positions in both stay
			// in step.
			mPublishImageItems.add(to, mPublishImageItems.remove(from));
			mPublishItemAdapter.notifyDataSetChanged();
			mImageList.add(to, mImageList.remove(from));
		}

		// If the video itself was moved, its marker follows it to the target. If another item
		// moved across or onto the video's slot, the marker shifts by one with the video.
		if (from == videoIndex) {
			videoIndex = to;
			mPublishItemAdapter.setVideoData(videoIndex, video);
		} else if (from < videoIndex && to >= videoIndex) {
			// For example, moving item 0 to 3 while the video is at 2 shifts items 1 to 3 left, so
			// videoIndex becomes 1.
			videoIndex--;
			mPublishItemAdapter.setVideoData(videoIndex, video);
		} else if (from > videoIndex && to <= videoIndex) {
			// For example, moving item 4 to 1 while the video is at 2 shifts items 1 to 3 right,
			// so videoIndex becomes 3.
			videoIndex++;
			mPublishItemAdapter.setVideoData(videoIndex, video);
		}
	}

	@Override
	public boolean isDragAndDropEnabled(int position) {
		// The last position is the "add" entry, which cannot be dragged.
		return position != mPublishImageItems.size() - 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int index, long l) {
		mPicGridLy.startDragAndDrop();
		// Returns false so the long click is not marked consumed. The drag has already been
		// started on the grid.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long l) {
	}

	// --------------------------------------------------------------------------

	public interface OnProcessUriListener {
		/**
		 * Called on the main thread with each image whose compressed path is ready.
		 */
		void doAddImageProcess(EditedImageData image);

		/**
		 * Called once per task when it ends, whether or not an image was produced.
		 */
		void processFinish();
	}

	private class SaveBitmapTask extends
			AsyncTask<EditedImageData, EditedImageData, Void> {

		private OnProcessUriListener processUriListener;

		public SaveBitmapTask(OnProcessUriListener listener) {
			processUriListener = listener;
		}

		@Override
		protected Void doInBackground(EditedImageData... params) {
			EditedImageData taskImage = params[0];

			// 已经被编辑过,优先处理
			if (!TextUtils.isEmpty(taskImage.imagePathEdited)) {
				publishProgress(taskImage);
				return null;
			}

			// The key depends only on the original path, so picking the same picture again reuses
			// the earlier compressed file.
			String cacheFileName = EncryptUtil.instance().strToMD5(
					taskImage.imagePathOriginal)
					+ "_compress" + ".png";

			String cachedPath;
			synchronized (mImagePathCache) {
				cachedPath = mImagePathCache.get(cacheFileName);
			}
			if (cachedPath != null) {
				taskImage.imagePathEdited = cachedPath;
				publishProgress(taskImage);
				return null;
			}

			Bitmap imageBitmap = BitmapUtil.getBitmapFromPath(PublishAct.this,
					taskImage.imagePathOriginal, null);
			// If decoding fails or the saved file is null, nothing is published for this image and
			// its edited path stays empty. onPostExecute still lowers the task count.
			if (imageBitmap != null && imageBitmap.getWidth() > 0
					&& imageBitmap.getHeight() > 0) {

				File saveFile = BitmapUtil.saveBitmapToHidePath(PublishAct.this, imageBitmap, cacheFileName);

				if (saveFile != null) {
					taskImage.imagePathEdited = saveFile.getPath();
					publishProgress(taskImage);
					synchronized (mImagePathCache) {
						// The cache entry is written only after the result has been published.
						mImagePathCache.put(cacheFileName, taskImage.imagePathEdited);
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(EditedImageData... result) {
			super.onProgressUpdate(result);
			if (processUriListener != null) {
				processUriListener.doAddImageProcess(result[0]);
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
	 * Starts one task per image and counts each before it runs. The count drops in processFinish,
	 * which runs on the main thread through onPostExecute.
	 */
	private void compressPickImage(List<EditedImageData> imageDatas) {
		for (final EditedImageData imageData : imageDatas) {
			mInProgressTaskCount++;
			new SaveBitmapTask(new OnProcessUriListener() {
				@Override
				public void doAddImageProcess(EditedImageData image) {
					changeCompressImage(image);
					// The updated image is also sent to other screens through the bus helper.
					BizBusUtil.sendEditedImageData(image);
				}

				public void processFinish() {
					mInProgressTaskCount--;
				}
			}).executeOnExecutor(mExecutorService, imageData);
		}
	}

	private void changeCompressImage(EditedImageData image) {
		for (EditedImageData data : mPublishImageList) {
			if (data.imagePathOriginal.equals(image.imagePathOriginal)) {
				// Updating this shared object also updates the same entry in mImageList. The grid
				// is then rebuilt from mImageList so the new path shows.
				data.imagePathEdited = image.imagePathEdited;
				initDraggablePicLy();
			}
		}
	}

	@Override
	protected boolean needOtto() {
		return true;
	}

	/**
	 * Receives Intents posted on the event bus and handles them later through StaticHandler.
	 */
	@Subscribe
	public void onAction(final Intent action) {
		StaticHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (action != null && action.getAction().equals("reviewact_del")) {
					int pos = action.getIntExtra("delPos", -1);
					// Positions outside mImageList are ignored. The -1 default for a missing extra
					// is one such case.
					if (pos >= 0 && pos < mImageList.size()) {
						mImageList.remove(pos);
						mPublishImageList.clear();
						// mPublishImageList is rebuilt from mImageList so both keep the same
						// entries after the deletion.
						mPublishImageList.addAll(mImageList);
						if (pos == videoIndex){
							videoIndex = -1;
							video = null;
						} else if (pos < videoIndex) {
							// Deleting an image before the video moves the video up by one, for
							// example video at 3 and delete 1 gives 2.
							videoIndex--;
						}
						initDraggablePicLy();
					}
				}
			}
		});
	}
}
