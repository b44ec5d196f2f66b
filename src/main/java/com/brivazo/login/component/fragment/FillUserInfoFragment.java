/*
 * Lets a user set a nickname and, optionally, a new avatar, then saves both to the server and
 * closes the host activity. onAttach reads a suggested name, which onCreateView puts into the
 * input, and the stored avatar is shown. The change-avatar view opens a camera-or-album dialog,
 * and onActivityResult stores the picked file in mCapturePath and previews it. Done checks the
 * name with the server first, uploads the avatar only when mCapturePath is set, and then calls
 * setUserInfo. Each callback checks getActivity() before touching views, and each failure
 * re-enables done and hides progress.
 */
package com.brivazo.login.component.fragment;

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
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.data.AvatarData;
import com.brivazo.login.coreapi.data.RecommendUnameData;
import com.brivazo.login.coreapi.data.UsernameData;
import com.brivazo.login.coreapi.eventbus.LoginEventUtil;
import com.brivazo.login.coreapi.utils.ImageIntentUtils;
import com.brivazo.login.coreapi.utils.ImageOperatorInternal;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.MGCircleAvatarUtil;
import com.brivazo.login.coreapi.view.EditTextExt;

import java.io.File;

public class FillUserInfoFragment extends LoginBaseFragment implements View.OnClickListener{
    private View mAvatarChangeView;
    private WebImageView mAvatarView;
    private EditText mNickInputView;
    private View mBtnDone;
    /**
     * Suggested nickname from the fragment arguments; empty when there are no arguments.
     */
    private String mShowName;
    /**
     * File path of the image chosen for upload; when it is non-empty, done uploads the avatar
     * before saving the name.
     */
    private String mCapturePath;
    /**
     * File the camera is told to write to; it becomes mCapturePath only when the camera returns
     * RESULT_OK.
     */
    private String mPendingCapturePath;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        mShowName = bundle==null?"":bundle.getString("login_set_name_recommend");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_fill_userinfo,container,false);
        mAvatarChangeView = view.findViewById(R.id.change_avatar);
        mAvatarView = (WebImageView)view.findViewById(R.id.register_avatar);
        mNickInputView = (EditText)view.findViewById(R.id.nick_edit);
        mBtnDone = view.findViewById(R.id.btn_done);
        mAvatarChangeView.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
        // Done is enabled for any non-empty text, spaces included; attemptChangeUnameOrAvatar
        // trims and rejects blank input itself.
        mNickInputView.addTextChangedListener(new EditTextExt.SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                mBtnDone.setEnabled(s.length()>0);
            }
        });
        // Set after the watcher is added, so the watcher also sets done's starting state from the
        // prefilled name.
        mNickInputView.setText(mShowName);
        initAvatar();
        return view;
    }

    /**
     * Shows the avatar already stored for the user as a circle, using a URL matched to a 50dp
     * width; with no stored avatar the view keeps its layout default.
     */
    private void initAvatar() {
        String avatar = LoginConfigHelper.getInstance().getUserManager().getAvatar();
        if (!TextUtils.isEmpty(avatar)){
            // 50dp in pixels, e.g. 150 px on a 3x density screen.
            int dst = ScreenTools.instance().dip2px(50);
            ImageCalculateUtils.MatchResult matchResult = ImageCalculateUtils.getUrlMatchWidthResult(getActivity(),
                    avatar, dst);
            avatar = matchResult.getMatchUrl();
            MGCircleAvatarUtil.setCircleImageUrl(mAvatarView,avatar,dst,0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_avatar){
            showAlertDialog();
        }else if (id == R.id.btn_done){
            attemptChangeUnameOrAvatar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results change anything; a cancelled pick keeps the earlier choice.
        if (Activity.RESULT_OK == resultCode){
            if (requestCode == MGConst.REQ_FROM_CAMERA) {
                // The camera writes to the path stored in mPendingCapturePath before launch, so
                // nothing is read from data here. A cancelled capture keeps the earlier path.
                mCapturePath = mPendingCapturePath;
                previewAvatar(mCapturePath);
            }else if (requestCode == MGConst.REQ_FROM_ALBUM){
                 // If no path can be resolved, the preview is skipped and the empty path makes
                 // done save the name only.
                 mCapturePath = ImageIntentUtils.getPath(getActivity(), data);
                 previewAvatar(mCapturePath);
            }
        }
    }

    /**
     * Reads the image size first so the bitmap can be decoded small, at 50dp wide with the file's
     * aspect ratio, for the circular preview.
     */
    private void previewAvatar(String mCapturePath) {
        if (!TextUtils.isEmpty(mCapturePath)){
            int[] imageDimension = new int[2];
            ImageOperatorInternal.getImageDimension(mCapturePath,imageDimension);
            // Unreadable dimensions stay 0; this check skips the preview and keeps the division
            // below from hitting zero.
            if (imageDimension[0] > 0 && imageDimension[1] > 0){
                int dst = ScreenTools.instance().dip2px(50);
                int width = dst;
                // Height follows the aspect ratio, multiplying before dividing to keep integer
                // precision: a 4000x3000 image with dst 150 gives 150*3000/4000 = 112.
                int height = width* imageDimension[1] /imageDimension[0];
                Bitmap bitmap = ImageOperatorInternal.getDiskBitmapSync(mCapturePath, width,height);
                if (bitmap != null){
                    MGCircleAvatarUtil.setCircleImageBitmap(mAvatarView,bitmap,dst,0);
                }
            }
        }
    }

    /**
     * Done stays disabled and progress shown until a callback in this chain ends it: name check,
     * optional avatar upload, then setUserInfo.
     */
    private void attemptChangeUnameOrAvatar(){
        final String input = mNickInputView.getText().toString().trim();
        if (TextUtils.isEmpty(input) ){
            PinkToast.actToast(getActivity(), R.string.fill_nick_tip, Toast.LENGTH_SHORT);
        }else {
            mBtnDone.setEnabled(false);
            showProgress();
            DefaultFillUserInfoApi.getInstance().checkUserName(input, new ExtendableCallback<RecommendUnameData.Result>(){

                @Override
                public void onSuccess(MGBaseData rawData, RecommendUnameData.Result result) {
                    // The response can arrive after the fragment is detached; getActivity() is
                    // then null and the UI is left alone.
                    if (getActivity()!=null){
                        // Status 0 accepts the name; any other status shows the server's message
                        // and lets the user edit.
                        if (result.status == 0){
                            // mCapturePath is read when the response arrives, so an image picked
                            // while waiting is used.
                            if (!TextUtils.isEmpty(mCapturePath)) {
                                uploadAvatar(input,mCapturePath);
                            } else {
                                changeUserInfo(input, null);
                            }
                        } else {
                            mBtnDone.setEnabled(true);
                            hideProgress();
                            PinkToast.actToast(getActivity(), result.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (getActivity()!=null){
                        mBtnDone.setEnabled(true);
                        hideProgress();
                        PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Sends the name and avatar URL (null when no new avatar was uploaded); on success stores the
     * name locally, posts a profile refresh and finishes the activity.
     */
    private void changeUserInfo(final String uname, final String avatarUrl) {
        DefaultFillUserInfoApi.getInstance().setUserInfo(uname, avatarUrl, new ExtendableCallback<UsernameData>() {
            @Override
            public void onSuccess(MGBaseData rawData, UsernameData usernameData) {
                if (getActivity() != null) {
                    hideProgress();
                    mBtnDone.setEnabled(true);
                    LoginConfigHelper.getInstance().getUserManager().setUname(uname);
                    LoginEventUtil.refreshProfileEvent();
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    hideProgress();
                    mBtnDone.setEnabled(true);
                    PinkToast.actToast(getActivity(), msg, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Unlike the preview, decodes the image at its full stored size for upload; the returned URL
     * goes to changeUserInfo. If decoding fails, the name is saved without an avatar.
     */
    private void uploadAvatar(final String uname,String mCapturePath) {
        if (!TextUtils.isEmpty(mCapturePath)){
            int[] imageDimension = new int[2];
            ImageOperatorInternal.getImageDimension(mCapturePath,imageDimension);
            int width = imageDimension[0];
            int height = imageDimension[1];
            Bitmap bitmap = ImageOperatorInternal.getDiskBitmapSync(mCapturePath, width,height);
            if (bitmap != null){
                showProgress();
                DefaultFillUserInfoApi.getInstance().postAvatar(bitmap, new UICallback<AvatarData>() {
                    @Override
                    public void onSuccess(AvatarData avatarData) {
                        if (getActivity() != null){
                            hideProgress();
                            if(avatarData != null) {
                                String newAvatarUrl = avatarData.getResult().avatar;
                                LoginEventUtil.refreshProfileEvent();
                                MGCollectionPipe.instance().event("03017");
                                changeUserInfo(uname, newAvatarUrl);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() != null) {
                            hideProgress();
                            mBtnDone.setEnabled(true);
                            PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                changeUserInfo(uname, null);
            }
        }
    }

    /**
     * Two-item picker: index 0 is the camera and index 1 the album, matching the order of items.
     */
    public void showAlertDialog(){
        MGCollectionPipe.instance().event("035001");
        String[] items = new String[]{getResources().getString(R.string.user_info_upload_from_camera),
                getResources().getString(R.string.user_info_upload_from_album)};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        MGCollectionPipe.instance().event("0x0b000003");
                        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String outFilePath = getActivity().getExternalCacheDir() + "/image/";
                        File outFile = new File(outFilePath);
                        if (!outFile.exists()) {
                            outFile.mkdirs();
                        }
                        // Named by the current time in milliseconds, so each capture writes a new
                        // file under the cache image folder.
                        mPendingCapturePath = outFilePath + System.currentTimeMillis() + ".jpg";
                        // EXTRA_OUTPUT makes the camera write the full image to this file, which
                        // is why onActivityResult reads the saved path instead of the result
                        // intent.
                        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPendingCapturePath)));
                        intentCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
                        // startActivityForResult throws when no app handles the intent; the catch
                        // turns that into a toast.
                        try {
                            startActivityForResult(intentCapture,MGConst.REQ_FROM_CAMERA);
                        } catch (Exception e){
                            PinkToast.actToast(getActivity(),R.string.user_info_camera_open_failed, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 1:
                        MGCollectionPipe.instance().event("0x0b000004");
                        Intent intentOpenAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                        intentOpenAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                        intentOpenAlbum.setType("image/*");
                        try{
                            startActivityForResult(intentOpenAlbum,MGConst.REQ_FROM_ALBUM);
                        } catch (Exception e){
                            PinkToast.actToast(getActivity(), R.string.user_info_album_not_found, Toast.LENGTH_SHORT);
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog1 = dialog.create();
        dialog1.show();
    }
}
