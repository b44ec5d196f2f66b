/*
 * Shows a four-page tutorial in a ViewPager, with one dot indicator per page, built from the rows
 * of mTutorialArray. A leftward fling on the last page closes the screen, and finish adds an exit
 * animation. onCreate stores the current version code, which LaunchAnimAct.showNewVerTips compares
 * against to decide whether to open this screen. initView must run before initData because
 * initData binds the adapter to the pager that initView looks up.
 */
package com.brivazo.uni.biz.activity.launch;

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
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.GuidePageAdapter;

import java.util.ArrayList;

/**
 * 引导界面
 */
public class GuideAct extends UniBaseAct {
	/**
	 * URI that LaunchAnimAct.showNewVerTips passes to Uni2Act.toUriAct to open this screen.
	 */
	public static final String JUMP_URL = "uni://guide";
	/**
	 * 引导页面的数据[标题，描述，图片]
	 */
	private static final int[][] mTutorialArray = { { R.string.u_biz_tutorial_page1_text1, R.string.u_biz_tutorial_page1_text2, R.drawable.u_biz_tutorial_page1 }, { R.string.u_biz_tutorial_page2_text1, R.string.u_biz_tutorial_page2_text2, R.drawable.u_biz_tutorial_page2 }, { R.string.
			u_biz_tutorial_page3_text1, R.string.u_biz_tutorial_page3_text2, R.drawable.u_biz_tutorial_page3 }, { R.string.u_biz_tutorial_page4_text1, R.string.u_biz_tutorial_page4_text2, R.drawable.u_biz_tutorial_page4 } };




	private ViewPager mTutorialViewPager = null;
	/**
	 * Created after the touch listener is attached, which is why that listener checks it for null.
	 */
	private GestureDetector mGestureDetector;

	private LinearLayout mIndicatorLayout = null;
	private GuidePageAdapter mAdapter = null;

	/**
	 * One dot per row of mTutorialArray, where the list index equals the page index.
	 */
	private ArrayList<ImageView> mIndicatorViewList = new ArrayList<ImageView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_biz_act_guide);

		initView();
		initData();
		// After this, showNewVerTips only opens the guide again for a higher version code, so each
		// version shows it once.
		MGPreferenceManager.instance().setInt("key_new_ver_tip", MGInfo.getVersionCode(this));
	}

	private void initView() {
		mIndicatorLayout = (LinearLayout) findViewById(R.id.u_biz_ll_indicator);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
		// The bottom margin is 5% of screen height; for example, 1920 px gives 96 px.
		lp.bottomMargin = (int) (ScreenTools.instance(this).getScreenHeight() * 0.05);
		mTutorialViewPager = (ViewPager) findViewById(R.id.u_biz_guide_viewpager);
		mTutorialViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setSelectIndicator(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mTutorialViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mGestureDetector != null) {
					// Touches are fed to the detector only to spot flings; returning false leaves
					// the pager to handle the swipe itself.
					mGestureDetector.onTouchEvent(event);
				}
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
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// X values are raw pixels and e1 is where the touch began. A leftward move of more
				// than 110 px while on page count - 1 (page 3 with four rows) closes the guide. A
				// right fling does nothing.
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
					// Fling left即左移动手势
					// 当viewpager位于最后一页时，关闭引导页
					if (mTutorialViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
						finish();
					}
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
					// Fling right即右移动手势
				}
				return false;
			}
		});

		// The dots are built and the first one is selected here, because the page listener fires
		// only on changes and not for the initial page 0.
		initIndicators();
		setSelectIndicator(0);
	}

	private void initIndicators() {
		mIndicatorViewList.clear();
		for (int i = 0; i < mTutorialArray.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.u_biz_view_flip_indicator_bg);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 9 dp margin on each side puts 18 dp between neighbouring dots.
			lp.leftMargin = ScreenTools.instance(this).dip2px(9);
			lp.rightMargin = ScreenTools.instance(this).dip2px(9);
			mIndicatorLayout.addView(iv, lp);
			mIndicatorViewList.add(iv);
		}
	}

	/**
	 * 设置当前页的指示点
	 * 
	 * @param selectIndex 当前页的位置
	 */
	private void setSelectIndicator(int selectIndex) {
		for (int i = 0; i < mIndicatorViewList.size(); i++) {
			// Exactly one dot is selected for an index inside the list; an out-of-range index
			// leaves none selected.
			mIndicatorViewList.get(i).setSelected(i == selectIndex);
		}
	}

	private void initData() {
		mAdapter = new GuidePageAdapter(this);
		mAdapter.setData(generateDataList());
		mTutorialViewPager.setAdapter(mAdapter);
	}

	private ArrayList<GuidePageAdapter.TutorialData> generateDataList() {
		ArrayList<GuidePageAdapter.TutorialData> tutorialDatas = new ArrayList<GuidePageAdapter.TutorialData>();
		for (int[] array : mTutorialArray) {
			// The two string ids are resolved to text here, while the drawable id is passed
			// through unchanged.
			GuidePageAdapter.TutorialData td = new GuidePageAdapter.TutorialData(getString(array[0]), getString(array[1]), array[2]);
			tutorialDatas.add(td);
		}
		return tutorialDatas;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Set after super.finish, so the fling-triggered close also uses this exit animation.
		this.overridePendingTransition(R.anim.u_biz_act_no_anim, R.anim.u_biz_act_left_out);
	}

// 最小移动距离
	private int FLING_MIN_DISTANCE = 110;
}
