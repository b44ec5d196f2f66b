/*
 * Shows a paged list of comments on one news item and lets the user post a comment, reply to
 * another user's comment, or delete their own comment with a long press. Paging uses two flags,
 * mIsLoading and mIsEnd, and a cursor string mBook that each list response returns. reqLatest
 * sends an empty cursor and replaces the list. reqMore is fired by the scroll listener at the
 * bottom, sends mBook and appends. mCommentType records which write the input box is currently
 * for, and the editor action, the keyboard resize listener, the login-success bus event and the
 * request callbacks all read or reset it. Each successful write changes mCommentList and the
 * adapter at the same index, then posts ACTION_H5_UPDATE_NEWS_COMMENT on the bus.
 */
package com.brivazo.uni.biz.activity.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.widgets.ResizeRelativeLayout;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.news.NewsCommentAdapter;
import com.brivazo.uni.biz.api.NewsCommentApi;
import com.brivazo.uni.biz.data.news.NewsCommentData;
import com.brivazo.uni.biz.data.profiledynamic.DeleteCommentData;
import com.brivazo.uni.biz.data.profiledynamic.DynamicComment;
import com.brivazo.uni.biz.data.profiledynamic.DynamicCommentData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentListAct extends UniBaseAct {

    /**
     * Deep-link address for this screen. initData reads the KEY_* constants below as query
     * parameters of the launching Uri, so these strings must match the parameter names callers put
     * in that Uri.
     */
    public static final String JUMP_URL = "uni://newsCommentList";
    public static final String KEY_NEWS_ID = "newsId";
    /**
     * The same keys are also used as Bundle keys in onSaveInstanceState, so renaming one changes
     * both the link contract and the saved-state layout.
     */
    public static final String KEY_REPLAY_COMMENT_ID = "replayCommentId";
    public static final String KEY_REPALY_NAME = "replayName";
    public static final String KEY_REPALY_USER_ID = "toUserId";
    public static final String ACTION_H5_UPDATE_NEWS_COMMENT = "h5_update_news_comment"; // 评论变化时，通知h5的评论列表刷新
    private RecyclerView mCommentRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private NewsCommentAdapter mNewsCommentAdapter;
    private EditText mNewsCommentInput;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ResizeRelativeLayout mResizeRelativeLayout;
    private View mShadowView;
    private EmptyView mEmptyView;

    private boolean mIsEnd = false;// 是否加载完成
    private boolean mIsLoading = false;// 是否正在加载数据

    /**
     * Mirrors the adapter's rows. Every insert or remove is applied to both at the same index,
     * because the click callbacks look up comments here by adapter position. It stays null until
     * the first list request succeeds or a first comment is added.
     */
    private List<DynamicComment> mCommentList;
    /**
     * Target of a pending reply or delete. It is set from the launching Uri, from restored state
     * or from the tapped row, and is sent with reply and delete requests.
     */
    private String mCommentId;
    private String newsId;
    private String mReplayName;
    private String mCommentUserId;
    /**
     * Paging cursor from the last list response. reqMore sends it back to get the next page, while
     * reqLatest ignores it and sends an empty string.
     */
    private String mBook;
    /**
     * Row chosen by the last long press. deleteCommentApi removes this index from both the list
     * and the adapter once the server confirms. It is -1 until a long press happens.
     */
    private int mCurrentClickCommentPosition = -1;
    /**
     * Login state read once in initData and set to true by the login-success event. It decides
     * whether closing the keyboard resets mCommentType and whether a row click checks for a
     * self-reply.
     */
    private boolean mCurrentLoginState = false;
    /**
     * Trimmed text of the last submitted comment. It is kept so it can be sent after login, and
     * written back into the input box when a request fails.
     */
    private String mContent;

    /**
     * Checked against the trimmed text, so surrounding spaces don't count. For example, 140
     * characters plus five leading spaces is 145 raw characters, trims to 140 and passes.
     */
    public static final int COMMENT_CONTENT_LONG_LIMIT = 140;// 评论内容的最大长度

    private static final int TYPE_NONE = 1;
    private static final int TYPE_REPLAY = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_DELETE = 4;

    private int mCommentType = TYPE_NONE; // 当前的评论操作类型：无、回复、评论、删除

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(this.getApplicationContext());
        mInflater.inflate(R.layout.u_biz_news_comment_list, mBodyLayout, true);
        // Order matters: initView creates the views and the adapter that initData then uses to set
        // hints, attach the row click listener and start the first request.
        initView();
        initData(savedInstanceState);
        pageEvent();
    }

    @Override
    protected boolean needOtto() {
        // onAction below is an Otto @Subscribe method, and such a method only receives events
        // while the activity is registered on a bus.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The news id and the reply parameters are put into the saved state.
        outState.putString(KEY_NEWS_ID, newsId);
        outState.putString(KEY_REPLAY_COMMENT_ID, mCommentId);
        outState.putString(KEY_REPALY_NAME, mReplayName);
        outState.putString(KEY_REPALY_USER_ID, mCommentUserId);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        setTitle(R.string.u_biz_news_comment);
        mResizeRelativeLayout = (ResizeRelativeLayout)findViewById(R.id.u_biz_rl_news_comment_container);
        mShadowView = findViewById(R.id.u_biz_news_comment_shadow);
        mEmptyView = (EmptyView)findViewById(R.id.u_biz_news_commnet_empty_view);
        mEmptyView.setEmptyText(getString(R.string.u_biz_news_comment_none), "");
        mNewsCommentInput = (EditText)findViewById(R.id.u_biz_news_comment_edit);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.u_biz_swipe_refesh_news_comment);
        // Pull-to-refresh reloads the first page. reqLatest returns at once if a load is already
        // running, so pulling during paging starts nothing.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reqLatest();
                // reqLatest queues its own setRefreshing(true) with post, and that runs after this
                // line, so the spinner still shows until the request callback clears it.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(
                R.color.u_base_biz_tiffany_color));
        mCommentRecyclerView = (RecyclerView)findViewById(R.id.u_biz_recycler_view_news_comment);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mCommentRecyclerView.setLayoutManager(mLinearLayoutManager);
        mNewsCommentAdapter = new NewsCommentAdapter(this);
        mCommentRecyclerView.setAdapter(mNewsCommentAdapter);

        mCommentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Bottom test, as an example: 10 rows on screen starting at position 35 of 45
                // gives 10 + 35 = 45, which is not below 45. The last row is visible, so the next
                // page is requested unless paging has ended or a load is running.
                if ((visibleItemCount + pastVisiblesItems) < totalItemCount) {
                    // 没有到底
                } else if (mIsEnd) {
                    // 到底了，没有更多了
                } else if (mIsLoading) {
                    // 正在加载更多
                } else {
                    // reqMore checks both flags again itself.
                    reqMore();
                }
            }
        });

        mResizeRelativeLayout.addOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {

            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
                // 虚拟键盘缩回的时候，高度是增加的，此时要隐藏阴影层；弹出时，高度是减少的，此时要显示阴影层
                if ((h - oldh) > 0 && oldh > 0) {
                    mShadowView.setVisibility(View.GONE);
                    mNewsCommentInput.setText("");
                    mNewsCommentInput.setHint(R.string.u_biz_say_something);
                    if (mCurrentLoginState) {
                        mCommentType = TYPE_NONE;
                    }
                }

                // 由于虚拟键盘每一次弹出都会回调此方法，当一些手机情况下虚拟键盘弹出时会自动多一条emoji图标的显示条，这也会引起此方法的回调。
                // 所以针对这种情况此处处理为当虚拟键盘弹出时，高度变化值必须大于statusbar的高度

                if ((h - oldh) < 0
                        && Math.abs((h - oldh)) > ScreenTools.instance().getStatusBarHeight()) {
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            mShadowView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        // Touching the box makes the next send a new comment, which also drops a pending reply.
        // Returning false lets the EditText handle the touch as usual.
        mNewsCommentInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 用户点击输入框时当前为评论状态
                mCommentType = TYPE_COMMENT;
                return false;
            }
        });
        mNewsCommentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search, send or done actions, or the release of the Enter key
                // from a hardware keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event
                                .getAction())) {
                    String content = mNewsCommentInput.getText().toString().trim();
                    // Empty and over-long text is reported with a toast and the action is consumed
                    // by returning true, so nothing is sent.
                    if (TextUtils.isEmpty(content) || content.equals("")) {
                        showNotice(R.string.u_biz_news_comment_empty);
                        return true;
                    } else if (content.length() > COMMENT_CONTENT_LONG_LIMIT) {
                        showNotice(R.string.u_biz_news_comment_too_long);
                        return true;
                    } else {
                        // The text is stored before the login check, so onAction can send it after
                        // login. A guest is sent to the login screen and mCommentType is left as
                        // it is.
                        mContent = content;
                        if (!UniUserManager.getInstance().isLogin()) {
                            Uni2Act.toLoginAct(NewsCommentListAct.this);
                        } else {
                            // TYPE_NONE and TYPE_DELETE send nothing from here.
                            if (mCommentType == TYPE_REPLAY) {
                                replayComment();
                            } else if (mCommentType == TYPE_COMMENT) {
                                addNewsCommentApi();
                            }
                        }
                        return false;
                    }
                }
                return false;
            }
        });
        // Touching the shadow closes the keyboard on finger-up and hides the shadow. Returning
        // true consumes every touch the shadow receives.
        mShadowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                    mShadowView.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state takes priority over the launching Uri. After recreation, the reply target is
        // the last one set, even if it came from a tapped row.
        if (savedInstanceState != null) {
            newsId = savedInstanceState.getString(KEY_NEWS_ID);
            mCommentId = savedInstanceState.getString(KEY_REPLAY_COMMENT_ID);
            mReplayName = savedInstanceState.getString(KEY_REPALY_NAME);
            mCommentUserId = savedInstanceState.getString(KEY_REPALY_USER_ID);
        } else {
            Uri uri = getIntent().getData();
            if (uri != null) {
                newsId = uri.getQueryParameter(KEY_NEWS_ID);
                mCommentId = uri.getQueryParameter(KEY_REPLAY_COMMENT_ID);
                mReplayName = uri.getQueryParameter(KEY_REPALY_NAME);
                mCommentUserId = uri.getQueryParameter(KEY_REPALY_USER_ID);
            }
        }

        // 这些参数不为空时代表用户要对某个人的评论做回复
        if (!TextUtils.isEmpty(mCommentId) && !TextUtils.isEmpty(mReplayName)
                && !TextUtils.isEmpty(mCommentUserId)) {
            // All three values are needed. A link carrying only a comment id opens the list in
            // plain mode, without a reply hint.
            mCommentType = TYPE_REPLAY;
            mNewsCommentInput.setHint(getString(R.string.u_biz_replay) + mReplayName);
            showKeyboard();
            mNewsCommentInput.requestFocus();
        }
        mCurrentLoginState = UniUserManager.getInstance().isLogin();
        mNewsCommentAdapter.setCommentClickListener(new NewsCommentAdapter.ICommentClickListener() {

            @Override
            public void onClick(View view, int postion) {
                // The position is checked against mCommentList, which holds the same rows as the
                // adapter.
                if (mCommentList != null && postion >= 0 && postion < mCommentList.size()) {
                    mCommentType = TYPE_REPLAY;
                    mCommentId = mCommentList.get(postion).getCommentId();
                    mReplayName = mCommentList.get(postion).getFromUser().getUname();
                    mNewsCommentInput.setHint(getString(R.string.u_biz_replay) + mReplayName);
                    mCommentUserId = mCommentList.get(postion).getFromUser().getUserId();

                    // A self-reply is refused here only when the user is logged in. For a guest,
                    // the same check runs in replayComment once login succeeds.
                    if (mCurrentLoginState
                            && UniUserManager.getInstance().getUserId().equals(mCommentUserId)) {
                        showNotice(R.string.u_biz_news_comment_can_not_replay_self);
                        mNewsCommentInput.setHint(R.string.u_biz_say_something);
                    } else {
                        showKeyboard();
                        mNewsCommentInput.requestFocus();
                    }
                }
            }

            @Override
            public void onLongClick(View view, int postion) {
                if (mCommentList != null && postion >= 0 && postion < mCommentList.size()) {
                    // A long press only leads to deletion for the user's own comment.
                    // deleteNewsComment shows the confirmation only when the user is logged in and
                    // the ids match; otherwise the press shows nothing.
                    mCommentType = TYPE_DELETE;
                    mCurrentClickCommentPosition = postion;
                    mCommentId = mCommentList.get(mCurrentClickCommentPosition).getCommentId();
                    mCommentUserId = mCommentList.get(postion).getFromUser().getUserId();
                    deleteNewsComment();
                }
            }

            @Override
            public void onAvatarClick(View view, int postion) {
                // The avatar and the sender's name both open the sender's link. The recipient's
                // name opens the link of the user being replied to.
                Uni2Act.toUriAct(NewsCommentListAct.this, mCommentList.get(postion).getFromUser()
                        .getLink());
            }

            @Override
            public void onFromUserNameTvClick(View view, int postion) {
                Uni2Act.toUriAct(NewsCommentListAct.this, mCommentList.get(postion).getFromUser()
                        .getLink());
            }

            @Override
            public void onToUserNameTvClick(View view, int postion) {
                Uni2Act.toUriAct(NewsCommentListAct.this, mCommentList.get(postion).getToUser()
                        .getLink());
            }
        });

        // Retry from the error view shows progress and reloads the first page.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                showProgress();
                reqLatest();
            }
        });
        showProgress();
        reqLatest();
    }

    /**
     * Runs from the editor action and after login. mCommentUserId is the author of the comment
     * being answered, so a match with the current user refuses the reply and resets the hint.
     */
    private void replayComment() {
        if (UniUserManager.getInstance().getUserId().equals(mCommentUserId)) {
            showNotice(R.string.u_biz_news_comment_can_not_replay_self);
            mNewsCommentInput.setHint(R.string.u_biz_say_something);
        } else {
            // 回复评论
            replyNewsCommentApi();
        }
    }

    /**
     * Only the author may delete. The dialog appears when the logged-in user's id equals the
     * long-pressed comment's author id.
     */
    private void deleteNewsComment() {
        if (UniUserManager.getInstance().isLogin()) {
            if (UniUserManager.getInstance().getUserId().equals(mCommentUserId)) {
                showCommentDeleteDialog();// Dialog确认是否删除该评论
            }
        }
    }

    /**
     * Hiding the keyboard triggers the resize listener, which clears the input and may reset the
     * type. On failure, mContent is therefore written back with the cursor at its end, and
     * TYPE_REPLAY is restored so the user can resend.
     */
    private void replyNewsCommentApi() {
        hideKeyboard();
        showProgress();
        NewsCommentApi.reply(newsId, mCommentId, mContent, mCommentUserId,
                new IUniRequestCallback<DynamicCommentData>() {

                    @Override
                    public void onSuccess(DynamicCommentData dynamicCommentData) {
                        hideProgress();
                        if (isNotSafe()) {
                            return;
                        }
                        // The new reply goes to index 0 in both the list and the adapter, which
                        // keeps positions aligned, and the list then scrolls to show it.
                        mCommentList.add(0, dynamicCommentData.getComment());
                        mNewsCommentAdapter.insertData(0, dynamicCommentData.getComment());
                        mNewsCommentInput.setText("");
                        mCommentType = TYPE_NONE;
                        mCommentRecyclerView.smoothScrollToPosition(0);
                        commentChangedToH5();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        mCommentType = TYPE_REPLAY;
                        if (isNotSafe()) {
                            return;
                        }
                        mNewsCommentInput.setText(mContent);
                        mNewsCommentInput.setSelection(mContent.length());
                        hideProgress();
                    }
                });
    }

    /**
     * Same flow as a reply, except that no author check is made before sending.
     */
    private void addNewsCommentApi() {
        hideKeyboard();
        showProgress();
        NewsCommentApi.comment(newsId, mContent, new IUniRequestCallback<DynamicCommentData>() {

            @Override
            public void onSuccess(DynamicCommentData dynamicCommentData) {
                hideProgress();
                mCommentType = TYPE_NONE;
                // No page may have loaded yet, for example when the first request failed, so the
                // list is created before the insert. The empty view is hidden once the first
                // comment appears.
                if (mCommentList == null) {
                    mCommentList = new ArrayList<DynamicComment>();
                }
                mCommentList.add(0, dynamicCommentData.getComment());
                mNewsCommentAdapter.insertData(0, dynamicCommentData.getComment());
                mNewsCommentInput.setText("");
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    mEmptyView.setVisibility(View.GONE);
                }
                mCommentRecyclerView.smoothScrollToPosition(0);
                commentChangedToH5();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // TYPE_COMMENT is restored because hiding the keyboard may have reset the type to
                // TYPE_NONE.
                mCommentType = TYPE_COMMENT;
                mNewsCommentInput.setText(mContent);
                mNewsCommentInput.setSelection(mContent.length());
                hideProgress();
            }
        });
    }

    /**
     * Deletes mCommentId. When the server reports success, it removes mCurrentClickCommentPosition
     * from both the list and the adapter and shows the empty view if that was the last row. A
     * false result only hides the progress.
     */
    private void deleteCommentApi() {
        showProgress();
        NewsCommentApi.delete(newsId, mCommentId, new IUniRequestCallback<DeleteCommentData>() {

            @Override
            public void onSuccess(DeleteCommentData deleteResult) {
                hideProgress();
                if (deleteResult.isResult()) {
                    showNotice(R.string.u_biz_del_success);
                    mCommentList.remove(mCurrentClickCommentPosition);
                    mNewsCommentAdapter.removeData(mCurrentClickCommentPosition);
                    if (mCommentList.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    mCommentType = TYPE_NONE;
                    commentChangedToH5();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mCommentType = TYPE_NONE;
                hideProgress();

            }
        });
    }

    /**
     * Confirming calls deleteCommentApi. Cancelling only dismisses the dialog.
     */
    private void showCommentDeleteDialog() {
        AlertDialog.Builder mDeleteDialogBuilder = new AlertDialog.Builder(this);
        mDeleteDialogBuilder.setTitle("");
        mDeleteDialogBuilder.setMessage(getString(R.string.u_biz_delete_comment));

        mDeleteDialogBuilder.setNegativeButton(getString(R.string.u_biz_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        mDeleteDialogBuilder.setPositiveButton(getString(R.string.u_biz_btn_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 调用删除评论的接口
                        deleteCommentApi();
                    }
                });
        mDeleteDialogBuilder.create().show();
    }

    // 刷新
    private void reqLatest() {
        // mIsLoading is shared with reqMore, so at most one page request is in flight.
        if (mIsLoading) {
            return;
        }

        // Posted to the view's queue, so it runs after the current call returns.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        hideErrorView();
        mIsLoading = true;
        // An empty cursor asks for the first page.
        NewsCommentApi.getCommentList(newsId, "",
                new IUniRequestCallback<NewsCommentData>() {

                    @Override
                    public void onSuccess(NewsCommentData newsCommentData) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The list object from the response replaces mCommentList and is handed to
                        // the adapter. The paging state and mIsLoading are set before the
                        // isNotSafe check, so they are updated even when the screen is going away.
                        mCommentList = newsCommentData.getComment();
                        mBook = newsCommentData.getMBook();
                        mIsEnd = newsCommentData.isEnd();
                        mNewsCommentAdapter.setDatas(mCommentList);
                        mIsLoading = false;
                        if (isNotSafe()) {
                            return;
                        }
                        if (mCommentList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        mIsLoading = false;
                        showErrorView();
                        mSwipeRefreshLayout.setRefreshing(false);
                        hideProgress();
                    }
                });

    }

    // 下一页
    private void reqMore() {
        // Returns at once while a load runs, or after the server has reported the end.
        if (mIsLoading || mIsEnd) {
            return;
        }

        hideErrorView();
        mIsLoading = true;
        // Sends the cursor from the last response. Each success stores the next cursor and the end
        // flag.
        NewsCommentApi.getCommentList(newsId, mBook,
                new IUniRequestCallback<NewsCommentData>() {

                    @Override
                    public void onSuccess(NewsCommentData newsCommentData) {
                        if (isNotSafe()) {
                            return;
                        }
                        // The new page is appended to both the list and the adapter in the same
                        // order, so indices stay aligned.
                        mCommentList.addAll(newsCommentData.getComment());
                        mBook = newsCommentData.getMBook();
                        mIsEnd = newsCommentData.isEnd();
                        mNewsCommentAdapter.addDatas(newsCommentData.getComment());
                        mIsLoading = false;
                        if (mCommentList.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (isNotSafe()) {
                            return;
                        }
                        mIsLoading = false;
                        // A failed next page shows the error view. Its reload button calls
                        // reqLatest, which starts again from the first page.
                        showErrorView();
                        hideProgress();
                    }
                });
    }

    private void showNotice(int id) {
        // Shows a toast only when the string resource is not empty, so a blank resource produces
        // no toast.
        if (!TextUtils.isEmpty(getString(id))) {
            PinkToast.makeText(this, id, Toast.LENGTH_LONG).show();
        }
    }

    private void showNotice(String str) {
        // Overload for raw text, with the same empty check.
        if (!TextUtils.isEmpty(str)) {
            PinkToast.makeText(this, str, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void commentChangedToH5() {
        // The intent carries only the action and no extras. It is posted after each successful
        // comment, reply or delete.
        Intent replyReturnIntent = new Intent();
        replyReturnIntent.setAction(ACTION_H5_UPDATE_NEWS_COMMENT);
        BusUtil.getBus().post(replyReturnIntent);
    }

    // 登录后的回调
    @Subscribe
    public void onAction(Integer action) {
        // Only action 4098 resends anything. The pending mCommentType picks what is sent, using
        // the text kept in mContent when the editor action sent the user to login. TYPE_NONE and
        // TYPE_DELETE do nothing here.
        if (action.intValue() == BusData.ACTION_LOGIN_SUCCESS) {
            // Marks the user as logged in, so later keyboard-close and row-click handling takes
            // the logged-in path.
            mCurrentLoginState = true;
            switch (mCommentType) {
                case TYPE_REPLAY:
                    replayComment();
                    break;
                case TYPE_COMMENT:
                    addNewsCommentApi();
                    break;
                default:
                    break;
            }
        }
    }

}
