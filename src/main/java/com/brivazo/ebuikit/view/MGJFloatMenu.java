/*
 * Builds a popup menu of stacked rows drawn on a rounded background with a triangle arrow. Callers
 * set size, arrow and colours through setters, queue rows with addItem, and then call build. build
 * applies the stored dp values to the popup and its background and adds the queued rows to the
 * vertical content layout, with thin dividers between them. A row is either an MGJFloatMenuItem
 * (icon, label and red-dot badge, filled from a preset or a drawable id) or a plain centred text
 * view. The popup is focusable and dismisses on touches outside it.
 */
package com.brivazo.ebuikit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.floatmenu.R;

import java.util.ArrayList;
import java.util.Iterator;

public class MGJFloatMenu extends PopupWindow {
    /**
     * Presets that setDefaultViewType maps to an icon and a label.
     */
    public enum DefaultView {
        MESSAGE, SHARE, CHANGE_SKIN, FEEDBACK, REPORT, DELETE, REFRESH_SCREEN, CART, ME_POST, CHAT, CHAT_ALL, SOLD_OUT, SOLD_ON, EDIT, HELP, FORGET_PASSWORD
    }

    /**
     * Rows queued by addItem; they reach the screen only when build adds them to mContentView.
     */
    private ArrayList<View> mItems;
    private Context mCtx;
    private LinearLayout mContentView;

    /**
     * The sizes below are in dp and are turned into pixels by dp2pix when build runs; the defaults
     * match the UP arrow presets in setArrowDirection.
     */
    private MGJFloatMenuBackground.TriangleDirection mDirection = MGJFloatMenuBackground.TriangleDirection.UP;
    private float mWidth = 115f;
    private float mTrianglePos = 31f;
    private float mTriangleWidth = 15f;
    private float mTriangleHeight = 8f;
    private float mRadius = 8f;
    /**
     * ARGB colour ints for the background fill and the divider lines.
     */
    private int mBackgroundColor = 0xf2333333;
    private int mDividerColor = 0xff666666;

    public MGJFloatMenu(Context context) {
        super(context);
        mCtx = context;
        init();
    }

    /**
     * Sets up an empty vertical content view and a popup of default width with a plain background;
     * build later replaces the width and background with the configured values.
     */
    public void init() {
        mContentView = new LinearLayout(mCtx);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setGravity(Gravity.LEFT);
        setContentView(mContentView);

        mItems = new ArrayList<>();

        setWidth(dp2pix(mWidth));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // Being both focusable and outside-touchable lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);

        setBackgroundDrawable(new MGJFloatMenuBackground());

        setOnDismissListener(null);
    }

    /**
     * Switching direction also resets width and arrow position to presets (UP: 115 and 31 dp,
     * otherwise 84 and 49.5 dp), so call it before setItemWidth or setTrianglePos, or their values
     * are overwritten.
     */
    public void setArrowDirection(MGJFloatMenuBackground.TriangleDirection direction) {
        mDirection = direction;
        if (mDirection == MGJFloatMenuBackground.TriangleDirection.UP) {
            mWidth = 115f;
            mTrianglePos = 31f;
        } else {
            mWidth = 84f;
            mTrianglePos = 49.5f;
        }
    }

    /**
     * Width in dp; like the other setters, it takes effect only when build runs.
     */
    public void setItemWidth(int width) {
        this.mWidth = width;
    }

    public void setTriangleWidth(int width) {
        this.mTriangleWidth = width;
    }

    public void setTriangleHeight(int height) {
        this.mTriangleHeight = height;
    }

