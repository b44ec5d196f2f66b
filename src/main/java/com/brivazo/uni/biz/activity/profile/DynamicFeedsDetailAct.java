/*
 * Shows one post and its comments, taken from the "tid" query parameter of the launching intent's
 * data URI. The first page comes from DynamicDetailApi with an empty cursor. Its item list is kept
 * in mDynamicData and handed to a RecyclerView adapter, and later pages are appended to that list
 * as the user scrolls to the bottom. Scroll position against the comment header item decides
 * whether the comment input is shown. Submitting the input adds a comment or a reply and inserts
 * it just after that header. Otto bus events start a comment, choose a reply target or delete an
 * own comment, and the options menu offers delete to the post's owner and report to anyone else.
 */
package com.brivazo.uni.biz.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.widgets.ResizeRelativeLayout;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.profile.DynamicDetailListAdapter;
import com.brivazo.uni.biz.adapter.profile.viewholder.DynamicDetailCommentVH;
import com.brivazo.uni.biz.adapter.profile.viewholder.DynamicDetailItemBaseVH;
import com.brivazo.uni.biz.adapter.profile.viewholder.DynamicDetailType;
import com.brivazo.uni.biz.api.DynamicDetailApi;
import com.brivazo.uni.biz.api.TwitterApi;
import com.brivazo.uni.biz.data.profiledynamic.DeleteCommentData;
import com.brivazo.uni.biz.data.profiledynamic.DynamicComment;
import com.brivazo.uni.biz.data.profiledynamic.DynamicCommentData;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicData;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.popdialog.ReportDialog;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGPageVelocityTrack;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.Iterator;

/**
 * Extends ShareBaseAct so that onShareBtnClicked can fill the share dialog from the loaded header
 * item and the post id.
 */
public class DynamicFeedsDetailAct extends ShareBaseAct {

    /**
     * Query parameter of the intent's data URI that loadData reads the post id from.
     */
    public static final String TTID_KEY = "tid";

    /**
     * In this class it is used only as the page identifier passed to MGPageVelocityTrack.
     */
    public static final String JUMP_URL = "uni://detail";

    /**
     * Item ids given to menu.add and compared in onOptionsItemSelected.
     */
    private final static int DELETE_MENU = 3;

    private final static int REPORT_MENU = 4;

    private ResizeRelativeLayout mResizeRelativeLayout;

    private RecyclerView mList;

    private DynamicDetailListAdapter mAdapter;

    /**
     * Reply target set by onReplyComment. When it is non-null, the next submission becomes a reply
     * instead of a new comment. It is cleared by replyComment and when a height increase signals
     * that the keyboard closed.
     */
    private DynamicDetailCommentVH.ReplyCommentAction mReplyContext;

    /**
     * Result of the first page request. Its item list is the same list passed to the adapter, and
     * pagination, comment insertion and comment deletion all change it.
     */
    private ProfileDynamicData mDynamicData;

    /**
     * Pagination cursor from the server. The first request sends an empty string, and each later
     * request sends the value returned by the previous one. An empty cursor stops further loading.
     */
    private String mbook;

    /**
     * Set from each response's isEnd flag. When true, the scroll listener stops requesting pages.
     */
    private boolean mIsEnd;

    /**
     * True while a next-page request is in flight, so scroll events cannot start a second one.
     */
    private boolean mIsLoadingMore;

    private String mTid;

    private View mProgress;

    private EditText mInputView;

    private View mShadow;

    private String mUid = "";

    /**
     * Index of the first comment header item in the data list, or -1 when there is none. The
     * scroll, resize and comment count logic all do nothing while it is -1.
     */
    private int mCommentHeaderPosition = -1;

    private MenuItem mMenuDelete;

    private MenuItem mMenuReport;

    /**
     * Built once on first use and reused, so each delete tap shows a dialog from the same builder.
     */
    private AlertDialog.Builder mDeleteDialog = null;

    private boolean mbDeleting = false;

