/*
 * Shows the signed-in user's profile panel: avatar, name, fan counts for two linked accounts, up
 * to three cover thumbnails, counters, shortcuts and a publish button whose look follows the
 * upload kept by PublishStorageManager. Callers fill it with setData, which sets the header,
 * covers, counters and click listeners in that order. Afterwards updateCover, updateImTips,
 * updateUploadStatus and changeAvatar refresh single parts. A PublishReceiver, registered in the
 * constructor and again on attach after a detach, handles publish progress broadcasts: on finish
 * it puts the newest image at the front of the covers, and on failure it offers delete or
 * republish. The integer upload states 1 (restart), 2 (uploading), 3 (failed) and 4 (finished) are
 * shared by the manager, the broadcast extras and this view.
 */
package com.brivazo.uni.widget.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.login.LoginBrivazoAct;
import com.brivazo.uni.activity.publish.PublishAct;
import com.brivazo.uni.data.mine.CoverData;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.PublishStorageManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.service.PublishService;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.widget.Avatar70View;
import com.brivazo.uni.widget.CircleProgressBar;
import com.brivazo.uni.widget.HotInfoView;
import com.brivazo.uni.widget.IconBtnView;
import com.brivazo.uni.widget.NameWithCategoryIconView;
import com.brivazo.uni.widget.UniToast;

import java.util.ArrayList;

/**
 * Inflates view_mine_hot into itself, so every child lookup below works on this view's own
 * subtree.
 */
public class HotMineView extends LinearLayout {

    private Avatar70View mAvatar;

    private NameWithCategoryIconView mName;

    private IconBtnView mIm;

    private IconBtnView mApply;

    private HotInfoView mHotInfoView;

    /**
     * Cover list behind the three thumbnails. setData and the network updateCover replace it,
     * updateCover(link, id) pushes to its front, and isTwitterInCover searches it.
     */
    private ArrayList<CoverData.Cover> mCovers = new ArrayList<>();

    private WebImageView mCover1;

    private WebImageView mCover2;

    private WebImageView mCover3;

    private RelativeLayout mMyCirculars;

    private TextView mCircularsCount;

    private RelativeLayout mMySchedule;

    private TextView mScheduleCount;

    private RelativeLayout mMyOrder;

    private TextView mOrderCount;

    private RelativeLayout mMyPicWall;

    private RelativeLayout mMyWallet;
    private RelativeLayout mSetting;

    private ImageView mBack;

    private TextView mUnreadMsgTips;

    /**
     * Last payload passed to setData; mUser below is its user, read both when the UI is filled and
     * later when listeners fire.
     */
    private HotMineData mHotMineData;

    private HotUser mUser;

    private ImageView mPublishIcon;

    private RelativeLayout mPublish;

    private TextView mPublishStatus;

    private CircleProgressBar mPublishProgress;

    private RelativeLayout mRlProgressbar;

    /**
     * Performs the real avatar change; it is reached only through item 0 of the avatar dialog, via
     * updateAvatar.
     */
    private OnNeedUpdateAvatar mOnNeedUpdateAvatar;

    public void setOnNeedUpdateAvatar(OnNeedUpdateAvatar updateAvatar) {
        mOnNeedUpdateAvatar = updateAvatar;
    }

    /**
     * Invoked only while the first fan label shows the unbound state; a null listener makes that
     * tap do nothing.
     */
    private BindWeiboOnClickListener mBindWeiboOnClickListener;

    public void setBindWeiboOnClickListener(BindWeiboOnClickListener listener) {
        mBindWeiboOnClickListener = listener;
    }

    /**
     * Invoked only while the second fan label shows the unbound state; a null listener makes that
     * tap do nothing.
     */
    private BindBrivazoOnClickListener mBindBrivazoOnClickListener;

    public void setBindBrivazoOnClickListener(BindBrivazoOnClickListener listener) {
        mBindBrivazoOnClickListener = listener;
    }

    private TextView mBrivazoFans;

    private TextView mWeiboFans;

    private ImageView mImList;

