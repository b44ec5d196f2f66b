package com.brivazo.poster.annotation;

import com.brivazo.poster.strategy.Priority;
import com.brivazo.poster.strategy.ThreadModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @describe:作用于接收消息的方法上。
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Receiver {
    /**
     * 接收的信道
     */
    String action() default "";

    /**
     * 事件的优先级
     */
    Priority priority() default Priority.Normal;

    /**
     * 事件所处的线程策略
     */
    ThreadModel thread() default ThreadModel.Main;
}
