/*
 * Abstract floating variant of the cashier desk. It uses its own content layout, hides the
 * standard title area, and draws its own close icon, title and help icon inside a container that a
 * slide helper moves up and down. The close icon, the back key, and, when a subclass returns true
 * from canDismissByBgDimmer, the dimmed background all set mIsCanceled and start the slide-down.
 * The helper's animation-end callback finishes the activity. Window transitions are overridden on
 * entry and on finish.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpfbasesdk.utils.PFViewAnimHelper;
import com.brivazo.mgjpfbasesdk.utils.PFViewAnimListenerAdapter;

/**
 * 迷你收银台
 */
public abstract class MiniCashierDeskAct extends MGCashierDeskAct {

    private ImageView mCloseIcon;
    private ImageView mHelpIcon;
    private TextView mTitleTv;
    private LinearLayout mFloatingMainContainer;
    private PFViewAnimHelper mViewAnimHelper;
    private ViewFlipper mFlipper;

    public MiniCashierDeskAct() {
        if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_mini_alipay_like_cashierdesk_act;
    }

    /**
     * 点击外围空白区域退出收银台
     * @return 如果要实现这个需求，请子类覆盖这个方法返回true
     */
    protected boolean canDismissByBgDimmer(){
        return false;
    }

    @Override
    protected void setupSubViews() {
        super.setupSubViews();
        // mLayoutBody comes from the parent class, so these lookups depend on super.setupSubViews
        // having run first.
        mFloatingMainContainer = (LinearLayout)mLayoutBody.findViewById(R.id.mini_floating_main_container);
        // 如果支持单击空白区域退出收银台，则设置相应地事件
        if (canDismissByBgDimmer()) {
            // The listener is attached only when a subclass opts in; by default taps on the dimmer
            // do nothing here.
            mLayoutBody.findViewById(R.id.mini_bg_dimmer).setOnClickListener(new View.OnClickListener() {
                { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

                @Override
                public void onClick(View view) {
                    // mIsCanceled, a parent field, is set before the slide-down starts, so it is
                    // already set when the activity finishes.
                    mIsCanceled = true;
                    slideDownContentView();
                }
            });
        }
        // 关闭图标区域
        mCloseIcon = (ImageView)mLayoutBody.findViewById(R.id.mini_floating_close_icon);
        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

            @Override
            public void onClick(View view) {
                mIsCanceled = true;
                slideDownContentView();
            }
        });
        // 页面标题区域
        mTitleTv = (TextView)mLayoutBody.findViewById(R.id.mini_floating_title_tv);
        // 帮助区域
        mHelpIcon = (ImageView)mLayoutBody.findViewById(R.id.mini_floating_help_icon);
        mHelpIcon.setOnClickListener(new View.OnClickListener() {
            { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

            @Override
            public void onClick(View view) {

            }
        });
        // 进入时无动画，退出时保持不动
        overridePendingTransition(0, R.anim.mgjpf_act_stay);
        hideTitleArea();  // 不需要标题区域
        // finish() is called from this listener's onAnimationEnd, with the floating container as
        // the animated view.
        mViewAnimHelper = new PFViewAnimHelper(this,mFloatingMainContainer,null,new PFViewAnimListenerAdapter() {
            { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });
    }

    @Override
    protected String buildPageUrl() {
        // Fixed page URL for the mini desk, replacing the one the parent builds.
        return "mgjpf://slimcashier";
    }

    protected void slideUpContentView(){
        mViewAnimHelper.slideUp();
        // The container becomes visible here, and slideDownContentView only runs when it is
        // visible. A desk that never slid up therefore does not slide down or finish on cancel.
        mFloatingMainContainer.setVisibility(View.VISIBLE);
    }

    protected void slideDownContentView(){
        if(mFloatingMainContainer.getVisibility() == View.VISIBLE) {
            mViewAnimHelper.slideDown();
        }
    }

    @Override
    protected boolean onBackKeyIntercept() {
        mIsCanceled = true;
        slideDownContentView();
        return true;
    }

    /**
     * An image resource id of 0 hides the matching icon. titleRes is always applied, so it must be
     * a valid string id; setText throws for an unknown one.
     */
    public void updateTitleBar(int leftBtnImgRes, int titleRes, int rightBtnImgRes) {
        // 左侧标题按钮处理
        if(leftBtnImgRes == 0) {
            mCloseIcon.setVisibility(View.GONE);
        } else {
            mCloseIcon.setImageResource(leftBtnImgRes);
            mCloseIcon.setVisibility(View.VISIBLE);
        }

        // 标题处理
        mTitleTv.setText(titleRes);

        // 右侧标题按钮处理
        if(rightBtnImgRes == 0) {
            mHelpIcon.setVisibility(View.GONE);
        } else {
            mHelpIcon.setImageResource(rightBtnImgRes);
            mHelpIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish: the activity behind uses the stay animation and this one leaves
        // with none.
        overridePendingTransition(R.anim.mgjpf_act_stay, 0);
    }
}
