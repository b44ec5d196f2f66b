/*
 * Shows a four-tile rotate-the-picture captcha. initSecurity asks the server for a security level
 * and then shows the tiles, hides them or reports an error through CaptchaListener. refreshCode
 * fetches a captcha key, loads its picture and cuts it into four square tiles. Each tile tap
 * animates a 90-degree turn and counts the tap, and getCaptCode turns the counts into quarter-turn
 * answers that go with getCaptkey. The angle and count fields are shared between the click
 * handlers and the reload callback, which zeroes them for each new picture.
 */
package com.brivazo.uni.login.findpassword.customwiget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixronex.image.ImageRequestUtils;
import com.bellano.api.BaseApi;
import com.bellano.view.PinkToast;
import com.brivazo.login.coreapi.view.FixedProportionImageView;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.findpassword.api.ValidateApi;
import com.brivazo.uni.login.findpassword.datas.CodeResult;
import com.brivazo.uni.login.findpassword.datas.SecurityData;

import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 验证码显示view
 */

public class CaptchaView extends LinearLayout {

    private FixedProportionImageView image1;
    private FixedProportionImageView image2;
    private FixedProportionImageView image3;
    private FixedProportionImageView image4;
    /**
     * Start angle of each tile's next animation, kept as a multiple of 90 below 360.
     */
    private int degree1 = 0, degree2 = 0, degree3 = 0, degree4 = 0;
    /**
     * Raw tap counts per tile; they are reduced modulo 4 only when read.
     */
    private int clickTimes1 = 0, clickTimes2 = 0, clickTimes3 = 0, clickTimes4 = 0;
    /**
     * Key of the most recently requested picture, replaced as soon as the key request succeeds.
     */
    private String mCaptkey;
    private View mRefreshButton;
    private View mCaptchaLabel;
    private View mPicContainer;

