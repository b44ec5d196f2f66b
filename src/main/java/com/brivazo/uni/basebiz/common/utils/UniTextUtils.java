/*
 * Turns raw text into a styled SpannableString in two passes. First it builds one alternation
 * regex from the enabled kinds of token and walks its matches. Each match becomes a
 * UniTextView.UniSpanInfo, whose value replaces the matched text in a rebuilt string. Then each
 * recorded span gets styling by its type: link, user, topic or emoji image. Start offsets are
 * shifted as they are collected, because a replacement can be longer or shorter than the text it
 * replaces. Short links can also use a cached asset typeface and RoundedReplacementSpan, which
 * paints a rounded background behind the text.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.common.widgets.UniTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UniTextUtils {
    
    public static final String SHORT_LINK_DEFAULT = "";
    
	/**
	 * Convenience overload that turns short-link styling off and passes an empty hint, so links
	 * fall back to the plain colour span.
	 */
	public static SpannableString parseMGText(Context ctx, String content, int textSize, boolean linkable, boolean userable, boolean emojiable, boolean clickable) {
		return parseMGText(ctx, content, textSize, linkable, userable, emojiable, clickable, false, "");
	}
	
	/**
	 * A null context or empty content returns an empty SpannableString. textSize is used only to
	 * size emoji images. clickable decides whether click spans are added, while the colour and
	 * image spans are applied either way.
	 */
	public static SpannableString parseMGText(Context ctx, String content, int textSize, boolean linkable, boolean userable, boolean emojiable, boolean clickable, boolean useShortLink, String shortLinkHint) {
		if (ctx == null || TextUtils.isEmpty(content)) {
			return new SpannableString("");
		}
		
		String oriContent = content.replace("", "");
		oriContent = oriContent.replace("", "");
		oriContent = oriContent.replace("", "");
		oriContent = oriContent.replace("", "");

		StringBuffer sb = new StringBuffer();
		
		int cursorPos = 0;
		int newCursorPos = 0;
		int cursorShift = 0;
		ArrayList<UniTextView.UniSpanInfo> spanInfoList = new ArrayList<UniTextView.UniSpanInfo>();
		
		String patternData = buildPatternStr(ctx, oriContent, linkable, userable, emojiable);
		// An empty pattern means no enabled kind can match, so the content comes back without any
		// spans.
		if (TextUtils.isEmpty(patternData)) {
			return new SpannableString(oriContent);
		}
		
		Pattern p = Pattern.compile(patternData, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(oriContent);

		// cursorPos and newCursorPos both track positions in oriContent, and both end each pass at
		// m.end(). cursorShift sums each earlier replacement's length minus its match's length, so
		// foundStart is where this match begins in the rebuilt text.
		while (m.find()) {
			
			sb.append(oriContent.substring(cursorPos, m.start()));
			
			newCursorPos += m.start() - cursorPos;
			
			// Example: a 10-char match at 5 whose value has 4 chars gives foundStart 5 and shift
			// -6. A later match at 20 then gets foundStart 20 - 6 = 14, which is 5 prefix chars +
			// 4 value chars + 5 gap chars.
			int foundStart = newCursorPos + cursorShift;
			
			UniTextView.UniSpanInfo spanInfo = new UniTextView.UniSpanInfo(foundStart, m.group(), useShortLink, shortLinkHint);
			spanInfoList.add(spanInfo);

			int oriLen = (m.group() == null ? 0 : m.group().length());
			int newLen = (spanInfo.getValue() == null ? 0 : spanInfo.getValue().length());

			cursorShift += (newLen - oriLen);

			// A null value drops the matched text entirely, and oriLen/newLen above already
			// counted it as length 0.
			if (spanInfo.getValue() != null) {
				sb.append(spanInfo.getValue());
			}
			
			newCursorPos += m.group() == null ? 0 : m.group().length();
			cursorPos = m.end();
			
		}

		// Copies the tail after the last match; with no matches this copies all of oriContent.
		sb.append(oriContent.substring(cursorPos));
		
		// Spans are attached only after the whole rebuilt string exists, because every start and
		// end offset refers to it rather than to oriContent.
		SpannableStringBuilder sp = new SpannableStringBuilder(sb.toString());

		for (UniTextView.UniSpanInfo spanInfo : spanInfoList) {
			switch (spanInfo.getType()) {
			case 1: // link
				if (clickable) {
                    // The typeface span needs clickable, short links enabled, a non-empty hint and
                    // a font that actually loaded. A null font skips only this span, and the
                    // LinkSpan is still set.
                    if (useShortLink) {
                        if (!TextUtils.isEmpty(shortLinkHint)) {
                            Typeface tpContent = getShortLinkTypeFace(ctx);
                            if (null != tpContent) {
                                CustomTypefaceSpan span2 = new CustomTypefaceSpan(tpContent);
                                sp.setSpan(span2, spanInfo.getStart(), spanInfo.getEnd(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
					sp.setSpan(new UniTextView.LinkSpan(ctx, spanInfo.getLink()), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Short-link styling uses 0.8 twice: as the relative text size and as the scale of
				// the background height in RoundedReplacementSpan. That makes the rounded box
				// shrink along with the text. Without short links the link only gets the shared
				// colour.
				if (useShortLink && !TextUtils.isEmpty(shortLinkHint)) {
					float alphaRatio = 0.8f;
					sp.setSpan(new RelativeSizeSpan(alphaRatio), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new RoundedReplacementSpan(ctx, 
							ctx.getResources().getColor(R.color.short_link_bg),
							ctx.getResources().getColor(R.color.short_link_text),
							3, 3, alphaRatio), 
							spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					sp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.u_base_biz_tiffany_color)), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} 
				break;
			case 0: // user
				if (clickable) {
					sp.setSpan(new UniTextView.UniUserSpan(ctx, spanInfo.getValue()), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				sp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.u_base_biz_tiffany_color)), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case 3: // topic
				if (clickable) {
					sp.setSpan(new UniTextView.TopicSpan(ctx, spanInfo.getValue()), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				sp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.u_base_biz_tiffany_color)), spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case 2: // emoji
				// A result of -1 means no drawable exists for this value; continue moves to the
				// next span and leaves the replacement text unstyled.
				int resId = EmojiManager.getInstance(ctx.getApplicationContext()).getEmojiResId(spanInfo.getValue());
				if (resId == -1) {
					continue;
				} 
				
				// The image is 1.2 times the text size, so a textSize of 30 gives a 36 by 36
				// drawable.
				int size = (int)(textSize * 1.2f);
				Drawable d = ctx.getResources().getDrawable(resId);
				if (d != null) {
					d.setBounds(0, 0, size, size);
				}
				// ALIGN_BOTTOM lines the image up with the bottom of the line rather than with the
				// text baseline.
				ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				sp.setSpan(is, spanInfo.getStart(), spanInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			default:
				break;
			}
		}
		return SpannableString.valueOf(sp);
		
	}

	/**
	 * Each enabled kind adds its alternative only when the content contains its marker, and emoji
	 * needs both markers present. When nothing applies the result is empty, which tells the caller
	 * to skip matching.
	 */
	private static String buildPatternStr(Context ctx, String oriContent, boolean linkable, boolean userable, boolean shouldExpression) {
		StringBuilder sb = new StringBuilder();
		if (linkable && oriContent.contains("")) sb.append("");
		if (userable && oriContent.contains("")) sb.append("");
		if (shouldExpression && oriContent.contains("")
				&& oriContent.contains("")) {
			// The emoji alternative comes from EmojiManager, so which emoji names can match
			// depends on that manager's table.
			String emojiRegex = EmojiManager.getInstance(ctx.getApplicationContext()).buildEmojiPattern();
			sb.append(emojiRegex).append("");
		}
		if (oriContent.contains("")) sb.append("");
		String pattern = sb.toString();
		
        // drop the trailing separator, when the last part appended one
        if (pattern.length() > 0 && pattern.charAt(pattern.length() - 1) == '|') {
            pattern = pattern.substring(0, pattern.length() - 1);
        }
        return pattern;
	}
    
    /**
     * Font for short links, loaded once and then shared by every parse.
     */
    private static Typeface mShortLinkTypeFace;
    /**
     * short链接地址的字体
     */
    private static Typeface getShortLinkTypeFace(Context context){
        // If loading fails the field stays null, so each later call asks UniTypefaceUtils again,
        // which then answers from its own cache.
        if (null == mShortLinkTypeFace) {
            mShortLinkTypeFace = UniTypefaceUtils.load(context.getAssets(), "");
        }
        return mShortLinkTypeFace;
    }
    
    /**
     * Metric-affecting span that swaps in a given typeface. It is applied to both measuring and
     * drawing, so the width used for layout matches what is painted.
     */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        /**
         * Creates a span from an existing {@link android.graphics.Typeface}.
         */
        public CustomTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint drawState) {
            apply(drawState);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        /**
         * fakeStyle holds the style bits the current typeface has and the new one lacks, and these
         * are simulated on the paint. Example: old BOLD_ITALIC (3) with new ITALIC (2) gives
         * fakeStyle 1, so only fake bold is turned on.
         */
        private void apply(Paint paint) {
            Typeface oldTypeface = paint.getTypeface();
            int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
            int fakeStyle = oldStyle & ~typeface.getStyle();

            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                // A skew of -0.25 slants the glyphs to the right to imitate italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(this.typeface);
        }
    }
    
    /**
     * Replacement span that draws its own text over a rounded rectangle. The rectangle's height is
     * a fraction of the line height, centred on the visible glyphs.
     */
    public static class RoundedReplacementSpan extends ReplacementSpan {

        private final int mBgColor;
        private final int mTextColor;
        private RectF mRectBg = new RectF();
        private Rect mTextBounds = new Rect();
        private final int mRx;
        private final int mRy;
        private final Context mContext;
        private final float mScale;

        public RoundedReplacementSpan(Context context, int bgColor, int textColor, int rx, int ry, float scale) {
            mContext = context;
            mBgColor = bgColor;
            mTextColor = textColor;
            // The corner radii are given in dp and converted to pixels once here, so draw uses
            // ready pixel values.
            mRx = ScreenTools.instance(context).dip2px(rx);
            mRy = ScreenTools.instance(context).dip2px(ry);
            mScale = scale;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Returns only the measured width and leaves fm untouched, so the line's height is set
            // by the surrounding text.
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Example: a line from top 0 to bottom 50 with scale 0.8 gives h 40 around centre 25,
            // so 5 to 45. If the glyph bounds are centred at 28, the box moves down 3, to 8 to 48.
            RectF rectBg = getRectBg();
            rectBg.set(x, top, x + paint.measureText(text, start, end), bottom);
            final float h = rectBg.height() * mScale;
            final float h2 = rectBg.centerY();
            rectBg.top = h2 - h / 2;
            rectBg.bottom = rectBg.top + h;

            Rect rectTextBounds = getRectTextBounds();
            paint.getTextBounds(text.toString(), start, end, rectTextBounds);
            // getTextBounds measures relative to the origin, so the bounds are moved to the run's
            // x and baseline before their centre is compared with the line centre.
            rectTextBounds.offset((int) x, y);
            final float centerYBounds = rectTextBounds.centerY();
            rectBg.top += centerYBounds - h2;
            rectBg.bottom += centerYBounds - h2;

            // An empty run has zero width, and then no background is drawn.
            if (rectBg.width() > 0.0f && rectBg.height() > 0.0f) {
                paint.setColor(mBgColor);
                canvas.drawRoundRect(rectBg, mRx, mRy, paint);
            }

            // The text colour is set after the background, because both use the same paint.
            paint.setColor(mTextColor);
            canvas.drawText(text, start, end, x, y, paint);
        }

        /**
         * The rectangles are reused on every draw instead of being allocated each frame.
         */
        private RectF getRectBg() {
            if (mRectBg == null) {
                mRectBg = new RectF();
            }
            return mRectBg;
        }
        
        private Rect getRectTextBounds() {
            if (mTextBounds == null) {
                mTextBounds = new Rect();
            }
            return mTextBounds;
        }
    }
}
