package com.brivazo.houstonsdk;

/**
 * Told when a stub's value changes.
 */
public interface StubChangeListener<T> {

    void onChange(HoustonKey key, T oldValue, T newValue);
}