    private LinearLayout mCover;

    public HotMineView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated before initView because findViewById needs the children. The receiver
     * is registered at construction, and mManager is assigned last.
     */
    public HotMineView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_hot, this, true);
        initView();
        registerBroadcastReceiver();
        mManager = PublishStorageManager.getInstance(context);
    }

    /**
     * Binds every child view once; the back arrow from the shared header layout is hidden because
     * this panel has no back navigation.
     */
    private void initView() {
        mImList = (ImageView)findViewById(R.id.iv_right_btn_2);
        mBack = (ImageView)findViewById(R.id.iv_back);
        mBack.setVisibility(View.GONE);
        mUnreadMsgTips = (TextView)findViewById(R.id.tv_msg_tip);
        mAvatar = (Avatar70View)findViewById(R.id.avatar_70);
        mName = (NameWithCategoryIconView)findViewById(R.id.name);
        mIm = (IconBtnView)findViewById(R.id.im_btn);
        mBrivazoFans = (TextView)findViewById(R.id.tv_brivazo_fans);
        mWeiboFans = (TextView)findViewById(R.id.tv_weibo_fans);
        mApply = (IconBtnView)findViewById(R.id.apply_btn);
        mHotInfoView = (HotInfoView)findViewById(R.id.hot_info);
        mCover1 = (WebImageView)findViewById(R.id.iv_cover_1);
        mCover2 = (WebImageView)findViewById(R.id.iv_cover_2);
        mCover3 = (WebImageView)findViewById(R.id.iv_cover_3);
        mPublish = (RelativeLayout)findViewById(R.id.rl_publish);
        mPublishStatus = (TextView)findViewById(R.id.tv_public_status);
        mPublishIcon = (ImageView)findViewById(R.id.iv_publish);
        mPublishProgress = (CircleProgressBar)findViewById(R.id.circleprogress_bar);
        mRlProgressbar = (RelativeLayout)findViewById(R.id.rl_progress);
        mMyCirculars = (RelativeLayout)findViewById(R.id.rl_my_circulars);
        mScheduleCount = (TextView)findViewById(R.id.tv_schedule_count);
        mMySchedule = (RelativeLayout)findViewById(R.id.rl_my_schedule);
        mCircularsCount = (TextView)findViewById(R.id.tv_circulars_count);
        mMyOrder = (RelativeLayout)findViewById(R.id.rl_my_order);
        mOrderCount = (TextView)findViewById(R.id.tv_order_count);
        mMyPicWall = (RelativeLayout)findViewById(R.id.rl_my_picwall);
        mMyWallet = (RelativeLayout)findViewById(R.id.rl_my_wallet);
        mSetting = (RelativeLayout)findViewById(R.id.rl_setting);
        mCover = (LinearLayout)findViewById(R.id.ll_cover);
    }

    /**
     * Expects a non-null payload with a result. mUser must be set before setHeader and setFunction
     * run, since they and their listeners read it.
     */
    public void setData(HotMineData data) {
        mHotMineData = data;
        mUser = mHotMineData.getResult().getUser();

        setHeader();
        mCovers = mHotMineData.getResult().getCovers();
        setCover(mCovers);
        updateUploadStatus();
        setFunction();
        setOtherFunction();
        updateUploadStatus();

    }

    /**
     * Fills the avatar, name, fan labels, the certificate or agent button, and the info block, all
     * from mUser.
     */
    private void setHeader() {

        // Tapping the avatar opens a list from R.array.profile_edit: index 0 calls updateAvatar,
        // index 1 opens the profile editor for the current user id, and any other index does
        // nothing. Tapping the level badge opens the user's level description link.
        mAvatar.setAvatar(mUser.getAvatar(), mUser.getLevelImg(), new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(HotMineView.this.getContext())
                    .setTitle(HotMineView.this.getContext().getString(R.string.profile_edit)).setItems(R.array.profile_edit,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                updateAvatar();
                            } else if (which == 1) {
                                com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(),
                                    "uni://hotprofileedit?userId=" + UniUserManager.getInstance(HotMineView.this.getContext()).getUserId());
                            }
                        }
                    }).setNegativeButton(HotMineView.this.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View view) {
                Uni2Act.toUriAct(HotMineView.this.getContext(), mUser.getLevelDescUrl());
            }
        });

        mName.setUserNameWithCategory(mUser.getUname(), mUser.getCategoryIcons());
        // An empty or null fan count counts as not bound: grey text, a right arrow and a tap that
        // forwards to the bind listener. The else branch clears the listener and the arrow,
        // because the same view may still hold them from an earlier unbound setData.
        if (TextUtils.isEmpty(mUser.getWeiboFans())) {
            mWeiboFans.setText(getContext().getString(R.string.to_bind));
            mWeiboFans.setTextColor(getResources().getColor(R.color.color_bbbccc));
            mWeiboFans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo, 0, R.drawable.icon_arrow_right_gray_10, 0);
            mWeiboFans.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBindWeiboOnClickListener != null) {
                        mBindWeiboOnClickListener.onClick();
                    }
                }
            });
        } else {
            mWeiboFans.setText(mUser.getWeiboFans());
            mWeiboFans.setTextColor(getResources().getColor(R.color.color_666777));
            mWeiboFans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo, 0, 0, 0);
            mWeiboFans.setOnClickListener(null);
        }
        // Same bound/unbound handling as above, for the second account, using its own listener and
        // icon.
        if (TextUtils.isEmpty(mUser.getBrivazoFans())) {
            mBrivazoFans.setText(getContext().getString(R.string.to_bind));
            mBrivazoFans.setTextColor(getResources().getColor(R.color.color_bbbccc));
            mBrivazoFans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_brivazo, 0, R.drawable.icon_arrow_right_gray_10, 0);
            mBrivazoFans.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBindBrivazoOnClickListener != null) {
                        mBindBrivazoOnClickListener.onClick();
                    }
                }
            });
        } else {
            mBrivazoFans.setText(mUser.getBrivazoFans());
            mBrivazoFans.setOnClickListener(null);
            mBrivazoFans.setTextColor(getResources().getColor(R.color.color_666777));
            mBrivazoFans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_brivazo, 0, 0, 0);
        }

        // Exactly one of the two buttons is visible. Certified users get the agent chat link, and
        // all others get the apply-for-certificate page.
        if (mUser.isDaren()) {
            mApply.setVisibility(View.GONE);
            mIm.setVisibility(View.VISIBLE);

            mIm.setTextIconAndListener(getContext().getString(R.string.contact_with_my_agent), R.drawable.icon_msg_grey, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mUser != null) {
                        com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), mUser.getImLink(), true);
                    }
                }
            });
        } else {
            mApply.setVisibility(View.VISIBLE);
            mIm.setVisibility(View.GONE);
            mApply.setTextIconAndListener(getContext().getString(R.string.applying_for_certificate), R.drawable.icon_v_grey, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://apply");
                }
            });
        }

        mHotInfoView.setData(mUser, true);
    }

    /**
     * A null list leaves the thumbnails and the strip listener untouched. Slot i shows cover i
     * when i < size and is otherwise cleared with a transparent default and an empty URL. For
     * example, two covers fill slots 0 and 1 and blank slot 2, and any cover past the third is not
     * shown.
     */
    private void setCover(ArrayList<CoverData.Cover> covers) {
        if (covers != null) {
            ArrayList<WebImageView> coverViews = new ArrayList<>();
            coverViews.add(mCover1);
            coverViews.add(mCover2);
            coverViews.add(mCover3);
            for (int i = 0; i < 3; i++) {
                if (i < covers.size()) {
                    coverViews.get(i).setDefaultResId(R.drawable.shape_default_bg_rectangle);
                    coverViews.get(i).setImageUrl(covers.get(i).getImg());
                } else {
                    coverViews.get(i).setDefaultResId(R.drawable.transparent);
                    coverViews.get(i).setImageUrl("");
                }
            }
            // Opens the user's post list only when logged in; otherwise the tap does nothing.
            mCover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UniUserManager.getInstance(HotMineView.this.getContext()).isLogin()) {
                        com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://twitterlist?userId="
                                + UniUserManager.getInstance(HotMineView.this.getContext()).getUserId());
                    }
                }
            });
        }
    }

    /**
     * A zero count shows as blank text rather than "0"; for example 5 shows "5".
     */
    private void setFunction() {
        mCircularsCount.setText(mUser.getcCirculars() == 0 ? "" : mUser.getcCirculars() + "");
        mScheduleCount.setText(mUser.getcSchedules() == 0 ? "" : mUser.getcSchedules() + "");
        mOrderCount.setText(mUser.getcOrders() == 0 ? "" : mUser.getcOrders() + "");

        // The schedule shortcut checks login and adds the user id. Circulars, orders, picture wall
        // and settings open their fixed URIs without any check.
        mMySchedule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UniUserManager.getInstance(HotMineView.this.getContext()).isLogin()) {
                    com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://schedule?userId="
                            + UniUserManager.getInstance(HotMineView.this.getContext()).getUserId());
                }
            }
        });
        mMyCirculars.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://circularlist");
            }
        });
        mMyOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://newOrderList");
            }
        });
        mMyPicWall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://orderPhotoList");
            }
        });
        mSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://setting");
            }
        });
        mMyWallet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wallet access reads the profile cached in ProfileManager, not mUser. It needs a
                // login and a non-empty linked-account value; otherwise a dialog offers to start
                // LoginBrivazoAct to bind it.
                if (UniUserManager.getInstance(HotMineView.this.getContext()).isLogin()
                        && !TextUtils.isEmpty(ProfileManager.getInstance().getHotProfile().getResult().getUser()
                        .getBrivazo())) {
                    com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), ProfileManager.getInstance()
                            .getHotProfile().getResult().getUser().getWalletLink());
                } else {
                    new AlertDialog.Builder(HotMineView.this.getContext())//
                            .setTitle(R.string.to_bind_brivazo_wallet)//
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })//
                            .setPositiveButton(R.string.to_bind, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoginBrivazoAct.start(HotMineView.this.getContext(), true);
                                }
                            })//
                            .show();
                }
            }
        });
    }

    /**
     * Because setData calls updateUploadStatus after this, the publish listener set here is
     * replaced by the one that matches the upload state, which is no listener at all while
     * uploading.
     */
    private void setOtherFunction() {
        mPublish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setToPublish();

            }
        });
        mImList.setVisibility(View.VISIBLE);
        mImList.setImageResource(R.drawable.icon_im_list);
        mImList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.brivazo.uni.util.Uni2Act.toUriAct(HotMineView.this.getContext(), "uni://latestContactList", true);
            }
        });
    }

    /**
     * A logged-out user is sent to login. A failed upload (state 3) shows the failure dialog with
     * the default message instead of starting a new publish. Any other state opens PublishAct with
     * the pick-immediately flag.
     */
    private void setToPublish() {
        if (UniUserManager.getInstance(getContext()).isLogin()) {
            // 3: the last upload failed
            if (mManager.getKeeperUploadStatus() == 3) {
                publishFailed(null);
            } else {
                Intent startPublish = new Intent(getContext(), PublishAct.class);
                startPublish.putExtra("transfer_pick_immediately_flag", true);
                getContext().startActivity(startPublish);
            }
        } else {
            com.brivazo.uni.util.Uni2Act.toLoginAct(getContext());
        }
    }

    /**
     * A null or empty message falls back to the generic publish-failed text. The dialog cannot be
     * cancelled, so the user must choose delete or republish.
     */
    private void publishFailed(String errMsg) {
        String msg = errMsg;
        if (TextUtils.isEmpty(msg)) {
            msg = getContext().getString(R.string.publish_failed);
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.tips))
                .setMessage(msg)
                .setNegativeButton(getContext().getString(com.brivazo.uni.R.string.btn_del),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete drops the kept upload and then refreshes the button, so
                                // it returns to its idle look at once.
                                mManager.destroy();
                                dialog.dismiss();
                                updateUploadStatus();
                            }
                        })
                .setPositiveButton(getContext().getString(com.brivazo.uni.R.string.str_republish),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 1: restart the upload
                                mManager.setKeeperUploadStatus(1);
                                mManager.syncToCache();
                                Intent intent = new Intent(getContext(), PublishService.class);
                                getContext().startService(intent);
                                dialog.dismiss();
                            }
                        }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Redraws the publish button from the manager's stored state, so it can be called at any time
     * to match the current upload.
     */
    public void updateUploadStatus() {
        int progressType = mManager.getKeeperUploadStatus();
        // 2: uploading, 3: failed
        if (progressType == 2) {
            mRlProgressbar.setVisibility(VISIBLE);
            mPublishIcon.setVisibility(INVISIBLE);
            // Multiplying before the integer division keeps the percentage: 3 of 8 images gives
            // 300 / 8 = 37. An empty image list gives 0 instead of dividing by zero.
            int progress = mManager.getKeeperImages().size() == 0 ? 0 : mManager.getKeeperUploadedCount() * 100
                    / mManager.getKeeperImages().size();
            mPublishProgress.setmSubCurProgress(progress);
            mPublishStatus.setText(R.string.uploading);
            // While an upload runs, the button takes no taps.
            mPublish.setOnClickListener(null);
        } else if (progressType == 3) {
            // failed
            mPublishIcon.setImageResource(R.drawable.icon_publish_failed);
            mPublishIcon.setVisibility(VISIBLE);
            mRlProgressbar.setVisibility(INVISIBLE);
            mPublishStatus.setText(R.string.upload_failed);
            // In the failed state a tap goes to setToPublish, which sees state 3 and shows the
            // failure dialog.
            mPublish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToPublish();
                }
            });
        } else {// success or no keeper
            mPublishIcon.setImageResource(R.drawable.icon_camera_green_normal);
            mRlProgressbar.setVisibility(INVISIBLE);
            mPublishIcon.setVisibility(VISIBLE);
            mPublishStatus.setText(R.string.publish_works);
            mPublish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToPublish();
                }
            });
        }
    }

    /**
     * A count of 0 or less hides the badge. 1–9 shows the number on the round badge, 10–99 uses
     * the wider badge, and 100 or more shows "N" on the round badge.
     */
    public void updateImTips(int unreadCount) {
        if (unreadCount <= 0) {
            mUnreadMsgTips.setVisibility(View.GONE);
        } else if (unreadCount <= 9) {
            mUnreadMsgTips.setBackgroundResource(R.drawable.icon_msg_notification_30);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText(String.valueOf(unreadCount));
        } else if ((unreadCount > 9) && (unreadCount < 100)) {
            mUnreadMsgTips.setBackgroundResource(R.drawable.unread_msg_count2);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText(String.valueOf(unreadCount));
        } else {
            mUnreadMsgTips.setBackgroundResource(R.drawable.icon_msg_notification_30);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText("N");
        }
    }

    /**
     * An empty link is ignored. The new cover goes to the front and the last one is dropped when
     * the size exceeds three: [A, B, C] plus D gives [D, A, B]. Only one element is removed, so a
     * list that was already longer stays longer, though setCover still shows the first three.
     */
    public void updateCover(String link, String id) {
        if (!TextUtils.isEmpty(link)) {
            CoverData.Cover cover = new CoverData.Cover();
            cover.setImg(link);
            cover.setTwitterId(id);
            if (mCovers == null) {
                mCovers = new ArrayList<>();
            }
            mCovers.add(0, cover);
            if (mCovers.size() > 3) {
                mCovers.remove(mCovers.size() - 1);
            }
            setCover(mCovers);
        }
    }

    /**
     * Reloads the covers from the server. A failure leaves the current covers in place.
     */
    public void updateCover() {
        com.brivazo.uni.api.MineApi.getCover(new com.bellano.api.UICallback<CoverData>() {
            @Override
            public void onSuccess(CoverData coverData) {
                Context ctx = getContext();

                // The result is applied only when the view sits in a UniBaseAct that does not
                // report isNotSafe, so a late callback does not touch a screen that is going away.
                if ((ctx != null) && (ctx instanceof UniBaseAct) && !((UniBaseAct)ctx).isNotSafe()) {
                    mCovers = coverData.getResult().getCovers();
                    setCover(mCovers);
                }
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                // do nothing
            }
        });
    }

    /**
     * Linear search of mCovers by post id; an empty or null id returns false without searching.
     */
    public boolean isTwitterInCover(String id) {
        boolean ret = false;
        if (!TextUtils.isEmpty(id)) {
            for (CoverData.Cover c : mCovers) {
                if (c.getTwitterId().equals(id)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * The first kept image's uploaded link becomes the new front cover, and the cached profile's
     * post count goes up by one. This method reads the kept images, which is why the receiver
     * calls it before destroy().
     */
    private void uploadSuccess(String twiterId) {
        if (PublishStorageManager.getInstance(getContext()).getKeeperImages().size() > 0) {
            updateCover(((EditedImageData) PublishStorageManager.getInstance(getContext()).getKeeperImages().get(0)).imageLinkUpload,
                    twiterId);
        }
        ProfileManager.getInstance().getHotProfile().getResult().getUser()
                .setcTwitters(ProfileManager.getInstance().getHotProfile().getResult().getUser().getcTwitters() + 1);
        UniToast.makeText(getContext(), getContext().getString(R.string.mine_publish_finish), 1).show();
    }

    /**
     * Sets the avatar image straight from the given path, without changing mUser.
     */
    public void changeAvatar(String path){
        mAvatar.getAvatarView().setCircleImageUrl(path);
    }

    /**
     * An inner, non-static class so it can call this view's methods. Broadcasts with another
     * action or without extras are ignored.
     */
    public class PublishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int progressType = bundle.getInt("progress_type_key");
                    // 4: finished, 3: failed
                    if (progressType == 4) {
                        String twitterId = bundle.getString("publish_key_twitter_id");
                        uploadSuccess(twitterId);
                        PublishStorageManager.getInstance(getContext()).destroy();
                    } else if (progressType == 3) {
                        String errMsg = bundle.getString("publish_key_msg");
                        publishFailed(errMsg);
                    }
                    // Runs for every broadcast that carries extras, so plain progress updates only
                    // redraw the button.
                    updateUploadStatus();
                }
            }
        }
    }

    /**
     * Storage of the single kept upload whose state, images and uploaded count drive the publish
     * button.
     */
    private PublishStorageManager mManager;

    /**
     * Non-null exactly while a receiver is registered. This prevents a second registration and
     * tells onDetachedFromWindow what to unregister.
     */
    private PublishReceiver mReceiver;

    /**
     * The new receiver is remembered only when registration actually ran; with a null context
     * mReceiver stays null, and attach retries.
     */
    private void registerBroadcastReceiver() {
        PublishReceiver receiver = new PublishReceiver();
        IntentFilter filter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
        if (getContext() != null) {
            getContext().registerReceiver(receiver, filter);
            mReceiver = receiver;
        }
    }

    /**
     * The constructor has usually registered already, so the first attach skips this. A reattach
     * after a detach registers a fresh receiver.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReceiver == null) {
            registerBroadcastReceiver();
        }
    }

    /**
     * Unregisters before the superclass detaches and clears the field, so a later attach registers
     * again instead of leaking or double-registering.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDetachedFromWindow();
    }

    public interface BindWeiboOnClickListener {
        void onClick();
    }

    public interface BindBrivazoOnClickListener {
        void onClick();
    }

    public interface OnNeedUpdateAvatar {
        void updateAvatar();
    }

    /**
     * Does nothing when no callback has been set.
     */
    private void updateAvatar() {
        if (mOnNeedUpdateAvatar != null) {
            mOnNeedUpdateAvatar.updateAvatar();
        }
    }
}
