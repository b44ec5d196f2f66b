/*
 * Shows a list of edited images full screen in a pager, with a row of indicator dots and an
 * "n/total" title. onCreate reads the image list and start index from the intent, and finishes
 * when the list is empty or the index is outside it. Deleting removes the current image,
 * broadcasts its position under ACTION_DEL with KEY_DEL_POS, and rebuilds the URLs, pager and
 * dots. A bus EditedImageData event replaces the edited path of any image whose original path
 * matches, then refreshes the pager. mUrlList mirrors mImageList through genUrlList, and
 * mIndicatorList holds one dot per URL in the same order.
 */
package com.brivazo.uni.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.publish.PhotoViewAdapter;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StaticHandler;
import com.brivazo.uni.util.picker.EditedImageData;
import com.brivazo.uni.widget.publish.HackyViewPager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图页面
 *
 */
public class ReviewAct extends UniBaseAct {

    /**
     * Page name passed to pageEvent.
     */
    public static final String SCHEME = "uni://review";
    public static final String ACTION_DEL = "reviewact_del";
    /**
     * Extra holding the deleted image's position as it was before removal.
     */
    public static final String KEY_DEL_POS = "delPos";

    private ImageView     mBack;
    private ImageView     mDel;
    private TextView      mTitle;
    private HackyViewPager  mViewPager;
    private LinearLayout    mIndicatorLayout;
    private PhotoViewAdapter  mAdapter;

    /**
     * Edited path of each image, in the same order as mImageList.
     */
    private List<String>  mUrlList = new ArrayList<String>();
    private ArrayList<EditedImageData>    mImageList;

    private List<ImageView> mIndicatorList = new ArrayList<ImageView>();

    /**
     * Stays -1 when there is no intent, but an empty URL list ends onCreate first.
     */
    private int mCurIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_review);

        Intent intent = getIntent();
        if (intent != null) {
            // The index defaults to 0 when the extra is absent.
            mImageList = (ArrayList<EditedImageData>) intent.getSerializableExtra("review_image_list_flag");
            genUrlList();
            mCurIndex = intent.getIntExtra("review_image_index_flag", 0);
        }

        if (mUrlList.size() == 0) {
            finish();
            return;
        }

        // The index must point into the list; with three images, 0 to 2 are accepted and anything
        // else finishes the activity.
        if (0 <= mCurIndex && mCurIndex < mUrlList.size()) {
            // normal, do nothing
        } else {
            finish();
            return;
        }

        initView();
        initData();

        pageEvent(SCHEME);
    }

    private void initView() {
        mViewPager       = (HackyViewPager) findViewById(R.id.gallery_view_pager);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.largeview_indicator);

        mBack  = (ImageView) findViewById(R.id.iv_back);
        mDel   = (ImageView) findViewById(R.id.iv_del);
        mTitle = (TextView) findViewById(R.id.tv_selection);

        // The dot list is reset here and filled by initData, which runs after initView.
        mIndicatorList = new ArrayList<ImageView>();

        mAdapter = new PhotoViewAdapter(this);
        mAdapter.setmResources(mUrlList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // The dots are updated before mCurIndex is overwritten, because updateIndicator
                // needs the old index. The title is 1-based, so position 1 of 3 shows "2/3".
                updateIndicator(mCurIndex, pos);
                mCurIndex = pos;
                if (mUrlList != null) {
                    mTitle.setText((mCurIndex + 1) + "/" + mUrlList.size());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void initData() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageList != null) {
                    if (0 <= mCurIndex && mCurIndex < mImageList.size()) {
                        // The position is saved before mCurIndex changes, and the broadcast
                        // carries the pre-removal index.
                        int delPos = mCurIndex;
                        mImageList.remove(mCurIndex);
                        Intent intent = new Intent(ACTION_DEL);
                        intent.putExtra(KEY_DEL_POS, mCurIndex);
                        BusUtil.sendIntentAction(intent);

                        // finish is requested, but the handler keeps running. With no dots left,
                        // updateIndicator does nothing.
                        if (mImageList.size() == 0) {
                            finish();
                        }

                        genUrlList();
                        mAdapter.setmResources(mUrlList);
                        mAdapter.notifyDataSetChanged();
                        mIndicatorLayout.removeView(mIndicatorList.remove(delPos));
                        // The view moves to the previous image, with a floor of 0. Deleting index
                        // 2 of 3 lands on index 1 with "2/2", and deleting index 0 of 3 lands on
                        // index 0 with "1/2".
                        mCurIndex--;
                        if (mCurIndex < 0) {
                            mCurIndex = 0;
                        }
                        mViewPager.setCurrentItem(mCurIndex, true);
                        // All dots are cleared first because the shift in positions can leave a
                        // stale selection, then only the current dot is selected.
                        for (ImageView dot : mIndicatorList) {
                            dot.setSelected(false);
                        }
                        updateIndicator(mCurIndex, mCurIndex);
                        mTitle.setText((mCurIndex + 1) + "/" + mUrlList.size());
                    }
                }
            }
        });

        if (mUrlList != null) {
            mTitle.setText((mCurIndex + 1) + "/" + mUrlList.size());
            // One dot per URL, each with an 8dp right margin.
            for (int i = 0; i < mUrlList.size(); i++) {
                ImageView icon = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = ScreenTools.instance(this).dip2px(8);
                icon.setImageResource(R.drawable.selector_page_indicator);
                mIndicatorLayout.addView(icon, params);
                mIndicatorList.add(icon);
            }

            if (0 <= mCurIndex && mCurIndex < mUrlList.size()) {
                mViewPager.setCurrentItem(mCurIndex);
                updateIndicator(mCurIndex, mCurIndex);
            }
        }
    }

    private void genUrlList() {
        if (mUrlList == null) {
            mUrlList = new ArrayList<String>();
        }
        mUrlList.clear();
        if (mImageList != null) {
            for (EditedImageData item : mImageList) {
                String url = item.imagePathEdited;
                mUrlList.add(url);
            }
        }
    }

    private void updateIndicator(int oldIndex, int curIndex) {
        // A lone dot is hidden. With more dots, the old one is deselected and the current one
        // selected, and when both indices are equal the result is simply a selected dot.
        if (mIndicatorList.size() == 1) {
            mIndicatorList.get(0).setVisibility(View.GONE);
        } else if (mIndicatorList.size() > 1) {
            ImageView old = mIndicatorList.get(oldIndex);
            ImageView cur = mIndicatorList.get(curIndex);
            old.setSelected(false);
            cur.setSelected(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Subscribe
    public void onAction(final EditedImageData action) {
        // The update is posted through StaticHandler instead of running inside the bus callback.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    if (mImageList != null) {
                        for (EditedImageData item : mImageList) {
                            // The match is on the original path. Each matching item gets the new
                            // edited path, and the URL list and pager are rebuilt.
                            if (item.imagePathOriginal.equals(action.imagePathOriginal)) {
                                item.imagePathEdited = action.imagePathEdited;

                                genUrlList();
                                mAdapter.setmResources(mUrlList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }
}
