/*
 * Shows a DesktopLayout as an overlay window through a lazily created single instance. The first
 * init stores the context, builds the window params, creates the layout and adds it to the window
 * manager. showDesk and closeDesk use isShow so the view is added or removed only when its state
 * changes. destory only drops the static instance and leaves any shown window in place.
 */
package com.brivazo.appmate.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.os.Build;

import com.brivazo.appmate.layout.DesktopLayout;

public class FloatManager {

   Context cxt;
    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mLayout;

    private static FloatManager ourInstance ;

    private DesktopLayout mDesktopLayout;
    boolean isShow=false;

    /**
     * Created on first call without locking, so it relies on being called from one thread.
     */
    public static FloatManager getInstance() {
        if(ourInstance==null){
            ourInstance = new FloatManager();
        }
        return ourInstance;
    }
    private FloatManager() {
    }

    public void destory(){
        ourInstance = null;
    }

    /**
     * Runs only once per instance, because the context is set on the first call. The window params
     * must exist before createDesktopLayout, which passes them to the layout.
     */
    public void  init(Context context){
        if(cxt==null){
            cxt =context;
            createWindowManager();
            createDesktopLayout();
            showDesk();
        }
    }

    private void createDesktopLayout() {
        mDesktopLayout = new DesktopLayout(cxt,getStatusBarHeight(),mWindowManager,mLayout);
    }

    /**
     * Looks up the platform's status bar dimension by name and returns 0 if it is absent. It needs
     * the context from init.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = cxt.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = cxt.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The flag keeps the same view from being added to the window manager twice.
     */
    public  void showDesk(){
        if(!isShow){
            isShow = true;
            mWindowManager.addView(mDesktopLayout,mLayout);
        }
    }

    public void closeDesk(){
        if(isShow){
            isShow =false;
            mWindowManager.removeView(mDesktopLayout);
        }
    }

    /**
     * Uses the application context's window service. Both overlay window types require the app to
     * hold permission to draw over other apps.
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
        mLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
