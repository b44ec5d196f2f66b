/*
 * A profile page built as a RelativeLayout: the caller first picks a mode with setUserData (hot
 * user, viewId 0) or setMerchantUserData (merchant, viewId 1), then passes a MineUserData to
 * setData, which fills the order grid, the menu list and the header, and wires the click handlers.
 * Most handlers read userData, isHot, mUser or merchantUser only when clicked, so the mode setter
 * must run before setData and before any click. While the view is attached, a broadcast receiver
 * follows publish-progress broadcasts and switches the publish icon between its default,
 * publishing and error images. The upload status stored in PublishStorageManager decides the first
 * icon, the publish-click path and the failure dialog.
 */
package com.brivazo.uni.biz.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.AutoWidthWebImageView;
import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.order.OrderListAct;
import com.brivazo.uni.biz.bill.data.OrderListData;
import com.brivazo.uni.biz.service.PublishService;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.biz.widget.BookGridView;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;

/**
 * 个人主页主体页面
 * 
 */
public class MineCommView extends RelativeLayout {
	private BookGridView orderContainer;
	private MineOrderItemAapter mAdapter;
	private SpreadListView mRecycle;
	private MineMenuAdapter menuAdapter;
	private ImageView mPublishIcon;
	private PublishStorageManager mManager;
	private MineUserData userData;
	/**
	 * True after setUserData and false after setMerchantUserData; it selects the publish-click
	 * branch, the grid index offset and whether icon updates apply.
	 */
	private boolean isHot = false;
	private MerchantUser merchantUser;
	private HotUser mUser;

	/**
	 * Set when a type 6 or 2 broadcast arrives in hot mode, and cleared on success, on failure or
	 * by the dialog's delete button; while set, further in-progress broadcasts leave the icon
	 * alone.
	 */
	private boolean mPublishIng = false;
	private TextView mMyMenuTitle;
	private ImageView mSettings;
	private AutoWidthWebImageView mAvatar;
	private RelativeLayout mFollow;
	private TextView mFollowTv;
	private RelativeLayout mFance;
	private TextView mFanceTv;
	private RelativeLayout mPraise;
	private TextView mPraiseTv;
	private TextView uname;
	private WebImageView mHeaderBack;
	private ImageView mIdentifyIcon;
	private RelativeLayout mHeadName;
	private OnNeedUpdateAvatar mOnNeedUpdateAvatar;
	private RelativeLayout mAllcircular;
	private MineLayerView layerView;
	private boolean noShowLayer = false;
	private TextView privilege;
	/**
	 * -1 until a mode setter runs, then 0 for a hot user or 1 for a merchant; the header click
	 * uses it to choose between mUser and merchantUser links.
	 */
	private int viewId = -1;
	/**
	 * Non-null only between registering and unregistering, which keeps the receiver from being
	 * registered twice.
	 */
	private PublishReceiver receiver;

	public MineCommView(Context context) {
		super(context);
		initView();
	}

	public MineCommView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MineCommView(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		initView();
	}

