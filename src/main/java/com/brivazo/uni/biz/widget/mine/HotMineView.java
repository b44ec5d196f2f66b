package com.brivazo.uni.biz.widget.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.publish.PublishAct;
import com.brivazo.uni.biz.service.PublishService;
import com.brivazo.uni.biz.util.LoginComServiceHelper;
import com.brivazo.uni.widget.CircleProgressBar;
import com.brivazo.uni.biz.widget.profile.HotProfileHeaderView;
import com.brivazo.uni.biz.widget.publish.PublishWorksCellView;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.profile.CoverData;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 个人中心页面
 */
@Deprecated
public class HotMineView extends LinearLayout {

    /**
     * Number of cells the cover row shows: setCovers stops after this many real covers and pads
     * the rest with empty cells, and updateCover(link, id) trims the list back toward this size.
     */
    private final int COVER_SIZE = 5;

    private HotMineData mHotMineData;
    /**
     * Set from the result in setData; the header, cover-row and function listeners read it when
     * clicked, so it must be non-null before any of them fire.
     */
    private HotUser mUser;
    /**
     * Starts as an empty list so isTwitterInCover can iterate before setData runs; later replaced
     * by server data or changed in place by updateCover.
     */
    private ArrayList<CoverData.Cover> mCovers = new ArrayList<>();

    //MsgBox
    private TextView mUnreadMsgTips;
    //Profile Header
    private HotProfileHeaderView mHotProfileHeaderView;
    //发布作品
    private RelativeLayout mPublish;
    private TextView mPublishStatus;
    private ImageView mPublishIcon;
    private ImageView mPublishIconBackground;
    private CircleProgressBar mPublishProgress;
    private RelativeLayout mRlProgressbar;

    //功能按钮
    private RelativeLayout mMyInfo; //我的资料
    private RelativeLayout mMyQuote; //我的报价单
    private RelativeLayout mMyCirculars; //邀约函
    private TextView mScheduleCount;
    private RelativeLayout mMySchedule; //日程
    private TextView mCircularsCount;
    private RelativeLayout mMyOrder; //我的订单
    private TextView mOrderCount;
    private RelativeLayout mMyPicWall; //订单照片墙
    private RelativeLayout mMyCollection; //我的收藏
    private RelativeLayout mMyWallet; //我的钱包
    private RelativeLayout mSetting; //设置

    //动态封面
    private LinearLayout mCoverLayout;
    //动画
    private Animation animation;

    //草稿箱
    private RelativeLayout editDraft;
    private ImageView editDraftNew;
    private AnimationDrawable editDraftAnim;

    /**
     * Host callbacks fired from the header dialog; each is null-checked before use, so leaving one
     * unset simply makes that menu entry do nothing.
     */
    private OnNeedUpdateAvatar mOnNeedUpdateAvatar;
    private BindWeiboOnClickListener mBindWeiboOnClickListener;
    private BindBrivazoOnClickListener mBindBrivazoOnClickListener;
    /**
     * Shared upload store; its keeper status selects which state updateUploadStatus shows and
     * whether a publish tap opens the failure dialog.
     */
    private PublishStorageManager mManager;
    /**
     * Non-null only while registered, which lets the register and unregister helpers skip double
     * registration and double removal.
     */
    private PublishReceiver receiver;

