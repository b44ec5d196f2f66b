package com.brivazo.houstonsdk;

/**
 * Turns a group's data into the raw value of one key.
 */
interface IValueProducer<I, O> {

    O product(HoustonKey key, I data);
}
