/*
 * Gives the web page a native comment input bar in the host activity's footer. initialize inflates
 * the input layout once, adds it to the footer and hides the footer. execute then shows or hides
 * the footer, or focuses the input with an optional hint. The callback stored by the latest
 * execute call is shared with the editor listener, which sends the trimmed text back when the user
 * submits, so some execute call must come before any submit.
 */
package com.brivazo.uni.hdp.plugins4uni.comment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.MGDebug;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.hdp.R;
import com.brivazo.uni.hdp.UniWebActivity;
import com.brivazo.uni.user.manager.UniUserManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class UniCommentPlugin extends HDPBasePlugin{
    private static final String TAG = UniCommentPlugin.class.getName();
    
    /**
     * Replaced on every execute call, whatever the action, so submitted text goes to whichever
     * JavaScript call came last, even a show or hide call.
     */
    private CallbackContext callbackContext;
    
    private RelativeLayout mFootLy;
    private RelativeLayout mCommentInputLy;
    
    private EditText mInputView;
    private UniBaseAct mActivityContext;
    
    public UniCommentPlugin() {
        // reference the hot patch marker class
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The host activity must be a UniWebActivity, since the footer layout is taken from it;
        // any other activity fails this cast.
        mActivityContext = (UniWebActivity)cordova.getActivity();
        mFootLy = mActivityContext.getFootLy();
        // Inflated with no parent and attachToRoot false so that it can be added to the footer by
        // hand below.
        mCommentInputLy = (RelativeLayout)LayoutInflater.from(mActivityContext).inflate(R.layout.u_base_biz_view_comment_input,null, false);
        mInputView = (EditText)mCommentInputLy.findViewById(R.id.u_base_biz_edit_input);
        
        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener()  {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search, done and send IME actions, and a hardware Enter only on key
                // release, so one Enter press does not submit twice for its down and up events.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE || 
                        actionId == EditorInfo.IME_ACTION_SEND || 
                        (event != null  && 
                             KeyEvent.KEYCODE_ENTER == event.getKeyCode()  && 
                             KeyEvent.ACTION_UP == event.getAction())) {
                    String cont = mInputView.getText().toString().trim();
                    // Returning true consumes the action when the text is empty or only
                    // whitespace, so nothing is sent and the keyboard stays open.
                    if (TextUtils.isEmpty(cont)) {
                        return true;
                    }
                    
                    // When no user is logged in, the login screen opens, the typed text stays in
                    // the field and no result is sent.
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(mActivityContext);
                        return false;
                    }
                    
                    mActivityContext.hideKeyboard();
                    PluginResult result = new PluginResult(PluginResult.Status.OK, cont);
                    callbackContext.sendPluginResult(result);
                }
                
                // Returns false even after sending, so the editor's default action handling still
                // runs.
                return false;
            }
            
        });
        mFootLy.addView(mCommentInputLy);
        // The footer stays hidden until showCommentInputView is called.
        mFootLy.setVisibility(View.GONE);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        MGDebug.d("comment execute");
        // A finishing activity gets true back without the callback being stored and without any
        // view being touched.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        this.callbackContext = callbackContext;
        if (action.equals("inputComment")) {
            mActivityContext.showKeyboard();
            mInputView.requestFocus();
            // The hint comes from the first argument, and a null or empty value keeps the current
            // hint.
            String hintStr = getValue(args,0);
            if (!TextUtils.isEmpty(hintStr)) {
                mInputView.setHint(hintStr);
            }
        } else if (action.equals("showCommentInputView")) {
            if (mFootLy.getVisibility() == View.GONE) {
                mFootLy.setVisibility(View.VISIBLE);
            }
        } else if (action.equals("hideCommentInputView")) {
            if (mFootLy.getVisibility() == View.VISIBLE) {
                mFootLy.setVisibility(View.GONE);
            }
        } else {
            // An unknown action returns false, which Cordova reports to the page as an invalid
            // action.
            result = false;
        }
        
        return result;
    }
    
    /**
     * Returns the string form of the element at index, or null when the array is null or the read
     * throws a JSONException, which is printed; for ["Reply"] and index 0 it returns "Reply".
     */
    private String getValue(JSONArray array,int index) {
        String result = null;
        if (null != array && index <= array.length()) {
            try {
                if (null != array.get(index)) {
                    result = array.get(index).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
}
