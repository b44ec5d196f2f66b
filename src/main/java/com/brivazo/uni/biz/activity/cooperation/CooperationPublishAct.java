/*
 * Screen for composing and publishing a cooperation circular of type "1", "2" or "3", read from
 * the circularType query parameter of the launching URI. A head view and its controller hold the
 * form fields. Submitting runs a type-specific chain of field checks, then builds a flat string
 * map of request parameters and posts it through CooperationApi. For type "1" with picked images,
 * the images are first uploaded on a single background thread, and each successful upload posts a
 * message to a Handler that moves a progress dialog and calls submit once every image is done. An
 * edit timer, paused and resumed with the activity, and a count of submit attempts feed the
 * analytics sent after a successful publish.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.TickCalUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.utils.UploadUtil;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.shoot.CategoryImageAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.circularpublish.view.AnotherCategoryImageGroupItemView;
import com.brivazo.uni.biz.data.cooperation.FansDataWraper;
import com.brivazo.uni.biz.data.home.CategoryData;
import com.brivazo.uni.biz.data.shooting.ShootApplyData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.util.controller.CooperationPublishHeadViewController;
import com.brivazo.uni.biz.util.coopertaion.CooperationPublishImageDataManager;
import com.brivazo.uni.biz.widget.ActionSheet;
import com.brivazo.uni.biz.widget.cooperation.CooperationPublishHeadView;
import com.brivazo.uni.biz.widget.popdialog.ProgressBarDialog;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity that owns the form, the image picker round trips, the upload pipeline and the final
 * request; it also listens for action-sheet button clicks and bus actions.
 */
@Deprecated
public class CooperationPublishAct extends UniBaseAct implements View.OnClickListener, ActionSheet.ActionSheetListener
{
    /**
     * Channel codes used as the first argument of each FansDataWraper entry in the fansNumber
     * JSON.
     */
    private static final String CHANNEL_BRIVAZO = "0";
    private static final String CHANNEL_WEIBO = "1";
    public static final String JUMP_URL = "uni://coopPublish";
    private String circularType;
    private RelativeLayout mHeadContainerRl;
    private RelativeLayout mTailContainerRl;
    private RelativeLayout mImagePickRl;
    private AnotherCategoryImageGroupItemView mAnotherCategoryImageGroupView;
    private CooperationPublishHeadView mCooperationPublishHeadView;
    private CooperationPublishHeadViewController mCooperationPublishHeadViewController;
    private CooperationPublishImageDataManager mCooperationPublishImageDataManager;
    private ProgressBarDialog mProgressBarDialog;
    /**
     * Message codes that addProgressValue posts to mHandler. UPLOADING refreshes the progress bar,
     * and UPLOAD_OVER triggers the real submit.
     */
    final int UPLOAD_OVER = 1;
    final int UPLOADING = 2;
    final int SUBMIT_OVER = 3;
    /**
     * Percentage currently shown in the upload dialog, equal to mNums * mSingleProgressValue.
     */
    private float mProgressValue;
    private float mSingleProgressValue;
    /**
     * Counts every doSubmit call, including ones that fail validation, and is reported as
     * checkCount after a successful publish.
     */
    private int mSubmitTimes = 0;

    private MenuItem mMenuSubmit;

    /**
     * Wrapper so that Gson serializes the uploaded goods as an object holding a pictures array
     * rather than as a bare array.
     */
    class WrapPictures{
        ArrayList<ShootApplyData.Goods> pictures = new ArrayList<ShootApplyData.Goods>();
    }

    WrapPictures pictures = new WrapPictures();
    /**
     * Filled by checkExpect during validation and read by submit to build the darenTypes[i]
     * parameters, so a check must run before each submit.
     */
    ArrayList<String> mExpectedList = new ArrayList<String>();

    /**
     * Set only after a successful publish, so that back-press then closes the screen without the
     * exit confirmation.
     */
    private boolean hasSucceed = false;

