/*
 * Screen for publishing a cooperation circular of one of three kinds, chosen by the circularType
 * query parameter of the launching URI; that kind sets the title, the header form and whether the
 * image list footer shows. Submitting first passes a user operation check, then runs the kind's
 * chain of form checks, one of which refills the expected-category list that is read later when
 * the request is built. The photograph kind also needs images: they are uploaded from a single
 * background thread, each success advances a progress value shown through a main-thread Handler,
 * and the last success triggers the form submit, while the first failure offers a retry of the
 * whole submit. The other kinds build and send the request at once. After a successful request the
 * user's circular count is raised, a bus action is posted and the screen closes; until then,
 * leaving asks for confirmation.
 */
package com.brivazo.uni.activity.cooperation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.google.gson.Gson;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.picker.ImagePickerImplActivity;
import com.brivazo.uni.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.data.cooperation.FansDataWraper;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.home.CategoryData;
import com.brivazo.uni.data.shooting.ShootApplyData;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.TickCalUtil;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.util.UploadUtil;
import com.brivazo.uni.util.controller.AddCategoryImageViewController;
import com.brivazo.uni.util.controller.CooperationPublishHeadViewController;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.util.picker.IEditor;
import com.brivazo.uni.widget.ActionSheet;
import com.brivazo.uni.widget.AddCategoryImageView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.cooperation.CooperationPublishHeadView;
import com.brivazo.uni.widget.popdialog.ProgressBarDialog;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CooperationPublishAct extends UniBaseAct implements View.OnClickListener, ActionSheet.ActionSheetListener {

    protected AddCategoryImageView mAddCategoryImageView;
    protected AddCategoryImageViewController mAddCategoryImageViewController;

    private TextView mSubmitBtn;
    private CooperationPublishHeadViewController mCooperationPublishHeadViewController;
    private CooperationPublishHeadView mCooperationPublishHeadView;
    /**
     * Row index from the action sheet, passed to addRow when the picker returns with request code
     * 1.
     */
    private int mCurrentPos;
    /**
     * Created in initData, stopped and resumed with the activity; its tick time becomes editTime
     * after a successful submit.
     */
    private TickCalUtil.TickEntity mTickEntity;

    /**
     * Message codes for mHandler; addProgressValue sends 1 and 2 by value, so these must keep
     * these numbers.
     */
    final int UPLOAD_OVER = 0x01;
    final int UPLOADING = 0x02;
    final int SUBMIT_OVER = 0x03;

    /**
     * Kind of circular read from the launch URI; every branch compares it with the UniConst
     * COOPERATION values.
     */
    private String circularType;
    /**
     * Counts doSubmit calls, including those that fail verification; reported as checkCount on
     * success.
     */
    private int mSubmitTimes = 0;

    /**
     * One instance reused for every submit; fillGoods writes into its list before it is serialized
     * as the pictures parameter.
     */
    WrapPictures pictures = new WrapPictures();

    /**
     * Refilled by checkExpect and read by submit for the darenTypes entries.
     */
    ArrayList<String> mExpectedList = new ArrayList<String>();

    /**
     * Once true, back and the left button close the screen without the exit dialog.
     */
    private boolean hasSucceed = false;

    private ProgressBarDialog mProgressBarDialog;
    /**
     * Upload progress in percent for the dialog; mSingleProgressValue is the step added per
     * uploaded image.
     */
    private float mProgressValue;
    private float mSingleProgressValue;

    /**
     * initData reads the circularType query parameter from the data URI of the launching Intent.
     */
    public static final String JUMP_URL = "uni://coopPublish";

    /**
     * 蘑菇街渠道
     */
    private static final String CHANLE_BRIVAZO = "0";

    /**
     * 微博渠道
     */
    private static final String CHANLE_WEIBO = "1";

    /**
     * Nothing to do when the sheet closes; the row choice is handled in onOtherButtonClick.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The tapped button index is kept so the picker result for request code 1 goes to addRow
        // at that position.
        this.mCurrentPos = index;
        toRepick(1);
    }

    /**
     * 图片上传时所需进度显示
     */
    private synchronized void addProgressValue() {
        // synchronized so each success callback counts once even if callbacks arrive on different
        // threads.
        mNums++;
        mProgressValue = (mNums * mSingleProgressValue);
        // Type 1 is UPLOAD_OVER and 2 is UPLOADING. With 4 images the step is 25: the first three
        // successes send UPLOADING at 25, 50 and 75, and the fourth reaches mTotals and sends
        // UPLOAD_OVER, which starts submit.
        int type;
        if (mNums == this.mTotals) {
            type = 1;
        } else {
            type = 2;
        }
        mHandler.sendEmptyMessage(type);
    }

    private void showFailedDialog() {
        // Retry calls doSubmit, which runs every check again and, for photographs, uploads all
        // images again from the start; the other button only closes the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.shooting_upload_failed))
                .setNegativeButton(getString(R.string.shooting_reUpload), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doSubmit();
                    }
                }).setPositiveButton(getString(R.string.shooting_reject), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    private void showProgressDialog() {
        ProgressBarDialog.Builder builder = new ProgressBarDialog.Builder(this);
        // Any dialog already held is dismissed first, so mProgressBarDialog refers to at most one
        // shown dialog.
        hideProgressDialog();
        mProgressBarDialog = builder.create();
        mProgressBarDialog.show();
    }

    private void hideProgressDialog() {
        // dismiss can throw IllegalArgumentException; it is caught and printed so the caller
        // continues, and the field is cleared only when dismiss returns normally.
        try {
            if (this.mProgressBarDialog != null) {
                this.mProgressBarDialog.dismiss();
                this.mProgressBarDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initData uses the list view, head view and submit button it
        // creates.
        initView();
        initData();
        pageEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stopped in onPause and resumed here, so the tick entity runs only while the page is in
        // the foreground.
        if (this.mTickEntity != null) {
            this.mTickEntity.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.mTickEntity != null) {
            this.mTickEntity.stop();
        }
    }

    @SuppressWarnings("deprecation")
    private void initSubmitBtn() {
        // The button is added to the parent of mShareBtn from the base screen, which must be a
        // LinearLayout for the cast; it gets 22.5dp horizontal padding and the parent's full
        // height.
        mSubmitBtn = new TextView(this);

        int p = ScreenTools.instance(this).dip2px(22.5f);
        mSubmitBtn.setPadding(p, 0, p, 0);

        mSubmitBtn.setText(getResources().getString(R.string.submit));
        mSubmitBtn.setGravity(Gravity.CENTER_VERTICAL);
        mSubmitBtn.setTextSize(14);
        mSubmitBtn.setTextColor(getResources().getColor(R.color.tiffany_color));
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSubmit();
            }

        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout parent = (LinearLayout) mShareBtn.getParent();
        parent.addView(mSubmitBtn, lp);
    }

    private void initView() {
        // Before success the left button asks for confirmation; after success it closes directly.
        this.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSucceed) {
                    hideKeyboard();
                    finish();
                } else {
                    hideKeyboard();
                    showExitDialog();
                }
            }
        });

        setTheme(R.style.ActionSheetStyle);

        initSubmitBtn();

        // Inflating with attachToRoot true returns mBodyLayout, so goods_list is looked up inside
        // it.
        mAddCategoryImageView = (AddCategoryImageView) LayoutInflater.from(this).inflate(R.layout.act_cooperation_publish, mBodyLayout, true).findViewById(R.id.goods_list);
        mAddCategoryImageViewController = new AddCategoryImageViewController(this, mAddCategoryImageView);

        mCooperationPublishHeadView = new CooperationPublishHeadView(this);

        mCooperationPublishHeadViewController = new CooperationPublishHeadViewController(this, mCooperationPublishHeadView);
        // The position argument is not used; picking with code 2 appends the result through
        // addItem.
        mAddCategoryImageViewController.setmOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener() {
            @Override
            public void onClick(int pos) {
                toRepick(2);
            }
        });
        // The add button opens the action sheet instead, whose button index selects the row used
        // with code 1.
        mAddCategoryImageViewController.setOnAddClickListener(new AddCategoryImageView.OnAddClickListener() {
            @Override
            public void onClick(View v) {
                addNewItem();
            }
        });
    }

    private void addNewItem() {
        showActionSheet();
    }

    public void showActionSheet() {
        this.mAddCategoryImageViewController.showActionSheet(getFragmentManager(), this);
    }

    /**
     * requestCode 1 means a row chosen in the action sheet and 2 means append; onActivityResult
     * uses it to choose addRow or addItem.
     */
    public void toRepick(int requestCode) {
        Intent intent = new Intent(this, ImagePickerImplActivity.class);
        intent.putExtra("transfer_goods_flag", true);
        intent.putExtra("image_count_in_publish", 0);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                case 2: {
                    IEditor editor = (IEditor) data.getParcelableExtra("transfer_edit_flag");
                    // A missing editor leaves the image list unchanged.
                    if (editor != null) {
                        List<EditedImageData> photo = editor.getEditedData();
                        if (requestCode == 1) {
                            mAddCategoryImageViewController.addRow(photo, this.mCurrentPos);
                        } else {
                            mAddCategoryImageViewController.addItem(photo);
                        }
                    }
                }
                break;
                // address selection result
                case UniConst.RequestCodeID.AddressPickerAct: {
                    GISInfo gisInfo = (GISInfo) data.getSerializableExtra("key_address_info");

                    // When setmShootingCity returns false, the same GISInfo is given to the acting
                    // city.
                    if (!mCooperationPublishHeadView.setmShootingCity(gisInfo)) {
                        mCooperationPublishHeadView.setmActingCity(gisInfo);
                    }
                    break;
                }
            }
        }
    }

    private void initData() {
        mTickEntity = TickCalUtil.createTickEntity();

        Uri uri = getIntent().getData();
        if (uri != null) {
            circularType = uri.getQueryParameter("circularType");
        }

        // A missing or empty circularType shows an error toast and closes the screen.
        if (TextUtils.isEmpty(circularType)) {
            UniToast.makeText(this, getString(R.string.prarm_error), Toast.LENGTH_LONG).show();
            finish();
        }

        setHeaderView();

        // Only the photograph kind keeps the footer of the image list visible.
        if (!UniConst.COOPERATION_PHOTOGRAPH.equals(circularType)) {
            mAddCategoryImageView.setFootViewVisibility(View.GONE);
        }

        mCooperationPublishHeadViewController.initTypeViews(circularType, getFragmentManager());
        this.mAddCategoryImageView.addHeaderView(mCooperationPublishHeadView);

        // Replaces the listener set in initSubmitBtn; both call doSubmit.
        this.mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });

        hideKeyboard();
    }

    private void setHeaderView() {
        if (UniConst.COOPERATION_PHOTOGRAPH.equals(circularType)) {
            setTitle(getString(R.string.cooperation_photograph));
        } else if (UniConst.COOPERATION_POPULARIZE.equals(circularType)) {
            setTitle(getString(R.string.cooperation_popularize));

        } else if (UniConst.COOPERATION_ACTIVITY.equals(circularType)) {
            setTitle(getString(R.string.cooperation_activity));
        }
    }

    private boolean checkExpect() {
        // mExpectedList is cleared and refilled from the head view; submit writes these entries as
        // darenTypes[i], so this check must run before submit. An empty list shows a toast,
        // focuses the list and fails the check.
        mExpectedList.clear();
        mCooperationPublishHeadViewController.fillCategoryData(mExpectedList);

        boolean ret = true;
        if (mExpectedList.size() == 0) {
            UniToast.makeText(this, getString(R.string.expect_empty), Toast.LENGTH_LONG).show();
            mCooperationPublishHeadView.focusExpectList();
            ret = false;
        }
        return ret;
    }

    private boolean checkPhoto() {
        // The && chain stops at the first failing check, so checkExpect, and with it the refill of
        // mExpectedList, runs only when every earlier check passes.
        return mCooperationPublishHeadView.checkCommonStubFirst() && mCooperationPublishHeadView.checkPhotoStubFirst() &&
                mCooperationPublishHeadView.checkCommonStubSecond() && mCooperationPublishHeadView.checkPhotoStubSecond() &&
                mCooperationPublishHeadView.checkCommonStubThirdBeforeExpect() && checkExpect() && mCooperationPublishHeadView.checkCommonStubThirdAfterExpect() &&
                mCooperationPublishHeadView.checkCommonLastStubsAfterChannel();
    }

    private boolean checkPopularize() {
        // Same order as checkPhoto with the popularize stubs, plus checkChannelRequest before the
        // last common stubs.
        return mCooperationPublishHeadView.checkCommonStubFirst() && mCooperationPublishHeadView.checkPopularizeStubFirst() &&
                mCooperationPublishHeadView.checkCommonStubSecond() && mCooperationPublishHeadView.checkPopularizeStubSecond() &&
                mCooperationPublishHeadView.checkCommonStubThirdBeforeExpect() && checkExpect() && mCooperationPublishHeadView.checkCommonStubThirdAfterExpect() &&
                mCooperationPublishHeadView.checkChannelRequest() &&
                mCooperationPublishHeadView.checkCommonLastStubsAfterChannel();
    }

    private boolean checkAct() {
        // Same order as checkPhoto with the activity stubs and no channel check.
        return mCooperationPublishHeadView.checkCommonStubFirst() && mCooperationPublishHeadView.checkActStubFirst() &&
                mCooperationPublishHeadView.checkCommonStubSecond() && mCooperationPublishHeadView.checkActStubSecond() &&
                mCooperationPublishHeadView.checkCommonStubThirdBeforeExpect() && checkExpect() && mCooperationPublishHeadView.checkCommonStubThirdAfterExpect() &&
                mCooperationPublishHeadView.checkCommonLastStubsAfterChannel();
    }

    private void doSubmit() {
        hideKeyboard();
        // Counted on every tap, before any verification.
        mSubmitTimes++;
        // operationVerify(2, this) must pass before any form check runs; otherwise nothing else
        // happens.
        if (UniUserManager.getInstance(this).operationVerify(2, this)) {

            boolean isInputVerifySucess = false;

            if (UniConst.COOPERATION_PHOTOGRAPH.equals(circularType)) {
                isInputVerifySucess = checkPhoto();
                if (isInputVerifySucess) {
                    // checkEmpty returning true means there are no images; a toast is shown and
                    // the submit stops.
                    boolean ret = mAddCategoryImageViewController.checkEmpty();
                    if (ret) {
                        UniToast.makeText(this, getString(R.string.upload_image_empty), Toast.LENGTH_LONG).show();
                    }
                    isInputVerifySucess = !ret;
                }

                // The photograph kind uploads first; submit runs only after the last upload
                // succeeds, from the Handler.
                if (isInputVerifySucess) {
                    doPhotoSubmit();
                    return;
                }

            } else if (UniConst.COOPERATION_POPULARIZE.equals(circularType)) {
                isInputVerifySucess = checkPopularize();
            } else if (UniConst.COOPERATION_ACTIVITY.equals(circularType)) {
                isInputVerifySucess = checkAct();
            }

            // An unknown circularType leaves isInputVerifySucess false, so nothing is sent.
            if (isInputVerifySucess) {
                submit();
            }

        }
    }

    private void doPhotoSubmit() {
        doUpload();
    }

    private void submit() {
        // Request fields common to all kinds come first, then the fields of the current kind; date
        // values pass through convertToCircularDate.
        Map<String, String> params = new HashMap<String, String>();
        params.put("circularType", circularType);
        params.put("topic", mCooperationPublishHeadView.getmCircularTitle());
        params.put("singleBudgetLow", mCooperationPublishHeadView.getmBudgetLow());
        params.put("singleBudgetHigh", mCooperationPublishHeadView.getmBudgetHigh());
        params.put("deadlineTime", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmSummonDeadline()));

        // With two expected categories the keys are darenTypes[0] and darenTypes[1].
        for (int i = 0; i < mExpectedList.size(); i++) {
            params.put(String.format("darenTypes[%d]", i), mExpectedList.get(i));
        }

       // The trimmed sex text is looked up in GENDER_MAP and the value is sent as its string form.
       params.put("sex",
               CooperationApi.GENDER_MAP.get(mCooperationPublishHeadView.getSex().trim()).toString());

        params.put("cPeople", mCooperationPublishHeadView.getmSummonAmount());

        params.put("other", mCooperationPublishHeadView.getmMoreInfo());
        params.put("phone", mCooperationPublishHeadView.getmMerchantContact());
        params.put("contacts", mCooperationPublishHeadView.getmMerchantName());

        if (UniConst.COOPERATION_PHOTOGRAPH.equals(circularType)) {
            params.put("shopName", mCooperationPublishHeadView.getmShootingShopName());
            params.put("shopLink", mCooperationPublishHeadView.getmShootingShopWebUrl());
            params.put("photoStyle", mCooperationPublishHeadView.getmShootingEnvType());
            params.put("shootTime", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmShootingSendPhotoTime()));
            params.put("totalGoods", mCooperationPublishHeadView.getmShootingAmount());

            GISInfo shootGis = mCooperationPublishHeadView.getmShootingCityGISInfo();
            // Province, city and district codes come from the GISInfo picked for the shooting
            // city.
            params.put("shootProvinceCode", String.valueOf(shootGis.getProvince().getProvinceCode()));
            params.put("shootCityCode", String.valueOf(shootGis.getCity().getCityCode()));
            params.put("shootDistrictCode", String.valueOf(shootGis.getDistrict().getDistrictCode()));


           params.put("carFareType",
                     CooperationApi.CAR_FEE_MAP_FOR_SHOOT.get(mCooperationPublishHeadView.getmShootingResultType()).toString());

            // fillGoods writes the image goods into the shared WrapPictures, which Gson turns into
            // an object with a pictures array.
            mAddCategoryImageViewController.fillGoods(pictures.pictures);
            params.put("pictures", new Gson().toJson(pictures));

        } else if (UniConst.COOPERATION_POPULARIZE.equals(circularType)) {
            params.put("brandName", mCooperationPublishHeadView.getmPropagandaBrandName());
            params.put("brandInfo", mCooperationPublishHeadView.getmPropagandaBrandInfo());

            FansDataWraper fansDataWraper = new FansDataWraper();
            // The channel codes are "0" for Brivazo and "1" for Weibo. The same wrapper is built
            // again for type "3".
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANLE_BRIVAZO, mCooperationPublishHeadView.getmChannelBrivazo()));
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANLE_WEIBO, mCooperationPublishHeadView.getmChannelWeibo()));

            params.put("fansNumber", new Gson().toJson(fansDataWraper));
        } else if (UniConst.COOPERATION_ACTIVITY.equals(circularType)) {
            params.put("actType", mCooperationPublishHeadView.getmActingType());
            params.put("partyDesc", mCooperationPublishHeadView.getmActingInfo());
            params.put("actTimeStart", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmActingTimeLow()));
            params.put("actTimeEnd", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmActingTimeHight()));

            GISInfo gisInfo = mCooperationPublishHeadView.getmActingCityGisInfo();
            // Province, city and district codes come from the GISInfo picked for the acting city.
            params.put("actProvinceCode", String.valueOf(gisInfo.getProvince().getProvinceCode()));
            params.put("actCityCode", String.valueOf(gisInfo.getCity().getCityCode()));
            params.put("actDistrictCode", String.valueOf(gisInfo.getDistrict().getDistrictCode()));
            params.put("actAddrDetail", mCooperationPublishHeadView.getmActingDetailAddr());


            params.put("isCarFareFree",
                    CooperationApi.CAR_FEE_MAP_FOR_ACT.get(mCooperationPublishHeadView.getmActingCarFee()));

            FansDataWraper fansDataWraper = new FansDataWraper();
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANLE_BRIVAZO, mCooperationPublishHeadView.getmChannelBrivazo()));
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANLE_WEIBO, mCooperationPublishHeadView.getmChannelWeibo()));

            params.put("fansNumber", new Gson().toJson(fansDataWraper));
        }

        // The submit button stays disabled while the request runs and is enabled again in both
        // callbacks, which prevents a second send meanwhile.
        showProgress();
        mSubmitBtn.setEnabled(false);

        MGVegetaGlass.instance().event("6017");

        CooperationApi.submitCooperationCircular(params, new UICallback<MGBaseData>() {

            @Override
            public void onSuccess(MGBaseData result) {
                Map<String, Object> params = new HashMap<String, Object>();
                // editTime is the tick time divided by 1000, or 0 without a tick entity;
                // checkCount is the number of doSubmit calls.
                long time = 0;
                if (mTickEntity != null) {
                    time = mTickEntity.getTickTime() / 1000;
                }
                params.put("editTime", time);
                params.put("checkCount", mSubmitTimes);

                MGVegetaGlass.instance().event(
                        "6007", params);

                //更新用户发布通稿线上值
                int count = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcCirculars();
                ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setcCirculars(count + 1);
                BusUtil.sendAction(BusUtil.ACTION_PUBLISH_CICULAR_SUCCEED);

                // The UI updates and finish run only when isNotSafe() returns false; the profile
                // and bus updates above happen either way.
                if (!isNotSafe()) {
                    hideProgress();
                    hideProgressDialog();
                    hasSucceed = true;
                    mSubmitBtn.setEnabled(true);
                    UniToast.makeText(CooperationPublishAct.this, getString(R.string.cooperation_submit_success),
                            Toast.LENGTH_LONG).show();

                    mCooperationPublishHeadView.forbidden();

                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // Failure only restores the UI, so the user can submit again.
                if (!isNotSafe()) {
                    hideProgress();
                    hideProgressDialog();
                    mSubmitBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected boolean needOtto() {
        // Turns on the bus registration, so onAction receives posted actions.
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Logout opens the login screen; a merchant profile change refreshes the head view's
        // non-public values.
        if (BusUtil.ACTION_LOGOUT_SUCCESS == action.intValue()) {
            Uni2Act.toLoginAct(this);
        }else if(BusUtil.ACTION_MINE_MERCHANT_PROFILE_CHANGE == action.intValue()){
            mCooperationPublishHeadView.initNonPublicValue();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // An open action sheet is closed first and consumes the back press; otherwise back closes
        // directly after success or asks for confirmation.
        boolean ret = mAddCategoryImageViewController.dismissActionSheet();
        if (!ret) {
            if (hasSucceed) {
                finish();
            } else {
                showExitDialog();
            }
        }
    }

    private void showExitDialog() {
        // Exit closes the screen and drops the form; the other button only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.exit_comfirm))
                .setNegativeButton(getString(R.string.btn_not_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.btn_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    /**
     * Keeps the goods under a pictures field, so the JSON sent as the pictures parameter is an
     * object rather than a bare array.
     */
    class WrapPictures {
        ArrayList<ShootApplyData.Goods> pictures = new ArrayList<ShootApplyData.Goods>();

        public WrapPictures() {
        }

    }

    /**
     * Created with the activity on the main thread, so its callback runs on the UI thread even
     * when addProgressValue is called from upload callbacks.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // All images are done: the form is submitted and the upload dialog closed.
                case UPLOAD_OVER:
                    submit();
                    hideProgressDialog();
                    break;

                case UPLOADING: {
                    // Clamped to 100, then shown as an int percent.
                    if (mProgressValue > 100) {
                        mProgressValue = 100;
                    }
                    if (mProgressBarDialog != null) {
                        mProgressBarDialog.setProgress((int) mProgressValue);
                    }
                }
                break;
                case SUBMIT_OVER:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    private void doUpload() {
        // Counters are reset before each pass; the single-thread executor runs passes one after
        // another.
        mProgressValue = 0;
        mNums = 0;
        mExecutor.execute(this.mUploadRunnable);
    }


   /**
    * Runs on the executor thread: it collects the images, stops if any is still being edited or
    * none exists, otherwise shows the progress dialog on the UI thread and starts the upload.
    */
   class UploadRunnable implements Runnable {

        @Override
        public void run() {

            // Reset so each pass can show one failure dialog.
            mUploadFailed = false;

            //拿到需要上传的图片
            ready2UploadImages.clear();
            mAddCategoryImageViewController.fillImages(ready2UploadImages);

            for (EditedImageData img : ready2UploadImages) {
                // An empty edited path means an image is not ready yet; the whole pass stops with
                // a toast and nothing is uploaded.
                if (img.imagePathEdited.trim().length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UniToast.makeText(CooperationPublishAct.this, getString(R.string.image_in_progress), Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
            }

            mTotals = ready2UploadImages.size();

            if (mTotals == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UniToast.makeText(CooperationPublishAct.this, getString(R.string.upload_image_empty), Toast.LENGTH_LONG).show();
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });
                mTotals = ready2UploadImages.size();
                // Integer division: with 3 images the step is 33, so the bar shows 33 and 66
                // before the third success sends UPLOAD_OVER.
                mSingleProgressValue = 100 / mTotals;

                UploadUtil.upload(CooperationPublishAct.this, ready2UploadImages, mCallback);
            }
        }
    }

    private Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * State of one upload pass: mNums counts successes and mTotals the images in the pass;
     * ready2UploadImages is refilled at the start of each pass.
     */
    private int mNums = 0;
    private int mTotals = 0;
    /**
     * Set by the first failure of a pass and cleared when the next pass starts.
     */
    private boolean mUploadFailed = false;
    private ArrayList<EditedImageData> ready2UploadImages = new ArrayList<EditedImageData>();
    private UploadRunnable mUploadRunnable = new UploadRunnable();
    private UploadUtil.UploadCallback<EditedImageData> mCallback = new UploadUtil.UploadCallback<EditedImageData>() {

        @Override
        public void onSucceed(EditedImageData t) {
            // Each success advances the progress; the success that reaches mTotals triggers the
            // submit.
            addProgressValue();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // Later failures in the same pass are ignored, so only one retry dialog appears.
            if (mUploadFailed) {
                return;
            }
            mUploadFailed = true;
            hideProgressDialog();
            showFailedDialog();
        }
    };

    /**
     * Pairs a CategoryData with a selected flag, with plain getters and setters.
     */
    public static class CategorySelected {
        public CategoryData mCategoryData;
        public boolean isSelected;

        public CategoryData getmCategoryData() {
            return mCategoryData;
        }

        public void setmCategoryData(CategoryData mCategoryData) {
            this.mCategoryData = mCategoryData;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finishJob runs only for the photograph kind, the kind that uploads images.
        if (UniConst.COOPERATION_PHOTOGRAPH.equals(circularType)) {
            mAddCategoryImageViewController.finishJob();
        }
        ((ExecutorService) mExecutor).shutdown();
        hideKeyboard();
    }

}
