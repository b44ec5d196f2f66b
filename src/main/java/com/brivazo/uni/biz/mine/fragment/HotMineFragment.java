/*
 * Drives a user's profile page: a scrolling header with avatar, name, level, auth badge and
 * follow, fan and favourite counts, a strip of works, a grid of entries, and a publish button that
 * shows upload progress. A presenter is created in onCreate, and initView binds every view, then
 * registers this fragment as the presenter's view. The presenter then fills the page and switches
 * the publish button's state through the IHotMineView methods. Lifecycle events are forwarded to
 * it. Tapping the avatar opens an image picker whose result goes back to the presenter for upload.
 * A scroll listener fades a fake app bar in over the header.
 */
package com.brivazo.uni.biz.mine.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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

import com.ixronex.image.WebImageView;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.mine.HotMineGridViewAdapter;
import com.brivazo.uni.biz.data.mine.HotMineGridViewData;
import com.brivazo.uni.biz.mine.presenter.HotMinePresenterImpl;
import com.brivazo.uni.biz.mine.presenter.IHotMinePresenter;
import com.brivazo.uni.biz.mine.view.IHotMineView;
import com.brivazo.uni.biz.widget.BookGridView;
import com.brivazo.uni.widget.CircleProgressBar;
import com.brivazo.uni.biz.widget.HorizontalImageRecyclerView;
import com.brivazo.uni.biz.widget.IconCenterButton;
import com.brivazo.uni.biz.widget.profile.ObservableScrollView;
import com.brivazo.uni.user.data.profile.CoverData;
import com.brivazo.utils.MGPageVelocityTrack;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

public class HotMineFragment extends BaseFragment implements IHotMineView {

    private BookGridView mGridView;
    private RelativeLayout mHeaderView;

    private HotMineGridViewAdapter hotMineGridViewAdapter;
    private HorizontalImageRecyclerView mMyworks, mMyActivities;

    private IHotMinePresenter mHotMinePresenter;
    private WebImageView mAvatar;
    private TextView mName;
    private ImageView mAuth;
    private TextView mFollows;
    private TextView mFans;
    private TextView mFavor;

    private ImageView mPublishCam, mPublishCamAnim;
    private ImageView mPublishErrorIcon;
    private LinearLayout mPublish;
    private TextView mFansTV;
    private RelativeLayout mMyworksLy;
    private View mRootView;
    private int collectionCount;
    private int unfinishedWorks;
    private CircleProgressBar mPublishProgress;
    private RelativeLayout mRlProgressBar;
    /**
     * Holds the breathing animation currently used on mPublishCamAnim, so the later cancel calls
     * stop the instance that is actually running.
     */
    private Animation animation;
    private IconCenterButton mPublishActivitiesBtn;

    private RelativeLayout mMyAcitvityLy;
    private TextView mActivityCountTv;
    private UniProgressView mProgress;
    private TextView mTitleName;

    private WebImageView mHotMineHeaderBkg;
    private ObservableScrollView mScrollView;
    private View mAppBarBkg;
    private ViewGroup mFakeAppBar;
    private TextView mTvSetting;
    private TextView mTvGuide;
    /**
     * Root of this fragment's own layout; every view lookup goes through it, so it must be set
     * before any findViewById call.
     */
    private  View mBody;
    private RelativeLayout mProgressContainer;
    private TextView mLevelStrTv;
    private TextView mVerifyStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view does; it gets only the activity and a page-speed
        // tracker here, and is connected to this fragment later in initView through setView.
        mHotMinePresenter = new HotMinePresenterImpl(getActivity(), new MGPageVelocityTrack("uni://darenmine"));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view that is returned. This page's layout is inflated
        // without attaching, then added to the inherited mLayoutBody container, so the fragment's
        // content sits inside the base frame.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mBody = inflater.inflate(R.layout.u_biz_fragment_hotmine, container, false);
        mLayoutBody.addView(mBody);

