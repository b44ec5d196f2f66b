/*
 * Fills the news section of a home screen: a featured image that opens a link, a more-news row, a
 * vertical list of SimpleNewsLayout rows and a horizontal circular strip. All children are looked
 * up once in initView, and each setData call rebinds every one of them from its arguments.
 */
package com.brivazo.uni.biz.widget.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.CircularData;
import com.brivazo.uni.biz.data.news.NewsCellData;

import java.util.ArrayList;

public class HomeNewsHeadView extends RelativeLayout {
    private WebImageView mImageBest;
    private RelativeLayout mMoreNewsRl;
    private LinearLayout mNewsTopThree;
    private HorizontalCircularRecyclerView mHorizontalCircular;

    public HomeNewsHeadView(Context context) {
        this(context, null);
    }

    public HomeNewsHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNewsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.u_biz_view_home_news_head, this);
        initView();
    }

    private void initView() {
        mImageBest = (WebImageView) findViewById(R.id.u_biz_home_image_best);
        mImageBest.setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
        mMoreNewsRl = (RelativeLayout) findViewById(R.id.u_biz_home_more_news);
        mNewsTopThree = (LinearLayout) findViewById(R.id.u_biz_home_rl_news_top_three);
        mHorizontalCircular = (HorizontalCircularRecyclerView) findViewById(R.id.u_biz_home_rv_horizontal_circular);
    }

    /**
     * newsCellDatas must be non-null, and every entry becomes a row. Both click handlers capture
     * their links when this is called and cast the context to Activity, so the view must be hosted
     * by an Activity.
     */
    public void setData(String imageBestUrl, final String imageBestLink, final String moreBestLink, ArrayList<CircularData> circularData, final String moreCircular,
                        ArrayList<NewsCellData> newsCellDatas) {
        mImageBest.setImageUrl(imageBestUrl);
        mImageBest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity) getContext(), imageBestLink);
            }
        });
        mMoreNewsRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity) getContext(), moreBestLink);
            }
        });
        // The rows are rebuilt from scratch on each call, so repeated setData calls do not pile up
        // old rows. Each row gets its index and the total count; for three entries that is 0 of 3,
        // 1 of 3 and 2 of 3.
        mNewsTopThree.removeAllViews();
        for (int i= 0; i < newsCellDatas.size(); i++) {
            SimpleNewsLayout simpleNewsLayout = new SimpleNewsLayout(getContext());
            simpleNewsLayout.setData(newsCellDatas.get(i), i, newsCellDatas.size());
            mNewsTopThree.addView(simpleNewsLayout);
        }
        // The circular list and the more-circular link are handed over as given, so
        // HorizontalCircularRecyclerView decides how a null or empty list is handled.
        mHorizontalCircular.setDatas(circularData, moreCircular);
    }
}
