/*
 * Lets a logged-in merchant edit their profile. It inflates the form into the base activity's body
 * and fills it from the cached merchant profile. The finish button validates the input, then sends
 * every field in one saveMerchantProfile call. Two side flows return through onActivityResult: a
 * cropped avatar image, which is uploaded and saved at once without waiting for finish, and an
 * address pick, where mAddressSelectType records which of the two region fields the result belongs
 * to. Major categories are kept as selection flags on mAllMajorTypes, with at most two selected.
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
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.brivazo.uni.adapter.mine.MajorTypeAdapter;
import com.brivazo.uni.api.MineApi;
import com.brivazo.uni.api.PublishApi;
import com.brivazo.uni.data.base.WelcomeBizData;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.data.mine.SaveAvatarData;
import com.brivazo.uni.data.mine.UploadImageData;
import com.brivazo.uni.data.user.MerchantUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BitmapUtil;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.picker.IEditor;
import com.brivazo.uni.widget.BookGridView;
import com.brivazo.uni.widget.UniToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:商家个人信息编辑界面
 */
public class MerchantProfileEditAct extends WBAuthActivity {

    public static final String JUMP_URL = "uni://merchantprofileedit";
    //头像
    private RelativeLayout mRlAvatar;
    private WebImageView mAvatar;
    //姓名
    private EditText mName;
    //地区信息
    private TextView mGIS;
    //简介
    private TextView mTvIntro;
    //类别
    private TextView mTvMajor;
    private EditText mIntro;
    private BookGridView mMajorType;
    private MajorTypeAdapter mMajorTypeAdapter;
    /**
     * Category ids read from the cached profile in reqData and used by setMajorType to set the
     * initial flags; getMajorType later clears and refills this same list from the flags just
     * before submit.
     */
    private ArrayList<String> mMajorTypes;
    /**
     * Every category from the welcome data; each item's isSelected flag holds the current
     * selection and is read by getSelectCount, getMajorType and the adapter.
     */
    private ArrayList<WelcomeBizData.MajorType> mAllMajorTypes = new ArrayList<>();
    //非公开信息
    private EditText mEtShop;
    private EditText mEtShopLink;
    private EditText mEtClothesStyle;
    private EditText mEtContentName;
    private EditText mEtContent;
    private EditText mEtQQ;
    private EditText mEtEmail;
    //退货信息
    private TextView mReturnGIS;
    private EditText mEtConsignee;
    private EditText mEtConsigneePhone;
    private EditText mEtAddress;

    /**
     * Public location region, set from the profile in reqData and replaced by the address picker;
     * submit reads its province, city and district codes.
     */
    private GISInfo mLocGISInfo;
    /**
     * Return-address region, set in setNonpublicData or by the picker; submit reads its three
     * codes the same way.
     */
    private GISInfo mReturnGISInfo;

