/*
 * Looks for layouts that draw the same pixels twice or add a needless layer. ActDestroy records
 * the activity name and walks the view tree depth-first, running every registered check on each
 * descendant of the root. A check reports through sendLog, which writes a debug log, adds a row to
 * the overdraw provider and sends a tracking event. The checks share currentAct from the outer
 * instance, and doWithOverDraw ignores the boolean each one returns.
 */
package com.valmetor.performance.helper.ImageSizeMonitor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmetor.performance.util.LogUtil;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverDrawMgr {
    public static final String tag="OverDrawMgr";
    Context context;
    /**
     * A single rule applied to one view; true means the rule matched, and any report is sent from
     * inside the call.
     */
    interface OverDrawProcess{
        boolean ifOverDraw(View view);
    }

    /**
     * Matches an ImageView that has both a background and a drawable, since both are painted over
     * the same area.
     */
    class PictOverDraw implements OverDrawProcess {

        @Override
        public boolean ifOverDraw(View view) {
            if ( view instanceof ImageView) {

                String IDName = IDNameUtils.getIDName(view);
                    // Views with no ID or with a name starting with sysSrcPrefix are skipped, as
                    // in ImageSizeMgr.
                    if (TextUtils.isEmpty(IDName)||IDName.startsWith(ImageSizeListener.sysSrcPrefix)) {
                        return false;
                }
                ImageView iv=(ImageView)view;

                if (iv.getBackground() != null && iv.getDrawable() != null) {
                    String description = "imageview 同时有前景和背景 建议去掉一个";
                    sendLog(currentAct,IDName, ImageSizeListener.enumReasonType.OverDraw.toString(), description);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Matches a ViewGroup whose only child sits at its origin with exactly its size, so the child
     * covers the parent completely.
     */
    class SameSizeOverDraw implements  OverDrawProcess{

        @Override
        public boolean ifOverDraw(View view) {
            if ( view instanceof ViewGroup) {
                String IDName= IDNameUtils.getIDName(view);
                if (TextUtils.isEmpty(IDName)||IDName.startsWith(ImageSizeListener.sysSrcPrefix))
                {
                    return false;
                }

                ViewGroup viewGroup=(ViewGroup)view;
                if (viewGroup.getChildCount()==1)//只有一个子view
                {
                     View childView=viewGroup.getChildAt(0);
                    // getX and getY include translation, so a translated child fails this test
                    // even when its layout position is 0.
                    if (childView.getX()==0&&childView.getY()==0) {
                        if (childView.getWidth() == viewGroup.getWidth() && childView.getHeight() == viewGroup.getHeight()) {

                            String description = "";
                            String type="";
                            // A nested ViewGroup leads to a merge suggestion, which is sent
                            // whatever the backgrounds are.
                            if (childView instanceof ViewGroup)
                            {
                                type = ImageSizeListener.enumReasonType.ShouldUseMerge.toString();
                                 description = "父view 和子view都是viewgroup 且大小相同可以使用merge特性来优化layout层级";
                                sendLog(currentAct,IDName, type, description);
                            }
                            else {
                                // For a child that is not a group, an ImageView counts as painting
                                // if it has a background or a drawable, and any other view only if
                                // it has a background; overdraw is reported only when the parent
                                // also has a background.
                                boolean childBg=false;
                                if (childView instanceof ImageView) {
                                    ImageView imageView=(ImageView)childView;
                                    childBg =( imageView.getBackground()!=null||imageView.getDrawable()!=null);
                                }
                                else {
                                    childBg = childView.getBackground() != null;
                                }
                                if (childBg)
                                {
                                    if(viewGroup.getBackground()!=null)
                                    {
                                        type=ImageSizeListener.enumReasonType.OverDraw.toString();
                                        description="父view 和子view大小相同且都有背景";
                                        sendLog(currentAct,IDName, type, description);

                                    }
                                }
                            }

                            // Returns true whenever the size test passes, even if no report was
                            // sent.
                            return true;
                        }

                    }
                }

            }

            return false;
        }
    }
    /**
     * Set by ActDestroy before each scan and read by both inner check classes.
     */
    String currentAct="";
    List<OverDrawProcess> overDrawList;
    OverDrawMgr(Context cxt)
    {
        overDrawList=new ArrayList<>();
        context=cxt;
        // Each view is passed to every check in this order; a new rule is added by appending
        // another OverDrawProcess here.
        overDrawList.add(new PictOverDraw());
        overDrawList.add(new SameSizeOverDraw());
    }
    void ActDestroy(Activity activity) {
        View VD = activity.getWindow().getDecorView();
        ViewGroup root = (ViewGroup) VD.getRootView();
        currentAct=activity.getClass().getName();
        traverse(root);
    }

    void traverse(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        View child = null;
        for (int i = 0; i < childCount; i ++) {
            child = viewGroup.getChildAt(i);
            doWithOverDraw(child);
            if (child instanceof ViewGroup) {
                traverse((ViewGroup) child);
            }
        }
    }
    void doWithOverDraw(View view){
        for (OverDrawProcess process:overDrawList)
        {
            process.ifOverDraw(view);
        }
    }
    /**
     * Overdraw events carry no Dvalue entry, unlike image-size events; they use the same event ID
     * as ImageSizeMgr, and ReasonType tells them apart.
     */
    void sendLog(String currentAct ,String IDName,String type,String description)
    {
        LogUtil.logD(tag,   "in Actiivty:" + currentAct + " IDName is " + IDName + " \r\n " + " type is " + type+" description is "+description);
        OverDrawProvider.getInstance().addData("Actiivty:" + currentAct + "｜IDName:" + IDName + "｜type:" + type+"｜description:" + description);
        Map<String,Object> map=new HashMap<>();
        map.put(ImageSizeListener.CurrentAct,currentAct);
        map.put(ImageSizeListener.WidgetId,IDName);
        map.put(ImageSizeListener.ReasonType,type);
        map.put(ImageSizeListener.Description,description);
        MGVegetaGlass.instance().event("018000002",map);
    }


}
