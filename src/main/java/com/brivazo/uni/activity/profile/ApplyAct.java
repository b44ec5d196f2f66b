/*
 * Runs an application form where a logged-in user enters body measurements, phone, work
 * experience, city and quote settings, binds two third-party accounts, then submits everything as
 * a HotUser. onCreate runs initView, which inflates the form, wires listeners and hides the form,
 * and then initData, which shows progress and calls reqData. reqData fetches the current
 * application status and prefills every field, and it runs again after a successful submit and on
 * login or logout bus events. The state shared between these paths is mGisInfo, which comes from
 * the server or the address picker, and mHasSKU, which comes from the server or QuoteSetAct;
 * verify reads both before submit is allowed to post. Bind results arrive through authorize
 * callbacks or the onBrivazoBindInfo bus event.
 */
package com.brivazo.uni.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.WBAuthActivity;
import com.brivazo.uni.activity.login.LoginBrivazoAct;
import com.brivazo.uni.activity.picker.AddressPickerAct;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.api.ThirdAccountApi;
import com.brivazo.uni.api.UniLoginApi;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.mine.ApplyStatusData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.util.ThirdAccountUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

public class ApplyAct extends WBAuthActivity {
    /**
     * Compared with the status from ApplyStatusData in setStatus. Any other value matches no
     * branch, so the layout is left as it was.
     */
    public static final int STATUS_NO_APPLY = -1;
    public static final int STATUS_APPLYING = 0;
    public static final int STATUS_APPLY_SUCCESS = 1;
    public static final int STATUS_APPLY_FAIL = 2;
    public static final String JUMP_URL = "uni://apply";

    private ScrollView mContainer;
    private EditText mHeight;
    private EditText mWeight;
    private TextView mCity;
    /**
     * mB, mW and mH are filled from getBust, getWaist and getHip in reqData and sent through
     * setBust, setWaist and setHip in submit. verify checks them in that order.
     */
    private EditText mB;
    private EditText mW;
    private EditText mH;
    private EditText mShose;
    private EditText mPhone;
    private EditText mExp;

    private ImageView mWeiboBindArrow;

    private TextView mWeiboName;
    private TextView mWeiboUnbind;

    private ImageView mBrivazoBindArrow;

    private TextView mBrivazoName;
    private TextView mBrivazoUnbind;

    private TextView mToEditWorkDirction;

    private TextView mApplyText2;
    private RelativeLayout mRlStatus;
    private TextView mStatus;

    private ImageView mAddImage;
    private ImageView mPriceArrow;
    private TextView mToAddPrice;

    /**
     * mKnowMore and the pair m2/m3 are shown in turn. Tapping mKnowMore swaps them, and setStatus
     * sets all three for each status.
     */
    private RelativeLayout mKnowMore;
    private RelativeLayout m2;
    private RelativeLayout m3;

    private TextView mApply;

    /**
     * Sent with the application. It starts null, is set from the server's user in reqData and is
     * replaced by the address picker's result in onActivityResult. verify never checks it.
     */
    private GISInfo mGisInfo;
    /**
     * Written only by change(). verify reads it as its last check, so submit is blocked until a
     * quote exists.
     */
    private boolean mHasSKU = false;
    /**
     * Root of the inflated form. It stays INVISIBLE from initView until one of reqData's callbacks
     * shows it, so the user never sees fields before they are prefilled.
     */
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When targrtAct returns false, setup stops here before anything is inflated, so every
        // view field stays null.
        if (!PageIdentityHelperUtil.targrtAct(this, 1)) {
            return;
        }
        // initView has to come first, because initData writes into mApplyText2 and reqData's
        // callbacks fill the views that initView binds.
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        // Inflated without a parent and then added to mBodyLayout below, so the form sits inside
        // the base activity's body area.
        contentView = LayoutInflater.from(this).inflate(
                R.layout.act_apply, null, false);
        mContainer = (ScrollView) contentView.findViewById(R.id.sv_container);
        mHeight = (EditText) contentView.findViewById(R.id.et_height);
        mWeight = (EditText) contentView.findViewById(R.id.et_weight);
        mCity = (TextView) contentView.findViewById(R.id.tv_city_info);
        mB = (EditText) contentView.findViewById(R.id.et_b);
        mW = (EditText) contentView.findViewById(R.id.et_w);
        mH = (EditText) contentView.findViewById(R.id.et_h);
        mShose = (EditText) contentView.findViewById(R.id.et_shose);
        mPhone = (EditText) contentView.findViewById(R.id.et_phone);
        mWeiboName = (TextView) contentView.findViewById(R.id.tv_weibo_name);
        mWeiboUnbind = (TextView) contentView.findViewById(R.id.tv_weibo_unbind);
        mBrivazoName = (TextView) contentView.findViewById(R.id.tv_brivazo_name);
        mWeiboBindArrow = (ImageView) contentView.findViewById(R.id.iv_weibo_arrow_right);
        mBrivazoBindArrow = (ImageView) contentView.findViewById(R.id.iv_brivazo_arrow_right);
        mBrivazoUnbind = (TextView) contentView.findViewById(R.id.tv_brivazo_unbind);
        mExp = (EditText) contentView.findViewById(R.id.et_exp);
        mToEditWorkDirction = (TextView) contentView.findViewById(R.id.tv_to_setting_workdirection);