    /**
     * Single worker thread, so queued upload runs execute one after another; it is shut down in
     * onDestroy.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holder that pairs a CategoryData with a selected flag.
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
    public void onDismiss(ActionSheet actionSheet, boolean isCancel)
    {

    }

    /**
     * The tapped index is stored in mCurrentPos and the picker is opened with request code 1.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index)
    {
        mCurrentPos = index;
        toRepick(1);
    }

    private int mNums = 0;

    /**
     * Called from the upload success callback. It is synchronized so that concurrent callbacks
     * increment mNums one at a time, which lets exactly one of them see mNums == mTotals and post
     * UPLOAD_OVER.
     */
    private synchronized void addProgressValue(){
        mNums ++;
        mProgressValue = mNums * mSingleProgressValue;
        int what = UPLOADING;
        // With 3 images mSingleProgressValue is 33, so the first two callbacks post UPLOADING with
        // 33 and 66, and the third posts UPLOAD_OVER instead.
        if(mNums == mTotals){
            what = UPLOAD_OVER;
        }
        mHandler.sendEmptyMessage(what);
    }

    /**
     * Number of images in the current upload batch, set by UploadRunnable before any upload
     * starts.
     */
    private int mTotals = 0;
    /**
     * Ensures that only the first failing image in a batch shows the failure dialog; reset at the
     * start of each UploadRunnable run.
     */
    private boolean mUploadFailed = false;

