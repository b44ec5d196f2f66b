/*
 * Shows one published post as a list whose rows are the post's text and then its images, with an
 * author view and the publish time stacked in the list header. onCreate reads the post id from the
 * "tid" query parameter of the launching URI, builds the views and requests the detail. Both the
 * cache callback and the network success path end in initContentView, which stores the data, sets
 * the top-right delete-or-report button, fills the header and rebuilds the adapter rows. The SKU
 * list and post result kept from the network reply drive the cooperation button, whose handler
 * branches on login state and identity. Bus events for bind info and identity selection request
 * the detail again.
 */
package com.brivazo.uni.activity.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.adapter.PublishDetailAdapter;
import com.brivazo.uni.api.TwitterApi;
import com.brivazo.uni.data.sku.SKUData;
import com.brivazo.uni.data.twitter.PublishDetailData;
import com.brivazo.uni.data.twitter.TwitterDetailData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.DetailUserView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.popdialog.ReportDialog;
import com.brivazo.uni.widget.sku.SKUTypeSelectAlertDialog;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发表详情页面
 *
 */
public class PublishDetailAct extends ShareBaseAct {

    /**
     * URI that start opens; the page takes its post id from a "tid" query parameter on whatever
     * URI it is launched with.
     */
    public static final String JUMP_URL = "uni://detail";

    private ListView mContentListView = null;

    private LinearLayout mHeader = null;
    private LinearLayout mFooter = null;

    private DetailUserView mDetailUserView = null;
    private RelativeLayout mTimeLayout = null;
    private TextView mTimeText = null;
    private TextView cooperBookingBtn;
    private View cooperBookingBtnLy;


    /**
     * Last detail shown, set by initContentView from the cache or the network. It stays null until
     * then, and the share and state code check it first.
     */
    private TwitterDetailData mDetailData = null;
    // 发表详情数据
    private PublishDetailAdapter mAdapter = null;

    /**
     * Post id used for the detail request, the delete call, the report dialog and the share link;
     * it stays empty when the activity is launched without a data URI.
     */
    private String mTwitterId = "";

    /**
     * Adapter rows, rebuilt in place on each load: the text row comes first, then one row per
     * non-null image.
     */
    private ArrayList<PublishDetailData> mDetailDataList = new ArrayList<PublishDetailData>();

    /**
     * Set only from a network reply, never from the cache; the booking handler needs it and
     * twitterResult before it offers the SKU flow.
     */
    private SKUData quoteList;
    private TwitterDetailData.Result twitterResult;

    /**
     * True while a delete request is in flight, so a second confirm shows a toast instead of
     * sending another request. Failure clears it, and so does a success that arrives while the
     * activity is still usable.
     */
    private boolean mbDeletting = false;

    /**
     * Created once by initDeleteDialog and reused on every later delete tap.
     */
    private AlertDialog.Builder mDeleteDialog = null;

    private Dialog mReportDialog = null;

    /**
     * A null context is ignored.
     */
    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriAct(context, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // initParams must run before initData because the request uses mTwitterId, and initView
        // must run before it so the list, header and footer exist when the callbacks fill them.
        initParams();
        initView();
        initData();

        pageEvent();
    }

    /**
     * A URI whose tid is missing or empty finishes the activity. With no data URI at all the id
     * stays empty and the rest of onCreate still runs.
     */
    private void initParams() {
        Uri uri = getIntent().getData();
        if(uri != null){
            mTwitterId = uri.getQueryParameter("tid");
            if(TextUtils.isEmpty(mTwitterId)){
                finish();
            }
        }
    }

