package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.widgets.MergeConflictInfoView;
import com.brivazo.uni.user.data.login.MergeInfo;
import com.brivazo.uni.user.manager.MergeConflictDataManager;
import com.squareup.otto.Subscribe;

public class MergeConflictAct extends UniBaseAct implements View.OnClickListener{

    /**
     * Base URI for start(), which appends only the isFirstTime flag; initParam also expects a
     * mergeInfo query parameter that start() does not add.
     */
    public  static final String JUMP_URL = "uni://accountMergeSelect";

    public  static final String JUMP_CUSTOMER_SERVICE = "http://act.shop.example/accountissues?ismobile=1";

    /**
     * Values for mViewType as chosen by getViewType; mViewType stays 0 when MergeInfo parsing
     * fails, which leaves the switches in initView and confirmBtnClick on their default branches.
     */
    private  static final int  VIEW_TYPE_SELECT  = 1;
    private  static final int  VIEW_TYPE_UNBIND  = 2;

    /**
     * Values for mSelect: onClick sets SELECT_MERGE for the combine view and SELECT_UNBIND for the
     * divide view.
     */
    private  static final int  SELECT_MERGE   = 1;
    private  static final int  SELECT_UNBIND  = 2;

    private  static final String BTN_TEXT_UNBIND  = "解绑冲突的手机号以正常登录";
    private  static final String BTN_TEXT_CONFIRM = "确认";

    private ScrollView mRootView = null;
    private Button mConfirmBtn   = null;
    private ImageView mDeclareIv  = null;

    private TextView mMessageTv  = null;
    private TextView mCustomerServiceTv = null;
    private TextView mExitTv     = null;

    private MergeConflictInfoView mDivideView = null;
    private MergeConflictInfoView mCombineView = null;

    private MergeConflictDataManager mMergeConflictDataManager = null;

    private MergeInfo mMergeInfo = null;
    private MergeInfo.Conflict mConflict = null;
    private MergeInfo.Me       me        =  null;
    private int  mViewType = 0;
    private int  mSelect   = 0;

    /**
     * Overwritten in initParam from the isFirstTime query parameter, which defaults to true when
     * it is absent.
     */
    private boolean isFirstTime = true;

    public static void start(Context context) {
        start(context, true);
    }

