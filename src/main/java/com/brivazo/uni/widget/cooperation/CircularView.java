/*
 * Full detail body for one circular. init inflates view_circular and wires the action button.
 * setData stores the id, the CircularDetailModel and the values that ApplyListAct receives, sets
 * up the button for the user's identity, and calls fillData for images, rows, price and tags. For
 * identity 1, a tap goes through profile checks to enrollCircular and then requestEnroll; on
 * success the view adds the current user to the enrolled list locally. For identity 2, the
 * circular's owner is sent to the sign-up URI instead.
 */
package com.brivazo.uni.widget.cooperation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.cooperation.ApplyListAct;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.data.cooperation.CircularDetailData;
import com.brivazo.uni.data.cooperation.CircularDetailModel;
import com.brivazo.uni.data.cooperation.CircularListContentData;
import com.brivazo.uni.data.cooperation.CooperationTagData;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.coopertaion.CooperationHelper;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.popdialog.SingleButtonAdapterDialog;
import com.brivazo.utils.MGVegetaGlass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CircularView extends LinearLayout {

	private WebImageViewWithCover mHeadView;
	private TextView mName;
	private TextView mInterests;
	private LinearLayout mListContent;

	private TextView mPriceRange;
	private TextView mPriceTitle;

	private TextView mOtherInfo;

	private View mDescDivider;

	private LinearLayout mContainer;
	private WebImageViewWithCover mCircularImage;
	private EnrollStarView mEnrollStarView;

	private EnrollStarView mSelectStarView;
	private TextView mSendImBtn;
	private TextView mTitle;
	/**
	 * Stays null until setData receives data. enrollCircular, addEnrollPerson and the identity-2
	 * click path check for null and do nothing while it is null.
	 */
	private CircularDetailModel mCircularDetailModel;

	/**
	 * setData sets this even when the detail data is null.
	 */
	private String mCircularId;
	/**
	 * mbook/isEnd belong to the enrolled list and mSelectbook/isSelectEnd to the selected list.
	 * Each pair is passed unchanged to ApplyListAct with its list.
	 */
	private String mbook;
	private boolean isEnd;

	private String mSelectbook;
	private boolean isSelectEnd;
	private View mDivider2;

	public CircularView(Context context) {
		super(context);
		init();
	}

	public CircularView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircularView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * All three constructors call init. With attachToRoot true, this LinearLayout becomes the
	 * parent of view_circular's children.
	 */
	private void init() {
		setBackgroundResource(R.color.color_f3f3f3);
		LayoutInflater.from(getContext()).inflate(R.layout.view_circular, this,
				true);
		setOrientation(VERTICAL);
		mDivider2 = findViewById(R.id.divider2);
		mDescDivider = findViewById(R.id.desc_divider);
		mEnrollStarView = (EnrollStarView) findViewById(R.id.enroll_star_view);
		mSelectStarView = (EnrollStarView) findViewById(R.id.select_star_view);
		// The second EnrollStarView shows the selected people and gets its own label.
		mSelectStarView.setErollText(getResources().getString(
				R.string.cooperation_select_number));
		mSendImBtn = (TextView) findViewById(R.id.im_msg_btn_send);
		// Logged-out users get no response. An identity-1 user who is a daren with getcTwitters()
		// above 0 can enrol. A daren at 0 or below sees the publish tip, and a non-daren sees the
		// invalid tip. Identity 2 opens the sign-up page only for the circular's owner. Other
		// identities do nothing.
		mSendImBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (UniUserManager.getInstance(getContext()).isLogin()) {
					if (UniUserManager.getInstance(getContext()).isTargetIdentity(1)) {
						if (ProfileManager.getInstance().getHotProfile()
								.getResult().getUser().isDaren()) {
							if (ProfileManager
									.getInstance()
									.getHotProfile()
									.getResult()
									.getUser()
									.getcTwitters() <= 0) {
								new SingleButtonAdapterDialog.Builder(getContext())
										.setTitleText(
												R.string.goto_publish_tips)
										.setConfirmBtnText(
												R.string.yes_i_know, null)
										.show();
							} else {
								enrollCircular();
							}
						} else {
							new SingleButtonAdapterDialog.Builder(getContext())
									.setTitleText(R.string.invalidate_tips)
									.setConfirmBtnText(R.string.yes_i_know,
											null).show();
						}
					} else if (UniUserManager.getInstance(getContext()).isTargetIdentity(2)) {
						// The button can be tapped before setData has loaded the model, so a null
						// model is checked here.
						if (mCircularDetailModel != null
								&& mCircularDetailModel.isMe()) {
							Uni2Act.toUriAct(
									getContext(),
									"uni://circularSignUp?circularId="
											+ mCircularId);
						}
					}
				}
			}
		});

		mCircularImage = (WebImageViewWithCover) findViewById(R.id.circular_image);
		mHeadView = (WebImageViewWithCover) findViewById(R.id.head_img);
		mCircularImage.setDefaultResId(R.drawable.icon_default_circular);
		mHeadView.setDefaultResId(R.drawable.default_avatar_circle_70);
		mName = (TextView) findViewById(R.id.tv_name);
		mInterests = (TextView) findViewById(R.id.interests);
		mListContent = (LinearLayout) findViewById(R.id.list_content);

		mOtherInfo = (TextView) findViewById(R.id.tv_other_info);

		mPriceRange = (TextView) findViewById(R.id.tv_price_range);
		mPriceTitle = (TextView) findViewById(R.id.tv_price);
		mContainer = (LinearLayout) findViewById(R.id.tag_container);
		mTitle = (TextView) findViewById(R.id.tv_circular_title);
	}

	/**
	 * This does nothing without a circular id or a loaded model. Non-empty tips require
	 * confirmation before the request is sent.
	 */
	private void enrollCircular() {
		if (TextUtils.isEmpty(mCircularId) || mCircularDetailModel == null) {
			return;
		}
		if (!TextUtils.isEmpty(mCircularDetailModel.getTips())) {
			new AlertDialog.Builder(getContext())
					.setTitle(getContext().getString(R.string.tips))
					.setMessage(mCircularDetailModel.getTips())
					.setNegativeButton(
							getContext().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel only closes the dialog, so no request is sent.
									dialog.dismiss();
								}
							})
					.setPositiveButton(
							getContext().getString(
									R.string.continue_participate),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									requestEnroll();
								}
							}).create().show();
		} else {
			requestEnroll();
		}

	}

	/**
	 * Both callbacks leave the views alone unless the context is a UniBaseAct that does not report
	 * isNotSafe(). This also means a result arriving for a view hosted elsewhere is ignored.
	 */
	private void requestEnroll() {
		CooperationApi.enrollCircular(mCircularId,
				new UICallback<MGBaseData>() {

					@Override
					public void onSuccess(MGBaseData mgBaseData) {
						// The analytics event is logged before the context check, so a success is
						// counted even if the screen has gone.
						MGVegetaGlass.instance().event("6006");
						Context ctx = CircularView.this.getContext();
						if (ctx == null || !(ctx instanceof UniBaseAct)
								|| ((UniBaseAct) ctx).isNotSafe()) {
							return;
						}
						// After a success the button is disabled with the already-enrolled text,
						// so it cannot be pressed again. A StarData is built for the current user
						// from their name, profile link, avatar and style, then added to the
						// enrolled list.
						if (mCircularDetailModel != null) {
							mSendImBtn.setEnabled(false);
							mSendImBtn.setText(getResources().getString(
									R.string.cooperation_already_enroll));
							StarData starData = new StarData();
							starData.setName(UniUserManager.getInstance(getContext())
									.getUname());
							starData.setLink("uni://darenhome?userId="
									+ UniUserManager.getInstance(getContext())
											.getUserId());
							starData.setAvatar(ProfileManager.getInstance()
									.getHotProfile().getResult().getUser()
									.getAvatar());
							starData.setStyle(ProfileManager.getInstance()
									.getHotProfile().getResult().getUser()
									.getStyle());
							addEnrollPerson(starData);
							UniToast.makeText(
									getContext(),
									R.string.circular_enroll_circular_succeed,
									1).show();
						}
					}

					@Override
					public void onFailure(int errorCode, String message) {
						Context ctx = CircularView.this.getContext();
						if (ctx == null || !(ctx instanceof UniBaseAct)
								|| ((UniBaseAct) ctx).isNotSafe()) {
							return;
						}
						// On failure the server's message is shown as given.
						UniToast.makeText(getContext(), message,
								1).show();
					}
				});
	}

	/**
	 * The change is made to the model's own list, so a later tap on "more" passes the updated list
	 * to ApplyListAct. If the model's list is null, nothing changes.
	 */
	private void addEnrollPerson(StarData starData) {
		if (starData == null || mCircularDetailModel == null) {
			return;
		}
		ArrayList<StarData> enrollPersonList = mCircularDetailModel
				.getEnrolledPersons();
		if (enrollPersonList != null) {
			enrollPersonList.add(0, starData);
			// The list is capped at 24 entries. With 24 entries, the insert makes 25, and removing
			// index 24 drops the last one to get back to 24.
			if (enrollPersonList.size() > 24) {
				enrollPersonList.remove(24);
			}
			if (mEnrollStarView != null) {
				int persons = 0;
				try {
					// The count shown is one more than the server's, so "7" becomes "8".
					persons = Integer.parseInt(mCircularDetailModel.getPersons()) + 1;
				} catch (NumberFormatException e) {
					// keep 0 when the count is not a number
				}
				mEnrollStarView.setData(enrollPersonList, persons + "");
			}
		}
	}

	/**
	 * If circularDetailData is null, only the id is stored and the views stay as they were.
	 * Otherwise the model and list values are saved before the button is set up and the views are
	 * filled.
	 */
	public void setData(final String circularId,
			final CircularDetailData circularDetailData) {
		mCircularId = circularId;
		if (circularDetailData != null) {
			mbook = circularDetailData.getResult().getMbook();
			isEnd = circularDetailData.getResult().isEnd();
			mSelectbook = circularDetailData.getResult().getSelMbook();
			isSelectEnd = circularDetailData.getResult().isSelIsEnd();
			this.mCircularDetailModel = circularDetailData.getResult();
			// For identity 2, only the owner sees the button. It reads "select" while no one has
			// been selected; once anyone has, it shows "over" and is disabled.
			if (UniUserManager.getInstance(getContext()).getIdentity() == 2) {

				if (mCircularDetailModel.isMe()) {
					if (mCircularDetailModel.getSelectedPersons().size() == 0) {
						mSendImBtn.setText(getResources().getString(
								R.string.circular_select));
					} else {
						mSendImBtn.setEnabled(false);
						mSendImBtn.setText(getResources().getString(
								R.string.circular_over));
					}
					mDivider2.setVisibility(VISIBLE);
					mSendImBtn.setVisibility(VISIBLE);
				} else {
					mDivider2.setVisibility(GONE);
					mSendImBtn.setVisibility(GONE);
				}
			} else {
				// getEnrollStatus() is parsed as an int: 0 disables the button with "over", 2
				// hides it, 3 disables it with "already enrolled", and any other value leaves it
				// as it is.
				int buttonShow = Integer.parseInt(circularDetailData.getResult()
						.getEnrollStatus());
				switch (buttonShow) {
				case 0:
					mSendImBtn.setEnabled(false);
					mSendImBtn.setText(getResources().getString(
							R.string.cooperation_over));
					break;
				case 2:
					mSendImBtn.setVisibility(GONE);
					break;
				case 3:
					mSendImBtn.setEnabled(false);
					mSendImBtn.setText(getResources().getString(
							R.string.cooperation_already_enroll));
					break;
				default:
					break;
				}

				// The divider shows only for identity 1. The button shows only for identity 1 with
				// a status other than 2, so identity 3 with status 1 hides both.
				mDivider2
						.setVisibility(UniUserManager.getInstance(getContext())
								.getIdentity() == 1 ? VISIBLE
								: GONE);
				mSendImBtn
						.setVisibility(UniUserManager.getInstance(getContext())
								.getIdentity() == 1 && buttonShow != 2 ? VISIBLE
								: GONE);
			}

			fillData(circularDetailData);
			mEnrollStarView.setData(mCircularDetailModel.getEnrolledPersons(),
					mCircularDetailModel.getPersons());
			// The "more" listeners read the fields when tapped, so they use the values from the
			// latest setData call.
			mEnrollStarView.setOnClickMoreBtn(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ApplyListAct.start(
							getContext(),
							"1",
							"2",
							mCircularId,
							mbook,
							isEnd,
							mCircularDetailModel.getEnrolledPersons());
				}
			});

			mSelectStarView.setData(mCircularDetailModel.getSelectedPersons(),
					mCircularDetailModel.getcSelPersons());
			mSelectStarView.setOnClickMoreBtn(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ApplyListAct.start(getContext(), "1",
							"1", mCircularId,
							mSelectbook, isSelectEnd,
							mCircularDetailModel.getSelectedPersons());
				}
			});
		}
	}

	/**
	 * This matches the list-item row, except that the value may span several lines so long text
	 * wraps.
	 */
	private void addItem(CircularListContentData content, boolean noneMarginTop) {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.view_cooperation_list_item_content, mListContent,
				false);

		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(content.getKey());
		TextView t = (TextView) v.findViewById(R.id.content);
		t.setSingleLine(false);
		t.setText(content.getValue());
		if (noneMarginTop) {
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = 0;
		}
		mListContent.addView(v);
	}

	/**
	 * A null list is accepted: the old rows are cleared and nothing is added.
	 */
	private void addContentList(List<CircularListContentData> list) {
		mListContent.removeAllViews();
		if (list != null) {
			if (list.size() > 0) {
				addItem(list.get(0), true);
			}

			for (int i = 1; i < list.size(); i++) {
				addItem(list.get(i), false);
			}
		}
	}

	/**
	 * The head-tap listener captures this model, not the field. getDesc() and getPrice() are
	 * dereferenced directly and must not be null.
	 */
	private void fillData(CircularDetailData data) {
		final CircularDetailModel model = data.getResult();
		mCircularImage.setImageUrl(model.getCircularImg());
		mHeadView.setCircleImageUrl(model.getAvatar());
		mHeadView.setCover(R.drawable.shape_circle_head_storke);
		mHeadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uni2Act.toUriAct(getContext(), model.getTaLink());
			}
		});
		mName.setText(model.getUname());
		mInterests.setText(model.getExtraInfo());
		addContentList(model.getContentList());

		String desc = model.getDesc();

		mOtherInfo.setText(desc);
		// A blank description hides both the text and its divider so no empty section is left.
		if (desc.trim().length() == 0) {
			mOtherInfo.setVisibility(GONE);
			mDescDivider.setVisibility(GONE);
		} else {
			mOtherInfo.setVisibility(VISIBLE);
			mDescDivider.setVisibility(VISIBLE);
		}

		// This uses the same blank-price rule as the list item: a placeholder at 14sp, or the
		// price at 24sp.
		if (model.getPrice().trim().length() == 0) {
			mPriceRange.setTextSize(14);
			mPriceRange.setText(R.string.circular_empty_price);
		} else {
			mPriceRange.setTextSize(24);
			mPriceRange.setText(model.getPrice());
		}

		mPriceTitle.setText(model.getPriceTitle());
		addTags(CooperationHelper.getInstance().getTagByIds(model.getTagIds()));
		mTitle.setText(model.getTopicTitle());

	}

	public void addTags(List<CooperationTagData> tags) {
		mContainer.removeAllViews();
		if (tags != null) {
			for (CooperationTagData tag : tags) {
				if (tag != null) {
					TextView textView = new TextView(getContext());
					textView.setSingleLine(true);
					textView.setTextSize(12);
					GradientDrawable gd = new GradientDrawable();
					gd.setCornerRadius(3);
					int textColor = getResources().getColor(R.color.color_white);

					// The background must be bare hex digits within int range. For example,
					// "FF5A5A" becomes 0xFFFF5A5A, because OR-ing with 0xFF000000 forces full
					// alpha. A missing background gives green. Any other value, including 8-digit
					// values above 7FFFFFFF, ends in the catch: a red stroke and white text.
					try {
						textColor = 0xFF000000 | Integer.parseInt(
								tag.getBackground() == null ? "00FF00" : tag
										.getBackground(), 16);
						gd.setStroke(1, textColor);
					} catch (NumberFormatException e) {
						gd.setStroke(1, 0xFFFF0000);
						e.printStackTrace();
					}

					textView.setText(tag.getText());
					textView.setTextColor(textColor);
					// setBackground exists only from API 16; older versions use
					// setBackgroundDrawable instead.
					if (Build.VERSION.SDK_INT >= 16) {
						textView.setBackground(gd);
					} else {
						textView.setBackgroundDrawable(gd);
					}
					// The right margin set from tag_padding spaces the tags apart. The 5dp side
					// padding is converted to pixels through dip2px.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(
							0,
							0,
							(int) getResources().getDimension(
									R.dimen.tag_padding), 0);
					textView.setPadding(
							ScreenTools.instance(getContext()).dip2px(5), 0,
							ScreenTools.instance(getContext()).dip2px(5), 0);
					mContainer.addView(textView, lp);
				}
			}
		}
	}

	/**
	 * time is read as a whole number of seconds and multiplied by 1000 to get the milliseconds
	 * that SimpleDateFormat expects. A value that is not a number throws NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatDate(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(Long.parseLong(time) * 1000);
	}
}