    public CaptchaView(Context context) {
        this(context, null);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view, and everything starts hidden; initSecurity later
        // decides whether to show it.
        inflate(context, R.layout.u_login_forget_password_login_view_captchaview, this);
        mRefreshButton = findViewById(R.id.mg_register_refresh_captcha);
        mPicContainer = findViewById(R.id.pic_ly);
        mCaptchaLabel = findViewById(R.id.captcha_notice_1);
        hideCaptchaViews();
       setVisibility(GONE);
        
        image1 = (FixedProportionImageView) findViewById(R.id.image1);
        image2 = (FixedProportionImageView) findViewById(R.id.image2);
        image3 = (FixedProportionImageView) findViewById(R.id.image3);
        image4 = (FixedProportionImageView) findViewById(R.id.image4);
        // Example: five taps on the first tile leave degree1 at 450 % 360 = 90 and clickTimes1 at
        // 5, which getClickCount reports as 1. The animation uses the angle from before the
        // update, so each turn continues from the previous one.
        image1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenSoftInput(v);
                runImageAnimation(v,degree1);
                degree1 = (degree1 + 90) % 360;
                clickTimes1 ++;
            }
        });
        image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenSoftInput(v);
                runImageAnimation(v,degree2);
                
                degree2 = (degree2 + 90) % 360;
                clickTimes2 ++;
            }
        });
        image3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runImageAnimation(v,degree3);
                degree3 = (degree3 + 90) % 360;
                clickTimes3 ++;
            }
        });
        image4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runImageAnimation(v,degree4);
                degree4 = (degree4 + 90) % 360;
                clickTimes4 ++;
            }
        });
        mRefreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode();
            }
        });
    }
    
    public String getCaptkey() {
        return mCaptkey;
    }

    public void initSecurity(String name, final CaptchaListener captchaListener) {
        // Level 0 hides everything, level 2 shows the tiles and loads a picture, and level 1 hides
        // the tiles and reports an error; any other level changes nothing. Each branch touches the
        // views only when a listener is given.
        ValidateApi.getInstance().securityConfig(name, new CallbackList.IRemoteCompletedCallback<SecurityData>() {
            @Override
            public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<SecurityData> response) {
                if (response != null && response.getData() != null) {
                    if (response.getData().getSecurityLevel() == 0) {// 0无安全验证
                        if (captchaListener != null) {
                            hideCaptchaViews();
                            setVisibility(GONE);
                            captchaListener.hide();
                        }
                    } else if (response.getData().getSecurityLevel() == 2) {// 2图片验证码安全验证
                        if (captchaListener != null) {
                            showCaptchaViews();
                            setVisibility(VISIBLE);
                            refreshCode();
                            captchaListener.needShow(response.getMsg());
                        }
                    } else if (response.getData().getSecurityLevel() == 1) {// 1锁住安全验证
                        if (captchaListener != null) {
                            hideCaptchaViews();
                            captchaListener.error(response.getMsg());
                            setVisibility(GONE);
                        }
                    }
                } else {
                    // A missing response or missing data counts as an error; the message is null
                    // when there is no response at all.
                    if (captchaListener != null) {
                        hideCaptchaViews();
                        captchaListener.error(response != null ? response.getMsg() : null);
                        setVisibility(GONE);
                    }
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void refreshCode() {
        // Angles and tap counts are reset only once the new picture is shown, so the answer always
        // starts from zero for the new picture.
        ValidateApi.getInstance().getCaptchaCode(new CallbackList.IRemoteCompletedCallback<CodeResult>() {
            @Override
            public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<CodeResult> response) {
                // Needs the API success flag as well as data; otherwise only a toast is shown.
                if (response != null && response.isApiSuccess() && response.getData() != null) {
                    mCaptkey = response.getData().getCode();
                      // The picture URL ends with the key just received and goes through makeUrl
                      // before the request.
                      String url = "http://portal.example/api/validate/captcha/" + response.getData().getCode();
                      url = BaseApi.getInstance().makeUrl(url, null, false);
                      ImageRequestUtils.requestBitmap(getContext(), url,new ImageRequestUtils.OnRequestListener() {
                          @Override
                          public void onSuccess(Bitmap bitmap) {
                              if (bitmap != null) {
                                  // Tiles are cut from the top of the picture in quarters of its
                                  // width. Example: a 400 px wide picture gives unit 100 and tiles
                                  // at x 0, 100, 200 and 300, each 100 by 100; a 402 px picture
                                  // drops its last 2 columns. The picture must be at least unit
                                  // pixels tall, since createBitmap throws when the area leaves
                                  // the bitmap.
                                  int width = bitmap.getWidth();
                                  int unit = width / 4;
                      
                                  Bitmap em1 = Bitmap.createBitmap(bitmap, 0, 0, unit, unit);
                                  Bitmap em2 = Bitmap.createBitmap(bitmap, unit, 0, unit, unit);
                                  Bitmap em3 = Bitmap.createBitmap(bitmap, unit * 2, 0, unit, unit);
                                  Bitmap em4 = Bitmap.createBitmap(bitmap, unit * 3, 0, unit, unit);
                      
                                  image1.setImageBitmap(em1);
                                  image2.setImageBitmap(em2);
                                  image3.setImageBitmap(em3);
                                  image4.setImageBitmap(em4);

                                  // Clearing the fill-after animations shows the tiles upright
                                  // again, matching the zeroed angles.
                                  image1.clearAnimation();
                                  image2.clearAnimation();
                                  image3.clearAnimation();
                                  image4.clearAnimation();
                                  degree1 = 0;
                                  degree2 = 0;
                                  degree3 = 0;
                                  degree4 = 0;
                                  clickTimes1 = 0;
                                  clickTimes2 = 0;
                                  clickTimes3 = 0;
                                  clickTimes4 = 0;

                              }
                          }
                      
                          @Override
                          public void onFailed() {
                              // On failure the old tiles stay on screen, while the key may already
                              // have been replaced.
                              PinkToast.makeText(getContext(),R.string.captcha_get_failed, Toast.LENGTH_SHORT).show();
                          }
                      });  
                } else {
                    PinkToast.makeText(getContext(),R.string.captcha_get_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Prefers the telephony device id, URL-encoded. If that is null or empty, it falls back to the
     * MAC address prefixed with mac, and then to a fixed string.
     */
    private String genDeviceId() {
        TelephonyManager tm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId == null || deviceId.length() <= 0) {
            String tempMac = getMacAddress(getContext());
            if (tempMac != null && tempMac.length() > 0) {
                deviceId = "mac" + tempMac;
            } else {
                deviceId = "mgj_tuan";
            }
        } else {
            deviceId = URLEncoder.encode(deviceId);
        }
        return deviceId;
    }
    /**
     * Colons are stripped, so 01:23:45:67:89:ab becomes 0123456789ab.
     */
    private String getMacAddress(Context context) {
       //get mac address.
       WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
       WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
       String mac = wifiInfo.getMacAddress();
          //strip out all :
       mac = mac.replaceAll(":","");
       return mac;
    }

    /**
     * Fetches the picture at params[0] on a background thread and cuts it the same way as
     * refreshCode, but leaves angles and tap counts unchanged.
     */
    private class CaptchaWorker extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            HttpGet get = new HttpGet(params[0]);
            try {
                HttpResponse response = new DefaultHttpClient().execute(get);
                // Any status other than 200, or any exception, yields a null bitmap, which
                // onPostExecute ignores.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    // get the inputstream from the entity
                    InputStream inputStream = entity.getContent();
                    // decode it to a bitmap
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int unit = width / 4;

                Bitmap em1 = Bitmap.createBitmap(bitmap, 0, 0, unit, unit);
                Bitmap em2 = Bitmap.createBitmap(bitmap, unit, 0, unit, unit);
                Bitmap em3 = Bitmap.createBitmap(bitmap, unit * 2, 0, unit, unit);
                Bitmap em4 = Bitmap.createBitmap(bitmap, unit * 3, 0, unit, unit);

                image1.setImageBitmap(em1);
                image2.setImageBitmap(em2);
                image3.setImageBitmap(em3);
                image4.setImageBitmap(em4);

                image1.clearAnimation();
                image2.clearAnimation();
                image3.clearAnimation();
                image4.clearAnimation();

            }
        }
    }

    /**
     * Taps modulo 4 give quarter turns; for example, 6 taps becomes 2, a 180-degree turn.
     */
    public int[] getClickCount(){
        int[] array = {clickTimes1 % 4,clickTimes2 % 4, clickTimes3 % 4, clickTimes4 % 4};
        return array;
    }
    
    /**
     * Sum of raw taps over all tiles, without the modulo.
     */
    public int getClickTime(){
        return clickTimes1 + clickTimes2 + clickTimes3 + clickTimes4;
    }
    
    /**
     * Joins the four quarter-turn counts with underscores, for example 1_0_3_2.
     */
    public  String getCaptCode(){
        int[] array = getClickCount();
        return array[0] + "_" +  array[1] +"_" + array[2] + "_" + array[3];
    }

    private void runImageAnimation(View view, float degreesStart){
        // Half the width, computed in integer math, is used for both pivot coordinates, so a
        // square tile turns about its centre.
        float pivotX = view.getWidth() / 2;
        RotateAnimation rotateAnimation = new RotateAnimation(degreesStart, degreesStart + 90, pivotX, pivotX);
        rotateAnimation.setDuration(150);
        // Fill-after keeps the tile drawn at its end angle, since the view's own rotation is never
        // set.
        rotateAnimation.setFillAfter(true);
        view.setAnimation(rotateAnimation);
    
        view.startAnimation(rotateAnimation);
    }
    
    /**
     * Fetched on first use and reused after that.
     */
    InputMethodManager imm;
    
    public void hiddenSoftInput(View currentFocus){
        if (imm == null){
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hides the keyboard only when the input method reports active, using the tapped view's
        // window token.
        if (imm.isActive() ){
            imm.hideSoftInputFromWindow( currentFocus.getWindowToken() , 0);   
        }   
    }
    
    /**
     * Only the three child views change; callers such as initSecurity set this view's own
     * visibility separately.
     */
    public void showCaptchaViews() {
        mRefreshButton.setVisibility(View.VISIBLE);
        mPicContainer.setVisibility(View.VISIBLE);
        mCaptchaLabel.setVisibility(View.VISIBLE);
    }
    
    public void hideCaptchaViews() {
        mRefreshButton.setVisibility(View.GONE);
        mPicContainer.setVisibility(View.GONE);
        mCaptchaLabel.setVisibility(View.GONE);
    }
    
    /**
     * needShow follows level 2 with the server message, hide follows level 0, and error follows
     * level 1 or a failed response.
     */
    public interface CaptchaListener{
        public void needShow(String msg);
        public void hide();
        public void error(String msg);
    }
}