    private void showFailedDialog(){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_tips))
                .setMessage(getString(R.string.u_biz_shooting_upload_failed))
                .setNegativeButton(getString(R.string.u_biz_submit), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Retry repeats the whole doSubmit path, including identity verification,
                        // validation and a fresh upload of every image.
                        doSubmit();
                    }
                })
                .setPositiveButton(getString(R.string.u_biz_shooting_reject), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).create().show();
    }

    /**
     * The builder is created first and any existing dialog is dismissed before the new one is
     * stored, so at most one progress dialog is referenced at a time.
     */
    private void showProgressDialog()
    {
        ProgressBarDialog.Builder builder = new ProgressBarDialog.Builder(this);
        hideProgressDialog();
        mProgressBarDialog = builder.create();
        mProgressBarDialog.show();
    }

    private void hideProgressDialog()
    {
        // Clearing the field makes repeated calls no-ops. Android can throw
        // IllegalArgumentException when dismissing a dialog whose window is no longer attached, so
        // that exception is logged and swallowed here.
        try
        {
            if (mProgressBarDialog != null)
            {
                mProgressBarDialog.dismiss();
                mProgressBarDialog = null;
            }
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // initView must run before initData, because initData adds the views and controller
        // created there to their containers.
        initView();
        initData();
        pageEvent();
    }

    /**
     * Edit-time timer created in initData. It is resumed and stopped with the activity, and its
     * tick time in seconds is reported as editTime after a successful publish.
     */
    private TickCalUtil.TickEntity mTickEntity;

    @Override
    protected void onResume()
    {
        super.onResume();
        if(mTickEntity != null){
            mTickEntity.resume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(mTickEntity != null){
            mTickEntity.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The id 2 here must match the literal case in onOptionsItemSelected.
        final int ITEM_ID_SUBMIT = 2;
        mMenuSubmit = menu.add(0, ITEM_ID_SUBMIT, 0, getString(R.string.u_biz_submit));
        mMenuSubmit.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case 2:
                doSubmit();
                break;
            default:
                break;
        }
        return true;
    }

    private void initView()
    {
        // The theme is set before the layout is inflated so that the inflated views pick it up.
        setTheme(R.style.u_biz_ActionSheetStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_cooperation_publish, mBodyLayout, true);
        mCooperationPublishHeadView = new CooperationPublishHeadView(this);
        mCooperationPublishHeadViewController = new CooperationPublishHeadViewController(this, mCooperationPublishHeadView);

        mHeadContainerRl = (RelativeLayout) contentView.findViewById(R.id.u_biz_cooperation_head_container);
        mImagePickRl = (RelativeLayout) contentView.findViewById(R.id.u_biz_coopertaion_image_pick_rl);
        mTailContainerRl = (RelativeLayout) contentView.findViewById(R.id.u_biz_cooperation_tail_container);

        // The image group view is built here but only attached to mImagePickRl in initData.
        mAnotherCategoryImageGroupView = new AnotherCategoryImageGroupItemView(this, 0);
        mCooperationPublishImageDataManager = new CooperationPublishImageDataManager(this, mAnotherCategoryImageGroupView);

        // Tapping the add cell opens the picker with request code 2, whose result onActivityResult
        // feeds into the image data manager.
        mCooperationPublishImageDataManager.setmOnClickAddNewListener(new CategoryImageAdapter.OnClickAddNewListener()
        {
            @Override
            public void onClick(int position)
            {
                toRepick(2);
            }
        });
    }

    private int mCurrentPos;

    /**
     * code is passed on as the request code that onActivityResult later switches on: 1 from the
     * action sheet and 2 from the add cell.
     */
    public void toRepick(int code){
        ImagePickerImplActivity.toPick(this, code, 0, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled pickers and results without data are ignored.
        if (resultCode != RESULT_OK || data == null)
        {
            return;
        }

        switch (requestCode)
        {
            case 1:
            {
                IEditor cropEdit = data.getParcelableExtra("transfer_edit_flag");
                if (cropEdit != null)
                {
                    List<EditedImageData> editedDatas = cropEdit.getEditedData();
                }
            }
            break;
            case UniConst.RequestCodeID.AddressPickerAct:
            {
                GISInfo gisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                // An address result is offered to the shooting city first; if setmShootingCity
                // returns false, it is applied as the acting city instead.
                if (!mCooperationPublishHeadView.setmShootingCity(gisInfo)) {
                    mCooperationPublishHeadView.setmActingCity(gisInfo);
                }
            }
            default:
                break;
        }

        // Second pass over the same request code. Code 2 appends the edited images from the picker
        // to the image data manager, which later supplies both the upload list and the pictures
        // parameter.
        switch (requestCode)
        {
            case 2:
            {
                IEditor cropEdit = data.getParcelableExtra("transfer_edit_flag");
                if (cropEdit != null)
                {
                    List<EditedImageData> editedDatas = cropEdit.getEditedData();
                    mCooperationPublishImageDataManager.addItem(editedDatas);
                }

            }
            default:
                break;
        }
    }

    private void initData()
    {
        mTickEntity = TickCalUtil.createTickEntity();

        // The type comes only from the URI query, for example a data URI ending in
        // ?circularType=2.
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            circularType = uri.getQueryParameter("circularType");
        }
        // finish only schedules closing the screen, so the setup below still runs with the empty
        // type before the activity goes away.
        if (TextUtils.isEmpty(circularType))
        {
            PinkToast.makeText(CooperationPublishAct.this, getString(R.string.u_biz_prarm_error), Toast.LENGTH_LONG).show();
            finish();
        }
        setHeaderView();

        // The tail container is kept only for type "1"; the other types hide it.
        if(!"1".equals(circularType)){
            mTailContainerRl.setVisibility(View.GONE);
        }
        mCooperationPublishHeadViewController.initTypeViews(circularType, getFragmentManager());
        mHeadContainerRl.addView(mCooperationPublishHeadView);
        mImagePickRl.addView(mAnotherCategoryImageGroupView);

        hideKeyboard();
    }

    private void setHeaderView()
    {
        // An unrecognized type leaves the title unchanged.
        if ("1".equals(circularType))
        {
            setTitle(getString(R.string.u_biz_cooperation_photograph));
        } else if ("2".equals(circularType))
        {
            setTitle(getString(R.string.u_biz_cooperation_popularize));
        } else if ("3".equals(circularType))
        {
            setTitle(getString(R.string.u_biz_cooperation_activity));
        }
    }

    /**
     * The controller fills mExpectedList from the selected categories. If nothing is selected, a
     * toast is shown, focus moves to the expectation list and false is returned.
     */
    private boolean checkExpect(){
        mExpectedList.clear();
        mCooperationPublishHeadViewController.fillCategoryData(mExpectedList);
        boolean ret = true;
        if(mExpectedList.size() == 0){
            PinkToast.makeText(CooperationPublishAct.this, getString(R.string.u_biz_expect_empty), Toast.LENGTH_LONG).show();
            mCooperationPublishHeadView.focusExpectList();
            ret = false;
        }

        return ret;
    }

    /**
     * The checks are chained with &&, so evaluation stops at the first one returning false and
     * later checks, including checkExpect, do not run.
     */
    private boolean checkPhoto(){
        return mCooperationPublishHeadView.checkCommonStubFirst()
                && mCooperationPublishHeadView.checkPhotoStubFirst()
                && mCooperationPublishHeadView.checkCommonStubSecond()
                && mCooperationPublishHeadView.checkPhotoStubSecond()
                && mCooperationPublishHeadView.checkCommonStubThirdBeforeExpect()
                && checkExpect()
                && mCooperationPublishHeadView.checkCommonStubThirdAfterExpect()
                && mCooperationPublishHeadView.checkCommonLastStubsAfterChannel();
    }
    /**
     * Same order as checkPhoto with the popularize-specific steps, plus a checkChannelRequest step
     * before the last common check.
     */
    private boolean checkPopularize(){
        return mCooperationPublishHeadView.checkCommonStubFirst()
                && mCooperationPublishHeadView.checkPopularizeStubFirst()
                && mCooperationPublishHeadView.checkCommonStubSecond()
                && mCooperationPublishHeadView.checkPopularizeStubSecond()
                && mCooperationPublishHeadView.checkCommonStubThirdBeforeExpect()
                && checkExpect()
                && mCooperationPublishHeadView.checkCommonStubThirdAfterExpect()
                && mCooperationPublishHeadView.checkChannelRequest()
                && mCooperationPublishHeadView.checkCommonLastStubsAfterChannel();
    }
    /**
     * Same order as checkPhoto with the activity-specific steps in place of the photo ones.
     */
    private boolean checkAct(){
        return mCooperationPublishHeadView.checkCommonStubFirst()
                && mCooperationPublishHeadView.checkActStubFirst()
                && mCooperationPublishHeadView.checkCommonStubSecond()
                && mCooperationPublishHeadView.checkActStubSecond()
                && mCooperationPublishHeadView.checkCommonStubThirdBeforeExpect()
                && checkExpect()
                && mCooperationPublishHeadView.checkCommonStubThirdAfterExpect()
                && mCooperationPublishHeadView.checkCommonLastStubsAfterChannel();
    }

    /*
     *  ---------submit-part-----------
     */
    private void doSubmit()
    {
        hideKeyboard();
        // Counted before verification and validation, so rejected attempts are included in
        // checkCount.
        mSubmitTimes ++;

        // Nothing is validated or sent unless this identity check returns true.
        if(IdentityUtils.operationVerify(this, 2)){
            boolean passed = false;
            if ("1".equals(circularType))
            {
                if(passed = checkPhoto()){
                    // When checkEmpty returns true, the request is sent at once with no upload.
                    // Otherwise passed is set to true, and the images are uploaded before submit
                    // runs from the UPLOAD_OVER message.
                    boolean complete = mCooperationPublishImageDataManager.checkEmpty();
                    if(complete){
                        submit();
                        return;
                    }else{
                        passed = !complete;
                    }
                }

                if(passed) {
                    // photos are uploaded first; submit runs once the upload is over
                    doPhotoSubmit();
                    return;
                }
            } else if ("2".equals(circularType))
            {
                // Types "2" and "3" have no upload step; passing validation leads directly to
                // submit. Any other type does nothing.
                passed = checkPopularize();
            } else if ("3".equals(circularType))
            {
                passed = checkAct();
            }

            if(passed){
                submit();
            }
        }
    }

    private void doPhotoSubmit(){
        doUpload();
    }

    /**
     * Builds all request values as strings, common fields first and then fields for the current
     * type. It reads the head view directly, so it assumes validation has already passed.
     */
    private void submit()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("circularType", circularType);
        params.put("topic", mCooperationPublishHeadView.getmCircularTitle());
        params.put("singleBudgetLow", mCooperationPublishHeadView.getmBudgetLow());
        params.put("singleBudgetHigh", mCooperationPublishHeadView.getmBudgetHigh());
        params.put("deadlineTime", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmSummonDeadline()));
        // Each expected category becomes an indexed key; for example, a list of two entries gives
        // darenTypes[0] and darenTypes[1].
        for(int i = 0; i < mExpectedList.size(); i ++){
            params.put(String.format("darenTypes[%d]", i), mExpectedList.get(i));
        }

        // The trimmed sex text must be a key of GENDER_MAP, since the looked-up value is
        // dereferenced with toString.
        params.put("sex", CooperationApi.GENDER_MAP.get(mCooperationPublishHeadView.getSex().trim()).toString());
        params.put("cPeople", mCooperationPublishHeadView.getmSummonAmount());
        params.put("other", mCooperationPublishHeadView.getmMoreInfo());
        params.put("phone", mCooperationPublishHeadView.getmMerchantContact());
        params.put("contacts", mCooperationPublishHeadView.getmMerchantName());

        if ("1".equals(circularType))
        {
            params.put("shopName", mCooperationPublishHeadView.getmShootingShopName());
            params.put("shopLink", mCooperationPublishHeadView.getmShootingShopWebUrl());
            params.put("photoStyle", mCooperationPublishHeadView.getmShootingEnvType());
            params.put("shootTime", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmShootingSendPhotoTime()));
            params.put("totalGoods", mCooperationPublishHeadView.getmShootingAmount());
            // The shooting city must have been picked, because its province, city and district
            // codes are all read here.
            GISInfo shootGis = mCooperationPublishHeadView.getmShootingCityGISInfo();
            params.put("shootProvinceCode", String.valueOf(shootGis.getProvince().getProvinceCode()));
            params.put("shootCityCode", String.valueOf(shootGis.getCity().getCityCode()));
            params.put("shootDistrictCode",String.valueOf(shootGis.getDistrict().getDistrictCode()));

            params.put("carFareType",
                    CooperationApi.CAR_FEE_MAP_FOR_SHOOT.get(mCooperationPublishHeadView.getmShootingResultType()).toString());

            // The image manager adds the goods to the shared pictures list, which Gson then writes
            // as an object with a pictures array.
            mCooperationPublishImageDataManager.fillGoods(pictures.pictures);
            Gson gson = new Gson();
            params.put("pictures", gson.toJson(pictures));
        } else if ("2".equals(circularType))
        {
            params.put("brandName", mCooperationPublishHeadView.getmPropagandaBrandName());
            params.put("brandInfo", mCooperationPublishHeadView.getmPropagandaBrandInfo());

            // Both channel counts are always sent, one entry each under codes CHANNEL_BRIVAZO and
            // CHANNEL_WEIBO.
            FansDataWraper fansDataWraper = new FansDataWraper();
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANNEL_BRIVAZO, mCooperationPublishHeadView.getmChannelBrivazo()));
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANNEL_WEIBO, mCooperationPublishHeadView.getmChannelWeibo()));

            Gson gson = new Gson();
            params.put("fansNumber", gson.toJson(fansDataWraper));
        } else if ("3".equals(circularType))
        {
            params.put("actType", mCooperationPublishHeadView.getmActingType());
            params.put("partyDesc", mCooperationPublishHeadView.getmActingInfo());
            params.put("actTimeStart", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmActingTimeLow()));
            params.put("actTimeEnd", ToolUtil.convertToCircularDate(mCooperationPublishHeadView.getmActingTimeHigh()));

            // The acting city must have been picked, because its province, city and district codes
            // are all read here.
            GISInfo gisInfo = mCooperationPublishHeadView.getmActingCityGisInfo();
            params.put("actProvinceCode", String.valueOf(gisInfo.getProvince().getProvinceCode()));
            params.put("actCityCode", String.valueOf(gisInfo.getCity().getCityCode()));
            params.put("actDistrictCode", String.valueOf(gisInfo.getDistrict().getDistrictCode()));

            params.put("actAddrDetail", mCooperationPublishHeadView.getmActingDetailAddr());

            params.put("isCarFareFree", CooperationApi.CAR_FEE_MAP_FOR_ACT.get(mCooperationPublishHeadView.getmActingCarFee()));

            // The fans JSON is built the same way as for type "2", with one entry per channel
            // code.
            FansDataWraper fansDataWraper = new FansDataWraper();
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANNEL_BRIVAZO, mCooperationPublishHeadView.getmChannelBrivazo()));
            fansDataWraper.addFansNumber(new FansDataWraper.FunsNumber(CHANNEL_WEIBO, mCooperationPublishHeadView.getmChannelWeibo()));
            Gson gson = new Gson();
            params.put("fansNumber", gson.toJson(fansDataWraper));
        }

        showProgress();
        // The submit item is disabled while the request is in flight and enabled again in both
        // callbacks, which blocks a second tap from sending a duplicate.
        if(mMenuSubmit != null) {
            mMenuSubmit.setEnabled(false);
        }
        MGVegetaGlass.instance().event("6017");
        CooperationApi.submitCooperationCircular(params, new IUniRequestCallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData data) {
                Map<String, Object> params = new HashMap<String, Object>();
                long time = 0;
                if(mTickEntity != null){
                    time = mTickEntity.getTickTime() / 1000;
                }
                // 6007	提交发表活动申请时长(秒)
                params.put("editTime", time);
                params.put("checkCount", mSubmitTimes);
                MGVegetaGlass.instance().event("6007", params);
                
                /*发表活动数量+1*/
                int num = ProfileManager.getInstance().getMerchantProfile().getResult().getUser().getcCirculars();
                ProfileManager.getInstance().getMerchantProfile().getResult().getUser().setcCirculars(num+1);
                BizBusUtil.sendAction(BusData.ACTION_PUBLISH_CICULAR_SUCCEED);

                // UI work below is skipped when isNotSafe returns true.
                if (isNotSafe()) {
                    return;
                }

                hideProgress();
                hideProgressDialog();
                hasSucceed = true;
                if(mMenuSubmit != null) {
                    mMenuSubmit.setEnabled(true);
                }
                PinkToast.makeText(CooperationPublishAct.this, CooperationPublishAct.this.getString(R.string.u_biz_cooperation_submit_success), Toast.LENGTH_LONG).show();

                // The head view is disabled before the activity finishes.
                mCooperationPublishHeadView.forbidden();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the progress indicators are removed and the submit item is enabled
                // again; no message is shown here.
                if (isNotSafe()) {
                    return;
                }

                hideProgress();
                hideProgressDialog();
                if (mMenuSubmit != null) {
                    mMenuSubmit.setEnabled(true);
                }
            }
        });
    }

    /**
     * Returning true opts the activity into the Otto bus so that onAction receives broadcast
     * actions.
     */
    @Override
    protected boolean needOtto()
    {
        return true;
    }

    @Subscribe
    public void onAction(Integer action)
    {
        // A logout sends the user to the login screen, and a merchant profile change refreshes the
        // head view's non-public values.
        if (BusData.ACTION_LOGOUT_SUCCESS == action)
        {
            Uni2Act.toLoginAct(this);
        } else if(BusData.ACTION_MINE_MERCHANT_PROFILE_CHANGE == action){
            mCooperationPublishHeadView.initNonPublicValue();
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * Before a successful publish, back-press asks for confirmation instead of leaving at once.
     */
    @Override
    public void onBackPressed()
    {
        if (hasSucceed)
        {
            finish();
        } else
        {
            showExitDialog();
        }
    }

    private void showExitDialog(){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_exit_comfirm))
                .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.u_biz_exit), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * The Handler is created during field initialization, so it is bound to the looper of the
     * thread that constructs the activity. This lets background upload callbacks hand results back
     * to that thread.
     */
    Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The final request is sent when the last image has succeeded, and then the upload
                // progress dialog is removed.
                case UPLOAD_OVER:
                    submit();
                    hideProgressDialog();
                    break;

                case UPLOADING:
                    // The value is capped at 100 before it is cast to int for the progress bar.
                    if (mProgressValue > 100)
                    {
                        mProgressValue = 100;
                    }
                    if(mProgressBarDialog != null){
                        mProgressBarDialog.setProgress((int) mProgressValue);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Counters are reset before the runnable is queued, so a retry starts from zero progress.
     */
    private void doUpload(){
        mProgressValue = 0;
        mNums = 0;

        mExecutor.execute(mUploadRunnable);

    }

    /**
     * Reused by every UploadRunnable run: cleared and refilled from the image data manager each
     * time.
     */
    private ArrayList<EditedImageData> ready2UploadImages = new ArrayList<EditedImageData>();
    private UploadRunnable mUploadRunnable = new UploadRunnable();

    /**
     * Runs on mExecutor. It validates the batch before any upload starts and shows messages
     * through runOnUiThread, since Toasts and dialogs need the UI thread.
     */
    class UploadRunnable implements Runnable{

        @Override
        public void run()
        {
            mUploadFailed = false;
            ready2UploadImages.clear();
            mCooperationPublishImageDataManager.fillImages(ready2UploadImages);

            for(EditedImageData image: ready2UploadImages){
                // An image with a blank edited path has not finished processing, so the whole
                // batch is abandoned with a toast and nothing is uploaded.
                if(image.imagePathEdited.trim().length() == 0){
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            PinkToast.makeText(CooperationPublishAct.this, getString(R.string.u_biz_image_in_progress), Toast.LENGTH_LONG).show();
                        }
                    });

                    return;
                }
            }

            // An empty batch returns without any message and without calling submit.
            mTotals = ready2UploadImages.size();
            if(mTotals == 0){
                return;
            }

            // More than nine images cancels the upload with a toast.
            if(mTotals > 9){
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PinkToast.makeText(CooperationPublishAct.this,
                                getString(R.string.u_biz_upload_image_more_than_nine),
                                Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    CooperationPublishAct.this.showProgressDialog();
                }
            });

            mTotals = ready2UploadImages.size();
            // 100 / mTotals is integer division before it is stored as a float; for example, 3
            // images give 33 per image.
            mSingleProgressValue = 100 / mTotals;

            UploadUtil.upload(CooperationPublishAct.this, ready2UploadImages, mCallback);
        }
    }

    /**
     * Success advances the shared progress counter. The first failure in a batch sets
     * mUploadFailed, closes the progress dialog and offers a retry; later failures in the same
     * batch are ignored.
     */
    private  UploadUtil.UploadCallback<EditedImageData> mCallback = new UploadUtil.UploadCallback<EditedImageData>()
    {
        @Override
        public void onSucceed(EditedImageData data)
        {
            addProgressValue();
        }

        @Override
        public void onFailure(int code, String msg)
        {
            if(mUploadFailed){
                return;
            }

            mUploadFailed = true;
            hideProgressDialog();
            showFailedDialog();
        }
    };

    /**
     * On teardown, type "1" tells the image manager to finish its job, the executor is shut down
     * so its thread can end after any running upload, and the keyboard is hidden.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if("1".equals(circularType)){
            mCooperationPublishImageDataManager.finishJob();
        }
        ((ExecutorService) mExecutor).shutdown();
        hideKeyboard();
    }
}
