/*
 * Shows a user's quote list split into up to three groups. The user id comes from a query
 * parameter of the launch Uri when the intent has data, and otherwise from the extra set by the
 * two static starters. onCreate reads the id, builds the title bar and body, then requests the
 * list. Each non-empty group gets a divider and a QuoteClassifyController bound to the container.
 * The right button in each group is hidden when the user is logged in with identity 1, and bus
 * events update that again and close the screen once an order is placed.
 */
package com.brivazo.uni.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.QuoteApi;
import com.brivazo.uni.data.sku.QuoteListData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.controller.QuoteClassifyController;
import com.squareup.otto.Subscribe;

public class QuoteListAct extends UniBaseAct {

    /**
     * Page Uri reported through pageEvent in onCreate.
     */
    private static final String URL = "uni://checkRedsQueto";

    /**
     * Query parameter read as the user id when the activity is opened through a Uri.
     */
    private static final String URL_PARAM_USER_ID = "userId";

    private static final String URL_SCHEME = "checkRedsQueto";

    /**
     * Extra key for the user id; the starters leave it out when the id is null, so userId then
     * stays null.
     */
    private static final String KEY_USER_ID = "keyUserId";

    private String userId;

    private LinearLayout contianer;

    /**
     * Controllers for the three groups; each stays null when its group is empty, which is why
     * onAction checks each one.
     */
    private QuoteClassifyController shootingQuoteController;

    private QuoteClassifyController expandQuoteController;

    private QuoteClassifyController activitiesQuoteController;

    public static void startActivtiy(Activity activity, String userId) {
        Intent intent = new Intent();
        intent.setClass(activity, QuoteListAct.class);
        if (userId != null) {
            intent.putExtra(KEY_USER_ID, userId);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as startActivtiy, but the caller gets a result under requestCode.
     */
    public static void startActivityForResult(Activity activity, String userId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, QuoteListAct.class);
        if (userId != null) {
            intent.putExtra(KEY_USER_ID, userId);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
        pageEvent(URL);
    }

    private void initParams() {

        Intent intent = getIntent();

        Uri uri = intent.getData();
        // A Uri takes priority: with a Uri but no userId parameter, userId is null and the extra
        // is not read.
        if (uri != null) {
            userId = uri.getQueryParameter(URL_PARAM_USER_ID);
        } else {
            userId = intent.getStringExtra(KEY_USER_ID);
        }

    }

    private void initViews() {

        mTitleTv.setText(getResources().getString(R.string.quote_list_title));

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteListAct.this.finish();
            }
        });
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_black, 0, 0, 0);
        mLeftBtn.setVisibility(View.VISIBLE);

        LayoutInflater.from(this).inflate(R.layout.act_quote, mBodyLayout, true);
        // Looked up on the whole activity after act_quote has been attached to mBodyLayout.
        contianer = (LinearLayout) findViewById(R.id.act_quote_set_container);

        // The request starts only after the container exists, because the success callback fills
        // it.
        doRequest();
    }

    private void doRequest() {

        showProgress();
        QuoteApi.getQuoteList(new UICallback<QuoteListData>() {

            @Override
            public void onSuccess(QuoteListData completeRequest) {
                // When isNotSafe returns true the result is dropped and the progress indicator is
                // left as it is.
                if (!isNotSafe()) {
                    loadQuoteListUI(completeRequest);
                    hideProgress();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isNotSafe()) {
                    hideProgress();
                    // onReloaded below repeats this same request.
                    showErrorView();
                }
            }
        }, userId);
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Reuses the userId read at creation, so a reload asks for the same user's list.
        doRequest();
    }

    private void loadQuoteListUI(QuoteListData listData) {

        // isHots is true only when logged in with identity 1; it decides whether each group's
        // right button is hidden.
        boolean isHots = false;
        if (UniUserManager.getInstance(this).isLogin()
                && UniUserManager.getInstance(this).getIdentity() == 1) {
            isHots = true;
        }

        // Clearing first keeps a reload from stacking a second copy of the dividers and groups.
        contianer.removeAllViews();

        if (listData.getResult().getShooting().size() > 0) {
            contianer.addView(LayoutInflater.from(this).inflate(R.layout.quote_divide_view, null, false));

            // Groups are added in the order shooting, expand, activities, each after its own
            // divider; the numbers passed are forwarded to the controller as given.
            shootingQuoteController = new QuoteClassifyController(this,
                    contianer,
                    listData.getResult().getShooting(),
                    getResources().getString(R.string.serve_type_shooting), 1022, 1);
            shootingQuoteController.setHotsId(userId);

            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            if (isHots) {
                shootingQuoteController.getLayoutRightButton().setVisibility(View.INVISIBLE);
            } else {
                shootingQuoteController.getLayoutRightButton().setVisibility(View.VISIBLE);
            }
        }

        if (listData.getResult().getExpand().size() > 0) {
            contianer.addView(LayoutInflater.from(this).inflate(R.layout.quote_divide_view, null, false));

            expandQuoteController = new QuoteClassifyController(this,
                    contianer,
                    listData.getResult().getExpand(),
                    getResources().getString(R.string.serve_type_expand), 1022, 2);
            expandQuoteController.setHotsId(userId);

            if (isHots) {
                expandQuoteController.getLayoutRightButton().setVisibility(View.INVISIBLE);
            } else {
                expandQuoteController.getLayoutRightButton().setVisibility(View.VISIBLE);
            }

        }

        if (listData.getResult().getActivities().size() > 0) {
            contianer.addView(LayoutInflater.from(this).inflate(R.layout.quote_divide_view, null, false));
            activitiesQuoteController = new QuoteClassifyController(this,
                    contianer,
                    listData.getResult().getActivities(),
                    getResources().getString(R.string.serve_type_activities), 1022, 3);

            activitiesQuoteController.setHotsId(userId);
            if (isHots) {
                activitiesQuoteController.getLayoutRightButton().setVisibility(View.INVISIBLE);
            } else {
                activitiesQuoteController.getLayoutRightButton().setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {

        // After an identity change, visibility is set from identity alone, without the isLogin
        // check used in loadQuoteListUI.
        if (action == BusUtil.ACTION_IDENTITY_SELECTED) {
            if (UniUserManager.getInstance(this).getIdentity() == 1) {
                if (shootingQuoteController != null) {
                    shootingQuoteController.getLayoutRightButton().setVisibility(View.INVISIBLE);
                }
                if (expandQuoteController != null) {
                    expandQuoteController.getLayoutRightButton().setVisibility(View.INVISIBLE);
                }
                if (activitiesQuoteController != null) {
                    activitiesQuoteController.getLayoutRightButton().setVisibility(View.INVISIBLE);
                }
            } else {
                if (shootingQuoteController != null) {
                    shootingQuoteController.getLayoutRightButton().setVisibility(View.VISIBLE);
                }
                if (expandQuoteController != null) {
                    expandQuoteController.getLayoutRightButton().setVisibility(View.VISIBLE);
                }
                if (activitiesQuoteController != null) {
                    activitiesQuoteController.getLayoutRightButton().setVisibility(View.VISIBLE);
                }
            }
        }

        // Placing an order elsewhere closes this list, unless isNotSafe reports that the screen
        // can no longer be used.
        if (!isNotSafe() && action == BusUtil.ACTION_PLACE_ORDER_SUCCESS) {
            finish();
        }
    }

}