    public HotMineView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view, binds children, then takes the storage manager; initView
     * does not touch mManager, so the order here is safe for it, but setData or updateUploadStatus
     * must not run before the constructor finishes.
     */
    public HotMineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_mine_hot, this, true);
        initView();
        mManager = PublishStorageManager.getInstance(context);
    }

    private void initView() {
        mUnreadMsgTips = (TextView)findViewById(R.id.u_biz_tv_msg_tip);
        mHotProfileHeaderView = (HotProfileHeaderView)findViewById(R.id.u_biz_hot_profile_view);

        mPublish = (RelativeLayout)findViewById(R.id.u_biz_rl_publish_btn);
        mPublishStatus = (TextView)findViewById(R.id.u_biz_tv_publish);
        mPublishIcon = (ImageView)findViewById(R.id.u_biz_iv_camera);
        mPublishIconBackground = (ImageView)findViewById(R.id.u_biz_iv_camera_background);
        mPublishProgress = (CircleProgressBar)findViewById(R.id.u_biz_circleprogress_bar);
        // The progress ring is tinted white once here; later calls only change its value.
        mPublishProgress.setColor(getResources().getColor(R.color.u_biz_color_white));
        mRlProgressbar = (RelativeLayout)findViewById(R.id.u_biz_rl_progress);

        mMyInfo = (RelativeLayout)findViewById(R.id.u_biz_rl_my_info);
        mMyQuote = (RelativeLayout)findViewById(R.id.u_biz_rl_my_quoto);
        mMyCirculars = (RelativeLayout)findViewById(R.id.u_biz_rl_my_circulars);
        mScheduleCount = (TextView)findViewById(R.id.u_biz_tv_schedule_count);
        mMySchedule = (RelativeLayout)findViewById(R.id.u_biz_rl_my_schedule);
        mCircularsCount = (TextView)findViewById(R.id.u_biz_tv_circulars_count);
        mMyOrder = (RelativeLayout)findViewById(R.id.u_biz_rl_my_order);
        mOrderCount = (TextView)findViewById(R.id.u_biz_tv_order_count);
        mMyPicWall = (RelativeLayout)findViewById(R.id.u_biz_rl_my_picwall);
        mMyCollection = (RelativeLayout)findViewById(R.id.u_biz_rl_my_collection);
        mMyWallet = (RelativeLayout)findViewById(R.id.u_biz_rl_my_wallet);
        mSetting = (RelativeLayout)findViewById(R.id.u_biz_rl_setting);

        mCoverLayout = (LinearLayout)findViewById(R.id.u_biz_ll_cover);

        // Loaded once and reused: updateUploadStatus attaches it to the camera icon in the idle
        // state and cancels it in the uploading and failed states.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.u_biz_anim_publish_breathing);

        editDraft = (RelativeLayout)findViewById(R.id.u_biz_rl_edit_draft);
        editDraftNew = (ImageView) editDraft.findViewById(R.id.u_biz_edit_draft_new_icon);
        // The cast requires the draft badge's drawable to be an AnimationDrawable; it starts
        // looping at construction and is not stopped anywhere in this class.
        editDraftAnim = (AnimationDrawable) editDraftNew.getDrawable();
        editDraftAnim.start();
    }

    /**
     * Fills the whole view from one response: the user must be taken before setHeader, and the
     * covers are stored before setCovers so later updateCover calls work on the same list.
     */
    public void setData(HotMineData hotMineData) {
        mHotMineData = hotMineData;
        mUser = mHotMineData.getResult().getUser();
        setHeader();
        mCovers = hotMineData.getResult().getCovers();
        setCovers(mCovers);
        // Syncs the publish button to whatever upload is in progress, then setOtherFunction
        // installs the default publish click listener.
        updateUploadStatus();
        setFunction();
        setOtherFunction();
    }

    private void setHeader() {
        mHotProfileHeaderView.init(true, mUser);
        // The menu starts from the profile-edit string array; daren users get the modify entry,
        // then a bind entry for each of the two account fields that is empty, so the list length
        // depends on the user.
        final ArrayList<String> btnList =
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.u_biz_profile_edit)));
        if (mUser.isDaren()) {
            btnList.add(getResources().getString(R.string.u_biz_serve_page_title_modify));
        }
        if (mUser.isDaren() && TextUtils.isEmpty(mUser.getBrivazo())) {
            btnList.add(getContext().getString(R.string.u_biz_bind_brivazo));
        }
        if (mUser.isDaren() && TextUtils.isEmpty(mUser.getSina())) {
            btnList.add(getContext().getString(R.string.u_biz_bind_weibo));
        }
        // The array is built once per setData, so the dialog shows the entries computed for the
        // user at that time.
        final CharSequence[] array1 = new CharSequence[btnList.size()];
        btnList.toArray(array1);
        mHotProfileHeaderView.setOnHeaderClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getContext().getString(R.string.u_biz_profile_edit))
                        .setItems(array1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Positions 0 to 2 are dispatched by index: 0 asks the host to
                                // change the avatar, 1 opens profile edit with the logged-in
                                // user's id, 2 opens quote edit.
                                if (which == 0) {
                                    updateAvatar();
                                } else if (which == 1) {
                                    Uni2Act.toUriAct((Activity)getContext(),
                                            "uni://hotprofileedit?userId=" + UniUserManager.getInstance().getUserId());
                                } else if (which ==2) {
                                    Uni2Act.toUriAct((Activity)getContext(),
                                            "uni://mineQuoteEdit");
                                } else if (which == 3 || which == 4) {
                                    // Positions 3 and 4 are matched by text, because either bind
                                    // entry can land at either position; for example, a daren with
                                    // only the second account field empty has the weibo entry at
                                    // 3, and with both empty the brivazo entry comes first.
                                    if (btnList.get(which).equals(getContext().getString(R.string.u_biz_bind_brivazo))) {
                                        if (mBindBrivazoOnClickListener != null) {
                                            mBindBrivazoOnClickListener.onClick();
                                        }
                                    } else if (btnList.get(which).equals(getContext().getString(R.string.u_biz_bind_weibo))) {
                                        if (mBindWeiboOnClickListener != null) {
                                            mBindWeiboOnClickListener.onClick();
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getContext().getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
        // Only non-daren users get an apply handler; for daren users the header keeps whatever
        // apply listener it already had.
        if (!mUser.isDaren()) {
            mHotProfileHeaderView.setOnApplyDarenClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct((Activity)getContext(), "uni://apply");
                }
            });
        }
        mHotProfileHeaderView.setOnDarenLevelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), mUser.getLevelDeclareLink());
            }
        });
    }

    /**
     * Rebuilds the cover row from scratch; with 2 covers it adds 2 image cells and 3 empty ones,
     * and with 7 it adds only the first 5, so the row always holds COVER_SIZE cells when shown.
     */
    private void setCovers(ArrayList<CoverData.Cover> covers) {
        if (covers.size() > 0) {
            KLog.d("reset cover");
            // Clearing first matters because setCovers runs again on each cover update; without it
            // cells would pile up past five.
            mCoverLayout.removeAllViews();
            mCoverLayout.setVisibility(VISIBLE);
            int i = 0;
            for (CoverData.Cover cover : covers) {
                if (i == COVER_SIZE) {
                    break;
                }
                PublishWorksCellView cellView = new PublishWorksCellView(getContext());
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                // Weight 1 on every cell makes the five cells share the row width equally.
                layoutParams.weight = 1;
                // Real covers get a 2.5dp margin on each side, converted to pixels per screen
                // density.
                final int fixPadding = ScreenTools.instance().dip2px(2.5f);
                layoutParams.setMargins(fixPadding, fixPadding, fixPadding, fixPadding);
                cellView.init(cover.getImg());
                cellView.setLayoutParams(layoutParams);
                mCoverLayout.addView(cellView);
                i++;
            }
            if (i < COVER_SIZE) {
                for (int j = i; j < COVER_SIZE; j++) {
                    PublishWorksCellView cellView = new PublishWorksCellView(getContext());
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1;
                    // Placeholder cells use a thinner 0.5dp margin and an empty image string.
                    final int fixPadding = ScreenTools.instance().dip2px(0.5f);
                    layoutParams.setMargins(fixPadding, fixPadding, fixPadding, fixPadding);
                    cellView.init("");
                    cellView.setLayoutParams(layoutParams);
                    mCoverLayout.addView(cellView);
                }
            }
        } else {
            // An empty cover list hides the whole row instead of showing five blank cells.
            mCoverLayout.setVisibility(GONE);
        }
        // The row-level listener is reset on every call and reads mUser at click time, opening the
        // twitter list for the profile owner; it uses the current activity instead of casting this
        // view's context.
        mCoverLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(UniBaseAct.getCurrentActivity(),
                        "uni://twitterlist?userId=" + mUser.getUserId());
            }
        });
    }

    private void setFunction() {
        // Shows the pending order count followed by the waiting-to-finish suffix, for example 3
        // becomes "3" plus that string; zero clears the label.
        mOrderCount.setText(mUser.getcOrders() == 0 ? "" : mUser.getcOrders() + getResources().getString(R.string.u_biz_waiting_to_finish));
        mMyInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), mUser.getProfileInfoUrl());
            }
        });
        mMyQuote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), "uni://mineQuoteEdit");
            }
        });
        mMySchedule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schedule route takes the logged-in user's id, so a tap while logged out does
                // nothing.
                if (UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toUriAct((Activity)getContext(), "uni://schedule?userId=" + UniUserManager.getInstance().getUserId());
                }
            }
        });
        mMyCirculars.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), "uni://circularlist");
            }
        });
        mMyOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), "uni://newOrderList");
            }
        });
        mMyCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), "uni://followlist?userId=" + mUser.getUserId());
            }
        });
        mMyPicWall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), "uni://orderPhotoList");
            }
        });
        mSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(), "uni://setting");
            }
        });
        mMyWallet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet opens only when logged in and the cached profile in ProfileManager,
                // not mUser, has a non-empty brivazo field; the wallet link is also read from that
                // cached profile.
                if (UniUserManager.getInstance().isLogin() && !TextUtils.isEmpty(ProfileManager.getInstance().getHotProfile().getResult().getUser().getBrivazo())) {
                    Uni2Act.toUriAct((Activity)getContext(),
                            ProfileManager.getInstance().getHotProfile().getResult().getUser().getWalletLink());
                } else {
                    // Otherwise a prompt asks the user to bind first, with a cancel button that
                    // dismisses it.
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.u_biz_to_bind_brivazo_wallet)
                            .setNegativeButton(R.string.u_biz_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.u_biz_to_bind, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Binding starts from this view's context, which must be an
                                    // Activity for the cast to succeed.
                                    LoginComServiceHelper.toBrivazo((Activity)getContext(), true);
                                }
                            })
                            .show();
                }
            }
        });

        editDraft.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The draft URL is read from the welcome data at click time, so it
                        // reflects that data's latest result.
                        Uni2Act.toUriAct((Activity)getContext(),
                                WelcomeManager.getInstance().getWelcomeBizData().getResult().getEditDraft().getUrl());
                    }
                }
        );
    }

    private void setOtherFunction() {
        mPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setToPublish();
            }
        });
    }

    /**
     * Logged-out users are sent to login; logged-in users with upload status 3 get the failure
     * dialog with the default message, and everyone else opens PublishAct.
     */
    private void setToPublish() {
        if (UniUserManager.getInstance().isLogin()) {
            if (mManager.getKeeperUploadStatus() == 3) {
                publishFailed(null);
            } else {
                Intent intent = new Intent(getContext(), PublishAct.class);
                // The boolean extra is passed with the key PublishAct reads on launch.
                intent.putExtra("transfer_pick_immediately_flag", true);
                getContext().startActivity(intent);
            }
        } else {
            Uni2Act.toLoginAct((Activity)getContext());
        }
    }

    /**
     * A null or empty message falls back to the generic publish-failed string; the dialog is not
     * cancelable, so it closes only through one of its two buttons.
     */
    private void publishFailed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getContext().getString(R.string.u_biz_publish_failed);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.u_biz_tips))
                .setMessage(msg)
                .setNegativeButton(getContext().getString(R.string.u_biz_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete clears the stored upload, then refreshes the button so it leaves
                        // the failure state.
                        mManager.destroy();
                        dialog.dismiss();
                        updateUploadStatus();
                    }
                }).setPositiveButton(getContext().getString(R.string.u_biz_str_republish), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Republish sets the status to 1 and persists it with syncToCache before starting
                // PublishService, so the service reads the updated status.
                mManager.setKeeperUploadStatus(1);
                mManager.syncToCache();
                Intent intent = new Intent(getContext(), PublishService.class);
                getContext().startService(intent);
                dialog.dismiss();
            }
        }).setCancelable(false)
                .create().show();
    }

    /**
     * Maps the stored status to one of four button states: 2 shows the progress ring, 5 leaves the
     * current display unchanged, 3 shows the failure icon, and any other value shows the idle
     * camera with the breathing animation.
     */
    public void updateUploadStatus() {
        int progressType = mManager.getKeeperUploadStatus();
        KLog.d("update progressType:" + progressType);
        //上传中
        if (progressType == 2) {
            mRlProgressbar.setVisibility(VISIBLE);
            mPublishIcon.setVisibility(INVISIBLE);
            mPublishIconBackground.setVisibility(INVISIBLE);

            // Progress is uploaded images over total, in whole percent: 3 of 4 gives 300 / 4 = 75,
            // and 1 of 3 gives 33 because the division truncates; the zero-size check keeps an
            // empty image list from dividing by zero.
            int percentProgress = 0;
            if (mManager.getKeeperImages().size() != 0) {
                percentProgress = (mManager.getKeeperImageUploadedCount() * 100) / mManager.getKeeperImages().size();
            }
            mPublishProgress.setmSubCurProgress(percentProgress);
            mPublishStatus.setText(R.string.u_biz_uploading);
            // Removing the listener makes taps do nothing while the upload runs; the failed and
            // idle branches install it again.
            mPublish.setOnClickListener(null);
            if (null != animation) {
                animation.cancel();
            }
        } else if (progressType == 5) {
            //状态5时保持当前显示
        } else if (progressType == 3){
            //上传失败
            mPublishIcon.setImageResource(R.drawable.u_biz_icon_publish_failed);
            // The failure state hides both the camera background and the progress ring, leaving
            // only the failure icon.
            mPublishIcon.setVisibility(VISIBLE);
            mPublishIconBackground.setVisibility(INVISIBLE);
            mRlProgressbar.setVisibility(INVISIBLE);
            mPublishStatus.setText(R.string.u_biz_upload_failed);
            // Tapping here goes through setToPublish, which sees status 3 and opens the
            // delete-or-republish dialog.
            mPublish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToPublish();
                }
            });
            if (null != animation) {
                animation.cancel();
            }
        } else {
            // The idle state restores the camera icon, since the failure branch may have replaced
            // it.
            mPublishIcon.setImageResource(R.drawable.u_biz_icon_camera_white_normal);
            mRlProgressbar.setVisibility(INVISIBLE);
            mPublishIcon.setVisibility(VISIBLE);
            mPublishIconBackground.setVisibility(VISIBLE);
            mPublishStatus.setText(R.string.u_biz_publish_works);
            mPublish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToPublish();
                }
            });
            // Re-attaching and starting the animation each time restarts the breathing effect
            // after the other branches cancelled it.
            mPublishIcon.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * Puts a newly published image at the front of the list in place; an empty link changes
     * nothing.
     */
    public void updateCover(String link, String twitterId) {
        if (!TextUtils.isEmpty(link)) {
            CoverData.Cover cover = new CoverData.Cover();
            cover.setImg(link);
            if (null != mCovers) {
                mCovers.add(0, cover);
                // Removes only one item from the end, so a list of 5 becomes 6 and goes back to 5;
                // a longer server list stays longer, but setCovers still shows only the first
                // five.
                if (mCovers.size() > COVER_SIZE) {
                    mCovers.remove(mCovers.size() - 1);
                }
                setCovers(mCovers);
            }
        }
    }

    /**
     * Fetches the covers from the server asynchronously; failures are ignored, so the old row
     * stays on screen.
     */
    public void updateCover() {
        MineApi.getCover(new UICallback<CoverData>() {
            @Override
            public void onSuccess(CoverData coverData) {
                Context ctx = getContext();
                // The result is applied only when the context is a UniBaseAct that isNotSafe
                // reports as usable, so a late response does not touch the views of an activity in
                // that state.
                if (ctx != null && ctx instanceof UniBaseAct && !((UniBaseAct)ctx).isNotSafe()) {
                    mCovers = coverData.getResult().getCovers();
                    setCovers(mCovers);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * Returns true only for a non-empty id that equals some cover's getDynamicIdId; it checks the
     * whole list, including covers beyond the five shown.
     */
    public boolean isTwitterInCover(String twitter) {
        boolean contain = false;
        if (!TextUtils.isEmpty(twitter)) {
            for (CoverData.Cover cover : mCovers) {
                if (twitter.equals(cover.getDynamicIdId())) {
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    /**
     * Runs on the view's thread after a status-4 broadcast: puts the first uploaded image at the
     * front of the cover row, bumps the cached twitter count, shows a toast, then clears the
     * stored upload.
     */
    private void uploadSuccess(String twitterId) {
        //更新我的封面
        if (PublishStorageManager.getInstance(getContext()).getKeeperImages().size()  > 0) {
            KLog.d("发表成功-->twitterId：" + twitterId + "  imgUrl:" + PublishStorageManager.getInstance(getContext()).getKeeperImages().get(0).imageLinkUpload);
            updateCover(PublishStorageManager.getInstance(getContext()).getKeeperImages().get(0).imageLinkUpload
                    , twitterId);
        }
        // The count is kept in the cached profile from ProfileManager, so other readers of that
        // profile see the new value.
        int twitterCount = ProfileManager.getInstance().getHotProfile().getResult().getUser().getcTwitters();
        ProfileManager.getInstance().getHotProfile().getResult().getUser().setcTwitters(++twitterCount);
        PinkToast.makeText(getContext(), getContext().getString(R.string.u_biz_mine_publish_finish), Toast.LENGTH_LONG)
                .show();
        // Destroying the store last matters, because the cover update above still reads the first
        // stored image.
        PublishStorageManager.getInstance(getContext()).destroy();
    }

    /**
     * Listens for the publish-progress action on this view's context; the receiver field keeps a
     * second attach from registering again.
     */
    private void registerBroadcastReceiver(){
        if (null == receiver) {
            //注册后台上传
            receiver = new PublishReceiver();
            IntentFilter filter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
            if (null != getContext()) {
                getContext().registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Unregisters only when a receiver is held, then nulls the field so a later attach can
     * register a fresh one.
     */
    private void unRegisterBroadcastReceiver(){
        if (null != receiver && null != getContext()) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Lets the host push a new avatar URL into the header without rebuilding the rest of the view.
     */
    public void changeAvatar(String imageUrl) {
        mHotProfileHeaderView.setAvatar(imageUrl);
    }

    /**
     * The avatar change itself is left to the host; with no callback set, the menu entry does
     * nothing.
     */
    private void updateAvatar() {
        if (mOnNeedUpdateAvatar != null) {
            mOnNeedUpdateAvatar.updateAvatar();
        }
    }

    public void setOnNeedUpdateAvatar(
            OnNeedUpdateAvatar onNeedUpdateAvatar) {
        mOnNeedUpdateAvatar = onNeedUpdateAvatar;
    }

    public void setBindWeiboOnClickListener(
            BindWeiboOnClickListener bindWeiboOnClickListener) {
        mBindWeiboOnClickListener = bindWeiboOnClickListener;
    }

    public void setBindBrivazoOnClickListener(
            BindBrivazoOnClickListener bindBrivazoOnClickListener) {
        mBindBrivazoOnClickListener = bindBrivazoOnClickListener;
    }

    /**
     * Unregistering before the superclass call ties the receiver's lifetime to attachment, so a
     * detached view stops getting upload broadcasts.
     */
    @Override
    protected void onDetachedFromWindow() {
        unRegisterBroadcastReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        registerBroadcastReceiver();
        super.onAttachedToWindow();
    }

    /**
     * Host hook for picking a new avatar, fired by entry 0 of the header dialog.
     */
    public interface OnNeedUpdateAvatar {
        void updateAvatar();
    }

    public interface BindWeiboOnClickListener {
        void onClick();
    }
    public interface BindBrivazoOnClickListener {
        void onClick();
    }

    /**
     * Inner, non-static receiver so it can call this view's methods; it handles only the progress
     * action and reads the status from the extras.
     */
    public class PublishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
                final Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    int progressType = bundle.getInt("progress_type_key");
                    // Status 4 and 3 post their work to this view's queue, so those run after this
                    // method returns, while updateUploadStatus below runs at once.
                    if (progressType == 4) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                String twitterId = bundle.getString("publish_key_twitter_id");
                                uploadSuccess(twitterId);
                            }
                        });
                    } else if (progressType == 3) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = bundle.getString("publish_key_msg");
                                publishFailed(msg);
                            }
                        });
                    }
                    // Called for every broadcast that carries extras, whatever the status value,
                    // so the button reflects the store's current status.
                    updateUploadStatus();
                }
            }
        }
    }

}
