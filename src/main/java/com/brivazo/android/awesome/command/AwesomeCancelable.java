package com.brivazo.android.awesome.command;

/**
 * Cancels a running command.
 */
public interface AwesomeCancelable {

    void cancel();
}
