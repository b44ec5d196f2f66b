/*
 * Lets a signed-in user set a nickname and optionally an avatar, then saves both to the server.
 * The nickname field drives the flow: each edit resets the checked flag, hides any suggestions and
 * toggles the submit button, and leaving the field or pressing submit asks the server whether the
 * name is free. A taken name can bring two suggested names that slide into view and fill the field
 * when tapped. On submit with a free name, a previewed avatar is uploaded first and its URL is
 * sent with the nickname; otherwise the nickname is sent alone. A successful save updates the
 * stored user data and closes the page.
 */
package com.brivazo.login.component.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.ixronex.utils.ScreenTools;
import com.bellano.activity.MGBaseLyAct;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.utils.CheckHelper;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.data.AvatarData;
import com.brivazo.login.coreapi.data.RecommendUnameData;
import com.brivazo.login.coreapi.data.UsernameData;
import com.brivazo.login.coreapi.eventbus.LoginEventUtil;
import com.brivazo.login.coreapi.utils.ImageIntentUtils;
import com.brivazo.login.coreapi.utils.ImageOperatorInternal;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.MGCircleAvatarUtil;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.brivazo.login.coreapi.view.FixedProportionImageView;

import java.io.File;

public class MGFillUserInfoAct extends MGBaseLyAct implements View.OnClickListener {

    /**
     * Path of the last image that decoded and was previewed. Submit reads it only when
     * mSelectedAvatar is true.
     */
    private String capturePath = null;
    /**
     * File the camera app is told to write to. It is set each time the camera option is picked and
     * read back when the camera result arrives.
     */
    private String pendingCapturePath = null;

    private FixedProportionImageView mRegisterAvatar;
    private EditText mNameEditText;
    private TextView mTips;
    private TextView mButton;// 登录或注册按钮
    private ImageView mClearBtn;// 删除按钮
    private LinearLayout mRecommendLy;
    private TextView mFirstUname;
    private TextView mSecondUname;

    /**
     * True while the suggestion row is shown, so the text watcher knows to hide it on the next
     * edit.
     */
    private boolean mIsShowingRecommend = false;
    /**
     * Set true once a server check for the current text answers, success or failure, and cleared
     * by every text change. The focus listener skips the check while it is true, so leaving the
     * field twice without editing sends only one request.
     */
    private boolean mUnameCorrected;
    /**
     * Prefilled nickname. It is never null after onCreate, because an empty or missing value
     * becomes the empty string.
     */
    private String mShowUname;
    /**
     * Becomes true only after a picked image decodes in previewAvatar. It selects between
     * uploading an avatar and sending the nickname alone.
     */
    private boolean mSelectedAvatar = false;
    private boolean mIsNeedCheckCoupon;// 关闭页面时是否检查优惠券

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the launching intent, defaulting to false when absent. finish consumes it.
        mIsNeedCheckCoupon = UnpackUtils.getValue(getIntent(), "key_need_check_coupon", false);
        // When mUri is set, its query parameter supplies the nickname to prefill.
        if (mUri != null) {
            mShowUname = mUri.getQueryParameter("login_set_name_recommend");
        }
        if (TextUtils.isEmpty(mShowUname)) {
            mShowUname = "";
        }

        // The layout goes into mBodyLayout before any lookup, so the findViewById calls below can
        // find these views.
        LayoutInflater.from(this).inflate(R.layout.login_register_nickname_act, mBodyLayout);
        setMGTitle(R.string.fill_userinfo_title);
        mLeftBtn.setVisibility(View.VISIBLE);

