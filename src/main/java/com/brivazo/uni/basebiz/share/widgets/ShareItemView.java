/*
 * A list item that shows an icon and a name: the constructor inflates the item layout into this
 * LinearLayout, sets a vertical, horizontally centered arrangement, and looks up the image and
 * text children once. setData then fills both views from resource ids and can be called again to
 * rebind the same view.
 */
package com.brivazo.uni.basebiz.share.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.R;

public class ShareItemView extends LinearLayout {

    private ImageView mShareImg = null;
    private TextView mShareText = null;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById lookups below can find them.
        inflater.inflate(R.layout.u_base_biz_view_share_item, this, true);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mShareImg = (ImageView) findViewById(R.id.u_base_biz_iv_share_icon);
        mShareText = (TextView) findViewById(R.id.u_base_biz_tv_share_name);
    }

    /**
     * Both arguments are resource ids: a drawable for the icon and a string resource for the
     * label.
     */
    public void setData(int drawableId, int nameId) {
        mShareImg.setImageResource(drawableId);
        mShareText.setText(nameId);
    }
}
