/*
 * Horizontal row of text links built from a ButtonGroupData list. Each item takes an equal share
 * of the width with its title centred, and tapping the title routes to the item's link. Null data
 * or an empty list hides the whole row.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.login.R;
import com.brivazo.login.componentization.data.ButtonGroupData;
import com.brivazo.login.componentization.data.ButtonItem;
import com.brivazo.login.coreapi.utils.Router;

import java.util.List;

public class LoginButtonGroup extends LinearLayout implements DataView<ButtonGroupData> {

    public LoginButtonGroup(Context context) {
        this(context, null);
    }

    public LoginButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
    }

    @Override
    public void renderView(ButtonGroupData data) {
        // Hiding does not remove items added before, and each non-empty render appends a new set
        // of items after any already present.
        if (data == null || data.getList().isEmpty()) {
            setVisibility(GONE);
        } else {
            List<ButtonItem> items = data.getList();
            for (ButtonItem item : items) {
                addView(createItem(item));
            }
        }
    }

    private View createItem(final ButtonItem item) {
        FrameLayout container = new FrameLayout(getContext());
        // A width of 0 with weight 1 splits the row evenly; for example, three items get one third
        // each.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        container.setLayoutParams(lp);

        TextView textView = new TextView(getContext());
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.login_color_666666));
        textView.setText(item.getTitle());
        // The listener is on the text, not on the cell, so only the title area responds to taps.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.instance().toUriAct(view.getContext(), item.getLink());
            }
        });

        FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the title inside its equal-width cell.
        childLp.gravity = Gravity.CENTER;
        container.addView(textView, childLp);

        return container;
    }
}
