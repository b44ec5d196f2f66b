/*
 * Lets a logged-in user apply for a verified account by filling in body measurements, shoe size,
 * phone, work experience, location and a Weibo link. On start the form stays hidden while reqData
 * fetches the current application status, prefills the fields and switches the layout through
 * setStatus. Pressing the apply button runs verify and then submit, which posts a HotUser and
 * calls reqData again on success. The address picker and quote screen report back through
 * onActivityResult, which updates mGisInfo and mHasSKU, and submit and verify read them. Login and
 * logout bus actions trigger another status fetch.
 */
package com.brivazo.uni.biz.activity.profile;

import android.app.Activity;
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
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.basebiz.WBAuthActivity;
import com.brivazo.uni.basebiz.common.api.ThirdAccountApi;
import com.brivazo.uni.basebiz.common.utils.ThirdAccountUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.api.MineApi;
import com.brivazo.uni.biz.data.mine.ApplyStatusData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

/**申请为模特
 * 
 */
public class ApplyAct extends WBAuthActivity {
    public static final String JUMP_URL = "uni://apply";
    /**
     * Status codes the server response may carry, matched one by one in setStatus; any other value
     * leaves the layout as it is.
     */
    public static final int STATUS_NO_APPLY = -1;
    public static final int STATUS_APPLYING = 0;
    public static final int STATUS_APPLY_SUCCESS = 1;
    public static final int STATUS_APPLY_FAIL = 2;//申请失败
    private EditText mHeight;//高度
    private EditText mWeight;//体重
    private TextView  mCity;//工作地区
    private EditText mBust;//胸
    private EditText mWaist;//腰
    private EditText mHip;//臀
    private EditText mShose;//鞋码
    private EditText mPhone;//手机号
    private EditText mExp;//工作经验

    private TextView mWeiboName;//新浪微博昵称
    private TextView mWeiboUnbind;//解绑微博
    private ImageView mWeiboBindArrow;//绑定微博箭头
    private ScrollView mContainer;
    private TextView mToEditWorkDirection;
    private ImageView mAddImage;
    private ImageView mPriceArrow;
    private TextView mToAddPrice;
    private TextView mApplyText2;
    private RelativeLayout mRlStatus;
    private TextView mStatus;
    private RelativeLayout mSectionTwo;
    private RelativeLayout mSectionThree;
    private RelativeLayout mKnowMore;