    //开启地区选择器的标记0:编辑信息中的所在地区 1:退货地址中的所在地区
    private static final int ADDRESS_LOC = 0;
    private static final int ADDRESS_RETURN = 1;
    /**
     * Written by each region label's click listener just before the picker opens, so a result that
     * arrives under the shared AddressPickerAct request code can be routed to the right field.
     */
    private int mAddressSelectType = ADDRESS_LOC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and reqData write into the views, so initView has to run first, and they run
        // only when initView passed the targrtAct check; otherwise the views stay null.
        if (initView()) {
            initData();
            pageEvent();
        }
    }

    /**
     * Returns false without building anything when PageIdentityHelperUtil.targrtAct rejects this
     * page. Otherwise it inflates the layout into the base class's mBodyLayout, sets the title bar
     * text and wires every click listener, then returns true.
     */
    private boolean initView() {
        if (!PageIdentityHelperUtil.targrtAct(this, 2)) {
            return false;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.act_merchant_profile_edit, null, false);
        mRlAvatar = (RelativeLayout) view.findViewById(R.id.rl_avatar);
        mAvatar = (WebImageView) view.findViewById(R.id.iv_avatar);
        mName = (EditText) view.findViewById(R.id.et_name);
        mGIS = (TextView) view.findViewById(R.id.tv_city_info);
        mTvIntro = (TextView) view.findViewById(R.id.tv_intro);
        mTvMajor = (TextView) view.findViewById(R.id.tv_major);
        mIntro = (EditText) view.findViewById(R.id.et_intro);
        mMajorType = (BookGridView) view.findViewById(R.id.gv_major_type);
        mEtShop = (EditText) view.findViewById(R.id.et_shop);
        mEtShopLink = (EditText) view.findViewById(R.id.et_shop_link);
        mEtClothesStyle = (EditText) view.findViewById(R.id.et_clothes_style);
        mEtContentName = (EditText) view.findViewById(R.id.et_content_name);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mEtQQ = (EditText) view.findViewById(R.id.et_qq);
        mEtEmail = (EditText) view.findViewById(R.id.et_email);
        mReturnGIS = (TextView) view.findViewById(R.id.tv_ssq_info);
        mEtConsignee = (EditText) view.findViewById(R.id.et_consignee);
        mEtConsigneePhone = (EditText) view.findViewById(R.id.et_phone);
        mEtAddress = (EditText) view.findViewById(R.id.et_add);

        mBodyLayout.addView(view);
        mTitleTv.setText(getString(R.string.personal_info));
        mRightBtn.setText(getString(R.string.finish));
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verify shows its own toast on failure, so a rejected tap just leaves the form as
                // it is.
                if (verify())
                    submit();
            }
        });
        // The title bar's back arrow shows the same leave-confirm dialog as onBackPressed; only
        // the positive button finishes the page.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MerchantProfileEditAct.this)
                        .setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
            }
        });
        mGIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before startAct, because onActivityResult reads it to
                // decide which field receives the chosen region.
                mAddressSelectType = ADDRESS_LOC;
                AddressPickerAct.startAct(MerchantProfileEditAct.this);
            }
        });
        mReturnGIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressSelectType = ADDRESS_RETURN;
                AddressPickerAct.startAct(MerchantProfileEditAct.this);
            }
        });
        // Each label gets a smaller gray hint after its title: the intro length hint, and the
        // two-category limit that the grid click listener enforces.
        mTvIntro.setText(Html.fromHtml("简介 <small><font color=\"#bbbccc\">(200个字以内)</font></small>"));
        mTvMajor.setText(Html.fromHtml("类别 <small><font color=\"#bbbccc\">(最多可选2个主营类别)</font></small>"));
        mRlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPickImage();
            }
        });
        return true;
    }

    /**
     * Opens the image picker with cropping turned on and a square crop of 276 dp, converted to
     * pixels for this screen; the result returns to onActivityResult under the
     * MerchantProfileEditAct request code.
     */
    private void toPickImage() {
        Intent intent = new Intent(MerchantProfileEditAct.this,
                ImagePickerImplActivity.class);
        intent.putExtra("transfer_goods_flag", true);
        intent.putExtra("transformer_image_need_crop", true);
        intent.putExtra("transformer_image_crop_width", ScreenTools.instance(MerchantProfileEditAct.this).dip2px(276));
        intent.putExtra("transformer_image_crop_height", ScreenTools.instance(MerchantProfileEditAct.this).dip2px(276));
        startActivityForResult(intent, UniConst.RequestCodeID.MerchantProfileEditAct);
    }


    /**
     * An empty path shows the failure toast, and a path that yields no bitmap just hides the
     * progress. On upload success the server path goes to saveAvatar, and the progress is hidden
     * as soon as that save starts, not when it finishes.
     */
    private void uploadAvatar(String img) {
        showProgress();
        if (TextUtils.isEmpty(img)) {
            UniToast.makeText(this, this.getString(R.string.upload_avatar_failed), Toast.LENGTH_LONG).show();
            hideProgress();
        } else {
            Bitmap source = BitmapUtil.getBitmapFromPath(this, img, null);
            if (source != null) {
                PublishApi.imageUpload(source, new UICallback<UploadImageData>() {
                    @Override
                    public void onSuccess(UploadImageData uploadImageData) {
                        //保存头像到个人资料
                        saveAvatar(uploadImageData.getResult().getPath());
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideProgress();
                        UniToast.makeText(MerchantProfileEditAct.this, getString(R.string.upload_avatar_failed), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Writes the uploaded path to the profile right away, separately from submit. On success it
     * posts the avatar change on the bus for the logged-in user, then shows the new image and a
     * toast.
     */
    private void saveAvatar(String avatar) {
        MineApi.updateAvatar(avatar, new UICallback<SaveAvatarData>() {
            @Override
            public void onSuccess(SaveAvatarData saveAvatarData) {
                if (UniUserManager.getInstance(MerchantProfileEditAct.this).isLogin()) {
                    BusUtil.sendAvatarChanged(UniUserManager.getInstance(MerchantProfileEditAct.this).getUserId(), saveAvatarData.getResult().getAvatar());
                }
                // The bus event above is posted first, so it still goes out when isNotSafe returns
                // true and the view update is skipped.
                if (isNotSafe()) return;
                mAvatar.setCircleImageUrl(saveAvatarData.getResult().getAvatar());
                UniToast.makeText(MerchantProfileEditAct.this, MerchantProfileEditAct.this.getString(R.string.update_avatar_success), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (isNotSafe()) return;
                UniToast.makeText(MerchantProfileEditAct.this, MerchantProfileEditAct.this.getString(R.string.update_avatar_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches require RESULT_OK, so a cancelled picker changes nothing; super is called
        // for every request code.
        if (requestCode == UniConst.RequestCodeID.MerchantProfileEditAct && resultCode == RESULT_OK) {
            if (data != null) {
                IEditor editor = data.getParcelableExtra("transfer_edit_flag");
                if (editor != null) {
                    List<EditedImageData> editeds = editor.getEditedData();
                    if (editeds != null && editeds.size() > 0) {
                        // Only the first edited image is used, and its original path is uploaded.
                        uploadAvatar(editeds.get(0).imagePathOriginal);
                    }
                }
            }
        } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct && resultCode == RESULT_OK && data != null) {
            // Example: after a tap on the return-region label the flag is ADDRESS_RETURN, so the
            // result fills mReturnGISInfo and the label shows province, city and district
            // separated by two spaces.
            if (mAddressSelectType == ADDRESS_LOC) {
                // A result without this extra sets mLocGISInfo to null and leaves the label text
                // unchanged.
                mLocGISInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                if (mLocGISInfo != null) {
                    mGIS.setText(mLocGISInfo.getCity().getCityName());
                }
            } else if (mAddressSelectType == ADDRESS_RETURN) {
                mReturnGISInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                if (mReturnGISInfo != null) {
                    mReturnGIS.setText(mReturnGISInfo.getProvince().getProvinceName() + "  " + mReturnGISInfo.getCity().getCityName() + "  " + mReturnGISInfo.getDistrict().getDistrictName());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //校验输入信息
    private boolean verify() {
        // The checks run in order and only the first failure is reported. The pattern rejects a
        // name that starts with a digit, so "8shop" fails and "shop8" passes; an empty name
        // passes. An intro longer than UniConst.MAX_TEXT_CONT_LIMIT_200 fails and takes focus.
        boolean isRightInfo = false;
        if (mName.getText().toString().matches("^(\\d+)(.*)")) {
            UniToast.makeText(this, R.string.toast_no_number_start_in_name, Toast.LENGTH_SHORT).show();
        } else if (mIntro.getText().length() > UniConst.MAX_TEXT_CONT_LIMIT_200) {
            UniToast.makeText(this, getString(R.string.intro_tip), Toast.LENGTH_LONG).show();
            mIntro.requestFocus();
        } else {
            isRightInfo = true;
        }
        return isRightInfo;
    }

    /**
     * Sends the trimmed text of each field, the detail address untrimmed, the selected category
     * ids and the codes of both regions. On success it posts ACTION_MINE_MERCHANT_PROFILE_CHANGE,
     * then toasts and finishes. The failure callback is empty, so the page stays open with the
     * input kept.
     */
    private void submit() {
        hideKeyboard();
        MineApi.saveMerchantProfile(
                mName.getText().toString().trim(),
                mLocGISInfo.getProvince().getProvinceCode(),
                mLocGISInfo.getCity().getCityCode(),
                mLocGISInfo.getDistrict().getDistrictCode(),
                mIntro.getText().toString().trim(),
                getMajorType(mMajorTypes),
                mEtShop.getText().toString().trim(),
                mEtShopLink.getText().toString().trim(),
                mEtClothesStyle.getText().toString().trim(),
                mEtContentName.getText().toString().trim(),
                mEtContent.getText().toString().trim(),
                mEtQQ.getText().toString().trim(),
                mEtEmail.getText().toString().trim(),
                mEtConsignee.getText().toString().trim(),
                mEtConsigneePhone.getText().toString().trim(),
                mReturnGISInfo.getProvince().getProvinceCode(),
                mReturnGISInfo.getCity().getCityCode(),
                mReturnGISInfo.getDistrict().getDistrictCode(),
                mEtAddress.getText().toString(),
                new UICallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // Posted before the isNotSafe check, so listeners are told about the
                        // change even when this page can no longer show the toast.
                        BusUtil.sendAction(BusUtil.ACTION_MINE_MERCHANT_PROFILE_CHANGE);
                        if (isNotSafe()) return;
                        UniToast.makeText(MerchantProfileEditAct.this, getString(R.string.profile_edit_success), Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                    }
                });
    }


    /**
     * Loads every category from WelcomeManager and sets up the adapter, then reqData fills the
     * fields. This order is needed because setMajorType, called from reqData, writes into
     * mMajorTypeAdapter.
     */
    private void initData() {
        mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
        mAllMajorTypes.addAll(WelcomeManager.getInstance().getWelcomeBizData().getResult().getMajorCategorys());
        mMajorTypeAdapter = new MajorTypeAdapter(this);
        mMajorTypeAdapter.setData(mAllMajorTypes);
        mMajorType.setAdapter(mMajorTypeAdapter);
        mMajorType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with two categories selected, a tap on a third unselected one shows the
                // limit toast and changes nothing, while a tap on a selected one passes the check
                // and clears its flag.
                if (getSelectCount() >= 2 && !mAllMajorTypes.get(position).isSelected()) {
                    UniToast.makeText(MerchantProfileEditAct.this, MerchantProfileEditAct.this.getString(R.string.major_type_select_limt), Toast.LENGTH_LONG).show();
                    return;
                }
                mAllMajorTypes.get(position).setIsSelected(!mAllMajorTypes.get(position).isSelected());
                // The same list is passed again so the adapter redraws with the toggled flag.
                mMajorTypeAdapter.setData(mAllMajorTypes);
            }
        });
        reqData();
        mName.requestFocus();
    }

    /**
     * Counts the categories whose flag is set; the grid click listener uses it to hold the limit
     * of two.
     */
    private int getSelectCount() {
        int selectCount = 0;
        for (WelcomeBizData.MajorType majorType : mAllMajorTypes) {
            if (majorType.isSelected()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Sets the flag on each category whose id equals any id in mMajorTypes. It only ever sets
     * flags and never clears them, so categories not listed keep their current state.
     */
    private void setMajorType() {
        for (WelcomeBizData.MajorType majorType : mAllMajorTypes) {
            for (String major : mMajorTypes) {
                if (major.equals(majorType.getMajorId())) {
                    majorType.setIsSelected(true);
                }
            }
        }
        mMajorTypeAdapter.setData(mAllMajorTypes);
    }

    /**
     * Clears the passed list, then appends each selected category's id to mMajorTypes and returns
     * the passed list. submit passes mMajorTypes itself, so both names refer to one list, and it
     * ends up holding exactly the selected ids in grid order.
     */
    private ArrayList<String> getMajorType(ArrayList<String> majorType) {
        majorType.clear();
        for (WelcomeBizData.MajorType type : mAllMajorTypes) {
            if (type.isSelected()) {
                mMajorTypes.add(type.getMajorId());
            }
        }
        return majorType;
    }

    /**
     * No network request is made here; the form is filled from the profile cached in
     * ProfileManager. A logged-out user closes the page, and a missing cache shows the error view.
     */
    private void reqData() {
        if (UniUserManager.getInstance(this).isLogin()) {

            MerchantMineData merchantMineData = ProfileManager.getInstance().getMerchantProfile();
            if (merchantMineData != null) {
                MerchantUser merchantUser = merchantMineData.getResult().getUser();
                mAvatar.setCircleImageUrl(merchantUser.getAvatar());
                mName.setText(merchantUser.getUname());
                mGIS.setText(merchantUser.getGisInfo().getCity().getCityName());
                mLocGISInfo = merchantUser.getGisInfo();
                // A district code of 0 blanks the city label, yet mLocGISInfo keeps that value, so
                // submit still sends its codes unless a new region is picked.
                if (mLocGISInfo.getDistrict().getDistrictCode() == 0) {
                    mGIS.setText("");
                }
                mMajorTypes = merchantUser.getMajorCategory();
                setMajorType();
                mIntro.setText(merchantUser.getIntroduce());
                setNonpublicData(merchantUser.getNonpublic());
            } else {
                showErrorView();
            }
        } else {
            finish();
        }
    }

    /**
     * Fills the private shop and contact fields and the return address from the profile's
     * nonpublic part, using the same rule that blanks the region label when the district code is
     * 0.
     */
    private void setNonpublicData(MerchantUser.Nonpublic nonpublic) {
        mEtShop.setText(nonpublic.getShopName());
        mEtShopLink.setText(nonpublic.getShopLink());
        mEtClothesStyle.setText(nonpublic.getFashionStyle());
        mEtContentName.setText(nonpublic.getShopkeeper());
        mEtContent.setText(nonpublic.getContact());
        mEtQQ.setText(nonpublic.getQq());
        mEtEmail.setText(nonpublic.getEmail());
        mEtConsignee.setText(nonpublic.getAddressConsignee());
        mEtConsigneePhone.setText(nonpublic.getAddressContact());
        mReturnGISInfo = nonpublic.getAddressGisInfo();
        mReturnGIS.setText(mReturnGISInfo.getProvince().getProvinceName() + "  " + mReturnGISInfo.getCity().getCityName() + "  " + mReturnGISInfo.getDistrict().getDistrictName());
        if (mReturnGISInfo.getDistrict().getDistrictCode() == 0) mReturnGIS.setText("");
        mEtAddress.setText(nonpublic.getAddressDetail());
    }

    /**
     * super is not called, so the back key never leaves the page directly; only the dialog's leave
     * button finishes it.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }
}
