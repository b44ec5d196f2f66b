/*
 * Collects a shooting application: shop details, a list of image rows and an optional return
 * address, then uploads the images and posts the form. onCreate reads shootType, contentId and
 * darenUserId from the launch URI and prefills the shop fields from the merchant profile. Image
 * rows come back from the image picker, and the address comes back from AddressPickerAct, both
 * through onActivityResult. Submitting checks identity, network and fields, then uploads the
 * images on a single-thread executor. Upload callbacks drive a progress dialog through mHandler on
 * the main thread; after the last image, the form is posted as JSON and a successful post finishes
 * the activity.
 */
package com.brivazo.uni.biz.activity.shoot;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.AMUtils;
import com.google.gson.Gson;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.UploadUtil;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.biz.api.JourneyApi;
import com.brivazo.uni.biz.data.shooting.ShootApplyData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.util.controller.AddCategoryImageViewController;
import com.brivazo.uni.biz.util.controller.ReturnAddressViewController;
import com.brivazo.uni.biz.widget.ActionSheet;
import com.brivazo.uni.biz.widget.AddCategoryImageView;
import com.brivazo.uni.biz.widget.ReturnAddressView;
import com.brivazo.uni.biz.widget.popdialog.ProgressBarDialog;
import com.brivazo.uni.biz.widget.popdialog.SingleButtonAdapterDialog;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 输入表单参数 获取用户的图片资源 提交表单到后台(包括图片 转化成 一个图片链接) 回调(成功/失败) 这里只负责最外面逻辑
 */
