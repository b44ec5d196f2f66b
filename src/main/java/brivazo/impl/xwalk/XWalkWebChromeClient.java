/*
 * Adapts Crosswalk's UI callbacks to the app's MG chrome client and to the paired
 * XWalkWebViewClient. Page start and stop go to the resource client when one is set, while titles
 * and file choosers go to the MG chrome client. Without a target, each falls back to an Internal
 * method that calls XWalkUIClient's default. setWebChromeClient links the three objects in both
 * directions. It must run before any JavaScript dialog arrives, since that path calls the MG
 * client directly.
 */
package brivazo.impl.xwalk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;

import brivazo.Interface.MGWebChromeClientInterface;
import brivazo.Interface.WebViewInterface;
import brivazo.Interface.XWalkMGWebChromeClientInterface;
import brivazo.Interface.XWalkWebChromeClientInterface;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class XWalkWebChromeClient extends XWalkUIClient implements XWalkWebChromeClientInterface {
	protected XWalkWebView appView;
    private XWalkMGWebChromeClientInterface mMGWebChromeClient;
    private XWalkWebViewClient mResourceClient;

    public XWalkWebChromeClient(XWalkWebView view) {
		super(view);
		mMGWebChromeClient = null;
		mResourceClient = null;
		appView = view;
	}

	@Override
	public boolean onJsAlertInternal(WebViewInterface webView, String url, String message, JsResult result) {
		return false;
	}

	@Override
	public boolean onJsConfirmInternal(WebViewInterface webView, String url, String message, JsResult result) {
		return false;
	}

	@Override
	public boolean onJsPromptInternal(WebViewInterface webView, String origin, String message, String defaultValue,
			JsPromptResult result) {
		return false;
	}

	@Override
	public void openFileChooserInternal(ValueCallback<Uri> uploadMsg) {
	}

	@Override
	public void openFileChooserInternal(ValueCallback<Uri> uploadMsg, String acceptType) {
	}

	@Override
	public void openFileChooserInternal(ValueCallback<Uri> uploadMsg, String acceptType, String operation) {
		// The default chooser opens on appView, the view given at construction; the one- and
		// two-argument overloads above do nothing.
		super.openFileChooser(appView, uploadMsg, acceptType, operation);
	}

    //重载XwalkView中的显示事件
    @Override
    public void onPageLoadStarted(XWalkView view, String url) {
        if (mResourceClient != null) {
            mResourceClient.onPageStarted((XWalkWebView)view, url, null);
        }
        else {
            // The fallback reaches super.onPageLoadStarted through onPageStartedInternal; calling
            // this.onPageLoadStarted there would loop back into this override.
            onPageStartedInternal((WebViewInterface) view, url, null);
        }
    }

    public void onPageStartedInternal(WebViewInterface view, String url, Bitmap favicon) {
        super.onPageLoadStarted((XWalkView) view, url);
    }
    @Override
    public void onPageLoadStopped(XWalkView view, String url, XWalkUIClient.LoadStatus status) {
        if (mResourceClient != null) {
            mResourceClient.onPageFinished((WebViewInterface) view, url);
        }
        else {
            onPageFinishedInternal((WebViewInterface)view, url);
        }
    }

    public void onPageFinishedInternal(WebViewInterface view, String url) {
        // The LoadStatus received in onPageLoadStopped is not forwarded; the default always gets
        // null.
        super.onPageLoadStopped((XWalkView) view, url, null);
    }

    @Override
    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (mMGWebChromeClient != null) {
            mMGWebChromeClient.openFileChooser(uploadFile, acceptType, capture);
        } else {
            openFileChooserInternal(uploadFile, acceptType, capture);
        }
    }
    @Override
    public void onReceivedTitle(WebViewInterface view, String title) {
        super.onReceivedTitle((XWalkView)view, title);
    }
    @Override
    public void onReceivedTitle(XWalkView view, String title) {
        if (mMGWebChromeClient != null) {
            mMGWebChromeClient.onReceivedTitle((WebViewInterface)view, title);
        }
        else {
            // The cast to WebViewInterface selects the other onReceivedTitle overload at compile
            // time, which calls the XWalkUIClient default instead of recursing here.
            onReceivedTitle((WebViewInterface)view, title);
        }
    }
    @Override
    public boolean onJavascriptModalDialog(XWalkView view, JavascriptMessageType type, String url, String message, String defaultValue, XWalkJavascriptResult result) {
        return onJavascriptModalDialogInternal(view, type, url, message, defaultValue, result);
    }
    @Override
    public boolean onJavascriptModalDialogInternal(XWalkView view, JavascriptMessageType type, String url, String message, String defaultValue, XWalkJavascriptResult result) {
        // There is no null check on mMGWebChromeClient, so this depends on setWebChromeClient
        // having been called first.
        return mMGWebChromeClient.onJavascriptModalDialog(view, type, url, message, defaultValue, result);
    }



	public void setWebChromeClient(MGWebChromeClientInterface webChromeClient, XWalkWebViewClient resourceClient) {
		// The MG client gets a back-reference to this object. It must also implement
		// XWalkMGWebChromeClientInterface, or the cast below throws ClassCastException.
		webChromeClient.setWebChromeClientInterface(this);
		mMGWebChromeClient = (XWalkMGWebChromeClientInterface) webChromeClient;
		updateResourceClient(resourceClient);
		// resourceClient is dereferenced here, so it must not be null; it is told about this UI
		// client so that each side points at the other.
		resourceClient.updateUiClient(this);
	}

	public void updateResourceClient(XWalkWebViewClient resourceClient) {
		mResourceClient = resourceClient;
	}
}
