/*
 * Base activity that gives each screen a PF context for progress display, plus toast helpers,
 * keyboard helpers and cleanup of Rx subscriptions. The context is built in attachBaseContext,
 * before onCreate, from the class registered in PFCommonConfigManager, and every progress call
 * goes to it. A cancelability value is set by showProgress and reset by hideProgress, and it
 * decides whether onBackPressed acts at all. Subclasses take part in back handling through
 * onBackKeyIntercept. Showing the keyboard is deferred through a handler that holds the activity
 * only weakly.
 */
package com.brivazo.mgjpfcommon;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.mgjpfcommon.dagger.CommonComponentHolder;
import com.brivazo.mgjpfcommon.utils.AbstractPFContext;
import com.brivazo.mgjpfcommon.utils.ActivityContext;
import com.brivazo.mgjpfcommon.utils.CancelabilityProgressable;
import com.brivazo.mgjpfcommon.utils.DebugUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.PFContext;
import com.brivazo.mgjpfcommon.utils.PFDefaultContextImpl;
import com.brivazo.mgjpfcommon.utils.debug.PageActivityProxyHelper;
import com.brivazo.vegetaglass.PageActivity;
import com.brivazo.vegetaglass.PageActivityProxy;
import com.brivazo.vegetaglass.ProxyInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Description : BaseAct <br/>
 */
