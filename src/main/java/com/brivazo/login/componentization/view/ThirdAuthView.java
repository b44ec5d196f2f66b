/*
 * Builds a horizontal row of third-party login buttons for QQ, WeChat and Weibo under a title.
 * renderView intersects the channel ids from the data with those from the loginThirdChannels
 * config entry, then init inflates one button per known id, sizes them through calculateWidth and
 * replaces the container's children. Click listeners that route to the matching login URI are
 * attached only after init, because the setters skip views that do not exist yet. Icons and
 * whether labels are hidden come from XML attributes read once in the constructor.
 */
package com.brivazo.login.componentization.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.houstonsdk.HoustonStub;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.componentization.data.ThirdAuthViewData;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;

import java.util.ArrayList;
import java.util.List;

public class ThirdAuthView extends LinearLayout implements DataView<ThirdAuthViewData> {
    /**
     * Minimum gap between buttons in dp, converted to pixels in calculateWidth.
     */
    private static final float MIN_MARGIN = 30f;

    /**
     * Channel ids as they appear in both the data list and the config array.
     */
    private static final int QQ_LOGIN = 1;
    private static final int WEIXIN_LOGIN = 2;
    private static final int WEIBO_LOGIN = 3;

    private LinearLayout mContainer = null;
    private RelativeLayout mTitleLayout = null;

    /**
     * Set by init to the newest view for each channel; the click setters act on whatever these
     * hold.
     */
    private View mQQLoginView = null;
    private View mWeixinLoginView = null;
    private View mWeiboLoginView = null;
    private int mQQIcon;
    private int mWechatIcon;
    private int mSinaIcon;

    private final LayoutInflater mInflater;
    /**
     * Button width and left margin in pixels from calculateWidth; left unchanged when no button is
     * shown.
     */
    private int mWidth;
    private int mMargin;
    /**
     * When true, buttons show only the icon with an empty label.
     */
    private boolean mIsHideLabelText;


    /**
     * Config-backed array of allowed channel ids, built with a group name, key, element type and
     * LoginConfigHelper's default.
     */
    private HoustonStub<int[]> mThirdLogin;

