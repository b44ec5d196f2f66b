/*
 * Image view that passes both constructors straight through to WebImageView, with null attributes
 * for the single-argument one.
 */
package com.brivazo.uni.widget.discover;

import android.content.Context;
import android.util.AttributeSet;

import com.ixronex.image.WebImageView;

public class AlbumCellImageView extends WebImageView {

    public AlbumCellImageView(Context ctx) {
        this(ctx, null);
    }

    public AlbumCellImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