    /**
     * Stays null when loadData fails, because onCreate finishes before creating it. That is why
     * the request callbacks check it for null.
     */
    private MGPageVelocityTrack mgPageVelocityTrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.u_biz_profile_dynamic_feeds_detail);
        // Without a post id the page closes at once, and no layout or request is made.
        if (!loadData()) {
            finish();
        } else {
            //统计打底
            mgPageVelocityTrack = new MGPageVelocityTrack(JUMP_URL);
            // The layout must be inflated into mBodyLayout before initView, because initView looks
            // up every view inside it.
            LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.u_biz_dynamic_detail_ly, mBodyLayout, true);
            initView();
            // The request comes after initView, because its callbacks use the progress views and
            // the adapter set up there.
            requestData();
        }
    }

    private boolean loadData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                mTid = intent.getData().getQueryParameter(TTID_KEY);
                if (!TextUtils.isEmpty(mTid)) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();

        // A retry from the error view repeats the full first-page request, not a next-page load.
        requestData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items start hidden, and requestData's success handler shows one of them depending
        // on ownership. That handler checks these fields for null because the response can arrive
        // before the menu exists.
        mMenuDelete = menu.add(0, DELETE_MENU, 0, R.string.u_biz_delete).setIcon(R.drawable.u_biz_icon_delete_black)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mMenuDelete.setVisible(false);

        mMenuReport = menu.add(0, REPORT_MENU, 1, R.string.u_biz_report).setIcon(R.drawable.u_biz_icon_report_black)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mMenuReport.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DELETE_MENU) {
            showDeleteDialog();
        } else if (item.getItemId() == REPORT_MENU) {
            // Reporting needs a logged-in user. Otherwise the login screen opens and no report
            // dialog is shown.
            if (!UniUserManager.getInstance().isLogin()) {
                Uni2Act.toLoginAct(DynamicFeedsDetailAct.this);
            } else {
                MGVegetaGlass.instance().event("8210020");
                showReportDialog();
            }
        }

        // The super call runs for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    private void showReportDialog() {
        ReportDialog dialog = new ReportDialog();
        dialog.Show(this, mTid, IBizService.ReportType.TWITTER);
    }

    private void showDeleteDialog() {
        // The builder is created lazily, and each show() builds a new dialog from it.
        initDeleteDialog();
        if (mDeleteDialog != null)
            mDeleteDialog.show();
    }

    private void initDeleteDialog() {
        if (null == mDeleteDialog) {
            mDeleteDialog = new AlertDialog.Builder(this);
            mDeleteDialog.setTitle(getString(R.string.u_biz_tips));
            mDeleteDialog.setMessage(getString(R.string.u_biz_if_delete_twitter));
            mDeleteDialog.setNegativeButton(getString(R.string.u_biz_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mDeleteDialog.setPositiveButton(getString(R.string.u_biz_delete),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MGVegetaGlass.instance().event("8210010");
                            deleteTwitter();
                        }
                    });
            mDeleteDialog.create();
        }
    }

    /**
     * mbDeleting blocks a second delete request while one is in flight; a repeated tap only shows
     * a toast. The flag is cleared on failure, or on success while the page is still usable.
     */
    private void deleteTwitter() {
        if (mbDeleting) {
            PinkToast.makeText(getApplicationContext(), getString(R.string.u_biz_toast_deletting_twitter), Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (!TextUtils.isEmpty(mTid)) {
                mbDeleting = true;

                TwitterApi.deleteTwitter(mTid, new IUniRequestCallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // The deletion event goes on the bus even when this page can no longer be
                        // updated, so other screens can still drop the post.
                        BizBusUtil.sendTwitterDeleted(mTid);
                        if (!isNotSafe()) {
                            mbDeleting = false;
                            PinkToast.makeText(getApplicationContext(), getString(R.string.u_biz_del_success), Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        mbDeleting = false;
                    }
                });
            }
        }
    }

    private void initView() {
        mResizeRelativeLayout = (ResizeRelativeLayout) getView(R.id.u_biz_resize_root_view);

        // Views are looked up inside the resize root rather than the whole window.
        mShadow = getView(R.id.u_biz_shadow, mResizeRelativeLayout);
        mList = getView(R.id.u_biz_dynamic_detail_list, mResizeRelativeLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mProgress = getView(R.id.u_biz_pb, mResizeRelativeLayout);
        mInputView = getView(R.id.u_biz_edit, mResizeRelativeLayout);

        // The shadow consumes every touch by returning true, so the list underneath gets none
        // while it is visible. On finger up it hides the keyboard and removes itself.
        mShadow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                    mShadow.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Keyboard state is inferred from root height changes, and only while a comment header
        // exists.
        mResizeRelativeLayout.addOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
                if (mCommentHeaderPosition != -1) {
                    // 关闭输入法
                    if (h - oldh > 0 && oldh > 0) {
                        mShadow.setVisibility(View.GONE);
                        mInputView.setHint(R.string.u_biz_say_something);
                        mReplyContext = null;
                    }

                    // Shrinking by more than the status bar height is taken as the keyboard
                    // opening. For example, 1800 to 1000 is a change of 800, which exceeds a 60
                    // pixel status bar. Smaller changes are ignored.
                    if (h - oldh < 0
                            && Math.abs(h - oldh) > ScreenTools.instance().getStatusBarHeight()) {

                        // The overlay is made visible in a later posted message rather than inside
                        // the resize callback itself.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mShadow.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });

        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of three IME actions, or an Enter key release from a hardware key event,
                // counts as submit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event
                        .getAction())) {
                    MGVegetaGlass.instance().event("8210018");

                    final String content = mInputView.getText().toString().trim();
                    // Trimmed content that is empty shows a toast and returns true, which consumes
                    // the action. All other paths return false.
                    if (!TextUtils.isEmpty(content) && !content.equals("")) {
                        if (!UniUserManager.getInstance().isLogin()) {
                            Uni2Act.toLoginAct(DynamicFeedsDetailAct.this);
                        } else {
                            // A stored reply target turns the submission into a reply to that
                            // comment. Otherwise it is a top-level comment.
                            if (mReplyContext != null) {
                                replyComment(mReplyContext.mComment, content);
                            } else {
                                addComment(content);
                            }
                        }
                    } else {
                        PinkToast.makeText(DynamicFeedsDetailAct.this,
                                R.string.u_biz_news_comment_empty, Toast.LENGTH_LONG).show();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends the parent comment's id and its author's user id along with the text. On success the
     * new comment is inserted like a top-level one.
     */
    private void replyComment(DynamicComment parent, String content) {
        hideKeyboard();

        showProgress();
        // The reply target is cleared before the request starts, so the next submission is a plain
        // comment even if this one fails.
        mReplyContext = null;
        DynamicDetailApi.replyComment(mTid, parent.getCommentId(), parent.getFromUser()
                .getUserId(), content, new IUniRequestCallback<DynamicCommentData>() {

            @Override
            public void onSuccess(DynamicCommentData dynamicCommentData) {
                // Progress is hidden and the list changed only while the page still exists. A late
                // response after destruction is dropped.
                if (!mIsDestroy) {
                    hideProgress();
                    insertCommentSuccess(dynamicCommentData.getComment());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (!mIsDestroy) {
                    hideProgress();
                }
            }
        });
    }

    private void addComment(String content) {
        hideKeyboard();

        showProgress();
        DynamicDetailApi.addComment(mTid, content,
                new IUniRequestCallback<DynamicCommentData>() {

                    @Override
                    public void onSuccess(DynamicCommentData dynamicCommentData) {
                        if (!mIsDestroy) {
                            hideProgress();
                            insertCommentSuccess(dynamicCommentData.getComment());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        if (!mIsDestroy) {
                            hideProgress();
                        }
                    }
                });
    }

    /**
     * Places the new comment right after the comment header, raises the header's count by one and
     * clears the input. With no header, mCommentHeaderPosition is -1, so the item goes to index 0
     * and no count changes.
     */
    private void insertCommentSuccess(DynamicComment dynamicComment) {
        ProfileDynamicItem dynamicItem = new ProfileDynamicItem();
        dynamicItem.setComment(dynamicComment);
        dynamicItem.setType(DynamicDetailType.DYNAMCI_COMMENT.getType());

        mAdapter.insertData(mCommentHeaderPosition + 1, dynamicItem);
        updateCommentHeader(1);
        mDynamicData.getResult().getDynamicData().add(mCommentHeaderPosition + 1, dynamicItem);

        mInputView.setText("");
    }

    /**
     * Loads the first page with an empty cursor. On success it stores the result, the end flag and
     * the next cursor. An empty list shows the empty view; otherwise the first item's user is
     * treated as the post owner.
     */
    private void requestData() {
        showProgress();
        if (mgPageVelocityTrack != null) {
            mgPageVelocityTrack.requestStart();
        }
        DynamicDetailApi.getDynamicDetail(mTid, "",
                new IUniRequestCallback<ProfileDynamicData>() {
                    @Override
                    public void onSuccess(ProfileDynamicData dynamicData) {
                        if (mgPageVelocityTrack != null) {
                            // The tracker's request timing is closed before the destroy check, so
                            // it is recorded even when the page is already gone.
                            mgPageVelocityTrack.requestFinish();
                        }
                        if (!mIsDestroy) {
                            hideErrorView();
                            hideProgress();
                            mDynamicData = dynamicData;
                            mIsEnd = mDynamicData.getResult().isEnd();
                            mbook = mDynamicData.getResult().getMbook();

                            if (mDynamicData.getResult().getDynamicData().size() <= 0) {
                                showEmptyView();
                            } else {
                                mUid = mDynamicData.getResult().getDynamicData().get(0)
                                        .getUserInfo().getUserId();
                                // If the owner matches the logged-in uid, the delete item is
                                // shown; otherwise the report item is shown.
                                if (mUid.equals(UniUserManager.getInstance().getUid())) {
                                    if (mMenuDelete != null) {
                                        mMenuDelete.setVisible(true);
                                    }
                                } else {
                                    if (mMenuReport != null) {
                                        mMenuReport.setVisible(true);
                                    }
                                }
                                initViewWithData();
                            }
                            mgPageVelocityTrack.dataHandleFinish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        if (mgPageVelocityTrack != null) {
                            mgPageVelocityTrack.requestFinish();
                        }
                        if (!mIsDestroy) {
                            hideProgress();
                            // This status code shows the empty view, and every other failure shows
                            // the error view with retry.
                            if (statusCode == 14000401) {
                                showEmptyView();
                            } else {
                                showErrorView();
                            }
                        }
                    }
                });
    }

    /**
     * Appends the next page using the stored cursor. The loading flag is cleared in both callbacks
     * even after destruction, which reopens the scroll listener's gate. New items go into both the
     * kept list and the adapter, and the cursor and end flag are replaced by the response's
     * values.
     */
    private void requestMoreData() {
        mIsLoadingMore = true;
        mProgress.setVisibility(View.VISIBLE);
        DynamicDetailApi.getDynamicDetail(mTid, mbook,
                new IUniRequestCallback<ProfileDynamicData>() {
                    @Override
                    public void onSuccess(ProfileDynamicData dynamicData) {
                        mIsLoadingMore = false;
                        if (!mIsDestroy) {
                            mProgress.setVisibility(View.GONE);
                            mbook = dynamicData.getResult().getMbook();
                            mIsEnd = dynamicData.getResult().isEnd();

                            if (dynamicData.getResult().getDynamicData().size() > 0) {
                                mDynamicData
                                        .getResult()
                                        .getDynamicData()
                                        .addAll(dynamicData.getResult().getDynamicData());
                                mAdapter.addDatas(dynamicData.getResult().getDynamicData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        mIsLoadingMore = false;
                        if (!mIsDestroy) {
                            mProgress.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onShareBtnClicked() {
        MGVegetaGlass.instance().event("8210011");

        // Sharing needs loaded data whose first item is a profile header. That item's user content
        // becomes the share description.
        if (null != mDynamicData) {
            ProfileDynamicItem headerData = getHeaderData();
            if (null != headerData) {
                showShareDialog(getString(R.string.u_biz_share_with_friends),
                        getShareTitle(), headerData.getUserInfo().getContent(),
                        getShareLink(), getShareImgUrl(), ShareDialog.SourceType.Twitter, mTid);
            }
        }
    }

    /**
     * Joins the share base link from WelcomeManager with the post id. It returns an empty string
     * when there is no id.
     */
    private String getShareLink() {
        String strLink = "";
        if (!TextUtils.isEmpty(mTid)) {
            strLink = WelcomeManager.getInstance().getShareDetailLink() + mTid;
        }
        return strLink;
    }

    /**
     * Scans items in list order and returns the image URL of the first image or video item,
     * stopping there. It returns an empty string when neither type is present.
     */
    private String getShareImgUrl() {
        String strImgUrl = "";

        if (null != mDynamicData
                && mDynamicData.getResult().getDynamicData().size() > 0) {
            Iterator iter = mDynamicData.getResult().getDynamicData().iterator();
            while (iter.hasNext()) {
                ProfileDynamicItem item = (ProfileDynamicItem) iter.next();
                int type = item.getType();
                if (type == DynamicDetailType.DYNAMCI_IMAGE.getType()) {
                    strImgUrl = item.getDynamicImage().getImage();
                    break;
                } else if (type == DynamicDetailType.DYNAMIC_VIDEO.getType()) {
                    strImgUrl = item.getDynamicVideo().getImage();
                    break;
                }
            }
        }

        return strImgUrl;
    }

    /**
     * Returns the first item only when its type is the profile header, and null in every other
     * case, including an empty list.
     */
    private ProfileDynamicItem getHeaderData() {
        ProfileDynamicItem item = null;
        if (mDynamicData.getResult().getDynamicData().size() > 0) {
            if (mDynamicData.getResult().getDynamicData().get(0).getType() == DynamicDetailType.DYNAMCI_PROFILE_HEADER.getType()) {
                return mDynamicData.getResult().getDynamicData().get(0);
            }
        }

        return item;
    }

    private String getShareTitle() {
        String shareTitle = "";

        shareTitle = getString(R.string.u_biz_share_detail_title);

        return shareTitle;
    }

    private void initViewWithData() {
        // The runtime context reads the current fields on every call, so view holders see later
        // changes to mUid, mDynamicData and mIsDestroy. currentFeedsState returns 1 when no data
        // is loaded.
        mAdapter = new DynamicDetailListAdapter(this, new DynamicDetailItemBaseVH.IRuntimeContext() {
            @Override
            public UniBaseAct getHostUniAct() {
                return DynamicFeedsDetailAct.this;
            }

            @Override
            public String getUId() {
                return mUid;
            }

            @Override
            public boolean isSelf() {
                return mUid.equals(UniUserManager.getInstance().getUid());
            }

            @Override
            public String getDynamicId() {
                return mTid;
            }

            @Override
            public boolean asyncSafe() {
                return !mIsDestroy;
            }

            @Override
            public int currentFeedsState() {
                return mDynamicData == null ? 1 : mDynamicData.getResult().getDynamicStatus();
            }

            @Override
            public int getPositionByItem(ProfileDynamicItem item) {
                return mAdapter.getPositionByItem(item);
            }
        }, mDynamicData.getResult().getDynamicData());

        mList.setAdapter(mAdapter);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The visible range is read from the first and last attached children. Nothing
                // runs until a comment header has been found.
                if (mCommentHeaderPosition != -1 && layoutManager.getChildCount() > 0) {

                    View firstChild = layoutManager.getChildAt(0);
                    int firstPosition = layoutManager.getPosition(firstChild);

                    View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                    int lastPosition = layoutManager.getPosition(lastChild);

                    if (firstPosition != -1 && lastPosition != -1) {
                        // The input is hidden while the list ends before the header and shown once
                        // it passes the header. For example, with the header at 5 and the last
                        // visible item at 7, the input is shown.
                        if (lastPosition < mCommentHeaderPosition) {
                            showInputEdit(false);
                        } else if (lastPosition > mCommentHeaderPosition) {
                            showInputEdit(true);
                        } else if (lastPosition == mCommentHeaderPosition) {
                            // When the header is the last visible item, its visible rectangle is
                            // compared with its measured height to test whether it is fully on
                            // screen.
                            Rect rect = new Rect();
                            lastChild.getLocalVisibleRect(rect);

                            if (dy > 0) {
                                // Because of short-circuit evaluation, showInputEdit runs only
                                // when the header is fully visible, and the body runs only when
                                // visibility actually changed. If the header is the final item,
                                // the list re-scrolls so the header starts rect.height() pixels
                                // below the top.
                                if (rect.height() == lastChild.getMeasuredHeight() && showInputEdit(true)) {
                                    if (lastPosition == layoutManager.getItemCount() - 1) {
                                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mList.getLayoutManager();
                                        mLayoutManager.scrollToPositionWithOffset(lastPosition, rect.height());
                                    }
                                }
                            } else if (dy < 0) {
                                if (rect.height() == lastChild.getMeasuredHeight() && showInputEdit(false)) {
                                    if (lastPosition == layoutManager.getItemCount() - 1) {
                                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mList.getLayoutManager();
                                        mLayoutManager.scrollToPositionWithOffset(lastPosition, rect.height());
                                    }
                                }
                            } else {
                                // With no vertical movement, the same re-scroll runs. The input
                                // then takes focus while the keyboard stays hidden.
                                if (rect.height() == lastChild.getMeasuredHeight() && showInputEdit(true)) {
                                    if (lastPosition == layoutManager.getItemCount() - 1) {
                                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mList.getLayoutManager();
                                        mLayoutManager.scrollToPositionWithOffset(lastPosition, rect.height());

                                        mInputView.requestFocus();
                                        hideKeyboard();
                                    }
                                }
                            }
                        }
                    }

                    // The next page loads only when a cursor exists, the end has not been reached,
                    // no page load is in progress, and the last item is fully visible.
                    if (!TextUtils.isEmpty(mbook) && !mIsEnd && !mIsLoadingMore) {
                        if (lastPosition == recyclerView.getAdapter().getItemCount() - 1) {
                            Rect rect = new Rect();
                            lastChild.getLocalVisibleRect(rect);
                            // A visible height at least equal to the measured height means the
                            // last item is fully on screen.
                            if (rect.height() >= lastChild.getMeasuredHeight()) {
                                requestMoreData();
                            }
                        }
                    }
                }
            }
        });

        // The header index is searched after the adapter and listener are attached, and the first
        // match wins. Until it is set, the listener's -1 check keeps it idle.
        for (int i = 0; i < mDynamicData.getResult().getDynamicData().size(); i++) {
            ProfileDynamicItem item = mDynamicData.getResult().getDynamicData().get(i);
            if (item.getType() == DynamicDetailType.DYNAMIC_COMMENT_HEADER.getType()) {
                mCommentHeaderPosition = i;
                break;
            }
        }
    }

    /**
     * Returns true only when the visibility really changed. The scroll listener relies on that to
     * re-scroll once per change instead of on every scroll event.
     */
    private boolean showInputEdit(boolean isShow) {
        boolean isModify = false;
        if (isShow) {
            if (mInputView.getVisibility() != View.VISIBLE) {
                mInputView.setVisibility(View.VISIBLE);
                isModify = true;
            }
        } else {
            if (mInputView.getVisibility() != View.GONE) {
                mInputView.setVisibility(View.GONE);
                isModify = true;
            }
        }

        return isModify;
    }

    @Override
    protected boolean needOtto() {
        // Returns true. The @Subscribe methods below are Otto bus handlers.
        return true;
    }

    /**
     * 处理评论事件
     *
     * @param intent
     */
    @Subscribe
    public void onAddComment(Intent intent) {
        // Only the "begin_comment_header_action" action opens the input with the keyboard and
        // focus. Other actions and null intents are ignored.
        if (!mIsDestroy && intent != null) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals("begin_comment_header_action")) {
                    showInputEdit(true);
                    showKeyboard();
                    mInputView.requestFocus();
                }
            }
        }
    }

    /**
     * 响应回复某一条评论事件
     *
     * @param action
     */
    @Subscribe
    public void onReplyComment(DynamicDetailCommentVH.ReplyCommentAction action) {
        if (!mIsDestroy && action != null) {
            // A later reply event replaces this target. The hint becomes the reply prefix followed
            // by the target author's name.
            mReplyContext = action;
            mInputView.setHint(getString(R.string.u_biz_replay)
                    + action.mComment.getFromUser().getUname());
            showInputEdit(true);
            showKeyboard();
            mInputView.requestFocus();
        }
    }

    @Subscribe
    public void onDeleteComment(final DynamicDetailCommentVH.DeleteCommentAction action) {
        // Only comments whose author uid equals the logged-in uid can be deleted. Events for
        // anyone else's comment are ignored without feedback.
        if (!mIsDestroy && action != null) {
            if (action.mComment.getFromUser().getUserId()
                    .equals(UniUserManager.getInstance().getUid())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.u_biz_delete_comment);
                builder.setPositiveButton(R.string.u_biz_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MGVegetaGlass.instance().event("8210019");
                        try {
                            dialog.dismiss();
                            showProgress();
                            DynamicDetailApi.deleteComment(mTid, action.mComment.getCommentId(),
                                    new IUniRequestCallback<DeleteCommentData>() {
                                        @Override
                                        public void onSuccess(DeleteCommentData data) {
                                            if (!mIsDestroy) {
                                                hideProgress();
                                                // The server result flag decides whether to remove
                                                // anything. Removal uses the adapter position
                                                // carried by the event, and the kept list is trimmed
                                                // and the count lowered only when that position is
                                                // within its bounds.
                                                if (data.isResult()) {
                                                    mAdapter.removeData(action.mPosition);

                                                    if (!mDynamicData.getResult().getDynamicData().isEmpty()) {
                                                        if (mDynamicData.getResult().getDynamicData().size()
                                                                > action.mPosition) {
                                                            mDynamicData.getResult().getDynamicData()
                                                                    .remove(action.mPosition);

                                                            updateCommentHeader(-1);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String error) {
                                            if (!mIsDestroy) {
                                                hideProgress();
                                            }
                                        }
                                    });
                        } catch (Exception ex) {

                        }
                    }
                });
                builder.setNegativeButton(R.string.u_biz_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {

                        }
                    }
                });
                // Any exception from building or showing the dialog is caught and ignored, so this
                // handler does not throw back to the bus.
                try {
                    AlertDialog dlg = builder.create();
                    dlg.show();
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Adds increase to the header's total count and refreshes that row: +1 after an insert, -1
     * after a delete. For example, a total of 10 becomes 11 after a new comment. With no header it
     * does nothing.
     */
    private void updateCommentHeader(int increase) {
        if (mCommentHeaderPosition != -1) {
            ProfileDynamicItem headerItem = mDynamicData.getResult().getDynamicData()
                    .get(mCommentHeaderPosition);
            headerItem.getCommentHeader().setTotalTalks(
                    headerItem.getCommentHeader().getTotalTalks() + increase);
            mAdapter.notifyItemChanged(mCommentHeaderPosition);
        }
    }

    /**
     * The cast is unchecked. A view of the wrong type throws ClassCastException where the caller
     * assigns the result.
     */
    private <T extends View> T getView(int id, ViewGroup parentView) {
        return (T) parentView.findViewById(id);
    }
}