public class ShootApplyAct extends UniBaseAct
        implements ActionSheet.ActionSheetListener {
	
	public ShootApplyAct() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> clazz = BreakPreverified.class;
			} catch (Throwable throwable) {
			}
		}
	}

    public static final int JOURNEY_TYPE = 2;

    public static final int GROUP_TYPE = 1;

    public static final String JUMP_URL = "uni://shooting";

    /**
     * Upper limit passed to the image picker on every toRepick call.
     */
    private static final int MAX_IMAGE_PICKER = 20;

    private EditText mEtShopName;

    private EditText mEtShopLink;

    private EditText mEtShopkeeper;

    private EditText mEtContact;

    private EditText mEtRemark;

    private AddCategoryImageView mAddCategoryImageView;

    private ReturnAddressView mReturnAddressView;

    private ReturnAddressViewController mReturnAddressViewController;

    private AddCategoryImageViewController mAddCategoryImageViewController;

    private TextView mSubmitBtn;

    /**
     * Row index chosen in the action sheet; a picker result with request code 1 inserts its images
     * at this row.
     */
    private int mCurrentPos;

    private ProgressBarDialog mProgressBarDialog;

    // data
    private String mShootType;

    private String mTitle;

    private String mContentId;

    private String mDarenUserId;

    private String mEventId;

    /**
     * Message codes for mHandler: UPLOADING refreshes the progress, UPLOAD_OVER triggers
     * submitInfo, and SUBMIT_OVER closes the page after a successful post.
     */
    final int UPLOAD_OVER = 1;

    final int UPLOADING = 2;

    final int SUBMIT_OVER = 3;

    /**
     * Percentage shown in the progress dialog, rebuilt from mNums on each upload success and reset
     * to 0 by doUpload.
     */
    private float mProgressValue;

    /**
     * A single thread, so UploadRunnable executions queue one after another rather than overlap;
     * it is shut down in onDestroy.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * mNums counts successful uploads in the current round and mTotals is that round's image
     * count; progress stops at UPLOAD_OVER when they become equal.
     */
    private int mNums = 0;

    private int mTotals = 0;

    private int reservedProgress = 10; // last 10 are for submiting

    /**
     * Percentage added per uploaded image: the 90 points left after reservedProgress divided by
     * the image count, e.g. 3 images give 30 each.
     */
    private float mSingleProgressValue;

    /**
     * Lets only the first failing image in a round show the failure dialog; UploadRunnable clears
     * it at the start of each round.
     */
    private boolean mUploadFailed = false;
    /**
     * Incremented by doUpload for every new attempt; callbacks compare it with the round they were
     * started in.
     */
    private volatile int mRound = 0;

    /**
     * Reused buffer of images for the current round, cleared and refilled from the controller in
     * each UploadRunnable run.
     */
    private ArrayList<EditedImageData> ready2UploadImages = new ArrayList<EditedImageData>();

    /**
     * Synchronized so concurrent success callbacks count one at a time. With 3 images and a step
     * of 30, the progress goes 30, 60, then 90 with UPLOAD_OVER, which starts the form post.
     */
    private synchronized void addProgressValue() {
        mNums++;
        mProgressValue = mNums * mSingleProgressValue;
        int type = UPLOADING;
        if (mNums == mTotals) {
            type = UPLOAD_OVER;
        }
        mHandler.sendEmptyMessage(type);
    }

    private boolean mHasSucceed = false;

    /**
     * Upload callbacks that UploadRunnable forwards only while their round is still current.
     */
    private UploadUtil.UploadCallback<EditedImageData> mCallback = new UploadUtil.UploadCallback<EditedImageData>() {
        public void onSucceed(EditedImageData object) {
            addProgressValue();
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // Failures are handled on the UI thread because they touch dialogs; mUploadFailed
            // keeps several failing images from stacking dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mUploadFailed) {
                        mUploadFailed = true;
                        hideProgressDialog();
                        showFailedDialog();
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initParams sets the title, initView creates the EditTexts, and initData
        // then fills them.
        initParams();
        initView();
        initData();
        pageEvent();
    }

    /**
     * init data
     */
    private void initData() {
        fillHeadData();
    }

    /**
     * Copies shop name, link, shopkeeper and contact from the merchant profile's non-public data
     * into the header fields.
     */
    private void fillHeadData() {
        MerchantUser.Nonpublic nonPublic = ProfileManager.getInstance()
                .getMerchantProfile().getResult().getUser().getNonpublic();

        setNotNullText(mEtShopName, nonPublic.getShopName());
        setNotNullText(mEtShopLink, nonPublic.getShopLink());
        setNotNullText(mEtShopkeeper, nonPublic.getShopkeeper());
        setNotNullText(mEtContact, nonPublic.getContact());
    }

    /**
     * Fills a field only while it is empty and not focused, so text the user has typed or is
     * typing is never overwritten.
     */
    private void setNotNullText(EditText editText, String str) {
        if (editText != null && editText.getText().toString().length() == 0
                && !editText.isFocused()) {
            editText.setText(str);
        }
    }

    /**
     * Without URI data, no type, content id or event id is set, and the default title is kept.
     */
    private void initParams() {
        Uri data = getIntent().getData();
        if (data != null) {
            mShootType = data.getQueryParameter("shootType");
            mContentId = data.getQueryParameter("contentId");
            mDarenUserId = data.getQueryParameter("darenUserId");

            Resources resources = getResources();
            try {
                // Type 1 selects the group title and type 2 the journey title, and each sets an
                // event id. Any other value, or a non-number, gets the journey title and leaves
                // mEventId null, so no event is logged after a successful post.
                switch (Integer.parseInt(mShootType)) {
                    case GROUP_TYPE:
                        mEventId = "7004";
                        mTitle = resources
                                .getString(R.string.u_biz_shooting_group_apply);
                        break;
                    case JOURNEY_TYPE:
                        mEventId = "7003";
                        mTitle = resources
                                .getString(R.string.u_biz_shooting_journey_apply);
                        break;
                    default:
                        mTitle = resources
                                .getString(R.string.u_biz_shooting_journey_apply);
                        break;
                }
            } catch (NumberFormatException e) {
                mTitle = resources
                        .getString(R.string.u_biz_shooting_journey_apply);
            }
            setTitle(StringUtil.getNonNullString(mTitle));

        }
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity, the
     * main thread. This lets the background upload callbacks update views through it.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_OVER:
                    updateProgress((int) mProgressValue);
                    submitInfo();
                    break;
                case UPLOADING:
                    // Clamps the progress so the dialog is never given more than 100.
                    if (mProgressValue > 100) {
                        mProgressValue = 100;
                    }
                    updateProgress((int) mProgressValue);
                    break;
                case SUBMIT_OVER:
                    // The last reservedProgress points are filled only here, after the server has
                    // accepted the form.
                    updateProgress(100);
                    hideProgressDialog();
                    PinkToast
                            .makeText(
                                    ShootApplyAct.this,
                                    getResources().getString(
                                            R.string.u_biz_shooting_result),
                                    Toast.LENGTH_LONG).show();
                    // Falls back to the group type when mShootType is not a number; only the
                    // journey type broadcasts the content id before closing.
                    int type = GROUP_TYPE;
                    try {
                        type = Integer.parseInt(mShootType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (type == JOURNEY_TYPE) {
                        BizBusUtil.sendShootJourneyApply(mContentId);
                    }
                    finish();
                    break;
                default:
            }
            // Returns false, so the Handler's own handleMessage also runs after this callback.
            return false;
        }
    });

    /**
     * Does nothing once the dialog has been hidden, which makes late progress messages harmless.
     */
    private void updateProgress(int progress) {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.setProgress(progress);
        }
    }

    /**
     * Any dialog left over from an earlier attempt is dismissed first, so a retry does not stack
     * progress dialogs.
     */
    private void showProgressDialog() {
        ProgressBarDialog.Builder builder = new ProgressBarDialog.Builder(this);
        hideProgressDialog();
        mProgressBarDialog = builder.create();
        mProgressBarDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
            // Clearing the reference is what lets updateProgress and later hide calls detect that
            // no dialog is open.
            mProgressBarDialog = null;
        }
    }

    private void initView() {
        // Sets the theme used by the image action sheet before the layout is inflated into the
        // base class's body container.
        setTheme(R.style.u_biz_ActionSheetStyle);
        View content = LayoutInflater.from(this).inflate(
                R.layout.u_biz_act_shooting_apply, mBodyLayout, true);

        mAddCategoryImageView = (AddCategoryImageView) content
                .findViewById(R.id.u_biz_goods_list);
        mAddCategoryImageViewController = new AddCategoryImageViewController(
                this, mAddCategoryImageView);

        // Must run after the list view is found, because the form fields live in a header added to
        // that list.
        initHeadView();

        mAddCategoryImageViewController
                .setmOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {
                    @Override
                    public void onClick(int pos) {
                        // Tapping the add-new cell opens the picker with request code 2, which
                        // appends the picked images as a new item.
                        toRepick(2);
                    }
                });
        mAddCategoryImageViewController
                .setOnAddClickListener(new AddCategoryImageView.OnAddClickListener() {
                    @Override
                    public void onClick(View v) {
                        addNewItem();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the one onOptionsItemSelected maps to doSubmit.
        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.u_biz_submit));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                doSubmit();
                break;
            default:
        }
        return true;
    }

    /**
     * The value passed, 1 or 2, is one of the request codes onActivityResult checks to decide
     * where the picked images go.
     */
    public void toRepick(int repick) {
        ImagePickerImplActivity
                .toPick(this, repick, 0,
                        MAX_IMAGE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Both picker codes read the edited images from the "transfer_edit_flag" extra. Code 1
            // inserts them as a row at mCurrentPos and code 2 appends a new item.
            if (requestCode == 1
                    || requestCode == 2) {
                IEditor editor = data
                        .getParcelableExtra("transfer_edit_flag");
                if (editor != null) {
                    List<EditedImageData> datas = editor.getEditedData();
                    if (requestCode == 1) {
                        mAddCategoryImageViewController.addRow(datas,
                                mCurrentPos);
                    } else {
                        mAddCategoryImageViewController.addItem(datas);
                    }
                }
            } else if (requestCode == UniConst.RequestCodeID.ShootApplyAct) {
                GISInfo gisInfo = (GISInfo) data
                        .getSerializableExtra("key_address_info");
                if (gisInfo != null) {
                    mReturnAddressViewController.setGISInfo(gisInfo);
                }
            }
        }
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(
                R.layout.u_biz_view_shooting_apply_head, mAddCategoryImageView,
                false);
        mAddCategoryImageView.addHeaderView(headView);
        mEtShopName = (EditText) headView
                .findViewById(R.id.u_biz_et_shooting_apply_store_name);
        mEtShopLink = (EditText) headView
                .findViewById(R.id.u_biz_et_shooting_apply_store_link);
        mEtShopkeeper = (EditText) headView
                .findViewById(R.id.u_biz_ed_shooting_apply_contact);
        mEtContact = (EditText) headView
                .findViewById(R.id.u_biz_ed_shooting_apply_tel);
        mEtRemark = (EditText) headView
                .findViewById(R.id.u_biz_ed_shooting_apply_other);

        // The return-address view is looked up from the activity rather than from the header view.
        mReturnAddressView = (ReturnAddressView) findViewById(R.id.u_biz_view_return_address);
        mReturnAddressViewController = new ReturnAddressViewController(this,
                mReturnAddressView);
        mReturnAddressViewController
                .setOnCityClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShootApplyAct.this,
                                AddressPickerAct.class);
                        startActivityForResult(intent,
                                UniConst.RequestCodeID.ShootApplyAct);
                    }
                });
    }

    public void showActionSheet() {
        mAddCategoryImageViewController.showActionSheet(getFragmentManager(),
                this);
    }

    private void addNewItem() {
        showActionSheet();
    }

    /**
     * The negative button only closes the dialog; the positive button leaves the page and drops
     * the unsaved form.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
                .setNegativeButton(
                        getString(R.string.u_biz_leave_in_this_page),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.u_biz_leave),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                finish();
                            }
                        }).create().show();
    }

    /**
     * The button labelled submit retries the whole flow through doSubmit, which starts a new
     * upload round. The other button only closes the dialog.
     */
    private void showFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_tips))
                .setMessage(getString(R.string.u_biz_shooting_upload_failed))
                .setNegativeButton(getString(R.string.u_biz_submit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                doSubmit();
                            }
                        })
                .setPositiveButton(
                        getString(R.string.u_biz_shooting_reject),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).create().show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Keeps the chosen index so that the picker result with request code 1 knows which row to
     * fill.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        mCurrentPos = index;
        toRepick(1);
    }

    /**
     * An empty or missing field fails the check; an empty field also shows the given message and
     * scrolls to the field. A null EditText fails without any message.
     */
    private boolean checkEditText(EditText editText, String errorMessage) {
        boolean ok = false;
        if (editText != null) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                PinkToast.makeText(this, errorMessage, Toast.LENGTH_LONG)
                        .show();
                focusView(editText);
            } else {
                ok = true;
            }
        }
        return ok;
    }

    private void focusView(View view) {
        if (view != null) {
            // The requested rectangle reaches three view heights above the field, so the scroll
            // leaves room above it. A field 40 pixels high asks for a rectangle from -120 down to
            // its own height.
            int top = view.getMeasuredHeight() * 3;
            view.requestRectangleOnScreen(new Rect(0, -top, view.getWidth(), view.getHeight()));
            view.requestFocus();
        }
    }

    private boolean checkContent() {
        boolean ok = false;
        // The checks short-circuit, so only the first failing field shows its message. The image
        // list is checked only after every text field and the address check have passed.
        if (checkEditText(mEtShopName, getString(R.string.u_biz_store_name_empty))
                && checkEditText(mEtShopLink, getString(R.string.u_biz_store_link_empty))
                && checkEditText(mEtShopkeeper, getString(R.string.u_biz_store_contact_empty))
                && checkEditText(mEtContact, getString(R.string.u_biz_store_contact_tel_empty))
                && mReturnAddressViewController.checkContent()) {

            ok = !mAddCategoryImageViewController.checkEmpty();
            if (!ok) {
                PinkToast
                        .makeText(this,
                                getString(R.string.u_biz_upload_image_empty),
                                Toast.LENGTH_LONG).show();
            }
        }
        return ok;
    }

    private boolean checkNetwork() {
        return AMUtils.isNetworkConnected(this);
    }

    /**
     * The first gate is IdentityUtils.operationVerify, and nothing below runs if it returns false.
     * After that, the network is checked before the fields, so offline users get only the network
     * dialog.
     */
    private void doSubmit() {
        if (IdentityUtils.operationVerify(this, 2)) {
            if (!checkNetwork()) {
                showNetWorkError();
            } else if (checkContent()) {
                doUpload();
            }
        }
    }

    private void showNetWorkError() {
        SingleButtonAdapterDialog.Builder dlg = new SingleButtonAdapterDialog.Builder(
                this);

        dlg.setTitleText(R.string.u_biz_network_error)
                .setConfirmBtnText(R.string.u_biz_btn_confirm, null).show();
    }

    /**
     * Runs on the main thread from UPLOAD_OVER, after every image of the round has reported
     * success. The goods list comes from the controller, which supplies the image data for the
     * request.
     */
    private void submitInfo() {
        ShootApplyData applyData = new ShootApplyData();
        ShootApplyData.Content content = applyData.getContent();
        content.setContentId(mContentId);
        content.setDarenUserId(mDarenUserId);
        content.setContact(mEtContact.getText().toString());
        content.setShopkeeper(mEtShopkeeper.getText().toString());
        content.setShopLink(mEtShopLink.getText().toString());
        content.setShopName(mEtShopName.getText().toString());

        ArrayList<ShootApplyData.Goods> ary = new ArrayList<ShootApplyData.Goods>();
        fillGoods(ary);
        content.setGoodsList(ary);

        content.setRemark(mEtRemark.getText().toString());
        content.setType(mShootType);

        // Address fields are sent only while the return-address switch is on. The province, city
        // and district codes are turned into strings by prefixing an empty string.
        if (mReturnAddressViewController.isOn()) {
            content.setAddressConsignee(mReturnAddressViewController
                    .getEtAddressConsignee());
            content.setAddressContact(mReturnAddressViewController
                    .getEtAddressContact());
            content.setAddressDetail(mReturnAddressViewController
                    .getEtAddressDetail());
            content.setAddressProvinceCode(""
                    + mReturnAddressViewController.getGisInfo().getProvince()
                            .getProvinceCode());
            content.setAddressCityCode(""
                    + mReturnAddressViewController.getGisInfo().getCity()
                            .getCityCode());
            content.setAddressDistrictCode(""
                    + mReturnAddressViewController.getGisInfo().getDistrict()
                            .getDistrictCode());
        }

        JourneyApi.postShootingApply(new Gson().toJson(applyData),
                new IUniRequestCallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData baseData) {
                        // The event is logged for every successful post with a known type, even
                        // when the activity can no longer be updated.
                        if (null != mEventId) {
                            MGVegetaGlass.instance().event(mEventId);
                        }
                        // The result is dropped once isNotSafe() reports true, so nothing touches
                        // the UI of a closing activity.
                        if (!isNotSafe()) {
                            mHandler.sendEmptyMessage(SUBMIT_OVER);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        if (!isNotSafe()) {
                            hideProgressDialog();
                            showFailedDialog();
                        }
                    }
                });
    }

    private void fillGoods(ArrayList<ShootApplyData.Goods> ary) {
        if (ary != null) {
            mAddCategoryImageViewController.fillGoods(ary);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open action sheet. Only when none was open does it either ask for
        // confirmation or finish, depending on mHasSucceed.
        if (!mAddCategoryImageViewController.dismissActionSheet()) {
            if (!mHasSucceed) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    private void doUpload() {
        // The round is bumped before the counters are reset, so callbacks from an earlier attempt
        // fail their round check and cannot move mNums.
        mRound++;
        mProgressValue = 0;
        mNums = 0;
        mExecutor.execute(mUploadRunnable);
    }

    class UploadRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread; dialogs and toasts are sent to the UI thread through
            // runOnUiThread.
            mUploadFailed = false;
            ready2UploadImages.clear();
            mAddCategoryImageViewController.fillImages(ready2UploadImages);
            for (EditedImageData data : ready2UploadImages) {
                // An image whose edited path is blank is taken as still being processed. The whole
                // round stops before any upload starts, and no progress dialog is shown.
                if (data.imagePathEdited.trim().length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PinkToast.makeText(ShootApplyAct.this,
                                    getString(R.string.u_biz_image_in_progress),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
            }

            mTotals = ready2UploadImages.size();
            // No images means nothing is uploaded and submitInfo is never reached, so only a toast
            // is shown.
            if (mTotals == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PinkToast.makeText(ShootApplyAct.this,
                                        getString(R.string.u_biz_upload_image_empty),
                                        Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                mSingleProgressValue = (100 - reservedProgress) / mTotals;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });
                // Callbacks of an earlier round are dropped, so they do not count towards this one.
                final int round = mRound;
                UploadUtil.upload(ShootApplyAct.this, ready2UploadImages,
                        new UploadUtil.UploadCallback<EditedImageData>() {
                            @Override
                            public void onSucceed(EditedImageData image) {
                                if (round == mRound) {
                                    mCallback.onSucceed(image);
                                }
                            }

                            @Override
                            public void onFailure(int errcode, String msg) {
                                if (round == mRound) {
                                    mCallback.onFailure(errcode, msg);
                                }
                            }
                        });
            }
        }
    }

    /**
     * One instance is reused for every round; all of its state lives in the activity's fields.
     */
    private UploadRunnable mUploadRunnable = new UploadRunnable();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the image controller end its own work. Shutting down the executor stops new rounds
        // from being accepted, while a task already queued may still run.
        mAddCategoryImageViewController.finishJob();
        ((ExecutorService) mExecutor).shutdown();
    }
}
