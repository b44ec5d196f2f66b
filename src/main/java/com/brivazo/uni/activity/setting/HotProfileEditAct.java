/*
 * Lets a signed-in user edit an extended profile (avatar, name, sex, city, body measurements, shoe
 * size, work experience) and bind or unbind a Sina account. onCreate builds the form in initView,
 * then initData fills it from the profile cached by ProfileManager. On save, verify gates submit,
 * which posts a new HotUser built from the field contents. Avatar changes go their own way:
 * toPickImage opens the picker, onActivityResult passes the first edited image to uploadAvatar,
 * and that method uploads the bitmap and hands the returned path to saveAvatar. mSelectSex and
 * mGisInfo carry dialog and picker choices through to submit.
 */
package com.brivazo.uni.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.WBAuthActivity;
import com.brivazo.uni.activity.picker.AddressPickerAct;
import com.brivazo.uni.activity.picker.ImagePickerImplActivity;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.api.PublishApi;
import com.brivazo.uni.api.ThirdAccountApi;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.mine.SaveAvatarData;
import com.brivazo.uni.data.mine.UploadImageData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BitmapUtil;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.DigitUtil;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.util.ThirdAccountUtil;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.picker.IEditor;
import com.brivazo.uni.widget.UniToast;

import java.util.List;

/**
 * WBAuthActivity supplies the authorize call that sinaUnBind uses to start Sina binding.
 */
public class HotProfileEditAct extends WBAuthActivity {

    public static final String JUMP_URL = "uni://hotprofileedit";

    private WebImageView mAvatar;
    private TextView mCity;
    private RelativeLayout mRlAvatar;
    private EditText mName;
    private TextView mSex;
    private EditText mHeight;
    private EditText mWeight;
    private EditText mB;
    private EditText mW;
    private EditText mH;
    private EditText mShose;
    private EditText mExp;
    private TextView mWeiboName;
    private TextView mUnbind;
    private ImageView mBindArrow;
    /**
     * Labels loaded from R.array.sex in initData; it is the same array the sex dialog lists, so an
     * index from the dialog lines up with it.
     */
    private String[] mSexs;
    /**
     * 0 means no sex chosen; otherwise a 1-based index into mSexs, which submit sends as a string.
     */
    private int mSelectSex = 0;
    private LinearLayout mLlWork;
    private TextView mTvExp;

    /**
     * Set either by the address picker result or by the loaded profile; submit passes it as-is and
     * sends null when neither set it.
     */
    private GISInfo mGisInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        // When targrtAct returns false, nothing is inflated and every view field stays null;
        // initData checks mAvatar for that reason.
        if (!PageIdentityHelperUtil.targrtAct(this, 1)) {
            return;
        }

        View content = LayoutInflater.from(this).inflate(R.layout.act_hot_profile_edit, null, false);
        mRlAvatar = (RelativeLayout) content.findViewById(R.id.rl_avatar);
        mAvatar = (WebImageView) content.findViewById(R.id.iv_avatar);
        mName = (EditText) content.findViewById(R.id.et_name);
        mCity = (TextView) content.findViewById(R.id.tv_city_info);
        mSex = (TextView) content.findViewById(R.id.tv_sex_info);
        mHeight = (EditText) content.findViewById(R.id.et_height);
        mWeight = (EditText) content.findViewById(R.id.et_weight);
        mB = (EditText) content.findViewById(R.id.et_b);
        mW = (EditText) content.findViewById(R.id.et_w);
        mH = (EditText) content.findViewById(R.id.et_h);
        mShose = (EditText) content.findViewById(R.id.et_shose);
        mTvExp = (TextView) content.findViewById(R.id.tv_exp);
        mExp = (EditText) content.findViewById(R.id.et_exp);
        mWeiboName = (TextView) content.findViewById(R.id.tv_weibo_name);
        mUnbind = (TextView) content.findViewById(R.id.tv_unbind);
        mBindArrow = (ImageView) content.findViewById(R.id.iv_arrow_right);
        mLlWork = (LinearLayout) content.findViewById(R.id.ll_work);

        mBodyLayout.addView(content);

