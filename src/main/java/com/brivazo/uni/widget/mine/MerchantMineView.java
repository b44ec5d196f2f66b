package com.brivazo.uni.widget.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.coupon.CouponListAct;
import com.brivazo.uni.activity.login.LoginBrivazoAct;
import com.brivazo.uni.data.user.MerchantUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.Avatar70View;
import com.brivazo.uni.widget.IconBtnView;
import com.brivazo.utils.MGVegetaGlass;

/**
 * 商家我
 *
 */
public class MerchantMineView extends RelativeLayout {

    private Avatar70View mAvatar;
    private ImageView mBack;
    private IconBtnView mCop;
    private IconBtnView mCircular;
    private TextView mName;
    private TextView mLoc;
    private TextView mMajor;
    private View mLine;
    private TextView mIntroduce;
    private ImageView mImList;
    private TextView mUnreadMsgTips;
    private RelativeLayout mRlIntro;
    private View mMerchantInfo;
    private RelativeLayout mMyCirculars;
    private RelativeLayout mMyOrder;
    private RelativeLayout mMyCollection;
    private RelativeLayout mMyPicWall;
    private RelativeLayout mSetting;
    private RelativeLayout mMyWallet;
    private RelativeLayout mMyCoupon;
    private TextView mCircularsCount;
    private TextView mOrderCount;
    private TextView mCollectionCount;
    private TextView mMajorName;
    /**
     * Merchant whose data fills the page, set by setData; several listeners read this field at
     * click time, so a later setData changes where listeners that are already attached navigate.
     */
    private MerchantUser mUser;
    /**
     * Last value given to setCollectionCount, kept so the host can read it back through
     * getCollectionCount; it stays 0 until data arrives.
     */
    private int collectionCount = 0;

    /**
     * Host callback for the avatar dialog's first item; while it is null, choosing that item does
     * nothing.
     */
    private OnNeedUpdateAvatar mOnNeedUpdateAvatar;
    public MerchantMineView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which
     * initView needs before it can find them by id.
     */
    public MerchantMineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(
                R.layout.view_mine_merchant, this, true);

        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        // GONE hides the back arrow and also releases its layout space.
        mBack.setVisibility(View.GONE);

        mAvatar = (Avatar70View) findViewById(R.id.avatar_70);
        mName = (TextView) findViewById(R.id.name);
        mCop = (IconBtnView) findViewById(R.id.co);
        mCircular = (IconBtnView) findViewById(R.id.circular);
        mLoc = (TextView) findViewById(R.id.tv_location);
        mMajor = (TextView) findViewById(R.id.tv_major);
        mMajorName = (TextView) findViewById(R.id.tv_major_name);
        mLine = findViewById(R.id.v_line);
        mIntroduce = (TextView) findViewById(R.id.tv_introduce);
        mRlIntro = (RelativeLayout) findViewById(R.id.rl_intro);
        mMerchantInfo = findViewById(R.id.rl_merchant_info);
        mImList = (ImageView) findViewById(R.id.iv_right_btn_2);
        mUnreadMsgTips = (TextView) findViewById(R.id.tv_msg_tip);

        mMyCirculars = (RelativeLayout) findViewById(R.id.rl_my_circulars);
        mMyOrder = (RelativeLayout) findViewById(R.id.rl_my_order);
        mMyCollection = (RelativeLayout) findViewById(R.id.rl_collection);
        mCircularsCount = (TextView) findViewById(R.id.tv_circulars_count);
        mOrderCount = (TextView) findViewById(R.id.tv_order_count);
        mCollectionCount = (TextView) findViewById(R.id.tv_collection_count);

