/*
 * Edits a card held as four lists: slot 0 holds user info and slots 1 to 3 each hold the images of
 * one case. On creation the code either restores a stored draft, after asking the user, or
 * requests the model from the server; either way ModelDraftBox stores the lists and returns new
 * ones whose contents replace mImgs. The pager shows one case at a time. Tapping an image opens a
 * popup whose edit button grows a crop view from that image to full screen, and confirm or cancel
 * shrinks it back. Picked images arrive through onActivityResult, and submission serialises the
 * lists for the next activity.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.UniWebEvent;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * mCurrentCase picks the shown slot of mImgs, while mCurrentIndex and mCurrentActiveView pick the
 * tapped image; the popup, crop and picker code all read these shared fields.
 */
public class ModelEditActivity extends UniBaseAct {

	private static final String TAG = "lingyilog";

	/**
	 * These keys are read from the launch Uri's query and reused as the parameter names of the
	 * request in getModel.
	 */
	public static final String MOOKA_ID = "mookaId";
	public static final String MOOKA_TYPE = "type";
	public static final String USER_ID = "userId";
	public static final String MOOKA_NAME = "mookaName";

	private FrameLayout mGoBack;
	private RelativeLayout mTop;
	private LinearLayout mBottom;
	private RelativeLayout mCropBottom;

	private RelativeLayout mCreate;
	private RelativeLayout mCropOk;
	private RelativeLayout mCropCancel;
	private TextView mTurnToUp;
	private TextView mTurnToNext;

	/**
	 * Both heights stay 0 until the first layout pass; the open and close animations use them to
	 * slide the top bar and the bottom bars off screen and back.
	 */
	private int mTopHeight = 0;
	private int mBottomHeight = 0;

	private PopupWindow mEditPopWindow;
	private RelativeLayout mPopParent;
	private TextView mEditView;
	private TextView mDeleteView;

	/**
	 * Width of the popup in pixels; showPop uses the same 55dp value to centre it horizontally.
	 */
	private final static int popTextSize = ScreenTools.instance().dip2px(55);
	/**
	 * -2 marks that the edit button's base top margin has not been read yet; startEditAnim
	 * captures it once, so later runs start from the layout value rather than from an animated
	 * one.
	 */
	private int oldPoptopMargin = -2;
	/**
	 * False while the popup buttons are animating in; image taps are ignored until the animation
	 * ends.
	 */
	private boolean isStartPopAnimEnd = true;

	private ModelViewPager mPager;

	/**
	 * Slot 0 is used as a list of ModelData.UserInfo and slots 1 to 3 as lists of EditImage,
	 * reached through unchecked casts by index, so the slot order must not change. Contents are
	 * replaced with clear and addAll, which keeps the same outer list object.
	 */
	private List<List<? extends IModelData>> mImgs;

	private ModelImageAdapter mAdapter;
	/**
	 * Position of the tapped image inside the current case.
	 */
	private int mCurrentIndex = 0;
	private LayerImageView mCurrentActiveView;
	/**
	 * Index into mImgs of the case shown, kept within 0 to mImgs.size() - 1 by the page buttons.
	 */
	private int mCurrentCase = 0;
	private CropImageView mCropImageView;
	/**
	 * The tapped image's rectangle, with top measured below the status bar; recorded by
	 * openEditAnim so onCancelAnim can shrink back to it.
	 */
	private int mCropStartHeight = 0;
	private int mCropStartWidth = 0;
	private int mCropStartLeft = 0;
	private int mCropStartTop = 0;

	/**
	 * Set by the pager's scroll callback; the page buttons ignore taps while it is true, so
	 * mCurrentCase cannot change in the middle of a scroll.
	 */
	private boolean isPagerScrolling = false;
	/**
	 * Upper limit passed to the image picker.
	 */
	private final static int MAX_IMAGE_PICKER = 6;
	private String mookaId;

	private String type;
	private String userId;
	/**
	 * Set when the user info was edited elsewhere; it makes checkData replace only the user entry
	 * instead of reloading every case.
	 */
	private boolean isUpdateuserInfo = false;
	private String mookaName;

	/**
	 * 列表点击分两种：点击新增项打开图片选择器，点击图片则展示popwindow；
	 * 点击popwindow的编辑按钮后，裁剪视图从图片位置展开到全屏。
	 */

	private final static int REQ_CODE = 1;

