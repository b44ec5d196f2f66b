/*
 * Lets a logged-in merchant view and edit their profile: avatar, store name, location,
 * introduction, up to two main categories, private shop and contact details, and a return address.
 * onCreate inflates the form. initData then fills the category grid, and reqData copies the
 * profile held by ProfileManager into the fields, or closes the page when nobody is logged in.
 * Tapping the avatar goes through the image picker, then uploadAvatar and saveAvatar. Tapping
 * either address label opens AddressPickerAct, and mAddressSelectType records which address the
 * result belongs to. The finish menu item runs verify and then submit, which sends every field and
 * both GISInfo objects to MineApi.saveMerchantProfile and closes the page on success.
 */
package com.brivazo.uni.biz.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.WBAuthActivity;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.adapter.mine.MajorTypeAdapter;
import com.brivazo.uni.biz.api.MineApi;
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.data.mine.SaveAvatarData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.widget.BookGridView;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;
import java.util.List;

public class MerchantProfileEditAct extends WBAuthActivity {
    public static final String JUMP_URL = "uni://merchantprofileedit";

    private RelativeLayout mRlAvatar;
    private WebImageView mAvatar;
    private EditText mName; // store name
    private TextView mGIS;  // store gis info editor
    private TextView mTvIntro; // simple introduction tv
    private EditText mIntro;   // simple introduction et
    private TextView mTvMajor; // choose major
    private BookGridView mMajorType;

    private EditText mEtShop;
    private EditText mEtShopLink;
    private EditText mEtClothesStyle;
    private EditText mEtContentName;
    private EditText mEtContent;
    private EditText mEtQQ;
    private EditText mEtEmail;

    private TextView mReturnGIS;    // return address info select

    private EditText mEtConsignee;
    private EditText mEtConsigneePhone;
    private EditText mEtAddress;


    private TextView mBrivazoName;

    /**
     * Location and return address chosen so far. reqData and setNonpublicData fill them from the
     * stored profile, onActivityResult replaces them with picker results, and submit reads their
     * province, city and district codes.
     */
    private GISInfo mLocGISInfo;
    private GISInfo mReturnGISInfo;

    private static final int ADDRESS_LOC = 0;
    private static final int ADDRESS_RETURN = 1;

    /**
     * Every category offered by WelcomeManager. Each entry carries its own selected flag, which
     * grid clicks toggle and which getSelectCount, setMajorType and getMajorType read.
     */
    private ArrayList<WelcomeBizData.MajorType> mAllMajorTypes = new ArrayList<WelcomeBizData.MajorType>();

    /**
     * Ids of the merchant's selected categories. At load it is the list from the user's profile;
     * at submit getMajorType refills it from the selected flags.
     */
    private ArrayList<String> mMajorTypes;

    private MajorTypeAdapter mMajorTypeAdapter;

