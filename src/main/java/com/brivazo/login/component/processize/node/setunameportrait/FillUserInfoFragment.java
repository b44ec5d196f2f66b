/*
 * Collects a nickname and an optional avatar image for a registration step and submits them. The
 * nickname is prefilled from the fragment arguments. The avatar comes from the camera or an album
 * picker chosen in a dialog; onActivityResult previews it and records its path in mCapturePath. On
 * Done, the trimmed name is checked by the server first: if it is accepted, a previewed avatar is
 * uploaded and its returned URL goes to setUserInfo together with the name, otherwise the name is
 * sent alone. A successful setUserInfo passes the returned node data to NodeCommitHandler, whose
 * router commit moves the flow on and whose finish closes the hosting MGFillUserInfoAct, which
 * also supplies the three node identifiers.
 */
package com.brivazo.login.component.processize.node.setunameportrait;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.fragment.LoginBaseFragment;
import com.brivazo.login.component.processize.factory.RouterFactory;
import com.brivazo.login.component.processize.router.INodeCommitListener;
import com.brivazo.login.component.processize.router.NodeCommitHandler;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.api.impl.NodePhoneRegisterApi;
import com.brivazo.login.coreapi.data.AvatarData;
import com.brivazo.login.coreapi.data.NodeFramworkData;
import com.brivazo.login.coreapi.data.NodeLoginData;
import com.brivazo.login.coreapi.data.RecommendUnameData;
import com.brivazo.login.coreapi.eventbus.LoginEventUtil;
import com.brivazo.login.coreapi.utils.ImageIntentUtils;
import com.brivazo.login.coreapi.utils.ImageOperatorInternal;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.MGCircleAvatarUtil;
import com.brivazo.login.coreapi.view.EditTextExt;

import java.io.File;

/**
 * Acts as the click listener for both the avatar area and the Done button, and onClick tells them
 * apart by view id.
 */
public class FillUserInfoFragment extends LoginBaseFragment implements View.OnClickListener{

    private View mAvatarChangeView;// 头像更换按钮
    private WebImageView mAvatarView;// 头像
    private EditText mNickInputView;
    private View mBtnDone;
    private String mShowName;
    /**
     * Host activity, read by changeUserInfo for the node identifiers and finished once the node
     * commit completes.
     */
    private MGFillUserInfoAct mAct;

