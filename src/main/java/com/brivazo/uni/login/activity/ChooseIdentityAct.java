/*
 * Loads a description and a list of identities from RegisterApi.chooseIdentity, shows them in a
 * RecyclerView, and records which one the user taps. onCreate inflates the layout into
 * mBodyLayout, then initView wires up the list and its click listener, and initData runs the
 * request. mChooseIdentityResultData is set only by a successful non-null response and is shared
 * by the display code and the click handler. A tap caches the chosen identity in RamCache under
 * KEY_IDENTITY and logs an event. Back does not leave the page; it closes only when an Integer
 * action of 4156 arrives on the Otto bus.
 */
package com.brivazo.uni.login.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.adapter.IdentityAdapter;
import com.brivazo.uni.login.api.RegisterApi;
import com.brivazo.uni.login.data.ChooseIdentityResultData;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class ChooseIdentityAct extends UniBaseAct {
    public static final String KEY_IDENTITY = "key_identity";
    private static final String JUMP_URL = "uni://chooseIdentity";
    private RecyclerView mIdentityRecyclerView;
    private IdentityAdapter mIdentityAdapter;
    private TextView mDescInfo;
    /**
     * Holds the last successful response and stays null until one arrives, so taps made before
     * then do nothing.
     */
    private ChooseIdentityResultData mChooseIdentityResultData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.u_login_act_choose_indentity, null);
        setTitle(getString(R.string.u_login_choose_identity_title));
        mBodyLayout.addView(contentView);
        // initView must run before initData, because the request callbacks write to mDescInfo and
        // mIdentityAdapter.
        initView();
        initData();
        pageEvent();
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void initView() {
        mDescInfo = (TextView) findViewById(R.id.u_login_choose_identity_desc_info);
        mIdentityRecyclerView = (RecyclerView) findViewById(R.id.u_login_choose_identity_recycler_view);
        mIdentityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mIdentityRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reserves a half-dip gap below every row, and the divider shows through that gap.
                int size = ScreenTools.instance().dip2px(0.5f);
                outRect.set(0, 0, 0, size);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#eeeeee"));
                // ItemDecoration.onDraw runs before the rows are drawn, so the light grey that
                // fills the whole canvas stays visible only in the gaps left by getItemOffsets,
                // where it appears as dividers.
                c.drawPaint(paint);
            }
        });
        mIdentityAdapter = new IdentityAdapter(this);
        mIdentityRecyclerView.setAdapter(mIdentityAdapter);
        mIdentityAdapter.setIdentityClickedListener(new IdentityAdapter.IdentityClickedListener() {
            @Override
            public void identityClicked(int pos) {
                // Ignores taps made before data has loaded and taps at a position past the end of
                // the list.
                if (mChooseIdentityResultData != null && pos < mChooseIdentityResultData.getResult().getIdentityList().size()) {
                    // Appending "" turns the identity into a String; the same value is cached
                    // under KEY_IDENTITY and sent as "ops".
                    String identity = mChooseIdentityResultData.getResult().getIdentityList().get(pos).getIdentity() + "";
                    RamCache.getInstance().putData(KEY_IDENTITY, identity);
                    Map<String, Object> params = new HashMap<>();
                    params.put("ops", identity);
                    MGVegetaGlass.instance().event("000000021", params);
                }
            }
        });
    }

    private void initData() {
        hideErrorView();
        showProgress();
        RegisterApi.chooseIdentity(new IUniRequestCallback<ChooseIdentityResultData>() {
            @Override
            public void onSuccess(ChooseIdentityResultData chooseIdentityResultData) {
                // Drops the response when isNotSafe() reports true and leaves the progress
                // indicator untouched.
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                // A null response is handled like a failure and shows the error view.
                if (chooseIdentityResultData != null) {
                    mChooseIdentityResultData = chooseIdentityResultData;
                    mDescInfo.setText(mChooseIdentityResultData.getResult().getDescInfo());
                    mIdentityAdapter.setDatas(mChooseIdentityResultData.getResult().getIdentityList());
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                showErrorView();
            }
        });
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Retries the same request; initData hides the error view and shows progress again before
        // calling the API.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back only shows a hint and never closes the page.
        PinkToast.makeText(this, R.string.u_login_please_choose_identity, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onAction(final Integer action) {
        // finish runs from a Runnable posted through StaticHandler, not directly inside the bus
        // callback.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (ChooseIdentityAct.this != null) {
                    // Closes this page when the bus delivers action 4156
                    if (4156 == action.intValue()) {
                        finish();
                    }
                }
            }
        });
    }
}
