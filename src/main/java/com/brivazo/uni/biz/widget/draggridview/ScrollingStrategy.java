/*
 * Decides scrolling of a CoolDragAndDropGridView from the given x and y velocities.
 */
package com.brivazo.uni.biz.widget.draggridview;

public interface ScrollingStrategy {
    boolean performScrolling(int xvel, int yvel, CoolDragAndDropGridView view);
}
