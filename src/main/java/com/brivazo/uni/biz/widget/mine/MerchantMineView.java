/*
 * Shows a merchant's own profile page: it inflates a fixed layout into this RelativeLayout, fills
 * the header, verification row and function rows from a MerchantUser, and wires each clickable
 * area to a uri route through Uni2Act plus a tracking event through MGVegetaGlass. The constructor
 * only looks up views and attaches the scroll listener. setData must run before any click or
 * change2Veriying, because every handler reads mUser when it fires. change2Veriying and the verify
 * branches share that user object, while updateOrderCount and onFriendsAdded read the profile
 * cached by ProfileManager instead. Avatar edits go out through OnNeedUpdateAvatar, and the new
 * image comes back in through changeAvatar.
 */
package com.brivazo.uni.biz.widget.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.interfaces.UpdateFriendsCountInterface;
import com.brivazo.uni.biz.util.SpannerTextUtil;
import com.brivazo.uni.biz.widget.profile.MerchantHeadView;
import com.brivazo.uni.biz.widget.profile.ObservableScrollView;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MerchantMineView extends RelativeLayout implements UpdateFriendsCountInterface {
    /**
     * Scroll container whose ScrollListener fades the app bar background as the header scrolls
     * under it.
     */
    private ObservableScrollView merchantViewContainer;
    private MerchantHeadView merchantHeadView;

    private TextView mVerify;
    private RelativeLayout mMyCirculars, mMyWorks, mMyfollowed;
    private RelativeLayout publishCoopButton;
    private TextView mWorkCount;
    private RelativeLayout mSetting, mFriends, mFans, mVerifyClick;
    private RelativeLayout mAppBarLayout;
    private View mAppBarBkg;
    /**
     * Set only by setData; handlers read it at click time, so they see any status change made
     * later by change2Veriying.
     */
    private MerchantUser mUser;
    /**
     * Stored by setFunction from the user's favourites count; nothing in this class displays it.
     */
    private int collectionCount = 0;

    public MerchantMineView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * initView's findViewById lookups must come after it or they return null.
     */
    public MerchantMineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_mine_merchant, this, true);
        initView();
    }

    private void initView() {
        merchantViewContainer = (ObservableScrollView) findViewById(R.id.u_biz_merchant_mine_view_container);
        merchantHeadView = (MerchantHeadView) findViewById(R.id.u_biz_merchant_head_in_my_profile_fragment);
        mVerify = (TextView) findViewById(R.id.u_biz_hot_mine_verify_status);
        publishCoopButton = (RelativeLayout) findViewById(R.id.u_biz_coop_publish_button);
        mMyCirculars = (RelativeLayout) findViewById(R.id.u_biz_rl_my_circulars);
        mMyWorks = (RelativeLayout) findViewById(R.id.u_biz_rl_my_works);
        mMyfollowed = (RelativeLayout) findViewById(R.id.u_biz_rl_my_followed);
        mWorkCount = (TextView) findViewById(R.id.u_biz_rl_my_works_count);
        mSetting = (RelativeLayout) findViewById(R.id.u_biz_rl_setting);
        mFriends = (RelativeLayout) findViewById(R.id.u_biz_rl_my_friends);
        mFans = (RelativeLayout) findViewById(R.id.u_biz_rl_my_fans);
        mVerifyClick = (RelativeLayout) findViewById(R.id.u_biz_merchant_verify_click);
        mAppBarLayout = (RelativeLayout) findViewById(R.id.u_biz_hot_mine_app_bar);
        mAppBarBkg = findViewById(R.id.u_biz_hot_mine_title_bkg);
        // Attached here rather than in setData so the app bar fade works even before data arrives.
        merchantViewContainer.setScrollViewListener(new ScrollListener());
    }

    /**
     * setHeader, changeVerify and setFunction each dereference mUser, so a null user throws.
     * Calling again replaces every listener instead of stacking them.
     */
    public void setData(MerchantUser user) {
        mUser = user;
        setHeader();
        changeVerify();
        setFunction();
    }

    private void setHeader() {
        merchantHeadView.setAvatarImageUrl(mUser.getAvatar());
        merchantHeadView.setViewModel(true);
        merchantHeadView.setOrgCreateContact(getResources().getString(R.string.u_biz_build_contact));
        // The friends count is a string, so the localized suffix is appended directly, e.g. "12"
        // plus the suffix.
        merchantHeadView.setOrgFriends(mUser.getFriendsCount() + getResources().getString(R.string.u_biz_friends));
        merchantHeadView.setOrgDesc(mUser.getIntroduce());
        // Assumes the user has gis info with a city; a missing one throws here before the rest of
        // the header is filled.
        merchantHeadView.setOrgLocation(mUser.getGisInfo().getCity().getCityName());
        merchantHeadView.setOrgName(mUser.getUname());
        merchantHeadView.setBackgroundImageUrl(mUser.getBackgroudImg());
        merchantHeadView.setOrgClassify("", mUser.getOrgType());
        merchantHeadView.setOrgNameIcon(mUser.getLevelImg());

        merchantHeadView.setRightIconOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler casts the context to Activity, so the view must be inflated with
                // an Activity context or clicks throw ClassCastException.
                Uni2Act.toUriAct((Activity) getContext(), mUser.getModifyProfile());
            }
        });

        merchantHeadView.getOrgFriends().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230023");

                Uni2Act.toUriAct((Activity) getContext(), "uni://contactList");
            }
        });

        publishCoopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The circular-type dialog opens first, then the event records the verify status
                // as it is at click time.
                addCircular();

                Map<String, Object> param2 = new HashMap<>();
                param2.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230024", param2);
            }
        });

        merchantHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230022", param);
                // Item index 0 asks the host for a new avatar and index 1 opens the modify-profile
                // uri; any other index does nothing.
                new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.u_biz_profile_edit))
                        .setItems(R.array.u_biz_profile_edit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    updateAvatar();
                                } else if (which == 1) {
                                    Uni2Act.toUriAct((Activity) getContext(), mUser.getModifyProfile());
                                }
                            }
                        }).setNegativeButton(getContext().getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });
    }

    /**
     * Maps the numeric status to the label and click behaviour: 1, 3, 4 and 6 open the user's
     * verify uri, 2 and 5 show the same label but different toasts, 7 hides the label, and any
     * other value only disables clicks.
     */
    private void changeVerify() {
        int verifyStatus = mUser.getVerifyStatus();

        if (verifyStatus == 1 || verifyStatus == 3 || verifyStatus == 6
                || verifyStatus == 4) {
            mVerify.setText(getResources().getString(R.string.u_biz_uni_verify));
            // setOnClickListener below also marks the view clickable, so this call is repeated
            // rather than required.
            mVerifyClick.setClickable(true);

            mVerifyClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    MGVegetaGlass.instance().event("8230021");

                    Uni2Act.toUriAct((Activity) getContext(), mUser.getUniVerify());
                }
            });
        } else if (verifyStatus == 2) {
            mVerifyClick.setClickable(true);
            mVerify.setText(getResources().getString(R.string.u_biz_verifying));
            mVerifyClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("8230021");

                    PinkToast.makeText(getContext(), getResources().getString(R.string.u_biz_authing_tips_short), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (verifyStatus == 5) {
            mVerifyClick.setClickable(true);
            mVerify.setText(getResources().getString(R.string.u_biz_verifying));
            mVerifyClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("8230021");

                    PinkToast.makeText(getContext(), getResources().getString(R.string.u_biz_uni_authing_tips_short), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (verifyStatus == 7) {
            // Only this branch changes visibility; the label's text is left as it was.
            mVerify.setVisibility(INVISIBLE);
            mVerifyClick.setClickable(false);
        } else {
            // Text and any listener from an earlier call stay as they were; only touch clicks are
            // turned off.
            mVerifyClick.setClickable(false);
        }
    }

    /**
     * Moves status 1 to 2 and 4 to 5, then re-renders the row. For example, 4 becomes 5, so the
     * label reads as verifying and a click shows the second toast. Other statuses are left
     * unchanged.
     */
    public void change2Veriying() {
        int verifyStatus = mUser.getVerifyStatus();
        if (verifyStatus == 1) {
            mUser.setVerifyStatus(2);
            changeVerify();
        } else if (verifyStatus == 4) {
            mUser.setVerifyStatus(5);
            changeVerify();
        }
    }

    private void setFunction() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // For three open orders the row shows "3" in one colour followed by the waiting-to-finish
        // text in another. Zero or a negative count clears it.
        if (mUser.getcOrders() > 0) {
            SpannerTextUtil.appendSpannable(sb, String.valueOf(mUser.getcOrders()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, new ForegroundColorSpan(Color.parseColor("#ff4444")));
            SpannerTextUtil.appendSpannable(sb, getResources().getString(R.string.u_biz_waiting_to_finish), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, new ForegroundColorSpan(Color.parseColor("#888888")));
            mWorkCount.setText(sb);
        } else {
            mWorkCount.setText("");
        }
        // Records the count without showing it anywhere.
        setCollectionCount(mUser.getcFavourites());

        mMyWorks.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230028", param);

                Uni2Act.toUriAct((Activity) getContext(), "uni://mywork");
            }
        });


        mMyCirculars.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230025", param);
                // Only this route passes the extra boolean argument to Uni2Act.
                Uni2Act.toUriAct((Activity) getContext(), "uni://circularlist", true);
            }
        });

        mMyfollowed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230026", param);
                // The route carries this user's id as the userId query parameter.
                Uni2Act.toUriAct((Activity) getContext(), "uni://followlist?userId=" + mUser.getUserId());
            }
        });

        mSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230030", param);
                Uni2Act.toUriAct((Activity) getContext(), "uni://setting");
            }
        });

        mFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("verifyStatus", String.valueOf(mUser.getVerifyStatus()));
                MGVegetaGlass.instance().event("8230027", param);
                Uni2Act.toUriAct((Activity) getContext(), "uni://contactList");
            }
        });

        mFans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this event is sent with no verifyStatus parameter.
                MGVegetaGlass.instance().event("8230029");
                Uni2Act.toUriAct((Activity) getContext(), "uni://fansList");
            }
        });
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    private void addCircular() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.u_biz_circular_direction)
                .setItems(R.array.u_biz_circulars_choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is zero-based, so the first item produces circularType=1, the
                        // second 2, and so on.
                        Uni2Act.toUriAct((Activity) getContext(), "uni://coopPublish?" + "circularType=" + String.valueOf(which + 1));
                    }
                }).setNegativeButton(getContext().getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Return path for the avatar request: the host passes the new value here after
     * OnNeedUpdateAvatar fires.
     */
    public void changeAvatar(final String value) {
        merchantHeadView.updateAvatar(value);
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void updateAvatar() {
        if (mOnNeedUpdateAvatar != null) {
            mOnNeedUpdateAvatar.updateAvatar();
        }
    }

    public void updateOrderCount() {
        // Runs only for identity 2 and reads the order count from ProfileManager's cached profile,
        // not from mUser. It writes plain text over the coloured text from setFunction, and a
        // count of 0 clears the row.
        if(IdentityUtils.isTargetIdentity(2)) {
            int order_count = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcOrders();
            mWorkCount.setText((order_count == 0 ? "" : order_count + ""));
        }
    }

    public void updateCoopCount() {
        if(IdentityUtils.isTargetIdentity(2)) {
            ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcCirculars();
        }
    }

    /**
     * Implemented by the host to start choosing a new avatar; the result is expected back through
     * changeAvatar.
     */
    public interface OnNeedUpdateAvatar {
        public void updateAvatar();
    }

    private OnNeedUpdateAvatar mOnNeedUpdateAvatar;

    public void setOnNeedUpdateAvatar(OnNeedUpdateAvatar onNeedUpdateAvatar) {
        this.mOnNeedUpdateAvatar = onNeedUpdateAvatar;
    }

    private class ScrollListener implements ObservableScrollView.ScrollViewListener {

        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Scroll distance at which the header's bottom reaches the app bar, e.g. a 600px
            // header under a 100px bar gives 500.
            int showHeaderLength = merchantHeadView.getMeasuredHeight() - mAppBarLayout.getMeasuredHeight();
            // Checked first, so a zero or negative distance with any positive y lands here and the
            // division below never sees a non-positive divisor.
            if (y >= showHeaderLength) {
                mAppBarBkg.setVisibility(VISIBLE);
                mAppBarBkg.setAlpha(1f);
            } else if (y <= 0) {
                // At or above the top, the background is removed from layout as well as made
                // transparent.
                mAppBarBkg.setVisibility(GONE);
                mAppBarBkg.setAlpha(0f);
            } else {
                // Reached only when 0 < y < showHeaderLength, e.g. y 250 over 500 gives alpha 0.5.
                float alpha = ((float) y / showHeaderLength);
                if (alpha > 1) {
                    alpha = 1;
                }
                mAppBarBkg.setVisibility(VISIBLE);
                mAppBarBkg.setAlpha(alpha);
            }

        }
    }

    @Override
    public void onFriendsAdded(int size) {
        String countStr = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getFriendsCount();
        int count = DigitUtil.getInt(countStr) + size;
        ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setFriendsCount(String.valueOf(count));
        merchantHeadView.setOrgFriends(count + getResources().getString(R.string.u_biz_friends));
    }

}
