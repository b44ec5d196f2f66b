package com.brivazo.wtpipeline.exception;

/**
 * No valve of the pipeline carries the label asked for.
 */
public class NoLabelFindedException extends Exception {

    public NoLabelFindedException(String label) {
        super("no valve labelled " + label);
    }
}
