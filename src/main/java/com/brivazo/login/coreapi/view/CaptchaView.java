/*
 * Shows a four-tile rotation captcha: refreshCode asks the server for a captcha key, builds an
 * image URL from it, downloads the image on a background executor and cuts it into four square
 * tiles. Each tap on a tile turns it a quarter turn and adds to that tile's tap count, and the
 * counts form the code passed to the listener along with the key. The mDowngrade flag picks which
 * key request and which image URL template are used. While loading, lock disables the tiles and
 * refresh button; the failure, empty-key and image-finished paths call unlock.
 */
package com.brivazo.login.coreapi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellano.api.BaseApi;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.android.dispatchqueue.DispatchUtil;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.api.extendable.ExtendableRequest;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.coreapi.R;
import com.brivazo.login.coreapi.data.CaptchaData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Executor;

public class CaptchaView extends LinearLayout {
	private static final String CAPTCHA_GET_CODE = "mwp.apollo.validate.captcha.get";
	private static final String CAPTCHA_GET_CODE_VERSION = "1";
	private static final String NEW_CAPTCHA_GET_CODE =
			"mwp.shieldcaptain.keyActionlet";
	private static final String NEW_GET_CODE_VERSION = "1";

	/**
	 * Templates with a %1$s slot for the captcha key, filled in by init from string resources;
	 * they are instance fields because the domains come from the Context.
	 */
	private String CAPTCHA_RENDER;
	private String CAPTCHA_RENDER_NEW;

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private String mCaptkey;
	private View mRefreshButton;
	private View mPicContainer;
	private View mCaptchaLabel;

  	private FixedProportionImageView image1;
	private FixedProportionImageView image2;
	private FixedProportionImageView image3;
	private FixedProportionImageView image4;

	/**
	 * Resting angle of each tile in degrees, cycling 0, 90, 180, 270 and back to 0; it is the
	 * start angle of the next rotation.
	 */
	private int degree1 = 0;
	private int degree2 = 0;
	private int degree3 = 0;
	private int degree4 = 0;

	/**
	 * Taps on each tile since the last successful key refresh; unlike the angles these are not
	 * wrapped, so five taps give 5.
	 */
	private int clickTimes1 = 0;
	private int clickTimes2 = 0;
	private int clickTimes3 = 0;
	private int clickTimes4 = 0;

	private String mUserAgent;

	private AsyncTask<String, ?, ?> mBitmapTask;

	/**
	 * Shared by every CaptchaView: AsyncTask work is handed to the IO queue from DispatchUtil
	 * instead of the default AsyncTask executor.
	 */
	private static Executor sBitmapExecutor = new Executor(){
		@Override
		public void execute(Runnable command) {
			DispatchUtil.getIOQueue().async(command);
		}
	};

	private boolean mDowngrade;

	private OnCaptchaStatusChangedListener mListener;

	public interface OnCaptchaStatusChangedListener {
		void onCaptchaChanged(String captcha, String captcode);
	}

	public void setCaptchaListener(OnCaptchaStatusChangedListener listener) {
		this.mListener = listener;
	}

	public String getCaptkey() {
		return mCaptkey;
	}

	/**
	 * Called after every tap and after a new key arrives, so the listener always sees the current
	 * key paired with the current code.
	 */
	private void notifyCaptchaStatusChanged() {
		if (mListener != null) {
			mListener.onCaptchaChanged(getCaptkey(), getCaptCode());
		}
	}

	public CaptchaView(Context context) {
		this(context, null);
	}

	public CaptchaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run before anything that calls getRenderUrl, because it fills the two URL
		// templates.
		init(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.login_view_captchaview, this);
	 	mRefreshButton = findViewById(R.id.mg_register_refresh_captcha);
		mPicContainer = findViewById(R.id.pic_ly);
		mCaptchaLabel = findViewById(R.id.captcha_notice_1);

		image1 = (FixedProportionImageView) findViewById(R.id.image1);
		image2 = (FixedProportionImageView) findViewById(R.id.image2);
		image3 = (FixedProportionImageView) findViewById(R.id.image3);
		image4 = (FixedProportionImageView) findViewById(R.id.image4);

