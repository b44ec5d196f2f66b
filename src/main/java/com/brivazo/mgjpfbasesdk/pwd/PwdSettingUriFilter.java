/*
 * Route filter that intercepts the password-manager route and lets it through only when a
 * precondition holds. doFilter uses the isRealName query flag to pick one of two asynchronous
 * checks and wraps it in the async UI handler's prePerform/afterCompletion pair. When the check
 * passes, it relaunches the same URI as an ACTION_VIEW intent; when it fails, it shows a toast
 * instead.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfcommon.utils.route.AbstractRouteFilter;

import rx.functions.Action1;

public class PwdSettingUriFilter extends AbstractRouteFilter {

    @Override
    public Uri doFilter(final Context context, final Uri uri) {

        // An absent parameter counts as false, which sends the request through the real-name check
        // in the else branch.
        boolean isRealName = uri.getBooleanQueryParameter("isRealName", false);
        if (isRealName) {

            getAsyncUIHandler().prePerform(context);
            {

                PFPasswordManager.getInstance().checkPwdSet().subscribe(new Action1<PFPwdSetInfo>() {
                    @Override
                    public void call(PFPwdSetInfo pfPwdSetInfo) {
                        // afterCompletion runs in both the success and the error callback, so
                        // every prePerform is matched whatever the check returns.
                        getAsyncUIHandler().afterCompletion(context);
                        if (pfPwdSetInfo.isSetPassword) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        } else {
                            PinkToast.makeText(context, R.string.mgjpf_pwd_not_set_note, Toast.LENGTH_SHORT).show();
                            // Besides the toast, the user is sent to the password-setting screen;
                            // the real-name branch only shows a toast.
                            PFSetPwdAct.start(context, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error only ends the async UI state; no navigation or message follows.
                        getAsyncUIHandler().afterCompletion(context);
                    }
                });

            }
        } else {
            getAsyncUIHandler().prePerform(context);
            {
                PFAuthManager.getInstance().checkRealNameInfo().subscribe(new Action1<PFRealNameInfo>() {
                    @Override
                    public void call(PFRealNameInfo pfRealNameInfo) {
                        getAsyncUIHandler().afterCompletion(context);
                        if (pfRealNameInfo.isRealName) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        } else {
                            PinkToast.makeText(context, R.string.pfcommon_real_name_auth_note, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getAsyncUIHandler().afterCompletion(context);
                    }
                });
            }
        }
        // Returned at once, before either check completes; any navigation happens later from the
        // callbacks.
        return Uri.EMPTY;
    }

    @Override
    public boolean applies(Uri uri) {
        return "mgjloader".equals(uri.getScheme()) && "PasswordManagerFragment".equals(uri.getHost());
    }

}
