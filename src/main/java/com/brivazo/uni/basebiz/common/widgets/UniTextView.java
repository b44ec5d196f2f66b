/*
 * Turns plain text into clickable spans through UniTextUtils and routes touches so that a tap on a
 * span and a click on the whole view don't both take effect. Text enters through setMGText or
 * setSpannableString, and each installs the shared LinkMovementClickMethod before setting the
 * text. onTouchEvent hands each event to that movement method first, then to the base TextView
 * with mIgnoreSpannableClick raised, so span onClick calls reached through the base path return
 * early. A span that does act sets mPreventClick, and this view's onClick then swallows the next
 * click instead of passing it to the listener given to setOnClickListener.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.utils.UniTextUtils;

public class UniTextView extends TextView implements View.OnClickListener{
    
    /**
     * Context from the constructor; setMGText passes it to parseMGText, and both text setters pass
     * it to LinkMovementClickMethod.getInstance.
     */
    private Context mCtx;
    /**
     * Default shortLink argument and the initial text in setMGText; setShortLinkClickSpan also
     * compares span text against it.
     */
    public static final String SHORT_LINK_DEFAULT = "";
    /**
     * Caller's listener; onClick forwards to it only when no span has flagged the same click.
     */
    private View.OnClickListener mClickListener;
    /**
     * True only while super.onTouchEvent runs, so span clicks triggered from the base handler
     * return without acting.
     */
    private boolean mIgnoreSpannableClick;
    /**
     * Set by performLongClick and cleared on every ACTION_DOWN or when a LinkSpan consumes it;
     * only LinkSpan reads it.
     */
    private boolean mIgnoreSpannableClickOnce;
    /**
     * Set by LinkSpan, TopicSpan and MoreSpan when they act, and cleared by the next onClick of
     * this view.
     */
    private boolean mPreventClick;
    private String originalText;
    /**
     * These three flags are read only inside setMGText, so changing them does not alter text
     * already shown until it is set again.
     */
    private boolean mLinkEnable = true;
    private boolean mUserEnable = true;
    private boolean mEmojiEnable = true;

    public String getOriginalText() {
        return StringUtil.getNonNullString(originalText);
    }
    
    public void setOriginalText(String text) {
        originalText = text;
    }
    
    public void setLinkEnable(boolean enable){
        mLinkEnable = enable;
    }

    public void setUserEnable(boolean enable)
    {
        mUserEnable = enable;
    }
    
    public void setEmojiEnable(boolean enable){
        mEmojiEnable = enable;
    }
    
    public UniTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends in init, so mCtx is set before any text setter can use it.
        init(context);
    }
    public UniTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public UniTextView(Context context) {
        super(context);
        // reference to the hot patch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        init(context);
    }

    private void init(Context ctx)
    {
        mCtx = ctx;
    }
    
    public void setSpannableString(SpannableString sp){
        // Shows the spannable as given, with no parsing, but still installs the movement method so
        // its clickable spans respond to taps.
        this.setMovementMethod(LinkMovementClickMethod.getInstance(mCtx));
        super.setText(sp);
    }
    
    public void setMGText(CharSequence text){
        setMGText(text, false, SHORT_LINK_DEFAULT);

    }

    public void setMGText(CharSequence text, boolean useShortLink, String shortLink)
    {
        // Null clears the text directly and, unlike the String path, installs no movement method.
        if (text == null) {
            super.setText(null);
        } else {
            // Non-null input is flattened to a String, which drops any spans it carried, and is
            // then parsed again.
            setMGText(text.toString(), useShortLink, shortLink);
        }
    }
    
    public void setMGText(String text){
        setMGText(text, false, SHORT_LINK_DEFAULT);
    }

    public void setMGText(String text, boolean useShortLink, String shortLink)
    {
        // Null or empty text skips parsing and shows SHORT_LINK_DEFAULT instead.
        SpannableString sp = new SpannableString(SHORT_LINK_DEFAULT);
        // The current text size, truncated to whole pixels, and the three enable flags are read at
        // this moment; later changes to them need another call to take effect.
        if(!TextUtils.isEmpty(text))
            sp = UniTextUtils.parseMGText(mCtx, text, (int)getTextSize(), 
                    mLinkEnable, mUserEnable, mEmojiEnable, true, useShortLink, shortLink);
        
        // onTouchEvent only uses a movement method if one is set, so it must be installed on every
        // text change through this path.
        this.setMovementMethod(LinkMovementClickMethod.getInstance(mCtx));
        super.setText(sp);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A new gesture clears any long-press skip left over from an earlier gesture.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            mIgnoreSpannableClickOnce = false;
        boolean ret = false;
        // The movement method is only called with Spannable text and an existing layout, because
        // LinkMovementClickMethod reads getLayout() without checking it for null.
        if (getMovementMethod() != null && isEnabled() && getText() instanceof Spannable
                && getLayout() != null) {
            ret = getMovementMethod().onTouchEvent(this, (Spannable)getText(), event);
        }
        // span clicks fired during the view's own touch handling are ignored
        mIgnoreSpannableClick = true;
        // The base handler runs even when a span consumed the event, so pressed state, long press
        // and the view click still work; the two results are OR-ed.
        ret |= super.onTouchEvent(event);
        // Lowered again so span clicks fired by the movement method on later events are honored.
        mIgnoreSpannableClick = false;
        return ret;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l){
        // The real listener is this view, so onClick can filter out clicks that a span already
        // handled.
        mClickListener = l;
        super.setOnClickListener(this);
    }
    
    @Override
    public boolean performLongClick(){
        // Raised before the base long-press handling so a LinkSpan reached later in the same
        // gesture is skipped.
        mIgnoreSpannableClickOnce = true;
        return super.performLongClick();
    }

    /**
     * Movement method that fires a span's click only on a short tap and recolors short-link spans
     * between press and release. getInstance shares one instance among all views, so lastClickTime
     * is shared too.
     */
    public static class LinkMovementClickMethod extends LinkMovementMethod
    {
        private static LinkMovementClickMethod sInstance;
        private static final Object lockInstance = new Object();
        /**
         * Time of the last ACTION_DOWN that landed on a span.
         */
        private long lastClickTime;
        /**
         * Longest time in milliseconds between down and up for the up to still count as a span
         * click.
         */
        private static final long CLICK_DELAY = 500;
        private Context ctx;
        public LinkMovementClickMethod(Context context)
        {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            ctx = context;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
        {
            // Only down and up are handled here; every other action, and any touch that misses a
            // span, falls through to LinkMovementMethod.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int)event.getX();
                int y = (int)event.getY();
                // Screen-relative touch coordinates become layout coordinates: padding is
                // subtracted and scroll added; a touch at x=120 with 20 px left padding and no
                // scroll maps to x=100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Only spans covering the touched character are found; when several overlap, only
                // the first is used below.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        setShortLinkClickSpan(buffer, link, R.color.short_link_bg);
                        // Worked case: down at 1000 ms and up at 1300 ms gives 300 < 500, so the
                        // span fires; an up at 1600 ms gives 600 and the tap is dropped, though
                        // the color is still reset.
                        if(System.currentTimeMillis() - lastClickTime < CLICK_DELAY)
                            link[0].onClick(widget);
                    } else {
                        setShortLinkClickSpan(buffer, link, R.color.short_link_bg_selected);
                        // On press the span's text range is selected, which highlights it.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), 
                                buffer.getSpanEnd(link[0]));
                        lastClickTime = System.currentTimeMillis();
                    }
                    // Both down and up over a span are reported as handled, so the base movement
                    // method never sees them.
                    return true;
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }

        /**
         * Adds a RoundedReplacementSpan over the first span's range, but only when that range's
         * text equals SHORT_LINK_DEFAULT and a context exists; the text color always comes from
         * short_link_text.
         */
        private void setShortLinkClickSpan(Spannable buffer, ClickableSpan[] link, int bgResId)
        {
            // a short link gets a rounded background span in the given color
            if (buffer.toString().substring(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]))
                    .equals(SHORT_LINK_DEFAULT) && ctx != null) {
                UniTextUtils.RoundedReplacementSpan span;
                span = new UniTextUtils.RoundedReplacementSpan(
                        ctx, ctx.getResources().getColor(bgResId), ctx
                                .getResources().getColor(R.color.short_link_text), 3, 3, 0.8f);
                buffer.setSpan(span, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Lazy singleton built under a lock: the first caller's context, reduced to its
         * application context, is kept, and contexts passed by later callers are ignored.
         */
        public static LinkMovementClickMethod getInstance(Context context)
        {
            if(sInstance == null)
                synchronized (lockInstance) {
                    if(sInstance == null)
                        sInstance = new LinkMovementClickMethod(context.getApplicationContext());
                }
            return sInstance;
        }
    } 
    
    /**
     * Opens its link through Uni2Act on a tap, unless the tap came from the base touch handler or
     * ends a long press.
     */
    public static class LinkSpan extends ClickableSpan {
        private Context mCtx;
        private String link;
        public LinkSpan(Context ctx, String link){
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            // Null links become empty, and surrounding whitespace is trimmed.
            this.link = (link == null ? "" : link).trim();
            // onClick casts this context to Activity, so a LinkSpan must be built with an
            // Activity.
            mCtx = ctx;
        }

        @Override
        public void onClick(View widget) {
            // Each span's onClick casts the widget to UniTextView, so these spans only work inside
            // this view.
            if (((UniTextView)widget).mIgnoreSpannableClick) {
                return;
            }
            // The one-shot skip is consumed here, so only one LinkSpan click is dropped per long
            // press.
            if (((UniTextView)widget).mIgnoreSpannableClickOnce) {
                ((UniTextView)widget).mIgnoreSpannableClickOnce = false;
                return;
            }

            ((UniTextView)widget).mPreventClick = true;
            // mPreventClick is set first, so the view's own click from the same tap is swallowed
            // even though navigation follows.
            Uni2Act.toUriAct((Activity)mCtx, link);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Marks the view click as handled but performs no action of its own.
     */
    public static class TopicSpan extends ClickableSpan {
        private Context mCtx;
        private  String topic;
        
        public TopicSpan(Context ctx, String text){
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            // Null text is treated as empty and the result trimmed.
            topic = (text == null ? "" : text).replace("", "").trim();
            mCtx = ctx;
        }

        @Override
        public void onClick(View widget) {
            if (((UniTextView)widget).mIgnoreSpannableClick) {
                return;
            }
            ((UniTextView)widget).mPreventClick = true;
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Its onClick is empty and does not set mPreventClick, so a tap on it still reaches the view's
     * click listener.
     */
    public static class UniUserSpan extends ClickableSpan {
        private Context mCtx;
        private String name;
        private int mIdentity;

        public UniUserSpan(Context ctx, String text) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            name = (text == null ? "" : text).replace("", "").trim();
            mCtx = ctx;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Forwards a tap to the listener given at construction, passing the widget, after marking the
     * view click as handled.
     */
    public static class MoreSpan extends ClickableSpan {
        private View.OnClickListener listener;
        
        public MoreSpan(View.OnClickListener l){
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            listener = l;
        }

        @Override
        public void onClick(View widget) {
            if (((UniTextView)widget).mIgnoreSpannableClick) {
                return;
            }
            ((UniTextView)widget).mPreventClick = true;
            // A null listener still marks the view click as handled but does nothing else.
            if (listener != null) {
                listener.onClick(widget);
            }
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Describes one span found in text: its kind, the text shown, where it starts and, for links,
     * the raw link text.
     */
    public static class UniSpanInfo {

        public final static int TYPE_NAME = 0;
        public final static int TYPE_LINK = 1;
        public final static int TYPE_EMOJI = 2;
        public final static int TYPE_TOPIC = 3;

        private String value = SHORT_LINK_DEFAULT;
        private String link = SHORT_LINK_DEFAULT;
        private int type;
        private int start;

        public UniSpanInfo(int start, String text) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            init(start, text, false, SHORT_LINK_DEFAULT);
        }
        
        public UniSpanInfo(int start, String text, boolean useShortLink, String shortLink) {
            init(start, text, useShortLink, shortLink);
        }
        
        /**
         * The type is chosen by the first prefix test that passes, in the order topic, name,
         * emoji; anything else becomes a link.
         */
        private void init(int start, String text, boolean useShortLink, String shortLink){
            this.start = start;
            if (text.startsWith("")) {
                type = TYPE_TOPIC;
                value = text;

            } else if (text.startsWith("")) {
                type = TYPE_NAME;
                value = text;
            }else if(text.startsWith("")){
                type = TYPE_EMOJI;
                value = text;
            } else {
                type = TYPE_LINK;
                // For links the shown value can differ from the link: a non-empty shortLink
                // replaces it when useShortLink is set; otherwise a single trailing space is
                // dropped, so an 11-character text ending in a space shows 10 characters.
                if(useShortLink && !TextUtils.isEmpty(shortLink)){
                    value = shortLink;
                } else if(text.endsWith(" "))
                    value = text.substring(0, text.length() - 1);
                else
                    value = text;
                // The link keeps the full input text, including any trailing space removed from
                // value.
                link = text;
            }
        }

        public String getValue() {
            return value;
        }

        public int getStart() {
            return start;
        }

        /**
         * The end comes from the shown value, not from the input text; with start 5 and a value of
         * 3 characters it is 8, even if the link is longer.
         */
        public int getEnd() {
            return start + value.length();
        }

        public int getType() {
            return type;
        }
        
        public String getLink(){
            return link;
        }
    }
    
    @Override
    public void onClick(View v) {
        // The flag is consumed by one click only, so the next click after it reaches the listener
        // again.
        if(this.mPreventClick){
            mPreventClick = false;
        } else if(mClickListener != null){
            mClickListener.onClick(v);
        }
    }

}
