/*
 * Hosts the app's main tab screen. initTabs builds one Tab per fragment class, in bar order, and
 * inflates a bar cell for each. selectTab then adds or shows the chosen tab's fragment and hides
 * the others in one transaction, so tab fragments stay alive across switches. The current index is
 * saved with the instance state and restored when the activity is recreated. The IM service
 * supplies the Messages tab's fragment class and the unread count for its badge, through a
 * listener added in onCreate and removed in onDestroy.
 */
package com.brivazo.uni.biz.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.UniConst;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.basebiz.lifecircle.LifecircleManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.launch.GuideAct;
import com.brivazo.uni.biz.activity.launch.LaunchAnimAct;
import com.brivazo.uni.biz.fragment.CooperationFragment;
import com.brivazo.uni.biz.fragment.DiscoverFragment;
import com.brivazo.uni.biz.fragment.MineFragment;
import com.brivazo.uni.biz.fragment.home.HomeFragment;
import com.brivazo.uni.biz.fragment.home.HomeHeadlineFragment;
import com.brivazo.uni.biz.fragment.home.NewHomeFragment;
import com.brivazo.uni.biz.fragment.home.NewsFragment;
import com.brivazo.uni.biz.fragment.hotlist.HotListFragment;
import com.brivazo.uni.biz.hotpage.HotPageFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The main screen (uni://main): a tab bar at the bottom, one tab fragment shown above it. On a
 * fresh start it opens the launch image (uni://launchAnim) over itself, and once that is done the
 * guide of a new version (uni://guide). uni://open?url= and uni://push?url= open the main screen
 * and then the page in url.
 */
public class MainAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://main";

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentTab for onCreate to read back.
     */
    private static final String KEY_CURRENT_TAB = "key_current_tab";
    /** Sent by LaunchAnimAct when the launch image is done. */
    private static final int ACTION_LAUNCH_ANIM_DONE = 4134;

    /**
     * A tab fragment that handles back itself: onBackPress returns true when it did.
     */
    public interface OnActivityBackPress {
        boolean onBackPress();
    }

    /**
     * One bar entry: title and icon resource ids, the fragment class, its inflated bar cell, and
     * its fragment. The fragment stays null until the tab is first selected, unless the
     * FragmentManager restored it.
     */
    private static class Tab {
        final int title;
        final int icon;
        final Class<? extends Fragment> fragmentClass;
        View tabView;
        Fragment fragment;

        Tab(int title, int icon, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.icon = icon;
            this.fragmentClass = fragmentClass;
        }
    }

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private IIMService mImService;
    /**
     * Kept in a field so the same listener instance registered in onCreate can be removed in
     * onDestroy.
     */
    private final IIMService.IMNotifyListener mUnreadListener = new IIMService.IMNotifyListener() {
        @Override
        public void onUnreadNotify(int count) {
            showUnread(count);
        }
    };
    private LinearLayout mTabBar;
    /**
     * Starts at -1 so the first selectTab call, including selectTab(0), is not skipped by the
     * index == mCurrentTab check.
     */
    private int mCurrentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showBackicon = false;
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_main, mBodyLayout, true);
        mTabBar = (LinearLayout) findViewById(R.id.u_biz_main_tab_bar);
        initTabs();
        // On recreate the saved index is selected again; for example, a saved 2 shows tab 2's
        // restored fragment and hides the others.
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_TAB, 0));

        LifecircleManager.instance().onAppIndexActCreate(getApplicationContext());
        // Listens for later changes, then shows the current count at once so the badge is right
        // before the first notification arrives.
        mImService.addNotifyListener(mUnreadListener);
        showUnread(mImService.getUnreadCount());
        // Skipped on recreate, so the launch image and the intent's target open once per fresh
        // start rather than again after a rotation.
        if (savedInstanceState == null) {
            Uni2Act.toUriAct(this, LaunchAnimAct.JUMP_URL);
            openTarget(getIntent());
        }
    }

    /**
     * The tab fragments, in bar order.
     */
    @SuppressWarnings("unchecked")
    private void initTabs() {
        // Fetched before any addTab, because the Messages tab's fragment class comes from this
        // service; mImService is also used in onCreate and onDestroy.
        IIMService imService = (IIMService) UniComServiceManager.getInstance()
                .getComService(UniComServiceManager.COM_SERVICE_IM);
        mImService = imService;
        addTab(R.string.u_biz_main_tab_home, R.drawable.u_biz_main_tab_icon, HomeHeadlineFragment.class);
        addTab(R.string.u_biz_main_tab_hot, R.drawable.u_biz_main_tab_icon, HotPageFragment.class);
        addTab(R.string.u_biz_main_tab_circular, R.drawable.u_biz_main_tab_icon, CooperationFragment.class);
        addTab(R.string.u_biz_main_tab_discover, R.drawable.u_biz_main_tab_icon, DiscoverFragment.class);
        // addTab drops a null class, so if the service gives no message fragment there is no
        // Messages tab and each later tab moves down one index.
        addTab(R.string.u_biz_main_tab_message, R.drawable.u_biz_main_tab_icon,
                (Class<? extends Fragment>) imService.getMessageFragmentClass());
        addTab(R.string.u_biz_main_tab_mine, R.drawable.u_biz_main_tab_icon, MineFragment.class);
        addTab(R.string.u_biz_main_tab_news, R.drawable.u_biz_main_tab_icon, NewsFragment.class);
        addTab(R.string.u_biz_main_tab_stars, R.drawable.u_biz_main_tab_icon, NewHomeFragment.class);
        addTab(R.string.u_biz_main_tab_ranking, R.drawable.u_biz_main_tab_icon, HotListFragment.class);
        addTab(R.string.u_biz_main_tab_category, R.drawable.u_biz_main_tab_icon, HomeFragment.class);
    }

    /**
     * Does nothing for a null class. The click handler captures index = mTabs.size() before the
     * add, so the index always matches the tab's position in mTabs even after a skipped tab; with
     * the Messages class missing, Mine gets index 4.
     */
    private void addTab(int title, int icon, Class<? extends Fragment> fragmentClass) {
        if (fragmentClass == null) {
            return;
        }
        final Tab tab = new Tab(title, icon, fragmentClass);
        tab.tabView = LayoutInflater.from(this).inflate(R.layout.u_biz_main_tab_item, mTabBar, false);
        ((ImageView) tab.tabView.findViewById(R.id.u_biz_main_tab_icon)).setImageResource(icon);
        ((TextView) tab.tabView.findViewById(R.id.u_biz_main_tab_title)).setText(title);
        final int index = mTabs.size();
        tab.tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        // Zero width with weight 1 gives every cell an equal share of the bar.
        mTabBar.addView(tab.tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // selectTab tags each fragment with its class name, so after recreation this finds the
        // copy the FragmentManager restored instead of adding a second one.
        tab.fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        mTabs.add(tab);
    }

    /**
     * One transaction sets each cell's selected state. It adds the target fragment on its first
     * selection and shows it otherwise. Every other existing fragment is hidden, never removed.
     */
    private void selectTab(int index) {
        if (index < 0 || index >= mTabs.size() || index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            tab.tabView.setSelected(i == index);
            if (i == index) {
                if (tab.fragment == null) {
                    tab.fragment = Fragment.instantiate(this, tab.fragmentClass.getName());
                    ft.add(R.id.u_biz_main_content, tab.fragment, tab.fragmentClass.getName());
                } else {
                    ft.show(tab.fragment);
                }
            } else if (tab.fragment != null) {
                ft.hide(tab.fragment);
            }
        }
        // Unlike commit, commitAllowingStateLoss does not throw when the activity's state has
        // already been saved.
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
    }

    /**
     * The icon view of a tab, e.g. to anchor a guide on it; null for an index with no tab.
     */
    public View getTabIcon(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return null;
        }
        return mTabs.get(index).tabView.findViewById(R.id.u_biz_main_tab_icon);
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar; this method and
     * hideActionBar then do nothing.
     */
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the intent that
        // first started the activity.
        setIntent(intent);
        openTarget(intent);
    }

    /**
     * uni://open?url=&lt;page&gt; and uni://push?url=&lt;page&gt;&amp;id= open the page in url over the
     * main screen.
     */
    private void openTarget(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || (!"open".equals(data.getHost()) && !"push".equals(data.getHost()))) {
            return;
        }
        String url = data.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            Uni2Act.toUriAct(this, url);
        }
    }

    @Override
    protected boolean needOtto() {
        // Opts this screen into Otto events, which onAction listens for.
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Any other integer action is ignored.
        if (action == ACTION_LAUNCH_ANIM_DONE) {
            showNewVerTips();
        }
    }

    /**
     * The guide opens once for each new version code; GuideAct records the version it was shown
     * for.
     */
    private void showNewVerTips() {
        // For example, a stored 24 with current version code 25 opens the guide, while equal codes
        // skip it.
        int showVerTipCode = MGPreferenceManager.instance().getInt(UniConst.KEY_NEW_VER_TIP);
        if (MGInfo.getVersionCode() > showVerTipCode) {
            Uni2Act.toUriAct(this, GuideAct.JUMP_URL);
        }
    }

    /**
     * The unread count of the messages on the Messages tab's badge; hidden at 0.
     */
    private void showUnread(int count) {
        // The Messages tab is found by its title resource, so nothing happens when that tab was
        // skipped. A count of 0 hides the badge, but its text is still set.
        for (Tab tab : mTabs) {
            if (tab.title == R.string.u_biz_main_tab_message) {
                TextView badge = (TextView) tab.tabView.findViewById(R.id.u_biz_main_tab_badge);
                badge.setText(String.valueOf(count));
                badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreate so the IM service stops calling into a destroyed
        // activity.
        mImService.removeNotifyListener(mUnreadListener);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the shown tab's index so onCreate can select it again after recreation.
        outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
    }

    @Override
    public void onBackPressed() {
        // The current tab's fragment gets the back press first when it implements
        // OnActivityBackPress; the activity handles back normally only if there is no such
        // fragment or it returns false.
        if (mCurrentTab >= 0 && mTabs.get(mCurrentTab).fragment instanceof OnActivityBackPress
                && ((OnActivityBackPress) mTabs.get(mCurrentTab).fragment).onBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
