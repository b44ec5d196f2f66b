/*
 * Runs the hot-list screen: a pull-to-refresh list with a header view, filled by a presenter that
 * loads the page and further batches of dynamic entries, then calls back through the view
 * interface. The root view is built once and reused on later onCreateView calls, and the bus
 * registration made there is undone in onDestroy. Each resume forwards a one-time request flag to
 * the presenter, registers for IM events, sets the toolbar and menu, and hooks into the push
 * notification manager, whose messages appear in the notice view. Bus events patch follow state in
 * the cached list or ask for more entries.
 */
package com.brivazo.uni.biz.hotpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.bellano.api.BaseApi;
import com.brivazo.imsdk.event.SysPushEvent;
import com.brivazo.imutils.otto.IMMGEvent;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshRecycleView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.data.PushMsg;
import com.brivazo.uni.biz.hotpage.adapter.DynamicAdapter;
import com.brivazo.uni.biz.hotpage.domain.DynamicData;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.presenter.HotPagePresenterImpl;
import com.brivazo.uni.biz.hotpage.presenter.IHotPagePresenter;
import com.brivazo.uni.biz.hotpage.view.IHotPageView;
import com.brivazo.uni.biz.hotpage.widget.HotPageHeaderView;
import com.brivazo.uni.biz.manager.PushNotificateManager;
import com.brivazo.uni.biz.search.view.SearchAct;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.NoticeView;
import com.brivazo.utils.MGVegetaGlass;
import com.garvebex.RefreshLayout;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

public class HotPageFragment extends BaseFragment implements IHotPageView, PushNotificateManager.OnPushNotifyListener {
    public static final String JUMP_URL = "uni://hotList";

    private View mRootView;
    private View mBody;
    private HotPageHeaderView mHeadView;
    private DynamicAdapter dynamicAdapter;
    private UniPullToRefreshRecycleView mRecycleView;
    private IHotPagePresenter presenter;
    private NoticeView mNoticeView;
    private TextView mSelect;
    private DynamicData datas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page event is recorded on every call, including when the cached root view is
        // returned.
        pageEvent(JUMP_URL);
        // When the view already exists, every step below is skipped, so bus registration and
        // presenter creation happen once per fragment instance.
        if (mRootView != null)
            return mRootView;

        getBus().register(this);

        // The base class builds the root view and the inherited mLayoutBody and mErrorView, so
        // this call must come before either is used.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);

        presenter = new HotPagePresenterImpl(getActivity());

        presenter.onCreateView();

        mLayoutBody.removeAllViews();

        // With attachToRoot true, inflate returns mLayoutBody itself, so the lookups on mBody
        // below search the whole body container.
        mBody = inflater.inflate(R.layout.u_biz_hot_page_fragment, mLayoutBody, true);

        mRecycleView = (UniPullToRefreshRecycleView) mBody.findViewById(R.id.u_biz_hotpage_fragment_ptrfv);


        mHeadView = new HotPageHeaderView(getActivity());

        // The presenter keeps the header so it can fill it itself; setPageData in this class does
        // nothing.
        presenter.setHeadView(mHeadView);
        mRecycleView.addHeaderView(mHeadView);

        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter starts empty; real entries arrive through setMoreDynamic.
        dynamicAdapter = new DynamicAdapter(getContext(), new DynamicData());

        mRecycleView.setAdapter(dynamicAdapter);

        // Set after the adapter exists, because presenter callbacks such as setMoreDynamic write
        // to dynamicAdapter.
        presenter.setPageView(this);

        mNoticeView = (NoticeView) mBody.findViewById(R.id.notice_view);

        mSelect = (TextView) mBody.findViewById(R.id.u_biz_hot_page_select_tv);

