/*
 * Screen where a merchant fills in shop details, an optional return address and a list of product
 * images, then sends an application. Submitting passes through doSubmit, which checks permission,
 * network and required fields, and then doUpload, which hands UploadRunnable to a single
 * background thread. Upload callbacks are filtered by a round counter and feed addProgressValue,
 * which posts messages to mHandler on the main thread. When the last image is done, submitInfo
 * builds a ShootApplyData, serializes it with Gson and posts it. A successful post sends
 * SUBMIT_OVER, which closes the page. The shoot type, content id and user id come from the launch
 * URI's query string.
 */
package com.brivazo.uni.activity.shoot;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.AMUtils;
import com.ixronex.utils.ScreenTools;
import com.google.gson.Gson;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.picker.AddressPickerAct;
import com.brivazo.uni.activity.picker.ImagePickerImplActivity;
import com.brivazo.uni.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.api.JourneyApi;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.shooting.ShootApplyData;
import com.brivazo.uni.data.user.MerchantUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.util.UploadUtil;
import com.brivazo.uni.util.controller.AddCategoryImageViewController;
import com.brivazo.uni.util.controller.ReturnAddressViewController;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.picker.IEditor;
import com.brivazo.uni.widget.ActionSheet;
import com.brivazo.uni.widget.AddCategoryImageView;
import com.brivazo.uni.widget.ReturnAddressView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.popdialog.ProgressBarDialog;
import com.brivazo.uni.widget.popdialog.SingleButtonAdapterDialog;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implements the ActionSheet listener so onOtherButtonClick receives the row index picked in the
 * sheet that the controller shows.
 */
public class ShootApplyAct extends UniBaseAct implements ActionSheet.ActionSheetListener {

    /**
     * Compared against the parsed shootType query value, both for the title and analytics id in
     * initParams and for the bus event after a successful post.
     */
    public static final int GROUP_TYPE = 1;
    public static final int JOURNEY_TYPE = 2;

    public static final String JUMP_URL = "uni://shooting";

    private TextView mSubmitBtn;

    private AddCategoryImageView mAddCategoryImageView;

    private AddCategoryImageViewController mAddCategoryImageViewController;

    private ReturnAddressViewController mReturnAddressViewController;

    private ProgressBarDialog mProgressBarDialog;

    private ReturnAddressView mReturnAddressView;

    /**
     * Fields that live in the list header; the first four are required by checkContent, while the
     * remark is optional and sent as typed.
     */
    private EditText mEtShopName, mEtShopLink, mEtShopkeeper, mEtContact, mEtRemark;

    private String mContentId;

    private String mDarenUserId;

    private String mShootType;

    private String mTitle;

    /**
     * Analytics event id sent after a successful post; it stays null for unknown or unparsable
     * shoot types, so no event is recorded.
     */
    private String mEventId;

    /**
     * Current upload percentage, recomputed from mNums on each successful image rather than
     * accumulated.
     */
    private float mProgressValue;

    /**
     * Percentage per image, computed with integer division before it is stored: with 3 images it
     * is 90 / 3 = 30, with 7 images it is 90 / 7 = 12, so after the last of 7 the bar shows 84.
     */
    private float mSingleProgressValue;

    /**
     * Message codes handled by mHandler; UPLOADING and UPLOAD_OVER come from addProgressValue,
     * SUBMIT_OVER from the post callback.
     */
    final int UPLOAD_OVER = 1;
    final int UPLOADING = 2;
    final int SUBMIT_OVER = 3;

    /**
     * One worker thread, so a new UploadRunnable waits for the previous one and runs off the main
     * thread.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    private int mNums = 0;
    private int mTotals = 0;

    /**
     * The last points are filled only when SUBMIT_OVER forces the bar to 100.
     */
    private int reservedProgress = 10; // reserve 10 for submitting
    /**
     * Cleared at the start of each run; set by the first failure, so only one failure dialog
     * appears for each round.
     */
    private boolean mUploadFailed = false;
    /**
     * Written by doUpload on the main thread and read from upload callback threads, hence
     * volatile; each callback carries the round it was started in.
     */
    private volatile int mRound = 0;

    /**
     * Row index chosen in the action sheet, used when the picker returns with request code 1.
     */
    private int mCurrentPos;

    /**
     * Reused between runs; UploadRunnable clears and refills it each time.
     */
    private ArrayList<EditedImageData> ready2UploadImages = new ArrayList<EditedImageData>();

    /**
     * When true, the left title button closes the page without asking.
     */
    private boolean mHasSucceed = false;