	private void initView() {
		mManager = PublishStorageManager.getInstance(getContext());
		View.inflate(getContext(), R.layout.u_biz_mine_fragment, this);
		orderContainer = (BookGridView) findViewById(R.id.u_biz_mine_order_container);
		mRecycle = (SpreadListView) findViewById(R.id.u_biz_mine_rcyv);
		mPublishIcon = (ImageView) findViewById(R.id.u_biz_mine_publis_iv);
		ScrollView scv = (ScrollView) findViewById(R.id.u_biz_mine_scv);
		scv.setVerticalScrollBarEnabled(false);
		mAvatar = (AutoWidthWebImageView) findViewById(R.id.u_biz_mine_head_avatar);
		mSettings = (ImageView) findViewById(R.id.u_biz_mine_setting_iv);
		mFollow = (RelativeLayout) findViewById(R.id.u_biz_mine_follow_rl);
		mFollowTv = (TextView) findViewById(R.id.u_biz_mine_follow_tv);
		mFance = (RelativeLayout) findViewById(R.id.u_biz_mine_fance_rl);
		mFanceTv = (TextView) findViewById(R.id.u_biz_mine_fance_tv);
		mPraise = (RelativeLayout) findViewById(R.id.u_biz_mine_priase_rl);
		mPraiseTv = (TextView) findViewById(R.id.u_biz_mine_praise_tv);
		uname = (TextView) findViewById(R.id.u_biz_mine_uname);
		mHeaderBack = (WebImageView) findViewById(R.id.u_biz_mine_head_back);
		mIdentifyIcon = (ImageView) findViewById(R.id.u_biz_mine_identify_icon);
		mMyMenuTitle = (TextView) findViewById(R.id.u_biz_mine_my_circular);
		mHeadName = (RelativeLayout) findViewById(R.id.u_biz_head_avatar_rl);
		privilege = (TextView) findViewById(R.id.u_biz_mine_look_privilege);
		mAllcircular = (RelativeLayout) findViewById(R.id.u_biz_mine_all_circular_rl);
		mAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAvatar();
			}
		});
		mSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MGVegetaGlass.instance().event("8230016");
				Uni2Act.toUriAct((Activity) getContext(), "uni://setting");
			}
		});
	}

	/**
	 * A user who is not logged in is sent to login. A stored status of 3 opens the failure dialog
	 * instead of a new publish. Otherwise a non-empty link opens as an implicit intent; a null or
	 * empty link does nothing.
	 */
	private void setToPublish(String link) {
		if (UniUserManager.getInstance().isLogin()) {
			int status = mManager.getKeeperUploadStatus();
			if (status == 3) {
				publishFailed(null);
			} else {
				if (!TextUtils.isEmpty(link)) {
					Intent intent = new Intent();
					intent.setData(Uri.parse(link));
					intent.putExtra("transfer_pick_immediately_flag", true);
					getContext().startActivity(intent);
				}
			}
		} else {
			Uni2Act.toLoginAct((Activity) getContext());
		}
	}

	/**
	 * A null or empty message falls back to the default failure text. The dialog cannot be
	 * cancelled, so the user must either delete the pending upload or republish it.
	 */
	private void publishFailed(String tipmsg) {
		if (TextUtils.isEmpty(tipmsg)) {
			tipmsg = getContext().getString(R.string.u_biz_publish_failed);
		}
		new AlertDialog.Builder(getContext())
				.setTitle(getContext()
						.getString(R.string.u_biz_tips))
				.setMessage(tipmsg)
				.setNegativeButton(getContext()
						.getString(R.string.u_biz_delete),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Delete discards the stored upload and clears the publishing
								// flag; in hot mode it also restores the default icon.
								mManager.destroy();
								dialog.dismiss();
								mPublishIng = false;
								if (isHot) {
									mPublishIcon.setImageResource(R.drawable.u_biz_mine_pulish_hot);
								}
							}
						})
				.setPositiveButton(getContext()
						.getString(R.string.u_biz_str_republish),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// setToPublish reopens this dialog whenever the stored status
								// reads 3, so the status is replaced with 1 and synced before the
								// upload service starts again.
								mManager.setKeeperUploadStatus(1);
								mManager.syncToCache();
								Intent updateService = new Intent(getContext(), PublishService.class);
								getContext().startService(updateService);
								dialog.dismiss();
							}
						}).setCancelable(false).create()
				.show();
	}

	/**
	 * Switches to hot mode. It picks the icon from the stored status (3 gives the error image,
	 * anything else the default), but it does not refresh the profile views; setData does that.
	 */
	public void setUserData(HotUser userData) {
		this.mUser = userData;
		isHot = true;
		viewId = 0;
		
		// 头部视频发布状态
		int statue = mManager.getKeeperUploadStatus();
		if (statue == 3) {// 发布失败
			mPublishIcon.setImageResource(R.drawable.u_biz_mine_hot_dynamic_publish_error);
		} else {// 默认态
			mPublishIcon.setImageResource(R.drawable.u_biz_mine_pulish_hot);
		}
		mMyMenuTitle.setText(getContext().getString(R.string.u_biz_real_my_circulars));
	}

	/**
	 * Merchant mode always shows the circular-publish image, because the receiver changes the icon
	 * only in hot mode.
	 */
	public void setMerchantUserData(MerchantUser userData) {
		this.merchantUser = userData;
		isHot = false;
		viewId = 1;
	
		mPublishIcon.setImageResource(R.drawable.u_biz_mine_publish_circular);
		mMyMenuTitle.setText(R.string.u_biz_mine_my_order_title);
	}

	/**
	 * The grid gets 5 columns when identify is 1 and 4 otherwise. A grid click maps its position
	 * to tab index position + (isHot ? 0 : 1): for example, position 0 opens tab 0 for a hot user
	 * and tab 1 for a merchant. The tab list must therefore have an entry at the mapped index.
	 */
	public void setData(MineUserData data) {
		int diviCounts;
		this.userData = data;
		diviCounts = 5;
		if (userData.getResult().getIdentify() != 1) {
			diviCounts = 4;
		}
		orderContainer.setNumColumns(diviCounts);
		mAdapter = new MineOrderItemAapter(userData, getContext());
		orderContainer.setAdapter(mAdapter);
		orderContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), OrderListAct.class);
				intent.putParcelableArrayListExtra("tab_list",
						userData.getResult().getTabList());
				intent.putExtra("orderStatus", ((OrderListData.TableStatus) userData.getResult()
						.getTabList()
						.get(position + (isHot ? 0 : 1)))
						.getOrderStatus()
						+ "");
				getContext().startActivity(intent);
			}
		});
		menuAdapter = new MineMenuAdapter(userData, getContext());
		// Each menu row opens the link carried by its own adapter item.
		mRecycle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Uni2Act.toUriAct((Activity) getContext(),
						((MineUserData.Item) menuAdapter.getItem(position)).getLink());
			}
		});
		mRecycle.setAdapter(menuAdapter);

		// 等级数据显示
		privilege.setText(userData.getResult().getLevelStr());

		// 个人信息显示
		mHeaderBack.setImageUrl(data.getResult().getBackgroundImg());
		mAvatar.setCircleImageUrl(data.getResult().getAvatar());
		uname.setText(data.getResult().getUname());
		// This must run after userData is assigned, because it reads the level image and links
		// from it.
		setmVerifyStatus();
		// The counts are joined to "" so they are passed as strings; TextView.setText(int) would
		// treat a bare int as a resource id.
		mFollowTv.setText("" + data.getResult().getFollowCount());
		mFanceTv.setText("" + data.getResult().getFansCount());
		mPraiseTv.setText("" + data.getResult().getFavourCount());

		// 点击事件
		mSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uni2Act.toUriAct((Activity) getContext(), userData.getResult().getSettingLink());
			}
		});
		mFollow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uni2Act.toUriAct((Activity) getContext(), userData.getResult().getFollowLink());
			}
		});
		mFance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uni2Act.toUriAct((Activity) getContext(), userData.getResult().getFansLink());
			}
		});
		mPraise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The like link is opened with type=2 added as an extra query parameter.
				Uni2Act.toUriAct((Activity) getContext(), userData.getResult().getLikeLink() + "&type=2");
			}
		});
		
		// Unlike the grid, the all-orders row always passes the first tab's status, in either
		// mode, together with the full tab list and the order link as intent data.
		mAllcircular.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("tab_list",
						userData.getResult().getTabList());
				Uri uri = Uri.parse(userData.getResult().getOrderLink());
				intent.putExtra("orderStatus",
						((OrderListData.TableStatus) userData.getResult().getTabList().get(0)).getOrderStatus() + "");
				intent.setData(uri);
				getContext().startActivity(intent);
			}
		});

		// Hot mode goes through setToPublish with the dynamic-publish link. Merchant mode builds
		// an auth user from merchantUser's verify fields and opens the circular-publish link only
		// when the check with code 5 passes, so merchantUser must be set in that mode.
		mPublishIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHot) {
					setToPublish(userData.getResult().getPublishDynamic());
				} else {
					int verifyState = merchantUser.getVerifyStatus();
					String uniVerify = merchantUser.getUniVerify();
					AuthorityControlUtil.AuthUser authUser = AuthorityControlUtil
							.createUser(verifyState, uniVerify);
					if (AuthorityControlUtil.checkAuthority((Activity) getContext(),
							authUser, 5)) {
						Uni2Act.toUriAct((Activity) getContext(),
								userData.getResult().getPublishCircular());
					}
				}
			}
		});
	}

	/**
	 * Avatar clicks are handed to the host listener; with no listener registered, the click does
	 * nothing.
	 */
	private void updateAvatar() {
		if (mOnNeedUpdateAvatar != null) {
			mOnNeedUpdateAvatar.updateAvatar();
		}
	}



	public void setOnNeedUpdateAvatar(OnNeedUpdateAvatar onNeedUpdateAvatar) {
		this.mOnNeedUpdateAvatar = onNeedUpdateAvatar;
	}

	/**
	 * Lets the host show a new avatar after an update without calling setData again.
	 */
	public void changeAvatar(String url) {
		mAvatar.setCircleImageUrl(url);
	}
	
	/**
	 * Unregistering on detach stops broadcasts from reaching a view that is no longer in a window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		unRegisterBroadcastReceiver();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		// Because unregistering sets the field back to null, attaching again registers a fresh
		// receiver.
		registerBroadcastReceiver();
		super.onAttachedToWindow();
	}

	/**
	 * 注册广播接收器
	 */
	private void registerBroadcastReceiver() {
		if (receiver == null) {
			receiver = new PublishReceiver();
			IntentFilter intentFilter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
			if (getContext() != null) {
				getContext().registerReceiver(receiver, intentFilter);
			}
		}
	}

	/**
	 * 解注册广播接收器
	 */
	private void unRegisterBroadcastReceiver() {
		if (receiver != null && getContext() != null) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Type 4 (success) shows a toast, stores status 4, clears the flag and restores the default
	 * hot icon. Type 3 (failure) clears the flag and shows the error icon but stores nothing.
	 * Types 6 and 2 show the publishing icon. Bundle.getInt returns 0 when the key is missing,
	 * which matches no branch, so such broadcasts are ignored.
	 */
	public class PublishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
				KLog.d("zcc", intent.getAction());
				Bundle extras = intent.getExtras();
				if (extras == null) {
					return;
				}
				int progress_type = extras.getInt("progress_type_key");
				if (progress_type == 4) {
					PinkToast.makeText(getContext(),
							getContext().getString(R.string.u_biz_dynamic_uploadsuccess),
							Toast.LENGTH_SHORT).show();
					// Storing 4 replaces an earlier failed status, so a later publish click no
					// longer opens the failure dialog.
					mManager.setKeeperUploadStatus(progress_type);
					mPublishIng = false;
					if (!mPublishIng && isHot) {
						mPublishIcon.setImageResource(R.drawable.u_biz_mine_pulish_hot);
					}
				} else if (progress_type == 3) {
					mPublishIng = false;
					if (!mPublishIng && isHot) {
						mPublishIcon
								.setImageResource(R.drawable.u_biz_mine_hot_dynamic_publish_error);
					}
				} else if (progress_type == 6
						|| progress_type == 2) {
					// Only the first in-progress broadcast swaps the image; the flag then blocks
					// repeats until success or failure clears it.
					if (!mPublishIng && isHot) {
						mPublishIcon.setImageResource(R.drawable.u_biz_mine_hot_dynamic_publishing);
						mPublishIng = true;
					}
				}
			}
		}
	}

	public interface OnNeedUpdateAvatar {
		void updateAvatar();
	}

	public void change2Veriying() {

	}

	/**
	 * Both branches load the level image and make it open the level-declare link. The header click
	 * picks its link at click time from viewId: 0 opens the hot user's link, and any other value
	 * opens the merchant's link.
	 */
	private void setmVerifyStatus() {
		if (isHot) {
			LocalMediaCenter.loadImageToViewForxhdpi(userData.getResult().getLevelImg(), mIdentifyIcon);
			mIdentifyIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uni2Act.toUriAct((Activity) getContext(), userData.getResult()
							.getLevelDeclareLink());
				}
			});

		} else {
			LocalMediaCenter.loadImageToViewForxhdpi(userData.getResult().getLevelImg(), mIdentifyIcon);
			mIdentifyIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uni2Act.toUriAct((Activity) getContext(), userData.getResult()
							.getLevelDeclareLink());
				}
			});
		}
		mHeadName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (viewId == 0) {
					Uni2Act.toUriAct((Activity) getContext(), mUser.getLink());
				} else {
					Uni2Act.toUriAct((Activity) getContext(), merchantUser.getLink());
				}
			}
		});
	}

	/**
	 * The layer is created only once. It is sized to the full screen, anchored over the publish
	 * icon with the given id, and tinted with translucent black (alpha 0x66 of 0xFF). It is added
	 * to the window's decor view so that it covers the whole window. Later calls do nothing while
	 * the layer exists, even after hidLayer.
	 */
	public void showLayer(final int id) {
		if (layerView == null) {
			layerView = new MineLayerView(getContext());
			layerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					ScreenTools.instance().getScreenWidth(), ScreenTools.instance()
							.getScreenHeight()));
			layerView.showLayerAtViewTop(mPublishIcon, 0, 0, id, Color.parseColor("#66000000"));
			ViewGroup view = (ViewGroup) ((Activity) getContext()).getWindow()
					.getDecorView();
			view.addView(layerView);
		}
	}

	/**
	 * Hides the layer but leaves it in the decor view, so a later showLayer call will not show it
	 * again.
	 */
	public void hidLayer() {
		if (layerView != null) {
			layerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns -1 before any mode setter has run, 0 in hot mode and 1 in merchant mode.
	 */
	public int getViewId() {
		return viewId;
	}


}
