package com.brivazo.mwpsdk.mstate;

/**
 * The valves' name for MState: getMStateDefault gives the state every request reads.
 */
public class DefaultMState extends MState {
}
