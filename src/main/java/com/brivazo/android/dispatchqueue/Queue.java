package com.brivazo.android.dispatchqueue;

/**
 * A place work runs: async posts a runnable and returns, sync runs it there and waits for it.
 */
public abstract class Queue {

    private final String name;

    protected Queue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void async(Runnable runnable);

    public abstract void sync(Runnable runnable);

    @Override
    public String toString() {
        return "Queue[" + name + "]";
    }
}
