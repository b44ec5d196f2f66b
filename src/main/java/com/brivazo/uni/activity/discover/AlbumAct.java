/*
 * Shows one subject page, identified by the subjectId URI parameter: header rows for the title and
 * publish time, a list of detail items built by AlbumAdapter, and an optional share button.
 * onCreate reads the id, builds the list with its header and footer, and then requests the album.
 * The success callback fills the header and creates the adapter, so mAlbum and mAdapter stay null
 * until data arrives. Sharing builds its text, link and image from mAlbum. The page listens on the
 * otto bus and redraws the list after a login-success action.
 */
package com.brivazo.uni.activity.discover;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.adapter.discover.AlbumAdapter;
import com.brivazo.uni.api.TopicApi;
import com.brivazo.uni.data.discover.Album;
import com.brivazo.uni.data.discover.AlbumData;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.ToolUtil;
import com.brivazo.uni.util.Uni2Act;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * @brief 专辑内容页
 */
public class AlbumAct extends ShareBaseAct
{
    // url
    public static final String JUMP_URL = "uni://subject";

    private ListView mContentListView = null;

    private LinearLayout mHeader = null;
    private LinearLayout mFooter = null;

    private Album mAlbum = null;

    private AlbumAdapter mAdapter = null;

    /**
     * Stays "" when the intent has no data URI; it is sent to getTopicInfo and appended to the
     * share link.
     */
    private String mSubjectId = "";

    /**
     * Opens this page through Uni2Act with JUMP_URL; a null context is ignored.
     */
    public static void start(Context context)
    {
        if (context != null)
        {
            Uni2Act.toUriAct(context, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initData();
        pageEvent();
    }

    /**
     * 获取穿越的
     */
    private void initParams()
    {
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            mSubjectId = uri.getQueryParameter("subjectId");
            if (TextUtils.isEmpty(mSubjectId))
            {
                // finish() only schedules the close, so onCreate still runs initView, initData and
                // pageEvent afterwards.
                finish();
            }
        }
    }

    private void initView()
    {
        View rootView = LayoutInflater.from(this).inflate(R.layout.act_album, mBodyLayout, true);

        mContentListView = (ListView) rootView.findViewById(R.id.content_list);

        initHeaderView();
        initFooterView();

        // The share button appears only when the welcome configuration enables topic sharing.
        if (WelcomeManager.getInstance().isShareTopicEnable())
        {
            showShareBtn();
        }
    }

    private void initData()
    {
        requestData();
    }

    @Override
    public void onShareBtnClicked()
    {
        // Taps on the share button do nothing until the album has loaded.
        if (mAlbum != null)
        {
            showShareDialog(getString(R.string.share_with_friends), mAlbum.getTitle(), getShareContent(),
                    getShareLink(), getShareImageUrl());
        }
    }

    /**
     * 获取分享内容
     */
    private String getShareContent()
    {
        String shareContent = "";
        if ((mAlbum != null) && (mAlbum.getDetailList().size() > 0))
        {
            List<Album.DetailInfo> detailList = mAlbum.getDetailList();
            // Takes the text of the first non-null detail whose type is 0, even if that text is
            // empty. For example, details [type 1, type 0 "A", type 0 "B"] give "A". The title is
            // used when that text is empty or when no detail has type 0.
            for (Album.DetailInfo info : detailList)
            {
                if (info != null && info.getType() == 0)
                {
                    shareContent = info.getText();
                    break;
                }
            }

            if (TextUtils.isEmpty(shareContent))
            {
                shareContent = mAlbum.getTitle();
            }
        }

        return shareContent;
    }

    /**
     * 获取分享链接
     */
    private String getShareLink()
    {
        WelcomeManager welcomeManager = WelcomeManager.getInstance();
        String shareUrl = "";
        if (welcomeManager != null)
        {
            // The link is the configured topic URL prefix followed by the subject id; for example,
            // prefix P and id 42 give P42.
            shareUrl = welcomeManager.getWelcomeBizData().getResult().getShare().getTopicUrl();
            shareUrl += mSubjectId;
        }

        return shareUrl;
    }

    /**
     * 获取分享图片
     */
    private String getShareImageUrl()
    {
        String shareImageUrl = "";
        if (mAlbum != null)
        {
            shareImageUrl = mAlbum.getCoverImage();
        }

        return shareImageUrl;
    }

    private void initHeaderView()
    {
        if (mContentListView != null)
        {
            // The header is added before any adapter is set; initTitle and initPubTime add their
            // rows to it later.
            mHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.view_header, null);
            mContentListView.addHeaderView(mHeader);
        }
    }