        mRegisterAvatar = (FixedProportionImageView) findViewById(R.id.register_avatar);
        mRegisterAvatar.setOnClickListener(this);
        mTips = (TextView) findViewById(R.id.tip);
        mNameEditText = (EditText) findViewById(R.id.nick_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A check on losing focus passes false, so a free name simply re-enables the
                // button and nothing is saved.
                if (!mNameEditText.hasFocus() && !mUnameCorrected) {
                    checkUserName(false);
                }
            }
        });
        mButton = (TextView) findViewById(R.id.register_btn);
        mButton.setText(R.string.change_nickname2);
        mButton.setOnClickListener(this);
        mClearBtn = (ImageView) findViewById(R.id.clear_btn);
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs the text watcher, which hides this button and disables submit.
                mNameEditText.setText(null);
            }
        });
        mRecommendLy = (LinearLayout) findViewById(R.id.recommend_name_ly);
        mFirstUname = (TextView) findViewById(R.id.recommend_tv_1);
        mSecondUname = (TextView) findViewById(R.id.recommend_tv_2);
        // Suggestions start untappable and are enabled only by showRecommendName.
        setNameEnable(false);
        mFirstUname.setOnClickListener(this);
        mSecondUname.setOnClickListener(this);
        mNameEditText.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit invalidates the last check result, so the new text is checked again on
                // blur or submit.
                mUnameCorrected = false;
                if (mIsShowingRecommend) {
                    hideRecommendName();
                }
                mClearBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                showRegisterButton();
                // Restores the gray default tip, replacing any pink error tip from a failed check.
                showTips(true, getString(R.string.phone_nick_notice));
            }
        });

        // initView runs after the watcher is attached, so the prefilled text also passes through
        // the watcher and sets the clear button's visibility.
        initView();

        if (TextUtils.isEmpty(mPageUrl)) {
            pageEvent(MGConst.Uri.FILL_USER_INFO);
        } else {
            pageEvent();
        }
    }

    private void showRegisterButton() {
        // Submit is enabled exactly when the field has text.
        mButton.setEnabled(!TextUtils.isEmpty(mNameEditText.getText().toString()));// 设置登陆/注册按钮
    }

    /**
     * isNormal picks gray or pink for both the tip and the field text. Empty tips fall back to the
     * default notice.
     */
    private void showTips(boolean isNormal, String tips) {
        if (TextUtils.isEmpty(tips)) {
            tips = getString(R.string.phone_nick_notice);
        }
        mTips.setText(tips);
        if (isNormal) {
            mTips.setTextColor(getResources().getColor(R.color.login_color_ff666666));
            mNameEditText.setTextColor(getResources().getColor(R.color.login_color_ff666666));
        } else {
            mTips.setTextColor(getResources().getColor(R.color.login_official_pink2));
            mNameEditText.setTextColor(getResources().getColor(R.color.login_official_pink2));
        }
    }

    private void initView() {
        // The stored avatar URL is matched to a 125dp width before it is loaded into the round
        // view.
        String avatarUrl = LoginConfigHelper.getInstance().getUserManager().getAvatar();
        avatarUrl = getMatchImageUrl(this, avatarUrl, ScreenTools.instance().dip2px(125));
        MGCircleAvatarUtil.setCircleImageUrl(mRegisterAvatar, avatarUrl, ScreenTools.instance().dip2px(62.5f), ScreenTools.instance().dip2px(25));
        mNameEditText.setText(mShowUname);
        mNameEditText.requestFocus();
        if (!TextUtils.isEmpty(mShowUname)) {
            // Puts the cursor after the prefilled name so typing appends to it.
            Selection.setSelection(mNameEditText.getText(), mNameEditText.getText().length());
        }

        showRegisterButton();
    }

    private static String getMatchImageUrl(Context context, String url, int width) {
        // The URL is returned unchanged when it is empty or the width is not positive.
        if (!TextUtils.isEmpty(url) && width > 0) {
            ImageCalculateUtils.MatchResult matchResult = ImageCalculateUtils.getUrlMatchWidthResult(context, url, width);
            url = matchResult.getMatchUrl();
        }

        return url;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.register_btn == id) {// 完成
            // Submit is disabled right away so repeated taps cannot start several checks. No check
            // or save callback re-enables it; only the next text change does.
            mButton.setEnabled(false);
            checkUserName(true);
        } else if (R.id.recommend_tv_1 == id) {// 推荐昵称
            // setText runs the text watcher. That resets the checked flag and re-enables submit,
            // so the chosen name is checked again before it is saved.
            mNameEditText.setText(mFirstUname.getText());
            mNameEditText.setSelection(mFirstUname.getText().length());
            hideRecommendName();
        }

        // Each id matches at most one branch, so using separate ifs does not run two actions.
        if (R.id.recommend_tv_2 == id) {// 推荐昵称
            mNameEditText.setText(mSecondUname.getText());
            mNameEditText.setSelection(mSecondUname.getText().length());
            hideRecommendName();
        }

        // Cancel goes through the overridden finish, which also hides the keyboard and may run the
        // coupon check.
        if (R.id.left_btn == id) {// 取消按钮
            MGCollectionPipe.instance().event("19010");
            finish();
        } else if (R.id.register_avatar == id) {// 头像
            showAlertDialog();
        }
    }

    private void requestChangeUserInfo(String avatar) {
        final String nickName = mNameEditText.getText().toString();

        MGCollectionPipe.instance().event("19011");

        // The progress indicator stays up until either callback hides it.
        showProgress();
        DefaultFillUserInfoApi.getInstance().setUserInfo(nickName, avatar, new ExtendableCallback<UsernameData>() {

            @Override
            public void onSuccess(MGBaseData mgBaseData, UsernameData usernameData) {
                hideProgress();
                // The local user record is updated and a profile refresh is posted before the page
                // closes.
                LoginConfigHelper.getInstance().getUserManager().setUname(nickName);
                LoginEventUtil.refreshProfileEvent();
                finish();
            }

            @Override
            public void onFailure(int retCode, String msg) {
                hideProgress();
                PinkToast.makeText(MGFillUserInfoAct.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 检查用户名是否可用
     *
     * @param isNeedPostProfile 仅到检测用户名的身份，还是有其他操作（如requestChangeUserInfo）
     */
    private void checkUserName(final boolean isNeedPostProfile) {
        final String uname = mNameEditText.getText().toString();
        if (TextUtils.isEmpty(uname)) {
            // An empty name only shows a toast; no request is sent and the button state is left as
            // it is.
            PinkToast.makeText(MGFillUserInfoAct.this, R.string.fill_nick_tip, Toast.LENGTH_LONG).show();
            mUnameCorrected = false;
        } else {
            DefaultFillUserInfoApi.getInstance().checkUserName(uname, new ExtendableCallback<RecommendUnameData.Result>() {
                @Override
                public void onSuccess(MGBaseData mgBaseData, RecommendUnameData.Result recommendUname) {
                    if (recommendUname == null) {
                        // A null result is replaced with an empty object so the status checks
                        // below can still read it.
                        recommendUname = new RecommendUnameData.Result();
                    }
                    mUnameCorrected = true;
                    // Status 1 shows the server message. Only when at least two suggestions come
                    // back are the first two shown and submit disabled; with fewer, only the toast
                    // appears.
                    if (recommendUname.status == 1) {
                        PinkToast.makeText(MGFillUserInfoAct.this, recommendUname.getMsg(), Toast.LENGTH_SHORT).show();
                        if (recommendUname.getRecommend() != null && recommendUname.getRecommend().size() >= 2) {// 有推荐昵称
                            mFirstUname.setText(recommendUname.getRecommend().get(0));
                            mSecondUname.setText(recommendUname.getRecommend().get(1));
                            showRecommendName();
                            mButton.setEnabled(false);
                        }
                    } else if (recommendUname.status == 0) {// 昵称可用
                        // Status 0 means the name is free. A blur check enables submit, while a
                        // submit keeps it disabled during the save. Any other status changes
                        // nothing.
                        mButton.setEnabled(!isNeedPostProfile);
                        if (isNeedPostProfile) {
                            if (mSelectedAvatar) {
                                changeAvatar(capturePath);
                            } else {
                                requestChangeUserInfo(null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int retCode, String msg) {
                    mUnameCorrected = true;
                    // Only this return code shows the server message as a pink tip. Every failure
                    // disables submit.
                    if (4444444 == retCode) {
                        showTips(false, msg);
                    }
                    mButton.setEnabled(false);
                }
            });

        }
    }

    /**
     * 请求修改用户头像
     */
    public void changeAvatar(String path) {
        // With no path there is no upload, progress indicator or save.
        if (TextUtils.isEmpty(path)) return;

        int[] dimen = new int[2];
        // The image's dimensions are read first and passed to the decoder, so it decodes at full
        // size.
        ImageOperatorInternal.getImageDimension(path, dimen);

        int bitmapWidth = dimen[0];
        int bitmapHeight = dimen[1];
        Bitmap diskMap = ImageOperatorInternal.getDiskBitmapSync(path, bitmapWidth, bitmapHeight);

        // If decoding fails nothing happens: no progress indicator, no toast and no nickname save.
        if (diskMap != null) {
            showProgress();
            DefaultFillUserInfoApi.getInstance().postAvatar(diskMap, new UICallback<AvatarData>() {
                @Override
                public void onSuccess(AvatarData avatarData) {
                    // Callbacks that arrive after the page starts closing are ignored.
                    if (!isFinishing()) {
                        hideProgress();
                        if (avatarData != null) {
                            String uploadedAvatar = avatarData.getResult().avatar;
                            // The success toast appears only for a non-empty URL, but the URL is
                            // stored and sent whether or not it is empty.
                            if (!TextUtils.isEmpty(uploadedAvatar)) {
                                PinkToast.makeText(MGFillUserInfoAct.this, getResources().getString(R.string.upload_background_success), Toast.LENGTH_SHORT).show();
                            }
                            LoginConfigHelper.getInstance().getUserManager().setAvatar(uploadedAvatar);
                            LoginEventUtil.refreshProfileEvent();
                            MGCollectionPipe.instance().event("03017");
                            // The nickname is saved only after the avatar upload succeeds, and it
                            // carries the uploaded URL. A null response hides the progress and
                            // sends no nickname; a failed upload also shows the message.
                            requestChangeUserInfo(uploadedAvatar);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!isFinishing()) {
                        hideProgress();
                        PinkToast.makeText(MGFillUserInfoAct.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the current avatar and
        // paths unchanged.
        if (RESULT_OK == resultCode) {
            // For the camera, pendingCapturePath was set before launching, and the photo is
            // written to that file through EXTRA_OUTPUT, so the result intent is not read. A
            // cancelled capture keeps the earlier path.
            if (requestCode == MGConst.REQ_FROM_CAMERA) {// 直接拍照
                previewAvatar(pendingCapturePath);
            } else if (requestCode == MGConst.REQ_FROM_ALBUM) {// 从相册选取
                // For the album, the path comes from the returned content. Once it is previewed it
                // replaces any earlier camera path, so submit uploads whichever image was previewed
                // last.
                previewAvatar(ImageIntentUtils.getPath(this, data));
            }
        }
    }

    private void previewAvatar(String path) {
        // Dimensions are read first and then used to decode the full-size bitmap for the round
        // preview.
        if (TextUtils.isEmpty(path)) return;

        Bitmap bitmap;
        int[] dimen = new int[2];
        ImageOperatorInternal.getImageDimension(path, dimen);

        int bitmapWidth = dimen[0];
        int bitmapHeight = dimen[1];
        bitmap = ImageOperatorInternal.getDiskBitmapSync(path, bitmapWidth, bitmapHeight);

        if (bitmap != null) {
            MGCircleAvatarUtil.setCircleImageBitmap(mRegisterAvatar, bitmap, ScreenTools.instance().dip2px(62.5f), ScreenTools.instance().dip2px(25));
            // The avatar counts as selected, with this path, only when the bitmap decoded. An
            // unreadable file leaves the old avatar and path, so submit still uploads the image
            // shown, or sends the nickname alone when none was picked.
            capturePath = path;
            mSelectedAvatar = true;
        }
    }

    public void showAlertDialog() {
        MGCollectionPipe.instance().event("035001");

        // The item order must match the switch below: index 0 is the camera and index 1 is the
        // album.
        String[] items = new String[]{getResources().getString(R.string.user_info_upload_from_camera),//从照相机获取图片
                getResources().getString(R.string.user_info_upload_from_album)};//从相册选取

        AlertDialog.Builder itemListDialog = new AlertDialog.Builder(this);
        itemListDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {//照相机
                        MGCollectionPipe.instance().event("0x0b000003");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Captures go in an image folder under the external cache directory,
                        // created if missing. Each file is named with the current time in
                        // milliseconds, so every capture gets a new file.
                        String path = getExternalCacheDir() + "/image/";

                        File mediaFile = new File(path);
                        if (!mediaFile.exists()) {
                            mediaFile.mkdirs();
                        }

                        pendingCapturePath = path + System.currentTimeMillis() + ".jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingCapturePath)));
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        // If no app can handle the intent, the thrown exception is caught and a
                        // toast is shown instead.
                        try {
                            startActivityForResult(intent, MGConst.REQ_FROM_CAMERA);
                        } catch (Exception e) {
                            PinkToast.makeText(MGFillUserInfoAct.this, R.string.user_info_camera_open_failed, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1: {//相册
                        MGCollectionPipe.instance().event("0x0b000004");
                        // Asks for any openable content of an image type. The returned data is
                        // resolved to a file path in onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        try {
                            startActivityForResult(intent, MGConst.REQ_FROM_ALBUM);
                        } catch (Exception e) {
                            PinkToast.makeText(MGFillUserInfoAct.this, R.string.user_info_album_not_found, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The dialog is dismissed after either choice, including when the launch failed.
                dialog.dismiss();
            }
        });

        itemListDialog.setCancelable(true);
        itemListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        itemListDialog.create().show();
    }

    @Override
    public void finish() {
        // Clearing focus fires the focus listener, which starts a name check if the current text
        // has not been checked yet.
        mNameEditText.clearFocus();
        hideKeyboard();
        super.finish();
        // The coupon check runs after super.finish, with this activity as its context.
        if (mIsNeedCheckCoupon) {
            CheckHelper.checkIsNeedCoupon(this);
        }
    }

    private void showRecommendName() {
        hideKeyboard();
        mIsShowingRecommend = true;
        setNameEnable(true);
        // The row moves down by its own measured height, and the button by the same amount so it
        // stays below the row. Both start after 300 ms and run for 500 ms.
        final int translationY = mRecommendLy.getMeasuredHeight();
        ViewCompat.animate(mRecommendLy).alpha(1).translationY(translationY).setDuration(500).setStartDelay(300).start();
        ViewCompat.animate(mButton).translationY(translationY).setDuration(500).setStartDelay(300).start();
    }

    private void hideRecommendName() {
        mIsShowingRecommend = false;
        setNameEnable(false);
        // Both views return to their original positions with no start delay, and the row fades
        // out.
        ViewCompat.animate(mRecommendLy).translationY(0).alpha(0).setDuration(500).start();
        ViewCompat.animate(mButton).translationY(0).setDuration(500).start();
    }

    /**
     * Controls only whether the two suggestion views accept taps; visibility is handled by the
     * animations.
     */
    private void setNameEnable(boolean enable) {
        mFirstUname.setEnabled(enable);
        mSecondUname.setEnabled(enable);
    }

}
