/*
 * Builds a vertical login area with a title row and a horizontal row of channel buttons, one
 * button for each recognised code in an int array of channel codes. The constructor reads the icon
 * and label attributes and inflates the layout. It then passes init either a fixed array of all
 * three codes (in the layout editor) or the configured array. init creates each button through
 * getImageLabel, sizes the buttons through calculateWidth, and keeps each one in a per-channel
 * field, so the setOn...ClickListener methods can attach listeners afterwards.
 */
package com.brivazo.login.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.houstonsdk.HoustonStub;
import com.brivazo.login.R;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;

/**
 * 第三方登陆按钮容器控件
 */
public class MGThirdLoginView extends LinearLayout {
    /**
     * Smallest allowed gap between buttons, converted to pixels in calculateWidth.
     */
    private static final float MIN_MARGIN = 30; // 单位dp
    /**
     * Channel codes matched against the configured array; any other value, including zero or a
     * negative one, creates no button.
     */
    private static final int QQ_LOGIN = 1;
    private static final int WEIXIN_LOGIN = 2;
    private static final int WEIBO_LOGIN = 3;

    private LinearLayout mContainer = null;
    private RelativeLayout mTitleLayout = null;

    private final LayoutInflater mInflater;
    private View mQQLoginView = null;
    private View mWeixinLoginView = null;
    private View mWeiboLoginView = null;
    /**
     * Button size and left margin in pixels, set by calculateWidth; both stay 0 when no button is
     * active.
     */
    private int mWidth, mMargin;
    private int mQQIcon, mWechatIcon, mSinaIcon;
    private boolean mIsHideLabelText;
    /**
     * Read only in the constructor, so the buttons are built once for each view instance.
     */
    private HoustonStub<int[]> mThirdLogin;