    public ThirdAuthView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public ThirdAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        resolveAttr(context, attrs);
        mInflater = LayoutInflater.from(context);
        // Inflates and attaches the title and container layout; the two lookups below depend on
        // this having run first.
        mInflater.inflate(R.layout.login_login_third_login, this, true);
        mContainer = (LinearLayout) findViewById(R.id.logo_container);
        mTitleLayout = (RelativeLayout) findViewById(R.id.third_login_title_layout);
        mThirdLogin = new HoustonStub<int[]>("userConfig", "loginThirdChannels", int[].class, LoginConfigHelper.getInstance().getDefaultThirdLogin());
    }

    private void resolveAttr(Context context, AttributeSet attrs) {
        // Each icon falls back to a built-in drawable and hideLabelText to false; the TypedArray
        // is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MGThirdLoginView);
        mQQIcon = typedArray.getResourceId(R.styleable.MGThirdLoginView_qqIcon, R.drawable.login_qq_background);
        mWechatIcon = typedArray.getResourceId(R.styleable.MGThirdLoginView_wechatIcon, R.drawable.login_wechat_background);
        mSinaIcon = typedArray.getResourceId(R.styleable.MGThirdLoginView_sinaIcon, R.drawable.login_sina_background);
        mIsHideLabelText = typedArray.getBoolean(R.styleable.MGThirdLoginView_hideLabelText, false);
        typedArray.recycle();
    }

    @Override
    public void renderView(ThirdAuthViewData entity) {
        // Only ids present in both lists are shown, in the data's order. The listeners must be set
        // after init, since the setters skip null views.
        init(and(entity.getList(), mThirdLogin.getEntity()));
        setOnQQClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(v.getContext(), MGConst.Uri.QQ_LOGIN);
            }
        });
        setOnWeixinClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(v.getContext(), MGConst.Uri.WEIXIN_LOGIN);
            }
        });
        setOnWeiboClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(v.getContext(), MGConst.Uri.WEIBO_LOGIN);
            }
        });
    }

    /**
     * Intersection that keeps the order and duplicates of t and drops values absent from h; e.g.
     * t={2,1,3}, h={1,2} gives {2,1}. A null or empty side yields an empty array, which hides the
     * whole row.
     */
    private static int[] and(int[] t, int[] h) {
        if (t == null || h == null || t.length == 0 || h.length == 0) {
            return new int[0];
        } else {
            ArrayList<Integer> iJoined = new ArrayList<Integer>();
            for (int a : t) {
                int index = indexOf(a, h);
                if (index != -1) {
                    iJoined.add(a);
                }
            }
            return toPrimitive(iJoined);
        }
    }

    /**
     * Linear search returning the first matching index, or -1 when there is no match or the array
     * is null or empty.
     */
    private static int indexOf(int e, int[] a) {
        if (a == null || a.length == 0) {
            return -1;
        }
        for (int i = 0, len = a.length; i < len; ++i) {
            if (a[i] == e) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unboxes into a new array: null gives null and empty gives a zero-length array. A null
     * element would throw on intValue, but and only adds autoboxed ints.
     */
    public static int[] toPrimitive(List<Integer> list) {
        final int[] result;

        if (list == null) {
            result = null;
        } else if (list.isEmpty()) {
            result = new int[0];
        } else {
            final int N = list.size();
            result = new int[N];
            for (int i = 0; i < N; i++) {
                result[i] = list.get(i).intValue();
            }
        }

        return result;
    }


    private void init(int[] supportList) {
        int count = 0;
        // views is index-aligned with supportList and holds null where no button is made; only the
        // non-null entries are counted for the width split.
        int childCount = supportList == null ? 0 : supportList.length;
        View[] views = new View[childCount];
        for (int i = 0; i < childCount; ++i) {
            views[i] = null;
        }
        for (int i = 0; i < childCount; ++i) {
            // Zero, negative and unknown ids are skipped and do not count toward the width split.
            if (supportList[i] > 0) {
                // Each known id inflates a fresh button; a repeated id makes another button and
                // counts again, and the field keeps the last one.
                switch (supportList[i]) {
                    case QQ_LOGIN:
                        mQQLoginView = getImageLabel(R.string.third_qq, mQQIcon);
                        views[i] = mQQLoginView;
                        break;
                    case WEIXIN_LOGIN:
                        mWeixinLoginView = getImageLabel(R.string.third_wechat, mWechatIcon);
                        views[i] = mWeixinLoginView;
                        break;
                    case WEIBO_LOGIN:
                        mWeiboLoginView = getImageLabel(R.string.third_sina, mSinaIcon);
                        views[i] = mWeiboLoginView;
                        break;
                }
                if (views[i] != null) {
                    ++count;
                }
            }
        }
        // Must run before the loop below, which reads mWidth and mMargin.
        calculateWidth(count);
        int maxCount = views.length;
        // Old buttons are removed so repeated renders do not stack rows.
        mContainer.removeAllViews();
        for (int i = 0; i < maxCount; i++) {
            if (views[i] != null) {
                ViewGroup.LayoutParams layoutParams = views[i].getLayoutParams();
                LayoutParams lp = null;
                // The inflater gives the view LinearLayout params from this parent, so the cast
                // below holds; new params are square, while existing ones keep their XML height
                // and take only the new width.
                if (layoutParams == null) {
                    lp = new LayoutParams(mWidth, mWidth);
                    views[i].setLayoutParams(lp);
                } else {
                    lp = (LayoutParams) layoutParams;
                    lp.width = mWidth;
                }
                // Only left margins are set, so count buttons get count gaps and the extra gap
                // reserved by calculateWidth stays as free space at the right end.
                lp.leftMargin = mMargin;
                mContainer.addView(views[i]);
            }
        }
        // INVISIBLE rather than GONE, so the title and row keep their space when no channel is
        // available.
        if (count <= 0) {
            mTitleLayout.setVisibility(INVISIBLE);
            mContainer.setVisibility(INVISIBLE);
        } else {
            mTitleLayout.setVisibility(VISIBLE);
            mContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflated with this as parent but not attached, so it gets layout params without being added;
     * the icon is drawn above the label.
     */
    private View getImageLabel(int text, int icon) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.login_module_third_item, this, false);
        TextView textView = (TextView) view.findViewById(R.id.image_label);
        String label = mIsHideLabelText ? "" : getResources().getString(text);
        textView.setText(label);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        return view;
    }

    /**
     * Fits count buttons and count + 1 gaps into the screen width minus 15dp padding on each side.
     * At density 2 on a 1080px screen the content is 1020px: for 3 buttons the minimum 510 + 4*60
     * = 750 fits, so width stays 170 and margin is (1020-510)/4 = 127; for 5 buttons 850 + 360 =
     * 1210 does not, so margin is 60 and width is (1020-360)/5 = 132. Zero buttons returns early
     * and keeps the old values.
     */
    private void calculateWidth(int count) {
        if (count == 0) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int minMarginPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_MARGIN, dm);//不计算父容器的margin
        int minViewSizePX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, dm);
        int containerHPaddingPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        int contentWidth = dm.widthPixels - containerHPaddingPX * 2;
        int tempAllViewWidth = minViewSizePX * count + ((count + 1) * minMarginPX);//间隔最小值
        if (tempAllViewWidth < contentWidth) {//得到的间隔数据大于minMarginPX
            mWidth = minViewSizePX;
            mMargin = (contentWidth - minViewSizePX * count) / (count + 1);//多出来的空间由间隔覆盖
        } else {
            mMargin = minMarginPX;
            mWidth = (contentWidth - (count + 1) * minMarginPX) / count;//不得不重新计算每一个View的宽度和间隔
        }
    }

    /**
     * Does nothing when init has not created this channel's view.
     */
    public void setOnQQClickListener(final OnClickListener l) {
        if (mQQLoginView != null) {
            mQQLoginView.setOnClickListener(l);
        }
    }

    public void setOnWeixinClickListener(final OnClickListener l) {
        if (mWeixinLoginView != null) {
            mWeixinLoginView.setOnClickListener(l);
        }
    }

    public void setOnWeiboClickListener(final OnClickListener l) {
        if (mWeiboLoginView != null) {
            mWeiboLoginView.setOnClickListener(l);
        }
    }
}
