/*
 * Subclasses WebImageView with the two usual view constructors, the context-only one passing null
 * attributes, and adds no behavior.
 */
package com.brivazo.uni.biz.widget.discover;

import android.content.Context;
import android.util.AttributeSet;

import com.ixronex.image.WebImageView;

public class AlbumCellImageView extends WebImageView {
    public AlbumCellImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumCellImageView(Context ctx) {
        this(ctx, null);
    }

}
