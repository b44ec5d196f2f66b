/*
 * Lets a newly registering user fill in a short profile (avatar, nickname, sex, location) and then
 * submits it in three chained network steps. onCreate reads the identity, career and type from
 * RamCache, loads the current base user info to prefill the fields, and wires the avatar, address
 * and sex pickers. A picked avatar returns through onActivityResult, is uploaded, then saved to
 * the account so that mAvatar holds the stored URL. The "next step" menu item runs verify, then
 * switchApi walks stepOne, stepTwo and stepThree, each started only from the previous step's
 * success callback. On the final success updateSuccess records the identity, posts bus events and
 * closes the screen.
 */
package com.brivazo.uni.login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.api.PublishApi;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.MineApi;
import com.brivazo.uni.login.api.RegisterApi;
import com.brivazo.uni.login.data.BaseUserInfoResultData;
import com.brivazo.uni.login.data.SaveAvatarData;
import com.brivazo.uni.login.findpassword.datas.CheckUnameData;
import com.brivazo.uni.login.utils.LoginBusUtil;
import com.brivazo.uni.login.utils.UniConst;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.List;

public class BriefProfileEditAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://briefProfileEdit";

    private RelativeLayout mAvatarRl;
    private WebImageView mAvatarIv;
    private EditText mNickNameEt;
    private RelativeLayout mSexRl;
    private TextView mSexTv;
    private TextView mAddressTv;

    /**
     * Set by verify from the text field, so submit and the steps rely on verify having run first.
     */
    private String mNickName;
    /**
     * Nickname loaded from the server; stepOne skips the availability check when the entered
     * nickname equals it.
     */
    private String mPreUname;
    private String mCareer;
    /**
     * Server gender code from the initial load; setData turns it into mSelectSex for identity 1
     * only.
     */
    private int mGender;
    private int mType;
    /**
     * 1 selects the hot-identity branches and 2 the merchant ones; any other value hides nothing,
     * prefills no sex and makes stepThree upload nothing.
     */
    private int mIdentity;
    /**
     * Must be non-empty for verify to pass; getUrlPath strips any host from it before it is
     * submitted.
     */
    private String mAvatar;
    private String[] mSexs;
    /**
     * Set only from the address picker result; verify refuses to submit while it is null.
     */
    private GISInfo mGisInfo;

    /**
     * 0 means not chosen, 1 the first entry of u_login_sex and 2 the second; sexToGender converts
     * it to the server code.
     */
    private int mSelectSex = 0;

    private static final int STEP_ONE_CHECK_UNAME = 1;
    private static final int STEP_TWO_UPDATE_BASE_USER_INFO = 2;
    private static final int STEP_THREE_UPDATE_IDENTITY = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(
                R.layout.u_login_act_brief_profile_edit, mBodyLayout, true);
        setTitle(getString(R.string.u_login_register_account));
        // Order matters: initParams sets mIdentity before initData uses it to hide the sex row,
        // and initView must run before initData and initFunction touch the views.
        initParams();
        initView();
        initData();
        initFunction();
        pageEvent();
    }

    /**
     * If "key_identity" is missing or not numeric, mIdentity stays 0. finish() only schedules
     * closing, so onCreate still runs initView and the rest. The identity key is read here without
     * removing it; it is removed only after step three succeeds.
     */
    private void initParams() {
        String identity = (String) RamCache.getInstance()
                .getData("key_identity");
        try {
            mIdentity = Integer.valueOf(identity);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finish();
        }
        if (mIdentity == 1) {
            mCareer = (String) RamCache.getInstance().popData("key_hot_career");
        } else if (mIdentity == 2) {
            mCareer = (String) RamCache.getInstance().popData("key_merchant_career");
            String type = (String) RamCache.getInstance().popData("key_career_type");
            try {
                // Only the merchant identity needs a career type; a non-numeric value finishes the
                // screen.
                mType = Integer.valueOf(type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    private void initView() {
        mAvatarRl = (RelativeLayout) findViewById(R.id.u_login_rl_profile_avatar);
        mAvatarIv = (WebImageView) findViewById(R.id.u_login_iv_profile_avatar);
        mNickNameEt = (EditText) findViewById(R.id.u_login_et_profile_name);
        mSexRl = (RelativeLayout) findViewById(R.id.u_login_rl_profile_sex);
        mSexTv = (TextView) findViewById(R.id.u_login_tv_profile_sex_info);
        mAddressTv = (TextView) findViewById(R.id.u_login_tv_profile_address_info);
    }

    private void initData() {
        mAvatarIv.setImageResource(R.drawable.u_base_biz_default_avatar_circle_70);
        mSexs = getResources().getStringArray(R.array.u_login_sex);
        // Merchants do not choose a sex, so the row is hidden, and verify skips the sex check for
        // them.
        if (mIdentity == 2) {
            mSexRl.setVisibility(View.GONE);
        }
        hideErrorView();
        // The progress indicator stays up until the base info callback hides it.
        showProgress();
        RegisterApi.getBaseUserInfo(new CallbackList.IRemoteCompletedCallback<BaseUserInfoResultData>() {
            @Override
            public void onCompleted(IRemoteContext context, IRemoteResponse<BaseUserInfoResultData> response) {
                hideProgress();
                if (response.isApiSuccess()) {
                    BaseUserInfoResultData data = response.getData();
                    // A successful call without data is handled like a failed one: the error view
                    // is shown and the fields keep their defaults.
                    if (data == null) {
                        PinkToast.makeText(BriefProfileEditAct.this, response.getMsg(),
                                Toast.LENGTH_LONG).show();
                        showErrorView();
                        return;
                    }
                    mAvatar = data.getAvatar();
                    mPreUname = data.getUname();
                    mGender = data.getGender();
                    setData();
                } else {
                    PinkToast.makeText(BriefProfileEditAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                    showErrorView();
                }
            }
        });
    }

    private void setData() {
        if (!TextUtils.isEmpty(mAvatar)) {
            mAvatarIv.setCircleImageUrl(mAvatar);
        }
        if (!TextUtils.isEmpty(mPreUname)) {
            mNickNameEt.setText(mPreUname);
            // Puts the cursor at the end of the prefilled nickname.
            mNickNameEt.setSelection(mPreUname.length());
        }
        // Worked values: server gender 1 shows mSexs[1] and sets mSelectSex 2, which sexToGender
        // maps back to 1; any other gender, including 0, shows mSexs[0] and sets 1, which is
        // submitted as 2. After a successful load, identity 1 therefore never has mSelectSex 0.
        if (mIdentity == 1) {
            switch (mGender) {
                case 1:
                    mSexTv.setText(mSexs[1]);
                    mSelectSex = 2;
                    break;
                default:
                    mSexTv.setText(mSexs[0]);
                    mSelectSex = 1;
                    break;
            }
        }
    }


    private void initFunction() {
        mAvatarRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPickImage();
            }
        });
        // onActivityResult reads a location from any result that carries the AddressPickerAct
        // request code.
        mAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IBizService iBizService = (IBizService) UniComServiceManager.getInstance().
                        getComService("uni_com_service_biz");
                iBizService.toAddressPickerAct(BriefProfileEditAct.this);
            }
        });
        mSexTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BriefProfileEditAct.this)
                        .setTitle(R.string.u_login_profile_please_select_sex)
                        .setItems(R.array.u_login_sex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSexTv.setText(mSexs[which]);
                                // which is the 0-based dialog index; adding 1 keeps 0 free to mean
                                // not chosen, so tapping the second item gives 2.
                                mSelectSex = which + 1;
                            }
                        }).setNegativeButton(getString(R.string.u_login_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 2 is the id matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 2, 0, getString(R.string.u_login_next_step)).setShowAsActionFlags(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs first, and every item is then reported as consumed by returning
        // true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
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
        // Request code 1002 ties the result to onActivityResult; both size arguments are 276dp
        // converted to pixels.
        ImagePickerImplActivity.toPick(this, 1002, 0,
                1, true, ScreenTools.instance().dip2px(276),
                ScreenTools.instance().dip2px(276));
    }

    /**
     * Checks run in this order: avatar, nickname, sex (identity 1 only), location. Only the first
     * failing check shows its toast and returns false, so a screen with no avatar and no location
     * reports just the avatar.
     */
    private boolean verify() {
        boolean allow = false;
        if (TextUtils.isEmpty(mAvatar)) {
            PinkToast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
            allow = false;
        } else {
            mNickName = mNickNameEt.getText().toString();
            // matches needs the whole string, so this is true exactly when the first character is
            // a digit: "9abc" fails, while "abc9" and an empty nickname pass.
            if (mNickName.matches("^(\\d+)(.*)")) {
                PinkToast.makeText(this, "昵称不能以数字开头", Toast.LENGTH_SHORT).show();
                allow = false;
            } else {
                if (mIdentity == 1) {
                    if (mSelectSex == 0) {
                        PinkToast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                        allow = false;
                    } else {
                        allow = true;
                    }
                } else {
                    allow = true;
                }
                // The location is checked only when the earlier checks passed.
                if (allow) {
                    if (mGisInfo == null) {
                        PinkToast.makeText(this, "请选择所在地", Toast.LENGTH_SHORT).show();
                        allow = false;
                    } else {
                        allow = true;
                    }
                }
            }
        }
        return allow;
    }

    private void submit() {
        hideKeyboard();
        // The progress indicator stays up across all three steps; each failure path hides it.
        showProgress();
        switchApi(STEP_ONE_CHECK_UNAME);
    }

    /**
     * Steps chain only through success callbacks, so their calls never overlap; an unknown step
     * value does nothing.
     */
    private void switchApi(int step) {
        switch (step) {
            case STEP_ONE_CHECK_UNAME:
                stepOne();
                break;
            case STEP_TWO_UPDATE_BASE_USER_INFO:
                stepTwo();
                break;
            case STEP_THREE_UPDATE_IDENTITY:
                stepThree();
                break;
        }
    }

    /**
     * 检测用户名
     */
    private void stepOne() {
        // An unchanged nickname skips the availability check. Status 0 moves on to step two.
        // Any other status, or a failed check, hides progress and shows the server's message.
        if (!mNickName.equals(mPreUname)) {
            RegisterApi.checkUname(mNickName, new CallbackList.IRemoteCompletedCallback<CheckUnameData>() {
                @Override
                public void onCompleted(IRemoteContext context, IRemoteResponse<CheckUnameData> response) {
                    if (response.isApiSuccess()) {
                        CheckUnameData data = response.getData();
                        if (data != null) {
                            int status = data.getStatus();
                            if (status == 0) {
                                switchApi(STEP_TWO_UPDATE_BASE_USER_INFO);
                            } else {
                                hideProgress();
                                PinkToast.makeText(BriefProfileEditAct.this, data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            hideProgress();
                            PinkToast.makeText(BriefProfileEditAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hideProgress();
                        PinkToast.makeText(BriefProfileEditAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            switchApi(STEP_TWO_UPDATE_BASE_USER_INFO);
        }
    }

    /**
     * 更新基本用户信息
     */
    private void stepTwo() {
        // For identity 2 mSelectSex stays 0, so gender 0 is sent; for identity 1, sex 2 is sent as
        // gender 1.
        RegisterApi.updateBaseUserInfo(mNickName, getUrlPath(mAvatar), sexToGender(mSelectSex),
                new CallbackList.IRemoteCompletedCallback<Object>() {

                    @Override
                    public void onCompleted(IRemoteContext context, IRemoteResponse<Object> response) {
                        if (response.isApiSuccess()) {
                            // Progress stays visible, since step three hides it when it finishes.
                            switchApi(STEP_THREE_UPDATE_IDENTITY);
                        } else {
                            hideProgress();
                            PinkToast.makeText(BriefProfileEditAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }

    private void stepThree() {
        // Converts the picked location to JSON with the shared Gson instance; both upload branches
        // send this string.
        String mGisInfoJson = BaseApi.getInstance().getGson().toJson(mGisInfo);
        if (mIdentity == 1) {
            // Passes the raw mSelectSex (1 or 2), not the converted gender that step two sent.
            RegisterApi.uploadHotIdentity(mCareer, getUrlPath(mAvatar), mNickName,
                    mSelectSex, mGisInfoJson, new IUniRequestCallback<MGBaseData>() {
                        @Override
                        public void onSuccess(MGBaseData response) {
                            hideProgress();
                            RamCache.getInstance().removeData(
                                    "key_identity");
                            updateSuccess(1);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // Unlike the earlier steps, a failure here only hides the progress
                            // indicator and shows no message.
                            hideProgress();
                        }
                    });
        } else if (mIdentity == 2) {
            // The merchant upload sends mType and no sex.
            RegisterApi.uploadMerchantIdentity(mType, mCareer, getUrlPath(mAvatar), mNickName,
                    mGisInfoJson, new IUniRequestCallback<MGBaseData>() {
                        @Override
                        public void onSuccess(MGBaseData response) {
                            hideProgress();
                            RamCache.getInstance().removeData(
                                    "key_identity");
                            updateSuccess(2);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            hideProgress();
                        }
                    });
        }

    }

    /**
     * Launches the registration status screen, stores the identity on the user manager, sends
     * login action 4110, reinitialises the profile, posts 4098 and 4156 on the bus, and only then
     * finishes this screen.
     */
    private void updateSuccess(int identity) {
        RegisterStatusAct.jumpAct(this, RegisterStatusAct.FROM_REGISTER);
        UniUserManager.getInstance().setIdentity(identity);
        LoginBusUtil.sendAction(4110);
        ProfileManager.getInstance().init();
        BusUtil.getBus().post(4098);
        BusUtil.getBus().post(4156);
        finish();
    }

    /**
     * 1=>male, 2=> female
     * 转换为0保密，1女，2男
     */
    private int sexToGender(int sex) {
        // Values other than 0, 1 and 2 keep this default, so an unexpected sex such as 5 is sent
        // as 2.
        int gender = 2;
        switch (sex) {
            case 0:
                gender = 0;
                break;
            case 1:
                gender = 2;
                break;
            case 2:
                gender = 1;
                break;
        }
        return gender;
    }

    private String getUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (url.contains("http://") && url.contains("com")) {
                int slash = url.indexOf('/', url.indexOf("http://") + 7);
                if (slash >= 0) {
                    url = url.substring(slash);
                }
            }
            return url;
        }
    }

    /**
     * Works in two stages: the bitmap is uploaded first, then saveAvatar records the returned path
     * on the account. Progress is hidden as soon as saveAvatar starts, not when it finishes.
     */
    private void uploadAvatar(String img) {
        showProgress();
        if (TextUtils.isEmpty(img)) {
            hideProgress();
            PinkToast.makeText(this, getString(R.string.u_login_profile_upload_avatar_fail),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Decodes the local file; a null bitmap gets the same failure toast as an empty path.
        Bitmap bm = BitmapUtil.getBitmapFromPath(this, img, null);
        if (bm != null) {
            PublishApi.imageUpload(bm, new UICallback<UploadImageData>() {
                @Override
                public void onSuccess(UploadImageData response) {
                    saveAvatar(response.getResult().getPath());
                    hideProgress();
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideProgress();
                    PinkToast.makeText(BriefProfileEditAct.this,
                            getString(R.string.u_login_profile_upload_avatar_fail), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            hideProgress();
            PinkToast.makeText(this, getString(R.string.u_login_profile_upload_avatar_fail),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void saveAvatar(String avatar) {
        MineApi.updateAvatar(avatar, new IUniRequestCallback<SaveAvatarData>() {

            @Override
            public void onSuccess(SaveAvatarData response) {
                // Views and mAvatar are touched only while the activity is usable, so verify
                // accepts a new avatar only after it has been saved; the failure branch shows its
                // toast without this guard.
                if (!isNotSafe()) {
                    mAvatar = response.getResult().getAvatar();
                    mAvatarIv.setCircleImageUrl(response.getResult().getAvatar());
                    PinkToast.makeText(BriefProfileEditAct.this, getString(R.string
                            .u_login_profile_update_avatar_success), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                PinkToast.makeText(BriefProfileEditAct.this, getString(R.string
                        .u_login_profile_update_avatar_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                // The editor result arrives under "transfer_edit_flag"; only the first edited
                // image is used, and its original path is uploaded.
                IEditor result = data.getParcelableExtra("transfer_edit_flag");
                if (result != null) {
                    List<EditedImageData> list = result.getEditedData();
                    if (list != null && list.size() > 0) {
                        uploadAvatar(list.get(0).imagePathOriginal);
                    }
                }
            }
        } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct && resultCode == RESULT_OK) {
            if (data != null) {
                mGisInfo =
                        (GISInfo) data.getSerializableExtra("key_address_info");
                if (mGisInfo != null) {
                    mAddressTv.setText(mGisInfo.getProvince().getProvinceName() + " "
                            + mGisInfo.getCity().getCityName());
                }
            }
        }
        // The base class receives the result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
