/*
 * Adapts the platform WebChromeClient to the project's chrome-client interfaces. JavaScript alert,
 * confirm and prompt dialogs, page titles and file-chooser requests go to the
 * MGWebChromeClientInterface installed through setWebChromeClient when one is set. Otherwise they
 * go to the matching *Internal method, which falls back to WebChromeClient's own behaviour. The
 * installed client is handed this object first, so it can call back into those Internal methods.
 * Other callbacks are handled here directly: database quota is raised to a fixed size, and
 * geolocation asks the user in a dialog. Custom views and the video loading spinner are placed
 * through the wrapped AndroidWebView, and console messages are forwarded to the monitor.
 */
package brivazo.impl.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brivazo.hdp.framework.debug.HDPEagleMonitor;

import brivazo.Interface.MGWebChromeClientInterface;
import brivazo.Interface.WebViewInterface;
import brivazo.Interface.XWalkWebChromeClientInterface;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class AndroidWebChromeClient extends WebChromeClient implements
		XWalkWebChromeClientInterface {
	public static final int FILECHOOSER_RESULTCODE = 5173;
	private static final String LOG_TAG = "AndroidChromeClient";
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB), the quota granted each time a database
	 * outgrows its current one.
	 */
	private long MAX_QUOTA = 100 * 1024 * 1024;
	protected final AndroidWebView appView;
	/**
	 * Null until setWebChromeClient runs; each delegating callback checks it and uses the Internal
	 * method while it is null.
	 */
	private MGWebChromeClientInterface mChromeClient = null;

	public void setWebChromeClient(MGWebChromeClientInterface client) {
		// Registers this object with the client before storing it, so the client can reach the
		// Internal fallbacks; client must not be null, because it is dereferenced first.
		client.setWebChromeClientInterface(this);
		mChromeClient = client;
	}

	public AndroidWebChromeClient(AndroidWebView webviewIns) {
		appView = webviewIns;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// The WebView is cast to WebViewInterface on both paths, so the view this client is
		// attached to must implement that interface or a ClassCastException is thrown.
		return mChromeClient != null ? mChromeClient.onJsAlert(
				(WebViewInterface) view, url, message, result)
				: onJsAlertInternal((WebViewInterface) view, url, message,
						result);
	}

	@Override
	public boolean onJsAlertInternal(WebViewInterface view, String url,
			String message, JsResult result) {

		// Casts back to WebView and lets the base WebChromeClient decide; the base returns false,
		// so the WebView shows its own dialog.
		return super.onJsAlert((WebView) view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return mChromeClient != null ? mChromeClient.onJsConfirm(
				(WebViewInterface) view, url, message, result)
				: onJsConfirmInternal((WebViewInterface) view, url, message,
						result);
	}

	private AlertDialog lastHandledDialog;

	@Override
	public boolean onJsConfirmInternal(WebViewInterface view, String url,
			String message, JsResult result) {
		return super.onJsConfirm((WebView) view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String origin, String message,
			String defaultValue, JsPromptResult result) {
		return mChromeClient != null ? mChromeClient.onJsPrompt(
				(WebViewInterface) view, origin, message, defaultValue, result)
				: onJsPromptInternal((WebViewInterface) view, origin, message,
						defaultValue, result);
	}

	@Override
	public boolean onJsPromptInternal(WebViewInterface view, String origin,
			String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt((WebView) view, origin, message, defaultValue,
				result);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		Log.d(LOG_TAG, "onExceededDatabaseQuota");
		// Grants the fixed MAX_QUOTA whatever the estimated size, so a request for 5 MB and one
		// for 500 MB both get 104,857,600 bytes.
		quotaUpdater.updateQuota(MAX_QUOTA);
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		// Forwards only on API 7 (ECLAIR_MR1); on any other release this overload does nothing,
		// and messages reach the ConsoleMessage overload below.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	@TargetApi(8)
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Logs before delegating so the monitor sees every message; the super call's result
		// decides whether the WebView also prints it.
		logJSConsole(consoleMessage);
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		// OK grants and Cancel denies for this origin only; the false third argument asks the
		// WebView not to remember the choice. setCancelable(false) forces one of the two buttons,
		// so the callback is always answered.
		new AlertDialog.Builder(appView.getContext())
				.setMessage(origin)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	private View mVideoProgressView;

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		appView.showCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		appView.hideCustomView();
	}

	@Override
	public View getVideoLoadingProgressView() {

		// Built on the first call and reused on later ones.
		if (mVideoProgressView != null) {
			return mVideoProgressView;
		}

		LinearLayout layout = new LinearLayout(appView.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// The centring rule is set through RelativeLayout params, so it takes effect only when the
		// view is placed in a RelativeLayout.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(layoutParam);

		ProgressBar bar = new ProgressBar(appView.getContext());
		LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		barLayoutParams.gravity = Gravity.CENTER;
		bar.setLayoutParams(barLayoutParams);

		layout.addView(bar);
		mVideoProgressView = layout;

		return mVideoProgressView;
	}

	/**
	 * The variable holds for the current Uri Message being processed.
	 */
	protected ValueCallback<Uri> mUploadMessage;

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		if (mChromeClient != null)
			mChromeClient.openFileChooser(uploadMsg);
		else
			openFileChooserInternal(uploadMsg);

	}

	@Override
	public void openFileChooserInternal(ValueCallback<Uri> uploadMsg) {
		openFileChooserInternal(uploadMsg, "*/*");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		if (mChromeClient != null)
			mChromeClient.openFileChooser(uploadMsg, acceptType);
		else
			openFileChooserInternal(uploadMsg, acceptType);

	}

	@Override
	public void openFileChooserInternal(ValueCallback<Uri> uploadMsg,
			String acceptType) {
		openFileChooserInternal(uploadMsg, acceptType, null);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		if (mChromeClient != null)
			mChromeClient.openFileChooser(uploadMsg, acceptType, capture);
		else {
			openFileChooserInternal(uploadMsg, acceptType, capture);

		}

	}

	@Override
	public void openFileChooserInternal(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
	}

	public void destroyLastDialog() {
		if (lastHandledDialog != null) {
			lastHandledDialog.cancel();
		}
	}

	@Override
	public void onReceivedTitle(WebViewInterface view, String title) {
		super.onReceivedTitle((WebView) view, title);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Routes the title to the installed client, or else to the WebViewInterface overload
		// above, which hands it to WebChromeClient.
		if (mChromeClient != null)
			mChromeClient.onReceivedTitle((WebViewInterface) view, title);
		else
			onReceivedTitle((WebViewInterface) view, title);
	}

	@Override
	public boolean onJavascriptModalDialogInternal(XWalkView view,
			XWalkUIClient.JavascriptMessageType type, String url, String message,
			String defaultValue, XWalkJavascriptResult result) {
		// Returning false leaves XWalk JavaScript dialogs unhandled by this class.
		return false;
	}

	@TargetApi(21)
	@Override
	public boolean onShowFileChooser(WebView webView,
			final ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		// Takes the request only when an installed client exists; returning false otherwise tells
		// the WebView no chooser was shown.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && mChromeClient != null) {
			// Adapts the single-Uri callback of the older openFileChooser form to the Uri[] one
			// the platform expects. A picked Uri becomes a one-element array, and null (nothing
			// picked) stays null.
			ValueCallback<Uri> myCallBack = new ValueCallback<Uri>() {

				@Override
				public void onReceiveValue(Uri value) {
					if(filePathCallback!=null){
						Uri[] result = value != null ? new Uri[]{value} : null;
						filePathCallback.onReceiveValue(result);
					}
				}
			};
			
			String fileType = "filesystem";
			String acceptType = "";
			if(fileChooserParams != null){
				String []acceptTypes = fileChooserParams.getAcceptTypes();
				if(acceptTypes != null){
					if(acceptTypes.length>0){
						fileType = acceptTypes[0];
					}else{
						fileType = "";
					}
				}
			}
			mChromeClient.openFileChooser(myCallBack,acceptType,fileType);
			return true;
		}
		return false;
	}
	
	private void logJSConsole(ConsoleMessage consoleMessage) {
		// Both the message and the monitor singleton are checked, so logging is skipped rather
		// than throwing when either is missing.
		if(consoleMessage != null
				&& HDPEagleMonitor.getInstance() != null){
			HDPEagleMonitor.getInstance().logJSConsole(consoleMessage);
		}
	}

}
