/*
 * Compound view for the "no content" state. The constructor inflates its layout into itself,
 * stacks the children vertically centred with 80 dp of bottom padding, and caches the icon, title,
 * description, search-text and share-button children. setEmptyText and setEmptySearchText switch
 * between a title-and-message mode and a mode showing only the search text. Taps on the share
 * button go to an optional OnShareClickListener; when none is set, they do nothing.
 */
package com.brivazo.uni.login.findpassword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.login.R;

public class EmptyView extends LinearLayout {

    private ImageView mEmptyIcon = null;

    private TextView mEmptyTitle = null;
    private TextView mEmptyMsg = null;
    private Button mShareBtn = null;

    private TextView mEmptySearch = null;

    private OnShareClickListener mOnShareClickListener = null;

    public interface OnShareClickListener {
        void onShareClicked();
    }

    public EmptyView(Context context) {
        // Delegates with null attributes, so creating the view in code builds the same children as
        // inflating it from XML.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children become children of this layout, and the
        // findViewById calls below find them.
        mInflater.inflate(R.layout.u_login_forget_password_view_empty, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, ScreenTools.instance(getContext()).dip2px(80));
        mEmptyIcon = (ImageView) findViewById(R.id.empty_image);
        mEmptyTitle = (TextView) findViewById(R.id.empty_title);
        mEmptySearch = (TextView) findViewById(R.id.empty_search);
        mEmptyMsg = (TextView) findViewById(R.id.empty_desc);

        mShareBtn = (Button) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareClicked();
                }
            }
        });
    }

    public void setEmptyText(String title, String msg) {
        mEmptyTitle.setVisibility(View.VISIBLE);
        mEmptyMsg.setVisibility(View.VISIBLE);
        mEmptyTitle.setText(title);
        mEmptyMsg.setText(msg);
    }

    public void setEmptyIcon(int res) {
        // A resource id of zero or less is ignored and the icon keeps its current visibility and
        // image.
        if (res > 0) {
            mEmptyIcon.setVisibility(View.VISIBLE);
            mEmptyIcon.setImageResource(res);
        }
    }

    /** 置搜索文字 */
    public void setEmptySearchText(CharSequence txt) {
        // Search mode hides the icon, title, message and share button; setEmptyText later restores
        // only the title and message.
        mEmptySearch.setVisibility(View.VISIBLE);
        mEmptyIcon.setVisibility(View.GONE);
        mEmptyTitle.setVisibility(View.GONE);
        mEmptyMsg.setVisibility(View.GONE);
        mShareBtn.setVisibility(View.GONE);
        mEmptySearch.setText(txt);
    }

    public ImageView getmEmptyIcon(){
        return mEmptyIcon;
    }

    public TextView getmEmptyTitle(){
        return mEmptyTitle;
    }

    public void showShareButton() {
        mShareBtn.setVisibility(VISIBLE);
    }

    public void hideShareButton() {
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used in search mode.
        mShareBtn.setVisibility(INVISIBLE);
    }

    public void setShareText(String shareText) {
        mShareBtn.setText(shareText);
    }

    public void removeShareBtnIcon() {
        // Clears the drawables on all four sides, leaving only the text.
        mShareBtn.setCompoundDrawables(null, null, null, null);
    }

    public void setOnShareClickListener(OnShareClickListener l) {
        mOnShareClickListener = l;
    }
}
