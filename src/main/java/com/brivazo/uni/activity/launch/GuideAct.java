/*
 * Shows a four-page tutorial in a ViewPager, with one row of dot indicators kept in step with the
 * selected page. Each page gets two strings and an image from one row of mTutorialArray. A
 * leftward fling while the last page is showing closes the screen, with a custom exit transition.
 * onCreate also stores the installed version code under "key_new_ver_tip", which
 * LaunchAnimAct.showNewVerTips compares against, so the guide is not opened again until the
 * version code rises.
 */
package com.brivazo.uni.activity.launch;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGPreferenceManager;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.GuidePageAdapter;

import java.util.ArrayList;

public class GuideAct extends UniBaseAct {

    /**
     * Route that LaunchAnimAct hands to Uni2Act.toUriAct to open this screen.
     */
    public static final String JUMP_URL = "uni://guide";

    // 4 pages, each with two text resources and an image
    private static final int[][] mTutorialArray = new int[][] {
            {
                    R.string.tutorial_page1_text1, R.string.tutorial_page1_text2,
                    R.drawable.tutorial_page1
            },
            {
                    R.string.tutorial_page2_text1, R.string.tutorial_page2_text2,
                    R.drawable.tutorial_page2
            },
            {
                    R.string.tutorial_page3_text1, R.string.tutorial_page3_text2,
                    R.drawable.tutorial_page3
            },
            {
                    R.string.tutorial_page4_text1, R.string.tutorial_page4_text2,
                    R.drawable.tutorial_page4
            }
    };

    private GestureDetector mGestureDetector;

    private ViewPager mTutorialViewPager = null;
    private LinearLayout mIndicatorLayout = null;

    private GuidePageAdapter mAdapter = null;

    private ArrayList<ImageView> mIndicatorViewList = new ArrayList<ImageView>();

    /**
     * Compared against raw MotionEvent x differences, so the threshold is in pixels, not dp.
     */
    private int FLING_MIN_DISTANCE = 110;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        // initView must come first: initData sets the adapter on the ViewPager that initView looks
        // up.
        initView();
        initData();
        //update guide tip code
        MGPreferenceManager.instance().setInt("key_new_ver_tip", MGInfo.getVersionCode(this));
    }

    private void initView() {
        mIndicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mIndicatorLayout
                .getLayoutParams();
        // Lifts the indicator row by 5% of screen height, e.g. 1920 px high gives a bottom margin
        // of 96 px.
        linearParams.bottomMargin = (int) (ScreenTools.instance(this).getScreenHeight() * 0.05);
        mTutorialViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        // Only page selection matters here: it moves the highlighted dot to the new page.
        mTutorialViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setSelectIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Touches are copied to the gesture detector, and returning false leaves the ViewPager's
        // own swipe handling in place.
        mTutorialViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector is created after this listener is set, so the null check covers
                // touches arriving before it exists.
                if (mGestureDetector != null)
                    mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                // A fling from x=500 to x=300 gives 200 > 110, a leftward swipe; the rightward
                // branch does nothing.
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
                    // Closes only on the last page (index count - 1, i.e. 3 for four pages); on
                    // earlier pages the ViewPager just pages forward.
                    if (mTutorialViewPager.getCurrentItem() == (mAdapter.getCount() - 1))
                        finish();
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
                }
                return false;
            }
        });

        // The indicators are built before the adapter is set, and dot 0 is selected to match the
        // ViewPager's starting page.
        initIndicators();
        setSelectIndicator(0);
    }

    private void initIndicators() {
        mIndicatorViewList.clear();
        ImageView tempView;
        LinearLayout.LayoutParams params;
        // One dot per row of mTutorialArray, so the dot count always matches the page count from
        // generateDataList.
        for (int i = 0; i < mTutorialArray.length; i++) {
            // add indicator
            tempView = new ImageView(this);
            tempView.setImageResource(R.drawable.view_flip_indicator_bg);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Nine dp on each side becomes 18 dp between neighbouring dots.
            params.leftMargin = ScreenTools.instance(this).dip2px(9);
            params.rightMargin = ScreenTools.instance(this).dip2px(9);
            mIndicatorLayout.addView(tempView, params);
            mIndicatorViewList.add(tempView);
        }
    }

    private void setSelectIndicator(int select) {
        for (int i = 0; i < mIndicatorViewList.size(); i++) {
            // Selects exactly the dot at the given index and clears the rest; an out-of-range
            // index leaves none selected.
            mIndicatorViewList.get(i).setSelected(i == select);
        }
    }

    private void initData() {
        mAdapter = new GuidePageAdapter(this);
        mAdapter.setData(generateDataList());
        mTutorialViewPager.setAdapter(mAdapter);
    }

    private ArrayList<GuidePageAdapter.TutorialData> generateDataList() {
        ArrayList<GuidePageAdapter.TutorialData> tutorialDatas = new ArrayList<GuidePageAdapter.TutorialData>();
        // Each row is {first text id, second text id, image id}: the texts are resolved to strings
        // here, while the image id is passed on unchanged.
        for (int[] array : mTutorialArray) {
            GuidePageAdapter.TutorialData data = new GuidePageAdapter.TutorialData(getString(
                    array[0]), getString(array[1]), array[2]);
            tutorialDatas.add(data);
        }
        return tutorialDatas;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the fling path, so the screen leaves with the left-out
        // animation.
        overridePendingTransition(R.anim.act_no_anim, R.anim.act_left_out);
    }

}