        mTitleTv.setText(R.string.personal_info);
        mRightBtn.setText(getString(R.string.save));
        mRightBtn.setVisibility(View.VISIBLE);
        // verify shows its own toast when it fails, so save only needs to skip submit.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verify()) {
                    submit();
                }
            }
        });
        // Shows the same leave confirmation as onBackPressed; the keyboard is hidden first so it
        // doesn't stay over the dialog.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                new AlertDialog.Builder(HotProfileEditAct.this)
                        .setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create().show();
            }
        });

        // The limit in the heading is fixed text; verify enforces the real limit with
        // UniConst.MAX_TEXT_CONT_LIMIT_200.
        mTvExp.setText(Html.fromHtml("工作经历 <small><font color=\"#bbbccc\">(200个字以内)</font></small>"));
        mRlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPickImage();
            }
        });
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult reads the chosen address when the AddressPickerAct request code
                // returns OK.
                AddressPickerAct.startAct(HotProfileEditAct.this);
            }
        });
        mSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(HotProfileEditAct.this).setTitle(R.string.please_select_sex)
                        .setItems(R.array.sex, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0-based and is stored plus one, so 0 can still mean
                                // unchosen; for example, picking the second item (which = 1)
                                // stores 2.
                                mSex.setText(mSexs[which]);
                                mSelectSex = which + 1;
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    private void toPickImage() {
        Intent intent = new Intent(this, ImagePickerImplActivity.class);
        intent.putExtra("transfer_goods_flag", true);
        intent.putExtra("transformer_image_need_crop", true);
        // Width and height both convert 276dp to pixels, so the crop is square; the result comes
        // back under HotProfileEditAct_Avatar.
        intent.putExtra("transformer_image_crop_width", ScreenTools.instance(this).dip2px(276));
        intent.putExtra("transformer_image_crop_height", ScreenTools.instance(this).dip2px(276));
        startActivityForResult(intent, UniConst.RequestCodeID.HotProfileEditAct_Avatar);
    }

    private void uploadAvatar(String img) {
        // Progress is shown before any branch, and each branch below hides it again.
        showProgress();
        if (TextUtils.isEmpty(img)) {
            hideProgress();
            UniToast.makeText(HotProfileEditAct.this, getString(R.string.upload_avatar_failed), Toast.LENGTH_LONG).show();
        } else {
            // When the path can't be decoded into a bitmap, progress is hidden without a toast.
            Bitmap bm = BitmapUtil.getBitmapFromPath(this, img, null);
            if (bm != null) {
                PublishApi.imageUpload(bm, new UICallback<UploadImageData>() {

                    @Override
                    public void onSuccess(UploadImageData uploadImageData) {
                        // saveAvatar only starts the second request, so hideProgress runs at once
                        // and the progress does not cover the avatar update itself.
                        saveAvatar(uploadImageData.getResult().getPath());
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int statueCode, String msg) {
                        hideProgress();
                        UniToast.makeText(HotProfileEditAct.this, getString(R.string.upload_avatar_failed), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                hideProgress();
            }
        }
    }

    private void saveAvatar(String avatar) {
        MineApi.updateAvatar(avatar, new UICallback<SaveAvatarData>() {
            @Override
            public void onSuccess(SaveAvatarData saveAvatarData) {
                // The avatar-change event is sent before the isNotSafe check, so listeners get the
                // new URL even when this page's own update is skipped. It needs the user id, so it
                // is sent only while signed in.
                if (UniUserManager.getInstance(HotProfileEditAct.this).isLogin()) {
                    BusUtil.sendAvatarChanged(UniUserManager.getInstance(HotProfileEditAct.this).getUserId(), saveAvatarData.getResult().getAvatar());
                }
                if (isNotSafe()) {
                    return;
                }
                mAvatar.setCircleImageUrl(saveAvatarData.getResult().getAvatar());
                UniToast.makeText(HotProfileEditAct.this, getString(R.string.update_avatar_success), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statueCode, String msg) {
                UniToast.makeText(HotProfileEditAct.this, getString(R.string.update_avatar_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first edited image is uploaded; a null or empty list does nothing.
        if (requestCode == UniConst.RequestCodeID.HotProfileEditAct_Avatar && resultCode == RESULT_OK) {
            if (data != null) {
                IEditor imageTransformer = data.getParcelableExtra("transfer_edit_flag");
                if (imageTransformer != null) {
                    List<EditedImageData> pageData = imageTransformer.getEditedData();
                    if (pageData != null && pageData.size() > 0) {
                        uploadAvatar(pageData.get(0).imagePathOriginal);

                    }
                }
            }
        } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct && resultCode == RESULT_OK) {
            if (data != null) {
                // A null GISInfo leaves the city text and the previous mGisInfo value unchanged
                // only in display; mGisInfo itself is overwritten with null.
                mGisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                if (null != mGisInfo) {
                    mCity.setText(mGisInfo.getCity().getCityName());
                }
            }
        }
        // super is called after handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean verify() {
        boolean flag = false;
        // Checks run in order and only the first failure is shown. The pattern rejects a name that
        // starts with a digit: "7days" fails, "day7" passes.
        if (mName.getText().toString().matches("^(\\d+)(.*)")) {
            UniToast.makeText(this, R.string.toast_no_number_start_in_name, Toast.LENGTH_SHORT).show();
        } else if (mExp.getText().length() > UniConst.MAX_TEXT_CONT_LIMIT_200) {
            mExp.requestFocus();
            UniToast.makeText(this, getString(R.string.work_exp_is_too_more), Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private void submit() {
        hideKeyboard();
        // A fresh HotUser is filled from the fields. Measurements go as raw text, empty when left
        // blank, and sex goes as "0" when nothing was chosen.
        HotUser user = new HotUser();
        user.setUname(mName.getText().toString().trim());
        user.setSex("" + mSelectSex);
        user.setGisInfo(mGisInfo);
        user.setHeight(mHeight.getText().toString());
        user.setWeight(mWeight.getText().toString());
        user.setBust(mB.getText().toString());
        user.setWaist(mW.getText().toString());
        user.setHip(mH.getText().toString());
        user.setShoesSize(mShose.getText().toString());
        user.setWorkExperience(mExp.getText().toString().trim());
        MineApi.saveHotProfile(user, new UICallback<MGBaseData>() {

            @Override
            public void onSuccess(MGBaseData mgBaseData) {

                // The profile-change event goes out before the isNotSafe check, so other screens
                // refresh even if this page no longer shows the toast.
                BusUtil.sendAction(BusUtil.ACTION_MINE_HOT_PROFILE_CHANGE);
                if (isNotSafe()) {
                    return;
                }
                UniToast.makeText(HotProfileEditAct.this, getString(R.string.profile_edit_success), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(int statueCode, String msg) {

            }
        });
    }

    private void initData() {
        if (mAvatar == null) {
            return;
        }
        mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
        // mSexs must be loaded before reqData, which indexes into it to label the saved sex.
        mSexs = getResources().getStringArray(R.array.sex);
        // reqData makes no request; it reads the profile already cached by ProfileManager.
        reqData();
        // Focus is requested last, after reqData has filled the name.
        mName.requestFocus();
    }

    private void reqData() {
        // A signed-out user gets finish, and a missing cached profile shows the error view instead
        // of the form.
        if (UniUserManager.getInstance(this).isLogin()) {
            HotMineData hotMineData = ProfileManager.getInstance().getHotProfile();
            if (hotMineData != null) {
                HotUser hotUser = hotMineData.getResult().getUser();
                mAvatar.setCircleImageUrl(hotUser.getAvatar());
                mName.setText(hotUser.getUname());
                if (!TextUtils.isEmpty(hotUser.getSex())) {
                    mSelectSex = DigitUtil.getInt(hotUser.getSex());
                    // When the code is out of range the label stays blank, but mSelectSex keeps
                    // the parsed value, so submit sends it back unchanged.
                    if (mSelectSex > 0 && mSelectSex <= mSexs.length) {
                        // mSelectSex stays 1-based, as set by the sex picker
                        mSex.setText(mSexs[mSelectSex - 1]);
                    }
                }
                String city = hotUser.getGisInfo().getCity().getCityName();
                mCity.setText(city);
                mGisInfo = hotUser.getGisInfo();
                // A district code of 0 clears only the shown city; mGisInfo still holds the loaded
                // location and submit sends it.
                if (mGisInfo.getDistrict().getDistrictCode() == 0) {
                    mCity.setText("");
                }
                // A stored "0" shows as an empty field: height "0" shows blank, while "170" shows
                // as is. Saving a blank field later sends "".
                mHeight.setText(hotUser.getHeight().equals("0") ? "" : hotUser.getHeight());
                mWeight.setText(hotUser.getWeight().equals("0") ? "" : hotUser.getWeight());
                mB.setText(hotUser.getBust().equals("0") ? "" : hotUser.getBust());
                mW.setText(hotUser.getWaist().equals("0") ? "" : hotUser.getWaist());
                mH.setText(hotUser.getHip().equals("0") ? "" : hotUser.getHip());
                mShose.setText(hotUser.getShoesSize().equals("0") ? "" : hotUser.getShoesSize());
                mExp.setText(hotUser.getWorkExperience());
                // The work section is visible only for isDaren users, yet submit reads mExp either
                // way.
                if (hotUser.isDaren()) {
                    mLlWork.setVisibility(View.VISIBLE);
                } else {
                    mLlWork.setVisibility(View.GONE);
                }

                // An empty Sina name puts the row in the unbound state; any other value shows that
                // name as bound.
                if (TextUtils.isEmpty(hotUser.getSina())) {
                    sinaUnBind();
                } else {
                    sinaBind(hotUser.getSina());
                }

            } else {
                showErrorView();
            }
        } else {
            finish();
        }
    }

    /**
     * Puts the row in the unbound state. The name and the arrow both start authorize, and on
     * success both switch the row to bound and broadcast the change. The two sets of failure and
     * cancel toasts differ only in length and spacing.
     */
    private void sinaUnBind() {
        mWeiboName.setText("");
        mBindArrow.setVisibility(View.VISIBLE);
        mUnbind.setVisibility(View.GONE);
        mWeiboName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(new ThirdAccountUtil.ThirdAccountInterface() {
                    @Override
                    public void onSinaBindSuccess(String sinaName) {
                        sinaBind(sinaName);
                        BusUtil.sendAction(BusUtil.ACTION_WEIBO_BIND_STATUS_CHANGED);
                    }

                    @Override
                    public void onSinaBindFailed(String errMsg) {
                        UniToast.makeText(HotProfileEditAct.this, getString(R.string.bind_failed_tips) + "  " + errMsg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSinaBindCanceled() {
                        UniToast.makeText(HotProfileEditAct.this, getString(R.string.bind_canceled_tips), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        mBindArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(new ThirdAccountUtil.ThirdAccountInterface() {
                    @Override
                    public void onSinaBindSuccess(String sinaName) {
                        sinaBind(sinaName);
                        BusUtil.sendAction(BusUtil.ACTION_WEIBO_BIND_STATUS_CHANGED);
                    }

                    @Override
                    public void onSinaBindFailed(String errMsg) {
                        UniToast.makeText(HotProfileEditAct.this, getString(R.string.bind_failed_tips) + errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSinaBindCanceled() {
                        UniToast.makeText(HotProfileEditAct.this, getString(R.string.bind_canceled_tips), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Puts the row in the bound state with an unbind button behind a confirmation dialog.
     */
    private void sinaBind(String sinaName) {
        mWeiboName.setText(sinaName);
        mUnbind.setVisibility(View.VISIBLE);
        mBindArrow.setVisibility(View.GONE);
        mUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(HotProfileEditAct.this)
                        .setTitle(getString(R.string.unbind_confirm_tips))
                        .setNegativeButton(getString(R.string.do_not_unbind), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.unbind), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ThirdAccountApi.getUnbindSina(new UICallback<MGBaseData>() {
                            @Override
                            public void onSuccess(MGBaseData mgBaseData) {
                                // The status broadcast runs before the isNotSafe check. After a
                                // successful unbind, sinaUnBind restores the authorize listeners.
                                BusUtil.sendAction(BusUtil.ACTION_WEIBO_BIND_STATUS_CHANGED);
                                if (isNotSafe()) {
                                    return;
                                }
                                UniToast.makeText(HotProfileEditAct.this, getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                                sinaUnBind();
                            }

                            @Override
                            public void onFailure(int statueCode, String msg) {
                                if (isNotSafe()) {
                                    return;
                                }
                                UniToast.makeText(HotProfileEditAct.this, getString(R.string.unbind_failed_tips), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).create().show();
            }
        });

        // Clearing these stops a tap on the name or arrow from starting authorization while an
        // account is bound; sinaUnBind sets them again.
        mWeiboName.setOnClickListener(null);
        mBindArrow.setOnClickListener(null);
    }


    /**
     * super is never called, so back only leaves through the dialog's leave button, the same way
     * as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        new AlertDialog.Builder(this).setTitle(getString(R.string.exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        }).create().show();
    }
}
