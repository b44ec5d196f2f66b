package com.brivazo.uni.biz.fragment.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.coupon.CouponListAct;
import com.brivazo.uni.biz.util.LoginComServiceHelper;
import com.brivazo.uni.biz.widget.profile.MerchantHeadView;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

@Deprecated
public class MerchantMineFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls; once inflated, later calls return it unchanged, so
     * the looked-up child fields keep pointing into the views on screen.
     */
    private View mView;
    /**
     * True only when the latest onCreateView inflated a new root; initView checks it so the
     * findViewById lookups run once per inflation.
     */
    private boolean mbNeedReq;
    private ImageView mBack;
    private TextView titleTextView;
    private MerchantHeadView merchantHeadView;
    private RelativeLayout publishCoopButton;

    private RelativeLayout mMyWork;
    private RelativeLayout mMyOrder;
    private RelativeLayout mMyPicWall;
    private RelativeLayout mMyWallet;
    private RelativeLayout mMyFollowed;
    private RelativeLayout mMyCirculars;
    private RelativeLayout mSetting;
    private TextView mOrderCount;
    /**
     * Set by setData; the header, the order text and the followed-list link read it, the link
     * doing so only when tapped.
     */
    private MerchantUser mUser;
    /**
     * Receiver for avatar edit requests; it stays null until setOnNeedUpdateAvatar is called, and
     * while null, picking the avatar item does nothing.
     */
    private OnNeedUpdateAvatar mOnNeedUpdateAvatar;
    private ImageView mImList;
    private TextView mUnreadMsgTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        // A cached root means the child fields already point into it, so the lookup step in
        // initView is skipped for this pass.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        } else {
            mbNeedReq = true;
            mView = inflater.inflate(R.layout.u_biz_view_mine_merchant, container, false);
            return mView;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {

        // The fields set here are dereferenced by setData, updateImTips and changeAvatar, so those
        // calls throw a NullPointerException if they run before the first pass through this block.
        if (mbNeedReq) {
            mBack = (ImageView) mView.findViewById(R.id.u_biz_iv_back);
            mBack.setVisibility(View.GONE);
            merchantHeadView = (MerchantHeadView) mView.findViewById(R.id.u_biz_merchant_head_in_my_profile_fragment);
            publishCoopButton = (RelativeLayout) mView.findViewById(R.id.u_biz_coop_publish_button);

            titleTextView = (TextView) mView.findViewById(R.id.u_biz_tv_title);
            mImList = (ImageView) mView.findViewById(R.id.u_biz_iv_right_btn_2);
            mUnreadMsgTips = (TextView) mView.findViewById(R.id.u_biz_tv_msg_tip);

            mMyCirculars = (RelativeLayout) mView.findViewById(R.id.u_biz_rl_my_circulars);
            mMyOrder = (RelativeLayout) mView.findViewById(R.id.u_biz_rl_my_order);
            mMyFollowed = (RelativeLayout) mView.findViewById(R.id.u_biz_rl_my_followed);
            mOrderCount = (TextView) mView.findViewById(R.id.u_biz_tv_order_count);
            mSetting = (RelativeLayout) mView.findViewById(R.id.u_biz_rl_setting);
            mMyWork = (RelativeLayout) mView.findViewById(R.id.u_biz_rl_my_works);
        }
    }

    /**
     * Stores the user first because both fill steps read mUser; calling this again refreshes the
     * text and replaces the click listeners.
     */
    public void setData(MerchantUser user) {
        mUser = user;
        setHeader();
        setFunction();
    }

    /**
     * Picks a badge by count: zero or negative hides it, 1 to 9 uses the small background, 10 to
     * 99 the wider one, and 100 or more shows N on the small background, so 42 shows "42" and 150
     * shows "N".
     */
    public void updateImTips(int msgCount) {
        if (msgCount <= 0) {
            mUnreadMsgTips.setVisibility(View.GONE);
        } else if (msgCount <= 9) {
            mUnreadMsgTips.setBackgroundResource(R.drawable.u_biz_icon_msg_notification_30);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText(String.valueOf(msgCount));
        } else if (msgCount > 9 && msgCount < 100) {
            mUnreadMsgTips.setBackgroundResource(R.drawable.u_biz_unread_msg_count2);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText(String.valueOf(msgCount));
        } else {
            mUnreadMsgTips.setBackgroundResource(R.drawable.u_biz_icon_msg_notification_30);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText("N");
        }
    }

    private void setHeader() {
        titleTextView.setText(mUser.getUname());
        merchantHeadView.setAvatarImageUrl(mUser.getAvatar());
        // Walks from the user to its GIS info to the city with no null checks, so each step must
        // be present or this throws.
        merchantHeadView.setOrgLocation(mUser.getGisInfo().getCity().getCityName());
        // The friend count is concatenated with a fixed suffix, so 12 friends gives "12" followed
        // by that suffix.
        merchantHeadView.setOrgFriends(mUser.getFriendsCount() + "好友");
        merchantHeadView.setOrgDesc(mUser.getIntroduce());
        merchantHeadView.setOrgName(mUser.getUname());
        merchantHeadView.setViewModel(true);

        publishCoopButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addCircular();
                // The tracking event is sent on every tap right after the dialog is shown, whether
                // or not a type is then chosen.
                MGVegetaGlass.instance().event("6009");
            }
        });

        mImList.setVisibility(View.VISIBLE);
        mImList.setImageResource(R.drawable.u_biz_icon_im_list);
        mImList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getActivity(), "uni://latestContactList", true);
            }
        });

        merchantHeadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Item 0 forwards to the avatar callback and item 1 opens profile editing for the
                // user id held by UniUserManager, not the one in mUser; any other index does
                // nothing.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.u_biz_profile_edit))
                        .setItems(R.array.u_biz_profile_edit,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            updateAvatar();
                                        } else if (which == 1) {
                                            Uni2Act.toUriAct(
                                                    getActivity(),
                                                    "uni://merchantprofileedit?"
                                                            + "userId=" + UniUserManager.getInstance().getUserId()
                                            );
                                        }
                                    }
                                })
                        .setNegativeButton(getString(R.string.u_biz_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        });
    }

    /**
     * Fills the order and collection counts, then attaches the row listeners; a non-zero order
     * count is shown with a waiting-to-finish string appended, so 3 orders gives "3" plus that
     * string, while 0 leaves the text empty.
     */
    private void setFunction() {
        // 0单时，不显示
        mOrderCount.setText(mUser.getcOrders() == 0 ? "" : mUser.getcOrders()
                + getResources().getString(R.string.u_biz_waiting_to_finish));
        // The favourites count is only stored here; getCollectionCount hands it back to callers.
        setCollectionCount(mUser.getcFavourites());

        mMyOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getActivity(), "uni://newOrderList");
            }
        });

        mMyCirculars.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Uni2Act.toUriAct(getActivity(),
                        "uni://circularlist", true);
            }
        });

        mMyFollowed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user id is read from mUser when the row is tapped, so a later setData
                // changes the list that opens.
                Uni2Act.toUriAct(getActivity(), "uni://followlist?" + "userId="
                        + mUser.getUserId());
            }
        });

        mSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getActivity(), "uni://setting");
            }
        });

        if (mMyPicWall != null) {
            mMyPicWall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(getActivity(), "uni://orderPhotoList");
                }
            });
        }

        if (mMyWallet != null) {
            mMyWallet.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logged in with an empty brivazo value, or not logged in at all, shows the
                    // same bind prompt. Only a logged-in user with a brivazo value goes to the
                    // wallet link.
                    if (UniUserManager.getInstance().isLogin()) {
                        if (TextUtils.isEmpty(ProfileManager.getInstance().getMerchantProfile()
                                .getResult().getUser().getBrivazo())) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.u_biz_to_bind_brivazo_wallet)
                                    .setNegativeButton(R.string.u_biz_cancel,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setPositiveButton(R.string.u_biz_to_bind,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface alertDialog,
                                                        int which) {
                                                    LoginComServiceHelper.toBrivazo(getActivity(),
                                                            true);
                                                }
                                            }).show();
                        } else {
                            // The wallet link comes from the merchant profile cached in
                            // ProfileManager rather than from mUser.
                            Uni2Act.toUriAct(getActivity(),
                                    ProfileManager.getInstance().getMerchantProfile().getResult()
                                            .getUser().getWalletLink());
                        }
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.u_biz_to_bind_brivazo_wallet)
                                .setNegativeButton(R.string.u_biz_cancel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(R.string.u_biz_to_bind,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface alertDialog, int which) {
                                                LoginComServiceHelper.toBrivazo(getActivity(), true);
                                            }
                                        }).show();
                    }

                }
            });
        }

        mMyWork.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Coupons are reached through the link constant defined on CouponListAct.
                Uni2Act.toUriAct(getActivity(), CouponListAct.JUMP_URL);
            }
        });

    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    /**
     * The list index is zero-based but circularType is one-based, so the first item sends
     * circularType=1 and the third sends 3.
     */
    private void addCircular() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.u_biz_circular_direction)
                .setItems(R.array.u_biz_circulars_choice,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uni2Act.toUriAct(
                                        getActivity(),
                                        "uni://coopPublish?circularType=" + String.valueOf(which + 1)
                                );
                            }
                        })
                .setNegativeButton(getActivity().getString(R.string.u_biz_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Implemented by the host to react when the merchant picks the avatar item in the edit dialog;
     * changeAvatar is how the new image then reaches the header.
     */
    public interface OnNeedUpdateAvatar {
        void updateAvatar();
    }

    /**
     * Declared here but used above; it is 0 until setFunction copies the favourites count in.
     */
    private int collectionCount = 0;

    /**
     * Pushes a new avatar into the header view, which exists only after initView has found
     * merchantHeadView.
     */
    public void changeAvatar(String avatar) {
        merchantHeadView.updateAvatar(avatar);
    }

    /**
     * Forwards only when a listener was registered; otherwise the avatar choice is ignored.
     */
    private void updateAvatar() {
        if (mOnNeedUpdateAvatar != null) {
            mOnNeedUpdateAvatar.updateAvatar();
        }
    }

    /**
     * Returns without change unless IdentityUtils reports identity 2; the count comes from
     * ProfileManager and, unlike setFunction, is shown bare, so 5 gives "5" and 0 clears the text.
     */
    public void updateOrderCount() {
        if (!IdentityUtils.isTargetIdentity(2))
            return;
        int cOrders = ProfileManager.getInstance().getMerchantProfile().getResult().getUser()
                .getcOrders();
        mOrderCount.setText(cOrders == 0 ? "" : cOrders + "");
    }

    public void updateCoopCount() {
        if (!IdentityUtils.isTargetIdentity(2))
            return;
        ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcCirculars();
    }

    public void setOnNeedUpdateAvatar(OnNeedUpdateAvatar onNeedUpdateAvatar) {
        mOnNeedUpdateAvatar = onNeedUpdateAvatar;
    }
}
