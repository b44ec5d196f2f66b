/*
 * Lets the user enter a courier company and tracking number for an order and submit them. onCreate
 * picks a role from the user's identity: 1 gives the "back" texts, 2 gives the "send" texts, and
 * any other value closes the screen. It then takes the order id from an extra or the data URI,
 * builds the form and calls requestInitData, which loads the company list and the address. Tapping
 * the company field opens a chooser with that list, and the pick comes back through
 * onActivityResult. sendExpress checks the input and posts it; mIsReds picks the "1" or "2" role
 * code that both requests send.
 */
package com.brivazo.uni.biz.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.data.neworder.ExpressCopsData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;

public class PostExpressInfoAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://postexpressgoods";
    /**
     * Intent extra holding the order id; it is read before the URI query parameter named by
     * KEY_ORDER_ID.
     */
    public static final String EXPRESS_ORDERID = "EXPRESS_ORDERID";
    public static final String KEY_ORDER_ID = "orderId";
    /**
     * Request code for the company chooser; onActivityResult ignores results carrying any other
     * code.
     */
    public final static int REQUEST_CODE = 1;
    private String mOrderId;
    private EditText mEditText;
    private TextView mChoicedCompanyTv;
    /**
     * Stays null until the chooser returns an item; sendExpress refuses to post while it is null.
     */
    private ExpressCopsData.ExpressCopItem mExpressCopItem;
    /**
     * Set only by a successful requestInitData; until then tapping the company field does nothing.
     */
    private ExpressCopsData mExpressCopsData;
    /**
     * True for identity 1 and false for identity 2; it picks the title, the address label and the
     * role code "1" or "2".
     */
    private boolean mIsReds;
    /**
     * Minimum tracking number length: "12345" (5 characters) is rejected, "123456" (6) is
     * accepted.
     */
    public final static int MIN_COUNTS = 6;
    private Uri uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // There is no early return here; the else branch keeps the rest of setup from running.
        if (intent == null) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            // Identity 1 selects the "back express" role; the lookup is repeated for the identity
            // 2 case.
            if (1 == UniUserManager.getInstance()
                    .getIdentity()) {
                mIsReds = true;
                setTitle(getString(R.string.u_biz_order_back_express_title));
            }
            else if (2 == UniUserManager.getInstance()
                    .getIdentity()) {
                setTitle(getString(R.string.u_biz_order_send_express_title));
                mIsReds = false;
            }
            else {
                // Any other identity is treated as not logged in; returning here skips inflating
                // the layout and the network request.
                setResult(RESULT_CANCELED);
                PinkToast.makeText(this, getString(R.string.u_biz_no_login),
                        Toast.LENGTH_LONG)
                        .show();
                finish();
                return;
            }

            uri = intent.getData();
            mOrderId = intent.getStringExtra(EXPRESS_ORDERID);
            // The extra wins; if it is empty, the "orderId" query of the data URI is used. If both
            // are empty the screen closes without setting a result.
            if (TextUtils.isEmpty(mOrderId)) {
                mOrderId = uri == null ? null : uri.getQueryParameter(KEY_ORDER_ID);
                if (TextUtils.isEmpty(mOrderId)) {
                    this.finish();
                    return;
                }

            }
            // Later lookups go through mBodyLayout, so this inflate must run before any
            // findViewById below.
            getLayoutInflater().inflate(R.layout.u_biz_post_express_info_ly,
                    mBodyLayout, true);
            // 地址display
            TextView tips = (TextView) mBodyLayout
                    .findViewById(R.id.u_biz_order_addr_tips);
            if (mIsReds) {
                tips.setText(getString(R.string.u_biz_order_back_express_addr));
            }
            else {
                tips.setText(getString(R.string.u_biz_order_send_express_addr));
            }
            mEditText = (EditText) mBodyLayout
                    .findViewById(R.id.u_biz_express_addr_edit);
            mBodyLayout.findViewById(R.id.u_biz_express_commit_btn)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sendExpress();
                        }
                    });
            mChoicedCompanyTv = (TextView) mBodyLayout
                    .findViewById(R.id.u_biz_post_express_choice);
            mChoicedCompanyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putParcelableArrayListExtra needs an ArrayList<Parcelable>, so the company
                    // list is copied into one. The chooser gets its result back under
                    // REQUEST_CODE.
                    if (mExpressCopsData != null) {
                        Intent choiceintent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("uni://choiceexpress")
                        );
                        choiceintent.putParcelableArrayListExtra(
                                "EXPRESS_INPUT_DATA",
                                new ArrayList<Parcelable>(mExpressCopsData.getResult()
                                        .getExpressList())
                        );
                        startActivityForResult(choiceintent, REQUEST_CODE);
                    }
                }
            });
            // Runs last, after every view it fills in has been looked up and wired.
            requestInitData();
        }
    }

    /**
     * Posts the chosen company code and typed tracking number when operationVerify accepts the
     * role code. Missing input or a short number only shows a toast.
     */
    private void sendExpress() {
        if (IdentityUtils.operationVerify(this, mIsReds ? 1 : 2)) {
            String inputCode = mEditText.getText().toString();
            // Both a chosen company and a non-empty number are needed; otherwise the else branch
            // asks the user to fill in the information.
            if (mExpressCopItem != null && !TextUtils.isEmpty(inputCode)) {
                if (inputCode.length() < MIN_COUNTS) {
                    PinkToast.makeText(this,
                            getString(R.string.u_biz_order_input_correct_num),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                else {
                    showProgress();
                    // Sends the order id, the role code, the company's express code and the typed
                    // text, which is read again from the field.
                    OrderApi.postExpressInfo(mOrderId, mIsReds ? "1" : "2",
                            mExpressCopItem.getExpressCode(), mEditText.getText()
                                    .toString(), new IUniRequestCallback<CommonPostBackMsg>() {
                                @Override
                                public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                    hideProgress();
                                    PinkToast.makeText(PostExpressInfoAct.this,
                                            commonPostBackMsg.getResult().getMessage(),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    // The result is set before finish so the caller sees
                                    // RESULT_OK. The update that follows carries the order id for
                                    // subscribers on the bus.
                                    setResult(RESULT_OK);
                                    finish();
                                    BizBusUtil
                                            .sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(
                                                    mOrderId));
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    // Failure only removes the progress and shows no message; the
                                    // form stays filled so the user can submit again.
                                    hideProgress();
                                }
                            });
                }
            }
            else {
                PinkToast.makeText(this, getString(R.string.u_biz_input_express_info),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful chooser result that has extras is used; a cancelled chooser keeps the
        // earlier choice.
        if (REQUEST_CODE == requestCode
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.getExtras() != null) {
            ExpressCopsData.ExpressCopItem item = data.getParcelableExtra("EXPRESS_OUT_DATA");
            // A missing "EXPRESS_OUT_DATA" item leaves the earlier selection and label unchanged.
            if (item != null) {
                mExpressCopItem = item;
                mChoicedCompanyTv.setText(mExpressCopItem.getExpressName());
            }
        }
    }

    /**
     * Fetches the company list and the return address for this order and role. Success stores the
     * data that the company chooser needs.
     */
    private void requestInitData() {
        showProgress();
        OrderApi.getExpressCompanyList(mOrderId,
                mIsReds ? "1" : "2",
                new IUniRequestCallback<ExpressCopsData>() {
                    @Override
                    public void onSuccess(ExpressCopsData ExpressCopsData) {
                        hideProgress();
                        // The response can arrive after the screen has closed, so the UI is only
                        // touched while it is alive. Progress is hidden before this check either
                        // way.
                        if (!mIsDestroy && !isFinishing()) {
                            if (ExpressCopsData != null) {
                                // Once this is stored, the company field's click handler can open
                                // the chooser.
                                mExpressCopsData = ExpressCopsData;
                                mChoicedCompanyTv.setClickable(true);

                                // The contact, phone and address fields are filled from the same
                                // addressInfo object of the response.
                                TextView contact = (TextView) mBodyLayout
                                        .findViewById(R.id.u_biz_order_addr_name);
                                contact.setText(mExpressCopsData.getResult()
                                        .getAddressInfo()
                                        .getContact());

                                TextView phone = (TextView) mBodyLayout
                                        .findViewById(R.id.u_biz_order_addr_phone);
                                phone.setText(mExpressCopsData.getResult()
                                        .getAddressInfo()
                                        .getPhone());

                                TextView address = (TextView) mBodyLayout
                                        .findViewById(R.id.u_biz_order_addr_info);
                                address.setText(mExpressCopsData.getResult()
                                        .getAddressInfo()
                                        .getAddress());
                            }

                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        hideProgress();
                    }
                });
    }
}