    private void initFooterView()
    {
        if (mContentListView != null)
        {
            // The footer is inflated from the same view_header layout, and nothing is added to it
            // afterwards.
            mFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.view_header, null);
            mContentListView.addFooterView(mFooter);
        }
    }

    /**
     * 动态插入标题
     * 
     * @param title
     */
    private void initTitle(String title)
    {
        // An empty title adds no row and leaves the page title unchanged.
        if (!TextUtils.isEmpty(title))
        {
            TextView titleTextView = (TextView) getLayoutInflater().inflate(R.layout.cell_topic_title, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenTools.instance(this).dip2px(10);
            lp.leftMargin = ScreenTools.instance(this).dip2px(15);
            lp.rightMargin = ScreenTools.instance(this).dip2px(15);
            mHeader.addView(titleTextView, lp);

            if (titleTextView != null)
            {
                titleTextView.setText(title);
            }
            setTitle(title);
        }
    }

    /**
     * 动态插入发表时间 代码实现
     * 
     * @param lTime
     */
    private void initPubTime(long lTime, String title)
    {
        RelativeLayout contentLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.cell_topic_publish_time,
                null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The time row gets a 10dp top margin when there is no title row above it, and 5dp when it
        // follows the title.
        int dp = TextUtils.isEmpty(title) ? 10 : 5;
        lp.topMargin = ScreenTools.instance(this).dip2px(dp);
        lp.leftMargin = ScreenTools.instance(this).dip2px(15);
        lp.rightMargin = ScreenTools.instance(this).dip2px(15);
        mHeader.addView(contentLayout, lp);

        TextView childView = (TextView) contentLayout.findViewById(R.id.tv_time);
        // The publish time is treated as seconds and multiplied by 1000 to give milliseconds; for
        // example, 1500000000 becomes 1500000000000.
        childView.setText(ToolUtil.convertAlbumTime(1000L * lTime));
    }

    /**
     * 发送请求
     */
    private void requestData()
    {
        // The progress indicator is hidden in both callbacks.
        showProgress();

        TopicApi.getTopicInfo(mSubjectId, new UICallback<AlbumData>()
        {
            @Override
            public void onSuccess(AlbumData data)
            {
                if (!isNotSafe())
                {
                    hideProgress();

                    // A null response only hides the progress and shows neither content nor an
                    // error.
                    if (data != null)
                    {
                        initContentView(data.getResult());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg)
            {
                if (!isNotSafe())
                {
                    hideProgress();
                    showErrorView();
                }
            }
        });
    }

    private void initContentView(Album topic)
    {
        if (topic != null)
        {
            mAlbum = topic;
            // The title row is added before the time row, so the time appears below the title, and
            // the adapter is set up last.
            initTitle(mAlbum.getTitle());
            initPubTime(mAlbum.getPubTime(), mAlbum.getTitle());
            initAdapter();
        }
    }

    private void initAdapter()
    {
        mAdapter = new AlbumAdapter(this);
        mContentListView.setAdapter(mAdapter);
        mAdapter.setData(mAlbum.getDetailList());
    }

    /**
     * 页面响应otto
     */
    @Override
    protected boolean needOtto()
    {
        // Returning true opts this page into the otto bus so that the @Subscribe method onAction
        // receives posted Integer actions.
        return true;
    }

    @Subscribe
    public void onAction(Integer state)
    {
        // Only a login-success action matters here; it redraws the existing rows, and the action
        // is ignored before the adapter exists.
        if (state.intValue() == BusUtil.ACTION_LOGIN_SUCCESS)
        {
            if (mAdapter != null)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
