/*
 * Singleton that owns a floating preview window and the small home icon shown while the app is in
 * the background, and swaps between them. attachFloatView shows the preview and starts the
 * system-action, home-key and camera-open watchers. Home or recent-apps presses hide the preview
 * and set appbackground. showHomeView puts the icon where the preview was, and the next activity
 * resume removes the icon and shows the preview again. Stopping runs through the injected
 * WindowTask, behind a confirmation dialog when a different window type asks, and destory tears
 * down the watchers and views.
 */
package com.brivazo.floatwindow.view;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGSingleInstance;
import com.ixronex.utils.ScreenTools;
import com.brivazo.floatwindow.FakeActivity;
import com.brivazo.floatwindow.FloatWindowType;
import com.brivazo.floatwindow.callback.AppActionCallback;
import com.brivazo.floatwindow.callback.FloatViewListener;
import com.brivazo.floatwindow.callback.WindowStopListener;
import com.brivazo.floatwindow.callback.WindowTask;
import com.brivazo.floatwindow.thumbnail.SystemActionWatcher;
import com.brivazo.floatwindow.util.HomeWatcher;
import com.brivazo.floatwindow.util.WindowNoticeMan;
import com.brivazo.uikit.dialog.MGDialog;
import com.brivazo.uni.basebiz.lifecircle.LifecircleManager;
import com.brivazo.uni.basebiz.lifecircle.OnLifecircleListener;

public class FloatWindowManager {


    /**
     * Set by the home key, recent apps and showHomeView; cleared by the resume handler and by a
     * home-icon click. The resume handler acts only while this is true, so an ordinary resume
     * inside the app leaves the views alone.
     */
    private boolean appbackground = false;

    private boolean mTaskStopping = false;
    /**
     * True from attach or hide until destory; callers read it through gotoResumeFloatView() to
     * learn that a preview should be brought back.
     */
    private boolean gotoResumeFloatView = false;

    private WindowTask mWindowTask;
    private WindowNoticeMan windowNoticeMan;

    private FloatWindowType mWindowType;
    /**
     * Application context shared by every view and watcher; getInstance fills it before the
     * singleton is built.
     */
    public static Application mgContext;
    private AppActionCallback appActionCallback;
    public LivePopView mFloatView;
    private LivePopHintView hintView;
    private FloatViewListener mFloatViewListener;
    public HomeWatcher.OnHomePressedListener homePressedListener;
    public static boolean taskFinish;
    private HomeWatcher homeWatcher;

    public LiveHomeView liveHomeView;
    private MGDialog mInterceptDialog;
    private DialogInterface.OnDismissListener mOnDismissListener;

    protected WindowManager mWindowManager;


    /**
     * homeWatcher and liveHomeView are created first because initFloatView puts a listener on
     * liveHomeView and initHomeWatcher registers on homeWatcher; each of those steps skips its
     * setup when the object is null.
     */
    public FloatWindowManager(){

        homeWatcher = new HomeWatcher(mgContext);
        liveHomeView = new LiveHomeView(mgContext);
        initFloatView();
        initHomeWatcher();
    }

    public static FloatWindowManager getInstance(){
        // mgContext is set before InstanceHolder is first touched, so the holder's class
        // initialization runs the constructor with the context already in place.
        if(mgContext == null)
            mgContext = ApplicationContextGetter.instance().get();
        ScreenTools.instance(mgContext);
        return InstanceHolder.floatWindowManager;
    }

    public void initFloatView(){
        ScreenTools.instance(mgContext);
        mWindowManager = (WindowManager) mgContext.getSystemService(Context.WINDOW_SERVICE);
        if(mFloatView == null){
            mFloatView = new LivePopView(mgContext);
        }
        if(hintView == null){
            hintView = new LivePopHintView(mgContext,mWindowManager,mFloatView);
            mFloatView.setLivePopHintView(hintView);
        }
        systemActionWatcher = new SystemActionWatcher(mgContext);
        initFloatViewListener();
        initSystemActionListener();
    }