    /**
     * Records which address label opened the picker. Both click listeners set it just before
     * AddressPickerAct starts, and onActivityResult uses it to decide whether the result replaces
     * mLocGISInfo or mReturnGISInfo.
     */
    private int mAddressSelectType = ADDRESS_LOC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData and pageEvent run only when initView passed the targetAct check; otherwise the
        // view fields stay null and must not be touched.
        if (initView()) {
            initData();
            pageEvent();
        }
    }

    private boolean initView() {
        boolean ret = false;

        // Nothing is inflated or wired unless PageIdentityHelperUtil.targetAct(this, 2) returns
        // true; in that case initView returns false.
        if (PageIdentityHelperUtil.targetAct(this, 2)) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_merchant_profile_edit, null, false);

            mRlAvatar = (RelativeLayout)contentView.findViewById(R.id.u_biz_rl_avatar);
            mAvatar = (WebImageView)contentView.findViewById(R.id.u_biz_iv_avatar);
            mName = (EditText)contentView.findViewById(R.id.u_biz_et_name);
            mGIS = (TextView)contentView.findViewById(R.id.u_biz_tv_city_info);
            mTvIntro = (TextView)contentView.findViewById(R.id.u_biz_tv_intro);
            mTvMajor = (TextView)contentView.findViewById(R.id.u_biz_tv_major);
            mIntro = (EditText)contentView.findViewById(R.id.u_biz_et_intro);
            mMajorType = (BookGridView)contentView.findViewById(R.id.u_biz_gv_major_type);
            mEtShop = (EditText)contentView.findViewById(R.id.u_biz_et_shop);
            mEtShopLink = (EditText)contentView.findViewById(R.id.u_biz_et_shop_link);
            mEtClothesStyle = (EditText)contentView.findViewById(R.id.u_biz_et_clothes_style);
            mEtContentName = (EditText)contentView.findViewById(R.id.u_biz_et_content_name);
            mEtContent = (EditText)contentView.findViewById(R.id.u_biz_et_content);
            mEtQQ = (EditText)contentView.findViewById(R.id.u_biz_et_qq);
            mEtEmail = (EditText)contentView.findViewById(R.id.u_biz_et_email);
            mReturnGIS = (TextView)contentView.findViewById(R.id.u_biz_tv_ssq_info);
            mEtConsignee = (EditText)contentView.findViewById(R.id.u_biz_et_consignee);
            mEtConsigneePhone = (EditText)contentView.findViewById(R.id.u_biz_et_phone);
            mEtAddress = (EditText)contentView.findViewById(R.id.u_biz_et_add);
            mBrivazoName = (TextView)contentView.findViewById(R.id.u_biz_tv_brivazo_name);

            // add view to content
            mBodyLayout.addView(contentView);

            setTitle(getString(R.string.u_biz_personal_info));

            mGIS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // Html.fromHtml renders each label followed by a smaller grey hint in parentheses.
            mTvIntro.setText(Html.fromHtml("简介 <small><font color=\"#bbbccc\">(150个字以内)</font></small>"));
            mTvMajor.setText(Html.fromHtml("类别 <small><font color=\"#bbbccc\">(最多可选2个主营类别)</font></small>"));

            mRlAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPickImage();
                }
            });
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final int groupId = Menu.NONE;
        // Id 2 is the value onOptionsItemSelected switches on. The item shows in the action bar
        // when there is room.
        final int itemId = 2;
        final int order = Menu.NONE;

        MenuItem item = menu.add(groupId, itemId, order, getString(R.string.u_biz_finish));
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs first for every item, and true is returned whatever the id.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 2:
                // submit runs only when verify accepts both the name and the introduction.
                if (verify()) {
                    submit();
                }
                break;
            default:
                break;
        }

        return true;
    }

    private void toPickImage() {
        // Request code 1002 is the one onActivityResult checks to collect the edited image. The
        // last two arguments are 276dp converted to pixels.
        ImagePickerImplActivity.toPick(this,
                                       1002,
                                       0,
                                       1,
                                       true,
                                       ScreenTools.instance().dip2px(276.0F),
                                       ScreenTools.instance().dip2px(276.0F));
    }

    private void uploadAvatar(String avatarPath) {
        // The progress indicator is shown up front, so every branch below, including the async
        // callbacks, hides it. An empty path and an upload failure also show a failure toast,
        // while a bitmap that fails to decode ends silently.
        showProgress();

        if (TextUtils.isEmpty(avatarPath)) {
            hideProgress();
            PinkToast.makeText(this, getString(R.string.u_biz_upload_avatar_failed), Toast.LENGTH_LONG).show();
        } else {
            Bitmap bm = BitmapUtil.getBitmapFromPath(this, avatarPath, null);

            if (bm != null) {
                PublishApi.imageUpload(bm, new IUniRequestCallback<UploadImageData>() {
                    @Override
                    public void onSuccess(UploadImageData response) {
                        // The path returned by the server goes to saveAvatar, which makes a second
                        // request; the progress is hidden without waiting for it.
                        saveAvatar(response.getResult().getPath());
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                        PinkToast.makeText(MerchantProfileEditAct.this, getString(R.string.u_biz_upload_avatar_failed), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                hideProgress();
            }
        }
    }

    private void saveAvatar(String path) {
        MineApi.updateAvatar(path,
                new IUniRequestCallback<SaveAvatarData>() {
                    @Override
                    public void onSuccess(SaveAvatarData data) {
                        // The avatar-changed event goes out on the bus whenever a user is logged
                        // in, even if this page is gone. Only the image update and toast below
                        // depend on isNotSafe() returning false.
                        if (UniUserManager.getInstance().isLogin()) {
                            BizBusUtil.sendAvatarChanged(UniUserManager.getInstance().getUserId(),
                                    data.getResult().getAvatar());
                        }

                        if (!isNotSafe()) {
                            mAvatar.setCircleImageUrl(data.getResult().getAvatar());
                            PinkToast.makeText(MerchantProfileEditAct.this,
                                    getString(R.string.u_biz_update_avatar_success),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!isNotSafe()) {
                            PinkToast.makeText(MerchantProfileEditAct.this,
                                    getString(R.string.u_biz_update_avatar_failed),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first edited image is uploaded. It arrives as an IEditor parcelable under
        // "transfer_edit_flag", and nothing happens if the intent, the editor or its list is
        // missing or empty.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                IEditor editor =
                        (IEditor) data.getParcelableExtra("transfer_edit_flag");
                if (editor != null) {
                    List<EditedImageData> editedDataList = editor.getEditedData();
                    if (editedDataList != null && editedDataList.size() > 0) {
                        uploadAvatar(editedDataList.get(0).imagePathOriginal);
                    }
                }
            }
        } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct && resultCode == RESULT_OK && data != null) {
            // The label shows province, city and district names separated by two spaces, the same
            // format reqData and setNonpublicData use. A null extra still replaces the field but
            // leaves the label unchanged.
            if (mAddressSelectType == ADDRESS_LOC) {
                mLocGISInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                if (mLocGISInfo != null) {
                    mGIS.setText(mLocGISInfo.getProvince().getProvinceName() + "  " +
                            mLocGISInfo.getCity().getCityName() + "  " +
                            mLocGISInfo.getDistrict().getDistrictName());
                }
            } else if (mAddressSelectType == ADDRESS_RETURN) {
                mReturnGISInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                if (mReturnGISInfo != null) {
                    mReturnGIS.setText(mReturnGISInfo.getProvince().getProvinceName() + "  " +
                            mReturnGISInfo.getCity().getCityName() + "  " +
                            mReturnGISInfo.getDistrict().getDistrictName());
                }
            }
        }

        // The base class also sees every result, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean verify() {
        boolean flag = false;

        // matches() must fit the whole text, so this rejects any name that begins with a digit:
        // "12shop" is refused, while "shop12" passes.
        if (mName.getText().toString().matches("^(\\d+)(.*)")) {
            PinkToast.makeText(this, R.string.u_biz_toast_no_number_start_in_name,
                    Toast.LENGTH_SHORT).show();
        } else if (mIntro.getText().length() > UniConst.MAX_TEXT_CONT_LIMIT_200) {
            PinkToast.makeText(this, getString(R.string.u_biz_intro_tip),
                    Toast.LENGTH_LONG).show();
            mIntro.requestFocus();
        } else {
            flag = true;
        }

        return flag;
    }

    private void submit() {
        hideKeyboard();

        // Text fields are sent trimmed, except the detailed address, which is sent as typed.
        // getMajorType rebuilds the category id list from the grid's current selection just before
        // the call. Both GISInfo objects are read here, so they must already be set, either from
        // the stored profile or from the picker.
        MineApi.saveMerchantProfile(mName.getText().toString().trim(),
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
                                    new IUniRequestCallback<MGBaseData>() {
                                        @Override
                                        public void onSuccess(MGBaseData response) {
                                            // The profile-change action is broadcast before the
                                            // isNotSafe() check, so listeners hear of the save
                                            // even when the toast and finish below are skipped.
                                            BizBusUtil.sendAction(BusData.ACTION_MINE_MERCHANT_PROFILE_CHANGE);

                                            if (!isNotSafe()) {
                                                PinkToast.makeText(MerchantProfileEditAct.this,
                                                        getString(R.string.u_biz_profile_edit_success),
                                                        Toast.LENGTH_LONG).show();
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            // Nothing
                                        }
                                    });
    }

    private void initData() {
        mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);

        // The grid is built from the categories in WelcomeManager's welcome data. setMajorType
        // later marks these same MajorType objects.
        mAllMajorTypes.addAll(WelcomeManager.getInstance().getWelcomeBizData().getResult().getMajorCategorys());
        mMajorTypeAdapter = new MajorTypeAdapter(this);
        mMajorTypeAdapter.setData(mAllMajorTypes);

        mMajorType.setAdapter(mMajorTypeAdapter);

        mMajorType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Another category is refused only when two are already selected and the tapped
                // one is not among them. For example, with A and B selected, tapping C shows the
                // limit toast, while tapping A deselects it.
                if (getSelectCount() >= 2 && !mAllMajorTypes.get(position).isSelected()) {
                    PinkToast.makeText(MerchantProfileEditAct.this, getString(R.string.u_biz_major_type_select_limt), Toast.LENGTH_LONG).show();
                } else {
                    // Flipping the flag and then handing the same list back to the adapter redraws
                    // the grid in its new state.
                    mAllMajorTypes.get(position).setIsSelected(!mAllMajorTypes.get(position).isSelected());
                    mMajorTypeAdapter.setData(mAllMajorTypes);
                }
            }
        });

        // reqData must run after the adapter is set, because setMajorType inside it marks
        // categories and pushes the list back to mMajorTypeAdapter.
        reqData();

        mName.requestFocus();
    }

    private int getSelectCount() {
        // Counts the categories currently flagged as selected; the grid's click listener compares
        // this with the limit of two.
        int count = 0;
        for (WelcomeBizData.MajorType type: mAllMajorTypes) {
            if (type.isSelected()) {
                count ++;
            }
        }
        return count;
    }

    private void setMajorType() {
        // Marks each offered category whose id appears in mMajorTypes. This loop only sets flags,
        // and ids that are not offered are ignored.
        for (WelcomeBizData.MajorType t: mAllMajorTypes) {
            for (String type: mMajorTypes) {
                if (type.equals(t.getMajorId())) {
                    t.setIsSelected(true);
                }
            }
        }

        mMajorTypeAdapter.setData(mAllMajorTypes);
    }

    private ArrayList<String> getMajorType(ArrayList<String> types) {
        // Empties the given list and refills mMajorTypes with the ids of selected categories, in
        // the order of mAllMajorTypes. submit passes mMajorTypes itself, so the returned list
        // holds the fresh selection.
        types.clear();

        for (WelcomeBizData.MajorType type: mAllMajorTypes) {
            if (type.isSelected()) {
                mMajorTypes.add(type.getMajorId());
            }
        }

        return types;
    }

    private void reqData() {
        // Without a login the page closes at once. With a login but no stored profile, an error
        // view is shown instead of filling the form.
        if (UniUserManager.getInstance().isLogin()) {
            MerchantMineData data = ProfileManager.getInstance().getMerchantProfile();

            if (data != null) {
                MerchantUser user = data.getResult().getUser();

                mAvatar.setCircleImageUrl(user.getAvatar());
                mName.setText(user.getUname());

                GISInfo info = user.getGisInfo();
                if (info != null) {
                    mGIS.setText(info.getProvince().getProvinceName() + "  " +
                            info.getCity().getCityName() + "  " +
                            info.getDistrict().getDistrictName());
                }

                // mLocGISInfo is taken from the profile even when it is null, in which case the
                // label keeps its layout text.
                mLocGISInfo = user.getGisInfo();
                mMajorTypes = user.getMajorCategory();
                // set major type
                setMajorType();

                mIntro.setText(user.getIntroduce());
                setNonpublicData(user.getNonpublic());
                mBrivazoName.setText(user.getBrivazo());

            } else {
                showErrorView();
            }
        } else {
            finish();
        }
    }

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

        // The return-address label uses the same two-space format as the location label.
        mReturnGISInfo = nonpublic.getAddressGisInfo();
        mReturnGIS.setText(mReturnGISInfo.getProvince().getProvinceName() + "  " +
                mReturnGISInfo.getCity().getCityName() + "  " +
                mReturnGISInfo.getDistrict().getDistrictName());

        // workaround for 0,0,0
        if (mReturnGISInfo.getDistrict().getDistrictCode() == 0) {
            // A district code of 0 leaves the label blank, but mReturnGISInfo keeps that object
            // and submit still sends its codes.
            mReturnGIS.setText("");
        }

        mEtAddress.setText(nonpublic.getAddressDetail());
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: the negative button only closes the dialog, the positive
        // button finishes the page, and super.onBackPressed() is not called.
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
                        })
                        .create()
                        .show();
    }

}
