/*
 * Shows a confirmation screen for a QR-code web login: the code comes from the launching URI, and
 * tapping OK sends it, with a signed value built from the uid and the current time, to
 * DefaultLoginApi.qrLoginConfirm. The reply's securityLevel decides whether to toast success, open
 * MGLoginCaptchaAct or route to a third-party bind page, and each of those paths closes this
 * screen.
 */
package com.brivazo.login.component.act;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bellano.activity.MGBaseAct;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.data.QRCodeAuthorizeData;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.sdk.IUserManager;
import com.brivazo.mgjsecuritysdk.digitalcertificate.DCApi;

public class MGWebLoginAuthorizeAct extends MGBaseAct implements View.OnClickListener {
    
    /**
     * Stays null when the activity is started without a URI or when the URI has no code parameter,
     * and is sent to the confirm call in that state.
     */
    private String mQRCode;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_web_login_authorize);
        
        parseUri(getIntent().getData());
        initViews();
        pageEvent();
    }
    
    private void parseUri(Uri uri) {
        if (uri != null){
            mQRCode = uri.getQueryParameter("code");
        }
    }
    
    private void initViews() {
        findViewById(R.id.tv_web_login_close).setOnClickListener(this);
        findViewById(R.id.tv_web_login_cancel).setOnClickListener(this);
        findViewById(R.id.tv_web_login_ok).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_web_login_close || id == R.id.tv_web_login_cancel){
            finish();
        } else if (id == R.id.tv_web_login_ok){
            authorizeWebLogin(v);
        }
    }
    
    /**
     * The tapped button stays disabled for the whole request, so repeated taps cannot send a
     * second confirmation. Both callbacks enable it again and hide the progress, and only success
     * goes on to authorizeCallback.
     */
    private void authorizeWebLogin(final View v){
        v.setEnabled(false);
        showProgress();
        
        DefaultLoginApi.getInstance().qrLoginConfirm(mQRCode, getSign(), new ExtendableCallback<QRCodeAuthorizeData>() {
            @Override
            public void onFailure(int code, String msg) {
                v.setEnabled(true);
                hideProgress();
            }
            
            @Override
            public void onSuccess(MGBaseData rawData, QRCodeAuthorizeData result) {
                v.setEnabled(true);
                hideProgress();
                authorizeCallback(result);
            }
        });
    }
    
    private String getSign() {
        IUserManager um = LoginConfigHelper.getInstance().getUserManager();
        String uid = um.getUid();
        // The signed value is the uid followed directly by whole seconds since the epoch, e.g. uid
        // 42 at 1700 seconds gives 421700.
        String value = uid + (System.currentTimeMillis() / 1000);
        DCApi.SignResult signResult = DCApi.getSign(uid, value, "12");
        // A nonzero status makes the method return an empty sign rather than throw, and the
        // confirm request is still sent.
        if (signResult.status == 0) {
            return signResult.sign;
        }
        return "";
    }
    
    private void authorizeCallback(QRCodeAuthorizeData result){
        // A securityLevel with no matching case leaves the screen open with no message.
        switch (result.securityLevel) {
            case 0:
                PinkToast.makeText(this, R.string.login_web_login_authorize_success, PinkToast.LENGTH_SHORT).show();
                finish();
                break;
            case 3:
                MGLoginCaptchaAct.showByAuthorize(this, mQRCode);
                finish();
                break;
            case 5:
                // bindToken from the reply becomes the bindToken query parameter of the bind page
                // URI.
                String uri = MGConst.Uri.THIRD_BIND + "?bindToken=" + result.bindToken;
                Router.instance().toUriAct(this, uri);
                finish();
                break;
        }
    }
}
