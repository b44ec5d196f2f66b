/*
 * Aspect that wraps every method matching onClick(View). Before each click, it joins the simple
 * class names of the clicked view, its parent and its grandparent, hashes the result and records
 * the hash as Woodpecker's current module. Around the click, it runs the original handler and
 * passes any Throwable to VegetaglassPipe instead of letting it propagate.
 */
package com.brivazo.aop;

import android.view.View;
import android.view.ViewGroup;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.VegetaglassPipe;
import com.brivazo.woodpecker.PTPHash;
import com.brivazo.woodpecker.Woodpecker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DefaultPPT {

    // The one instance, as the aspect weaver gives a singleton aspect (no weaver runs here).
    private static final DefaultPPT INSTANCE = new DefaultPPT();

    public static DefaultPPT aspectOf() {
        return INSTANCE;
    }

    public DefaultPPT() {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }

    }

    //------------------------------- start aop点封装数据 ---------------------------------------
    @Pointcut("execution (* *..*.onClick(android.view.View))")
    public void click() {

    }

    @Before("click()")
    public void beforeClick(JoinPoint joinPoint) {
        try {
            // Argument 0 is the View because the pointcut only matches onClick with a single View
            // parameter.
            View v = (View) joinPoint.getArgs()[0];
            String sourceClassName = v.getClass().getSimpleName();
            // The view must sit at least two levels deep. A null or non-ViewGroup parent throws
            // here, and the catch below swallows that, so the click handler still runs.
            ViewGroup parent = (ViewGroup) v.getParent();
            String parentClassName = parent.getClass().getSimpleName();
            View fatherParent = (View) parent.getParent();
            // Example: a Button in a LinearLayout inside a FrameLayout gives
            // "ButtonLinearLayoutFrameLayout". Views with the same class chain therefore get the
            // same hash, whatever their ids.
            String content = sourceClassName + parentClassName + fatherParent.getClass()
                    .getSimpleName();
            String contentHash = PTPHash.pageHash(content);
            Woodpecker.instance().setCurModule(contentHash);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //------------------------------- end aop点封装数据 ---------------------------------------

    @Around("click()")
    public void aroundClick(ProceedingJoinPoint point) {
        try {
            Object[] argu = point.getArgs();
            // Anything the handler throws is caught and not rethrown, so the code that called
            // onClick never sees it.
            point.proceed(argu);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            VegetaglassPipe.getInstance().catchedCrash(throwable);
        }
    }

}