    public void attachFloatView(View view, RelativeLayout.LayoutParams layoutParams) {
        int width;
        int height;
        // Null params fall back to PopView's thumbnail size constants for the window size.
        if (layoutParams != null) {
            width = layoutParams.width;
            height = layoutParams.height;
        } else {
            width = mFloatView.THUMB_WIDTH;
            height = mFloatView.THUMB_HEIGHT;
        }
        mFloatView.attachThumbnail(view, width, height, layoutParams);
        mFloatView.setVisibility(View.VISIBLE);
        systemActionWatcher.startWatch();
        homeWatcher.startWatch();
        // Marks that a preview exists to resume; the camera-open watcher started next stops the
        // task when its broadcast arrives.
        gotoResumeFloatView = true;
        startWindowNoticeMan();
    }

    private SystemActionWatcher systemActionWatcher;

    public void showHomeView(){
        //标记应用已进入后台
        appbackground = true ;
        // The icon is 54 by 60 dp, and attachThumbnail is given no content view.
        int width = ScreenTools.instance().dip2px(54);
        int height = ScreenTools.instance().dip2px(60);
        liveHomeView.attachThumbnail(null,width,height,false,null);
        PopView floatView = FloatWindowManager.getInstance().mFloatView;

        // Copies the preview's last window position to the icon, then snaps it to an edge with
        // absorbY and absorbX, so the icon appears where the preview was.
        if(floatView != null){
            WindowManager.LayoutParams lp = floatView.layoutParams;
            if(lp != null){
                final int x = lp.x;
                final int y = lp.y;
                FloatWindowManager.getInstance().liveHomeView.update(x,y);
                FloatWindowManager.getInstance().liveHomeView.absorbY();
                FloatWindowManager.getInstance().liveHomeView.absorbX();
            }
        }
        liveHomeView.show();
        // The watcher is restarted so the next activity resume can swap the icon back for the
        // preview.
        if(systemActionWatcher != null) {
            systemActionWatcher.startWatch();
        }
    }

