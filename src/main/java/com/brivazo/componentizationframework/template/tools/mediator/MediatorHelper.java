package com.brivazo.componentizationframework.template.tools.mediator;

import android.content.Context;

/**
 * 中介者helper类
 */
public class MediatorHelper {
    /**
     * 向外提供register
     *
     * @param context  当前注册该方法的上下文
     * @param receiver 接收Bus消息的对象
     */
    public static void register(Context context, Object receiver) {
        // A context that is not a Mediator is ignored, so registering from it has no effect.
        if (context instanceof Mediator)
            ((Mediator) context).register(receiver);
    }

    /**
     * 向外提供unregister
     *
     * @param context  当前注册该方法的上下文
     * @param receiver 接收Bus消息的对象
     */
    public static void unregister(Context context, Object receiver) {
        if (context instanceof Mediator)
            ((Mediator) context).unregister(receiver);
    }

    /**
     * 向外提供调用post方法的方法
     *
     * @param context 当前调用该方法的上下文
     * @param event   post的事件对象
     */
    public static void post(Context context, Object event) {
        // Posting from a non-Mediator context drops the event without any error.
        if (context instanceof Mediator)
            ((Mediator) context).post(event);
    }
}
