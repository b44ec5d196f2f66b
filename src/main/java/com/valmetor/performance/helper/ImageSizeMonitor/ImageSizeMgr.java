/*
 * Flags ImageViews whose drawable holds more pixels than the view displays. ActDestroy records the
 * activity name and walks the window's view tree depth-first. Each ImageView found is compared by
 * pixel count, and large enough surpluses are logged and sent as tracking events.
 */
package com.valmetor.performance.helper.ImageSizeMonitor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmetor.performance.util.LogUtil;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public class ImageSizeMgr {
    public static final String tag="ImageSizeMgr";
    Context context;
    /**
     * Set by ActDestroy before each scan so every report names the activity being scanned.
     */
    String currentAct="";
    ImageSizeMgr(Context cxt)
    {
        context=cxt;
    }

    /**
     * Visits children only, so the root itself is never compared; nested groups are searched
     * recursively.
     */
    void traverse(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        View child = null;
        for (int i = 0; i < childCount; i ++) {
            child = viewGroup.getChildAt(i);
       if (child instanceof  ImageView)
       {
           ImageView view=(ImageView)child;
           compare(view);
       }
            if (child instanceof ViewGroup) {
                traverse((ViewGroup) child);
            }
        }
    }
    void compare(ImageView imageView){

        String IDName= IDNameUtils.getIDName(imageView);

        int width=imageView.getWidth();
        int height=imageView.getHeight();
        // Pixel areas come from the laid-out size, so a view that is not laid out or is collapsed
        // gives 0.
        int ImageViewSize=width*height;

        int drawableSize=getDrawableSize(imageView);

        if (ImageViewSize<=drawableSize)
        {
            if (ImageViewSize<drawableSize) {

                // Assumes 4 bytes per pixel: a 100x100 view showing a 200x200 drawable gives
                // (40000 - 10000) * 4 = 120000 bytes.
                int memDiss=(drawableSize-ImageViewSize)*4;//按32位色彩算
                
                // The threshold is 20480 bytes; views with no ID (empty name) or with names
                // starting with sysSrcPrefix are not reported.
                if (memDiss>10*2048&&!TextUtils.isEmpty(IDName)&&!IDName.startsWith(ImageSizeListener.sysSrcPrefix))//浪费超过20k才上报
                {

                    LogUtil.logD(ImageSizeMgr.tag,"in Actiivty:" + currentAct + " IDName is " + IDName + " \r\n   " + "imageviewSize is " + (ImageViewSize/ 1024) + "kb , drawableSize is " + (drawableSize/ 1024) + "kb" + " 浪费内存：" + (memDiss/1024) + "kb");

                    Map<String,Object>map=new HashMap<>();
                    map.put(ImageSizeListener.CurrentAct,""+currentAct);
                    map.put(ImageSizeListener.WidgetId,""+IDName);
                    // A zero-area view that still holds a drawable is reported as
                    // ShouldUseViewStub rather than UnfitPicSize.
                    if (ImageViewSize==0)
                    {
                        map.put(ImageSizeListener.ReasonType, ImageSizeListener.enumReasonType.ShouldUseViewStub.toString());
                    }
                    else {
                        map.put(ImageSizeListener.ReasonType, ImageSizeListener.enumReasonType.UnfitPicSize.toString());
                    }
                    map.put(ImageSizeListener.Description," ImageViewSize is "+ImageViewSize+" , drawableSize is "+drawableSize+" "+"浪费内存："+memDiss);
                    map.put(ImageSizeListener.Dvalue,memDiss);
                    MGVegetaGlass.instance().event("018000002", map);
                }

            }
            else
            {
                //尺寸相同，不上报
            }
        }

    }
    int getDrawableSize(ImageView imageView)
    {
        Drawable drawable = imageView.getDrawable();
        // Returns 0 without a drawable, so compare never reports that view; the product uses the
        // drawable's intrinsic dimensions rather than the view's size.
        int sumPix=0;
        if (drawable!=null){
            int drawableIntrWidth = drawable.getIntrinsicHeight();
            int drawableIntrHeight = drawable.getIntrinsicWidth();
            sumPix=drawableIntrHeight*drawableIntrWidth;

        }
        return sumPix;
    }
    void ActDestroy(Activity activity) {
        View VD = activity.getWindow().getDecorView();
        ViewGroup root = (ViewGroup) VD.getRootView();
        currentAct=activity.getClass().getName();
        traverse(root);
    }
}