    /**
     * Root of the inflated form; it is added to the inherited body layout and kept invisible until
     * a status request finishes either way.
     */
    private View contentView;
    private TextView mApply;
    /**
     * Location sent with the application, first taken from the status response and then replaced
     * by any address picker result.
     */
    private GISInfo mGisInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, data and page events are set up only when this check returns true; otherwise
        // onCreate does nothing beyond the superclass call.
        if (PageIdentityHelperUtil.targetAct(this, 1)) {
            initView();
            initData();
            pageEvent();
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_apply, null, false);
        mContainer = (ScrollView) contentView.findViewById(R.id.u_biz_sv_container);
        mHeight = (EditText) contentView.findViewById(R.id.u_biz_et_height);
        mWeight = (EditText) contentView.findViewById(R.id.u_biz_et_weight);
        mCity = (TextView) contentView.findViewById(R.id.u_biz_tv_city_info);
        mBust = (EditText) contentView.findViewById(R.id.u_biz_et_b);
        mWaist = (EditText) contentView.findViewById(R.id.u_biz_et_w);
        mHip = (EditText) contentView.findViewById(R.id.u_biz_et_h);
        mShose = (EditText) contentView.findViewById(R.id.u_biz_et_shose);
        mPhone = (EditText) contentView.findViewById(R.id.u_biz_et_phone);
        mWeiboName = (TextView) contentView.findViewById(R.id.u_biz_tv_weibo_name);
        mWeiboUnbind = (TextView) contentView.findViewById(R.id.u_biz_tv_weibo_unbind);
        mWeiboBindArrow = (ImageView) contentView.findViewById(R.id.u_biz_iv_weibo_arrow_right);
        mExp = (EditText) contentView.findViewById(R.id.u_biz_et_exp);
        mToEditWorkDirection = (TextView) contentView.findViewById(R.id.u_biz_tv_to_setting_workdirection);
        mAddImage = (ImageView) contentView.findViewById(R.id.u_biz_iv_work_add_right);
        mPriceArrow = (ImageView) contentView.findViewById(R.id.u_biz_iv_work_arrow_right);
        mToAddPrice = (TextView) contentView.findViewById(R.id.u_biz_tv_add_new_workdirection);
        mApplyText2 = (TextView) contentView.findViewById(R.id.u_biz_tv_apply_text2);
        mRlStatus = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_status);
        mStatus = (TextView) contentView.findViewById(R.id.u_biz_tv_status);
        mSectionTwo = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_2);
        mSectionThree = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_3);
        mKnowMore = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_know_more);
        mApply = (TextView) contentView.findViewById(R.id.u_biz_tv_apply_btn);
        // The form is added to the inherited body layout rather than set as the content view, so
        // the base activity's own frame stays around it.
        mBodyLayout.addView(contentView);

        setTitle(R.string.u_biz_pac);

        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //验证数据
                if (verify()) {
                    submit();
                }
            }
        });
        // Tapping "know more" is one-way: it hides itself and reveals sections two and three, the
        // same state setStatus sets for STATUS_NO_APPLY.
        mKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKnowMore.setVisibility(View.GONE);
                mSectionTwo.setVisibility(View.VISIBLE);
                mSectionThree.setVisibility(View.VISIBLE);
            }
        });
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyAct.this, AddressPickerAct.class);
                // Request code 1007 is matched in onActivityResult, which reads the chosen GISInfo
                // from the "key_address_info" extra.
                startActivityForResult(intent, 1007);
            }
        });

        mToEditWorkDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEditWorkDirection();
            }
        });
        // Both the edit link and the add-price link open the same quote screen, so either one can
        // set mHasSKU.
        mToAddPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toEditWorkDirection();
            }
        });
        // Hidden so the empty form is not shown before reqData has filled it; both request
        // callbacks make it visible again.
        contentView.setVisibility(View.INVISIBLE);
    }

    private void toEditWorkDirection() {
        Intent intent = new Intent(ApplyAct.this, QuoteSetAct.class);
        new Intent("asd");
        // Request code 1008 is matched in onActivityResult, which reads the "quote_has_sku"
        // boolean and passes it to change.
        startActivityForResult(intent, 1008);
    }


    private void initData() {
        // Resolves img tags whose src is a drawable resource id written as decimal text, as the
        // HTML below builds from R.drawable.u_biz_icon_v_apply; a non-numeric src yields null.
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    int rId = Integer.parseInt(source);
                    drawable = getResources().getDrawable(rId);
                    if (drawable != null) {
                        // Bounds are set to the drawable's own size because a Drawable starts with
                        // empty bounds and Html would otherwise draw it with no area.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                                .getIntrinsicHeight());
                    }
                } catch (NumberFormatException e) {
                }
                return drawable;
            }
        };
        // The badge text is appended, not set, so it follows whatever text the layout already
        // gives this view.
        mApplyText2
                .append(Html
                        .fromHtml(
                                "认证用户边上会出现 <img src=\""
                                        + R.drawable.u_biz_icon_v_apply
                                        + "\"> 的标识，是经uni官方确认真实身份，并且具有一定网络影响力的红人用户。",
                                imageGetter,
                                null));

        // The progress indicator is hidden by either reqData callback; when the user is not logged
        // in, reqData goes to the login screen instead of making a request.
        showProgress();
        reqData();
    }

    /**
     * 校验用户输入
     *
     * @return
     */
    private boolean verify() {
        // Checks run in a fixed order and stop at the first failure, which shows one toast and
        // moves focus to that field. For example, height "170" with weight empty shows the
        // no-weight toast, focuses the weight field and returns false. Bust, waist and hip share
        // one message.
        boolean verifySuccess = false;
        if (TextUtils.isEmpty(mHeight.getText())) {
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_height), Toast.LENGTH_LONG)
                    .show();
            mHeight.requestFocus();
        } else if (TextUtils.isEmpty(mWeight.getText())) {
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_weight), Toast.LENGTH_LONG)
                    .show();
            mWeight.requestFocus();
        } else if (TextUtils.isEmpty(mBust.getText())) {
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_bwh), Toast.LENGTH_LONG)
                    .show();
            mBust.requestFocus();
        } else if (TextUtils.isEmpty(mWaist.getText())) {
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_bwh), Toast.LENGTH_LONG)
                    .show();
            mWaist.requestFocus();
        } else if (TextUtils.isEmpty(mHip.getText())) {
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_bwh), Toast.LENGTH_LONG)
                    .show();
            mHip.requestFocus();
        } else if (TextUtils.isEmpty(mShose.getText())) {
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_shoes), Toast.LENGTH_LONG)
                    .show();
            mShose.requestFocus();
        } else if (TextUtils.isEmpty(mPhone.getText())) {
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_phone), Toast.LENGTH_LONG)
                    .show();
            mPhone.requestFocus();
        } else if (mExp.getText().length() > UniConst.MAX_TEXT_CONT_LIMIT) {
            PinkToast.makeText(this, "工作经验不能超过" + UniConst.MAX_TEXT_CONT_LIMIT + "字", Toast.LENGTH_LONG)
                    .show();
            mExp.requestFocus();
        } else if (!mHasSKU) {
            mToEditWorkDirection.requestFocus();
            PinkToast.makeText(this, getString(R.string.u_biz_apply_no_sku), Toast.LENGTH_LONG).show();
        }else {
            verifySuccess = true;
        }
        return verifySuccess;
    }

    /**
     * 提交用户申请的数据
     */
    private void submit() {
        hideKeyboard();
        showProgress();
        // Body fields are sent as the raw text typed, with no trimming or number parsing; only
        // experience and mobile are trimmed.
        HotUser hotUser = new HotUser();
        hotUser.setGisInfo(mGisInfo);
        hotUser.setHeight(mHeight.getText().toString());
        hotUser.setWeight(mWeight.getText().toString());
        hotUser.setBust(mBust.getText().toString());
        hotUser.setWaist(mWaist.getText().toString());
        hotUser.setHip(mHip.getText().toString());
        hotUser.setShoesSize(mShose.getText().toString());
        hotUser.setWorkExperience(mExp.getText().toString().trim());
        // brivazo is "" unless the status response carried a non-empty value.
        hotUser.setBrivazo(brivazo);
        hotUser.setMobile(mPhone.getText().toString().trim());
        MineApi.postApply(hotUser, new IUniRequestCallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData response) {
                //申请为模特成功后重新拉取一下数据
                ProfileManager.getInstance().getHotLatestProfile(null);

                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_apply_success_toast), Toast.LENGTH_LONG).show();
                //刷新页面
                reqData();
                mHeight.requestFocus();
                mContainer.smoothScrollTo(0, 0);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                hideProgress();
            }
        });
    }

    /**
     * 请求申请结果页面
     */
    private void reqData() {
        // A login success bus action arriving after the login screen calls reqData again through
        // onAction.
        if (UniUserManager.getInstance().isLogin()) {
            MineApi.getApplyStatus(new IUniRequestCallback<ApplyStatusData>() {
                @Override
                public void onSuccess(ApplyStatusData response) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    if(response != null){
                        // Status is applied first, so a STATUS_APPLY_SUCCESS response shows its
                        // toast and calls finish before the fields below are filled.
                        setStatus(response.getResult().getStatus());
                        //热点用户对象赋值
                        HotUser user = response.getResult().getUser();
                        //gisInfo相关
                        mCity.setText(user.getGisInfo().getCity().getCityName());
                        mGisInfo = user.getGisInfo();
                        // A district code of 0 blanks the city label, but mGisInfo keeps the
                        // returned object, and submit sends it unless the picker replaces it.
                        if (mGisInfo.getDistrict().getDistrictCode() == 0) {
                            mCity.setText("");
                        }
                        //默认值 "0" 显示为空
                        mHeight.setText(user.getHeight().equals("0") ? "" : user.getHeight());
                        mWeight.setText(user.getWeight().equals("0") ? "" : user.getWeight());
                        mBust.setText(user.getBust().equals("0") ? "" : user.getBust());
                        mWaist.setText(user.getWaist().equals("0") ? "" : user.getWaist());
                        mHip.setText(user.getHip().equals("0") ? "" : user.getHip());
                        mPhone.setText(user.getMobile());

                        // An empty Weibo name puts the row into its unbound state with authorize
                        // listeners; otherwise it shows the name and an unbind button.
                        if (TextUtils.isEmpty(user.getSina())) {
                            sinaUnBind();
                        } else {
                            sinaBind(user.getSina());
                        }
                        if (!TextUtils.isEmpty(user.getBrivazo())) {
                            // An empty brivazo from the server leaves the previous value in place.
                            brivazo = user.getBrivazo();
                        }
                        //默认值 "0" 显示为空
                        mShose.setText(user.getShoesSize().equals("0") ? "" : user.getShoesSize());
                        mExp.setText(user.getWorkExperience());
                        // Updates mHasSKU from the server, so a user whose prices are already
                        // stored can submit without visiting the quote screen.
                        change(user.isHasSku());
                    }
                    //显示页面内容
                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    hideProgress();
                    // Failure still reveals the form, so the user sees empty or layout-default
                    // fields instead of a blank screen.
                    contentView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Uni2Act.toLoginAct(ApplyAct.this);
        }

    }

    /**
     * Read by verify; written only by change, from the status response or the quote screen result.
     */
    private boolean mHasSKU = false;

    /**
     * Switches between the add-price state and the edit-price state. For example, true sets
     * mHasSKU, shows the edit link and price arrow, and hides the add image and add-price text;
     * false does the opposite and sets the link text to "please select".
     */
    private void change(boolean isHasPrice) {
        mHasSKU = isHasPrice;
        int haveUiVisibility = View.GONE;
        int noHaveUiVisibility = View.VISIBLE;
        mToEditWorkDirection.setText(getString(R.string.u_biz_please_select));
        if (isHasPrice) {
            haveUiVisibility = View.VISIBLE;
            noHaveUiVisibility = View.GONE;
            mToEditWorkDirection.setText(getString(R.string.u_biz_to_edit));
        }
        mAddImage.setVisibility(noHaveUiVisibility);
        mToAddPrice.setVisibility(noHaveUiVisibility);
        mToEditWorkDirection.setVisibility(haveUiVisibility);
        mPriceArrow.setVisibility(haveUiVisibility);
    }

    /**
     * 根据结果设置界面
     *
     * @param status
     */
    private void setStatus(int status) {
        // Not applied: no status row, sections two and three open, button reads "apply". Applying
        // or failed: status row and "know more" shown, sections collapsed, button reads "reapply".
        // Success: a toast and finish.
        if (status == STATUS_NO_APPLY) {
            mKnowMore.setVisibility(View.GONE);
            mRlStatus.setVisibility(View.GONE);
            mSectionTwo.setVisibility(View.VISIBLE);
            mSectionThree.setVisibility(View.VISIBLE);
            mApply.setText(getString(R.string.u_biz_apply));
        } else if (status == STATUS_APPLYING) {
            mKnowMore.setVisibility(View.VISIBLE);
            mRlStatus.setVisibility(View.VISIBLE);
            mStatus.setText(getString(R.string.u_biz_apply_status_ing));
            mSectionTwo.setVisibility(View.GONE);
            mSectionThree.setVisibility(View.GONE);
            mApply.setText(getString(R.string.u_biz_apply_reapply));
        } else if (status == STATUS_APPLY_SUCCESS) {
            PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_apply_isdaren), Toast.LENGTH_LONG).show();
            mKnowMore.setVisibility(View.VISIBLE);
            mRlStatus.setVisibility(View.VISIBLE);
            mStatus.setText(getString(R.string.u_biz_apply_status_success));
            mSectionTwo.setVisibility(View.GONE);
            mSectionThree.setVisibility(View.GONE);
            mApply.setText(getString(R.string.u_biz_apply));
            // finish only ends the activity after this callback returns, so the remaining lines of
            // the reqData callback still run on the closing screen.
            finish();
        } else if (status == STATUS_APPLY_FAIL) {
            mKnowMore.setVisibility(View.VISIBLE);
            mRlStatus.setVisibility(View.VISIBLE);
            mStatus.setText(getString(R.string.u_biz_apply_status_fail));
            mSectionTwo.setVisibility(View.GONE);
            mSectionThree.setVisibility(View.GONE);
            mApply.setText(getString(R.string.u_biz_apply_reapply));
        }
    }


    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction( Integer action) {
        // Both login and logout re-fetch the status; after logout reqData sends the user to the
        // login screen again.
        if (BusData.ACTION_LOGIN_SUCCESS == action.intValue() || BusData.ACTION_LOGOUT_SUCCESS == action.intValue()) {
            reqData();
        }
    }


    /**
     * 微博解绑
     */
    private void sinaUnBind() {
        mWeiboName.setText("");
        mWeiboBindArrow.setVisibility(View.VISIBLE);
        mWeiboUnbind.setVisibility(View.GONE);
        // Unbound state: both the name text and the arrow start authorization through the
        // inherited authorize method, with the same callbacks except for toast length.
        mWeiboName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(new ThirdAccountUtil.ThirdAccountInterface() {
                    @Override
                    public void onSinaBindSuccess(String data) {
                        // Other screens are told the binding changed before this row is switched
                        // to its bound state with the returned name.
                        BizBusUtil.sendAction(BusData.ACTION_WEIBO_BIND_STATUS_CHANGED);
                        sinaBind(data);
                    }

                    @Override
                    public void onSinaBindFailed(String msg) {
                        PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_bind_failed_tips) + "  " + msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSinaBindCanceled() {
                        PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_bind_canceled_tips), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        mWeiboBindArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(new ThirdAccountUtil.ThirdAccountInterface() {
                    @Override
                    public void onSinaBindSuccess(String data) {
                        BizBusUtil.sendAction(BusData.ACTION_WEIBO_BIND_STATUS_CHANGED);
                        sinaBind(data);
                    }

                    @Override
                    public void onSinaBindFailed(String msg) {
                        PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_bind_failed_tips) + "  " + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSinaBindCanceled() {
                        PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_bind_canceled_tips), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 微博绑定
     */
    private void sinaBind(String name) {
        mWeiboName.setText(name);
        mWeiboUnbind.setVisibility(View.VISIBLE);
        mWeiboBindArrow.setVisibility(View.GONE);

        // The unbind request notifies the bus on success even when this screen is no longer
        // usable; only the toast and the switch back to unbound depend on isNotSafe.
        mWeiboUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdAccountApi.getUnbindSina(new UICallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        BizBusUtil.sendAction(BusData.ACTION_WEIBO_BIND_STATUS_CHANGED);
                        if (isNotSafe()) {
                            return;
                        }
                        PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_unbind_success), Toast.LENGTH_SHORT).show();
                        sinaUnBind();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (isNotSafe()) {
                            return;
                        }
                        PinkToast.makeText(ApplyAct.this, getString(R.string.u_biz_bind_failed_tips), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Listeners set by sinaUnBind are removed so tapping the name or arrow no longer starts
        // authorization while an account is bound.
        mWeiboName.setOnClickListener(null);
        mWeiboBindArrow.setOnClickListener(null);
    }

    @Subscribe
    public void onBrivazoBindInfo(BusData.BindMGJInfo bindMGJInfo ) {
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: the dialog's stay button only dismisses it, and only the
        // leave button finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.u_biz_leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.u_biz_leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so mHasSKU and mGisInfo keep their earlier
        // values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1008) {
                if (data != null) {
                    boolean hasSKU = data.getBooleanExtra("quote_has_sku", false);
                    change(hasSKU);
                }
            }else if(requestCode == 1007){
                if(data != null){
                    // A result with no address extra sets mGisInfo to null and leaves the city
                    // label unchanged.
                    mGisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                    if(mGisInfo != null){
                        mCity.setText(mGisInfo.getCity().getCityName());
                    }
                }
            }
        }
        // The superclass still receives every result, which lets the inherited Weibo authorization
        // flow get its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Written by reqData and read by submit; it starts empty and keeps its last non-empty server
     * value while the activity lives.
     */
    private String brivazo = "";

}
