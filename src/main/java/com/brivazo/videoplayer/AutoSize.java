package com.brivazo.videoplayer;

/**
 * Marks a {@link VideoView} that measures itself square when its size isn't given exactly.
 */
public interface AutoSize {
}