		image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the four tile handlers does the same steps with its own angle and count:
				// hide the keyboard, animate from the current angle, advance the angle by 90
				// modulo 360, count the tap, notify the listener.
				hiddenSoftInput(v);
				runImageAnimation(v, degree1);
				degree1 = (degree1 + 90) % 360;
				clickTimes1++;
				notifyCaptchaStatusChanged();
				MGCollectionPipe.instance().event("016000016");
			}
		});

		image2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenSoftInput(v);
				runImageAnimation(v, degree2);
				degree2 = (degree2 + 90) % 360;
				clickTimes2++;
				notifyCaptchaStatusChanged();
				MGCollectionPipe.instance().event("016000016");
			}
		});

		image3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenSoftInput(v);
				runImageAnimation(v, degree3);
				degree3 = (degree3 + 90) % 360;
				clickTimes3++;
				notifyCaptchaStatusChanged();
				MGCollectionPipe.instance().event("016000016");
			}
		});

		image4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenSoftInput(v);
				runImageAnimation(v, degree4);
				degree4 = (degree4 + 90) % 360;
				clickTimes4++;
				notifyCaptchaStatusChanged();
				MGCollectionPipe.instance().event("016000016");

			}
		});

		// In the layout editor BaseApi is not consulted and a fixed user agent string is used
		// instead.
		mUserAgent = isInEditMode() ? "Mogujie4Android" : BaseApi.getUserAgent();

		mRefreshButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshCode();
				MGCollectionPipe.instance().event("016000015");
			}
		});
	}

	private void init(Context context) {
		CAPTCHA_RENDER = context.getString(R.string.module_login_domain_normal) + "/api/validate/captcha/%1$s";
		CAPTCHA_RENDER_NEW = context.getString(R.string.module_login_domain_risk) + "/getappcaptcha?code=%1$s";
	}

	public void setDowngrade(boolean downgrade) {
		mDowngrade = downgrade;
	}

	public boolean isDowngrade () {
		return mDowngrade;
	}

	/**
	 * Disabled tiles are also drawn faded by FixedProportionImageView.onDraw.
	 */
	public void lock() {
		image1.setEnabled(false);
		image2.setEnabled(false);
		image3.setEnabled(false);
		image4.setEnabled(false);
		mRefreshButton.setEnabled(false);
	}

	public void unlock() {
		image1.setEnabled(true);
		image2.setEnabled(true);
		image3.setEnabled(true);
		image4.setEnabled(true);
		mRefreshButton.setEnabled(true);
	}

	/**
	 * Returns {api name, version} for ExtendableRequest.post: the older endpoint when mDowngrade
	 * is set, the newer one otherwise.
	 */
	private String[] getCaptchaKeyApi() {
		return mDowngrade ?  new String[] {CAPTCHA_GET_CODE, CAPTCHA_GET_CODE_VERSION} :
			new String[] {NEW_CAPTCHA_GET_CODE, NEW_GET_CODE_VERSION};
	}

	/**
	 * The branches differ only in the template; both pass the formatted URL through
	 * BaseApi.makeUrl with no extra parameters.
	 */
	private String getRenderUrl(String captkey) {
		String result;
		if (mDowngrade) {
			String url = String.format(CAPTCHA_RENDER, captkey);
			result = BaseApi.getInstance().makeUrl(url, null, false);
		} else {
			String url = String.format(CAPTCHA_RENDER_NEW, captkey);
			result = BaseApi.getInstance().makeUrl(url, null, false);
		}
		return result;
	}

	public void refreshCode() {
		// A refresh means a captcha must be shown, so a hidden view is made visible first.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}

		// Taps stay blocked until the key request and image download finish, so counts can't
		// change against a key that is about to be replaced.
		lock();

		ExtendableRequest.post(
				getCaptchaKeyApi()[0],
				getCaptchaKeyApi()[1],
				null,
				false,
				new ExtendableCallback<CaptchaData>() {
					@Override
					public void onSuccess(MGBaseData mgBaseData, CaptchaData data) {
						// Zero the angles and counts so a new key starts from code 0_0_0_0; a
						// failed request keeps the old key, tiles and counts together.
						degree1 = 0;
						degree2 = 0;
						degree3 = 0;
						degree4 = 0;

						clickTimes1 = 0;
						clickTimes2 = 0;
						clickTimes3 = 0;
						clickTimes4 = 0;

						mCaptkey = data.code;
						notifyCaptchaStatusChanged();
						// An empty key has nothing to render, so the view is unlocked right away
						// and the old tiles stay in place.
						if (!TextUtils.isEmpty(mCaptkey)) {
							String url = getRenderUrl(mCaptkey);

							// A download still running for an earlier key is cancelled; AsyncTask
							// then skips its onPostExecute, so old tiles cannot overwrite the new
							// ones.
							if (mBitmapTask != null && !mBitmapTask.isCancelled()) {
								mBitmapTask.cancel(true);
							}

							mBitmapTask = new CaptchaWorker();
							mBitmapTask.executeOnExecutor(sBitmapExecutor, url);
						} else {
							unlock();
						}
					}

					@Override
					public void onFailure(int errCode, String error) {
						unlock();
						PinkToast.makeText(getContext(), R.string.login_image_captcha_render_failed, Toast.LENGTH_SHORT).show();

					}
		}, null);
	}

	/**
	 * Counts in tile order 1 to 4, in a new array on each call, so callers can't change the fields
	 * through it.
	 */
	public int[] getClickCount() {
		return new int[] {clickTimes1, clickTimes2, clickTimes3, clickTimes4};
	}

	public int getClickTime () {
		return clickTimes1 + clickTimes2 + clickTimes3 + clickTimes4;
	}

	/**
	 * Example: tile 1 tapped twice and tile 3 once give "2_0_1_0". Locale.US keeps ASCII digits
	 * whatever the device locale.
	 */
	public String getCaptCode() {
		int[] clicks = getClickCount();
		return String.format(Locale.US, "%1$d_%2$d_%3$d_%4$d",
				clicks[0], clicks[1], clicks[2], clicks[3]);
	}


	private class CaptchaWorker extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			// Any exception during download is logged and sent as an event, and null is returned
			// so onPostExecute shows the failure toast.
			Bitmap result = null;
			try {
				result = requestBitmapSync(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				MGCollectionPipe.instance().event("015000002", "error", e.toString());
			}
			return result;
		}

		private Bitmap requestBitmapSync(@NonNull String imageUrl) throws Exception {
			Bitmap bitmap = null;
			InputStream is = null;
			HttpURLConnection urlConnection = null;
			try {
				urlConnection =
						(HttpURLConnection) new URL(imageUrl).openConnection();
				urlConnection.addRequestProperty("User-Agent", mUserAgent);
				urlConnection.setRequestMethod("GET");
				urlConnection.setReadTimeout(READ_TIMEOUT);
				urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
				// A status other than 200 skips decoding and returns null; decodeStream also
				// returns null for data it cannot decode.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = urlConnection.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
				}
			} finally {
				// Stream and connection are released on both the success and exception paths; a
				// close failure is ignored so it can't hide the result.
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignore) {
					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Unlocks before checking the result, so after a failed download the user can still
			// tap refresh.
			unlock();
			if (bitmap == null) {
				PinkToast.makeText(getContext(), R.string.login_image_captcha_render_failed, Toast.LENGTH_SHORT).show();
			} else {
				// the captcha image holds four square slices side by side
				int width = bitmap.getWidth();
				// Example: a 400-pixel-wide image gives 100-pixel tiles cut from the top edge at x
				// = 0, 100, 200 and 300; the image must be at least width/4 pixels tall.
				int height = width / 4;

				Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, height, height);
				Bitmap bitmap2 = Bitmap.createBitmap(bitmap, height, 0, height, height);
				Bitmap bitmap3 = Bitmap.createBitmap(bitmap, height * 2, 0, height, height);
				Bitmap bitmap4 = Bitmap.createBitmap(bitmap, height * 3, 0, height, height);


				image1.setImageBitmap(bitmap1);
				image2.setImageBitmap(bitmap2);
				image3.setImageBitmap(bitmap3);
				image4.setImageBitmap(bitmap4);

				// Drops the fill-after rotation left by earlier taps so the new tiles show
				// unrotated, matching the angles zeroed in onSuccess.
				image1.clearAnimation();
				image2.clearAnimation();
				image3.clearAnimation();
				image4.clearAnimation();
			}
		}
	}

	private void runImageAnimation(View v, float degree) {
		int w = v.getWidth();
		// Pivot Y also uses the width because the tile is square; a 120-pixel tile rotates about
		// (60, 60).
		int pivotX = w / 2;
		int pivotY = w / 2;
		// Turns a quarter turn clockwise from the resting angle, e.g. 90 to 180 on the second tap;
		// fill-after keeps the tile at the end angle.
		float toDegrees = 90 + degree;
		RotateAnimation r =
				new RotateAnimation(degree, toDegrees, pivotX, pivotY);
		r.setDuration(150);
		r.setFillAfter(true);
		v.setAnimation(r);
		v.startAnimation(r);
	}


	/**
	 * Looked up on the first call and reused afterwards.
	 */
	InputMethodManager imm;
	public void hiddenSoftInput(View p) {
		if(imm == null) {
			imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(p.getWindowToken(), 0);
		}
	}
}