        mMyPicWall = (RelativeLayout) findViewById(R.id.rl_my_picwall);
        mSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        mMyWallet = (RelativeLayout) findViewById(R.id.rl_my_wallet);
        mMyCoupon = (RelativeLayout) findViewById(R.id.rl_my_coupon);

    }

    /**
     * The user is stored before setHeader and setFunction run because both read mUser directly, so
     * it must be non-null; each call rewrites the texts and replaces the listeners.
     */
    public void setData(MerchantUser user) {
        mUser = user;
        setHeader();
        setFunction();

    }

    /**
     * Chooses the badge for the unread count: 0 or negative hides it, 5 shows "5" on the small
     * badge, 42 shows "42" on the wider badge, and 150 falls through to the last branch.
     */
    public void updateImTips(int msgCount) {
        if (msgCount <= 0) {
            mUnreadMsgTips.setVisibility(View.GONE);
        } else if (msgCount <= 9) {
            mUnreadMsgTips.setBackgroundResource(R.drawable.icon_msg_notification_30);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText(String.valueOf(msgCount));
        } else if (msgCount > 9 && msgCount < 100) {
            mUnreadMsgTips.setBackgroundResource(R.drawable.unread_msg_count2);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            mUnreadMsgTips.setText(String.valueOf(msgCount));
        } else {
            mUnreadMsgTips.setBackgroundResource(R.drawable.icon_msg_notification_30);
            mUnreadMsgTips.setVisibility(View.VISIBLE);
            // Counts of 100 or more show the letter "N" on the small badge instead of digits, so
            // the text never needs three characters.
            mUnreadMsgTips.setText("N");
        }
    }

    /**
     * Fills the avatar, name, location, major and introduction from mUser, and wires the contact
     * button, the notice button, the chat list icon and the avatar dialog.
     */
    private void setHeader() {
        mAvatar.setAvatar(mUser.getAvatar(), null);
        mName.setText(mUser.getUname());
        mCop.setTextIconAndListener(
                getContext().getString(R.string.contract_with_service),
                R.drawable.icon_msg_grey,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The user is read when the button is tapped, so a tap is ignored if mUser
                        // is null at that moment; the event is logged either way.
                        if (mUser != null) {
                            Uni2Act.toUriAct(getContext(), mUser.getImLink(), true);
                        }
                        MGVegetaGlass.instance().event("6010");
                    }
                });
        mCircular.setTextIconAndListener(
                getContext().getString(R.string.send_notice),
                R.drawable.icon_add_25,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addCircular();
                        MGVegetaGlass.instance().event("6009");
                    }
                });
        // Reads the city name through getGisInfo().getCity(); when it is null or empty, a grey
        // placeholder text is shown instead.
        if (!TextUtils.isEmpty(mUser.getGisInfo().getCity().getCityName())) {
            mLoc.setText(mUser.getGisInfo().getCity().getCityName());
        } else {
            mLoc.setText(Html.fromHtml("<font color=\"#c2c2c9\">尚未填写</font>"));
        }

        String major = mUser.getMajorCategoryName();
        if (!TextUtils.isEmpty(major)) {
            mMajor.setText(major);
        } else {
            mMajor.setText(Html.fromHtml("<font color=\"#c2c2c9\">尚未填写</font>"));
        }

        // The introduction row is shown only when there is text, so an empty introduction takes no
        // space.
        if (TextUtils.isEmpty(mUser.getIntroduce())) {
            mRlIntro.setVisibility(View.GONE);
        } else {
            mRlIntro.setVisibility(View.VISIBLE);
            mIntroduce.setText(mUser.getIntroduce());
        }

        mImList.setVisibility(View.VISIBLE);
        mImList.setImageResource(R.drawable.icon_im_list);
        mImList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getContext(), "uni://latestContactList", true);
            }
        });
        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog
                        .Builder(getContext())
                        .setTitle(getContext().getString(R.string.profile_edit))
                        .setItems(R.array.profile_edit,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dialog item 0 asks the host to change the avatar, and
                                        // item 1 opens profile editing; any other index does
                                        // nothing.
                                        if (which == 0) {
                                            updateAvatar();
                                        } else if (which == 1) {
                                            // The user id comes from UniUserManager's logged-in
                                            // user, not from mUser.
                                            Uni2Act.toUriAct(getContext(),
                                                    "uni://merchantprofileedit?userId="
                                                            + UniUserManager.getInstance(getContext()).getUserId()
                                            );
                                        }
                                    }
                                }).setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * Shows the circular, order and collection counters and attaches navigation to each function
     * row.
     */
    private void setFunction() {
        // A zero count shows an empty text instead of "0", for example 0 gives "" and 3 gives "3";
        // a negative value is still printed here.
        mCircularsCount.setText(mUser.getcCirculars() == 0 ? "" : (mUser.getcCirculars() + ""));
        mOrderCount.setText(mUser.getcOrders() == 0 ? "" : (mUser.getcOrders() + ""));
        setCollectionCount(mUser.getcFavourites());

        mMyOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getContext(), "uni://newOrderList");
            }
        });

        mMyCirculars.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getContext(), "uni://circularlist", true);
            }
        });

        mMyCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mUser's id as it is when tapped, so the follow list matches the most recent
                // setData.
                Uni2Act.toUriAct(getContext(), "uni://followlist?userId=" + mUser.getUserId());
            }
        });

        mSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getContext(), "uni://setting");
            }
        });

        mMerchantInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens profile editing without the userId parameter that the avatar dialog adds.
                Uni2Act.toUriAct(getContext(), "uni://merchantprofileedit");
            }
        });

        mMyPicWall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getContext(), "uni://orderPhotoList");
            }
        });

        // Opens the wallet link only if the user is logged in and the cached merchant profile has
        // a non-empty bound account value; otherwise a dialog offers to bind one.
        mMyWallet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录且绑定了蘑菇街则跳入钱包页，否则提示绑定蘑菇街账号。
                if (UniUserManager.getInstance(getContext()).isLogin()
                        && !TextUtils.isEmpty(ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getBrivazo())) {
                    Uni2Act.toUriAct(getContext(), ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getWalletLink());
                } else {
                    new AlertDialog
                            .Builder(getContext())
                            .setTitle(R.string.to_bind_brivazo_wallet)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.to_bind, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button starts the binding login screen, passing true.
                            LoginBrivazoAct.start(getContext(), true);
                        }
                    }).show();
                }
            }
        });

        mMyCoupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getContext(), CouponListAct.JUMP_URL);
            }
        });
    }

    /**
     * Values of zero or below show as an empty text, so -1 and 0 both leave the counter blank,
     * while 7 shows "7".
     */
    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
        mCollectionCount.setText(collectionCount <= 0 ? "" : collectionCount + "");
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    /**
     * Shows the circular type choices; list position becomes the 1-based circularType parameter,
     * for example the first item sends circularType=1.
     */
    private void addCircular() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.circular_direction)
                .setItems(R.array.circulars_choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uni2Act.toUriAct(
                                getContext(),
                                "uni://coopPublish?circularType="
                                        + String.valueOf(which + 1)
                        );
                    }
                })
                .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Changes only the displayed image; mUser keeps its old avatar, so the next setData shows
     * mUser.getAvatar() again.
     */
    public void changeAvatar(String url) {
        mAvatar.getAvatarView().setCircleImageUrl(url);
    }

    private void updateAvatar() {
        if (mOnNeedUpdateAvatar != null) {
            mOnNeedUpdateAvatar.updateAvatar();
        }
    }

    /**
     * Works only for identity 2 and takes the count from ProfileManager's cached profile; a count
     * of 0 shows an empty text.
     */
    public void updateOrderCount() {
        if(UniUserManager.getInstance(getContext()).isTargetIdentity(2)) {
            int orderCount = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcOrders();
            mOrderCount.setText(orderCount == 0 ? "" : (orderCount + ""));
        }
    }

    /**
     * Same pattern as updateOrderCount, but for the circulars counter.
     */
    public void updateCoopCount() {
        if(UniUserManager.getInstance(getContext()).isTargetIdentity(2)) {
            int coopCount = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcCirculars();
            mCircularsCount.setText(coopCount == 0 ? "" : (coopCount + ""));
        }
    }

    public void setOnNeedUpdateAvatar(OnNeedUpdateAvatar onNeedUpdateAvatar) {
        mOnNeedUpdateAvatar = onNeedUpdateAvatar;
    }
    /**
     * Implemented by the host so it can run the avatar-change flow when the dialog's first item is
     * chosen.
     */
    public interface  OnNeedUpdateAvatar{
        void updateAvatar();
    }
}
