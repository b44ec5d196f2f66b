/*
 * Shows a small hint label in its own overlay window next to LivePopView while that window is
 * dragged against a screen edge. absorbLeft and absorbright attach the hint if needed, set its
 * opacity from the drag value y and place it beside the pop window. unattach removes the hint
 * again. The unattach flag is the state they share: attach clears it, while unattach and a failed
 * addView set it, and updatePosition skips the window manager while it is set.
 */
package com.brivazo.floatwindow.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.floatwindow.R;

public class LivePopHintView extends RelativeLayout {
    /**
     * The tag is built from LivePopView's class name, so log lines from this view appear under
     * that view's tag.
     */
    private static final String TAG = LivePopView.class.getName();
    private Context mContext;
    private TextView tvHint;
    private RelativeLayout hintContainer;
    private WindowManager mWindowManager;
    WindowManager.LayoutParams layoutParams;
    LivePopView livePopView;
    /**
     * Starts true because the view is not in the window manager until attach(). The flag makes
     * removeViewImmediate run at most once per attach.
     */
    boolean unattach = true;

    public LivePopHintView(Context context,WindowManager windowManager,LivePopView livePopView) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWindowManager=windowManager;
        this.livePopView=livePopView;
        init(context);
    }

    public void init(Context context) {
               mContext = context;
        LayoutInflater
                .from(mContext)
                .inflate(R.layout.layout_live_quite_hint, this);
        tvHint = (TextView) findViewById(R.id.textView);
        hintContainer= (RelativeLayout)findViewById(R.id.layout_hint_container);
    }

    public void destory(){

    }


    public void unattach(){
        if(!unattach) {
            Log.d(TAG, "unattach: ");
            unattach=true;
            mWindowManager.removeViewImmediate(this);

        }
    }


    public void attach(LivePopView livePopView){
        Log.d(TAG, "attatch: ");
        unattach=false;
        mPopViewWidth=livePopView.getWidth();
        int width= ScreenTools.instance().dip2px(100);
        int height= ScreenTools.instance().dip2px(41);
        int dir = 0;
        // Picks the overlay window type by API level: TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE
        // on N_MR1, TYPE_TOAST from KITKAT up to N, and TYPE_PHONE below KITKAT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dir = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            dir = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dir = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            dir = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Width wraps the content and height is fixed at 41dp. The flags argument of 0 is replaced
        // a few lines below.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, height,
                dir,
                0,
                PixelFormat.TRANSLUCENT);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.NO_GRAVITY;
        // FLAG_NOT_FOCUSABLE leaves key input with other windows, and FLAG_LAYOUT_NO_LIMITS lets
        // the hint extend past the screen bounds.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        try {
            mWindowManager.addView(this, layoutParams);
        } catch (Exception e) {
            // The flag is restored so the next absorb call retries attach, and so updatePosition
            // does not update a view that was never added.
            unattach=true;
            e.printStackTrace();
        }

        // Reapplies the last stored opacity. Alpha starts at 0, so a first attach is invisible
        // until updateAlpha runs.
        updateAlpha(alpha);
    }

    private int mPopViewWidth;
    private float  alpha=0;
    public void absorbLeft(float y){
        if(unattach){
            attach(livePopView);
        }
        updateAlpha(y);
        // The hint goes to the right of the pop window. For example, pop x=500, pop width 200 and
        // hint width 100 give 500+100+50=650. Right after attach the hint may not be measured yet,
        // and then its term is 0.
        int x=livePopView.layoutParams.x+livePopView.layoutParams.width/2+getMeasuredWidth()/2;
        updatePosition(x,y);
    }

  public void absorbright(float y){
      if(unattach){
          attach(livePopView);
      }
      updateAlpha(y);
      // This mirrors absorbLeft to the left side: 500-100-50=350 with the same numbers.
      int x=livePopView.layoutParams.x-livePopView.layoutParams.width/2-getMeasuredWidth()/2;
      updatePosition(x,y);
    }


    public void updateAlpha(float y){
        // Opacity is twice the drag value, so y=0.3 gives 0.6 and y=0.5 already reaches full
        // opacity.
        alpha=2*y;
        tvHint.setAlpha(alpha);
        hintContainer.setAlpha(alpha);
    }

    public void updatePosition(int x,float y){
        // The vertical position is copied from the pop window. The y argument only affects
        // opacity.
        layoutParams.y=livePopView.layoutParams.y;
        layoutParams.x=x;
        // updateViewLayout throws for a view that is not in the window manager, which is the case
        // after a failed addView.
        if(unattach){
            return;
        }
        mWindowManager.updateViewLayout(this, layoutParams);
    }

    public void setHintText(String text){
        if(tvHint!=null) {
            tvHint.setText(text);
        }
    }
}
