/*
 * Drives the personal profile page: it loads profile data through the model, fills the view's
 * header, four-cell grid and works strip, and sends taps to login, publish or URI-based pages. The
 * data load and avatar upload report back through the two listener interfaces it implements, and
 * each of the four callbacks hides the progress shown when the request started. While the view is
 * resumed, a broadcast receiver tracks publish progress. It updates the upload bar, shows a
 * failure dialog, or on success puts the new cover at the front of the works list and raises the
 * cached work count. onSuccess sets images and mUser, and later navigation and cover updates read
 * them.
 */
package com.brivazo.uni.biz.mine.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.publish.PublishAct;
import com.brivazo.uni.biz.adapter.mine.HotMineGridViewAdapter;
import com.brivazo.uni.biz.data.mine.HotMineGridViewData;
import com.brivazo.uni.biz.data.mine.SaveAvatarData;
import com.brivazo.uni.biz.mine.model.IMineModel;
import com.brivazo.uni.biz.mine.model.MineModelImpl;
import com.brivazo.uni.biz.mine.view.IHotMineView;
import com.brivazo.uni.biz.service.PublishService;
import com.brivazo.uni.user.data.commondata.CommonImageData;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.feeds.FeedActivity;
import com.brivazo.uni.user.data.feeds.FeedsItem;
import com.brivazo.uni.user.data.profile.CoverData;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGPageVelocityTrack;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own model listener, so every model call passes this and the results come back to
 * onSuccess/onFailuer or onUploadSuccess/onUploadFailuer.
 */
public class HotMinePresenterImpl implements IHotMinePresenter, MineModelImpl.onHotDataLoadListener<HotMineData>, MineModelImpl.onAvatarUploadListener<SaveAvatarData> {

    private Context mContext;
    private IHotMineView mView;
    private IMineModel mIMineModel;

    /**
     * One cover per feed item, built from that item's first image; updateCover inserts at index 0,
     * so the newest entry comes first.
     */
    private List<CoverData.Cover> images;//相册图片url
    /**
     * Shared publish storage whose keeper upload status drives the publish button state and the
     * failed-publish dialog.
     */
    private PublishStorageManager mManager;
    /**
     * Non-null only between registration and unregistration, so it doubles as the "already
     * registered" flag.
     */
    private PublishReceiver receiver;

    private HotUser mUser;
    private DynamicData mDynamicData;
    private FeedActivity mFeedActivity;
    private HotMineData mHotMineData;

    /**
     * The three grid arrays are parallel: index i in each one supplies the icon, title and info of
     * grid cell i.
     */
    private int[] mGridViewImageRes;
    private String[] mGridViewTitle;
    private SpannableStringBuilder[] mGridViewInfo;
    private ArrayList<HotMineGridViewData> hotMineGridViewDatas;
    private HotMineGridViewAdapter hotMineGridViewAdapter;
    private MGPageVelocityTrack mPageVelocityTrack;


    /**
     * mContext is later cast to Activity for every navigation, so callers must pass an Activity.
     */
    public HotMinePresenterImpl(Context context, MGPageVelocityTrack pageVelocityTrack) {
        mContext = context;
        mPageVelocityTrack = pageVelocityTrack;
        mIMineModel = new MineModelImpl();
        mManager = PublishStorageManager.getInstance(mContext);
    }

    @Override
    public void init() {

    }

    @Override
    public void onViewResume() {
        // Paired with onViewPause so broadcasts are only handled while the page is in the
        // foreground; repeated resumes do not register twice.
        registerBroadcastReceiver();
    }

    @Override
    public void onViewPause() {
        unRegisterBroadcastReceiver();
    }

    @Override
    public void onViewDestroy() {

    }

    @Override
    public void setView(IHotMineView view) {
        this.mView = view;
    }

