/*
 * Shows text that a parser turns into clickable spans, and routes taps so that a span tap does not
 * also fire the view's own click listener. setMGText passes the raw text, the text size and the
 * three enable flags to UniTextUtils.parseMGText. It then installs the shared
 * LinkMovementClickMethod, which calls a span's onClick on a quick press and release over it. Span
 * clicks set mPreventClick, which the view's onClick uses once to skip the outer listener.
 * onTouchEvent raises mIgnoreSpannableClick while the base TextView handles the event, so span
 * actions reached during that pass are skipped.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniTextUtils;

public class UniTextView extends TextView implements View.OnClickListener {

    public static final String SHORT_LINK_DEFAULT = "";

    /**
     * Together with the two flags below, this is handed to UniTextUtils.parseMGText on each
     * setMGText call; changing a flag does not re-parse text that is already set.
     */
    private boolean mUserEnable = true;

    private boolean mEmojiEnable = true;

    private boolean mLinkEnable = true;

    private Context mCtx;

    /**
     * Set by a span's onClick so that the next call to this view's onClick skips the outer
     * listener once and then clears the flag.
     */
    private boolean mPreventClick;

    /**
     * True only while super.onTouchEvent runs inside onTouchEvent; spans check it and skip their
     * action during that time.
     */
    private boolean mIgnoreSpannableClick;

    /**
     * The caller's listener; the view registers itself with the base class instead, so it can
     * filter out clicks that follow a span tap.
     */
    private OnClickListener mClickListener;

    /**
     * Describes one parsed token: where it starts in the shown text, its type, the text shown and,
     * for links, the original link text. getEnd is start plus the shown length, so for a shortened
     * link the end follows the short text, not the link.
     */
    public static class UniSpanInfo {

        public static final int TYPE_NAME = 0;

        public static final int TYPE_LINK = 1;

        public static final int TYPE_EMOJI = 2;

        public static final int TYPE_TOPIC = 3;

        private String value;

        private int start;

        private int type;

        private String link;

        public UniSpanInfo(int start, String text) {
            value = "";
            link = "";
            init(start, text, false, "");
        }

        public UniSpanInfo(int start, String text, boolean useShortLink,
                String shortLink) {
            value = "";
            link = "";
            init(start, text, useShortLink, shortLink);
        }

        /**
         * The first matching prefix check picks the type, and text that matches none becomes
         * TYPE_LINK. For a link, a non-empty shortLink replaces the shown value only when
         * useShortLink is true; link always keeps the full original text.
         */
        private void init(int start, String text, boolean useShortLink,
                String shortLink) {
            this.start = start;
            if (text.startsWith("")) {
                type = TYPE_TOPIC;
                value = text;
            } else if (text.startsWith("")) {
                type = TYPE_NAME;
                value = text;
            } else if (text.startsWith("")) {
                type = TYPE_EMOJI;
                value = text;
            } else {
                type = TYPE_LINK;
                if (useShortLink && !TextUtils.isEmpty(shortLink)) {
                    value = shortLink;
                } else {
                    // Without a short link, exactly one trailing space is dropped from the shown
                    // value. For example, start 10 and "abc " give value "abc" and getEnd 13,
                    // while link stays "abc ".
                    if (!text.endsWith(" ")) {
                        value = text;
                    } else {
                        value = text.substring(0, text.length() - 1);
                    }
                }
                link = text;
            }
        }

        public String getValue() {
            return value;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return start + value.length();
        }

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Span for a user name that stores the cleaned, trimmed name (null becomes empty), keeps the
     * surrounding paint, and does nothing when tapped.
     */
    public static class UniUserSpan extends ClickableSpan {

        private String name;

        private Context mCtx;

        @SuppressWarnings("unused")
        private int mIdentity;

        public UniUserSpan(Context ctx, String userName) {
            if (null == userName) {
                userName = "";
            }
            userName = userName.replace("", "");
            userName = userName.trim();
            this.name = userName;
            mCtx = ctx;
        }

        /**
         * Left empty so the span keeps the surrounding text's paint instead of ClickableSpan's
         * default link color and underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
        }

    }

    /**
     * Span that opens its trimmed link through Uni2Act.toUriAct when the movement method reports a
     * tap on it.
     */
    public static class LinkSpan extends ClickableSpan {

        private String link;

        private Context mCtx;

        public LinkSpan(Context ctx, String link) {
            if (null == link) {
                link = "";
            }
            link = link.trim();
            this.link = link;
            mCtx = ctx;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            // The cast means this span must sit inside a UniTextView. The ignore flag blocks a
            // second launch during the base-class touch pass, and mPreventClick keeps the view's
            // own listener from also firing.
            if (!((UniTextView) widget).mIgnoreSpannableClick) {
                ((UniTextView) widget).mPreventClick = true;
                Uni2Act.toUriAct(mCtx, link);
            }
        }
    }

    /**
     * Topic span that only marks the tap as used by a span, so the view's listener is skipped; no
     * navigation happens here.
     */
    public static class TopicSpan extends ClickableSpan {

        private String topic;

        private Context mCtx;

        public TopicSpan(Context ctx, String topic) {
            if (null == topic) {
                topic = "";
            }
            topic = topic.replace("", "");
            topic = topic.trim();
            this.topic = topic;
            mCtx = ctx;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            if (!((UniTextView) widget).mIgnoreSpannableClick) {
                ((UniTextView) widget).mPreventClick = true;
            }
        }
    }

    public UniTextView(Context context) {
        super(context);
        init(context);
    }

    public UniTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UniTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setLinkEnable(boolean enable) {
        mLinkEnable = enable;
    }

    public void setUserEnable(boolean enable) {
        mUserEnable = enable;
    }

    public void setEmojiEnable(boolean enable) {
        mEmojiEnable = enable;
    }

    private void init(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Shows a prebuilt spannable as is, without the parser, but still installs the shared movement
     * method so its clickable spans respond.
     */
    public void setSpannableString(SpannableString spanString) {
        setMovementMethod(LinkMovementClickMethod.getInstance(mCtx));
        super.setText(spanString);
    }

    public void setMGText(CharSequence text) {
        setMGText(text, false, "");
    }

    /**
     * Null clears the text and returns before the movement method is set; any other text goes on
     * to the String overload.
     */
    public void setMGText(CharSequence text, boolean useShortLink,
            String shortLink) {
        if (null == text) {
            super.setText(null);
            return;
        }
        setMGText(text.toString(), useShortLink, shortLink);
    }

    public void setMGText(String text) {
        setMGText(text, false, "");
    }

    /**
     * Null or empty text gives an empty SpannableString. Otherwise the parser gets the text size
     * cut to an int (42.5px becomes 42) and the current enable flags. The shared movement method
     * is set again on every call.
     */
    public void setMGText(String text, boolean useShortLink, String shortLink) {
        SpannableString sp = new SpannableString("");
        if (!TextUtils.isEmpty(text)) {
            sp = UniTextUtils.parseMGText(mCtx, text, (int) this.getTextSize(),
                    mLinkEnable, mUserEnable, mEmojiEnable, true, useShortLink,
                    shortLink);
        }

        setMovementMethod(LinkMovementClickMethod.getInstance(mCtx));
        super.setText(sp);
    }

    /**
     * Runs the movement method first so span taps are handled, then runs the base class for
     * pressed state and click dispatch with mIgnoreSpannableClick set. Without that flag, a span
     * could run its action a second time for the same tap. The result is true if either pass
     * handled the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean r = false;
        if ((getMovementMethod() != null) && (isEnabled())
                && ((getText() instanceof Spannable)) && (getLayout() != null)) {
            r = getMovementMethod().onTouchEvent(this,
                    (Spannable) getText(), event);
        }
        mIgnoreSpannableClick = true;
        r |= super.onTouchEvent(event);
        mIgnoreSpannableClick = false;
        return r;
    }

    /**
     * Registers this view as the real listener so onClick can drop the single click that follows a
     * span tap.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
        super.setOnClickListener(this);
    }

    /**
     * One-shot: a preceding span tap suppresses only this one call, and the flag is reset here.
     */
    @Override
    public void onClick(View v) {
        if (mPreventClick) {
            mPreventClick = false;
        } else if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    /**
     * Span that forwards a tap to the given listener, with the same ignore and prevent-click
     * handling as LinkSpan; a null listener only marks the tap as used.
     */
    public static class MoreSpan extends ClickableSpan {

        private View.OnClickListener listener;

        public MoreSpan(View.OnClickListener l) {
            listener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            if (!((UniTextView) widget).mIgnoreSpannableClick) {
                ((UniTextView) widget).mPreventClick = true;
                if (listener != null)
                    listener.onClick(widget);
            }
        }
    }

    /**
     * Movement method that fires a span only when ACTION_UP follows ACTION_DOWN within CLICK_DELAY
     * ms, switching a matching span's background between pressed and normal. getInstance shares
     * one instance across all views, so lastClickTime is shared as well.
     */
    public static class LinkMovementClickMethod extends LinkMovementMethod {

        private Context ctx;

        private long lastClickTime;

        private static volatile LinkMovementClickMethod sInstance;

        private static final Object lockInstance = new Object();

        private static final long CLICK_DELAY = 500L;

        public LinkMovementClickMethod(Context context) {
            ctx = context;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                MotionEvent event) {
            int action = event.getAction();
            if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN)) {
                // Turns the touch point into layout coordinates by removing padding and adding
                // scroll, then finds the line and the character offset. For example, x=120 with
                // 20px of left padding and no scroll gives 100.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);
                // The event is consumed only when a span lies at the offset; otherwise plain
                // LinkMovementMethod handling applies.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        setShortLinkClickSpan(buffer, link,
                                R.color.short_link_bg);

                        // only a quick tap after the press counts as a click
                        long dx = System.currentTimeMillis() - lastClickTime;
                        // For example, a press at t=1000 and a release at t=1400 give 400 < 500,
                        // so the span clicks; a release at t=1600 only restores the background.
                        if (dx < CLICK_DELAY) {
                            link[0].onClick(widget);
                        }
                    } else {
                        setShortLinkClickSpan(buffer, link,
                                R.color.short_link_bg_selected);

                        // On press, selects the span's range and records the time that the release
                        // check measures against.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        lastClickTime = System.currentTimeMillis();
                    }
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }

        /**
         * Only a span whose covered text equals a fixed string gets a RoundedReplacementSpan in
         * the given background color over its range. Other spans are left alone, and nothing
         * happens while ctx is null.
         */
        private void setShortLinkClickSpan(Spannable buffer,
                ClickableSpan[] link, int res) {
            String cur = buffer.toString().substring(
                    buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
            if (cur.equals("") && ctx != null) {
                buffer.setSpan(new UniTextUtils.RoundedReplacementSpan(
                        ctx, ctx.getResources().getColor(res),
                        ctx.getResources().getColor(R.color.short_link_text),
                        3, 3, 0.8f), buffer.getSpanStart(link[0]),
                        buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Double-checked lazy singleton guarded by lockInstance; volatile makes the finished
         * instance visible to other threads. Only the first caller's application context is kept,
         * and later context arguments are ignored.
         */
        public static LinkMovementClickMethod getInstance(Context context) {
            if (sInstance == null) {
                synchronized (lockInstance) {
                    if (sInstance == null) {
                        sInstance = new LinkMovementClickMethod(
                                context.getApplicationContext());
                    }
                }
            }
            return sInstance;
        }
    }
}
