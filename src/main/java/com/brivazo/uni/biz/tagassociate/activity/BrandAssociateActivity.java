/*
 * Hosts a brand tag picker as a full-screen overlay and returns the chosen brand to the caller as
 * an activity result. onCreate first builds a weak handler that shows and hides the progress bar.
 * It then creates the picker with that handler and a keyboard agent, and shows it. A selection
 * sets a success result carrying the tip and finishes; a cancel or back press sets the cancel code
 * and finishes. Brand history is synced when the activity is destroyed.
 */
package com.brivazo.uni.biz.tagassociate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.base.utils.WeakHandler;
import com.brivazo.uni.base.utils.WeakHandlerInterface;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.WebResultHelper;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.tagassociate.brand.LightlyTagPicker;
import com.brivazo.uni.biz.tagassociate.brand.LightlyTagPickerHelper;
import com.brivazo.uni.biz.tagassociate.helper.DBDataLoader;
import com.brivazo.uni.database.BrandTip;

public class BrandAssociateActivity extends UniBaseAct {
    public static final int MSG_ADD_BRAND_TAG = 10005;
    public static final int MSG_ADD_BRAND_TAG_CANCELED = 20007;
    public static final String JUMP_URL = "thinkBrand";

    public static final String RESULT_DATA_KEY = BrandAssociateActivity.class
            .getName();
    /**
     * Result codes come from the class hash, so they stay fixed for this class; the cancel code is
     * that value plus one, so it always differs from the success code.
     */
    public static final int RESULT_CODE_SUCCESS = BrandAssociateActivity.class
            .hashCode();
    public static final int RESULT_CODE_CANCELD = BrandAssociateActivity.class
            .hashCode() + 1;

    public static final int MSG_SHOW_PROGRESS_BAR = 10011;
    public static final int MSG_HIDE_PROGRESS_BAR = 10012;

    private LightlyTagPicker mLightlyTagPicker;
    private WeakHandler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is passed into the picker, so it must exist before initLabelBaseViewIfNeeded
        // runs; message codes other than the two progress ones are ignored.
        mHandler = new WeakHandler(new WeakHandlerInterface() {

            @Override
            public void onHandlerExc(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_PROGRESS_BAR:
                        showProgress();
                        break;
                    case MSG_HIDE_PROGRESS_BAR:
                        hideProgress();
                        break;
                }
            }
        });

        initLabelBaseViewIfNeeded();
        showLightlyTagPicker();
    }

    /**
     * Builds the picker only once but registers the select listener again on every call; onCreate
     * reaches this twice, once directly and once through showLightlyTagPicker.
     */
    private void initLabelBaseViewIfNeeded() {
        if (mLightlyTagPicker == null) {
            mLightlyTagPicker = new LightlyTagPicker(this, mHandler, new LightlyTagPickerHelper.IKeyboardAgent() {
                @Override
                public void showKeyboard() {
                    BrandAssociateActivity.this.showKeyboard();
                }

                @Override
                public void hideKeyboard() {
                    BrandAssociateActivity.this.hideKeyboard();
                }
            });

            // When a container exists, the app bar is hidden and the body tinted, so the picker
            // view added over the content at full size reads as an overlay.
            if (mLightlyTagPicker.getLabelBaseContainer() != null) {
                mAppBarLayout.setVisibility(View.GONE);
                mBodyLayout.setBackgroundColor(getResources().getColor(R.color.mdtp_transparent_black));
                addContentView(mLightlyTagPicker.getLabelBaseContainer(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        mLightlyTagPicker.setOnTagSelectListener(new LightlyTagPicker.OnTagSelectListener() {
            @Override
            public void onTagSelected(BrandTip brandTip) {
                setResult(brandTip);
                finish();
            }

            @Override
            public void onTagSelectCanceled() {
                sendCanceled();
                finish();
            }
        });
    }

    /**
     * Makes the container visible if it is not currently shown, then asks the picker to show
     * itself.
     */
    private void showLightlyTagPicker() {
        initLabelBaseViewIfNeeded();
        if (mLightlyTagPicker.getLabelBaseContainer() != null && !mLightlyTagPicker.getLabelBaseContainer().isShown()) {
            mLightlyTagPicker.getLabelBaseContainer().setVisibility(View.VISIBLE);
        }
        mLightlyTagPicker.show();
    }

    @Override
    public void onDestroy() {
        // Syncs the brand history list through the loader singleton before the activity is torn
        // down.
        DBDataLoader.getInstance().syncBrandHistoryList();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendCanceled();
        finish();
    }

    private void sendCanceled() {
        setResult(RESULT_CODE_CANCELD);
    }

    /**
     * Overloads the framework setResult: the tip goes under the class-name key and a web result
     * built from it under a shared key, both with the success code.
     */
    private void setResult(BrandTip brandTip){

        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_KEY, brandTip);
        intent.putExtra(
                " uni_act_result_common_intent_data_key",
                WebResultHelper.buildWebResult(brandTip));

        setResult(RESULT_CODE_SUCCESS, intent);
    }
}