        mAddImage = (ImageView) contentView.findViewById(R.id.iv_work_add_right);
        mPriceArrow = (ImageView) contentView.findViewById(R.id.iv_work_arrow_right);
        mToAddPrice = (TextView) contentView.findViewById(R.id.tv_add_new_workdirection);

        mApplyText2 = (TextView) contentView.findViewById(R.id.tv_apply_text2);
        mRlStatus = (RelativeLayout) contentView.findViewById(R.id.rl_status);
        mStatus = (TextView) contentView.findViewById(R.id.tv_status);
        m2 = (RelativeLayout) contentView.findViewById(R.id.rl_2);
        m3 = (RelativeLayout) contentView.findViewById(R.id.rl_3);
        mKnowMore = (RelativeLayout) contentView.findViewById(R.id.rl_know_more);
        mApply = (TextView) contentView.findViewById(R.id.tv_apply_btn);

        // mBodyLayout, mTitleTv and mLeftBtn come from WBAuthActivity.
        mBodyLayout.addView(contentView);
        mTitleTv.setText(R.string.pac);

        // Same confirm dialog as onBackPressed. Only the positive button finishes the activity;
        // the negative button just closes the dialog.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ApplyAct.this)
                        .setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(getString(R.string.leave),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
            }
        });

        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check leaves the form unchanged and sends nothing.
                if (verify()) {
                    submit();
                }
            }
        });

        mKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding here only goes one way. Only setStatus hides m2 and m3 again.
                mKnowMore.setVisibility(View.GONE);
                m2.setVisibility(View.VISIBLE);
                m3.setVisibility(View.VISIBLE);
            }
        });

        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyAct.this, AddressPickerAct.class);
                // onActivityResult matches this request code to read the picked address from the
                // key_address_info extra.
                startActivityForResult(intent, 2097159);
            }
        });
        mToEditWorkDirction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this control and mToAddPrice open QuoteSetAct. change() decides which of
                // the two is visible.
                toEditWorkDirction();
            }
        });
        mToAddPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEditWorkDirction();
            }
        });
        // Shown again by reqData's success or failure callback.
        contentView.setVisibility(View.INVISIBLE);
    }

    private void toEditWorkDirction() {
        Intent skuIntent = new Intent(this, QuoteSetAct.class);
        // The result comes back to onActivityResult under this request code, and its quote_has_sku
        // extra is passed to change().
        startActivityForResult(skuIntent, 2097160);
    }

    private void initData() {
        // Resolves <img> sources given as numeric drawable resource ids
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // A source that does not parse as an int hits the empty catch and returns a null
                // drawable.
                int id = 0;
                try {
                    id = Integer.parseInt(source);
                    drawable = getResources().getDrawable(id);
                    if (drawable != null) {
                        int w = drawable.getIntrinsicWidth();
                        int h = drawable.getIntrinsicHeight();
                        // Bounds are set to the intrinsic size so the image takes space in the
                        // text and draws unscaled.
                        drawable.setBounds(0, 0, w, h);
                    }
                } catch (NumberFormatException e) {
                }
                return drawable;
            }
        };
        // The tag handler is null, so only the standard tags and this img getter are handled.
        // append adds the text after any text already in the view.
        mApplyText2.append(Html.fromHtml("认证用户边上会出现 <img src=\"2130837802\"> 的标识，是经uni官方确认真实身份，" +
                "并且具有一定网络影响力的红人用户。", imgGetter, null));
        // hideProgress in reqData's callbacks clears this progress.
        showProgress();
        reqData();
    }

    /**
     * Checks the fields in order and stops at the first failure. It shows a toast and
     * focuses the offending field. It returns true only when every check passes. The binding name
     * is a label, so it gets a toast but no focus. Bust, waist and hip share one message.
     */
    private boolean verify() {
        boolean result = false;
        // mBrivazoName is non-empty only after brivazoBind has set it, so an unbound account
        // blocks submission before any field is checked.
        if (TextUtils.isEmpty(mBrivazoName.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_not_bind_tips), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mHeight.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_height), Toast.LENGTH_LONG).show();
            mHeight.requestFocus();
        } else if (TextUtils.isEmpty(mWeight.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_weight), Toast.LENGTH_LONG).show();
            mWeight.requestFocus();
        } else if (TextUtils.isEmpty(mB.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_bwh), Toast.LENGTH_LONG).show();
            mB.requestFocus();
        } else if (TextUtils.isEmpty(mW.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_bwh), Toast.LENGTH_LONG).show();
            mW.requestFocus();
        } else if (TextUtils.isEmpty(mH.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_bwh), Toast.LENGTH_LONG).show();
            mH.requestFocus();
        } else if (TextUtils.isEmpty(mShose.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_shoes), Toast.LENGTH_LONG).show();
            mShose.requestFocus();
        } else if (TextUtils.isEmpty(mPhone.getText())) {
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_phone), Toast.LENGTH_LONG).show();
            mPhone.requestFocus();
        } else if(mExp.getText().length() > UniConst.MAX_TEXT_CONT_LIMIT) {
            UniToast.makeText(ApplyAct.this, "工作经验不能超过" + UniConst.MAX_TEXT_CONT_LIMIT + "字", Toast.LENGTH_LONG).show();
            mExp.requestFocus();
        } else if(!mHasSKU){
            mToEditWorkDirction.requestFocus();
            UniToast.makeText(ApplyAct.this, getString(R.string.apply_no_sku), Toast.LENGTH_LONG).show();
        }else {
            result = true;
        }
        return result;
    }

    private void submit() {
        // Progress is shown here and hidden in both callbacks below.
        hideKeyboard();
        showProgress();

        HotUser user = new HotUser();
        // This can still be null if reqData failed and no city was picked, since verify does not
        // check it.
        user.setGisInfo(mGisInfo);
        user.setHeight(mHeight.getText().toString());
        user.setWeight(mWeight.getText().toString());
        user.setBust(mB.getText().toString());
        user.setWaist(mW.getText().toString());
        user.setHip(mH.getText().toString());
        user.setShoesSize(mShose.getText().toString());
        // Only experience, the binding name and mobile are trimmed. The measurement fields are
        // sent exactly as typed.
        user.setWorkExperience(mExp.getText().toString().trim());
        user.setBrivazo(mBrivazoName.getText().toString().trim());
        user.setMobile(mPhone.getText().toString().trim());

        MineApi.postApply(user, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData baseData) {
                // The profile refresh runs before the isNotSafe guard, so the cached profile is
                // updated even when the UI steps are skipped.
                ProfileManager.getInstance().getHotLatestProfile(null);

                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                UniToast.makeText(ApplyAct.this, getString(R.string.apply_success_toast), Toast.LENGTH_LONG).show();
                // Fetches the status again so the form reflects the new application. If the server
                // returns STATUS_APPLY_SUCCESS, setStatus closes the page.
                reqData();
                mHeight.requestFocus();
                // Returns the view to the top of the form after the refill.
                mContainer.smoothScrollTo(0, 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the progress is cleared and every entered value stays in the form for
                // another try.
                hideProgress();
            }
        });
    }

    private void reqData() {
        // A user who is not logged in is sent to the login screen. ACTION_LOGIN_SUCCESS later
        // reaches onAction, which calls reqData again.
        if(UniUserManager.getInstance(this).isLogin()){
            MineApi.getApplyStatus(new UICallback<ApplyStatusData>() {
                @Override
                public void onSuccess(ApplyStatusData applyStatusData) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    // A null response skips the prefill but still shows the form below.
                    if (applyStatusData != null) {
                        // setStatus runs before the fields are filled. On STATUS_APPLY_SUCCESS it
                        // calls finish, and the rest of this block still runs.
                        setStatus(applyStatusData.getResult().getStatus());
                        HotUser user = applyStatusData.getResult().getUser();
                        mCity.setText(user.getGisInfo().getCity().getCityName());
                        mGisInfo = user.getGisInfo();
                        // A district code of 0 clears the city label, but the GISInfo is still
                        // kept in mGisInfo for submit.
                        if (mGisInfo.getDistrict().getDistrictCode() == 0) {
                            mCity.setText("");
                        }
                        // A value of "0" from the server is shown as empty. For example, a height
                        // of "0" becomes "", and verify then reports the height as missing.
                        mHeight.setText(user.getHeight().equals("0") ? "" : user.getHeight());
                        mWeight.setText(user.getWeight().equals("0") ? "" : user.getWeight());
                        mB.setText(user.getBust().equals("0") ? "" : user.getBust());
                        mW.setText(user.getWaist().equals("0") ? "" : user.getWaist());
                        mH.setText(user.getHip().equals("0") ? "" : user.getHip());
                        mPhone.setText(user.getMobile());

                        // An empty sina value puts the row in the unbound state with its authorize
                        // listeners. A non-empty value shows the name and the unbind control.
                        if (TextUtils.isEmpty(user.getSina())) {
                            sinaUnBind();
                        } else {
                            sinaBind(user.getSina());
                        }

                        if (TextUtils.isEmpty(user.getBrivazo())) {
                            brivazoUnBind();
                        } else {
                            brivazoBind(user.getBrivazo());
                        }

                        mShose.setText(user.getShoesSize().equals("0") ? "" : user.getShoesSize());
                        mExp.setText(user.getWorkExperience());

                        // Also updates mHasSKU, which is verify's final check.
                        change(user.isHasSku());
                    }
                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideProgress();
                    contentView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Uni2Act.toLoginAct(this);
        }
    }

    /**
     * Toggles the two quote controls. For example, with hasSku true the add image and text are
     * GONE and the edit text (to_edit) and its arrow are VISIBLE. With false it is the other way
     * round, and the please_select text is set on a view that is then hidden.
     */
    private void change(boolean hasSku) {
        mHasSKU = hasSku;
        int addVis = View.VISIBLE;
        int priceVis = View.GONE;
        mToEditWorkDirction.setText(getString(R.string.please_select));
        if (hasSku) {
            addVis = View.GONE;
            priceVis = View.VISIBLE;
            mToEditWorkDirction.setText(getString(R.string.to_edit));
        }
        mAddImage.setVisibility(addVis);
        mToAddPrice.setVisibility(addVis);
        mToEditWorkDirction.setVisibility(priceVis);
        mPriceArrow.setVisibility(priceVis);
    }

    private void setStatus(int status) {
        // No application yet: the full form is shown and the status row and mKnowMore are hidden.
        if (status == STATUS_NO_APPLY) {
            mKnowMore.setVisibility(View.GONE);
            mRlStatus.setVisibility(View.GONE);
            m2.setVisibility(View.VISIBLE);
            m3.setVisibility(View.VISIBLE);
            mApply.setText(getString(R.string.apply_btn_apply));
        } else if (status == STATUS_APPLYING) {
            // Applying and failed both collapse m2/m3 behind mKnowMore and label the button for
            // reapplying. They differ only in the status text.
            mKnowMore.setVisibility(View.VISIBLE);
            mRlStatus.setVisibility(View.VISIBLE);
            mStatus.setText(getString(R.string.apply_status_ing));
            m2.setVisibility(View.GONE);
            m3.setVisibility(View.GONE);
            mApply.setText(getString(R.string.apply_reapply));
        } else if (status == STATUS_APPLY_SUCCESS) {
            // Approved: a toast is shown, the views are updated, and the activity is closed.
            UniToast.makeText(this, getString(R.string.apply_isdaren), Toast.LENGTH_LONG).show();
            mKnowMore.setVisibility(View.VISIBLE);
            mRlStatus.setVisibility(View.VISIBLE);
            mStatus.setText(getString(R.string.apply_status_success));
            m2.setVisibility(View.GONE);
            m3.setVisibility(View.GONE);
            mApply.setText(getString(R.string.apply_btn_apply));
            finish();
        } else if (status == STATUS_APPLY_FAIL) {
            mKnowMore.setVisibility(View.VISIBLE);
            mRlStatus.setVisibility(View.VISIBLE);
            mStatus.setText(getString(R.string.apply_status_fail));
            m2.setVisibility(View.GONE);
            m3.setVisibility(View.GONE);
            mApply.setText(getString(R.string.apply_reapply));
        }
    }

    /**
     * Opts in to bus delivery, which onAction and onBrivazoBindInfo depend on.
     */
    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Login and logout both fetch the data again. After logout, if isLogin reports false, reqData
     * opens the login screen instead.
     */
    @Subscribe
    public void onAction(Integer action) {
        if (BusUtil.ACTION_LOGIN_SUCCESS == action) {
            reqData();
        } else if (BusUtil.ACTION_LOGOUT_SUCCESS == action) {
            reqData();
        }
    }

    /**
     * authorize comes from WBAuthActivity. The name and the arrow both start it, and the only
     * difference is that the arrow's toasts are shorter.
     */
    private void sinaUnBind() {
        mWeiboName.setText("");
        mWeiboBindArrow.setVisibility(View.VISIBLE);
        mWeiboUnbind.setVisibility(View.GONE);
        mWeiboName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(new ThirdAccountUtil.ThirdAccountInterface() {
                    @Override
                    public void onSinaBindSuccess(String userName) {
                        // The bus event is posted before the row switches to the bound state.
                        BusUtil.sendAction(BusUtil.ACTION_WEIBO_BIND_STATUS_CHANGED);
                        sinaBind(userName);
                    }

                    @Override
                    public void onSinaBindFailed(String msg) {
                        UniToast.makeText(ApplyAct.this, getString(R.string.bind_failed_tips) + "  " + msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSinaBindCanceled() {
                        UniToast.makeText(ApplyAct.this, getString(R.string.bind_canceled_tips), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        mWeiboBindArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(new ThirdAccountUtil.ThirdAccountInterface() {
                    @Override
                    public void onSinaBindSuccess(String userName) {
                        BusUtil.sendAction(BusUtil.ACTION_WEIBO_BIND_STATUS_CHANGED);
                        sinaBind(userName);
                    }

                    @Override
                    public void onSinaBindFailed(String msg) {
                        UniToast.makeText(ApplyAct.this, getString(R.string.bind_failed_tips) + "  " + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSinaBindCanceled() {
                        UniToast.makeText(ApplyAct.this, getString(R.string.bind_canceled_tips), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Bound state. Unbinding calls ThirdAccountApi at once, without the confirm dialog that
     * brivazoBind uses.
     */
    private void sinaBind(String userName) {
        mWeiboName.setText(userName);
        mWeiboUnbind.setVisibility(View.VISIBLE);
        mWeiboBindArrow.setVisibility(View.GONE);
        mWeiboUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdAccountApi.getUnbindSina(new UICallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // Posted before the isNotSafe guard, so listeners on the bus hear about
                        // the unbind even if this page can no longer update.
                        BusUtil.sendAction(BusUtil.ACTION_WEIBO_BIND_STATUS_CHANGED);
                        if (isNotSafe()) {
                            return;
                        }
                        UniToast.makeText(ApplyAct.this, getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                        sinaUnBind();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (isNotSafe()) {
                            return;
                        }
                        // A failed unbind leaves the row in the bound state.
                        UniToast.makeText(ApplyAct.this, getString(R.string.bind_failed_tips), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Both listeners are removed so a tap on the name or arrow cannot start authorize while
        // the account is bound.
        mWeiboName.setOnClickListener(null);
        mWeiboBindArrow.setOnClickListener(null);
    }

    /**
     * Unbound state for the second account. Both controls open LoginBrivazoAct, and the result
     * comes back through the onBrivazoBindInfo bus event, not onActivityResult.
     */
    private void brivazoUnBind() {
        mBrivazoName.setText("");
        mBrivazoBindArrow.setVisibility(View.VISIBLE);
        mBrivazoUnbind.setVisibility(View.GONE);
        mBrivazoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBrivazoAct.start(ApplyAct.this, true);
            }
        });
        mBrivazoBindArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBrivazoAct.start(ApplyAct.this, true);
            }
        });
        // Clears the unbind listener left by brivazoBind.
        mBrivazoUnbind.setOnClickListener(null);
    }

    private void brivazoBind(String brivazo) {
        // This label is what verify tests and what submit sends as the binding name.
        mBrivazoName.setText(brivazo);
        mBrivazoBindArrow.setVisibility(View.GONE);
        mBrivazoUnbind.setVisibility(View.VISIBLE);
        // Removes the listeners from brivazoUnBind so tapping the name does not reopen the login
        // screen while bound.
        mBrivazoName.setOnClickListener(null);
        mBrivazoBindArrow.setOnClickListener(null);
        mBrivazoUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding needs confirmation. The negative button only closes the dialog.
                new AlertDialog.Builder(ApplyAct.this)
                        .setTitle(getString(R.string.unbind_confirm_tips))
                        .setNegativeButton(getString(R.string.do_not_unbind),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(getString(R.string.unbind),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UniLoginApi.unBindBrivazo(new UICallback<MGBaseData>() {
                                    @Override
                                    public void onSuccess(MGBaseData mgBaseData) {
                                        // The profile refresh depends on the identity: 1 refreshes
                                        // the hot profile and 2 the merchant profile, and any
                                        // other identity refreshes neither.
                                        if(UniUserManager.getInstance(ApplyAct.this).isTargetIdentity(1)){
                                            ProfileManager.getInstance().getHotLatestProfile(null);
                                        }else if(UniUserManager.getInstance(ApplyAct.this).isTargetIdentity(2)){
                                            ProfileManager.getInstance().getMerchantLatestProfile(null);
                                        }

                                        // Sent before the isNotSafe guard, like the sina unbind
                                        // event.
                                        BusUtil.sendAction(BusUtil.ACTION_BRIVAZO_UNBIND);
                                        if (isNotSafe()) {
                                            return;
                                        }
                                        UniToast.makeText(ApplyAct.this, getString(R.string.unbind_success), Toast.LENGTH_LONG).show();
                                        // Clears the label, so verify blocks submission until the
                                        // account is bound again.
                                        brivazoUnBind();
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {

                                    }
                                });

                            }
                        }).create().show();

            }
        });
    }

    /**
     * Called after a successful login through LoginBrivazoAct. A null event is ignored.
     */
    @Subscribe
    public void onBrivazoBindInfo(BusUtil.BindMGJInfo object) {
        if (object != null) {
            // Switches the row to the bound state, which clears the verify block on the binding
            // name.
            brivazoBind(object.mUserName);
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back leaves the page only through the positive
        // button's finish.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.leave_in_this_page),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.leave),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK){
            if(requestCode == 2097160){
                if(data != null){
                    // If the extra is missing, the default of false is used, which shows the add
                    // controls and blocks verify.
                    boolean hasSKU = data.getBooleanExtra("quote_has_sku", false);
                    change(hasSKU);
                }
            }else if(requestCode == 2097159){
                if(data != null){
                    // A missing extra sets mGisInfo to null and leaves the city label unchanged.
                    mGisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                    if(mGisInfo!= null){
                        mCity.setText(mGisInfo.getCity().getCityName());
                    }

                }
            }
        }

        // Called for every result, after this class has handled its two request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