    public MGThirdLoginView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public MGThirdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);

        // Must run before init, because getImageLabel reads the icon ids and the hide-label flag
        // set here.
        resolveAttr(context, attrs);

        mInflater = LayoutInflater.from(context);
        // Attaching to this view makes the container and title layout findable as children in the
        // next lines.
        mInflater.inflate(R.layout.login_login_third_login, this, true);
        mContainer = (LinearLayout) findViewById(R.id.logo_container);
        mTitleLayout = (RelativeLayout) findViewById(R.id.third_login_title_layout);
        mThirdLogin = new HoustonStub<int[]>("userConfig", "loginThirdChannels", int[].class,
                LoginConfigHelper.getInstance().getDefaultThirdLogin());
        // The layout editor gets all three codes, so a preview shows every button without reading
        // configuration.
        if(isInEditMode()) {
            init(new int[]{QQ_LOGIN, WEIXIN_LOGIN, WEIBO_LOGIN});
        } else {
            init(mThirdLogin.getEntity());
        }
    }

    /**
     * 解析自定义属性，如果未配置，则使用默认值
     *
     * @param context
     * @param attrs
     */
    private void resolveAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MGThirdLoginView);
        mQQIcon = typedArray.getResourceId(R.styleable.MGThirdLoginView_qqIcon,
                R.drawable.login_qq_background);
        mWechatIcon = typedArray.getResourceId(R.styleable.MGThirdLoginView_wechatIcon,
                R.drawable.login_wechat_background);
        mSinaIcon = typedArray.getResourceId(R.styleable.MGThirdLoginView_sinaIcon,
                R.drawable.login_sina_background);
        mIsHideLabelText = typedArray.getBoolean(R.styleable.MGThirdLoginView_hideLabelText,
                false);
        typedArray.recycle();
    }

    /**
     * 容器的入口方法，请务必在view的初始化阶段调用此方法。
     *
     * @param thirdLogin 第三方登陆方式
     */
    private void init(int[] thirdLogin) {
        // A null array is treated as empty: no buttons are made, and both the title and the row
        // become invisible.
        int size = thirdLogin == null ? 0 : thirdLogin.length;
        int activeCount = 0;
        // Slots follow the configured positions, so button order matches array order; an unknown
        // code leaves a null slot that the later loop skips.
        View[] arrays = new View[size];
        for (int i = 0; i < size; i++) {
            arrays[i] = null;
        }
        // 按配置的顺序创建对应的登陆按钮
        for (int i = 0; i < size; i++)
            if (thirdLogin[i] > 0) {
                // A duplicate code creates a second button and the field keeps only the last one,
                // so a listener set later reaches only that copy.
                switch (thirdLogin[i]) {
                    case QQ_LOGIN:
                        mQQLoginView = getImageLabel(R.string.third_qq, mQQIcon);
                        arrays[i] = mQQLoginView;
                        break;
                    case WEIXIN_LOGIN:
                        mWeixinLoginView = getImageLabel(R.string.third_wechat,
                                mWechatIcon);
                        arrays[i] = mWeixinLoginView;
                        break;
                    case WEIBO_LOGIN:
                        mWeiboLoginView = getImageLabel(R.string.third_sina,
                                mSinaIcon);
                        arrays[i] = mWeiboLoginView;
                        break;
                }
                // Only recognised codes are counted; for example {1, 5, 3} gives two buttons, and
                // spacing is computed for two.
                if (arrays[i] != null)
                    activeCount++;
            }

        calculateWidth(activeCount);
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i] != null) {
                // When the inflated item already has params, only the width is replaced and its
                // height comes from the item layout; a fresh params object uses mWidth for both
                // sides.
                LayoutParams lp = (LayoutParams) arrays[i].getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(mWidth,
                            mWidth);
                    arrays[i].setLayoutParams(lp);
                } else {
                    lp.width = mWidth;
                }
                // Every button gets the same left margin and no right margin, which leaves one
                // gap's worth of space after the last button.
                lp.leftMargin = mMargin;
                mContainer.addView(arrays[i]);
            }
        }

        // INVISIBLE rather than GONE, so the area keeps its space when no channel is active.
        if (activeCount <= 0) {
            mTitleLayout.setVisibility(INVISIBLE);
            mContainer.setVisibility(INVISIBLE);
        } else {
            mTitleLayout.setVisibility(VISIBLE);
            mContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 使用 图片 + 文字 作为视图。
     *
     * @param resId 第三方登陆控件显示的字符串
     * @param icon  图标资源
     * @return
     */
    private View getImageLabel(int resId, int icon) {
        // Inflating against this view without attaching it gives the item LinearLayout params from
        // its root attributes, which init relies on when it casts.
        View convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.login_third_item, this, false);
        TextView tv = (TextView) convertView.findViewById(R.id.image_label);
        // With the label hidden, the text is set empty and only the icon above it shows.
        tv.setText(mIsHideLabelText ? ("") : getResources().getString(resId));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        return convertView;
    }


    /**
     * 计算合适的宽度
     *
     * @param count 第三方登陆按钮总数
     */
    private void calculateWidth(int count) {
        // Zero buttons leave mWidth and mMargin untouched and avoid dividing by zero below.
        if (count == 0) {
            return;
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int minMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, MIN_MARGIN, dm);
        int minWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 85f, dm);
        // Uses the full screen width, not this view's measured width.
        int maxWidth = dm.widthPixels; // px
        // At density 2 on a 1080 px screen with 3 buttons: minWidth 170, minMargin 60, total 510 +
        // 240 = 750 < 1080, so width stays 170 and margin is (1080 - 510) / 4 = 142.
        int totalWidth = minWidth * count + (count + 1) * minMargin;
        if (totalWidth < maxWidth) {
            mWidth = minWidth;
            mMargin = (maxWidth - minWidth * count) / (count + 1);
        } else {
            // When the minimum layout does not fit, margins are held at minMargin and the buttons
            // share what is left; with 7 buttons above, 1190 + 480 ≥ 1080, so width is (1080 -
            // 480) / 7 = 85.
            mMargin = minMargin;
            mWidth = (dm.widthPixels - (count + 1) * minMargin) / count;
        }
    }

    /**
     * Call after construction; it does nothing when QQ_LOGIN was not among the configured codes,
     * and the same holds for the two setters below.
     */
    public void setOnQQClickListener(OnClickListener l) {
        if (mQQLoginView != null)
            mQQLoginView.setOnClickListener(l);
    }

    public void setOnWeixinClickListener(OnClickListener l) {
        if (mWeixinLoginView != null)
            mWeixinLoginView.setOnClickListener(l);
    }

    public void setOnWeiboClickListener(OnClickListener l) {
        if (mWeiboLoginView != null)
            mWeiboLoginView.setOnClickListener(l);

    }
}
