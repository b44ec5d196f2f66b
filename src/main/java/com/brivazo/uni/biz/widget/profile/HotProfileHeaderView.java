/*
 * Builds a deprecated user profile header. The constructor inflates the layout and caches every
 * child view, and init(isSelf, user) then fills the avatar, the city and style line, and the
 * discount tag. For a daren user, init also fills the info block with earnings, two fan counts,
 * the order count and the minimum quote. The divider's visibility is shared state: init shows it,
 * and setEarning then decides it again, hiding it on one's own profile and showing it otherwise.
 * Other setters let callers attach click handlers and reveal the bottom buttons or the apply
 * button.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.SpannerTextUtil;
import com.brivazo.uni.biz.widget.Avatar63View;
import com.brivazo.uni.user.data.user.HotUser;

import org.msgpack.annotation.NotNullable;

@Deprecated
public class HotProfileHeaderView extends RelativeLayout
{
    private RelativeLayout mRlHeaderInfoContainer;
    private Avatar63View mAvatar63View;
    private TextView mInfo;
    private TextView mEarning;
    private View mDivider;
    private TextView mBrivazoFans;
    private TextView mWeiboFans;
    private TextView mReceiveOrder;
    private TextView mQuote;

    private LinearLayout mLlBottomContainer;
    private TextView mTAProfile;
    private TextView mTAQuote;
    //限时打折
    private TextView mLimitedTag;
    // 资金信息区域
    private LinearLayout mLlInfoContainer;
    //立即申请
    private TextView mApplyDaren;
    private View mHeaderExSpace;
    private RelativeLayout mRlBrivazoFans;
    private RelativeLayout mRlWeibofans;

    /**
     * Chains to the two-argument constructor, which does all of the setup; this class declares no
     * three-argument constructor.
     */
    public HotProfileHeaderView(Context context)
    {
        this(context, null);
        if (Boolean.FALSE)
        {
            try
            {
                Class<BreakPreverified> c = BreakPreverified.class;
            }
            catch (Throwable e)
            {
            }
        }
    }

    public HotProfileHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attaching the inflated layout to this view must happen before the findViewById calls
        // below, or they would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_hot_profile_header, this,
                true);
        mRlHeaderInfoContainer = (RelativeLayout) findViewById(R.id.u_biz_rl_header_info);
        mAvatar63View = (Avatar63View) findViewById(R.id.u_biz_avatar_view);
        mInfo = (TextView) findViewById(R.id.u_biz_tv_text_info);
        mEarning = (TextView) findViewById(R.id.u_biz_tv_earning);
        mDivider = findViewById(R.id.u_biz_v_divider);
        mBrivazoFans = (TextView) findViewById(R.id.u_biz_tv_brivazo_fans);
        mWeiboFans = (TextView) findViewById(R.id.u_biz_tv_weibo_fans);
        mReceiveOrder = (TextView) findViewById(R.id.u_biz_tv_order_recive_fans);
        mQuote = (TextView) findViewById(R.id.u_biz_tv_minimumquote_fans);
        mLlBottomContainer = (LinearLayout) findViewById(R.id.u_biz_rl_buttom);
        mTAProfile = (TextView) findViewById(R.id.u_biz_tv_ta_profile);
        mTAQuote = (TextView) findViewById(R.id.u_biz_tv_ta_quoto);
        mLimitedTag = (TextView) findViewById(R.id.u_biz_tv_limited_tag);
        mLlInfoContainer = (LinearLayout) findViewById(R.id.u_biz_ll_info_container);
        mApplyDaren = (TextView) findViewById(R.id.u_biz_tv_apply);
        mHeaderExSpace = findViewById(R.id.u_biz_v_header_ext_space);
        mRlBrivazoFans = (RelativeLayout) findViewById(R.id.u_biz_rl_info_brivazo);
        mRlWeibofans = (RelativeLayout) findViewById(R.id.u_biz_rl_info_weibo);
    }

    /**
     * user.getGisInfo() and its getCity() must both be non-null, because they are dereferenced in
     * a chain.
     */
    public void init(boolean isSelf, @NotNullable HotUser user)
    {
        setAvatar(user.getAvatar(), user.getLevelImg());
        setInfo(user.getGisInfo().getCity().getCityName(), user.getStyle());
        setIsLimited(user.isInDiscount());
        if (user.isDaren())
        {
            mLlInfoContainer.setVisibility(VISIBLE);
            // This VISIBLE is only provisional: setEarning, called next, hides the divider when
            // isSelf is true.
            mDivider.setVisibility(VISIBLE);

            setEarning(isSelf, user.getEarnings());
            setBrivazoFans(isSelf, user.getBrivazo(), user.getBrivazoFans());
            setWeiboFans(isSelf, user.getSina(), user.getWeiboFans());
            setReceive(user.getReceiveOrderCount());
            setQuote(user.getMinimumQuote());
        }
        else
        {
            // Non-daren users only hide the container; the earning, fans, order and quote views
            // keep any text set earlier.
            mLlInfoContainer.setVisibility(GONE);
            mDivider.setVisibility(GONE);
        }

    }

    /**
     * 设置头像栏点击事件
     */
    public void setOnHeaderClickListener(OnClickListener onClickListener)
    {
        // The same listener is attached to both the avatar row and the info block, so a tap on
        // either behaves the same way.
        mRlHeaderInfoContainer.setOnClickListener(onClickListener);
        mLlInfoContainer.setOnClickListener(onClickListener);
    }

    public void setButton(OnClickListener onProfileClickListener,
                          OnClickListener onQuoteClickListener)
    {
        // Only this method makes the bottom buttons and the extra spacer visible; nothing in this
        // class hides them again.
        mLlBottomContainer.setVisibility(VISIBLE);
        mHeaderExSpace.setVisibility(VISIBLE);
        mTAProfile.setOnClickListener(onProfileClickListener);
        mTAQuote.setOnClickListener(onQuoteClickListener);
    }

    /**
     * 是否是限时打折
     */
    public void setIsLimited(boolean isLimited)
    {
        // INVISIBLE rather than GONE keeps the tag's space reserved, so the surrounding layout
        // does not shift when the discount ends.
        mLimitedTag.setVisibility(isLimited ? View.VISIBLE : View.INVISIBLE);
    }

    public void setQuote(String quote)
    {
        mQuote.setText(quote);
        mQuote.setTextColor(getResources().getColor(R.color.u_biz_color_ff4444));
    }

    public void setReceive(String receive)
    {
        mReceiveOrder.setText(receive);
        mReceiveOrder.setTextColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
    }

    public void setWeiboFans(boolean isSelf, String weibo, String weibofans)
    {

        // A non-empty account string counts as bound, and the dark follower count is shown.
        // Otherwise a grey placeholder appears: the to-bind text on one's own profile, and the
        // no-bind text on other profiles.
        if (!TextUtils.isEmpty(weibo))
        {
            mWeiboFans.setText(weibofans);
            mWeiboFans.setTextColor(getResources().getColor(R.color.u_biz_color_333333));
        }
        else
        {
            mWeiboFans.setText(isSelf ? getResources().getString(R.string.u_biz_to_bind)
                    : getResources().getString(R.string.u_biz_no_bind));
            mWeiboFans.setTextColor(getResources().getColor(R.color.u_biz_color_bbbbbb));
        }
    }

    public void setBrivazoFans(boolean isSelf, String brivazo, String mogujiefans)
    {
        // Follows the same bound or unbound rule as setWeiboFans, applied to the brivazo account
        // and its fan count.
        if (!TextUtils.isEmpty(brivazo))
        {
            mBrivazoFans.setText(mogujiefans);
            mBrivazoFans.setTextColor(getResources().getColor(R.color.u_biz_color_333333));
        }
        else
        {
            mBrivazoFans.setText(isSelf ? getResources().getString(R.string.u_biz_to_bind)
                    : getResources().getString(R.string.u_biz_no_bind));
            mBrivazoFans.setTextColor(getResources().getColor(R.color.u_biz_color_bbbbbb));
        }
    }

    public void setEarning(boolean isSelf, String earning)
    {
        // Only one's own profile shows the earnings line. On other profiles the line is hidden and
        // the divider is shown in its place.
        if (isSelf)
        {
            mEarning.setVisibility(VISIBLE);
            mDivider.setVisibility(GONE);
            if (!TextUtils.isEmpty(earning))
            {
                // The span text is built in this order: the money icon, then a space and the
                // earnings label in the grey 14sp style, then a space and the amount in the red
                // 14sp style. For example, earning "120" renders as the icon, the label and "
                // 120".
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannerTextUtil.appendImageSpannable(ssb, getContext(),
                        R.drawable.u_biz_icon_a_lot_of_money);
                SpannerTextUtil.appendSpannable(ssb,
                        " " + getResources().getString(R.string.u_biz_earnings), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, new TextAppearanceSpan(getContext(),
                        R.style.Text14sp666));
                SpannerTextUtil.appendSpannable(ssb, " " + earning, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        new TextAppearanceSpan(getContext(), R.style.Text14spff44444));
                mEarning.setText(ssb);
            }
            else
            {
                // For null or empty earnings, the line shows the icon and the no-earnings label,
                // with no amount.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannerTextUtil.appendImageSpannable(ssb, getContext(),
                        R.drawable.u_biz_icon_a_lot_of_money);
                SpannerTextUtil.appendSpannable(ssb,
                        " " + getResources().getString(R.string.u_biz_no_earnings), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, new TextAppearanceSpan(getContext(),
                        R.style.Text14sp666));
                mEarning.setText(ssb);
            }
        }
        else
        {
            mEarning.setVisibility(GONE);
            mDivider.setVisibility(VISIBLE);
        }

    }

    public void setInfo(String locate, String style)
    {
        // Four spaces separate the city from the style. For example, ("Hangzhou", "Cute") gives
        // "Hangzhou    Cute", ("", "Cute") gives two em dashes separated by a space, then "
        // Cute", and an empty style drops the suffix.
        String space = "    " + style;
        if(TextUtils.isEmpty(style)){
            space = "";
        }
        String str = TextUtils.isEmpty(locate) ?"\u2014 \u2014":locate;

        mInfo.setText(str + space);
    }

    public void setAvatar(String url)
    {
        // Sets only the circular image on the inner avatar view, leaving the level badge as it
        // was; the two-argument overload updates both.
        mAvatar63View.getAvatarView().setCircleImageUrl(url);
    }

    public void setAvatar(String url, String level)
    {
        mAvatar63View.setAvatar(url, level);
    }

    public void setOnAvatarClickListener(OnClickListener onAvatarClickListener)
    {
        mAvatar63View.setOnAvatarClickListener(onAvatarClickListener);
    }

    public void setOnDarenLevelClickListener(OnClickListener onDarenLevelClickListener)
    {
        mAvatar63View.setOnDarenLevelClickListener(onDarenLevelClickListener);
    }

    /**
     * @param onApplyDarenClickListener
     *            设置成申请大V的按钮的点击事件
     */
    public void setOnApplyDarenClickListener(OnClickListener onApplyDarenClickListener)
    {
        // Setting the listener also reveals the apply button, and nothing in this class hides it
        // again.
        mApplyDaren.setVisibility(VISIBLE);
        mApplyDaren.setOnClickListener(onApplyDarenClickListener);
    }
}
