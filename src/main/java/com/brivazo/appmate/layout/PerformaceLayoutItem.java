/*
 * Builds one horizontal row of provider tiles. Each tile is a round badge with a coloured outline
 * and a hidden pass/fail tag, with a title below it that forwards clicks to the given listener.
 * Views are found again by tag: the badge by the provider name, and the pass/fail tag by that name
 * plus the standard string, so onDataChange can update the right tile when MGJAppMate reports a
 * change. Titles are kept in descs in insertion order for recolouring. Pass or fail comes from
 * comparing the provider value with the threshold in MGJAppMate's standard map.
 */
package com.brivazo.appmate.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.appmate.R;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.listener.DataChangedListener;
import com.brivazo.appmate.listener.OnItemClickListener;
import com.brivazo.appmate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PerformaceLayoutItem extends LinearLayout implements DataChangedListener {
    /**
     * Tile side in pixels, a fifth of the screen width; for example, a 1080-pixel-wide screen
     * gives 216-pixel tiles.
     */
    int width;
    /**
     * One params object, built once and shared by every badge, so all badges get the same size and
     * the same 8dp side and bottom margins.
     */
    LinearLayout.LayoutParams lp;

    /**
     * Set by setDefaultDescColor and never cleared here; until then, clicks only notify the
     * listener and leave title colours alone.
     */
    private boolean  isSetDefaultColor;

    List<TextView>  descs;
    public PerformaceLayoutItem(Context context ) {
        this(context, true);
    }

    /**
     * Passing false skips listener registration, so the values in this row stay as first drawn.
     */
    public PerformaceLayoutItem(Context context , boolean  setDataChangedListener) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(0, DensityUtil.dip2px(context , 16) ,0 ,0);
        int screenWidth= getResources().getDisplayMetrics().widthPixels;
        width = screenWidth / 5 ;
        lp = new LinearLayout.LayoutParams(width, width);
        lp.leftMargin = DensityUtil.dip2px(context , 8);
        lp.rightMargin = DensityUtil.dip2px(context , 8) ;
        lp.bottomMargin=DensityUtil.dip2px(context , 8) ;

        descs=new ArrayList<TextView>();

        if(setDataChangedListener){
            MGJAppMate.getInstance().addDataChangeListener(this);
        }
    }

    public void addPerformaceText(final  int color  , final MGJAppMateProvider provider , final  OnItemClickListener listener) {
        FrameLayout circularLayout = createCircleLayout(color  , provider);
        LinearLayout ll =new LinearLayout(getContext()) ;
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(VERTICAL);

        ll.addView(circularLayout, lp);

        TextView desc = new TextView(getContext());
        desc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT  , ViewGroup.LayoutParams.WRAP_CONTENT )); ;
        desc.setText(provider.getTitle());
        desc.setTextSize(16);
        desc.setTextColor(getResources().getColor(R.color.white));
        desc.setGravity(Gravity.CENTER);
        // The tile colour is stored under a separate key so the plain tag can hold the provider,
        // which setDescSelectColor compares by reference.
        desc.setTag(R.integer.color_id,color);
        desc.setTag(provider);
        descs.add(desc);
        ll.addView(desc);

        ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onClickItem(provider);
                if(isSetDefaultColor){
                    setDescSelectColor(provider);
                }
            }
        });
        addView(ll);
    }


    /**
     * The first title gets its own colour and the rest get the mate_blac colour, marking the first
     * tile as selected. The flag is set even when the row is empty, so tiles added later still
     * highlight on click.
     */
    public  void setDefaultDescColor(){
        isSetDefaultColor=true;
        if(descs==null || descs.size()<1) return ;
        for(  int index=0  ;index<descs.size() ;  index++){
            if(index==0){
                descs.get(0).setTextColor(  (Integer)descs.get(0).getTag(R.integer.color_id));
            }else{
                descs.get(index).setTextColor(  getResources().getColor(R.color.mate_blac));
            }
        }
    }

    /**
     * Every title is reset to the mate_blac colour, then only titles whose provider is the same
     * object as the argument take their stored colour. A provider not in the row leaves all titles
     * in the mate_blac colour.
     */
    public  void setDescSelectColor(MGJAppMateProvider provider){
        if(descs==null) return ;
        for(  int index=0  ;index<descs.size() ; index++ ){
            descs.get(index).setTextColor(  getResources().getColor(R.color.mate_blac));
            if(provider== descs.get(index).getTag()){
                descs.get(index).setTextColor(  (Integer) descs.get(index).getTag(R.integer.color_id));
            }
        }
    }


    private FrameLayout createCircleLayout(int color , MGJAppMateProvider provider){
        FrameLayout frameLayout = new FrameLayout(getContext());
        TextView circularTextView = new TextView(getContext());

        // The badge starts from provider.getValue(); onDataChange later replaces it with the
        // latest log value or the total.
        circularTextView.setText(provider.displayTitleFormatter(provider.getValue()));
        circularTextView.setTextColor(color);
        circularTextView.setTextSize(18);
        circularTextView.setGravity(Gravity.CENTER);
        // This tag is how onDataChange finds the badge, so two providers with the same name in one
        // row resolve to whichever view findViewWithTag meets first.
        circularTextView.setTag(provider.getName());

        int strokeWidth = 6;
        // A corner radius equal to the full tile width is more than half the side, which rounds
        // the square background into a circle.
        int roundRadius =width;
        int fillColor = getResources().getColor(R.color.white);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, color);
        circularTextView.setBackgroundDrawable(gd);

        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.gravity = Gravity.CENTER | Gravity.TOP;
        // Places the pass/fail tag 8dp below the top edge of the frame, centred horizontally over
        // the badge.
        viewParams.topMargin = dip2px(getContext(), 8);

        TextView standardTv=new TextView(getContext());
        standardTv.setGravity(Gravity.CENTER);
        standardTv.setTextColor(getResources().getColor(R.color.white));
        standardTv.setTag(provider.getName()+getResources().getString(R.string.standard));
        setIsPassStandard(standardTv, provider);
        standardTv.setTextSize(10);
        // Hiding runs after setIsPassStandard, so the tag starts hidden even when a threshold
        // exists. It becomes visible on the first onDataChange for this provider that has a logged
        // value.
        standardTv.setVisibility(View.GONE);

        frameLayout.addView(circularTextView);
        frameLayout.addView(standardTv, viewParams);
        return frameLayout;
    }

    @Override
    public void onDataChange(MGJAppMateProvider provider) {
        View view= (View) findViewWithTag( provider.getName());
        // Providers with no tile in this row, or with no logged value yet, leave the row
        // unchanged.
        if(view==null) return ;
        if(provider.getLatestLog()==null) return ;

        TextView tv=(TextView) view;
        // Both immediate types show the newest logged value; any other type shows the value of
        // getTotal.
        if ( provider.getDashboardValueType() == MGJAppMateProvider.DashboardValueType.IMMEDIATELY) {
            tv.setText(provider.displayTitleFormatter(provider.getLatestLog().getValue()));
        } else if (provider.getDashboardValueType() == MGJAppMateProvider.DashboardValueType.IMMEDIATELY_INCREASESELF) {
            tv.setText(provider.displayTitleFormatter(provider.getLatestLog().getValue()));
        } else {
            tv.setText(provider.displayTitleFormatter(provider.getTotal()));
        }

        //数据变化时重新判断是否达标
        TextView standardView= (TextView) findViewWithTag(provider.getName()+getResources().getString(R.string.standard));
        setIsPassStandard(standardView, provider);
    }

    void setIsPassStandard(TextView textView , MGJAppMateProvider  provider){
        if(textView==null  || provider==null) return ;
        Map<String ,Map<String , Object>>  standardMap = MGJAppMate.getInstance().getStandardMap();
        // Keys in the standard map are matched against the upper-cased provider name.
        String providerName=provider.getName().toUpperCase();
        float providerValue=provider.getValue();
        if(!standardMap.isEmpty() && standardMap.containsKey(providerName)){
            try{
                Map<String , Object>   param=standardMap.get(providerName) ;
                // Concatenating with an empty string accepts either a number or a numeric string.
                // A missing or non-numeric value, or a missing or non-Boolean theMoreTheBetter,
                // throws, and the catch below leaves the tag unchanged.
                double value=Double.valueOf(param.get("value")+"");
                boolean theMoreTheBetter=(Boolean) param.get("theMoreTheBetter");
                // The comparison binds tighter than the XOR, so the result is pass when the value
                // is below the threshold for a less-is-better rule, or at or above it for a
                // more-is-better rule. For example, threshold 60 with theMoreTheBetter true gives
                // fail for 55 (true ^ true) and pass for 70 (false ^ true).
                if(providerValue < value ^  theMoreTheBetter){
                    textView.setVisibility(VISIBLE);
                    // Text and background are replaced only when the outcome changes, so repeated
                    // updates with the same result skip resetting the drawable.
                    if(!textView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pass))){
                        textView.setText(getResources().getString(R.string.pass));
                        textView.setBackgroundResource(R.drawable.pass_standard)  ;
                    }
                }else{
                    textView.setVisibility(VISIBLE);
                    if(!textView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fail))){
                        textView.setText(getResources().getString(R.string.fail));
                        textView.setBackgroundResource(R.drawable.fail_standard) ;
                    }
                }
            }catch (Exception e){

            }

        }
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 5dp at density 1.5
        // gives 7.5 + 0.5 = 8.0, which casts to 8.
        return (int)(dpValue * scale + 0.5f);
    }

}
