/*
 * Shows the detail of one cooperation circular to a logged-in user, and lets them send a price
 * quote or share the circular as an image. The circular id and an optional title come from the
 * deep-link URI. requestData fetches the detail through CooperationApi and keeps the result in
 * mCircularDetailModel, which later supplies the quote unit and the share text. A price tap in
 * CircularView opens InputQuoteView, and a confirmed quote goes to apply, whose result is passed
 * back to CircularView. For sharing, ShareDialog asks getSharePic for a bitmap, which joins a QR
 * code with a snapshot of the circular.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.mgshare.QRCodeImageRequest;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.CircularDetailData;
import com.brivazo.uni.biz.data.cooperation.CircularDetailModel;
import com.brivazo.uni.biz.widget.common.InputQuoteView;
import com.brivazo.uni.biz.widget.cooperation.CircularView;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGPageVelocityTrack;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class CircularsDetailAct extends ShareBaseAct {
    /**
     * Deep-link base. start appends circularId to it as a query parameter, and initParams reads
     * that parameter back.
     */
    public final static String JUMP_URL = "uni://coopDetail";

    private String mCircularId;
    private String mTitle;
    private CircularView mCircularView = null;
    private View mContentView;
    private InputQuoteView mInputQuote;
    private CircularDetailModel mCircularDetailModel;
    private boolean mIsLoading = false;
    private MGPageVelocityTrack mgPageVelocityTrack;

    @Override
    protected boolean needOtto() {
        return true;
    }

    public static void start(Activity activity, String circularId) {
        // A null activity is ignored. The id is URI-encoded so that reserved characters stay
        // inside the parameter, e.g. "a&b" becomes "a%26b".
        if (activity != null) {
            Uni2Act.toUriAct(activity, JUMP_URL + "?circularId=" + Uri.encode(circularId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before any initialisation, and finish plus return stop the rest of
        // onCreate, so no request or page event is sent.
        if(!UniUserManager.getInstance().isLogin()){
            PinkToast.makeText(this, getString(R.string.u_biz_no_login), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The tracker must exist before initData, because requestData times the request with it.
        mgPageVelocityTrack = new MGPageVelocityTrack(JUMP_URL);
        initParams();
        initView();
        initData();
        Map<String ,Object> param = new HashMap<>();
        // Concatenating with "" turns a null id into the text "null" instead of dropping the key.
        param.put("tgId",""+mCircularId);
        pageEvent(mPageUrl,mReferUrl,param);
    }

    private void initView() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_circulars,
                mBodyLayout,
                true);
        mInputQuote = (InputQuoteView) findViewById(R.id.u_biz_circular_detail_quote_input);
        if (WelcomeManager.getInstance().isShareCircularDetailEnable()) {
            showShareBtn();
        }
        mCircularView = (CircularView) mContentView.findViewById(R.id.u_biz_circular_view);
        // Stays hidden until the first successful load calls setData. Until then no price tap can
        // reach inputQuote, which reads mCircularDetailModel.
        mCircularView.setVisibility(View.GONE);
        mCircularView.setOnSelectRedsclickListener(new CircularView.OnSelectRedsClickListener() {
            @Override
            public void onClick(String price) {
                mInputQuote.setLayer(CircularsDetailAct.this);
                inputQuote(price);
            }
        });
    }

    /**
     * 输入报价
     *
     * @param price
     */
    private void inputQuote(String price) {
        showKeyboard();
        mInputQuote.setVisibility(View.VISIBLE);
        mInputQuote.requestFocus();
        // The unit label is derived from the loaded model, e.g. a price unit "kg" gives "元/kg".
        mInputQuote.setUnit("元/" + mCircularDetailModel.getPriceUnit());
        // The listener is replaced on each call. Confirming sends the typed price with the current
        // circular id. Both choices hide the keyboard, the layer and the input.
        mInputQuote.setButtonclickListener(new InputQuoteView.OnButtonClickListener() {
            @Override
            public void onClick(boolean isYes, String Price, String unit) {
                if (isYes) {
                    apply(Price, mCircularId);
                    hideKeyboard();
                } else {
                    hideKeyboard();
                }
                mInputQuote.hidLayer();
                mInputQuote.setVisibility(View.GONE);
            }
        });
    }

    private void getSharePic(final ShareDialog.BitmapHunter hunter) {
        // The QR code encodes the same link that onShareBtnClicked shares: the configured circular
        // link followed by the id.
        String url = WelcomeManager.getInstance().getCoopCircularLink() + mCircularId;
        QRCodeImageRequest.get(url, new QRCodeImageRequest.QRcodeCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                try {
                    // Tries the view's drawing cache first. If that returns null, the content is
                    // drawn by hand into a new ARGB_8888 bitmap at its measured size.
                    final View viewTmp = mCircularView.getDrawContent();
                    viewTmp.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    viewTmp.setDrawingCacheEnabled(true);
                    viewTmp.buildDrawingCache();
                    Bitmap decode = viewTmp.getDrawingCache();
                    boolean ownsDecode = false;
                    if (decode == null) {
                        Bitmap tmpBitmap = Bitmap.createBitmap(viewTmp.getMeasuredWidth(),
                                viewTmp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(tmpBitmap);
                        viewTmp.draw(canvas);
                        decode = tmpBitmap;
                        ownsDecode = true;
                    }
                    // The share template is inflated with no parent, so it is never laid out on
                    // screen.
                    View view = View.inflate(CircularsDetailAct.this, R.layout.u_biz_view_circular_item_shared, null);

                    ImageView content = (ImageView) view.findViewById(R.id.u_biz_content);
                    content.setImageBitmap(decode);

                    ImageView qr = (ImageView) view.findViewById(R.id.u_biz_qr);
                    qr.setImageBitmap(bitmap);

                    // Width is fixed to the screen width and height is left unspecified, so the
                    // template grows to fit the snapshot and the QR code. The explicit layout at
                    // (0,0) gives the detached view the bounds that draw needs.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenTools.instance().getScreenWidth(),
                            View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    view.measure(widthSpec, heightSpec);
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    Bitmap b = Bitmap.createBitmap(
                            view.getMeasuredWidth(),
                            view.getMeasuredHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    view.draw(c);

                    final Bitmap finalBitmap = b;
                    // Disabling the drawing cache lets the views drop their cached bitmaps once
                    // the composite has been drawn into b.
                    view.setDrawingCacheEnabled(false);
                    mCircularView.setDrawingCacheEnabled(false);
                    // A decode drawn by hand has already been drawn into b, so its pixels are
                    // released before b is handed on. The view's own drawing cache is left to it.
                    if (ownsDecode) {
                        decode.recycle();
                    }
                    hunter.onBitmapGet(finalBitmap);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void showShareDialog(String titleText, String shareTitle, String shareContent,
                                   String shareLink, String shareImgUrl) {
        // The image is not passed in up front. The dialog pulls it on demand through the
        // requester, which runs getSharePic. Id and source type tag the share as a circular.
        ShareDialog.Builder builder = new ShareDialog.Builder(this);
        builder.setCircularDetail(true);
        builder.setBitmapRequester(new ShareDialog.BitmapRequester() {
            @Override
            public void request(ShareDialog.BitmapHunter hunter) {
                getSharePic(hunter);
            }
        });
        builder.setTitleText(titleText)
                .setShareTitle(shareTitle)
                .setShareContent(shareContent)
                .setShareLink(shareLink)
                .setShareImgUrl(shareImgUrl);
        builder.setId(mCircularId);
        builder.setType(ShareDialog.SourceType.Circular);
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onShareDialogDismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onShareBtnClicked() {
        // Sharing does nothing until the detail has loaded, because the title and content come
        // from the model. A tracking event records the user's identity first.
        if (mCircularDetailModel != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("userType", UniUserManager.getInstance().getIdentity() + "");
            MGVegetaGlass.instance().event("000000016", params);
            showShareDialog(getString(R.string.u_biz_share_with_friends),
                    makeCircularTitle(),
                    makeContent(),
                    WelcomeManager.getInstance().getCoopCircularLink() + mCircularId,
                    WelcomeManager.getInstance().getCoopCircularIconUrl());
        }
    }

    private String makeContent() {
        return mCircularDetailModel.getShareContent();
    }

    private String makeCircularTitle() {
        // Uses the deep-link title, already suffixed in initParams, when present, and otherwise
        // the model title. getNonNullString guards against a null title.
        return getResources().getString(R.string.u_biz_cooperation_share_prefix)
                + StringUtil.getNonNullString(mTitle != null ? mTitle : mCircularDetailModel.getTitle());
    }

    private void requestData() {
        // mIsLoading stops overlapping requests from reload, the bus event and onCreate.
        if (!mIsLoading) {
            showProgress();
            mIsLoading = true;
            if (mgPageVelocityTrack != null) {
                mgPageVelocityTrack.requestStart();
            }
            CooperationApi.getCooperationCircularDetail(mCircularId, new IUniRequestCallback<CircularDetailData>() {
                @Override
                public void onSuccess(CircularDetailData circularDetailData) {
                    if (mgPageVelocityTrack != null) {
                        mgPageVelocityTrack.requestFinish();
                    }
                    // UI work runs only while isNotSafe is false. On success the title is reset
                    // from the model, replacing any title taken from the link.
                    if (!isNotSafe()) {
                        hideErrorView();
                        hideProgress();
                        mIsLoading = false;
                        mCircularDetailModel = circularDetailData.getResult();
                        mCircularView.setData(mCircularId, circularDetailData);
                        setTitle(mCircularDetailModel.getTitle());
                        mCircularView.setVisibility(View.VISIBLE);
                        mgPageVelocityTrack.dataHandleFinish();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mgPageVelocityTrack != null) {
                        mgPageVelocityTrack.requestFinish();
                    }
                    if (!isNotSafe()) {
                        // The error view's reload path comes back through onReloaded.
                        showErrorView();
                        hideProgress();
                        mIsLoading = false;
                    }
                }
            });
        }
    }

    private void initData() {
        requestData();
    }

    private void initParams() {
        Uri uri = getIntent().getData();

        if (uri != null) {
            mCircularId = uri.getQueryParameter("circularId");
            mTitle = uri.getQueryParameter("title");
            // The circular suffix string is appended only if it is missing, e.g. title "X" becomes
            // "X" plus the suffix, while a title already containing it is kept as is.
            if (mTitle != null) {
                String suffix = getResources().getString(R.string.u_biz_circular);
                if (!mTitle.contains(suffix)) {
                    mTitle = mTitle + suffix;
                }
                setTitle(StringUtil.getNonNullString(mTitle));
            }
        }
    }

    @Override
    protected void onReloaded() {
        requestData();
    }

    @Subscribe
    public void onAction(Integer action) {
        // Only the publish-success action refreshes the detail. Every other Integer action is
        // ignored.
        switch (action) {
            case BusData.ACTION_COOP_PUBLISH_REDS_SUCCESS:
                requestData();
                break;
        }
    }

    /**
     * 我要报价
     *
     * @param price
     * @param circularId
     */
    private void apply(String price, String circularId) {
        // CircularView shows the outcome. On failure it receives the server message.
        CooperationApi.apply(new IUniRequestCallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData cooperationApplyData) {
                mCircularView.enrollCircularSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                mCircularView.enrollCircularFailure(s);
            }
        }, price, circularId);
    }

    @Override
    public void onBackPressed() {
        // While the quote input is shown, back only hides it.
        if (mInputQuote.getVisibility() == View.VISIBLE) {
            mInputQuote.setVisibility(View.GONE);
            mInputQuote.hidLayer();
            return;
        }
        super.onBackPressed();
    }
}
