/*
 * Lets the user send an express company and number for one order. onCreate checks that an intent
 * exists, that the user's identity is 1 or 2 and that an order id arrived under EXPRESS_ORDERID.
 * It then inflates the form and asks the API for the company list and the address for that order.
 * The company is picked in a separate screen started for result, and the item it returns is kept
 * in mExpressCopItem. sendExpress posts the order id, the identity flag, the company code and the
 * typed number. On success it finishes with RESULT_OK and posts an order status update on the bus.
 * mIsReds picks the title and tip strings and the "1"/"2" flag sent with both requests.
 */
package com.brivazo.uni.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.data.neworder.ExpressCopsData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.UniToast;

import java.util.ArrayList;

public class PostExpressInfoAct extends UniBaseAct {

    /**
     * Request code for the company choice screen; onActivityResult only takes results that carry
     * this value.
     */
    public static final int REQUEST_CODE = 1;

    public static final String JUMP_URL = "uni://postexpressgoods";

    /**
     * Intent extra key for the order id; a missing or empty value finishes the activity in
     * onCreate.
     */
    public static final String EXPRESS_ORDERID = "EXPRESS_ORDERID";

    /**
     * Minimum length of the typed number; for example, a 5-character entry gets a hint toast and
     * nothing is posted.
     */
    public static final int MIN_COUNTS = 6;

    /**
     * True for identity 1 and false for identity 2.
     */
    private boolean mIsReds;

    private String mOrderId;

    private TextView mChoicedCompanyTv;

    private EditText mEditText;

    /**
     * Company returned by the choice screen; it stays null until a result arrives, and sendExpress
     * refuses to post while it is null.
     */
    private ExpressCopsData.ExpressCopItem mExpressCopItem;

    /**
     * Response of the first list request; while it is null, taps on the choice view do nothing.
     */
    private ExpressCopsData mExpressCopsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent there is no order id, so the screen closes at once as canceled.
        if (intent == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Identity is read from the manager once for each branch; any value other than 1 or 2
            // is handled as not logged in.
            if (1 == UniUserManager.getInstance(getApplicationContext())
                    .getIdentity()) {
                mIsReds = true;
                mTitleTv.setText(getString(R.string.order_back_express_title));
            } else if (2 == UniUserManager
                    .getInstance(getApplicationContext()).getIdentity()) {
                mIsReds = false;
                mTitleTv.setText(getString(R.string.order_send_express_title));
            } else {
                setResult(RESULT_CANCELED);
                UniToast.makeText(PostExpressInfoAct.this, getString(R.string.no_login),
                        Toast.LENGTH_LONG)
                        .show();
                finish();
                // Returning here means no layout is inflated and no request is made for a screen
                // that is closing.
                return;
            }
            mOrderId = intent.getStringExtra(EXPRESS_ORDERID);
            // An empty id finishes without setResult, so the caller gets the default canceled
            // result.
            if (TextUtils.isEmpty(mOrderId)) {
                PostExpressInfoAct.this.finish();
                return;
            }

            // The form is attached to the base class body layout, and every findViewById below
            // searches that layout.
            getLayoutInflater().inflate(R.layout.post_express_info_ly, mBodyLayout, true);

            TextView tmpTv = (TextView)mBodyLayout.findViewById(R.id.order_addr_tips);
            if (mIsReds) {
                tmpTv.setText(getString(R.string.order_back_express_addr));
            } else {
                tmpTv.setText(getString(R.string.order_send_express_addr));
            }

            mEditText = (EditText)mBodyLayout.findViewById(R.id.express_addr_edit);
            mBodyLayout.findViewById(R.id.express_commit_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendExpress();
                }
            });
            mChoicedCompanyTv = (TextView)mBodyLayout.findViewById(R.id.post_express_choice);
            mChoicedCompanyTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mExpressCopsData) {
                        Intent choiceintent = new Intent(Intent.ACTION_VIEW, Uri.parse("uni://choiceexpress"));
                        // The company list is copied into a new ArrayList because
                        // putParcelableArrayListExtra requires one, and its items must be
                        // Parcelable.
                        choiceintent.putParcelableArrayListExtra("EXPRESS_INPUT_DATA", new ArrayList<>(mExpressCopsData.getResult().getExpressList()));
                        startActivityForResult(choiceintent, REQUEST_CODE);
                    }
                }
            });
            // Started last so the address views that the callback fills in already exist.
            requestInitData();
        }
    }

    private void sendExpress() {
        // operationVerify gets the identity this screen was opened for; if it returns false, the
        // tap does nothing more.
        if (UniUserManager.getInstance(this).operationVerify(mIsReds ? 1 : 2, this)) {
            String inputCode = mEditText.getText().toString();
            // Both a chosen company and a non-empty number are needed; otherwise one hint toast
            // asks for the info.
            if (null != mExpressCopItem && !TextUtils.isEmpty(inputCode)) {
                if (inputCode.length() < MIN_COUNTS) {
                    UniToast.makeText(PostExpressInfoAct.this,
                                    getString(R.string.order_input_correct_num), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    showProgress();
                    NewOrderApi.postExpressInfo(mOrderId, mIsReds ? "1" : "2",
                            mExpressCopItem.getExpressCode(), mEditText.getText().toString(),
                            new UICallback<CommonPostBackMsg>() {

                                @Override
                                public void onSuccess(CommonPostBackMsg result) {
                                    hideProgress();
                                    UniToast.makeText(PostExpressInfoAct.this,
                                            result.getResult().getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    // RESULT_OK is set before finish so the caller sees it, and
                                    // the bus event then tells other listeners that this order's
                                    // status changed.
                                    setResult(RESULT_OK);
                                    finish();
                                    BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(mOrderId));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // On failure only the progress is hidden, so the form and its
                                    // input stay for another try.
                                    hideProgress();
                                }
                            });
                }
            } else {
                UniToast.makeText(PostExpressInfoAct.this, getString(R.string.input_express_info),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                // The item is read from the EXPRESS_OUT_DATA extra; a null item leaves the earlier
                // choice and its label untouched.
                mExpressCopItem = data.getParcelableExtra("EXPRESS_OUT_DATA");
                if (null != mExpressCopItem) {
                    mChoicedCompanyTv.setText(mExpressCopItem.getExpressName());
                }
            }
        }
    }

    private void requestInitData() {
        showProgress();
        // Asks for the companies for this order and identity flag; the response also carries the
        // contact, phone and address shown below.
        NewOrderApi.getExpressCompanyList(mOrderId, mIsReds ? "1" : "2",
                new UICallback<ExpressCopsData>() {

                    @Override
                    public void onSuccess(ExpressCopsData result) {
                        hideProgress();
                        // Progress is hidden first in every case; the result is dropped if the
                        // screen is destroyed or finishing.
                        if (!mIsDestroy && !isFinishing() && result != null) {
                            mExpressCopsData = result;
                            mChoicedCompanyTv.setClickable(true);
                            TextView tmpTv = (TextView)mBodyLayout.findViewById(R.id.order_addr_name);
                            tmpTv.setText(mExpressCopsData.getResult().getAddressInfo()
                                    .getContact());

                            tmpTv = (TextView)mBodyLayout.findViewById(R.id.order_addr_phone);
                            tmpTv.setText(mExpressCopsData.getResult().getAddressInfo().getPhone());

                            tmpTv = (TextView)mBodyLayout.findViewById(R.id.order_addr_info);
                            tmpTv.setText(mExpressCopsData.getResult().getAddressInfo()
                                    .getAddress());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                    }
                });
    }
}
