/*
 * Decides whether destroyed activities are still reachable and reports those that stay reachable
 * as leaked. Each destroyed Activity is wrapped in a MarkedWeakReference on one shared
 * ReferenceQueue. The wrapper carries a unique key and the count of activities created so far, and
 * it is pushed on a stack. The top entry is checked once at least four more activities have been
 * created, or after a low-memory signal. An entry that is still reachable goes into a retry queue,
 * a GC is forced, and it is checked again until it is cleared or handed to RefProcessor. Only the
 * creation counter is guarded by a lock.
 */
package com.brivazo.leakcatcher.lib.judger;

import android.app.Activity;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.leakcatcher.lib.modules.MarkedWeakReference;
import com.brivazo.leakcatcher.lib.processor.RefProcessor;
import com.brivazo.leakcatcher.lib.utils.ZLog;
import com.brivazo.leakcatcher.lib.watcher.ApplicationWatcher;
import com.brivazo.utils.MGVegetaGlass;

import java.lang.ref.ReferenceQueue;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

import org.jetbrains.annotations.Contract;

public class RefJudge {
    public RefJudge() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }
    /**
     * A still-reachable reference is reported once its retry mark reaches 4.
     */
    private static final int MAX_TRIGGER_TIME = 4;
    /**
     * Creations needed after an activity's mark before it is judged, unless memory is low.
     */
    private static final int MIN_CREATED_ACT = 4;
    private static final double JAVA_HEAP_SIZE_DANGER_PERCENT = 0.7;

    /**
     * ########data about activity
     */
    private final Object activityCounterMutex = new Object();
    /**
     * Every MarkedWeakReference built in onActivityDestroyed is registered here. The collector
     * enqueues it once its activity has been cleared.
     */
    private ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    /**
     * Last in, first out: only the most recently destroyed activity is examined on each destroy.
     */
    private Stack<MarkedWeakReference<Activity>> destroyStack = new Stack<>();
    private Queue<MarkedWeakReference<Activity>> retryQueue = new LinkedList<>();
    /**
     * The ++ on a volatile long is not atomic, so reads and writes go through
     * activityCounterMutex.
     */
    private volatile long createdActivity;

    /**
     * ########data about refs
     */
    private volatile boolean isLowMem = false; // 标记是否出现lowmem等了
    private RefProcessor refProcessor; // 实际处理泄露对象的handler
    /**
     * Keys taken off referenceQueue while searching for a different key are kept here, so a later
     * check of that reference still counts as released.
     */
    private Set<String> releasedReferenceKeySet = new HashSet<>(); // 处理已经回收的ref对象，使用其key


    public void onActivityCreated(Activity activity) {
        synchronized (activityCounterMutex) {
            createdActivity++;
        }
    }

    /**
     * @param activity 被destroy的act
     */
    public void onActivityDestroyed(Activity activity) {
        long activityCount = readActivityCounter();
        long monotonicTime = System.nanoTime();
        // The key is the class name plus nanoTime, so two instances of the same Activity class get
        // different keys in the queue. The count mark records the creations so far.
        MarkedWeakReference<Activity> ref = new MarkedWeakReference<Activity>(activity, referenceQueue, activity.getClass().getName() + monotonicTime, activityCount);
        destroyStack.push(ref);
        if (shouldStartJudge() && (destroyStack.peek() != null)) {
            beginCheckRefQueue();
        }
        // A GC is forced only when the check just done left an unresolved reference in retryQueue.
        if (needGC()) {
            triggerGcForEnsure();
            judgeRetryListAfterGcTrigger();
        }
    }

    private boolean needGC() {
        ZLog.d("retry queue is :" + retryQueue);
        ZLog.d("retry queue size is : " + retryQueue.size());
        return retryQueue != null && retryQueue.size() != 0;
    }

    @Contract(pure = true)
    private long readActivityCounter() {
        synchronized (activityCounterMutex) {
            return createdActivity;
        }
    }

    /**
     * 首先为顺序执行模型，简化复杂度
     *
     * @return true  检查此时的对象是否泄露
     * false 此时不符合条件，放弃此次的判断结果
     */
    private boolean shouldStartJudge() {
        // A heap warning, or a pending low-memory flag, skips the creation-count test. The flag is
        // cleared here, so it skips only one judgement.
        if (judgeHeapSize()) {
        } else if (isLowMem) {
            isLowMem = false;
        } else {
            MarkedWeakReference<Activity> nextCheckRef = destroyStack.peek();
            if (nextCheckRef == null) {
                return false;
            }

            long current = readActivityCounter();
            // Example: mark 10 and counter 13 gives 3, which is below 4, so the entry waits. At
            // counter 14 it is judged.
            if (current - nextCheckRef.getCountMark() < MIN_CREATED_ACT) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断java内存占用是否较大，目前始终返回false
     */
    private boolean judgeHeapSize() {
        return false;
    }

    public void onTrimMemory() {
        // Read and cleared by the next shouldStartJudge call.
        isLowMem = true;
    }

    public void onLowMemory() {
        isLowMem = true;
    }

    /**
     * 取出栈顶的引用进行检查
     */
    private void beginCheckRefQueue() {
        // The entry is popped, so it leaves the stack whether it is retried, reported or found
        // collected.
        MarkedWeakReference<Activity> ref = destroyStack.pop();
        checkRef(ref);
    }

    private void checkRef(MarkedWeakReference<Activity> ref) {
        // A cleared referent was collected, so there is nothing to report.
        if (ref.get() == null) {
            ZLog.d("ref.get is null");
            return;
        }
        // The key was drained earlier while looking for another key. It is consumed here so the
        // set does not keep it.
        if (releasedReferenceKeySet.contains(ref.getKey())) {
            releasedReferenceKeySet.remove(ref.getKey());
            ZLog.d("ref is in the release key set");
            return;
        }
        // Still reachable and not yet enqueued: retry until the mark limit, then report.
        if (!beginCheckRefQueue(ref.getKey())) {
            if (ref.getTriggeredGcMark() < MAX_TRIGGER_TIME) {
                ZLog.d("should to retry，" + "key is" + ref.getKey() + " gc mark is  " + ref.getTriggeredGcMark());
                if (!retryQueue.contains(ref)) {
                    boolean result = retryQueue.add(ref);
                    ZLog.d("add to retry queque result" + result + "retry queue size" + retryQueue.size());
                }
            } else {
                hasLeaked(ref);
            }
        }
    }

    private void judgeRetryListAfterGcTrigger() {
        MarkedWeakReference<Activity> ref;
        // checkRef puts an unresolved reference back into retryQueue while this loop is polling
        // it. The same reference is therefore checked again at once, with its mark raised each
        // pass, until it is cleared, found, or reaches mark 4 and is reported.
        while ((ref = retryQueue.poll()) != null) {
            ref.addTriggeredGcMark();
            checkRef(ref);
        }

    }

    /**
     * WeakReference<T> poll()
     * Returns a reference object from the queue. This method will not wait for a reference object to become available.
     * Returns the next available reference from the queue or null  if there is no reference immediately available
     *
     * @param key 被检查对象的唯一key，用于确定是否为ReferenceQueue中是同一个对象
     * @return true 对象被回收了
     */
    private boolean beginCheckRefQueue(String key) {
        MarkedWeakReference<Activity> ref;
        // poll does not block. The loop drains entries until the key matches, and records every
        // other key as released. The cast holds because only MarkedWeakReference instances are
        // registered on this queue.
        while ((ref = (MarkedWeakReference<Activity>) referenceQueue.poll()) != null) {
            ZLog.d("refer queue is not null");
            if (ref.getKey().equals(key)) {
                ZLog.d("about to release " + key);
                return true;
            } else {
                hasReleased(ref.getKey());
            }
        }
        return false;
    }

    private void hasReleased(String key) {
        releasedReferenceKeySet.add(key);
    }

    /**
     * get the refProcessor
     *
     * @return not null
     */
    private RefProcessor getRefProcessor() {
        // Created on the first reported leak and reused after that.
        if (refProcessor == null) {
            refProcessor = new RefProcessor();
        }
        return refProcessor;
    }

    private void triggerGcForEnsure() {
        GCTrigger.DEFAULT.runGc();
    }

    private void hasLeaked(MarkedWeakReference<Activity> ref) {
        String id = ApplicationWatcher.getInstance().getEventId();
        // The event is sent only when the watcher provides a non-empty id. The processor runs
        // either way.
        if (!TextUtils.isEmpty(id)) {
            MGVegetaGlass.instance().event(id, "leakedact", ref.getKey());
        }
        getRefProcessor().process(ref);
    }
}
