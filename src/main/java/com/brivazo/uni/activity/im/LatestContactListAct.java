/*
 * Shows the user's recent IM contacts in a pull-to-refresh list. On each resume, and on Otto
 * network-connected or incoming-message events, it first asks ContactHelper for the locally cached
 * contact list and falls back to a server request when the cache is empty or the lookup fails. A
 * pull gesture goes straight to the server. Results are posted as a Message through a WeakHandler,
 * and onHandlerExc turns the CommonUser list into LatestContactData for the adapter. The
 * mIsRequesting flag keeps loads from overlapping.
 */
package com.brivazo.uni.activity.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.entity.CommonUser;
import com.brivazo.im.exception.IMCallbackException;
import com.brivazo.im.sdk.biz.ContactHelper;
import com.brivazo.im.sdk.biz.NetHelper;
import com.brivazo.im.sdk.callback.IMBaseCallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.im.LatestContactListAdapter;
import com.brivazo.uni.data.im.LatestContactData;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.WeakHandler;
import com.brivazo.uni.util.WeakHandlerInterface;
import com.brivazo.uni.widget.UniListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LatestContactListAct extends UniBaseAct implements WeakHandlerInterface
{
    private final static String LOG_TAG = LatestContactListAct.class.getSimpleName();
    /** 前往 Act 的跳转 url */
    public final static String URI = "uni://latestContactList";
    
    private final static int MSG_IM_CONNECTED = 1;
    private final static int MSG_IM_DISCONNECTED = 2;
    
    /** 展示联系人列表 */
    public final static int MSG_RECEIVED_CONTACT_LIST = 32769;
    
    private UniListView mContactListView = null;
    
    private LatestContactListAdapter mAdapter = null;
    
    /**
     * Set just before a local or server request starts and cleared in every callback path;
     * requestLatestData returns early while it is true.
     */
    private boolean mIsRequesting = false;
    
    /**
     * receivedContactList posts to this handler, and onHandlerExc handles the
     * MSG_RECEIVED_CONTACT_LIST messages it carries.
     */
    private Handler mContactListHandler = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The handler must exist before any request can post to it, and initView must create
        // mContactListView before initData attaches the adapter to it.
        initParam();
        initView();
        initData();
        
        pageEvent();
    }
    
    private void initParam()
    {
        mContactListHandler = new WeakHandler(this);
    }
    
    private void initView()
    {
        View content = LayoutInflater.from(this)
                .inflate(R.layout.act_im_latest_contact_list, null, false);
        mBodyLayout.addView(content);
        
        mLeftBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        mTitleTv.setText(R.string.im_msglist_header);
        
        mContactListView = (UniListView) findViewById(R.id.im_latest_contact_list);
        mContactListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> arg0)
            {
                // A pull gesture skips the local cache and always asks the server.
                requestLatestData(true);
            }
        });
        mContactListView.disableDivider();
        showProgress();
    }
    
    private void initData()
    {
        mAdapter = new LatestContactListAdapter(this);
        mContactListView.setAdapter(mAdapter);
        mContactListView.hideMGFootView();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        showProgress();
        // Runs on every return to the screen, so the list is reloaded cache-first each time, not
        // only on first creation.
        requestLatestData(false);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    private void requestLatestData(boolean isRefresh)
    {
        if (mIsRequesting)
        {
            // A pull that arrives during a load still has to end the refresh animation, or the
            // list would stay in its refreshing state.
            if (isRefresh)
            {
                mContactListView.onRefreshComplete();
            }
            return;
        }
        
        if (!isRefresh) // 尝试获取本地缓存 list
        {
            tryRequestContactListFromLocal();
        }
        else
        {
            requestContactListFromServer();
        }
    }
    
    /**
     * 尝试从本地获取会话列表，若获取失败，从服务通端获取
     */
    private void tryRequestContactListFromLocal()
    {
        mIsRequesting = true;
        ContactHelper.getInstance().getLocalUserContactList(new IMBaseCallback()
        {
            
            @Override
            public void onSuccess(Object... obj)
            {
                mIsRequesting = false;
                // If the callback delivers no arguments, nothing is loaded and no server fallback
                // happens; only the progress indicator is hidden.
                if (obj.length > 0)
                {
                    @SuppressWarnings("unchecked")
                    List<CommonUser> contactList = (List<CommonUser>) obj[0];
                    // A null or empty cache, for example a list of size 0, counts as a miss and
                    // falls through to the server.
                    if (contactList == null || contactList.size() < 1)
                    {
                        // The flag was cleared a few lines above, so this call can set it again
                        // for the server request.
                        requestContactListFromServer();
                    }
                    else
                    {
                        receivedContactList(obj);
                    }
                }
                hideProgress();
            }
            
            @Override
            public void onStep(Object obj)
            {
            }
            
            @Override
            public void onStart(Object obj)
            {
            }
            
            @Override
            public void onFaild(IMCallbackException exception, Object extra)
            {
                mIsRequesting = false;
                requestContactListFromServer();
                hideProgress();
            }
        });
    }
    
    private void requestContactListFromServer()
    {
        // When offline, no request is made; the refresh animation is stopped and the current
        // adapter data stays as it is.
        if (!NetHelper.isOnline())
        {
            onRequestComplete();
            return;
        }
        mIsRequesting = true;
        ContactHelper.getInstance().requestUserContactList(new IMBaseCallback()
        {
            
            @Override
            public void onSuccess(Object... obj)
            {
                mIsRequesting = false;
                onRequestComplete();
                if (obj.length > 0)
                {
                    receivedContactList(obj);
                }
                hideProgress();
            }
            
            @Override
            public void onStep(Object obj)
            {
            }
            
            @Override
            public void onStart(Object obj)
            {
            }
            
            @Override
            public void onFaild(IMCallbackException exception, Object extra)
            {
                mIsRequesting = false;
                onRequestComplete();
                hideProgress();
            }
        });
    }
    
    private void receivedContactList(Object[] obj)
    {
        // Only obj[0] is forwarded; the adapter update then happens in onHandlerExc rather than
        // inside the SDK callback.
        Message msg = new Message();
        msg.what = MSG_RECEIVED_CONTACT_LIST;
        msg.obj = obj[0];
        mContactListHandler.sendMessage(msg);
    }
    
    private void onRequestComplete()
    {
        mIsRequesting = false;
        mContactListView.onRefreshComplete();
    }
    
    public void onReceivedContactList(List<CommonUser> contactList)
    {
        List<LatestContactData> dataList = new ArrayList<LatestContactData>();
        for (CommonUser user : contactList)
        {
            LatestContactData data = new LatestContactData(user);
            dataList.add(data);
        }
        mAdapter.setData(dataList);
        mAdapter.notifyDataSetChanged();
        // An empty result, such as a server list of size 0, switches the screen to the empty view
        // with the have_no_msg text.
        if (dataList.size() == 0)
        {
            setEmptyText(getString(R.string.have_no_msg), "");
            showEmptyView();
        }
    }
    
    @Override
    protected boolean needOtto()
    {
        return true;
    }
    
    @Subscribe
    public void onAction(Integer action)
    {
        // A reconnect triggers a cache-first reload; a disconnect is received but changes nothing.
        if (BusUtil.ACTION_IM_NETWORK_CONNECTED == action.intValue())
        {
            requestLatestData(false);
        }
        else if (BusUtil.ACTION_IM_NETWORK_DISCONNECTED == action.intValue())
        {
        }
    }
    
    @Subscribe
    public void onAction(BaseMessage baseMessage)
    {
        // Any BaseMessage posted on the bus reloads the list so the newest conversation can show.
        requestLatestData(false);
    }
    
    @Override
    public void onHandlerExc(Message msg)
    {
        switch (msg.what)
        {
            case MSG_RECEIVED_CONTACT_LIST:
                // If msg.obj is not a list of CommonUser, the cast or the loop in
                // onReceivedContactList throws here, and the adapter keeps its old data because
                // setData is reached only after the loop completes.
                try
                {
                    @SuppressWarnings("unchecked")
                    List<CommonUser> contactList = (List<CommonUser>) msg.obj;
                    if (contactList != null)
                    {
                        onReceivedContactList(contactList);
                    }
                }
                catch (ClassCastException e)
                {
                }
                break;
            default:
                break;
        }
    }
}
