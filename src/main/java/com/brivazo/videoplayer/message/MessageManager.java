/*
 * Routes string-keyed actions to observers: addObserver files an observer under each non-empty
 * action name, notifyAction calls onNotify with the given arguments on every observer filed under
 * one action, and removeObserver takes an observer out of every action's set. All three methods
 * lock the shared action map, so registration and delivery from different threads run one at a
 * time.
 */
package com.brivazo.videoplayer.message;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MessageManager {

    /**
     * Maps each action name to its observers and serves as the lock for every method; an action's
     * entry stays in the map after its set becomes empty.
     */
    private final Map<String, Set<Observer>> mReflections;

    public MessageManager() {
        mReflections = new HashMap<String, Set<Observer>>();
    }

    public void addObserver(Observer observer, String... actions) {
        synchronized (mReflections) {
            if (observer == null) {
                return;
            }

            // Null or empty action names are skipped, so addObserver(obs, "", "play") registers
            // obs only under "play".
            for (String action : actions) {
                if (!TextUtils.isEmpty(action)) {
                    Set<Observer> observers = mReflections.get(action);
                    // distinct duplicate observer
                    boolean add = true;

                    if (observers != null) {
                        // The scan drops null entries and stops at the same instance, so
                        // registering one observer twice for an action leaves a single entry.
                        Iterator<Observer> iterator = observers.iterator();
                        while (iterator.hasNext()) {
                            Observer ob = iterator.next();

                            if (ob == null) {
                                iterator.remove();
                            } else if (ob == observer) {
                                add = false;
                                break;
                            }
                        }
                    } else {
                        observers = new HashSet<Observer>();
                        mReflections.put(action, observers);
                    }

                    if (add) {
                        observers.add(observer);
                    }
                }
            }
        }
    }

    public void notifyAction(String action, Object... objects) {
        synchronized (mReflections) {
            if (TextUtils.isEmpty(action)) {
                return;
            }

            Set<Observer> observers = mReflections.get(action);
            if (observers != null) {
                // Copying to an array lets an observer add or remove observers from inside
                // onNotify, because the lock is re-entrant for the same thread and the loop never
                // iterates the live set.
                Observer[] snapshot = observers.toArray(new Observer[0]);

                for (int i = 0; snapshot != null && i < snapshot.length; ++i) {
                    snapshot[i].onNotify(action, objects);
                }
            }
        }
    }

    public void removeObserver(Observer observer) {
        synchronized (mReflections) {
            if (observer == null) {
                return;
            }

            Iterator<String> mapIterator = mReflections.keySet().iterator();

            while (mapIterator.hasNext()) {
                String action = mapIterator.next();
                Set<Observer> observers = mReflections.get(action);

                if (observers != null && observers.size() != 0) {
                    if (observers.contains(observer)) {
                        observers.remove(observer);
                    }
                }
            }
        }
    }
}
