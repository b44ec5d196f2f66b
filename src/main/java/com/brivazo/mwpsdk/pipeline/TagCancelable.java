package com.brivazo.mwpsdk.pipeline;

import com.brivazo.wtpipeline.Cancelable;

/**
 * A cancelable known by its tag: two with the same tag are equal, so one made with the tag alone
 * removes the registered one.
 */
public class TagCancelable implements Cancelable {
    private final String tag;
    private final Cancelable cancelable;

    public TagCancelable(String tag) {
        this(tag, null);
    }

    public TagCancelable(String tag, Cancelable cancelable) {
        this.tag = tag;
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagCancelable && tag.equals(((TagCancelable) o).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
