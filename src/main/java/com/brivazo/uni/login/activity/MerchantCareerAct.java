/*
 * Lets the user pick one career tag from groups loaded from the server, then stores the pick and
 * moves on to the profile edit page. initData requests the groups, and addView builds one
 * MerchantCareerView per group. The views report clicks to clickAction, which keeps a single
 * selection across all groups in mCareerPos and mCareerItemPos. The "next step" menu item reads
 * that selection, writes the group type and the tag into RamCache, and opens the next page. An
 * Integer bus event with code 4156 closes the screen.
 */
package com.brivazo.uni.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellano.api.BaseApi;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.RegisterApi;
import com.brivazo.uni.login.data.CareerTagResultData;
import com.brivazo.uni.login.data.Collection;
import com.brivazo.uni.login.data.ListData;
import com.brivazo.uni.login.widgets.MerchantCareerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

public class MerchantCareerAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://merchantCareer";
    public static final String KEY_MERCHANT_TYPE = "key_career_type";
    public static final String KEY_MERCHANT_CAREER = "key_merchant_career";

    private LinearLayout mLayoutContainer;
    /**
     * Groups from the last successful load; index i here matches index i in
     * mMerchantCareerViewList because addView appends to both in the same order.
     */
    private ArrayList<ListData> mListDataList;
    private ArrayList<MerchantCareerView> mMerchantCareerViewList;
    /**
     * Index of the selected group and of the selected item inside that group; -1 means nothing is
     * selected yet.
     */
    int mCareerPos = -1;
    int mCareerItemPos = -1;
    /**
     * Counts selection changes since the last load, so the single-career hint appears once, on the
     * second change.
     */
    private int mClickedTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.u_login_act_merchant_career, null);
        setTitle(getString(R.string.u_login_choose_identity_title));
        mBodyLayout.addView(rootView);
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        mLayoutContainer = (LinearLayout) findViewById(R.id.u_login_merchant_career_container);
        mMerchantCareerViewList = new ArrayList<>();
    }

    private void initData() {
        // Reset here so that a reload after an error starts the hint count again.
        mClickedTime = 0;
        hideErrorView();
        showProgress();
        RegisterApi.merchantChooseCareer(new IUniRequestCallback<CareerTagResultData>() {

            @Override
            public void onSuccess(CareerTagResultData careerTagListData) {
                // The callback can arrive after the activity is gone, so it must not touch views
                // then.
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                if (careerTagListData != null) {
                    mListDataList = careerTagListData.getResult().getList();
                    addView();
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                showErrorView();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 2 is the id that onOptionsItemSelected switches on.
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.u_login_next_step)
                .setShowAsActionFlags(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                if (mCareerPos != -1 && mCareerItemPos != -1) {
                    Collection collection =
                            mListDataList.get(mCareerPos).getCollections()
                                    .get(mCareerItemPos);
                    String tag;
                    // Key "-1" marks the free-text entry, whose tag is whatever the user typed
                    // into that group's view.
                    if (collection.getKey().equals("-1")) {
                        tag = mMerchantCareerViewList.get(mCareerPos).getSelfDefineString();
                        // An empty custom tag keeps the user on the page and consumes the menu
                        // event.
                        if (TextUtils.isEmpty(tag)) {
                            PinkToast.makeText(this, R.string.u_login_please_choose_career, Toast.LENGTH_LONG).show();
                            return true;
                        }
                    } else {
                        tag = collection.getValue();
                    }
                    RamCache ramCache = RamCache.getInstance();

                    // The type is stored as a string, for example type 3 becomes "3".
                    ramCache.putData(KEY_MERCHANT_TYPE, mListDataList.get(mCareerPos).getType()
                            + "");
                    ArrayList<String> tagStrs = new ArrayList<>();
                    tagStrs.add(tag);
                    // The tag is stored as a JSON array with one element, for example
                    // ["Designer"].
                    ramCache.putData(KEY_MERCHANT_CAREER, BaseApi.getInstance().getGson().toJson(tagStrs));
                    Uni2Act.toUriAct(this, "uni://briefProfileEdit");
                } else {
                    PinkToast.makeText(this, R.string.u_login_please_choose_career, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

        return true;
    }

    private void addView() {
        if (null == mListDataList || mListDataList.isEmpty()) {
            return;
        }

        // Passed to each view as its group position, so the view's clicks report which group they
        // came from.
        int count = 0;
        Iterator<ListData> iterator = mListDataList.iterator();
        while (iterator.hasNext()) {
            MerchantCareerView view = new MerchantCareerView(this);
            mMerchantCareerViewList.add(view);
            ListData item = iterator.next();
            view.setDatas(item, count);
            view.setOnCareerClickedListener(new MerchantCareerView.OnCarrerClickedListener() {
                @Override
                public void onClicked(int position1, int position2) {
                    clickAction(position1, position2);
                }
            });
            mLayoutContainer.addView(view);
            count++;
        }
    }


    private void clickAction(int position1, int position2) {
        if (null == mListDataList) {
            return;
        }
        // Clicking the item that is already selected does nothing, so it neither bumps the counter
        // nor toggles the keyboard.
        if (mCareerPos != position1 || mCareerItemPos != position2) {
            // Every view is updated, not just the clicked one: the clicked group marks position2
            // and all others get -1 to clear. For example, with three groups a click on (1, 3)
            // selects item 3 in view 1 and clears views 0 and 2.
            for (int i = 0; i < mListDataList.size(); i++) {
                if (i == position1) {
                    mMerchantCareerViewList.get(i).updateSelectState(position2);
                } else {
                    mMerchantCareerViewList.get(i).updateSelectState(-1);
                }
            }
            mCareerPos = position1;
            mCareerItemPos = position2;
            mClickedTime++;
            if (mClickedTime == 2) {
                Toast.makeText(this, R.string.u_login_only_one_career, Toast.LENGTH_LONG).show();
            }
            // The keyboard opens only for the free-text entry so the user can type a custom
            // career.
            if ("-1".equals(mListDataList.get(position1).getCollections().get(position2).getKey())) {
                showKeyboard();
            } else {
                hideKeyboard();
            }
        }
    }

    @Override
    protected void onReloaded() {
        initData();
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Otto delivers Integer events here; the work is posted to StaticHandler before finish is
     * called.
     */
    @Subscribe
    public void onAction(final Integer action) {
        StaticHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (MerchantCareerAct.this == null) {
                    return;
                }
                if (4156 == action) {
                    finish();
                }
            }
        });
    }
}
