package com.brivazo.uni.widget.draggridview;

/**
 * The scrolling behavior of {@link com.brivazo.uni.widget.draggridview.CoolDragAndDropGridView} is variable. You
 * could create your own strategy and pass it to GridView
 */
public interface ScrollingStrategy {

    /**
     * Performs scrolling of {@link android.widget.GridView}
     *
     * @param dragX        x coordinate of finger related to dragging child
     * @param dragY        y coordinate of finger related to dragging child
     * @param coolDragAbleGrid coolDragAbleGrid needed to be scrolled
     * @return true if grid is scrolling, false in any other cases
     */
    public boolean performScrolling(int dragX, int dragY, CoolDragAndDropGridView coolDragAbleGrid);
}