    public void initHomeWatcher(){
        LifecircleManager.instance().addListener(new OnLifecircleListener() {
            @Override
            public void onAppInit(Context appContext) {

            }

            @Override
            public void onAppIndexActCreate(Context indexAct) {

            }

            @Override
            public void onAppBackResume(Context indexAct) {
                Log.d("debug","onAppBackResume");
            }

            @Override
            public void onUserLogin(String uid, String token) {

            }

            @Override
            public void onUserLogout() {

            }

            @Override
            public void onAppFinish() {
                // When the app finishes, the task is stopped with no completion listener and
                // without the home-finished flag.
                FloatWindowManager.this.stopTask(null, false);
            }
        });
        if(homeWatcher != null) {
            homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    // The preview is hidden first, and only then does the outside listener react.
                    appbackground = true ;
                    hideFloatView();
                    if(homePressedListener != null){
                        homePressedListener.onHomePressed();
                    }
                }
            });
        }
    }

    //隐藏FloatView 并标记之后需要恢复
    public void hideFloatView(){
        mFloatView.hidePreview();
        gotoResumeFloatView = true;
    }



    public void initSystemActionListener(){
        if(systemActionWatcher != null){
            systemActionWatcher.setSystemActionListener(new SystemActionWatcher.SystemActionListener() {
                @Override
                public void onRecentAppPressed() {
                    // Recent apps hides the preview like the home key does, but does not set
                    // gotoResumeFloatView.
                    appbackground = true ;
                    mFloatView.hidePreview();
                    if(appActionCallback != null) appActionCallback.onRecentAppsPressed();
                }

                @Override
                public void onActivityResume() {
                    // Acts only on the first resume after going to the background. The icon is
                    // destroyed, and the preview is shown again only if it still holds content.
                    if(appbackground){
                        appbackground = false;
                        if(liveHomeView != null) {
                            liveHomeView.destory();
                        }
                        if(mFloatView != null && mFloatView.getPreview() != null){
                            mFloatView.show();
                        }
                        if(appActionCallback != null) appActionCallback.onAppResumed();
                    }
                }
            });
        }
    }

    public View getFloatViewContent(){
        return mFloatView == null ? null : mFloatView.getPreview();
    }

    public ViewGroup getFloatViewContainer() {
        return mFloatView == null ? null : mFloatView.getContainer();
    }

    public void resumePreview(){
        if(mFloatView != null){
            mFloatView.show();
        }
        // Restores the icon image before the home view is removed, so a later showHomeView does
        // not open with the spinner.
        liveHomeView.hideProgressBar();
        liveHomeView.destory();
    }

    public void loadStateView(ViewGroup stateViewGroup){
        if (mFloatView != null) {
            mFloatView.loadStateView(stateViewGroup);
        }
    }

    public void loadStateView(int resId){
        /*
        如果没有attach float view，则attach一个空的数据，容错
         */
        if (mFloatView != null) {
            if (mFloatView.getPreview() == null) {
                View emptyView = new View(MGSingleInstance.ofContext());
                // The placeholder is a third of the screen wide, with height width / 0.6141. On a
                // 1080 px screen that gives 360 by 586 px, since 586.2 is truncated.
                int width = ScreenTools.instance().getScreenWidth() / 3;
                int height = (int)( width / 0.6141f);

                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(width, height);
                // Attaching the placeholder also starts every watcher, as a real preview would.
                attachFloatView(emptyView, params);
            }
            mFloatView.loadStateView(resId);
        }
    }



    public boolean hasStateView(){
        if((mFloatView != null && mFloatView.mStateView != null)){
            return true;
        }
        return false;
    }

    public void clearStateView(){
        if (mFloatView != null) {
            mFloatView.clearStateView();
        }
    }


    public void setHomePressedListener(HomeWatcher.OnHomePressedListener homePressedListener){
        this.homePressedListener = homePressedListener;
    }

    public void setFloatViewListener(FloatViewListener floatViewListener){
        mFloatViewListener = floatViewListener;
    }

    private void initFloatViewListener(){
        if(liveHomeView != null){
            liveHomeView.setFloatViewListener(new FloatViewListener() {
                @Override
                public void onSlideOut() {

                }

                @Override
                public void onFloatWindowClick() {

                }

                @Override
                public void onHomeViewClick() {
                    // Clears the background flag before FakeActivity starts, so the resume handler
                    // skips its swap on this return. That leaves resumePreview or hideProgress to
                    // remove the icon and its spinner.
                    appbackground = false ;
                    liveHomeView.showProgressBar();
                    Intent intent = new Intent(mgContext,FakeActivity.class);
                    // NEW_TASK is required to start an activity from an Application context;
                    // NO_ANIMATION suppresses the transition.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mgContext.startActivity(intent);
                }
            });
        }
        if(mFloatView != null){
            mFloatView.setFloatViewListener(new FloatViewListener() {
                @Override
                public void onSlideOut() {
                    // Sliding the preview out tears everything down before the outside listener
                    // hears of it.
                    destory();
                    if(mFloatViewListener != null){
                        mFloatViewListener.onSlideOut();
                    }
                }

                @Override
                public void onFloatWindowClick(){
                    if(mFloatViewListener != null){
                        mFloatViewListener.onFloatWindowClick();
                    }
                }

                @Override
                public void onHomeViewClick() {

                }
            });
        }

    }


    public void setHintView(ViewGroup viewGroup){

    }

    public void setHintText(String text){
        if(hintView != null){
            hintView.setHintText(text);
        }
    }

    public View unAttachViewContent(){
        return mFloatView != null ? mFloatView.unAttach() : null;
    }


    /**
     * Asks the task to stop with the given listener, then tears down local state at once without
     * waiting. With no task set, the listener is never called.
     */
    public void destory(WindowStopListener listener){
        if(mWindowTask != null) {
            mWindowTask.stopTask(listener,false);
        }
        destory();
    }

    public void destory(){
        // Clearing the type makes the next public stopTask call onStop directly.
        mWindowType = null;
        if(systemActionWatcher != null){
            systemActionWatcher.stopWatch();
        }
        if(homeWatcher != null){
            homeWatcher.stopWatch();
        }
        mFloatView.destory();
        stopWindowNoticeMan();
        gotoResumeFloatView = false;
        appActionCallback = null;
    }

    public boolean gotoResumeFloatView(){
        return gotoResumeFloatView;
    }


    /**
     * Resets the icon image, removes the icon, then runs the full teardown.
     */
    public void hideProgress(){
        liveHomeView.hideProgressBar();
        liveHomeView.destory();
        destory();
    }

    public boolean isFloatShowing() {
        return mFloatView != null && mFloatView.getPreview() != null;
    }


    public void setmWindowTask(WindowTask mWindowTask) {
        this.mWindowTask = mWindowTask;
    }

    private void stopTask(WindowStopListener stopListener, boolean homeFinished){
        // Completion is always reported: without a task, the listener is called at once.
        if(mWindowTask != null){
            mWindowTask.stopTask(stopListener, homeFinished);
        }else{
            if(stopListener != null){
                stopListener.onStop();
            }
        }
    }

    public void setmOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public void setInterceptDialog(MGDialog dialog){
        mInterceptDialog = dialog;
    }

    public void stopTask(final WindowStopListener stopListener,FloatWindowType windowType,
            final boolean homeFinished){
        // With no active window type there is nothing to stop, so the listener is told right away.
        // stopListener must be non-null on this path and on the dialog path.
        if(mWindowType == null){
            stopListener.onStop();
        }else if(windowType != mWindowType && mInterceptDialog != null ){
            final MGDialog dialog = mInterceptDialog;
            // A system alert window lets the dialog show without an Activity. This needs the
            // overlay permission; from O on only the application overlay type is allowed.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.setOnDismissListener(mOnDismissListener);
            dialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
                @Override
                public void onOKButtonClick(MGDialog mgDialog) {
                    // On OK the task is stopped, and only after it reports completion is the
                    // dialog dismissed and the caller notified. On cancel the caller's listener is
                    // never called.
                    FloatWindowManager.this.stopTask(new WindowStopListener() {
                        @Override
                        public void onStop() {
                            dialog.dismiss();
                            stopListener.onStop();
                        }
                    }, homeFinished);
                }

                @Override
                public void onCancelButtonClick(MGDialog mgDialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            stopTask(stopListener, homeFinished);
        }
    }


    public FloatWindowType getmWindowType() {
        return mWindowType;
    }

    public void setmWindowType(FloatWindowType mWindowType) {
        this.mWindowType = mWindowType;
    }

    public void setAppActionCallback(AppActionCallback appActionCallback){
        this.appActionCallback = appActionCallback;
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, after mgContext has
         * been set.
         */
        private static FloatWindowManager floatWindowManager = new FloatWindowManager();
    }
    private void startWindowNoticeMan() {
        // The watcher is reused across attaches. Its listener stops the task, with no completion
        // listener, when the camera-open broadcast arrives.
        if (windowNoticeMan == null) {
            windowNoticeMan = new WindowNoticeMan(mgContext);
        }
        windowNoticeMan.setOnNoticeListener(new WindowNoticeMan.OnNoticeListener() {
            @Override
            public void onCloseNotice() {
                if (mWindowTask != null) {
                    mWindowTask.stopTask(null,false);
                }
            }
        });
        windowNoticeMan.startWatch();
    }

    private void stopWindowNoticeMan() {
        if (windowNoticeMan != null) {
            windowNoticeMan.stopWatch();
            // Set to null so the next attach builds a fresh watcher.
            windowNoticeMan = null;
        }
    }

    public boolean isAppbackground() {
        return appbackground;
    }

}