    private void initView() {
        // With attachToRoot true, inflate returns mBodyLayout itself, so the lookups below search
        // the whole body layout.
        final View root = LayoutInflater.from(this).inflate(R.layout.act_publish_detail, mBodyLayout, true);
        mContentListView = (ListView) root.findViewById(R.id.content_list);
        cooperBookingBtn = (TextView) root.findViewById(R.id.cooper_booking_btn);
        cooperBookingBtnLy = root.findViewById(R.id.button_ly);
        cooperBookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap event, adding the author's user id only when the full chain to it
                // is non-null.
                Map<String, Object> params = new HashMap<>();
                if (twitterResult != null &&
                        twitterResult.getUser() != null &&
                        twitterResult.getUser().getUserId() != null){
                    params.put("taUserId", twitterResult.getUser().getUserId());
                }
                MGVegetaGlass.instance().event("10005", params);

                // Checks run in order: a logged-out user goes to login, identity 1 gets a tip
                // toast, identity 2 gets the order flow, and any other identity gets nothing
                // beyond the logged event.
                if (!UniUserManager.getInstance(PublishDetailAct.this).isLogin()) {
                    Uni2Act.toLoginAct(PublishDetailAct.this);
                } else if(UniUserManager.getInstance(PublishDetailAct.this).getIdentity() == 1){
                    UniToast.makeText(PublishDetailAct.this, getString(R.string.hot_place_order_tips), Toast.LENGTH_LONG).show();
                } else if (UniUserManager.getInstance(PublishDetailAct.this).getIdentity() == 2) {
                    // Until a network reply has arrived, quoteList and twitterResult are null and
                    // the tap does nothing more.
                    if (quoteList != null && twitterResult != null && twitterResult.getUser() != null){
                        // A non-empty SKU list opens the picker for the author's user id.
                        if (quoteList.getList().size() > 0) {
                            SKUTypeSelectAlertDialog.showDialogWithPageEvent(quoteList.getList(), twitterResult.getUser().getUserId(), PublishDetailAct.this);
                        } else {
                            // With no SKUs, the merchant profile's chat flag picks the message and
                            // the positive-button label. In both dialogs the positive button opens
                            // the author's IM link.
                            if (!ProfileManager.getInstance().getMerchantProfile().getResult().getUser()
                                    .getChatInfo().isCanChat()) {
                                // 网红没有自己设置的SKU列表,而且没有主动联系商家,则跳到一个dialog
                                new AlertDialog.Builder(PublishDetailAct.this)
                                        .setTitle(getString(R.string.tips))
                                        .setMessage(getString(R.string.placeorder_call_agent_set_price))
                                        .setNegativeButton(getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setPositiveButton(getString(R.string.connect_agent),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        Uni2Act.toUriAct(
                                                                PublishDetailAct.this,
                                                                twitterResult.getUser().getImLink());
                                                    }
                                                }).create().show();
                            } else {
                                new AlertDialog.Builder(PublishDetailAct.this)
                                        .setTitle(getString(R.string.tips))
                                        .setMessage(getString(R.string.hot_not_setting_sku_tips))
                                        .setNegativeButton(getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setPositiveButton(getString(R.string.contact_ta),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        Uni2Act.toUriAct(
                                                                PublishDetailAct.this,
                                                                twitterResult.getUser().getImLink());
                                                    }
                                                }).create().show();
                            }
                        }
                    }
                }
            }
        });
        initHeaderView();
        initFooterView();
        setTitle(getString(R.string.detail_title));
        // The share button appears only when the welcome configuration enables detail sharing.
        if (WelcomeManager.getInstance().isShareDetailEnable()) {
            showShareBtn();
        }
    }

    private void initData() {
        requestData();
    }

    @Override
    public void onShareBtnClicked() {
        // Taps are ignored until a detail has loaded, which lets getShareImgUrl read mDetailData
        // without a null check.
        if (mDetailData != null) {
            showShareDialog(
                    getString(R.string.share_with_friends),
                    getShareTitle(),
                    getShareContent(),
                    getShareLink(),
                    getShareImgUrl());
        }
    }

    private String getShareTitle() {
        return getString(R.string.share_detail_title);
    }

    private String getShareContent() {
        // The post text is preferred. Without it the author's name is formatted into
        // share_detail_content, and with neither the result is "".
        if (mDetailData != null && !TextUtils.isEmpty(mDetailData.getResult().getContent())) {
            return mDetailData.getResult().getContent();
        } else if (mDetailData != null && mDetailData.getResult().getUser() != null) {
            return String.format(
                    getString(R.string.share_detail_content),
                    mDetailData.getResult().getUser().getUname());
        }
        return "";
    }

    private String getShareLink() {
        if (!TextUtils.isEmpty(mTwitterId)) {
            // The configured prefix and the id are joined directly; for example, prefix "P" and id
            // "42" give "P42".
            return WelcomeManager.getInstance().getShareDetailLink()+ mTwitterId;
        }
        return "";
    }

    private String getShareImgUrl() {
        // Uses the first image's URL, or "" when the post has no images.
        if (mDetailData.getResult().getImgs() != null && mDetailData.getResult().getImgs().size() > 0) {
            return mDetailData.getResult().getImgs().get(0).getUrl();
        }
        return "";
    }

    // 初始化header view
    private void initHeaderView() {
        if (mContentListView != null) {
            // The header and the footer both inflate view_header. The header later receives the
            // author view and the time row, and the footer is added as inflated; both are added
            // before initAdapter sets the adapter.
            mHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.view_header, null);
            mContentListView.addHeaderView(mHeader);
        }
    }

    // 初始化footer view
    private void initFooterView() {
        if (mContentListView != null) {
            mFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.view_header, null);
            mContentListView.addFooterView(mFooter);
        }
    }

    /*
     * 添加用户view信息到 header view中
     */
    private void initUserView(HotUser user) {

        // The view is created and added to the header only on the first load. Later loads, such as
        // a network reply after cached data, just refresh it, so the header never gets a second
        // copy.
        if (mDetailUserView == null) {
            mDetailUserView = new DetailUserView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenTools.instance(this).dip2px(10);
            params.leftMargin = ScreenTools.instance(this).dip2px(15);
            params.rightMargin = ScreenTools.instance(this).dip2px(15);
            mHeader.addView(mDetailUserView, params);
        }

        // A null user leaves the existing view contents unchanged.
        if (mDetailUserView != null && user != null) {
            mDetailUserView.setUserData(user);
        }
    }

    private void initPubTime(String publishTime) {
        // Built once, like the author view. Because initContentView calls initUserView first, the
        // time row sits below the author view in the header.
        if (mTimeLayout == null) {
            mTimeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.cell_topic_publish_time, null);
            mTimeText = (TextView) mTimeLayout.findViewById(R.id.tv_time);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenTools.instance(this).dip2px(5);
            params.leftMargin = ScreenTools.instance(this).dip2px(15);
            params.rightMargin = ScreenTools.instance(this).dip2px(15);
            mHeader.addView(mTimeLayout, params);
        }
        if (mTimeText != null) {
            // convertAlbumTime turns the raw publishTime into the displayed text.
            mTimeText.setText(ToolUtil.convertAlbumTime(publishTime));
        }
    }

    private void requestData() {
        showProgress();
        // Two callbacks fill the page: the CacheCallback with stored data, and the UICallback with
        // the network reply.
        TwitterApi.getTwitterDetail(mTwitterId,
                new UICallback<TwitterDetailData>() {

                    @Override
                    public void onSuccess(TwitterDetailData result) {
                        // These fields are stored before the isNotSafe check, so they are set even
                        // when the activity can no longer be updated.
                        quoteList = result.getResult().getSku();
                        twitterResult = result.getResult();
                        if (isNotSafe()) {
                            return;
                        }

                        // The button's visibility is recomputed on every network success, using
                        // the current login and identity.
                        changeCoopBtnVisibility();
                        hideProgress();
                        hideErrorView();
                        initContentView(result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isNotSafe()) {
                            return;
                        }

                        hideProgress();

                        // The error view appears only when nothing is on screen, meaning there is
                        // no adapter yet or it is empty. Otherwise cached content stays visible
                        // after a failed refresh.
                        if (mAdapter != null) {
                            if (mAdapter.isEmpty()) {
                                showErrorView();
                            }
                        } else {
                            showErrorView();
                        }
                    }
                },
                new CacheCallback<TwitterDetailData>(){
                    @Override
                    public void onGetDataDone(TwitterDetailData twitterDetailData, String s) {
                        // Cached data fills the page the same way, but it leaves quoteList and
                        // twitterResult untouched, so the booking flow waits for the network
                        // reply.
                        hideProgress();
                        hideErrorView();
                        initContentView(twitterDetailData);
                    }
                });
    }

    @Subscribe
    public void onBrivazoBindInfo(BusUtil.BindMGJInfo bindMGJInfo) {
        // A bind-info event reloads the detail, which reruns the button and content updates.
        requestData();
    }

    @Subscribe
    public void onAction(Integer action) {
        // On an identity change the detail is requested again and the button is updated at once:
        // identity 1 hides it, and any other value shows it.
        if (action == BusUtil.ACTION_IDENTITY_SELECTED) {
            requestData();
            if (UniUserManager.getInstance(this).getIdentity() == 1) {
                cooperBookingBtnLy.setVisibility(View.GONE);
            } else {
                cooperBookingBtnLy.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void initContentView(TwitterDetailData data) {
        // A null result is ignored, and whatever was shown before stays on screen.
        if (data != null) {
            mDetailData = data;

            initState();
            initUserView(mDetailData.getResult().getUser());
            initPubTime(mDetailData.getResult().getPublishTime());
            initAdapter();
        }
    }

    private void initState() {
        if(this.mDetailData != null){
            // The post's owner gets a delete button and everyone else a report button. equals is
            // called on the post's user id only when the user and the id are non-null.
            if(mDetailData.getResult().getUser() != null && mDetailData.getResult().getUser().getUserId() != null
                    && mDetailData.getResult().getUser().getUserId().equals(UniUserManager.getInstance(this).getUserId())){
                mRight2Btn.setVisibility(View.VISIBLE);
                mRight2Btn.setImageResource(R.drawable.icon_delete);
                mRight2Btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDeleteDialog();
                    }
                });
            }else{
                mRight2Btn.setVisibility(View.VISIBLE);
                mRight2Btn.setImageResource(R.drawable.icon_report);
                mRight2Btn.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        showReportDialog();
                    }

                });
            }
        }
    }

    private void deleteTwitter(){
        // Repeated confirms while a delete is pending only show a toast.
        if(mbDeletting){
            UniToast.makeText(this, getString(R.string.toast_deletting_twitter), Toast.LENGTH_SHORT).show();
            return;
        }

        // With an empty id no request is sent and the flag stays false.
        if(!TextUtils.isEmpty(mTwitterId)){
            mbDeletting = true;
            TwitterApi.deleteTwitter(mTwitterId, new UICallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData result) {
                    // The deletion is broadcast before the isNotSafe check, so other listeners
                    // learn of it even if this screen is gone.
                    BusUtil.sendTwitterDeleted(mTwitterId);

                    if(isNotSafe()){
                        return;
                    }

                    mbDeletting = false;
                    UniToast.makeText(PublishDetailAct.this, getString(R.string.toast_delete_twitter_success), Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Failure only clears the flag, so the user can try again; no message is
                    // shown.
                    mbDeletting = false;
                }
            });
        }
    }

    private void showDeleteDialog(){
        initDeleteDialog();
        if(mDeleteDialog != null){
            // The builder's show builds and shows a new dialog from the stored settings on each
            // call.
            mDeleteDialog.show();
        }
    }

    private void initDeleteDialog(){
        if(mDeleteDialog == null){
            mDeleteDialog = new AlertDialog.Builder(this);
            mDeleteDialog.setTitle(getString(R.string.tips));
            mDeleteDialog.setMessage(getString(R.string.if_delete_twitter));
            mDeleteDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Confirming calls deleteTwitter, which applies the in-flight guard.
            mDeleteDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteTwitter();
                }
            });
            mDeleteDialog.create();
        }
    }

    private void showReportDialog(){
        initReportDialog();
        if(mReportDialog != null){
            mReportDialog.show();
        }
    }

    private void initReportDialog(){
        // The dialog is created once with the post id, which does not change after initParams.
        if(mReportDialog == null){
            ReportDialog.Builder builder = new ReportDialog.Builder(this);
            builder.setTwitterId(this.mTwitterId);
            mReportDialog = builder.create();
        }
    }

    private void initAdapter() {
        // The rows are rebuilt first, so the adapter sees the current list. The adapter is created
        // and attached only once and gets new data on every load.
        covertToPublishDataList();

        if (mAdapter == null) {
            mAdapter = new PublishDetailAdapter(this);
            mContentListView.setAdapter(mAdapter);
        }
        mAdapter.setData(mDetailDataList);
    }

    private void covertToPublishDataList() {
        if (mDetailData != null) {
            // The list is cleared so that a cache load followed by a network load does not
            // duplicate rows. For example, text plus two images gives three rows, with the text
            // row first.
            mDetailDataList.clear();

            // 将内容添加到列表中
            if (!TextUtils.isEmpty(mDetailData.getResult().getContent()))
                mDetailDataList.add(new PublishDetailData(mDetailData.getResult()
                        .getContent()));

            // 将图片添加到列表中
            if (mDetailData.getResult().getImgs() != null && mDetailData.getResult().getImgs().size() > 0)
                for (TwitterDetailData.ImageData item : mDetailData.getResult()
                        .getImgs()) {
                    // Null image entries are skipped, and each kept image passes its URL, width
                    // and height to its row.
                    if(item != null){
                        mDetailDataList.add(new PublishDetailData(item.getUrl(), item.getW(), item.getH()));
                    }
                }
        }
    }

    private void changeCoopBtnVisibility() {
        // Only a logged-in user with identity 1 hides the button. Logged-out users see it, and
        // tapping it sends them to login.
        if (UniUserManager.getInstance(this).isLogin()) {
            if(UniUserManager.getInstance(this).getIdentity() == 1){
                cooperBookingBtnLy.setVisibility(View.GONE);
            } else {
                cooperBookingBtnLy.setVisibility(View.VISIBLE);
            }
        } else {
            cooperBookingBtnLy.setVisibility(View.VISIBLE);
        }
    }
}