        setListener();
        return mRootView;
    }

    /**
     * True only until the first onResume, so the presenter is told to request data on the first
     * resume and gets false on later ones.
     */
    private boolean needReq = true;

    /**
     * Reloading from the error view and pulling down both reload the whole page, while reaching
     * the list end only asks for the next batch of dynamic entries.
     */
    private void setListener() {
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                presenter.loadPageData();
            }
        });

        mRecycleView.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDown(float percentage) {

            }

            @Override
            public void onRefresh() {
                presenter.loadPageData();
            }

            @Override
            public void onRefreshOver(Object result) {

            }
        });

        mRecycleView.addLoadingMoreListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                presenter.loadDynamic();
            }
        });

        dynamicAdapter.setListener(new DynamicAdapter.OnItemClickListener() {
            @Override
            public void jumpTo(String url) {
                HotPageFragment.this.jump(url);
            }

            @Override
            public void follow(String uid, boolean like, int position) {
                // The adapter passes (uid, like, position) and the presenter takes (like, uid,
                // position); the order differs.
                presenter.follow(like, uid, position);
            }
        });

        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uni2Act.toUriAct(getActivity(), "uni://filterCondition");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume(needReq);
        needReq = false;

        // Registered here and unregistered in onPause, so IM push events arrive only while the
        // page is resumed.
        IMMGEvent.getInstance().register(this);

        ((UniBaseAct) getActivity()).getToolbar().setTitle(getString(R.string.u_biz_hotpage_title));
        // If the host is not a MainAct the cast throws, and the exception is caught and printed so
        // the rest of onResume still runs.
        try {
            ((MainAct) getActivity()).showActionBar();
        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }
        setHasOptionsMenu(true);
        // The fragment becomes the notifier before triggerEvent runs, so onMsg can receive what
        // the trigger produces; onPause hands control back through the manager's onPause.
        PushNotificateManager.getInstance().setNotifier(this);
        KLog.d("zccpush", "on attach trigger hot page");
        PushNotificateManager.getInstance().triggerEvent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onPause() {
        IMMGEvent.getInstance().unregister(this);
        PushNotificateManager.getInstance().onPause();
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the getBus().register(this) made when the view was first created.
        getBus().unregister(this);

        presenter.onDestroy();
    }

    @Override
    public void setPageData(HotPageData data) {
    }

    @Override
    public String setCacheData() {
        return null;
    }

    @Override
    public void hidErrorView() {
        hideErrorView();
    }

    @Override
    public void setMoreDynamic(DynamicData data) {
        // The latest data is kept so onEvent can update follow flags in place and pass the same
        // object back to the adapter.
        datas = data;
        dynamicAdapter.setData(data);
    }

    @Override
    public void showErrorView(String msg) {
        showErrorView();
    }

    @Override
    public void showPro() {
        showProgress();
    }

    @Override
    public void hidPro() {
        hideProgress();
    }

    @Override
    public void jump(String url) {
        Uni2Act.toUriAct(getActivity(), url);
    }

    /**
     * Only RECV_P2P_PUSH is handled: the message content is parsed as JSON into a PushMsg with the
     * shared Gson and passed to the push manager; every other event is ignored.
     */
    @Subscribe
    public void recvSysPushEvent(SysPushEvent event) {
        switch (event.getEvent()) {
            case RECV_P2P_PUSH:{
                String content = event.getP2PEntity().getMsgContent();
                PushMsg pushMsg = BaseApi.getInstance().getGson().fromJson(content,PushMsg.class);
                PushNotificateManager.getInstance().setDatasAndTrigger(pushMsg);
                KLog.d("zccpush","message content: \n"+event.getP2PEntity().getMsgContent().toString());
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshComplete() {
        // Called when a load finishes, to end the list's refreshing state.
        mRecycleView.refreshOver(null);
    }

    @Override
    public void onMsg(String msg) {
        onRecvP2PMsg(msg);
    }

    /**
     * Synchronized on the fragment, so two messages cannot interleave their setText and start
     * calls.
     */
    private synchronized void onRecvP2PMsg(String msg) {
        mNoticeView.setText(msg);
        mNoticeView.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the search item (id 2); no item with id 3 is added here.
        menu.clear();

        menu.add(0, 2, 0, R.string.u_biz_search).setIcon(R.drawable.u_biz_search_biger).setShowAsActionFlags(
                MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. Id 2 opens SearchAct with searchType "1"; id 3 records an
        // event and opens the filter-condition URI.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 2:
                MGVegetaGlass.instance().event("10031");
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchAct.class);
                intent.putExtra("searchType", "1");
                startActivity(intent);
                break;
            case 3:
                MGVegetaGlass.instance().event("1002");
                Uni2Act.toUriAct(getActivity(), "uni://filterCondition");
                break;

        }

        return true;
    }


    /**
     * Returns early when the fragment is detached, the view is not built, the intent or its action
     * is null, or no data has been loaded yet.
     */
    @Subscribe
    public void onEvent(Intent intent) {

        if (getActivity() == null) return;
        if (dynamicAdapter == null) return;
        if (intent == null) return;
        if (intent.getAction() == null) return;
        if (datas == null) return;

        if (intent.getAction().equals(BizBusUtil.ACTION.COLLECTED_ACTION)) {
            String uid = intent.getStringExtra("COLLECTED_UID_KEY");
            boolean following = intent.getBooleanExtra("COLLECTED_STATE_KEY", false);

            // Every entry whose user id equals the uid is updated, not just the first: with uid
            // "42" and state true, each entry of user 42 gets setLiked(true).
            for (int i = 0; i < datas.getResult().getList().size(); i++) {
                if(datas.getResult().getList().get(i).getUserId().equals(uid)){
                    datas.getResult().getList().get(i).setLiked(following);
                }
            }

            dynamicAdapter.setData(datas);
        }
    }

    @Subscribe
    public void onAction(Integer action) {
        // Only ACTION_HOT_PROFILE_ACT_NO_USER_DATA starts loading; other integers posted on the
        // bus are ignored.
        switch (action) {
            // refresh request for the hot list
            case BusData.ACTION_HOT_PROFILE_ACT_NO_USER_DATA:
                presenter.loadDynamic();
                break;
        }
    }
}