@SuppressWarnings("Guava")
public abstract class PFBaseAct extends PageActivity implements ActivityContext, CancelabilityProgressable {
    /**
     * Created in attachBaseContext, so it is set before onCreate and before any progress method
     * can run.
     */
    protected AbstractPFContext mPFContext;
    /**
     * Created lazily by addSubscription and dropped in onDestroy; null means nothing has been
     * added since creation or since the last destroy.
     */
    private CompositeSubscription subscriptions;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        attachPFContext();
    }

    /**
     * Instantiates the configured AbstractPFContext class through its no-argument constructor. If
     * no class is registered, or instantiation throws, the default implementation is used instead,
     * so mPFContext is never left null before it is bound to this activity.
     */
    private void attachPFContext() {
        Class<? extends AbstractPFContext> pfContext = PFCommonConfigManager.getInstance().getPFContextImpl();
        if (pfContext == null) {
            mPFContext = new PFDefaultContextImpl();
        } else {
            try {
                mPFContext = pfContext.newInstance();
            } catch (Exception e) {
                LogUtils.logStackTrace(e);
                mPFContext = new PFDefaultContextImpl();
            }
        }
        mPFContext.attachActivity(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so fields a subclass injects are already set during the
        // superclass's creation steps.
        injectFields();
        super.onCreate(bundle);
    }

    /**
     * Empty hook for subclasses to inject dependencies; it is called once per onCreate.
     */
    protected void injectFields() {
    }

    public PFContext getPFContext() {
        return mPFContext;
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null; the resulting exception is
            // swallowed with any other, and the keyboard stays as it was.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void showKeyboard() {
        // Defers the show by 100 ms through mHandler; if the activity has been collected by then,
        // the message is ignored.
        mHandler.sendEmptyMessageDelayed(UIHandler.MSG_SHOW_KEYBOARD, 100);
    }

    @Override
    public void showToast(String toast) {
        // Null or empty text shows nothing. Short toasts go through the shared injected toaster,
        // while showToastLong builds a long-duration PinkToast directly.
        if (!TextUtils.isEmpty(toast)) {
            CommonComponentHolder.getComponent().toaster().showToast(toast);
        }
    }

    public void showToastLong(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            PinkToast.makeText(this, toast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 添加订阅
     * @param subscription 订阅实例
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            // Unsubscribes every added subscription before the superclass tears the activity down.
            // Nulling the field lets a later addSubscription start a fresh composite.
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }

    @Override
    protected PageActivityProxy getPageActivityProxy() {
        // Under Robolectric a proxy built by the helper replaces the default one. The cast through
        // Object lets the compiler accept it, and at run time it succeeds only if this object
        // implements ProxyInterface.
        return DebugUtils.isRobolectricTesting() ? PageActivityProxyHelper.newInstance((ProxyInterface) (Object) this) : super.getPageActivityProxy();
    }

    /**
     * Cancelability of the current progress display: 1 is the neutral default, and 0 makes
     * onBackPressed do nothing. Only the first non-1 value passed to showProgress(int) is kept
     * until hideProgress resets it; for example, showProgress(0) followed by showProgress(1)
     * leaves the value at 0.
     */
    protected int mProgressbarCancelability = 1;

    @Override
    public void showProgress() {
        // Passes 1, which never overrides a cancelability that is already set.
        showProgress(1);
    }

    /**
     * 隐藏加载圈
     */
    @Override
    public void hideProgress() {
        // Resetting to 1 before hiding turns back handling on again for the next progress cycle.
        mProgressbarCancelability = 1;
        mPFContext.hideProgress();
    }

    /**
     * 显示加载圈
     * @param cancelability 是否可取消
     */
    @Override
    public void showProgress(int cancelability) {
        if (mProgressbarCancelability == 1) {
            mProgressbarCancelability = cancelability;
        }
        // Skips the context call if a progress display is already up, so repeated calls show it
        // once; the cancelability is still updated first.
        if (!isProgressShowing()) {
            mPFContext.showProgress();
        }
    }

    /**
     * 子类监听手机返回键，重写此方法
     * @return true what you want ,false not do
     */
    protected boolean onBackKeyIntercept() {
        return false;
    }

    @Override
    public final void onBackPressed() {
        // With cancelability 0 the back press is dropped entirely, including the intercept hook.
        // Otherwise the fragment manager's private mStateSaved field is set to false by reflection
        // before the default back handling; if the field is missing or not writable, the error is
        // logged and handling goes on.
        if (mProgressbarCancelability != 0) {
            try {
                Field field = getFragmentManager().getClass().getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(getFragmentManager(), false);
            } catch (IllegalAccessException e) {
                LogUtils.logStackTrace(e);
            } catch (NoSuchFieldException e) {
                LogUtils.logStackTrace(e);
            }
            // A showing progress is hidden first, which also resets cancelability to 1. The
            // subclass may then consume the press in onBackKeyIntercept, and only a false result
            // lets the default back behavior run.
            if (isProgressShowing()) {
                hideProgress();
            }
            if (!onBackKeyIntercept()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Created at construction, so showKeyboard can be called at any point in the activity's life.
     */
    private final UIHandler mHandler = new UIHandler(this);

    @Override
    public boolean isProgressShowing() {
        // Progress state lives only in the PF context; this class keeps no flag of its own.
        return mPFContext.isProgressShowing();
    }

    /**
     * Holds the activity through a WeakReference so that pending keyboard messages do not keep it
     * alive; each message looks the activity up and does nothing if it has been collected.
     */
    private static class UIHandler extends Handler {
        static final int MSG_SHOW_KEYBOARD = 0x1;
        static final int MSG_HIDE_KEYBOARD = 0x2;
        WeakReference<PFBaseAct> actRef;

        UIHandler(PFBaseAct act) {
            actRef = new WeakReference<PFBaseAct>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            PFBaseAct pfBaseAct = actRef.get();
            switch (msg.what) {
                case MSG_SHOW_KEYBOARD:
                    if (pfBaseAct != null) {
                        InputMethodManager imm = (InputMethodManager) pfBaseAct.getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(pfBaseAct.getCurrentFocus(), 0);
                    }
                    break;
                case MSG_HIDE_KEYBOARD:
                    if (pfBaseAct != null) {
                        InputMethodManager imm = (InputMethodManager) pfBaseAct.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pfBaseAct.getCurrentFocus().getWindowToken(), 0);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
