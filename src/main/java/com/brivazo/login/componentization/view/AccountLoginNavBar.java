/*
 * Login title bar that inflates a layout holding a left button, a title and a right button, and
 * forces its own height to a fixed dimension. renderView sets the title and makes the left button
 * finish the host Activity and report a login cancel. It shows the right button only when the data
 * has menu entries. The first tap on that button builds a drop-down float menu from the entries,
 * later taps reuse it, and each entry routes to its own link.
 */
package com.brivazo.login.componentization.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.ebuikit.view.MGJFloatMenu;
import com.brivazo.login.R;
import com.brivazo.login.componentization.data.AccountLoginNavBarData;
import com.brivazo.login.componentization.data.PopupMenuItem;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.login.coreapi.utils.Router;

import java.util.List;

public class AccountLoginNavBar extends RelativeLayout implements DataView<AccountLoginNavBarData> {

    private ImageView mLeftBtn;
    private ImageButton mRightBtn;
    private TextView mTitleView;
    /**
     * Created on the first right-button tap and kept for later taps.
     */
    private MGJFloatMenu mFloatMenu;

    public AccountLoginNavBar(Context context) {
        this(context, null);
    }

    public AccountLoginNavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountLoginNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    @Override
    public void renderView(final AccountLoginNavBarData data) {
        mTitleView.setText(data.getTitle());

        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBtnClick(v);
            }
        });
        configRightBtn(data);
    }

    private void configRightBtn(final AccountLoginNavBarData data) {
        List<PopupMenuItem> menus = data.getMenu();
        // getMenu must not return null here; with an empty list the right button keeps whatever
        // state the layout gives it.
        if (!menus.isEmpty()) {
            mRightBtn.setImageResource(R.drawable.login_topbar_right_more);
            mRightBtn.setVisibility(VISIBLE);
            mRightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the list passed on the first tap shapes the menu, because getPopupMenu
                    // returns the cached menu after that.
                    MGJFloatMenu floatMenu = getPopupMenu(data.getMenu());
                    floatMenu.showAsDropDown(v);
                }
            });
        }
    }

    private void onLeftBtnClick(View v) {
        Context ctx = v.getContext();
        // Only an Activity context is finished; with any other context the tap does nothing and no
        // cancel is reported.
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
            LoginEventHelper.instance().notifyLoginCancel();
        }
    }

    private MGJFloatMenu getPopupMenu(List<PopupMenuItem> menus) {
        if (mFloatMenu == null) {
            mFloatMenu = new MGJFloatMenu(getContext());
            MGJFloatMenu.DefaultView[] availableItems = MGJFloatMenu.DefaultView.values();
            int len = availableItems.length;
            for (final PopupMenuItem item : menus) {
                // type indexes MGJFloatMenu.DefaultView values; for example, with 3 values
                // defined, types 0 to 2 are added and 3 or more are skipped.
                if (item.type < len) {
                    mFloatMenu.addItem(availableItems[item.type], new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed before routing, so it is closed when the link
                            // opens.
                            mFloatMenu.dismiss();
                            Router.instance().toUriAct(v.getContext(), item.getLink());
                        }
                    }, false);
                }
            }
            mFloatMenu.build();
        }
        return mFloatMenu;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is passed through unchanged; height is always exactly login_title_bar_height,
        // whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.login_title_bar_height), MeasureSpec.EXACTLY));
    }

    private void init(Context context) {
        // inflate attaches the layout under this view, so the findViewById calls below must come
        // after it.
        inflate(context, R.layout.login_base_title_ly, this);
        mLeftBtn = (ImageView) findViewById(R.id.left_btn);
        mTitleView = (TextView) findViewById(R.id.middle_text);
        mRightBtn = (ImageButton) findViewById(R.id.right_btn);
    }
}