        return mRootView;
    }

    @Override
    public void initData() {
        // Requests the page data under the key "hotmine"; the results arrive asynchronously or
        // synchronously through the setter callbacks below, all of which dereference views bound
        // in initView.
        mHotMinePresenter.loadHotMineData("hotmine");
    }

    @Override
    public void initView() {

        // The presenter is initialised and then handed this view; any callback it made before
        // setView would have no view to update.
        mHotMinePresenter.init();
        mHotMinePresenter.setView(this);
        mProgress = (UniProgressView) findViewById(R.id.u_biz_loading_view);
        mFakeAppBar = (ViewGroup) findViewById(R.id.u_biz_hot_mine_app_bar);
        mAppBarBkg =  findViewById(R.id.u_biz_hot_mine_title_bkg);
        mTitleName = (TextView)  findViewById(R.id.u_biz_hot_mine_title_name);
        mVerifyStatus = (TextView) findViewById(R.id.u_biz_hot_mine_verify_status);
        mTvGuide= (TextView) findViewById(R.id.u_biz_tv_guide);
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

        mMyActivities = (HorizontalImageRecyclerView)findViewById(R.id.u_biz_im_recyclerview_my_activities);
        mActivityCountTv = (TextView)findViewById(R.id.u_biz_tv_activities_count);

        mMyAcitvityLy = (RelativeLayout)findViewById(R.id.u_biz_ly_my_activities);

        mGridView = (BookGridView) findViewById(R.id.u_biz_gridview_mine_hot);
        mPublish = (LinearLayout) findViewById(R.id.u_biz_btn_publish_works);
        mPublishActivitiesBtn = (IconCenterButton)findViewById(R.id.u_biz_btn_edit_activities);
        // Registered only after mHeaderView, mFakeAppBar, mAppBarBkg and mTitleName are bound,
        // since the listener reads all four on every scroll event.
        mScrollView.setScrollViewListener(new ScrollListener());

        mPublishCam = (ImageView) findViewById(R.id.u_biz_icon_camera);

        mPublishErrorIcon = (ImageView) findViewById(R.id.u_biz_publish_error);
        mRlProgressBar = (RelativeLayout) findViewById(R.id.u_biz_rl_progress);
        mPublishProgress = (CircleProgressBar) findViewById(R.id.u_biz_circleprogress_bar);

        // Sets the starting publish state: the progress frame is visible, the error icon is hidden
        // and the ring uses the tiffany colour.
        mPublishProgress.setColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
        mRlProgressBar.setVisibility(View.VISIBLE);
        mPublishErrorIcon.setVisibility(View.INVISIBLE);
        mPublishCamAnim = (ImageView) findViewById(R.id.u_biz_icon_camera_anim);
        mProgressContainer = (RelativeLayout) findViewById(R.id.u_biz_progress_container);

        // Loaded once here so the cancel calls in setUploadingBar and changePublishButtonStatus
        // have an object to cancel even before the idle state has run.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.u_biz_anim_publish_breathing);

    }


    @Override
    public void onResume() {
        super.onResume();
        mHotMinePresenter.onViewResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHotMinePresenter.onViewDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHotMinePresenter.onViewPause();
    }

    @Override
    public void showPro() {
        mProgress.showProgress();
    }

    @Override
    public void hidProgress() {
        mProgress.hideProgress();
    }

    @Override
    public void setErroView() {
        // mErrorView is inherited from the base fragment; this method only shows it, and nothing
        // in this class hides it again.
        mErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showToast(String text) {
        PinkToast.makeText(getActivity(),text, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void setClickListener() {
        // The order matters because setOtherFunction replaces the publish listener installed by
        // setFunction. The final tap on mPublish logs event 8230004 and then calls goToPublish.
        setFunction();
        setOtherFunction();
    }

    @Override
    public void setAvatar(String url) {
        mAvatar.setCircleImageUrl(url);
    }

    @Override
    public void setGridView(ArrayList<HotMineGridViewData> hotMineGridViewDatas) {
        // A fresh adapter is built on every call, so repeated calls replace the whole grid. Item
        // clicks pass only the position, so the presenter resolves it against the list it
        // supplied.
        hotMineGridViewAdapter = new HotMineGridViewAdapter(getContext());
        hotMineGridViewAdapter.setData(hotMineGridViewDatas);
        mGridView.setAdapter(hotMineGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mHotMinePresenter.onGirdViewClicked(position);
            }
        });
    }

    @Override
    public void setUploadingBar(double progress) {
        mProgressContainer.setVisibility(View.VISIBLE);
        mRlProgressBar.setVisibility(View.VISIBLE);
        mPublishErrorIcon.setVisibility(View.INVISIBLE);
        mPublishProgress.setVisibility(View.VISIBLE);
        mPublishCam.setVisibility(View.INVISIBLE);
        // progress is a fraction, so it is scaled to a percentage and truncated by the cast; for
        // example 0.374 gives 37 and 1.0 gives 100.
        int pro = (int) (100 * progress);
        mPublishProgress.setmSubCurProgress(pro);
        // Clearing the listener makes publish taps do nothing during an upload. Only setFunction
        // and setOtherFunction install a listener again.
        mPublish.setOnClickListener(null);
        mPublishCamAnim.setVisibility(View.INVISIBLE);
        if (animation != null) {
            animation.cancel();
        }

    }

    @Override
    public void setMyFollows(String size) {
        mFollows.setText(size);
    }

    @Override
    public void setMyFans(String size) {
        mFans.setText(size);
    }

    @Override
    public void setMyFavor(String size) {
        mFavor.setText(size);
    }

    @Override
    public void setMyWorks(List<CoverData.Cover> data) {
        mMyworks.setImageDatas(data);
    }

    @Override
    public void setAllWorkTv(String size) {
        mFansTV.setText(size);
    }

    @Override
    public void setMyName(String name) {
        mName.setText(name);
    }

    @Override
    public void setMyAuth(String url) {
        LocalMediaCenter.loadImageToViewForxhdpi(url, mAuth);
    }

    @Override
    public void showDialog(String title) {

        // A null or empty title falls back to the generic publish-failed text.
        if (TextUtils.isEmpty(title)) {
            title = getActivity().getString(R.string.u_biz_publish_failed);
        }
        // The dialog cannot be dismissed by back or by an outside touch. Both buttons only close
        // it, so neither choice reaches the presenter.
        new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.u_biz_tips)).setMessage(title)
                .setNegativeButton(getContext().getString(R.string.u_biz_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getContext().getString(R.string.u_biz_str_republish), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void setBackground(String backgroundImage) {
        mHotMineHeaderBkg.setImageUrl(backgroundImage);
    }

    @Override
    public void setLevelStr(String levelStr) {
        mLevelStrTv.setText(levelStr);
    }

    @Override
    public void changeMyworksVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the works row's space in the layout, so the section
        // does not collapse when hidden.
        if (isVisible) {
            mMyworks.setVisibility(View.VISIBLE);
            mFansTV.setVisibility(View.VISIBLE);
        } else {
            mFansTV.setVisibility(View.INVISIBLE);
            mMyworks.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void changePublishButtonStatus(int target) {
        // Three states are handled. Target 2 hides the camera, error icon and animation and leaves
        // the progress views as they are. Target 3 shows only the error icon. Any other value, for
        // example 0, shows the camera and starts the breathing animation.
        if (target == 2) {
            mPublishErrorIcon.setVisibility(View.INVISIBLE);
            mPublishCam.setVisibility(View.INVISIBLE);
            mPublishCamAnim.setVisibility(View.INVISIBLE);
            if (animation != null) {
                animation.cancel();
            }
        } else if(target == 3){
            mRlProgressBar.setVisibility(View.VISIBLE);
            mPublishProgress.setVisibility(View.INVISIBLE);
            mProgressContainer.setVisibility(View.INVISIBLE);
            mPublishErrorIcon.setVisibility(View.VISIBLE);
            mPublishCam.setVisibility(View.INVISIBLE);
            mPublishCamAnim.setVisibility(View.INVISIBLE);
            if (animation != null) {
                animation.cancel();
            }
        } else {
            mRlProgressBar.setVisibility(View.VISIBLE);
            mProgressContainer.setVisibility(View.INVISIBLE);
            mPublishCam.setVisibility(View.VISIBLE);
            mPublishProgress.setVisibility(View.INVISIBLE);
            mPublishErrorIcon.setVisibility(View.INVISIBLE);
            mPublishCamAnim.setVisibility(View.VISIBLE);
            // A new Animation is loaded before each start, and the field is updated to it, so
            // later cancel calls stop this running instance.
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.u_biz_anim_publish_breathing);
            mPublishCamAnim.startAnimation(animation);
        }
    }

    private void toPickImage() {
        // Request code 1002 must match the check in onActivityResult, or the picked image is never
        // uploaded.
        ImagePickerImplActivity.toPickForFragment(this, 1002, 0, 1, true, 750, 660);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result from this picker is handled. A null intent, a missing editor or
        // an empty edit list is ignored silently. When several images come back, only the first
        // image's original path is uploaded.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                IEditor editor = (IEditor) data.getParcelableExtra("transfer_edit_flag");
                if (editor != null) {
                    List<EditedImageData> editedImageDatas = editor.getEditedData();
                    if (editedImageDatas != null && editedImageDatas.size() > 0) {
                        mHotMinePresenter.uploadAvatar(editedImageDatas.get(0).imagePathOriginal);
                    }
                }
            }
        }
        // Called for every result, including the handled one, so the base fragment still sees all
        // activity results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Looks views up inside the inflated body layout rather than the base fragment's root.
    private <T extends View> T findViewById(int id) {
        // The cast is unchecked; T is inferred from the assignment, so a wrong layout type fails
        // with ClassCastException where the result is assigned, not here.
        return (T) mBody.findViewById(id);
    }

    /**
     * Maps tap targets to presenter navigation. The works label and works row both open the
     * published list, the level text and auth badge both open verification, and the two activity
     * views only log an analytics event.
     */
    private void setFunction() {
        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToFans();
            }
        });
        mFollows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToFollows();
            }
        });
        mFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToFavor();
            }
        });
        mPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToPublish();
            }
        });
        mFansTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToMyPublished();
            }
        });

        mMyworksLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToMyPublished();
            }
        });
        mMyAcitvityLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records analytics event 8230007; no navigation happens from the activity
                // row.
                MGVegetaGlass.instance().event("8230007");
            }
        });
        mLevelStrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToVerify();

            }
        });
        mTvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToSetting();
            }
        });
        mActivityCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230007");
            }
        });
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap goes to the image picker directly rather than through the
                // presenter; the presenter gets involved only when the result returns.
                toPickImage();
            }
        });
        mAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHotMinePresenter.goToVerify();
            }
        });

    }

    /**
     * Must run after setFunction, because its mPublish listener is meant to replace the earlier
     * one and add the 8230004 event.
     */
    private void setOtherFunction() {
        mPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230004");
                mHotMinePresenter.goToPublish();
            }
        });
        mPublishActivitiesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-activities button only logs event 8230006.
                MGVegetaGlass.instance().event("8230006");
            }
        });
    }

    // Fades the app bar background in as the header scrolls out of view.
    private class ScrollListener implements ObservableScrollView.ScrollViewListener{

        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

            // The threshold is the scroll distance at which the header's bottom reaches the fake
            // app bar. For example, a 600px header and a 150px bar give 450. Then y ≥ 450 makes
            // the bar fully opaque with the title shown, y ≤ 0 removes it, and y = 225 gives alpha
            // 0.5 with the title hidden. Before layout both heights measure 0, so the threshold is
            // 0 and any y ≥ 0 takes the opaque branch. This is why the ≥ check comes first.
            int showHeaderLength = mHeaderView.getMeasuredHeight() - mFakeAppBar.getMeasuredHeight();
            if (y >= showHeaderLength) {
                mAppBarBkg.setVisibility(View.VISIBLE);
                mAppBarBkg.setAlpha(1f);
                mTitleName.setVisibility(View.VISIBLE);
            } else if (y <= 0) {
                // GONE, not just alpha 0, takes the background out of drawing and layout while at
                // the top.
                mAppBarBkg.setVisibility(View.GONE);
                mAppBarBkg.setAlpha(0f);
                mTitleName.setVisibility(View.INVISIBLE);
            } else {
                // The float cast avoids integer division, which would give 0 for every y below the
                // threshold.
                float percent = (float)y/showHeaderLength;
                if (percent > 1) {
                    percent = 1;
                }
                mAppBarBkg.setVisibility(View.VISIBLE);
                mAppBarBkg.setAlpha(percent);
                mTitleName.setVisibility(View.INVISIBLE);
            }
        }
    }
}