    /**
     * Path of the image last shown in the avatar view, for camera and album picks alike; only
     * previewAvatar sets it, after a successful decode, and attemptChangeUnameOrAvatar uploads an
     * avatar only when it is non-empty.
     */
    private String mCapturePath ; // 拍照保存的路径
    /**
     * Output file handed to the camera, kept apart from mCapturePath so that a capture which never
     * previews does not replace the avatar already shown.
     */
    private String mPendingCapturePath;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Without arguments the field starts with an empty name.
        mShowName = bundle == null ? "" : bundle.getString("login_set_name_recommend");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_fill_userinfo, container, false);
        mAvatarChangeView = view.findViewById(R.id.change_avatar);
        mAvatarView = (WebImageView) view.findViewById(R.id.register_avatar);
        mNickInputView = (EditText) view.findViewById(R.id.nick_edit);
        mBtnDone = view.findViewById(R.id.btn_done);

        mAvatarChangeView.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

        // Done is enabled while the field holds at least one character; whitespace-only text still
        // enables it, which is why attemptChangeUnameOrAvatar trims and checks again.
        mNickInputView.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBtnDone.setEnabled(s.length() > 0);
            }
        });

        // The cast happens only when the host really is MGFillUserInfoAct; otherwise mAct stays
        // null.
        if (getActivity() != null && getActivity() instanceof MGFillUserInfoAct) {
            mAct = (MGFillUserInfoAct) getActivity();
        }

        // The text is set after the watcher is attached, so the Done state already matches the
        // prefilled name.
        mNickInputView.setText(mShowName);
        initAvatar();
        return view;
    }

    /**
     * Shows the stored avatar URL, if there is one, as a circle 50dp across, first replacing it
     * with the URL that getUrlMatchWidthResult matches to that pixel width.
     */
    private void initAvatar() {
        String avatar = LoginConfigHelper.getInstance().getUserManager().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            int avatarSize = ScreenTools.instance().dip2px(50f);
            ImageCalculateUtils.MatchResult result = ImageCalculateUtils.getUrlMatchWidthResult(getActivity(), avatar, avatarSize);
            avatar = result.getMatchUrl();
            MGCircleAvatarUtil.setCircleImageUrl(mAvatarView, avatar, avatarSize, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_avatar) {
            showAlertDialog();
        } else if (id == R.id.btn_done) {
            attemptChangeUnameOrAvatar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the current preview
        // and mCapturePath unchanged.
        if (Activity.RESULT_OK == resultCode) {
            // 拍照成功
            if (requestCode == MGConst.REQ_FROM_CAMERA) {
                // The camera wrote to the EXTRA_OUTPUT file set in showAlertDialog, so the path
                // comes from mPendingCapturePath rather than from the returned Intent.
                previewAvatar(mPendingCapturePath);
            }
            //从相册选择头像
            else if (requestCode == MGConst.REQ_FROM_ALBUM) {
                // An album choice that previews replaces any earlier camera path, so the last
                // image shown is the one uploaded.
                previewAvatar(ImageIntentUtils.getPath(getActivity(), data));
            }
        }
    }


    /**
     * Shows the chosen image locally at 50dp width, and keeps its path for the upload. Empty paths
     * and unreadable files are ignored, so the image shown before stays the one uploaded.
     */
    private void previewAvatar(String capturePath) {
        if (!TextUtils.isEmpty(capturePath)) {
            int[] dimension = new int[2];
            ImageOperatorInternal.getImageDimension(capturePath, dimension);
            // Zero dimensions mean the file could not be measured; the check also keeps the next
            // division from dividing by zero.
            if (dimension[0] > 0 && dimension[1] > 0) {
                final int imageW = ScreenTools.instance().dip2px(50f);
                // Height keeps the aspect ratio at the fixed width; for example, a 3000x4000 image
                // drawn 150 px wide gets 4000 * 150 / 3000 = 200 px, with the multiplication first
                // so integer division loses little.
                final int imageH = dimension[1] * imageW / dimension[0];
                Bitmap bitmap = ImageOperatorInternal.getDiskBitmapSync(capturePath, imageW, imageH);
                if (bitmap != null) {
                    MGCircleAvatarUtil.setCircleImageBitmap(mAvatarView, bitmap, imageW, 0);
                    // The path is stored only after the bitmap is shown, so the upload always
                    // matches the visible preview.
                    mCapturePath = capturePath;
                }
            }
        }
    }

    /**
     * 更换用户名头像
     */
    private void attemptChangeUnameOrAvatar(){
        // Trimming rejects a spaces-only name with the tip toast, and the name sent carries no
        // outer spaces.
        final String input = mNickInputView.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            PinkToast.makeText(getActivity(), R.string.fill_nick_tip, Toast.LENGTH_SHORT).show();
        } else {
            // Done is disabled and progress shown before the asynchronous check so a second tap
            // cannot start a parallel submission; the failure paths below enable it again.
            mBtnDone.setEnabled(false);
            showProgress();

            //检测用户名是否正确
            DefaultFillUserInfoApi.getInstance().checkUserName(input, new ExtendableCallback<RecommendUnameData.Result>() {
                @Override
                public void onSuccess(MGBaseData mgBaseData, RecommendUnameData.Result result) {
                    // The callback may arrive after the fragment has left its activity; then
                    // getActivity is null and all UI work is skipped.
                    if (getActivity() != null) {
                        // Status 0 means the name was accepted; any other status shows the
                        // server's message and lets the user edit and retry.
                        if (result.status == 0) {
                            // A non-empty mCapturePath means a camera or album image was previewed.
                            // The avatar must be uploaded first because setUserInfo takes its URL.
                            if(!TextUtils.isEmpty(mCapturePath)){
                                //先上传头像，然后再提交uname
                                uploadAvatar(input, mCapturePath);
                            }else{
                                //直接提交uname
                                changeUserInfo(input, null);
                            }
                        } else {
                            mBtnDone.setEnabled(true);
                            hideProgress();
                            PinkToast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    if (getActivity() != null) {
                        mBtnDone.setEnabled(true);
                        hideProgress();
                        PinkToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * 更换用户名或者头像
     *
     * @param uname  用户名
     * @param avatar 头像
     */
    private void changeUserInfo(final String uname, final String avatar) {
        // Sends the name, the uploaded avatar URL (null when no new image was chosen), the literal
        // "0" and the three node identifiers taken from the host activity's map.
        NodePhoneRegisterApi.getInstance().setUserInfo(uname, avatar, "0", String.valueOf(mAct.getmObjectMaps().get("nyxCode")), String.valueOf(mAct.getmObjectMaps().get("nyxBusinessId")), String.valueOf(mAct.getmObjectMaps().get("nyxNodeId")), new ExtendableCallback<NodeLoginData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, final NodeLoginData usernameData) {
                if (getActivity() != null) {
                    hideProgress();
                    mBtnDone.setEnabled(true);
                    // The new name is stored locally and a profile refresh is posted before the
                    // flow advances to the next node.
                    LoginConfigHelper.getInstance().getUserManager().setUname(uname);
                    LoginEventUtil.refreshProfileEvent();
                    // The nyx node data from this response drives the next step: onCommit routes
                    // it by its business id, and onFinish closes the host activity.
                    NodeCommitHandler.getInstance().commit(new INodeCommitListener<NodeFramworkData>() {

                        @Override
                        public NodeFramworkData buildParams() {
                            return usernameData.getNyx();
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCommit(NodeFramworkData params) {
                            RouterFactory.createRouter(params.getNyxBusinessId()).commit(getActivity(), params);
                        }

                        @Override
                        public void onFinish() {
                            mAct.finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    hideProgress();
                    mBtnDone.setEnabled(true);
                    PinkToast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    // On failure the router for the current business id is also notified, with no
                    // node data and the error code.
                    RouterFactory.createRouter((String) mAct.getmObjectMaps().get("nyxBusinessId")).commit(getActivity(), null,code);
                }
            }
        });

    }

    /**
     * 上传头像
     */
    private void uploadAvatar(final String uname, final String capturePath) {
        // Decodes the image at its own measured size and posts that bitmap; the avatar URL in the
        // response is then passed with the name to changeUserInfo.
        if (!TextUtils.isEmpty(capturePath)) {
            int[] dimension = new int[2];
            ImageOperatorInternal.getImageDimension(capturePath, dimension);
            int imageW = dimension[0];
            int imageH = dimension[1];
            Bitmap b = ImageOperatorInternal.getDiskBitmapSync(capturePath, imageW, imageH);
            if (b != null) {
                showProgress();
                DefaultFillUserInfoApi.getInstance().postAvatar(b, new UICallback<AvatarData>() {
                    @Override
                    public void onSuccess(AvatarData data) {
                        if (getActivity() != null) {
                            hideProgress();
                            // Only a non-null response goes on to submit the name with the new
                            // avatar URL.
                            if (data != null) {
                                String avatarUrl = data.getResult().avatar;
                                LoginEventUtil.refreshProfileEvent();
                                // Logs a tracking event for the finished upload before the name is
                                // submitted.
                                MGCollectionPipe.instance().event("03017");

                                //图片上传成功，然后再提交uname
                                changeUserInfo(uname, avatarUrl);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() != null) {
                            hideProgress();
                            mBtnDone.setEnabled(true);
                            PinkToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // 图片读取失败，恢复按钮状态
                hideProgress();
                mBtnDone.setEnabled(true);
            }
        }
    }

    /**
     * Offers the camera as item 0 and the album as item 1; both start an activity for a result,
     * which returns to onActivityResult under the matching request code.
     */
    public void showAlertDialog()
    {
        // Logs a tracking event each time the dialog opens.
        MGCollectionPipe.instance().event("035001");
        String[] strings = {getResources().getString(R.string.user_info_upload_from_camera),
                getResources().getString(R.string.user_info_upload_from_album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(strings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which)
                {
                    case 0:
                    {
                        MGCollectionPipe.instance().event("0x0b000003");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Builds an "image" folder under the app's external cache directory and
                        // creates it if missing, so the camera has somewhere to write.
                        String out_file_path = getActivity().getExternalCacheDir() + "/image/";
                        File dir = new File(out_file_path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // A millisecond timestamp gives each capture its own file name, and the
                        // path is remembered because onActivityResult reads the photo from this
                        // file.
                        mPendingCapturePath = out_file_path + System.currentTimeMillis() + ".jpg";
                        Uri uri = Uri.fromFile((new File(mPendingCapturePath)));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                        // startActivityForResult throws when no app handles the request; the toast
                        // reports that instead of crashing.
                        try {
                            startActivityForResult(intent, MGConst.REQ_FROM_CAMERA);
                        } catch (Exception e) {
                            PinkToast.makeText(getActivity(), R.string.user_info_camera_open_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 1:
                    {
                        MGCollectionPipe.instance().event("0x0b000004");
                        try {
                            // Asks for any openable image; onActivityResult turns the returned
                            // data into a file path through ImageIntentUtils.getPath.
                            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                            getImage.addCategory(Intent.CATEGORY_OPENABLE);
                            getImage.setType("image/*");
                            startActivityForResult(getImage, MGConst.REQ_FROM_ALBUM);

                        }catch (Exception e){
                            PinkToast.makeText(getActivity(), R.string.user_info_album_not_found,Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // The dialog closes after either choice, even if starting the activity failed.
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();
    }

}
