package com.brivazo.uni.biz.widget.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.ImageRequestUtils;
import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.publish.PublishAct;
import com.brivazo.uni.biz.adapter.mine.HotMineGridViewAdapter;
import com.brivazo.uni.biz.data.mine.HotMineGridViewData;
import com.brivazo.uni.biz.interfaces.UpdateFriendsCountInterface;
import com.brivazo.uni.biz.mine.modelcard.ModelEditActivity;
import com.brivazo.uni.biz.service.PublishService;
import com.brivazo.uni.biz.widget.BookGridView;
import com.brivazo.uni.widget.CircleProgressBar;
import com.brivazo.uni.biz.widget.HorizontalImageRecyclerView;
import com.brivazo.uni.biz.widget.IconCenterButton;
import com.brivazo.uni.biz.widget.profile.ObservableScrollView;
import com.brivazo.uni.user.api.MineApi;
import com.brivazo.uni.user.data.commondata.CommonImageData;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.feeds.FeedActivity;
import com.brivazo.uni.user.data.feeds.FeedsItem;
import com.brivazo.uni.user.data.profile.CoverData;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements UpdateFriendsCountInterface only to adjust the friends count stored in the cached
 * profile; none of this view's widgets show that count.
 */
public class NewHotMineView extends LinearLayout implements UpdateFriendsCountInterface{

    /**
     * Non-null only while registered, so the null check in registerBroadcastReceiver blocks a
     * second registration when the view is attached twice.
     */
    private PublishReceiver receiver;
    private ObservableScrollView mScrollView;
    private ViewGroup mFakeAppBar;
    private View mAppBarBkg;
    private TextView mTitleName;
    private RelativeLayout mHeaderView;
    private WebImageView mHotMineHeaderBkg;
    private WebImageView mAvatar;
    private TextView mName;
    private ImageView mAuth;
    private TextView mFollows;
    private TextView mFans;
    private TextView mFavor;
    /**
     * Parsed from the user's follow count in setData and replaceable through setCollectionCount;
     * updateGridView builds grid slot 3's text from this int rather than from the user's string.
     */
    private int collectionCount;
    /**
     * Parsed in setData; updateGridView uses it for slot 0's text, while initGridViewData uses the
     * raw string from the user.
     */
    private int unfinishedWorks;
    private HorizontalImageRecyclerView mMyworks;
    /**
     * Covers shown in the works strip, newest first. setData builds the list from the feed,
     * updateCover(link, ...) adds to its front, and updateCover() replaces it with the server
     * list.
     */
    private List<CoverData.Cover> images;
    private TextView mFansTV;
    private RelativeLayout mMyworksLy;
    private HorizontalImageRecyclerView mMyActivities;

    private RelativeLayout mMyActivityLy;

    private BookGridView mGridView;
    private HotMineGridViewAdapter hotMineGridViewAdapter;
    private LinearLayout mPublish;
    /**
     * Shared upload state. Its keeper upload status picks the publish button's branch in
     * updateUploadStatus and setToPublish, and its keeper images and cover size supply the new
     * cover in uploadSuccess.
     */
    private PublishStorageManager mManager;
    /**
     * Four grid entries in slot order. updateGridView edits entries 0 and 3 in place and hands the
     * same list back to the adapter.
     */
    private ArrayList<HotMineGridViewData> hotMineGridViewDatas;
    private int[] mGridViewImageRes;
    private String[] mGridViewTitle;
    /**
     * Styled info text per grid slot, kept so updateGridView can replace single slots without
     * rebuilding the others.
     */
    private SpannableStringBuilder[] mGridViewInfo;
    private TextView mActivityCountTv;
    private IconCenterButton mPublishActivitiesBtn;
    //发布小相机的内容
    private ImageView mPublishCam;
    private ImageView mPublishErrorIcon;
    private RelativeLayout mRlProgressBar;
    private CircleProgressBar mPublishProgress;
    private ImageView mPublishCamAnim;
    private RelativeLayout mProgressContainer;

    private TextView mLevelStrTv;
    private TextView mVerifyStatus;
    private TextView mTvGuide;
    private TextView mTvSetting;

