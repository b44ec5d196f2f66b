/*
 * Shows the signed-in user's registration status page, opened through a uri whose "from" query
 * parameter says where the user came from. onCreate inflates the layout, reads that parameter,
 * wires the views and the step list, then requests the status. A successful response fills the
 * avatar, level image, description, optional pass-card row and steps. A failure shows the error
 * view. The "from" value decides whether the toolbar offers an item that just closes the page. Web
 * events arriving through the Otto subscriber reload the status.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.UniWebEvent;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.adapter.RegisterStepAdapter;
import com.brivazo.uni.login.api.RegisterApi;
import com.brivazo.uni.login.data.RegisterStatusResultData;
import com.brivazo.uni.login.data.StepData;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class RegisterStatusAct extends UniBaseAct
{
    /**
     * Base uri for this page; jumpAct appends the "from" query parameter to it.
     */
    public static final String JUMP_URL = "uni://registerStatus";
    private static final String KEY_FROM = "from";
    public static final String FROM_MINE_ACT = "1";
    /**
     * Only this value is checked in this class: it adds the close item to the options menu.
     */
    public static final String FROM_REGISTER = "2";

    private WebImageView mAvatarIv;
    private WebImageView mLevelIv;
    private TextView mDesTv;
    private RelativeLayout mPassCardRl;
    private TextView mPassCardHintTv;
    private RecyclerView mStepsRecyclerView;
    private RegisterStepAdapter mRegisterStepAdapter;
    /**
     * Null until the first successful load, so step clicks before then are ignored.
     */
    private ArrayList<StepData> mStepsDatas;

    /**
     * Never left null after initParams, because onCreateOptionsMenu calls equals on it.
     */
    private String mFrom;

    public static void jumpAct(Activity activity, String from)
    {
        String jumpUrl = JUMP_URL + "?" + KEY_FROM + "=" + from;
        Uni2Act.toUriAct(activity, jumpUrl);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        LayoutInflater.from(this).inflate(R.layout.u_login_act_register_status, mBodyLayout, true);

        setTitle(R.string.u_login_certification);

        // Calling finish() inside initParams does not stop onCreate, so the views are still set up
        // and the request still goes out even when the page is closing.
        initParams();
        initView();
        initData();
        pageEvent();
    }

    private void initParams()
    {
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            mFrom = uri.getQueryParameter(KEY_FROM);
        }

        if (TextUtils.isEmpty(mFrom))
        {
            mFrom = "";
            // Falls back to an empty string so the menu code can compare it safely, and closes the
            // page because no source was given.
            finish();
        }
    }

    private void initView()
    {
        mAvatarIv = (WebImageView) findViewById(R.id.u_login_iv_status_avatar);
        mLevelIv = (WebImageView) findViewById(R.id.u_login_iv_status_level);
        mDesTv = (TextView) findViewById(R.id.u_login_tv_status_des);

        mPassCardRl = (RelativeLayout) findViewById(R.id.u_login_rl_status_pass_card);
        mPassCardRl.setVisibility(View.GONE);
        mPassCardHintTv = (TextView) findViewById(R.id.u_login_tv_status_pass_card_hint);

        mStepsRecyclerView = (RecyclerView) findViewById(R.id.u_login_rv_register_steps);

        mStepsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mStepsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
            {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Each step row gets a 10dp gap below it and no offset on the other sides.
                int gap = ScreenTools.instance().dip2px(10);
                outRect.set(0, 0, 0, gap);
            }
        });
        mRegisterStepAdapter = new RegisterStepAdapter();
        mStepsRecyclerView.setAdapter(mRegisterStepAdapter);
        mRegisterStepAdapter.setOnStepClickedListener(new RegisterStepAdapter.OnStepClickedListener()
        {
            @Override
            public void onStepClicked(int position)
            {
                if (mStepsDatas == null)
                {
                    return;
                }
                // Only steps marked clickable open their link; the position indexes the same list
                // the adapter was given.
                if (mStepsDatas.get(position).isCanClick())
                {
                    Uni2Act.toUriAct(RegisterStatusAct.this, mStepsDatas.get(position).getLink());
                }
            }
        });

    }

    private void initData()
    {
        hideErrorView();
        showProgress();
        RegisterApi.registerStatus(
                new IUniRequestCallback<RegisterStatusResultData>()
                {
                    @Override
                    public void onSuccess(RegisterStatusResultData response)
                    {
                        // Skips all view updates when isNotSafe() reports true, so a late response
                        // does not touch the views.
                        if (isNotSafe())
                        {
                            return;
                        }
                        hideProgress();
                        mAvatarIv.setCircleImageUrl(response.getResult().getAvatar());
                        mLevelIv.setCircleImageUrl(response.getResult().getLevelImage());
                        mDesTv.setText(response.getResult().getDesText());

                        final String passCardLink = response.getResult().getPassCardLink();
                        // The row was hidden in initView and stays hidden without a link; the hint
                        // text and click target are set only when a link exists.
                        if (TextUtils.isEmpty(passCardLink))
                        {
                            mPassCardRl.setVisibility(View.GONE);
                        } else
                        {
                            mPassCardRl.setVisibility(View.VISIBLE);
                            mPassCardHintTv.setText(response.getResult().getPassCardHint());
                            mPassCardRl.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Uni2Act.toUriAct(RegisterStatusAct.this, passCardLink);
                                }
                            });
                        }

                        // Kept in a field so the step click listener reads the same list the
                        // adapter shows.
                        mStepsDatas = response.getResult().getSteps();
                        mRegisterStepAdapter.setDatas(mStepsDatas);
                    }

                    @Override
                    public void onFailure(int i, String msg)
                    {
                        if (isNotSafe())
                        {
                            return;
                        }
                        hideProgress();
                        showErrorView();
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.clear();
        // The item id Menu.FIRST + 1 is the one onOptionsItemSelected matches to close the page.
        if (mFrom.equals(FROM_REGISTER))
        {
            menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, R.string.u_login_jump_step)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The result of super is ignored; every selection is reported as handled.
        super.onOptionsItemSelected(item);

        switch (item.getItemId())
        {
            case Menu.FIRST + 1:
                finish();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected boolean needOtto()
    {
        return true;
    }

    @Subscribe
    public void onWebEvent(UniWebEvent uniWebEvent)
    {
        if (isNotSafe())
        {
            return;
        }

        String webEventKey = uniWebEvent.getKey();
        // Any of the three keys, in any letter case, reruns initData. That clears the error view,
        // shows progress and refetches the whole status.
        if (webEventKey.equalsIgnoreCase("hot_uni_passport_complete")
                || webEventKey.equalsIgnoreCase("merchant_uni_passport_complete")
                || webEventKey.equalsIgnoreCase("user_uni_applyStar_complete"))
        {
            initData();
        }
    }
}
