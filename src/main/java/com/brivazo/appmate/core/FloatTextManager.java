/*
 * Shows a FloatTextView as a full-width overlay window through a lazily created single instance.
 * The first init stores the context, builds the window params, creates the view and adds it.
 * showDesk and closeDesk toggle it only when isShow changes, and isTestManagerShow reports that
 * flag. destory only drops the static instance.
 */
package com.brivazo.appmate.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.os.Build;

import com.brivazo.appmate.layout.FloatTextView;

public class FloatTextManager {

   Context cxt;

    private FloatTextView floatTextView;
    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mLayout;

    private static FloatTextManager ourInstance ;


    boolean isShow=false;

    /**
     * Lazily created without locking, like FloatManager.
     */
    public static FloatTextManager getInstance() {
        if(ourInstance==null){
            ourInstance = new FloatTextManager();
        }
        return ourInstance;
    }
    private FloatTextManager() {
    }

    public void destory(){
        ourInstance = null;
    }

    /**
     * Later calls on the same instance do nothing, because the context is already set.
     */
    public void  init(Context context){
        if(cxt==null){
            cxt =context;
            createWindowManager();
            createDesktopLayout();
            showDesk();
        }
    }

    /**
     * Creates the text view from the stored context; it is not attached until showDesk.
     */
    private void createDesktopLayout() {
        floatTextView = new FloatTextView(cxt);
    }



    public void showDesk(){
        if(!isShow){
            isShow = true;
            mWindowManager.addView(floatTextView,mLayout);
        }
    }

    /**
     * Removes the view only if it was shown, so calling this twice does not reach removeView
     * again.
     */
    public void closeDesk(){
        if(isShow){
            isShow =false;
            mWindowManager.removeView(floatTextView);
        }
    }

    /**
     * Matches FloatManager's params except for the width. MATCH_PARENT here makes the window span
     * the screen width.
     */
    private void createWindowManager() {
        // 取得系统窗体
        mWindowManager = (WindowManager) cxt.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // 窗体的布局样式
        mLayout = new WindowManager.LayoutParams();
        // 设置窗体显示类型——TYPE_SYSTEM_ALERT(系统提示)
        // From O on only the application overlay type is allowed.
        mLayout.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // 设置窗体焦点及触摸：
        // FLAG_NOT_FOCUSABLE(不能获得按键输入焦点)
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 仅需要半透明
        mLayout.format = PixelFormat.RGBA_8888;
        // 设置对齐的方法
        mLayout.gravity = Gravity.TOP | Gravity.LEFT;
        // 设置窗体大小
        mLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public boolean isTestManagerShow(){
        return isShow;
    }
}