    public void setTrianglePos(int pos) {
        this.mTrianglePos = pos;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    /**
     * Sets the ARGB fill colour of the background, not a drawable.
     */
    public void setBackground(int background) {
        this.mBackgroundColor = background;
    }

    public void setDividerColor(int divider) {
        this.mDividerColor = divider;
    }

    /**
     * Adds a preset row whose plain red dot is shown when redDotOnly is true.
     */
    public View addItem(DefaultView v, View.OnClickListener listener, boolean redDotOnly) {
        MGJFloatMenuItem item = new MGJFloatMenuItem(mCtx);
        item.setDefaultViewType(v);
        item.setOnClickListener(listener);
        item.setRedDotWithoutNumber(redDotOnly);
        addItem(item);
        return item;
    }

    /**
     * Adds a preset row with a numbered badge; see setRedDotWithNumber for how the count is shown.
     */
    public View addItem(DefaultView v, View.OnClickListener listener, int redDotNumber) {
        MGJFloatMenuItem item = new MGJFloatMenuItem(mCtx);
        item.setDefaultViewType(v);
        item.setOnClickListener(listener);
        item.setRedDotWithNumber(redDotNumber);
        addItem(item);
        return item;
    }

    /**
     * A drawable id of 0 falls back to a text-only row, and the red-dot flag is then dropped.
     */
    public View addItem(int imageDrawableId, String s, View.OnClickListener listener, boolean isOnlyRedDot) {
        if (imageDrawableId != 0) {
            MGJFloatMenuItem item = new MGJFloatMenuItem(mCtx);
            item.setImage(imageDrawableId);
            item.setText(s);
            item.setOnClickListener(listener);
            item.setRedDotWithoutNumber(isOnlyRedDot);
            addItem(item);
            return item;
        } else {
            return addItem(s, listener);
        }
    }

    /**
     * Same fallback as above: with id 0 the badge count is ignored and a plain text row is added.
     */
    public View addItem(int imageDrawableId, String s, View.OnClickListener listener, int redDotNumber) {
        if (imageDrawableId != 0) {
            MGJFloatMenuItem item = new MGJFloatMenuItem(mCtx);
            item.setImage(imageDrawableId);
            item.setText(s);
            item.setOnClickListener(listener);
            item.setRedDotWithNumber(redDotNumber);
            addItem(item);
            return item;
        } else {
            return addItem(s, listener);
        }
    }

    public void addItem(MGJFloatMenuItem item) {
        mItems.add(item);
    }

    public View addItem(String s, View.OnClickListener listener) {
        TextView view = new TextView(mCtx);

        // Text-only rows show 16sp white text centred in a full-width row 45 dp tall.
        view.setTextSize(16);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2pix(45f)));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xffffffff);
        view.setText(s);
        view.setOnClickListener(listener);

        mItems.add(view);
        return view;
    }

    /**
     * Call once, after all addItem calls: rows queued later stay off screen until build runs, and
     * a row already placed in the layout cannot be added again.
     */
    public void build() {
        setWidth(dp2pix(mWidth));

        // A new background is built from the current fields, so every setter change made before
        // this call is picked up.
        MGJFloatMenuBackground background = new MGJFloatMenuBackground();
        background.setDirection(mDirection);
        background.setTriangleWidth(dp2pix(mTriangleWidth));
        background.setTriangleHeight(dp2pix(mTriangleHeight));
        background.setTrianglePos(dp2pix(mTrianglePos));
        background.setRadius(dp2pix(mRadius));
        background.setColor(mBackgroundColor);

        setBackgroundDrawable(background);

        Iterator<View> ite = mItems.iterator();
        while (ite.hasNext()) {
            View v = ite.next();
            mContentView.addView(v);
            // A divider follows every row except the last, so three rows give row, divider, row,
            // divider, row.
            if (ite.hasNext()) {
                View divider = new View(mCtx);
                // Dividers are full width and 0.5 dp tall, which rounds to 1 px at density 1 (0.5
                // + 0.5 = 1.0) and to 2 px at density 3.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp2pix(0.5f));
                divider.setLayoutParams(params);
                divider.setBackgroundColor(mDividerColor);
                mContentView.addView(divider);
            }
        }
    }

    private int dp2pix(float dp) {
        final float scale = mCtx.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating; 115 dp at density 2.75
        // gives 316.25 + 0.5 = 316.75, so 316 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Row view inflated from floatmenu_item, with an icon, a label and two badges that are never
     * shown together: a plain red dot and a numbered dot.
     */
    public static class MGJFloatMenuItem extends RelativeLayout {
        private ImageView mImage;
        private TextView mText;
        private ImageView mRedDot;
        private TextView mRedDotWithNumber;

        public MGJFloatMenuItem(Context context) {
            this(context, null);
        }

        public MGJFloatMenuItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MGJFloatMenuItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public MGJFloatMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init(context);
        }

        /**
         * Starts as the MESSAGE preset with both badges hidden, so an item with no preset still
         * shows an icon and text.
         */
        private void init(Context ctx) {
            inflate(ctx, R.layout.floatmenu_item, this);
            mImage = (ImageView) findViewById(R.id.image);
            mImage.setImageResource(R.drawable.floatmenu_message);
            mText = (TextView) findViewById(R.id.text);
            mText.setText(ctx.getString(R.string.floatmenu_message));
            mRedDot = (ImageView) findViewById(R.id.red_dot);
            // INVISIBLE, unlike GONE, still takes part in layout.
            mRedDot.setVisibility(INVISIBLE);
            mRedDotWithNumber = (TextView) findViewById(R.id.red_dot_with_number);
            mRedDotWithNumber.setVisibility(INVISIBLE);
        }

        public void setImage(int imageDrawableId) {
            mImage.setImageResource(imageDrawableId);
        }

        public void setText(String s) {
            mText.setText(s);
        }

        @Deprecated
        public void setRedDotVisibility(int visibility) {
            // Any value other than VISIBLE, including GONE, hides the plain dot; the numbered
            // badge is always hidden here.
            mRedDotWithNumber.setVisibility(INVISIBLE);
            switch (visibility) {
                case VISIBLE:
                    mRedDot.setVisibility(VISIBLE);
                    break;
                default:
                    mRedDot.setVisibility(INVISIBLE);
                    break;
            }
        }

        /**
         * Hides the plain dot first. A count below 1 hides the badge, 1 to 99 shows the number,
         * and above 99 shows the floatmenu_unread_over_99 string, so 100 and 5000 look the same.
         */
        public void setRedDotWithNumber(int unreadCount) {
            mRedDot.setVisibility(INVISIBLE);
            if (unreadCount < 1) {
                mRedDotWithNumber.setVisibility(INVISIBLE);
            } else if (unreadCount > 99) {
                mRedDotWithNumber.setVisibility(VISIBLE);
                mRedDotWithNumber.setText(R.string.floatmenu_unread_over_99);
            } else {
                mRedDotWithNumber.setVisibility(VISIBLE);
                mRedDotWithNumber.setText(String.valueOf(unreadCount));
            }
        }

        /**
         * Hides the numbered badge, then shows or hides the plain dot, so the two badges never
         * show together.
         */
        public void setRedDotWithoutNumber(boolean isVisible) {
            mRedDotWithNumber.setVisibility(INVISIBLE);
            if (isVisible) {
                mRedDot.setVisibility(VISIBLE);
            } else {
                mRedDot.setVisibility(INVISIBLE);
            }
        }

        /**
         * Each preset sets both the icon and the label; EDIT shows the ME_POST icon with its own
         * label.
         */
        public void setDefaultViewType(DefaultView defaultView) {
            switch (defaultView) {
                case MESSAGE:
                    setImage(R.drawable.floatmenu_message);
                    setText(getContext().getString(R.string.floatmenu_message));
                    break;
                case SHARE:
                    setImage(R.drawable.floatmenu_share);
                    setText(getContext().getString(R.string.floatmenu_share));
                    break;
                case CHANGE_SKIN:
                    setImage(R.drawable.floatmenu_change_skin);
                    setText(getContext().getString(R.string.floatmenu_change_skin));
                    break;
                case FEEDBACK:
                    setImage(R.drawable.floatmenu_feedback);
                    setText(getContext().getString(R.string.floatmenu_feedback));
                    break;
                case REPORT:
                    setImage(R.drawable.floatmenu_report);
                    setText(getContext().getString(R.string.floatmenu_report));
                    break;
                case DELETE:
                    setImage(R.drawable.floatmenu_delete);
                    setText(getContext().getString(R.string.floatmenu_delete));
                    break;
                case REFRESH_SCREEN:
                    setImage(R.drawable.floatmenu_refresh_screen);
                    setText(getContext().getString(R.string.floatmenu_refresh_screen));
                    break;
                case CART:
                    setImage(R.drawable.floatmenu_cart);
                    setText(getContext().getString(R.string.floatmenu_cart));
                    break;
                case ME_POST:
                    setImage(R.drawable.floatmenu_me_post);
                    setText(getContext().getString(R.string.floatmenu_me_post));
                    break;
                case CHAT:
                    setImage(R.drawable.floatmenu_chart);
                    setText(getContext().getString(R.string.floatmenu_chart));
                    break;
                case CHAT_ALL:
                    setImage(R.drawable.floatmenu_chart_all);
                    setText(getContext().getString(R.string.floatmenu_chart_all));
                    break;
                case SOLD_OUT:
                    setImage(R.drawable.floatmenu_sold_out);
                    setText(getContext().getString(R.string.floatmenu_sold_out));
                    break;
                case SOLD_ON:
                    setImage(R.drawable.floatmenu_sold_on);
                    setText(getContext().getString(R.string.floatmenu_sold_on));
                    break;
                case EDIT:
                    setImage(R.drawable.floatmenu_me_post);
                    setText(getContext().getString(R.string.floatmenu_edit));
                    break;
                case HELP:
                    setImage(R.drawable.floatmenu_help);
                    setText(getContext().getString(R.string.floatmenu_help));
                    break;
                case FORGET_PASSWORD:
                    setImage(R.drawable.floatmenu_forget_password);
                    setText(getContext().getString(R.string.floatmenu_forget_password));
                    break;
                default:
                    setImage(R.drawable.floatmenu_message);
                    setText(getContext().getString(R.string.floatmenu_message));
                    break;
            }
        }
    }
}