    /**
     * Builds the URI as JUMP_URL plus ?isFirstTime=true or false. A null context is ignored; any
     * other context is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    public static void start(Context context, boolean isFirstTime) {
        if(context == null)
            return;

        Uni2Act.toUriAct((Activity) context, JUMP_URL + "?isFirstTime=" + isFirstTime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base activity's mBodyLayout. initParam must run before
        // initView, because initView reads mViewType and the data manager that initParam sets.
        View view = View.inflate(this, R.layout.u_login_act_merge_conflict, null);
        mBodyLayout.addView(view);
        initParam();
        initView();
        initData();
    }

    @Override
    public boolean needOtto() {
        return true;
    }

    @Override
    protected boolean isNeedMGContext() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 抽取参数
     */
    private void initParam(){
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // getBooleanQueryParameter gives true for a missing parameter and false only for "false"
        // or "0", ignoring case.
        isFirstTime   = uri.getBooleanQueryParameter("isFirstTime", true);
        String jsonStr = uri.getQueryParameter("mergeInfo");
        // finish() only schedules the close and does not return, so the parsing below still runs
        // after this branch.
        if(jsonStr == null || "".equals(jsonStr)){
            Log.e(MergeConflictAct.class.getName(), "json 解析错误");
            finish();
        }
        Gson gson = BaseApi.getInstance().getGson();
        mMergeInfo = gson.fromJson(jsonStr, MergeInfo.class);

        if(mMergeInfo != null){
            // Stores the parsed MergeInfo on the shared singleton; getAccountInfo, getInfoToken,
            // getConflict, getMe and getMessage, here and in initView, read it back from there.
            mMergeConflictDataManager = MergeConflictDataManager.getInstance();
            mMergeConflictDataManager.setMergeInfo(mMergeInfo);

            // When the manager already has account info, 4135 is posted on the bus; onAction in
            // this class finishes on that value as well.
            if(mMergeConflictDataManager.getAccountInfo() != null) {
                BusUtil.getBus().post(4135);
                finish();
            }

            String infoToken = mMergeConflictDataManager.getInfoToken();
            // A non-empty info token sends the user to MergeConflictResetPasswordAct, which reads
            // it back from its token query parameter, and this screen closes.
            if(infoToken != null && !"".equals(infoToken)){
                Uni2Act.toUriAct(this, MergeConflictResetPasswordAct.JUMP_URL+"?token="+infoToken);
                finish();
            }

            mViewType = getViewType();
        } else {
            finish();
        }
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.u_login_icon_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setBackgroundColor(getResources().getColor(R.color.u_base_color_white));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.u_base_color_black));

        setTitle(getResources().getString(R.string.u_login_merge_conflict_tittle));

        //Image
        double ret = 352.0D/1422.0D;
        // The banner fills the screen width minus 30dp and keeps a height of 352/1422 of that
        // width. For example, a width of 990 px gives a height of (int)(990 × 352 / 1422) = 245.
        int width = ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(30);

        mDeclareIv   = (ImageView)findViewById(R.id.u_login_iv_declare);
        // The cast requires the ImageView's parent in this layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mDeclareIv.getLayoutParams();
        lp.height = (int)(width * ret);
        lp.width  = width;
        mDeclareIv.setLayoutParams(lp);

        mMessageTv  = (TextView) findViewById(R.id.u_login_merge_conflict_message);

        mDivideView = (MergeConflictInfoView) findViewById(R.id.u_login_divide_view);
        mCombineView = (MergeConflictInfoView) findViewById(R.id.u_login_combine_view);

        mConfirmBtn = (Button)findViewById(R.id.u_login_btn_confirm);
        mCustomerServiceTv = (TextView)findViewById(R.id.u_login_tv_customer_service);
        mExitTv     = (TextView)findViewById(R.id.u_login_tv_exit);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBtnClick();
            }
        });


        mCustomerServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(MergeConflictAct.this, JUMP_CUSTOMER_SERVICE);
            }
        });

        mExitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                breakout2LoginAct();
            }
        });

        // The manager is null only when MergeInfo parsing failed; the message view then keeps the
        // layout's own text.
        if(mMergeConflictDataManager != null)
            mMessageTv.setText(mMergeConflictDataManager.getMessage());

        switch(mViewType){
            // Select mode starts with the divide option chosen, so confirming without tapping goes
            // to UnbindConfirmAct; both option views send their taps to this activity's onClick.
            case VIEW_TYPE_SELECT:{
                mDivideView.setVisibility(View.VISIBLE);
                mSelect = SELECT_UNBIND;
                mDivideView.setIsSelected(true);
                mCombineView.setIsSelected(false);
                mDivideView.setOnClickListener(this);
                mCombineView.setOnClickListener(this);
                mDivideView.setMe(mMergeConflictDataManager.getMe(), false);
                mCombineView.setConflict(mMergeConflictDataManager.getConflict(), false);
                mConfirmBtn.setText(BTN_TEXT_CONFIRM);
                break;
            }
            // Unbind mode hides the combine option, shows only the user's own account, and
            // attaches no option click handling.
            case VIEW_TYPE_UNBIND:{
                mCombineView.setVisibility(View.GONE);
                mDivideView.setMe(mMergeConflictDataManager.getMe());
                mConfirmBtn.setText(BTN_TEXT_UNBIND);
                break;
            }
            default:{
                break;
            }
        }
    }

    private void initData(){
    }

    private void confirmBtnClick() {
        // Routes by mode and, in select mode, by the option last picked in onClick.
        if(mViewType == VIEW_TYPE_SELECT){
            if(mSelect == SELECT_MERGE) {
                MergeConfirmAct.start(this);
            } else if (mSelect == SELECT_UNBIND){
                UnbindConfirmAct.start(this);
            } else {
                PinkToast.makeText(MergeConflictAct.this, "请选择", Toast.LENGTH_LONG).show();
            }
        } else if(mViewType == VIEW_TYPE_UNBIND) {
            UnbindConfirmAct.start(MergeConflictAct.this);
        } else {
            PinkToast.makeText(MergeConflictAct.this, "mViewType＝0", Toast.LENGTH_LONG).show();
        }
    }

    // view type 显示的view类型
    private int getViewType(){
        // Worked cases: start(ctx) with a conflict present gives VIEW_TYPE_SELECT, while
        // start(ctx, false), or no conflict, gives VIEW_TYPE_UNBIND.
        return (isFirstTime && mMergeConflictDataManager.getConflict() != null) ? VIEW_TYPE_SELECT :
                VIEW_TYPE_UNBIND;
    }

    /**
     * breakFlow 2 loginAct
     */
    private void breakout2LoginAct() {
        // Posts 4136 on the shared bus before finishing; onAction in this class handles 4136 the
        // same way as 4135.
        BusUtil.getBus().post(4136);
        finish();
    }

    @Subscribe
    public void onAction(Integer action){
        // Either value finishes the screen and other integers are ignored; unboxing requires the
        // posted Integer to be non-null.
        switch(action.intValue()){
            case 4135: {
                finish();
                break;
            }

            case 4136: {
                finish();
                break;
            }
            default:{ break;    }

        }
    }

    @Override
    public void onClick(View v) {
        // Only mDivideView and mCombineView register this listener, so any view other than the
        // divide view means the combine option was tapped. The two selections are always kept
        // mutually exclusive.
        if(v != mDivideView){
            mCombineView.setIsSelected(true);
            mDivideView.setIsSelected(false);
            mSelect = SELECT_MERGE;
        } else {
            mCombineView.setIsSelected(false);
            mDivideView.setIsSelected(true);
            mSelect = SELECT_UNBIND;
        }
    }
}
