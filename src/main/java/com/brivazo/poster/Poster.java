/*
 * Singleton in-process bus. register scans the target's class and its superclasses up to Object,
 * recording one Subscription per matching receiver method, and unRegister drops every subscription
 * of that exact object. send collects the subscriptions whose action equals the envelope's while
 * holding the list's lock, then delivers outside the lock. Origin receivers, and Main receivers
 * when send runs on the main thread, are called at once on the sender's thread. Other Main
 * receivers are posted to the main looper, and every other thread model goes to one lazily created
 * background thread.
 */
package com.brivazo.poster;

import android.os.Handler;
import android.os.Looper;

import com.brivazo.poster.annotation.Receiver;
import com.brivazo.poster.strategy.Priority;
import com.brivazo.poster.strategy.ThreadModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-process message bus: register an object, and each of its methods annotated with @Receiver
 * (one Envelope parameter) gets the envelopes sent on its action, urgent receivers first, on the
 * thread its annotation names.
 */
public class Poster {

    private static final Poster sPoster = new Poster();

    /**
     * Every read and write synchronizes on this list itself.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first background delivery by background(), and never before.
     */
    private ExecutorService mBackground;

    public static Poster getPoster() {
        return sPoster;
    }

    private Poster() {
    }

    public void register(Object target) {
        if (target == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                // Compared by identity: registering the same object again adds nothing, while two
                // distinct but equal objects each get their own subscriptions.
                if (s.target == target) {
                    return;
                }
            }
            // getDeclaredMethods also returns private methods, so private receivers in a
            // superclass are found too.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Receiver receiver = method.getAnnotation(Receiver.class);
                    if (receiver == null) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length != 1 || params[0] != Envelope.class) {
                        continue;
                    }
                    // Needed so that private or otherwise inaccessible receiver methods can be
                    // invoked.
                    method.setAccessible(true);
                    mSubscriptions.add(new Subscription(target, method, receiver));
                }
            }
        }
    }

    public void unRegister(Object target) {
        synchronized (mSubscriptions) {
            // Walks backwards, so removing an entry does not shift the entries still to be
            // checked.
            for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
                if (mSubscriptions.get(i).target == target) {
                    mSubscriptions.remove(i);
                }
            }
        }
    }

    public void send(final Envelope envelope) {
        if (envelope == null) {
            return;
        }
        // Urgent receivers come first, then normal ones, each in registration order.
        List<Subscription> urgent = new ArrayList<Subscription>();
        List<Subscription> normal = new ArrayList<Subscription>();
        // Only the matching is done under the lock. Deliveries happen after it, so a receiver that
        // runs at once can call register or unRegister without a ConcurrentModificationException.
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.receiver.action().equals(envelope.getAction())) {
                    (s.receiver.priority() == Priority.Urgent ? urgent : normal).add(s);
                }
            }
        }
        urgent.addAll(normal);
        for (final Subscription s : urgent) {
            ThreadModel thread = s.receiver.thread();
            // Immediate delivery happens before send returns and keeps this order relative to the
            // other immediate receivers.
            if (thread == ThreadModel.Origin
                    || (thread == ThreadModel.Main && Looper.myLooper() == Looper.getMainLooper())) {
                s.deliver(envelope);
            } else if (thread == ThreadModel.Main) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        s.deliver(envelope);
                    }
                });
            } else {
                // A single-thread executor, so background deliveries run one at a time in the
                // order they were submitted.
                background().execute(new Runnable() {
                    @Override
                    public void run() {
                        s.deliver(envelope);
                    }
                });
            }
        }
    }

    /**
     * Synchronized on the Poster itself, a different lock from the one on mSubscriptions, so two
     * first background sends cannot create two executors.
     */
    private synchronized ExecutorService background() {
        if (mBackground == null) {
            mBackground = Executors.newSingleThreadExecutor();
        }
        return mBackground;
    }

    private static class Subscription {
        final Object target;
        final Method method;
        final Receiver receiver;

        Subscription(Object target, Method method, Receiver receiver) {
            this.target = target;
            this.method = method;
            this.receiver = receiver;
        }

        void deliver(Envelope envelope) {
            try {
                method.invoke(target, envelope);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