	/**
	 * Reads the ids from the launch Uri, binds the views, builds four empty slots and lets
	 * checkDraftBox choose between draft and network data before the adapter is created and the
	 * listeners are wired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When logged out, the login screen is opened but setup below still runs; onStart finishes
		// the activity if there is still no login.
		if (!UniUserManager.getInstance().isLogin()) {
			Uni2Act.toLoginAct(this);
		}
		super.onCreate(savedInstanceState);
		final View rootView = View.inflate(this, R.layout.u_biz_model_edit_ac,
				null);
		setContentView(rootView);
		// Bar heights exist only after layout, so they are read in the first global layout
		// callback, and the listener is removed so later layouts leave them alone. mTop and
		// mBottom are assigned further down, but the callback runs after onCreate returns.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						mTopHeight = mTop.getHeight();
						mBottomHeight = mBottom.getHeight();
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
		BusUtil.getBus().register(this);
		Uri uri = getIntent().getData();
		if (uri != null) {
			mookaId = uri.getQueryParameter(MOOKA_ID);
			type = uri.getQueryParameter(MOOKA_TYPE);
			userId = uri.getQueryParameter(USER_ID);
			mookaName = uri.getQueryParameter(MOOKA_NAME);
		}
		mCurrentCase = 0;
		mTop = (RelativeLayout) findViewById(R.id.u_biz_model_edit_top_rl);
		mBottom = (LinearLayout) findViewById(R.id.u_biz_model_edit_bottom_ll);
		mCropBottom = (RelativeLayout) findViewById(R.id.u_biz_model_crop_bottom_rl);
		mCreate = (RelativeLayout) findViewById(R.id.u_biz_model_save);
		mGoBack = (FrameLayout) findViewById(R.id.u_biz_model_edit_go_back);
		mCropCancel = (RelativeLayout) findViewById(R.id.model_delete_iv);
		mCropOk = (RelativeLayout) findViewById(R.id.model_ok_iv);
		mTurnToUp = (TextView) findViewById(R.id.u_biz_model_turn_to_up);
		mTurnToNext = (TextView) findViewById(R.id.u_biz_model_turn_to_new);
		mPager = (ModelViewPager) findViewById(R.id.u_biz_model_vp);

		// The popup content is inflated once and reused by each PopupWindow that showPop creates.
		mPopParent = (RelativeLayout) View.inflate(this,
				R.layout.u_biz_model_pop, null);
		mEditView = (TextView) mPopParent.findViewById(R.id.u_biz_model_pop_crop);
		mCropImageView = (CropImageView) findViewById(R.id.u_biz_model_crop_iv);
		mDeleteView = (TextView) mPopParent
				.findViewById(R.id.u_biz_model_pop_delete);
		// Slot 0 starts as a LinkedList<EditImage> too; checkData and getDraftImage later fill it
		// with UserInfo entries through casts.
		mImgs = new ArrayList<List<? extends IModelData>>();
		mImgs.add(new LinkedList<EditImage>());
		mImgs.add(new LinkedList<EditImage>());
		mImgs.add(new LinkedList<EditImage>());
		mImgs.add(new LinkedList<EditImage>());

		mPager.setCaseItemDecoration(0, 0, 0);
		mPager.setCaseItemPageSize(0, ScreenTools.instance().getScreenWidth(),
				-1);
		checkDraftBox();
		mAdapter = new ModelImageAdapter(ModelEditActivity.this, mImgs);
		mPager.setAdapater(mAdapter);
		mTurnToNext.setTextColor(Color.parseColor("#7fffffff"));

		mEditView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hidPop();
				openEditAnim(true);
			}
		});
		mDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidPop();
				// Removes the tapped entry, redraws only this case, then deletes its draft file at
				// DRAFT_PATH + case + separator + draft name, the same path that openEditAnim
				// loads for cropping.
				EditImage removed = (EditImage) mImgs.get(mCurrentCase).remove(
						mCurrentIndex);
				mAdapter.refreshData(mImgs, mCurrentCase);
				ModelDraftBox.getInstance().deleteImage(
						EditImage.DRAFT_PATH + mCurrentCase + File.separator
								+ removed.getDraftPath());
			}
		});
		// Any touch on the pager closes the popup; returning false lets the pager still handle the
		// touch.
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hidPop();
				return false;
			}
		});

		mCropCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelAnim(null);
			}
		});

		mGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		mCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmCreate();
			}
		});
		mCropOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropImage();

			}
		});

		mPager.setOnCaseScrollChangedListener(new ModelViewPager.onCaseScrollListener() {

			@Override
			public void onScrolled(int caseIndex, int tag) {
				// 1: dragging, 2: settling
				if (tag == 1) {
					isPagerScrolling = true;
				} else if (tag == 2) {
					isPagerScrolling = false;
				}
			}
		});
		mAdapter.setOnItemClickListener(new ModelImageAdapter.onItemClickListener() {
			@Override
			public void onItemClick(int curr, int sub, View currentItem) {
				// The contact view in case 0 opens the user's jump link. An index at or past the
				// list end is the add tile, which opens the picker in cases 1 to 3 only. Any other
				// index is an image: the popup opens only for the centred item and only if none is
				// open, so a second tap closes it.
				if (currentItem.getId() == R.id.u_biz_model_edit_contact) {
					// Assumes slot 0 already holds at least one UserInfo.
					List<ModelData.UserInfo> userInfo = (List<ModelData.UserInfo>) mImgs.get(0);
					Uni2Act.toUriAct(ModelEditActivity.this, userInfo.get(0)
							.getJumpLink());
					hidPop();
				} else if (sub >= mImgs.get(curr).size() ) {
					if (mCurrentCase != 0) {
						toPickPhoto();
					}
					hidPop();
				} else {
					// Taps during the popup's opening animation are dropped so its margins are not
					// restarted halfway.
					if (!isStartPopAnimEnd) {
						return;
					}
					if (sub != mPager.getCurrentIndex() || isEditPopShow()) {
						hidPop();
						return;
					}
					mCurrentActiveView = (LayerImageView) currentItem;
					mCurrentIndex = sub;
					showPop();
				}
			}
		});
		mTurnToUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPagerScrolling) {
					return;
				}
				// Only steps back while above case 0.
				if (mCurrentCase > 0) {
					turnToUpPage();
				}
			}
		});
		mTurnToNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPagerScrolling) {
					return;
				}
				// Only steps forward while below the last slot, index 3 with four slots.
				if (mCurrentCase < mImgs.size() - 1) {
					turnToNextPage();
				}
			}
		});
	}

	/**
	 * With isUpdateuserInfo set, only the first UserInfo is replaced, the user list is stored and
	 * case 0 redrawn. Otherwise slot 0 is reset from the response and each returned entry's image
	 * URLs become EditImages marked FROM_NET, NO_COMPRESS, NO_CROP, NO_SHOW in the slot chosen by
	 * its type. If anything was filled, the draft box stores the lists and its callback replaces
	 * the contents of mImgs.
	 */
	private void checkData(ModelData response) {
		boolean needRefreshUi = false;
		mookaName = response.getResult().getMookaName();
		ModelData.Result result = response.getResult();
		List<ModelData.UserInfo> users = (List<ModelData.UserInfo>) mImgs.get(0);
		if (isUpdateuserInfo) {
			if (result.getUserInfo() != null && users.size() > 0) {
				users.set(0, result.getUserInfo());
			}
			ModelDraftBox.getInstance().saveObject(users);
			mAdapter.refreshData(mImgs, 0);
			isUpdateuserInfo = false;
		} else {
			// Slot 0 is reset to exactly one entry taken from the response.
			users.clear();
			users.add(result.getUserInfo());
			List<ModelData.Image> mookas = result.getMooka();
			// Reused for every entry and cleared at the start of each; this is harmless because
			// addAll copies the elements into the target slot, so a later clear does not empty
			// that slot.
			List<EditImage> eimages = new LinkedList<EditImage>();
			if (mookas != null) {
				for (int i = 0; i < mookas.size(); i++) {
					eimages.clear();
					ModelData.Image img = mookas.get(i);
					if (img.getImg() != null && img.getImg().size() > 0) {
						for (int j = 0; j < img.getImg().size(); j++) {
							EditImage edimg = new EditImage();
							edimg.makePathSpec(EditImage.FROM_NET, EditImage.NO_COMPRESS,
									EditImage.NO_CROP, EditImage.NO_SHOW);
							edimg.setOriginPath(img.getImg().get(j));
							eimages.add(edimg);
						}
						// Example: an entry of type "example2" with four URLs replaces slot 2 with
						// four EditImages. A type matching none of the three is dropped, yet still
						// sets needRefreshUi.
						if (img.getType().equals("example1")) {
							mImgs.get(1).clear();
							((List<EditImage>) mImgs.get(1)).addAll(eimages);
						} else if (img.getType().equals("example2")) {
							mImgs.get(2).clear();
							((List<EditImage>) mImgs.get(2)).addAll(eimages);
						} else if (img.getType().equals("example3")) {
							mImgs.get(3).clear();
							((List<EditImage>) mImgs.get(3)).addAll(eimages);
						}
						needRefreshUi = true;
					}
				}
			}
			if (result.getUserInfo() != null) {
				needRefreshUi = true;
				ModelDraftBox.getInstance().saveObject(users);
			}
			// The callback swaps in the lists returned by the draft box, then redraws every case
			// and the bottom bar.
			if (needRefreshUi) {
				ModelDraftBox.getInstance().save(mImgs,
						new ModelDraftBox.onImageCompressCompleted() {
							@Override
							public void onCompleted(
									List<List<? extends IModelData>> images) {
								mImgs.clear();
								mImgs.addAll(images);
								mAdapter.refreshData(mImgs);
								refreshBottom();
							}
						});

			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!UniUserManager.getInstance().isLogin()) {
			finish();
		}
	}

	/**
	 * Reverse of openEditAnim over 400ms. Height shrinks by (screenHeight - bottomHeight -
	 * startHeight) * t and width by (screenWidth - startWidth) * t, while margins grow from 0 to
	 * the recorded start. Example: start width 300 on a 1080 screen gives 1080 - 780 * 0.5 = 690
	 * at t = 0.5.
	 */
	private void onCancelAnim(final Bitmap bitmap) {
		final int starHeight = mCropImageView.getHeight();
		final int starWidth = mCropImageView.getWidth();
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(400);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float current = (Float) animation.getAnimatedValue();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCropImageView
						.getLayoutParams();
				params.height = (int) (starHeight - ((ScreenTools.instance()
						.getScreenHeight() - mBottomHeight - mCropStartHeight)) * current);
				params.width = (int) (starWidth - (ScreenTools.instance()
						.getScreenWidth() - mCropStartWidth) * current);
				params.topMargin = (int) (mCropStartTop * current);
				params.leftMargin = (int) (mCropStartLeft * current);
				mCropImageView.setLayoutParams(params);
				mCropImageView.changeLayerAlpha(1 - current);

				// In the first half the crop bar slides down from 0 to bottomHeight. In the second
				// half it is gone, the top bar moves from -topHeight to 0 and the bottom bar from
				// bottomHeight to 0, so both reach their rest places at t = 1.
				if (current < 0.5f) {
					if (mBottom.getVisibility() != View.GONE) {
						mBottom.setVisibility(View.GONE);
					}
					if (mCropBottom.getVisibility() != View.VISIBLE) {
						mCropBottom.setVisibility(View.VISIBLE);
					}
					mCropBottom.setTranslationY(mBottomHeight * current * 2f);
				} else {
					if (mBottom.getVisibility() != View.VISIBLE) {
						mBottom.setVisibility(View.VISIBLE);
					}

					if (mCropBottom.getVisibility() != View.GONE) {
						mCropBottom.setVisibility(View.GONE);
					}
					if (mTop.getVisibility() != View.VISIBLE) {
						mTop.setVisibility(View.VISIBLE);
					}
					mTop.setTranslationY(mTopHeight
							* ((current - 0.5f) * 2 - 1f));
					mBottom.setTranslationY(mBottomHeight
							* (1f - (current - 0.5f) * 2));
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// openEditAnim hid the pager at its end; it is shown again at the start so it sits
				// beneath the shrinking crop view.
				mPager.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Fresh wrap_content params drop the animated margins and sizes; openEditAnim sets
				// all of them again from the next tapped image.
				mCropImageView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				mCropImageView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.start();
	}

	/**
	 * A draft is offered only if one exists and the stored last user id equals the current user.
	 * Otherwise every draft slot is cleared and the model is requested. Both paths store the
	 * current user id. The dialog cannot be cancelled, so the user must import the draft or start
	 * again.
	 */
	private void checkDraftBox() {
		String uid = MGPreferenceManager.instance().getString(
				ModelEditActivity.class.getSimpleName()
						+ "modelcard_last_uid");
		if (ModelDraftBox.getInstance().checkDraft()
				&& uid.equals(UniUserManager.getInstance().getUserId())) {
			MGPreferenceManager.instance().setString(
					ModelEditActivity.class.getSimpleName()
							+ "modelcard_last_uid", UniUserManager.getInstance().getUserId());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.u_biz_model_has_drafit_title);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.u_biz_model_import_draft,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getDraftImage();
						}
					});
			builder.setNegativeButton(R.string.u_biz_model_recreat,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							for (int i = 0; i < mImgs.size(); i++) {
								ModelDraftBox.getInstance().clear(i);
							}
							getModel();
						}
					});
			Dialog dialog = builder.create();
			dialog.show();
		} else {
			MGPreferenceManager.instance().setString(
					ModelEditActivity.class.getSimpleName()
							+ "modelcard_last_uid", UniUserManager.getInstance().getUserId());
			for (int i = 0; i < mImgs.size(); i++) {
				ModelDraftBox.getInstance().clear(i);
			}
			getModel();
		}
	}

	/**
	 * Refills slot 0 from the stored user object and slots 1 to 3 from getDraft(i), then redraws
	 * without saving again, since the data came from the draft.
	 */
	private void getDraftImage() {
		for (int i = 0; i < mImgs.size(); i++) {
			mImgs.get(i).clear();
			if (i == 0) {
				List<ModelData.UserInfo> userinfo = (List) ModelDraftBox.getInstance()
						.getUserObject();
				if (userinfo != null && userinfo.size() > 0) {
					List<ModelData.UserInfo> infos = (List<ModelData.UserInfo>) mImgs.get(i);
					infos.addAll(userinfo);
				}
			} else {
				List<EditImage> images = ModelDraftBox.getInstance().getDraft(
						i);
				if (images.size() > 0) {
					List<EditImage> imgs = (List<EditImage>) mImgs.get(i);
					imgs.addAll(images);
				}
			}
		}
		refreshUI(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The popup is closed first so it does not stay over the previous case; the bottom bar is then
	 * recomputed for the new case.
	 */
	private void turnToNextPage() {
		hidPop();
		mCurrentCase++;
		mPager.moveToCase(mCurrentCase);
		refreshBottom();
	}

	private void turnToUpPage() {
		hidPop();
		mCurrentCase--;
		mPager.moveToCase(mCurrentCase);
		refreshBottom();
	}

	/**
	 * The crop result is shown both in the crop view and in the tapped pager item, the shrink
	 * animation starts, the image gets HAS_CRO and HAS_COMPRESS, and the bitmap is stored by case
	 * and index. mPager.getCurrentIndex() equals mCurrentIndex because the popup only opens for
	 * the centred item and closes on any pager touch.
	 */
	private void cropImage() {
		final Bitmap bitmap = mCropImageView.saveCrop();
		EditImage image = (EditImage) mImgs.get(mCurrentCase).get(
				mPager.getCurrentIndex());
		mCropImageView.setImageBitmap(bitmap);
		onCancelAnim(bitmap);
		mCurrentActiveView.setImageBitmap(bitmap);
		image.changPathSpec(EditImage.HAS_CRO);
		image.changPathSpec(EditImage.HAS_COMPRESS);
		ModelDraftBox.getInstance().savaImage(bitmap, image, mCurrentCase,
				mPager.getCurrentIndex(), null);
	}

	@SuppressWarnings("unchecked")
	private void openEditAnim(boolean isOpen) {
		hidPop();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCropImageView
				.getLayoutParams();
		int[] currentLocation = new int[2];
		mCurrentActiveView.getLocationOnScreen(currentLocation);
		params.topMargin = currentLocation[1]
				- ScreenTools.instance().getStatusBarHeight();
		params.leftMargin = currentLocation[0];

		final EditImage image = ((EditImage) mImgs.get(mCurrentCase).get(
				mCurrentIndex));
		mCropImageView.clearBitmap();
		mCropImageView.setImagePath(EditImage.DRAFT_PATH + mCurrentCase
				+ File.separator + image.getDraftPath());
		mCropImageView.setVisibility(View.VISIBLE);
		params.width = mCurrentActiveView.getWidth();
		params.height = mCurrentActiveView.getHeight();
		mCropImageView.setLayoutParams(params);
		mCropStartHeight = params.height;
		mCropStartWidth = params.width;
		mCropStartLeft = currentLocation[0];
		mCropStartTop = currentLocation[1]
				- ScreenTools.instance().getStatusBarHeight();
		float start = 0f;
		float end = 1f;
		ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.setDuration(400);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float current = (Float) animation.getAnimatedValue();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCropImageView
						.getLayoutParams();
				params.height = (int) (mCropStartHeight + (ScreenTools
						.instance().getScreenHeight() - mBottomHeight - mCropStartHeight)
						* current);
				params.width = (int) (mCropStartWidth + (ScreenTools.instance()
						.getScreenWidth() - mCropStartWidth) * current);
				params.topMargin = (int) (mCropStartTop - mCropStartTop
						* current);
				params.leftMargin = (int) (mCropStartLeft - mCropStartLeft
						* current);
				mCropImageView.setLayoutParams(params);
				mCropImageView.changeLayerAlpha(current);
				// In the first half the top bar slides up by as much as topHeight and the bottom
				// bar down by bottomHeight. In the second half the crop bar replaces the bottom
				// bar and slides up from bottomHeight to 0.
				if (current > 0.5f) {
					if (mBottom.getVisibility() != View.GONE) {
						mBottom.setVisibility(View.GONE);
					}
					if (mCropBottom.getVisibility() != View.VISIBLE) {
						mCropBottom.setVisibility(View.VISIBLE);
					}
					mCropBottom.setTranslationY((1f - (current - 0.5f) * 2)
							* mBottomHeight);
				} else {
					mTop.setTranslationY(-mTopHeight * current * 2f);
					mBottom.setTranslationY(mBottomHeight * current * 2f);
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// At the end only the crop view stays visible; onCancelAnim brings the pager and
				// bars back.
				mTop.setVisibility(RelativeLayout.GONE);
				mPager.setVisibility(RelativeLayout.GONE);
				mBottom.setVisibility(RelativeLayout.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	/**
	 * Images the user picked (CAN_SHOW) pass their origin paths. Each other image adds a
	 * "defualt_path" placeholder at the front, so the selection size includes them. Example: two
	 * network images and one picked image give ["defualt_path", "defualt_path", picked].
	 * onActivityResult skips the placeholders.
	 */
	private void toPickPhoto() {
		ArrayList<String> selected = new ArrayList<String>();
		int fromNet = 0;
		if (mImgs.get(mCurrentCase) != null) {
			for (IModelData image : mImgs.get(mCurrentCase)) {
				EditImage img = (EditImage) image;
				if (img.getShowModel() == EditImage.CAN_SHOW) {
					selected.add(img.getOriginPath());
				} else {
					fromNet++;
				}
			}
			for (int i = 0; i < fromNet; i++) {
				selected.add(0, "defualt_path");// 网络图片用不存在的路径占位
			}
		}
		ImagePickerImplActivity.toPick(this, REQ_CODE, 0,
				MAX_IMAGE_PICKER, false, 0, 0, 0,
				1, selected,
				3);
	}

	/**
	 * Because hidPop returns true when it closed an open popup, a call while one is shown only
	 * closes it. The popup is 55dp by 132dp and centred on the view: x = left + width / 2 - 55dp /
	 * 2. Example: left 100, width 300, 55dp = 165px gives 167.
	 */
	private void showPop() {
		if (hidPop()) {
			return;
		}
		mEditPopWindow = new PopupWindow(mPopParent, popTextSize,
				ScreenTools.instance().dip2px(132f));
		mEditPopWindow.setOutsideTouchable(false);
		int locationX;
		int locationY;
		int[] location = new int[2];
		mCurrentActiveView.getLocationOnScreen(location);
		locationX = (int) ((mCurrentActiveView.getWidth() / 2d) - ScreenTools
				.instance().dip2px(55f) / 2f)
				+ location[0];
		locationY = (int) (mCurrentActiveView.getHeight() / 2d - ScreenTools
				.instance().dip2px(132f) / 2f)
				+ location[1];
		mEditPopWindow.showAtLocation(mCurrentActiveView, Gravity.NO_GRAVITY,
				locationX, locationY);
		mCurrentActiveView.setLayer(true);
		startEditAnim();
	}

	private boolean isEditPopShow() {
		return mEditPopWindow == null ? false : mEditPopWindow.isShowing();
	}

	/**
	 * Returns whether a popup was actually dismissed, and clears the tapped view's layer when it
	 * was.
	 */
	private boolean hidPop() {
		if (mEditPopWindow != null && mEditPopWindow.isShowing()) {
			mCurrentActiveView.setLayer(false);
			mEditPopWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Animates a value v from 0 to -39dp over 400ms. The edit button's top margin becomes base +
	 * v, so it rises, and the delete button's becomes base - v, so it falls. Alpha is v / -move,
	 * going 0 to 1; for example, v = -58.5 with move = 117 gives 0.5.
	 */
	private void startEditAnim() {
		isStartPopAnimEnd = false;
		final int move = ScreenTools.instance().dip2px(39);
		ValueAnimator animator = ValueAnimator.ofFloat(0f, -move);
		animator.setDuration(400);
		if (oldPoptopMargin < -1) {
			oldPoptopMargin = ((RelativeLayout.LayoutParams) mEditView
					.getLayoutParams()).topMargin;
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float current = (Float) animation.getAnimatedValue();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditView
						.getLayoutParams();
				params.topMargin = (int) (oldPoptopMargin + current);
				mEditView.setLayoutParams(params);
				RelativeLayout.LayoutParams editparams = (RelativeLayout.LayoutParams) mDeleteView
						.getLayoutParams();
				editparams.topMargin = (int) (oldPoptopMargin - current);
				mDeleteView.setLayoutParams(editparams);
				float alpha = (float) (current * 1.0 / -move);
				mEditView.setAlpha(alpha);
				mDeleteView.setAlpha(alpha);
			}
		});
		animator.start();
		// Adding the listener right after start still works, since the animation ends on a later
		// frame; the end callback re-enables image taps.
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isStartPopAnimEnd = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
			IEditor iEditor = data
					.getParcelableExtra("transfer_edit_flag");
			if (iEditor != null) {
				for (int i = 0; i < mImgs.get(mCurrentCase).size(); i++) {
					if (((EditImage) mImgs.get(mCurrentCase).get(i))
							.getShowModel() == EditImage.CAN_SHOW) {
						mImgs.get(mCurrentCase).remove(i);
						// Stepping back keeps the element shifted into index i from being skipped.
						i--;
					}
				}
				List<EditedImageData> list = iEditor.getEditedData();
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).imagePathOriginal.equals("defualt_path")) {
						EditImage image = new EditImage();
						image.setOriginPath(list.get(i).imagePathOriginal);
						image.makePathSpec(EditImage.FROM_CAMERA, EditImage.NO_COMPRESS, EditImage.NO_CROP,
								EditImage.CAN_SHOW);
						((List<EditImage>) mImgs.get(mCurrentCase)).add(image);
					}

				}
				refreshUI(mCurrentCase, true);
			}

		}
	}

	/**
	 * Redraws at once. With save set, it shows progress while the draft box stores every slot; the
	 * callback swaps in the returned lists. The bottom bar is refreshed without waiting for the
	 * save.
	 */
	private void refreshUI(boolean save) {
		mAdapter.refreshData(mImgs);
		if (save) {
			showProgress();
			ModelDraftBox.getInstance().save(mImgs,
					new ModelDraftBox.onImageCompressCompleted() {
						@Override
						public void onCompleted(
								List<List<? extends IModelData>> images) {
							mImgs.clear();
							mImgs.addAll(images);
							hideProgress();
							mAdapter.refreshData(mImgs);
						}
					});
		}
		refreshBottom();
	}

	/**
	 * Case 0 hides the create and previous buttons and shows next in white. A middle case shows
	 * all three, labelled next page if the following case already exists in the pager or has
	 * images, else add new. The last case only hides next, so buttons set on case 2 stay as they
	 * were.
	 */
	private void refreshBottom() {
		if (mCurrentCase == 0) {
			mCreate.setVisibility(View.INVISIBLE);
			mTurnToUp.setVisibility(View.GONE);
			mTurnToNext.setText(R.string.u_biz_model_next_page);
			mTurnToNext.setTextColor(Color.parseColor("#ffffff"));
		} else if (mCurrentCase < mImgs.size() - 1) {
			mCreate.setVisibility(View.VISIBLE);
			mTurnToUp.setVisibility(View.VISIBLE);
			mTurnToNext.setVisibility(View.VISIBLE);
			if (mPager.hasCreate(mCurrentCase + 1)
					|| mImgs.get(mCurrentCase + 1).size() > 0) {
				mTurnToNext.setText(R.string.u_biz_model_next_page);
			} else {
				mTurnToNext.setText(R.string.u_biz_model_aad_new);
			}
		} else {
			mTurnToNext.setVisibility(View.GONE);
		}
	}

	/**
	 * For a nonzero case with save set, only currentCase is passed to the draft box, and only that
	 * case is redrawn in the callback.
	 */
	private void refreshUI(final int currentCase, boolean save) {
		refreshBottom();
		mAdapter.refreshData(mImgs);
		showProgress();
		if (currentCase == 0) {
			return;
		}
		if (save) {
			ModelDraftBox.getInstance().save(mImgs, currentCase,
					new ModelDraftBox.onImageCompressCompleted() {
						@Override
						public void onCompleted(
								List<List<? extends IModelData>> images) {
							mImgs.clear();
							mImgs.addAll(images);
							hideProgress();
							mAdapter.refreshData(mImgs, currentCase);
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		if (mCropImageView.getVisibility() == View.VISIBLE) {
			onCancelAnim(null);
		} else {
			goBack();
		}
	}

	/**
	 * The positive button only closes the dialog; the negative one clears every draft slot and
	 * finishes the activity.
	 */
	private void goBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.u_biz_mooka_exit_title);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.u_biz_mooka_exit_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.u_biz_mooka_exit_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						for (int i = 0; i < mImgs.size(); i++) {
							ModelDraftBox.getInstance().clear(i);
						}
						finish();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * True when any of slots 1 to 3 holds an entry; slot 0 is never counted.
	 */
	private boolean hasEditData() {
		for (int i = 0; i < mImgs.size(); i++) {
			if (mImgs.get(i) != null && mImgs.get(i).size() > 0 && i != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs at least one case with three or more images and no case holding one or two. Example:
	 * sizes 3, 0, 2 fail; 4, 0, 0 pass; 0, 0, 0 fail.
	 */
	private boolean canSubmit() {
		boolean result = true;
		boolean hasCase = false;
		for (int i = 1; i < mImgs.size(); i++) {
			if (mImgs.get(i).size() >= 3) {
				hasCase = true;
			}
			if (mImgs.get(i).size() < 3 && mImgs.get(i).size() != 0) {
				result = false;
			}
		}
		return result && hasCase;
	}

	/**
	 * Serialises all four slots, user info included, with the shared Gson and passes the JSON,
	 * title, type and id on. This activity stays open until the publish finish event arrives.
	 */
	private void createModelCard(String title) {
		if (!hasEditData() || !canSubmit()) {
			return;
		}
		Intent intent = new Intent(ModelEditActivity.this,
				ModelCardActivity.class);
		String updata = LocalGsonGetter.getGson().toJson(mImgs);

		Bundle bundle = new Bundle();
		bundle.putString("updata", updata);
		bundle.putString("title", title);
		bundle.putString("mooka_type", type);
		bundle.putString("mooka_id", mookaId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public static class MenuItem {

		private int type;

		private String message;

		private int isShow;

		private boolean isCurrent = false;

		public MenuItem(int type, String message, int isShow) {
			this.type = type;
			this.message = message;
			this.isShow = isShow;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Null and empty messages both come back as "".
		 */
		public String getMessage() {
			return TextUtils.isEmpty(message) ? "" : message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getIsShow() {
			return isShow;
		}

		public void setIsShow(int isShow) {
			this.isShow = isShow;
		}

		public boolean isCurrent() {
			return isCurrent;
		}

		public void setCurrent(boolean current) {
			isCurrent = current;
		}
	}

	@Subscribe
	public void onAction(Intent intent) {
		if (intent.getAction().equals("publish_finish_action")) {
			for (int i = 0; i < mImgs.size(); i++) {
				ModelDraftBox.getInstance().clear(i);
			}
			ModelEditActivity.this.finish();
		}
	}

	/**
	 * Uses the userId from the launch Uri when present, else the logged-in user's id. On success
	 * the response goes to checkData; on failure only the bottom bar is refreshed and the lists
	 * stay as they were.
	 */
	private void getModel() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(MOOKA_ID, mookaId);
		params.put(MOOKA_TYPE, type);
		if (!TextUtils.isEmpty(userId)) {
			params.put(USER_ID, userId);
		} else {
			params.put(USER_ID, UniUserManager.getInstance().getUserId());
		}
		ModelCardApi.getModel(params, new IUniRequestCallback<ModelData>() {

			@Override
			public void onSuccess(ModelData response) {
				checkData(response);
			}

			@Override
			public void onFailure(int i, String msg) {
				refreshBottom();
			}
		});
	}

	/**
	 * Checks canSubmit before showing the title dialog, prefilled with mookaName; createModelCard
	 * checks again before sending.
	 */
	private void confirmCreate() {
		if (!canSubmit()) {
			PinkToast.makeText(ModelEditActivity.this, "每个案例至少选择三张图片哦",
					Toast.LENGTH_SHORT).show();
		} else {
			MookaSubmitDialog.getInstance().showDialog(
					ModelEditActivity.this,
					mookaName,
					new MookaSubmitDialog.OnSubmitClickListener() {
						@Override
						public void submit(String title) {
							createModelCard(title);
						}
					});
		}
	}

	@Subscribe
	public void onUserInfoEdit(UniWebEvent event) {
		if (event.getKey().equals("profile_desc_edit_done_msg")) {
			isUpdateuserInfo = true;
			getModel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			for (int i = 0; i < 4; i++) {
				ModelDraftBox.getInstance().clear(i);
			}
			BusUtil.getBus().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