    @Override
    public void uploadAvatar(String imagePath) {
        // Progress is shown before the check so that both branches close it: the empty path closes
        // it at once, and otherwise onUploadSuccess or onUploadFailuer does.
        mView.showPro();
        if (TextUtils.isEmpty(imagePath)) {
            mView.hidProgress();
            mView.showToast(mContext.getString(R.string.u_biz_upload_avatar_failed));
        } else
            mIMineModel.uploadAvator(mContext, imagePath, this);
    }

    @Override
    public void loadHotMineData(String url) {
        // The progress shown here is hidden by onSuccess or onFailuer.
        mView.showPro();
        mIMineModel.loadHotMineData(this);
    }

    @Override
    public void goToPublish() {
        // Logged-out users go to login; logged-in users either get the failure dialog or the
        // publish screen, depending on the stored upload status.
        if (UniUserManager.getInstance().isLogin()) {
            // 3：上次发布失败
            if (mManager.getKeeperUploadStatus() == 3) {
                // A null message is passed here; the receiver passes the broadcast's failure
                // reason instead.
                mView.showDialog(null);
            } else {
                Intent intent = new Intent(mContext, PublishAct.class);
                intent.putExtra("transfer_pick_immediately_flag", true);
                mContext.startActivity(intent);
            }
        } else {
            // Throws ClassCastException if the presenter was built with a non-Activity context.
            Uni2Act.toLoginAct((Activity) mContext);
        }
    }

    @Override
    public void goToFollows() {
        MGVegetaGlass.instance().event("8230010");
        // Unlike fans and favor, this navigates only for logged-in users, though the event is
        // recorded either way.
        if (UniUserManager.getInstance().isLogin()) {
            Uni2Act.toUriAct((Activity) mContext, "uni://followlist?userId=" + UniUserManager.getInstance().getUserId());
        }
    }

    @Override
    public void goToFans() {
        MGVegetaGlass.instance().event("8230066");
        Uni2Act.toUriAct((Activity) mContext, "uni://fansList");
    }

    @Override
    public void goToFavor() {
        MGVegetaGlass.instance().event("8230063");
        Uni2Act.toUriAct((Activity) mContext, "uni://twitterlist?userId=" + UniUserManager.getInstance().getUserId() + "&type=2");
    }

    @Override
    public void goToSetting() {
        MGVegetaGlass.instance().event("8230016");
        Uni2Act.toUriAct((Activity) mContext, "uni://setting");
    }

    @Override
    public void goToMyPublished() {
        MGVegetaGlass.instance().event("8230005");

        // mUser is assigned only in onSuccess, so this requires a successful data load first;
        // goToGuide and goToVerify share that requirement.
        Uni2Act.toUriAct((Activity) mContext, "uni://twitterlist?userId=" + mUser.getUserId());
    }

    @Override
    public void onGirdViewClicked(int item) {
        // The item index is the cell's position in the list built by initGirdView; any other value
        // does nothing.
        switch (item) {
            case 0:
                MGVegetaGlass.instance().event("8230008");
                Uni2Act.toUriAct((Activity) mContext, "uni://mywork");
                break;
            case 1:
                MGVegetaGlass.instance().event("8230009");
                Uni2Act.toUriAct((Activity) mContext, "uni://circularlist");
                break;
            case 2:
                MGVegetaGlass.instance().event("8230020");
                // Cells 2 and 3 take their links from ProfileManager's cached profile rather than
                // mUser, so that profile must already be loaded.
                Uni2Act.toUriAct((Activity) mContext, ProfileManager.getInstance().getHotProfile().getResult().getUser().getScheduleLink());
                break;
            case 3:
                Uni2Act.toUriAct((Activity) mContext, ProfileManager.getInstance().getHotProfile().getResult().getUser().getProfileDescLink());
                break;
            default:
                break;
        }
    }

    /**
     * 新人指南
     */
    @Override
    public void goToGuide() {
        MGVegetaGlass.instance().event("8230067");
        Uni2Act.toUriAct((Activity) mContext, mUser.getHomeIntroduceLink());
    }

    /**
     * 跳转到u站认证
     */
    @Override
    public void goToVerify() {
        MGVegetaGlass.instance().event("8230001");
        Uni2Act.toUriAct((Activity) mContext, mUser.getUniVerify());
    }

