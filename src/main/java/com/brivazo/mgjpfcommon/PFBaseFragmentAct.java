/*
 * Base fragment activity that builds a PF context the same way PFBaseAct does and itself
 * implements PFContext by handing progress calls to it. It adds keyboard and toast helpers and a
 * subscription composite that is unsubscribed in onDestroy. It has no cancelability tracking or
 * back-press handling, and showProgress always calls through to the context.
 */
package com.brivazo.mgjpfcommon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixronex.utils.MGSingleInstance;
import com.bellano.view.PinkToast;
import com.brivazo.mgjpfcommon.dagger.CommonComponentHolder;
import com.brivazo.mgjpfcommon.utils.AbstractPFContext;
import com.brivazo.mgjpfcommon.utils.DebugUtils;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.PFContext;
import com.brivazo.mgjpfcommon.utils.PFDefaultContextImpl;
import com.brivazo.mgjpfcommon.utils.debug.PageActivityProxyHelper;
import com.brivazo.vegetaglass.PageActivityProxy;
import com.brivazo.vegetaglass.PageFragmentActivity;
import com.brivazo.vegetaglass.ProxyInterface;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PFBaseFragmentAct extends PageFragmentActivity implements PFContext {
    protected AbstractPFContext mPFContext;
    /**
     * Created eagerly and never replaced. After onDestroy it stays unsubscribed, and RxJava's
     * CompositeSubscription unsubscribes anything added to it from then on.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        attachPFContext();
    }

    /**
     * Uses the registered class if one is set and its no-argument constructor succeeds, otherwise
     * PFDefaultContextImpl. Because it is called from attachBaseContext, mPFContext is set before
     * onCreate.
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
        // Injection comes before super.onCreate, so injected fields exist during the superclass's
        // creation steps.
        injectFields();
        super.onCreate(bundle);
    }

    protected void injectFields() {
    }

    public PFContext getPFContext() {
        return mPFContext;
    }

    @Override
    public void showProgress() {
        // Unlike PFBaseAct, there is no already-showing check here, so each call reaches the
        // context.
        mPFContext.showProgress();
    }

    @Override
    public void hideProgress() {
        mPFContext.hideProgress();
    }

    @Override
    public boolean isProgressShowing() {
        return mPFContext.isProgressShowing();
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception, including the one raised when no view has focus, is caught and
            // ignored.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void showKeyboard() {
        // Posts to a shared handler from MGSingleInstance rather than to one this activity owns.
        // The runnable refers to this activity directly, and any exception when it runs 100 ms
        // later is ignored.
        MGSingleInstance.ofHandler().postDelayed(new Runnable() {
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) PFBaseFragmentAct.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(PFBaseFragmentAct.this.getCurrentFocus(), 0);
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            // Null or empty text shows nothing; short toasts use the injected toaster, and long
            // ones use PinkToast.
            CommonComponentHolder.getComponent().toaster().showToast(toast);
        }
    }

    public void showToastLong(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            PinkToast.makeText(this, toast, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected PageActivityProxy getPageActivityProxy() {
        // Same Robolectric proxy switch as PFBaseAct.
        return DebugUtils.isRobolectricTesting() ? PageActivityProxyHelper.newInstance((ProxyInterface) (Object) this) : super.getPageActivityProxy();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
