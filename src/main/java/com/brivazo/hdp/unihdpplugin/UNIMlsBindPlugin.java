/*
 * Cordova plugin for the "bind" and "unbind" actions of a third-party account link. "bind" starts
 * the client SDK's auth when installValnorixApp returns true, and otherwise shows a toast and
 * reports an error. "unbind" calls the unbind API and reports success or the server code and
 * message. The callback of the latest execute is kept in a field, and the public send methods
 * reply through it, so an auth outcome that arrives later can reach the page.
 */
package com.brivazo.hdp.unihdpplugin;

import android.app.Activity;
import android.widget.Toast;

import com.valnorix.opensdk.OpenSdk;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.hdp.UniPluginResult;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.user.manager.UniUserManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class UNIMlsBindPlugin extends HDPBasePlugin {
	
    /**
     * Assigned in initialize so other code can call the public send methods on the live plugin.
     */
    public static UNIMlsBindPlugin instance;
    public static final String EVENT_BIND_SINA_EVENT = UNIMlsBindPlugin.class.getSimpleName()+"event_bind_sina_event";
    public static final String VALNORIX_APPID="YOUR_VALNORIX_APP_ID";
    private CallbackContext callbackContext;
    private Activity activityWeakReference;

    public UNIMlsBindPlugin() {
    }
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activityWeakReference = cordova.getActivity();
        instance = this;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
           // The callback is stored for every action; execute returns true even for names it does
           // not handle, so those calls never get a reply.
           super.execute(action, args, callbackContext);
        this.callbackContext = callbackContext;
        if(action.equals("bind")){
            // Auth starts only when installValnorixApp returns true; the auth call itself sends
            // nothing here, and its outcome must arrive later through sendAuthCode or
            // sendCancelResult.
            if(OpenSdk.getInstance().installValnorixApp(cordova.getActivity().getApplicationContext())){
                OpenSdk.getInstance().auth(cordova.getActivity().getApplicationContext(), VALNORIX_APPID);
            }else{
                PinkToast.makeText(cordova.getActivity(), "未安装客户端",Toast.LENGTH_SHORT).show();
                sendResult(new PluginResult(PluginResult.Status.ERROR, "未安装客户端"));
            }
        }else if(action.equalsIgnoreCase("unbind")){
            BindValnorixApi.unbindValnorix(new IUniRequestCallback<MGBaseData>(){
                @Override
                public void onSuccess(MGBaseData response) {
                    sendSuccessResult();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Builds the error reply from the server's numeric code, passed as a string,
                    // and its message.
                    sendResult(new UniPluginResult(String.valueOf(code), msg).buildCordovaPluginResult());
                }
             
                
            });
        }
        return true;
    }
    /**
     * Reads the stored auth code from the user manager rather than from the plugin.
     */
    private String getValnorixAuthCode(){
    	return UniUserManager.getInstance().getValnorixCode();
    }
    
    public void sendResult(PluginResult result) {
    	sendCallbackContextResult(callbackContext, result);
    }
    /**
     * Any NullPointerException raised while building or sending the reply is printed and
     * swallowed.
     */
    public void sendCancelResult(String status, String msg) {
        try {
        	sendCallbackContextResult(callbackContext, new UniPluginResult(status, msg).buildCordovaPluginResult());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
        
    }
    public void sendSuccessResult() {
    	sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK));
  	}
    /**
     * Sends the auth code as a plain string with OK status.
     */
    public void sendAuthCode(String code) {
    	sendCallbackContextResult(callbackContext, new PluginResult(PluginResult.Status.OK, code));
    }
}