    /**
     * Synchronized because upload successes may arrive on several threads. Only the call that
     * brings mNums to exactly mTotals posts UPLOAD_OVER. For example, with 3 images the posts are
     * UPLOADING at 30, UPLOADING at 60, then UPLOAD_OVER at 90.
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


    /**
     * Round-independent handlers; they are reached only through the wrapper in UploadRunnable,
     * which drops stale rounds.
     */
    private UploadUtil.UploadCallback<EditedImageData> mCallback = new UploadUtil.UploadCallback<EditedImageData>() {
        @Override
        public void onSucceed(EditedImageData data) {
            addProgressValue();
        }

        @Override
        public void onFailure(int statusCode, String desc) {
            // Dialogs must be touched on the main thread, and the flag keeps several failing
            // images from stacking dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!mUploadFailed){
                        mUploadFailed = true;
                        hideProgressDialog();
                        showFailedDialog();
                    }
                }
            });
        }
    };

    private UploadRunnable mUploadRunnable = new UploadRunnable();

    /**
     * Runs on mExecutor; it gathers the current images, validates them, shows progress and starts
     * the upload.
     */
    class UploadRunnable implements Runnable {
        @Override public void run() {
            mUploadFailed = false;
            ready2UploadImages.clear();
            // The controller copies its current images into the list.
            mAddCategoryImageViewController.fillImages(ready2UploadImages);
            for (EditedImageData img : ready2UploadImages) {
                // An empty edited path means the image is still being processed; the whole run
                // stops before totals or the dialog are set.
                if (img.imagePathEdited.trim().length() == 0) {
                    //To remind user check the pending task
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            UniToast.makeText(ShootApplyAct.this, getString(R.string.image_in_progress),
                                    1).show();
                        }
                    });
                    //abort
                    return;
                }
            }
            mTotals = ready2UploadImages.size();
            // No images collected: the user only gets a toast and nothing is uploaded.
            if (mTotals == 0) {
                //To tip there is no image to upload
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        UniToast.makeText(ShootApplyAct.this, getString(R.string.upload_image_empty),
                                1).show();
                    }
                });
            } else {
                //to show the progress
                mSingleProgressValue = (100 - reservedProgress)
                        / mTotals;
                // The dialog is created on the main thread because this code runs on the executor
                // thread.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        showProgressDialog();
                    }
                });
                //start upload
                final int round = mRound;
                UploadUtil.upload(ShootApplyAct.this, ready2UploadImages, new UploadUtil.UploadCallback<EditedImageData>() {
                    @Override
                    public void onSucceed(EditedImageData data) {
                        if (round == mRound) {
                            mCallback.onSucceed(data);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        if (round == mRound) {
                            mCallback.onFailure(statusCode, desc);
                        }
                    }
                });
            }
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so all messages, including those
     * from worker threads, are handled there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // The upload share of progress is shown, then the application post starts.
                case UPLOAD_OVER: {
                    updateProgress((int) mProgressValue);
                    submitInfo();
                }
                break;
                case UPLOADING: {
                    // Keeps the displayed value at 100 or below.
                    if (mProgressValue > 100) {
                        mProgressValue = 100;
                    }
                    updateProgress((int) mProgressValue);
                }
                break;
                // The post succeeded: the bar is completed, the dialog is closed, a result toast
                // is shown and the page finishes.
                case SUBMIT_OVER: {
                    updateProgress(100);
                    hideProgressDialog();
                    UniToast.makeText(ShootApplyAct.this,
                            getResources().getString(R.string.shooting_result),
                            1).show();
                    int mType = GROUP_TYPE;
                    // A null or non-numeric shootType throws NumberFormatException and leaves
                    // GROUP_TYPE, so no journey bus event is sent.
                    try {
                        mType = Integer.parseInt(mShootType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (mType == JOURNEY_TYPE) {
                        BusUtil.sendShootJourneyApply(mContentId);
                    }
                    finish();
                }
                break;
            }
            return false;
        }
    });


    /**
     * The order matters: initParams sets the title, initView creates the header fields, and only
     * then can initData write profile values into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initData();
        pageEvent();
    }

    private void initData() {
        fillHeadData();
    }

    private void fillHeadData(){
        // Reads the cached merchant profile through a chain of getters, so it relies on that
        // profile already being loaded.
        MerchantUser.Nonpublic nonPublic = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getNonpublic();
        setNotNullText(mEtShopName, nonPublic.getShopName());
        setNotNullText(mEtShopLink, nonPublic.getShopLink());
        setNotNullText(mEtShopkeeper, nonPublic.getShopkeeper());
        setNotNullText(mEtContact, nonPublic.getContact());
    }

    /**
     * Fills a field only when it is empty and not focused, so text the user already typed or is
     * typing is kept.
     */
    private void setNotNullText(EditText editText, String setText){
        if(editText != null && editText.getText().toString().length() == 0 && !editText.isFocused()){
            editText.setText(setText);
        }
    }

    /**
     * Without a data URI every parameter stays null and no title is set. For example, shootType=2
     * gives event id "7003" and the journey title; an unknown or bad value gives the journey title
     * and no event id.
     */
    private void initParams() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            mShootType = uri.getQueryParameter("shootType");
            mContentId = uri.getQueryParameter("contentId");
            mDarenUserId = uri.getQueryParameter("darenUserId");
            Resources res = getResources();
            try {
                switch (Integer.parseInt(mShootType)) {
                    case GROUP_TYPE:
                        mEventId = "7004";
                        mTitle = res.getString(R.string.shooting_group_apply);
                        break;
                    case JOURNEY_TYPE:
                        mEventId = "7003";
                        mTitle = res.getString(R.string.shooting_journey_apply);
                        break;
                    default:
                        mTitle = res.getString(R.string.shooting_journey_apply);
                        break;
                }
            } catch (NumberFormatException e) {
                mTitle = res.getString(R.string.shooting_journey_apply);
            }
            setTitle(StringUtil.getNonNullString(mTitle));
        }
    }

    /**
     * Null-safe because the dialog may already be hidden after a failure.
     */
    private void updateProgress(int value) {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.setProgress(value);
        }
    }

    /**
     * Any existing dialog is dismissed first, so at most one progress dialog is shown.
     */
    private void showProgressDialog() {
        ProgressBarDialog.Builder builder = new ProgressBarDialog.Builder(ShootApplyAct.this);
        hideProgressDialog();
        mProgressBarDialog = builder.create();
        mProgressBarDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
            mProgressBarDialog = null;
        }
    }


    private void initView() {
        // Leaving asks for confirmation unless mHasSucceed is set.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mHasSucceed){
                    finish();
                }else{
                    showExitDialog();
                }
            }
        });
        // The theme is set before the body layout is inflated, so the inflated views use it.
        setTheme(R.style.ActionSheetStyle);
        View.inflate(this, R.layout.act_shooting_apply, mBodyLayout);

        mAddCategoryImageView = (AddCategoryImageView) mBodyLayout
                .findViewById(R.id.goods_list);

        mAddCategoryImageViewController = new AddCategoryImageViewController(this,
                mAddCategoryImageView);
        initSubmitBtn();
        initHeadView();

        // The list's "add new" entry opens the picker with code 2, which appends items at the end.
        mAddCategoryImageViewController
                .setmOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {
                    @Override
                    public void onClick(int pos) {
                        toRepick(2);
                    }
                });

        // The add button shows an action sheet instead; choosing a row there opens the picker with
        // code 1.
        mAddCategoryImageViewController
                .setOnAddClickListener(new AddCategoryImageView.OnAddClickListener() {
                    @Override
                    public void onClick(View view) {
                        addNewItem();
                    }
                });

    }

    /**
     * shoot apply submit btn
     */
    private void initSubmitBtn() {
        // The submit button is built in code and placed in the same title bar row as mShareBtn,
        // with a 15dp right margin.
        mSubmitBtn = new TextView(this);
        mSubmitBtn.setText(getResources().getString(R.string.submit));
        mSubmitBtn.setTextSize(14);
        mSubmitBtn.setTextColor(0xff757881);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, ScreenTools.instance(ShootApplyAct.this).dip2px(15), 0);
        LinearLayout linearLayout = (LinearLayout) mShareBtn.getParent();
        linearLayout.addView(mSubmitBtn, lp);
    }


    /**
     * Start activity for result and fetch the edited images
     *
     * @param requestCode 1 to add a row at the current position, 2 to add items
     */
    public void toRepick(int requestCode) {
        Intent intent = new Intent(this, ImagePickerImplActivity.class);
        intent.putExtra("transfer_goods_flag", true);
        intent.putExtra("image_count_in_publish", 0);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored; codes 1 and 2 carry an IEditor parcel, and the
        // address picker code carries a GISInfo.
        if(resultCode == RESULT_OK && data != null){
            if (requestCode == 1
                    || requestCode == 2) {
                IEditor iEditor = data.getParcelableExtra("transfer_edit_flag");
                if (iEditor != null) {
                    List<EditedImageData> result = iEditor.getEditedData();
                    if (requestCode == 1) {
                        // Images go into the row chosen earlier through onOtherButtonClick.
                        mAddCategoryImageViewController.addRow(result, mCurrentPos);
                    } else if (requestCode == 2) {
                        mAddCategoryImageViewController.addItem(result);
                    }
                }
            }else if(requestCode == UniConst.RequestCodeID.ShootApplyAct){
                GISInfo gisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                if(gisInfo != null){
                    mReturnAddressViewController.setGISInfo(gisInfo);
                }
            }
        }
    }

    /**
     * init head view
     */
    private void initHeadView() {
        // Inflated with the list as parent for its layout params but not attached, then added as a
        // header, so the form scrolls with the images.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_shooting_apply_head,
                mAddCategoryImageView, false);
        mAddCategoryImageView.addHeaderView(view);
        mEtShopName = (EditText) view.findViewById(R.id.et_shooting_apply_store_name);
        mEtShopLink = (EditText) view.findViewById(R.id.et_shooting_apply_store_link);
        mEtShopkeeper = (EditText) view.findViewById(R.id.ed_shooting_apply_contact);
        mEtContact = (EditText) view.findViewById(R.id.ed_shooting_apply_tel);
        mEtRemark = (EditText) view.findViewById(R.id.ed_shooting_apply_other);

        // The return address view is looked up in the activity layout, not in the header.
        mReturnAddressView = (ReturnAddressView) findViewById(R.id.view_return_address);
        mReturnAddressViewController = new ReturnAddressViewController(this, mReturnAddressView);
        // City taps open the address picker; its GISInfo result comes back through
        // onActivityResult.
        mReturnAddressViewController.setOnCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShootApplyAct.this, AddressPickerAct.class);
                startActivityForResult(intent, UniConst.RequestCodeID.ShootApplyAct);
            }
        });
    }

    /**
     * Show the ActionSheet for choosing where to add images
     */
    public void showActionSheet() {
        mAddCategoryImageViewController
                .showActionSheet(this.getFragmentManager(), this);
    }


    /**
     * On add new item
     */
    private void addNewItem() {
        showActionSheet();
    }

    private void showExitDialog() {
        // The negative button keeps the user on the page; the positive button finishes it,
        // discarding the form.
        new AlertDialog.Builder(this).
                setTitle(getString(R.string.exit_confirm_leave_page)).
                setNegativeButton(getString(R.string.leave_in_this_page),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.leave),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create().show();
    }

    private void showFailedDialog() {
        // Retrying calls doSubmit, which validates again and starts a new upload round; the other
        // button only closes the dialog, since the progress dialog is already hidden.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.shooting_upload_failed))
                .setNegativeButton(getString(R.string.shooting_reUpload),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                doSubmit();
                            }
                        }).setPositiveButton(getString(R.string.shooting_reject),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing
                    }
                }).create().show();

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index is remembered here because the picker result arrives later in
        // onActivityResult.
        mCurrentPos = index;
        toRepick(1);
    }


    /**
     * Check the EditText input is empty or not
     *
     * @param et       the EditText to check
     * @param emptyTip the tip shown when it is empty
     * @return true if the input is not empty
     */
    private boolean checkEditText(EditText et, String emptyTip) {
        // A null EditText counts as not filled, but no toast is shown.
        boolean isOk = false;
        if (et != null) {
            if (TextUtils.isEmpty(et.getText().toString())) {
                UniToast.makeText(this, emptyTip, Toast.LENGTH_LONG).show();
                focusView(et);
            } else {
                isOk = true;
            }
        }
        return isOk;
    }

    private void focusView(View et) {
        if (et != null) {
            int height = et.getMeasuredHeight();
            // The rectangle reaches three field heights above the field, so scrolling also reveals
            // the space above it before focus moves there.
            Rect rel = new Rect(0, -height * 3, et.getWidth(), et.getHeight());
            et.requestRectangleOnScreen(rel);
            et.requestFocus();
        }
    }

    /**
     * Check the submit input content
     *
     * @return true if all required content is filled in
     */
    private boolean checkContent() {
        boolean isOk = true;
        // The && chain stops at the first failing check, so only one toast and one focus change
        // happen; text fields come first, then the address, then images.
        if (checkEditText(mEtShopName, getString(R.string.store_name_empty))
                && checkEditText(mEtShopLink, getString(R.string.store_link_empty))
                && checkEditText(mEtShopkeeper, getString(R.string.store_contact_empty))
                && checkEditText(mEtContact, getString(R.string.store_contact_tel_empty))
                && mReturnAddressViewController.checkContent()
                ) {
            boolean isEmpty = mAddCategoryImageViewController.checkEmpty();
            if (isEmpty) {
                UniToast.makeText(this, getString(R.string.upload_image_empty),
                        1).show();
            }
            isOk = !isEmpty;
        } else {
            isOk = false;
        }
        return isOk;
    }

    private boolean checkNetwork() {
        return AMUtils.isNetworkConnected(this);
    }

    private void doSubmit() {
            // The submit path checks the operation permission, then the network, then the content;
            // only then does the upload start. The retry dialog also comes through here.
            boolean allowed = UniUserManager.getInstance(this).operationVerify(2, this);
            if (allowed) {
                boolean isOk = checkNetwork();
                if (!isOk) {
                    showNetWorkError();
                } else {
                    //To check the basic content is not empty
                    if (checkContent()
                            ) {
                        doUpload();
                    }
                }
            }
    }

    private void showNetWorkError() {
        new SingleButtonAdapterDialog.Builder(this).setTitleText(R.string.network_error).setConfirmBtnText(R.string.btn_confirm, null).show();
    }

    /**
     * create apply
     */
    private void submitInfo() {

        //建一个空的申请信息
        ShootApplyData shootApplyData = new ShootApplyData();

        //获取content
        ShootApplyData.Content content = shootApplyData.getContent();

        //塞入值
        content.setContentId(mContentId);
        content.setDarenUserId(mDarenUserId);
        // Field values are read as typed; checkContent has already made sure the required ones are
        // not empty.
        content.setContact(mEtContact.getText().toString());
        content.setShopkeeper(mEtShopkeeper.getText().toString());
        content.setShopLink(mEtShopLink.getText().toString());
        content.setShopName(mEtShopName.getText().toString());

        // The controller converts its current images into goods entries.
        ArrayList<ShootApplyData.Goods> ary = new ArrayList<>();
        fillGoods(ary);

        content.setGoodsList(ary);
        content.setRemark(mEtRemark.getText().toString());
        content.setType(mShootType);

        // Address fields are sent only when the return address switch is on; numeric codes become
        // strings by concatenation with an empty string.
        if(mReturnAddressViewController.isOn()){
            content.setAddressConsignee(mReturnAddressViewController.getEtAddressConsignee());
            content.setAddressContact(mReturnAddressViewController.getEtAddressContact());
            content.setAddressDetail(mReturnAddressViewController.getEtAddressDetail());
            content.setAddressProvinceCode(mReturnAddressViewController.getGisInfo().getProvince().getProvinceCode() + "");
            content.setAddressCityCode(mReturnAddressViewController.getGisInfo().getCity().getCityCode() + "");
            content.setAddressDistrictCode(mReturnAddressViewController.getGisInfo().getDistrict().getDistrictCode() + "");
        }

        // The whole application object becomes the JSON body of the post.
        String postData = new Gson().toJson(shootApplyData);

        JourneyApi.postShootingApply(postData, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                // The analytics event is recorded even if the page is already gone.
                if(mEventId != null){
                    MGVegetaGlass.instance().event(mEventId);
                }
                //The page may already be gone
                if (isNotSafe()) {
                    return;
                }
                mHandler.sendEmptyMessage(SUBMIT_OVER);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isNotSafe()) {
                    return;
                }
                // On failure the progress dialog is closed and the retry dialog is offered.
                hideProgressDialog();
                showFailedDialog();
            }
        });
    }

    private void fillGoods(ArrayList<ShootApplyData.Goods> ary) {
        // A null list is skipped rather than passed to the controller.
        if (ary != null) {
            mAddCategoryImageViewController.fillGoods(ary);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open action sheet; only when none was open does the exit
        // confirmation appear.
        if(!mAddCategoryImageViewController.dismissActionSheet()){
            showExitDialog();
        }
    }

    private void doUpload() {
        //Reset the progress value
        mRound++;
        mProgressValue = 0;
        mNums = 0;
        // The runnable is queued on the single worker thread; a second submit runs only after the
        // current run has returned.
        mExecutor.execute(mUploadRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the image controller end its own pending work once the page is destroyed.
        mAddCategoryImageViewController.finishJob();
    }
}
