/*
 * Shows the templates for a new card as a swiping gallery and lets the user continue with the
 * chosen one. onCreate wires the pager, its adapter and the text views, then starts the template
 * request. The response is kept in result and drives both the adapter's pages and the title and
 * description shown for the selected page. The next-step button and a tap on a page both open the
 * template's jump link and close this screen.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.ModelCardApis;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.GetTemplateDataResult;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.TemplateData;

public class TemplateSelectAct extends UniBaseAct{

    /**
     * Route that the album's placeholder cell opens through Uni2Act.toUriAct.
     */
    public static final String URL = "uni://mookatemplate";
    private ViewPager gallery;
    private int margin;
    private TextView title;
    private TextView description;
    private TextView nextStep;
    private RelativeLayout container;
    private ImageView maskRight;
    /**
     * Null until the template request succeeds; the next-step handler ignores taps until then.
     */
    private  GetTemplateDataResult result;
    private TemplateViewPagerAdapter templateViewPagerAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the base activity's body container instead of calling setContentView.
        LayoutInflater.from(this).inflate(R.layout.u_biz_model_card_template_select_act, mBodyLayout, true);
        hideActionBar();
        hideToolbar();
        gallery = (ViewPager) findViewById(R.id.model_garary);
        templateViewPagerAdapter = new TemplateViewPagerAdapter(this);
        gallery.setPageMargin(ScreenTools.instance().dip2px(25));
        // Keeps up to three pages on each side of the current one attached, so neighbouring
        // templates stay drawn beside it.
        gallery.setOffscreenPageLimit(3);
        gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages exist only after initData's success handler has stored result and filled
                // the adapter, so result is set whenever this runs.
                title.setText(result.getResult().getTemplateImages().get(position).getTitle());
                description.setText(result.getResult().getTemplateImages().get(position).getDesc());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        gallery.setAdapter(templateViewPagerAdapter);
        title = (TextView) findViewById(R.id.template_title);
        description = (TextView) findViewById(R.id.template_description);
        nextStep = (TextView) findViewById(R.id.template_next);
        container = (RelativeLayout) findViewById(R.id.container);
        // forward touches outside the pager to it so side pages can be swiped
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gallery.dispatchTouchEvent(event);
            }
        });
        maskRight = (ImageView) findViewById(R.id.mask_right);
        initData();
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays on this screen if the request failed or has not returned yet.
                if (result == null) {
                    return;
                }
                // Continues with whichever page is current, then closes the picker.
                Uni2Act.toUriAct(TemplateSelectAct.this, result.getResult().getTemplateImages().get(gallery.getCurrentItem()).getJumpLink());
                finish();
            }
        });
        pageEvent();
    }

    private void initData() {
        // Both the success and the failure handler hide this progress indicator.
        showProgress();
        ModelCardApis.getTemplateInfo(new IUniRequestCallback<GetTemplateDataResult>() {
            @Override
            public void onSuccess(GetTemplateDataResult response) {
                hideProgress();
                // Stored before the adapter is filled so that onPageSelected and the next-step
                // button can index into it.
                result = response;
                templateViewPagerAdapter.setPageDatas( response.getResult().getTemplateImages());
                // The pager starts on index 0 without firing onPageSelected, so the first
                // template's text is set here; this expects at least one template.
                title.setText(result.getResult().getTemplateImages().get(0).getTitle());
                description.setText(result.getResult().getTemplateImages().get(0).getDesc());
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure result stays null, which leaves the gallery empty and the next-step
                // button inert.
                hideProgress();

            }
        });
    }

    private void cacMargin() {
        margin = ScreenTools.instance().dip2px(167);
        RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) gallery.getLayoutParams();
        if(ly == null) {
            ly = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(300));
        }
        ly.leftMargin = margin;
        ly.rightMargin = margin;
        gallery.setLayoutParams(ly);
    }
}