    @Override
    public void DialogClicked(boolean rebuildTwitter) {
        // Passing true discards the stored publish data and refreshes the button from the
        // resulting status. Passing false sets the status to 1 and writes it to cache before
        // starting PublishService.
        if (rebuildTwitter) {
            mManager.destroy();
            mView.changePublishButtonStatus(mManager.getKeeperUploadStatus());
        } else {
            mManager.setKeeperUploadStatus(1);
            mManager.syncToCache();
            Intent intent = new Intent(mContext, PublishService.class);
            mContext.startService(intent);
        }
    }

    /**
     * 拉取我的页面数据成功
     */
    @Override
    public void onSuccess(HotMineData data) {
        // The order matters: setHeader and initGirdView read mUser, and images must be rebuilt
        // before initMyWorks shows them.
        mView.hidProgress();
        mHotMineData = data;
        mUser = data.getUser();
        mDynamicData = data.getDynamic();
        mFeedActivity = data.getActivity();
        setHeader();
        initGirdView();
        // Each load replaces the list, which drops any covers that updateCover added earlier.
        images = new ArrayList<>();
        // Every feed item must have at least one image; only the first is used, and it is cast to
        // CommonImageData.
        for(FeedsItem item : mDynamicData.getFeedsList()){
            CoverData.Cover temp = new CoverData.Cover();
            temp.copyFormCommonImageData((CommonImageData) item.getImgs().get(0));
            images.add(temp);
        }
        initMyWorks();
        mView.setClickListener();
        mView.changePublishButtonStatus(mManager.getKeeperUploadStatus());
    }

    @Override
    public void onFailuer(String msg) {
        mView.hidProgress();
        mView.setErroView();
    }

    @Override
    public void onUploadSuccess(SaveAvatarData data) {
        mView.hidProgress();
        // With null data or an empty avatar, only the progress is hidden: no toast appears and the
        // avatar is not changed.
        if (data == null || TextUtils.isEmpty(data.getResult().getAvatar()))
            return;
        mView.showToast(mContext.getString(R.string.u_biz_update_avatar_success));
        mView.setAvatar(data.getResult().getAvatar());

    }

    @Override
    public void onUploadFailuer(String msg) {
        mView.hidProgress();
        mView.showToast(mContext.getString(R.string.u_biz_update_avatar_failed));
    }