    private HotMineData mHotMineData;
    private FeedActivity mFeedActivity;
    private DynamicData mDynamicData;
    private BindWeiboOnClickListener mBindWeiboOnClickListener;
    private  OnNeedUpdateAvatar mOnNeedUpdateAvatar;
    private HotUser mUser;
    /**
     * Sent as the "openDrafit" extra when enter() starts ModelEditActivity.
     */
    boolean openDrafit = false;
    /**
     * Set after a successful publish has put the new cover at the front of images; while it is
     * true, initMyWorks returns at once and the strip keeps showing that cover.
     */
    boolean isUpdateCoverFromPublish = false;
    private Context mContext;
    /**
     * Breathing animation of the camera icon. Each default-branch pass of updateUploadStatus loads
     * a fresh one, and the other states cancel the latest one through this field.
     */
    private Animation animation;
    private int process;



    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * LinearLayout; initView can only find them after that step.
     */
    public NewHotMineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_mine_hot_new, this, true);
        initView();
        // Nothing in initView needs the manager, but updateUploadStatus and setToPublish do, so
        // setData must not run before the constructor finishes.
        mManager = PublishStorageManager.getInstance(context);
    }

    public NewHotMineView(Context context) {
        this(context, null);
    }

    /**
     * Binds every child view once and sets the publish area to its idle look: progress container
     * visible and error icon hidden. updateUploadStatus later changes these per state.
     */
    private void initView() {
        mFakeAppBar = (ViewGroup) findViewById(R.id.u_biz_hot_mine_app_bar);
        mAppBarBkg = findViewById(R.id.u_biz_hot_mine_title_bkg);
        mTitleName = (TextView) findViewById(R.id.u_biz_hot_mine_title_name);
        mVerifyStatus = (TextView) findViewById(R.id.u_biz_hot_mine_verify_status);
        mTvGuide = (TextView) findViewById(R.id.u_biz_tv_guide);

        mTvSetting = (TextView) findViewById(R.id.u_biz_tv_setting_profile);
        mScrollView = (ObservableScrollView) findViewById(R.id.u_biz_hot_mine_scroll_view);
        mHeaderView = (RelativeLayout) findViewById(R.id.u_biz_hot_mine_head_view);
        mHotMineHeaderBkg = (WebImageView) findViewById(R.id.u_biz_hot_mine_head_bkg);
        mAvatar = (WebImageView) findViewById(R.id.u_biz_hot_cate_avatar);
        mName = (TextView) findViewById(R.id.u_biz_hot_cate_name);
        mAuth = (ImageView) findViewById(R.id.u_biz_auth_icon);
        mLevelStrTv = (TextView)findViewById(R.id.u_biz_hot_mine_level_str);
        mFollows = (TextView) findViewById(R.id.u_biz_org_follow);
        mFans = (TextView) findViewById(R.id.u_biz_org_fans);
        mFavor = (TextView) findViewById(R.id.u_biz_org_like);
        mMyworks = (HorizontalImageRecyclerView) findViewById(R.id.u_biz_mine_hot_recyclerview_my_works);
        mMyworks.setEnableJudgeType(true);
        mFansTV = (TextView) findViewById(R.id.u_biz_tv_hot_mine_fans);
        mMyworksLy = (RelativeLayout) findViewById(R.id.u_biz_ly_my_works);
        mMyActivities = (HorizontalImageRecyclerView) findViewById(R.id.u_biz_im_recyclerview_my_activities);
        mActivityCountTv = (TextView) findViewById(R.id.u_biz_tv_activities_count);
        mMyActivityLy =  (RelativeLayout) findViewById(R.id.u_biz_ly_my_activities);
        mGridView = (BookGridView) findViewById(R.id.u_biz_gridview_mine_hot);
        mPublish = (LinearLayout) findViewById(R.id.u_biz_btn_publish_works);
        mPublishActivitiesBtn = (IconCenterButton) findViewById(R.id.u_biz_btn_edit_activities);
        // The scroll listener fades the fake app bar in as the header scrolls away; see
        // ScrollListener.
        mScrollView.setScrollViewListener(new ScrollListener());

        mPublishCam = (ImageView) findViewById(R.id.u_biz_icon_camera);
        mPublishErrorIcon = (ImageView) findViewById(R.id.u_biz_publish_error);
        mRlProgressBar = (RelativeLayout) findViewById(R.id.u_biz_rl_progress);
        mPublishProgress = (CircleProgressBar) findViewById(R.id.u_biz_circleprogress_bar);
        mPublishProgress.setColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
        mRlProgressBar.setVisibility(View.VISIBLE);
        mPublishErrorIcon.setVisibility(INVISIBLE);
        mPublishCamAnim = (ImageView) findViewById(R.id.u_biz_icon_camera_anim);
        mProgressContainer = (RelativeLayout) findViewById(R.id.u_biz_progress_container);

        // Loaded here so the cancel() calls in updateUploadStatus and updateUploadingBar have an
        // object even before the default branch has started an animation.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.u_biz_anim_publish_breathing);
    }


    public ImageView getmAuth() {
        return mAuth;
    }

    public BookGridView getGridView(){
        return mGridView;
    }
    /**
     * Entry point that fills the whole view. hotMineData and its user, dynamic and activity parts
     * must be non-null. Non-empty follow and unfinished-works counts must be numeric, because
     * Integer.valueOf throws NumberFormatException otherwise. Every feed item needs at least one
     * image, because only image 0 is copied as its cover.
     */
    public void setData(HotMineData hotMineData) {
        this.mHotMineData = hotMineData;

        mUser = mHotMineData.getUser();
        mDynamicData = mHotMineData.getDynamic();
        mFeedActivity = mHotMineData.getActivity();
        if(!mUser.getFollowCount().equals("")) {
            this.collectionCount = Integer.valueOf(mUser.getFollowCount());
        }
        if(!mUser.getUnfinishedWorks().equals("")) {
            this.unfinishedWorks = Integer.valueOf(mUser.getUnfinishedWorks());
        }

        // A fresh list replaces any covers added earlier, so each setData call starts the works
        // strip from the feed again.
        images = new ArrayList<>();
        for (FeedsItem item : mDynamicData.getFeedsList()) {
            CoverData.Cover temp = new CoverData.Cover();
            temp.copyFormCommonImageData(item.getImgs().get(0));
            images.add(temp);
        }
        // Runs before the sections are built, so the publish button's icons match the manager's
        // stored state even when an upload began before this view existed.
        updateUploadStatus();

        setFunction();

        setOtherFunction();

        // Ordering matters here: setHeader and initGridViewData read mUser, initMyWorks reads
        // images built above, and initMyActivities reads mFeedActivity, so all fields are assigned
        // before these calls.
        setHeader();
        initGridViewData();
        initMyWorks();
        initMyActivities();

    }

    /**
     * Fills the header from mUser and wires its clicks. A tap on the avatar only reaches the
     * OnNeedUpdateAvatar listener, if one is set.
     */
    private void setHeader() {
        ArrayList<String> btnList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.u_biz_profile_edit)));
        if(mUser.isDaren()) {
            btnList.add(getResources().getString(R.string.u_biz_serve_page_title_modify));

        }

        if (mUser.isDaren() && TextUtils.isEmpty(mUser.getSina())) {
            btnList.add(getContext().getString(R.string.u_biz_bind_weibo));
        }
        CharSequence[] array1 = new CharSequence[btnList.size()];
        btnList.toArray(array1);


        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAvatar();
            }
        });



        // Opens the link the user data carries for the home introduction page.
        mTvGuide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230067");
                Uni2Act.toUriAct((Activity) getContext(), mUser.getHomeIntroduceLink());
            }
        });



        mTitleName.setText("我的主页");

        mAvatar.setCircleImageUrl(mUser.getAvatar());


        mName.setText(mUser.getUname());

        mFollows.setText(String.format("关注%s", mUser.getFollowCount()));
        // The follow list opens only while logged in, with the current user's id taken from
        // UniUserManager rather than from mUser; a tap while logged out is ignored.
        mFollows.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230010");
                if (UniUserManager.getInstance().isLogin()) {
                    Uni2Act.toUriAct((Activity) getContext(), "uni://followlist?userId="+UniUserManager.getInstance().getUserId());
                }
            }
        });
        mFans.setText(String.format("粉丝%s", mUser.getFansCount()));
        // Unlike the follow counter, the fans list opens with no login check.
        mFans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230066");
                Uni2Act.toUriAct((Activity) getContext(), "uni://fansList");
            }
        });

        mFavor.setText(String.format("赞过%s", mUser.getFavourCount()));
        // Opens the twitter list with type=2 for the current user id from UniUserManager.
        mFavor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230063");
                Uni2Act.toUriAct((Activity) getContext(), "uni://twitterlist?userId="+UniUserManager.getInstance().getUserId()+"&type=2");
            }
        });

        // Also shared with change2Veriying, which calls it again after changing the status.
        setmVerifyStatus();

        mHotMineHeaderBkg.setImageUrl(mUser.getBackgroudImg());


        mLevelStrTv.setText(mUser.getLevelStr());
    }

    /**
     * Caps the title width at the screen width minus 173 dp; for example, if dip2px(173) returns
     * 519 on a 1080-pixel-wide screen, the title is capped at 561 pixels.
     */
    private void calculateNameSpace() {
        int availableWidth = ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(173);
        mTitleName.setMaxWidth(availableWidth);
    }

    /**
     * Moves the cached user's verify status from 1 to 2 or from 4 to 5 and refreshes the badge;
     * any other status is left as it is and nothing is redrawn.
     */
    public void change2Veriying() {
        int verifyStatus = mUser.getVerifyStatus();
        if(verifyStatus == 1) {
            mUser.setVerifyStatus(2);
            setmVerifyStatus();
        } else if(verifyStatus == 4) {
            mUser.setVerifyStatus(5);
            setmVerifyStatus();
        }
    }

    /**
     * Draws the level image into the badge and points a tap on it to the user's verify link. The
     * level text view opens the same link, wired in setFunction.
     */
    private void setmVerifyStatus(){
        mUser.getVerifyStatus();
        LocalMediaCenter.loadImageToViewForxhdpi(mUser.getLevelImg(), mAuth);
        mAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               MGVegetaGlass.instance().event("8230001");
               Uni2Act.toUriAct((Activity) getContext(), mUser.getUniVerify());
            }
        });
    }


    /**
     * Builds the four shortcut slots. The icon array and the title resource array must each hold
     * at least four entries, matched by index. Only slots 0 and 3 get info text, the
     * unfinished-works count and the follow count, and slots 1 and 2 stay empty.
     */
    private void initGridViewData() {
        hotMineGridViewDatas = new ArrayList<>(4);
        mGridViewImageRes = new int[] {
                R.drawable.u_biz_icon_mywork_black,
                R.drawable.u_biz_icon_my_circular_black,
                R.drawable.u_biz_model_mine,
                R.drawable.u_biz_icon_edit_draft_black
        };

        mGridViewTitle = getResources().getStringArray(R.array.u_biz_hot_mine_gride_view_title);
        mGridViewInfo = new SpannableStringBuilder[4];
        // Empty strings make setTextRedColor return an empty builder, so a slot whose count is
        // missing shows no info line instead of failing.
        String[] infoArray = {"","","",""};
        if(!mUser.getUnfinishedWorks().equals("")) {
            infoArray[0] = mUser.getUnfinishedWorks() + getResources().getString(R.string.u_biz_waiting_to_finish);
        }
        if(!mUser.getFollowCount().equals("")) {
            infoArray[3] = getResources().getString(R.string.u_biz_follow) + mUser.getFollowCount() + getResources().getString(R.string.u_biz_people);
        }

        for(int i = 0; i < mGridViewInfo.length; i++) {
            mGridViewInfo[i] = setTextRedColor(infoArray[i]);
        }

        HotMineGridViewData temp;
        for(int i = 0; i< 4; i++) {
            temp = new HotMineGridViewData();
            temp.setImageRes(mGridViewImageRes[i]);
            temp.setTitle(mGridViewTitle[i]);
            temp.setInfo(mGridViewInfo[i]);
            hotMineGridViewDatas.add(temp);
        }

        hotMineGridViewAdapter = new HotMineGridViewAdapter(getContext());
        hotMineGridViewAdapter.setData(hotMineGridViewDatas);
        mGridView.setAdapter(hotMineGridViewAdapter);
        // Positions follow the slot order above. Slots 2 and 3 read their links from the profile
        // cached in ProfileManager rather than from mUser, so that profile must be loaded when
        // they are tapped.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        MGVegetaGlass.instance().event("8230008");
                        Uni2Act.toUriAct((Activity) getContext(), "uni://mywork");
                        break;
                    case 1:
                        MGVegetaGlass.instance().event("8230009");
                        Uni2Act.toUriAct((Activity) getContext(), "uni://circularlist");
                        break;
                    case 2:
                        Uni2Act.toUriAct((Activity) getContext(), ProfileManager.getInstance().getHotProfile().getResult().getUser().getScheduleLink());
                        break;
                    case 3:
                        Uni2Act.toUriAct((Activity) getContext(), ProfileManager.getInstance().getHotProfile().getResult().getUser().getProfileDescLink());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Starts ModelEditActivity, passing the current openDrafit value. The context must be an
     * Activity, because it is cast before the Intent is built.
     */
    private void enter(){
        Intent intent = new Intent((Activity)getContext(), ModelEditActivity.class);
        intent.putExtra("openDrafit",openDrafit);
        getContext().startActivity(intent);

    }


    /**
     * Colours the number inside a grid info line. For an unfinished-works line such as 3笔待完成, the
     * span runs from 0 to the index of 笔待完成, covering "3". Empty or null input gives an empty
     * builder with no span.
     */
    private SpannableStringBuilder setTextRedColor(String info) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(info)) {
            builder = new SpannableStringBuilder("");
        }else {
            builder = new SpannableStringBuilder(info);
            if (info.indexOf(getResources().getString(R.string.u_biz_waiting_to_finish)) != -1) {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.u_biz_color_ff4444)),
                        0,
                        info.indexOf("笔待完成"),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // For a follow line of the form 关注12人, indexOf("关注") is 0, so the span starts at 0 + 2
            // and ends at indexOf("人") = 4, colouring "12".
            if (info.indexOf(getResources().getString(R.string.u_biz_follow)) != -1) {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.u_biz_color_ff4444)),
                        info.indexOf("关注")+2,
                        info.indexOf("人"),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return builder;
    }

    /**
     * Does nothing until initGridViewData() has built the grid. Rebuilds only slots 0 and 3 from
     * the int fields, so changes made through setCollectionCount() show up without a new
     * setData(). infoArray[1] feeds slot 3.
     */
    private void updateGridView() {
        if(mUser == null || mGridViewInfo == null || hotMineGridViewDatas == null || hotMineGridViewAdapter == null) {
            return;
        }
        // Two entries only: entry 0 becomes grid slot 0 and entry 1 becomes slot 3, as in the
        // assignments below.
        String[] infoArray = {"",""};
        if(!mUser.getUnfinishedWorks().equals("")) {
            // Uses the int field, so a value set through setCollectionCount or parsed in setData
            // is shown, even though the emptiness checks still read the user's strings.
            infoArray[0] = unfinishedWorks + getResources().getString(R.string.u_biz_waiting_to_finish);
        }
        if(!mUser.getFollowCount().equals("")) {
            infoArray[1] = getResources().getString(R.string.u_biz_follow) + collectionCount + getResources().getString(R.string.u_biz_people);
        }
        mGridViewInfo[0] = setTextRedColor(infoArray[0]);
        mGridViewInfo[3] = setTextRedColor(infoArray[1]);
        hotMineGridViewDatas.get(0).setInfo(mGridViewInfo[0]);
        hotMineGridViewDatas.get(3).setInfo(mGridViewInfo[3]);
        // The adapter gets the same list object again; the changed info objects reach the grid
        // through this call.
        hotMineGridViewAdapter.setData(hotMineGridViewDatas);

    }
    /**
     * Shows the cover strip when there are covers and a user, and otherwise hides both the strip
     * and the "view all" text. Called from setData and from both updateCover methods.
     */
    private void initMyWorks() {
        // Once a published cover has been inserted, later calls, including the one in setData,
        // leave the strip unchanged until resetIsUpdateCoverFromPublish() clears the flag.
        if (isUpdateCoverFromPublish) {
            return;
        }
        if(images != null && images.size() != 0 && mUser != null) {
            // The "view all" text shows the user's total works count from getcTwitters, not the
            // number of covers in the strip.
            mFansTV.setText(String.format("查看全部%s个作品",mUser.getcTwitters()));
            mMyworks.setImageDatas(images);
            // Both a tap on a cover and a tap on its play icon open the full list for mUser, and
            // only while logged in.
            mMyworks.setItemClickListener(new HorizontalImageRecyclerView.IImageClickListener() {
                @Override
                public void onImageClick(View view, CommonImageData data) {
                    if (UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toUriAct((Activity) mContext, "uni://twitterlist?userId="+mUser.getUserId());
                    }
                }

                @Override
                public void onPlayClick(View view, CommonImageData data, int position) {
                    if (UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toUriAct((Activity) mContext, "uni://twitterlist?userId="+mUser.getUserId());
                    }
                }
            });
            mMyworks.setVisibility(VISIBLE);
        } else {
            // Reached when covers exist but mUser is null; the list is emptied so stale covers are
            // not kept.
            if(images != null && images.size() > 0) {
                images.clear();
            }
            mMyworks.setVisibility(GONE);
            mFansTV.setVisibility(GONE);
        }
    }

    /**
     * Turns each non-null activity into a fixed-size poster for the strip. Any tap on a poster
     * opens the activity link rather than the poster's own jump URL.
     */
    private void initMyActivities() {
        // Converts 150 dp to pixels with rounding: at density 2.0 this is 300 + 0.5 = 300.5,
        // truncated to 300.
        int mFixHeight = (int) (150 * mContext.getResources().getDisplayMetrics().density + 0.5f);

        // 2.0 / 3 is a double, so the width is two thirds of the height, 200 for a height of 300;
        // integer 2 / 3 would give 0.
        int mFixWidth = (int) (2.0 / 3 * mFixHeight);
        mActivityCountTv.setText(String.format("查看全部%s场活动",mFeedActivity.getJoinActivityCount()));
        List<CommonImageData> commonImgs = new ArrayList<>();
        CommonImageData temp;
        for(FeedActivity.Act mActivity:mFeedActivity.getActivities()){
            if (mActivity==null){
                continue;
            }
            temp = new CommonImageData();
            // Type 1 marks each poster as a still image.
            temp.setType(1);
            temp.setImg(mActivity.getImg());
            temp.setJumpUrl(mActivity.getLink());
            temp.setH(mFixHeight);
            temp.setW(mFixWidth);
            commonImgs.add(temp);
        }

        // With no posters, both the strip and the count text are hidden, but the count text is set
        // above in every case.
        if (!commonImgs.isEmpty()){
            mMyActivities.setImageDatas(commonImgs);
            mMyActivities.setItemClickListener(new HorizontalImageRecyclerView.IImageClickListener() {
                @Override
                public void onImageClick(View view, CommonImageData data) {
                    MGVegetaGlass.instance().event("8230007");
                    Uni2Act.toUriAct((Activity) mContext, mFeedActivity.getActivityLink());
                }

                @Override
                public void onPlayClick(View view, CommonImageData data, int position) {
                    MGVegetaGlass.instance().event("8230007");
                    Uni2Act.toUriAct((Activity) mContext, mFeedActivity.getActivityLink());
                }
            });
            mMyActivities.setVisibility(View.VISIBLE);
        }else{
            mMyActivities.setVisibility(View.GONE);
                    mActivityCountTv.setVisibility(View.GONE);

        }
    }

    /**
     * Inflates a full-width image row. It shows the URL right away and then, when the bitmap
     * arrives, resizes the row to keep the bitmap's aspect ratio, capped by a 600 dp max height.
     */
    private RelativeLayout getSingleImageRl(CommonImageData imageData) {
        RelativeLayout mSingleImageLy = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.u_biz_single_image_ly, null);
        final WebImageView webImageView = findViewByIdExt(R.id.u_biz_big_image, mSingleImageLy);
        final ViewGroup.LayoutParams layoutParams = webImageView.getLayoutParams();
        layoutParams.width = ScreenTools.instance().getScreenWidth();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        webImageView.setMaxHeight(ScreenTools.instance().dip2px(600.0f));
        ImageRequestUtils.requestBitmap(getContext(), imageData.getImg(), new ImageRequestUtils.OnRequestListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The request is asynchronous, so the callback can arrive after the view has lost
                // its context; it then does nothing.
                if (getContext() == null) {
                    return;
                }
                if ((bitmap != null) && (bitmap.getWidth() > 0) && (bitmap.getHeight() > 0)) {
                    // Integer maths with the multiply first: a 1080-pixel width and an 800x600
                    // bitmap give 1080 * 600 / 800 = 810. Zero-sized or null bitmaps are skipped,
                    // which avoids dividing by zero.
                    layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                    webImageView.setLayoutParams(layoutParams);
                    webImageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailed() {

            }
        });
        ImageView playIcon = findViewByIdExt(R.id.u_biz_play, mSingleImageLy);
        webImageView.setImageUrl(imageData.getImg());
        // Type 1 is the still-image type set by updateCover and initMyActivities, so the play icon
        // shows only for other types.
        if (imageData.getType() == 1) {
            playIcon.setVisibility(View.INVISIBLE);
        } else {
            playIcon.setVisibility(View.VISIBLE);
        }

        return mSingleImageLy;
    }

    /**
     * Unchecked cast to whatever type the caller assigns to, so a wrong target type throws
     * ClassCastException at the call site.
     */
    private <T extends View> T findViewByIdExt(int id, ViewGroup parent) {
        return (T) parent.findViewById(id);
    }

    private <T extends View> T findViewByIdExt(int id) {
        return findViewByIdExt(id, this);
    }

    /**
     * Wires the clicks for the works and activity sections, the level text and the settings entry.
     * The works entries open mUser's list, and the activity entries open the feed's activity link,
     * logging the same event id.
     */
    private void setFunction() {
        mFansTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity) mContext, "uni://twitterlist?userId="+mUser.getUserId());
            }
        });

        mMyworksLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230005");
                Uni2Act.toUriAct((Activity) mContext, "uni://twitterlist?userId="+mUser.getUserId());
            }
        });

        mMyActivityLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230007");
                Uni2Act.toUriAct((Activity) mContext, mFeedActivity.getActivityLink());
            }
        });

        mLevelStrTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)getContext(),mUser.getUniVerify());

            }
        });


        mTvSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230016");
                Uni2Act.toUriAct((Activity)getContext(),"uni://setting");
            }
        });
        mActivityCountTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230007");
                Uni2Act.toUriAct((Activity) mContext, mFeedActivity.getActivityLink());
            }
        });


    }
    /**
     * 设置其他的东西功能比如发表作品功能
     */
    private void setOtherFunction() {
        // Each state branch of updateUploadStatus replaces this listener with one that calls
        // setToPublish without logging, and updateUploadingBar clears it.
        mPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230004");
                setToPublish();
            }
        });
        // Opens the edit link carried by the activity feed data.
        mPublishActivitiesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230006");
                Uni2Act.toUriAct((Activity) getContext(), mFeedActivity.getEditActLink());
            }
        });

    }
    /**
     * Logged-out users go to login. When logged in, a stored status of 3 opens the failure dialog
     * instead of a new publish, so a pending failed upload must be deleted or retried first; any
     * other status opens PublishAct.
     */
    private void setToPublish(){
        if (UniUserManager.getInstance().isLogin()) {
            int progressType = mManager.getKeeperUploadStatus();
            if (progressType == 3) {
                publishFailed(null);
            } else {
                Intent intent = new Intent(getContext(), PublishAct.class);
                // Extra read by PublishAct, passed as true for every publish started here.
                intent.putExtra("transfer_pick_immediately_flag", true);
                getContext().startActivity(intent);
            }

        } else {
            Uni2Act.toLoginAct((Activity) getContext());
        }

    }
    /**
     * A null or empty msg falls back to the default failure string. The dialog cannot be
     * cancelled, so it closes only through its delete or republish button.
     */
    private void publishFailed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getContext().getString(R.string.u_biz_publish_failed);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.u_biz_tips))
                .setMessage(msg)
                .setNegativeButton(getContext().getString(R.string.u_biz_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete clears the manager's stored upload and then redraws the button,
                        // which then shows the idle camera state unless the manager reports status
                        // 2 or 3.
                        mManager.destroy();
                        dialog.dismiss();
                        updateUploadStatus();
                    }
                })
                .setPositiveButton(getContext().getString(R.string.u_biz_str_republish), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //再次发布
                        mManager.setKeeperUploadStatus(1);
                        // The status is set and synced before PublishService starts; the progress
                        // after that arrives through PublishReceiver.
                        mManager.syncToCache();
                        Intent intent = new Intent(getContext(), PublishService.class);
                        getContext().startService(intent);
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 更新上传状态
     */
    public void  updateUploadStatus(){
        // Picks one of three layouts from the stored status: 2 hides the camera, error icon and
        // animation; 3 shows the error icon; any other value shows the idle camera with its
        // breathing animation.
        int progressType = mManager.getKeeperUploadStatus();
        KLog.d("update progressType:" + progressType);
        if (progressType == 2) {
            mPublishErrorIcon.setVisibility(INVISIBLE);
            mPublishCam.setVisibility(INVISIBLE);
            mPublishCamAnim.setVisibility(INVISIBLE);
            if(null!=animation  ){
                animation.cancel();
            }
        } else if (progressType == 3) {
            // Status 3 restores the publish click, which setToPublish turns into the failure
            // dialog.
            mRlProgressBar.setVisibility(VISIBLE);
            mPublishProgress.setVisibility(INVISIBLE);
            mProgressContainer.setVisibility(INVISIBLE);
            mPublishErrorIcon.setVisibility(VISIBLE);
            mPublishCam.setVisibility(INVISIBLE);
            mPublishCamAnim.setVisibility(INVISIBLE);
            if(null!=animation  ){
            animation.cancel();
            }
            // Needed because updateUploadingBar set the listener to null; status 2 leaves the
            // listener as it was.
            mPublish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToPublish();
                }
            });
        } else {
            mRlProgressBar.setVisibility(VISIBLE);
            mProgressContainer.setVisibility(INVISIBLE);
            mPublishCam.setVisibility(VISIBLE);
            mPublishProgress.setVisibility(INVISIBLE);
            mPublishErrorIcon.setVisibility(INVISIBLE);
            mPublishCamAnim.setVisibility(VISIBLE);

            // A new animation is loaded on each pass and kept in the field, so later cancel()
            // calls stop the one that is running.
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.u_biz_anim_publish_breathing);
            mPublishCamAnim.startAnimation(animation);

            mPublish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToPublish();
                }
            });
        }
    }



    /**
     * Puts a just-published cover at the front of the strip; an empty or null link leaves
     * everything unchanged. Video covers get type 2, which keeps the play icon, and others get
     * type 1.
     */
    public void updateCover(final String link, final String twitterId, final boolean hasVideo, final int width, final int height) {
        if (!TextUtils.isEmpty(link)) {
            if (images == null) {
                images = new ArrayList<>();
            }
            CoverData.Cover newCover = new CoverData.Cover();
            newCover.setImg(link);
            newCover.setW(width);
            newCover.setH(height);
            if (hasVideo) {
                newCover.setType(2);
            } else {
                newCover.setType(1);
            }
            images.add(0, newCover);
            // This refresh only shows the cover while isUpdateCoverFromPublish is still false;
            // uploadSuccess sets the flag after this call, so the new cover shows and then stays.
            initMyWorks();
        }
    }
    /**
     * Reloads the cover list from MineApi. A failure is ignored, and a success is ignored unless
     * the context is a UniBaseAct, so other host contexts never see the result.
     */
    public void updateCover(){
        MineApi.getCover(new UICallback<CoverData>() {
            @Override
            public void onSuccess(CoverData coverData) {
                // only refresh while the hosting activity is still usable
                Context ctx = getContext();
                if (ctx != null){
                    if(ctx instanceof  UniBaseAct) {
                        if (((UniBaseAct) ctx).isNotSafe()) {
                            return;
                        }
                        // The list is replaced even while isUpdateCoverFromPublish is set, but
                        // initMyWorks then returns early and the strip keeps what it showed.
                        images = coverData.getResult().getCovers();
                        initMyWorks();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });

    }

    /**
     * 上传成功
     */
    private void uploadSuccess(final String twitterId, final boolean hasVideo) {
        // The cover comes from the first keeper image's upload link and the stored cover size;
        // with no keeper images the strip and the flag are left alone.
        if (PublishStorageManager.getInstance(getContext()).getKeeperImages().size() > 0) {
            KLog.d("发表成功-->twitterId：" + twitterId + "  imgUrl:" + PublishStorageManager.getInstance(getContext()).getKeeperImages().get(0).imageLinkUpload);
            PublishStorageManager publishStorageManager = PublishStorageManager.getInstance(getContext());
            updateCover(publishStorageManager.getKeeperImages().get(0).imageLinkUpload, twitterId, hasVideo, publishStorageManager.getCoverWidth(), publishStorageManager.getCoverHeight());
            isUpdateCoverFromPublish = true;
        }
        // Raises the cached profile's works count by one, for example from 7 to 8, so the "view
        // all" text matches once initMyWorks runs again.
        int orTwitters = ProfileManager.getInstance().getHotProfile().getResult().getUser().getcTwitters();
        HotUser user = ProfileManager.getInstance().getHotProfile().getResult().getUser();
        user.setcTwitters(++orTwitters);
        PinkToast.makeText(getContext(), getContext().getString(R.string.u_biz_mine_publish_finish), Toast.LENGTH_LONG).show();
        // Runs last, after the keeper images and cover size have been read above.
        PublishStorageManager.getInstance(getContext()).destroy();
    }

    /**
     * 注册发布进度的广播
     */
    private void registerBroadcastReceiver() {
        // The receiver is created even when no context is available, but it is registered only
        // when getContext() is non-null.
        if (receiver == null) {
            receiver = new PublishReceiver();
            IntentFilter intentFilter = new IntentFilter("com.brivazo.uni.PUBLISH_PROGRESS_ACTION");
            if(null!=getContext()){
                getContext().registerReceiver(receiver, intentFilter);
            }
        }
    }

    private void unRegisterBroadcastReceiver() {
        if (receiver != null) {
            // The field is cleared only after a real unregister, so the next attach registers a
            // new receiver.
            if(null!=getContext()) {
                getContext().unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }


    /**
     * Fades the fake app bar background in as the header scrolls out of view.
     */
    private class ScrollListener implements ObservableScrollView.ScrollViewListener {

        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Scroll distance at which the header's bottom reaches the app bar; for example, a
            // 600-pixel header and a 150-pixel bar give 450.
            int showHeaderLength = mHeaderView.getMeasuredHeight() - mFakeAppBar.getMeasuredHeight();
            float alpha;
            // Once fully scrolled, the background is opaque and only then does the title show; at
            // or above the top, the background is removed and the title hidden.
            if (y >= showHeaderLength) {
                mAppBarBkg.setVisibility(View.VISIBLE);
                mAppBarBkg.setAlpha(1);
                mTitleName.setVisibility(VISIBLE);
            } else if (y <= 0) {
                mAppBarBkg.setVisibility(View.GONE);
                mAppBarBkg.setAlpha(0);
                mTitleName.setVisibility(INVISIBLE);
            } else {
                // Linear fade between the two ends: with a 450-pixel threshold, y = 225 gives
                // alpha 0.5.
                alpha = (float) y / showHeaderLength;
                if (alpha > 1.0f) {
                    alpha = 1.0f;
                }
                mAppBarBkg.setVisibility(View.VISIBLE);
                mAppBarBkg.setAlpha(alpha);
                mTitleName.setVisibility(INVISIBLE);
            }
        }
    }
    /**
     * 动态广播接受
     */
    public class PublishReceiver extends BroadcastReceiver {
        /**
         * Receives on whatever thread the system delivers on, then posts all UI work. Type 4 goes
         * to uploadSuccess, type 3 to the failure dialog, and types 2 and 6 to the progress bar;
         * other types are ignored.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("com.brivazo.uni.PUBLISH_PROGRESS_ACTION")) {
                KLog.d("zcc", intent.getAction());
                // The bundle is final so the posted runnables can read it after onReceive returns.
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int progresstype = bundle.getInt("progress_type_key");
                    KLog.d("zcc", "progresstype" + progresstype);
                    if (progresstype == 4) {
                        KLog.d("zcc", "progresstype success");
                        // Posted through this view, so the work runs on the main thread.
                        // uploadSuccess runs before updateUploadStatus, so the button is redrawn
                        // after the manager has been destroyed.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                uploadSuccess(bundle.getString("publish_key_twitter_id"),bundle.getBoolean("key_publish_has_video"));
                                updateUploadStatus();
                            }
                        });
                    } else if (progresstype == 3) {
                        KLog.d("zcc", "progresstype failed ");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // A missing message is null, which publishFailed replaces with the
                                // default failure text.
                                String msg = bundle.getString("publish_key_msg");
                                publishFailed(msg);
                                updateUploadStatus();

                            }
                        });
                    } else if (progresstype == 6 || progresstype == 2) {
                        KLog.d("zcc", "progresstype  video progress ");
                        StaticHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // -1 is the default when the key is missing. A value at or below
                                // 0.99 draws the ring; a missing value, or anything above 0.99,
                                // redraws the button from the stored status instead.
                                double progress = bundle.getDouble("progress_percentage_key", -1);
                                if (progress != -1 && progress <= 0.99) {
                                    updateUploadingBar(progress);
                                } else {
                                    updateUploadStatus();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public interface BindWeiboOnClickListener {
        void onClick();
    }

    public void changeAvatarTemporary(Bitmap bm) {
    }

    /**
     * Shows a new avatar URL at once, without calling setData.
     */
    public void changeAvatar(String url) {
        mAvatar.setCircleImageUrl(url);
    }

    /**
     * The avatar tap does nothing until setOnNeedUpdateAvatar has supplied a listener.
     */
    private void updateAvatar() {
        if (mOnNeedUpdateAvatar != null) {
            mOnNeedUpdateAvatar.updateAvatar();
        }
    }

    public void setOnNeedUpdateAvatar(OnNeedUpdateAvatar onNeedUpdateAvatar) {
        mOnNeedUpdateAvatar = onNeedUpdateAvatar;
    }

    public interface OnNeedUpdateAvatar {
        void updateAvatar();
    }

    public void setBindWeiboOnClickListener(BindWeiboOnClickListener bindWeiboOnClickListener) {
        mBindWeiboOnClickListener = bindWeiboOnClickListener;
    }



    /**
     * Switches the button to the progress ring and hides every other icon. The click listener is
     * removed, so taps do nothing until updateUploadStatus puts one back.
     */
    private void updateUploadingBar(double percentage) {
        mProgressContainer.setVisibility(VISIBLE);
        mRlProgressBar.setVisibility(VISIBLE);
        mPublishErrorIcon.setVisibility(INVISIBLE);
        mPublishProgress.setVisibility(VISIBLE);
        mPublishCam.setVisibility(INVISIBLE);
        // Truncates to whole percent: 0.456 gives 45.6, stored as 45.
        int progress = (int) (percentage * 100);
        mPublishProgress.setmSubCurProgress(progress);
        mPublish.setOnClickListener(null);


        mPublishCamAnim.setVisibility(INVISIBLE);

        if(null!=animation  ){
            animation.cancel();
        }

    }
    /**
     * Paired with onAttachedToWindow, so progress broadcasts are received only while the view is
     * on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        unRegisterBroadcastReceiver();
        super.onDetachedFromWindow();
    }
    @Override
    protected void onAttachedToWindow() {
        registerBroadcastReceiver();
        super.onAttachedToWindow();
    }

    /**
     * Adds count to the friends count cached in ProfileManager and stores it back as a string; for
     * example, "10" plus 3 becomes "13". The profile must already be loaded there.
     */
    @Override
    public void onFriendsAdded(int count) {
        String friendsCount = ProfileManager.getInstance().getHotProfile().getResult().getUser().getFriendsCount();
        int friends = DigitUtil.getInt(friendsCount) + count;
        ProfileManager.getInstance().getHotProfile().getResult().getUser().setFriendsCount(String.valueOf(friends));
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    /**
     * Stores the count and refreshes grid slot 3. Before setData has built the grid,
     * updateGridView returns at once and the value only shows at the next refresh.
     */
    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
        updateGridView();
    }

    /**
     * Lets the caller allow initMyWorks to redraw the works strip again after a published cover
     * was inserted.
     */
    public void resetIsUpdateCoverFromPublish(){
        isUpdateCoverFromPublish = false;
    }


}