    /**
     * 设置用户基本信息
     */
    private void setHeader() {
        ArrayList<String> btnList = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.u_biz_profile_edit)));
        if (mUser.isDaren()) {
            btnList.add(mContext.getResources().getString(R.string.u_biz_serve_page_title_modify));
        }
        if (mUser.isDaren() && TextUtils.isEmpty(mUser.getSina())) {
            btnList.add(mContext.getString(R.string.u_biz_bind_weibo));
        }
        CharSequence[] btns = new CharSequence[btnList.size()];
        btnList.toArray(btns);
        mView.setAvatar(mUser.getAvatar());
        mView.setMyName(mUser.getUname());
        mView.setLevelStr(mUser.getLevelStr());

        // %s renders each count through String.valueOf, so any count type works here.
        mView.setMyFans(String.format("粉丝%s", mUser.getFansCount()));
        mView.setMyFollows(String.format("关注%s", mUser.getFollowCount()));
        mView.setMyFavor(String.format("赞过%s", mUser.getFavourCount()));
        mView.setBackground(mUser.getBackgroudImg());
        mView.setMyAuth(mUser.getLevelImg());
    }

    /**
     * 初始化GridView的4个条目
     */
    private void initGirdView() {
        // Exactly four cells are built, so the title array from resources must hold at least four
        // entries.
        hotMineGridViewDatas = new ArrayList<>(4);

        mGridViewImageRes = new int[] {R.drawable.u_biz_icon_mywork_black, R.drawable.u_biz_icon_my_circular_black,
                R.drawable.u_biz_icon_my_schedule_black, R.drawable.u_biz_icon_edit_draft_black};
        mGridViewTitle = mContext.getResources().getStringArray(R.array.u_biz_hot_mine_gride_view_title);
        mGridViewInfo = new SpannableStringBuilder[4];

        // Only cells 0 and 3 carry info text; the others keep "", which setTextRedColor turns into
        // an empty builder.
        String[] info = {"", "", "", ""};
        // getUnfinishedWorks must not be null, since equals is called on it; for example, "3"
        // becomes "3" followed by the waiting-to-finish text.
        if (!mUser.getUnfinishedWorks().equals("")) {
            info[0] = mUser.getUnfinishedWorks() + mContext.getResources().getString(R.string.u_biz_waiting_to_finish);
        }
        if (!mUser.getFollowCount().equals("")) {
            // Cell 3 reads: follow label, then the follow count, then the people suffix.
            info[3] = mContext.getResources().getString(R.string.u_biz_follow) + mUser.getFollowCount() + mContext.getResources().getString(R.string.u_biz_people);
        }

        for (int i = 0; i < mGridViewInfo.length; i++) {
            mGridViewInfo[i] = setTextRedColor(info[i]);
        }
        for (int i = 0; i < 4; i++) {
            HotMineGridViewData data = new HotMineGridViewData();
            data.setImageRes(mGridViewImageRes[i]);
            data.setTitle(mGridViewTitle[i]);
            data.setInfo(mGridViewInfo[i]);
            hotMineGridViewDatas.add(data);
        }
        mView.setGridView(hotMineGridViewDatas);
    }

    /**
     * Colours only the number inside the info text. For "3笔待完成", the span runs from 0 to
     * indexOf("笔待完成") = 1, which covers "3". For "关注12人", it runs from indexOf("关注") + 2 = 2 to
     * indexOf("人") = 4, which covers "12". Empty or null input returns an empty builder with no
     * spans.
     */
    private SpannableStringBuilder setTextRedColor(String str) {
        SpannableStringBuilder result = null;
        if (TextUtils.isEmpty(str)) {
            result = new SpannableStringBuilder("");
        } else {
            result = new SpannableStringBuilder(str);
            //改变待完成作品字色
            if (str.indexOf(mContext.getResources().getString(R.string.u_biz_waiting_to_finish)) != -1) {
                result.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.u_biz_color_ff4444)),
                        0, str.indexOf("笔待完成"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            //改变关注人数字色
            if (str.indexOf(mContext.getResources().getString(R.string.u_biz_follow)) != -1) {
                result.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.u_biz_color_ff4444)),
                        str.indexOf("关注") + 2, str.indexOf("人"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return result;
    }

    /**
     * 初始化“我的作品”
     */
    private void initMyWorks() {
        // The strip is hidden when there are no covers or no user; with covers but no user, the
        // list is also cleared.
        if (images == null || images.size() == 0 || mUser == null) {
            if (null != images && images.size() > 0)
                images.clear();
            mView.changeMyworksVisible(false);
            return;
        }
        // The total comes from mUser's work count, which can be larger than the number of covers
        // shown.
        mView.setAllWorkTv(String.format("查看全部%s个作品", mUser.getcTwitters()));
        mView.setMyWorks(images);
        mView.changeMyworksVisible(true);
    }

    private void registerBroadcastReceiver() {
        // The null check keeps repeated resumes from registering a second receiver.
        if (receiver == null) {
            receiver = new PublishReceiver();
            IntentFilter intentFilter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
            if (mContext != null) {
                mContext.registerReceiver(receiver, intentFilter);
            }
        }
    }

    private void unRegisterBroadcastReceiver() {
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            // Cleared so that the next onViewResume registers a fresh receiver.
            receiver = null;
        }
    }

    /**
     * The cover must be read from the keeper images before destroy() at the end clears the stored
     * publish data.
     */
    private void uploadSuccess(String twitterId, boolean isVideo) {
        if (PublishStorageManager.getInstance(mContext).getKeeperImages().size() > 0) {
            KLog.d("发表成功-->twitterId：" +
                    twitterId + "  imgUrl:" + ((EditedImageData) PublishStorageManager.getInstance(mContext).getKeeperImages().get(0)).imageLinkUpload);
            PublishStorageManager publishStorageManager = PublishStorageManager.getInstance(mContext);
            updateCover(((EditedImageData) publishStorageManager.getKeeperImages().get(0)).imageLinkUpload, twitterId, isVideo, publishStorageManager.getCoverWidth(), publishStorageManager.getCoverHeight());
        }
        // Raises the work count held by ProfileManager's cached user by one, for example from 7 to
        // 8.
        int tempCtwitter = ProfileManager.getInstance().getHotProfile().getResult().getUser().getcTwitters();
        HotUser user = ProfileManager.getInstance().getHotProfile().getResult().getUser();
        user.setcTwitters(++tempCtwitter);
        mView.showToast(mContext.getString(R.string.u_biz_mine_publish_finish));
        PublishStorageManager.getInstance(mContext).destroy();
    }

    /**
     * 发低抽成功后增量刷新我的个人主页
     *
     * @param imageLinkUpload
     */
    public void updateCover(String imageLinkUpload, String mTwitterId, boolean isVideo, int w, int h) {
        // An empty link leaves the list and view untouched.
        if (!TextUtils.isEmpty(imageLinkUpload)) {
            if (images == null) {
                images = new ArrayList<>();
            }
            CoverData.Cover cImgList = new CoverData.Cover();
            cImgList.setImg(imageLinkUpload);
            cImgList.setW(w);
            cImgList.setH(h);
            if (isVideo) {
                // Type 2 marks a video cover and type 1 an image.
                cImgList.setType(2);
            } else {
                cImgList.setType(1);
            }
            // Inserting at 0 puts the newest work first, and initMyWorks then pushes the updated
            // list to the view.
            images.add(0, cImgList);
            initMyWorks();
        }
    }

    /**
     * 订阅者接收发抽状态广播，处理UI更新任务
     */
    public class PublishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.i("publishlog", "int progressType = " + intent.getExtras().getInt("progress_type_key"));
            // The intent is wrapped in an Observable and emitted on a new thread, but observeOn
            // delivers it on the Android main thread, so every view call below runs on the UI
            // thread.
            Observable.create(new Observable.OnSubscribe<Intent>() {
                @Override
                public void call(Subscriber<? super Intent> subscriber) {
                    subscriber.onNext(intent);
                    subscriber.onCompleted();
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<Intent>() {
                        @Override
                        public void call(Intent intent) {
                            String action = intent.getAction();
                            Bundle bundle = intent.getExtras();
                            // Repeats the IntentFilter's action check, and also skips intents that
                            // have no extras.
                            if (action.equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION") && bundle != null) {
                                int progressType = bundle.getInt("progress_type_key");
                                // 4：发布成功；3：发布失败；6、2：压缩/上传中
                                if(progressType ==
                                        4) {
                                    // The button status is read after uploadSuccess has cleared
                                    // the stored publish data.
                                    uploadSuccess(bundle.getString("publish_key_twitter_id"), bundle.getBoolean("key_publish_has_video"));
                                    mView.changePublishButtonStatus(mManager.getKeeperUploadStatus());
                                }else if (progressType == 3) {
                                    String reason = bundle.getString("publish_key_msg");
                                    mView.showDialog(reason);
                                    mView.changePublishButtonStatus(mManager.getKeeperUploadStatus());
                                }else if (progressType == 6 || progressType == 2) {
                                    // -1.0 marks a missing value. For example, 0.5 moves the
                                    // upload bar, while 1.0 or a missing value switches the button
                                    // back to the stored status.
                                    double progress = bundle.getDouble("progress_percentage_key", -1.0);
                                    if (progress != -1.0 && progress <= 0.99) {
                                        mView.setUploadingBar(progress);
                                    } else {
                                        mView.changePublishButtonStatus(mManager.getKeeperUploadStatus());
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
