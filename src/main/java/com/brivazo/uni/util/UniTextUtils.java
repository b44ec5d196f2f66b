/*
 * Turns marked-up message text into a styled SpannableString. parseMGText builds a regex from the
 * enabled tag kinds through buildPatternStr. It then strips each match down to the display value
 * that UniTextView.UniSpanInfo derives from it, tracking the shifted offsets, and styles every
 * recorded range by its type. User, link and topic ranges get a colour and, when click is set, a
 * click span; emoji ranges get a scaled drawable. Short links instead get a reduced size, an
 * optional cached typeface through CustomTypefaceSpan, and a rounded background drawn by
 * RoundedReplacementSpan.
 */
package com.brivazo.uni.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uikit.textview.utils.EmojiManager;
import com.brivazo.uikit.textview.utils.MGTypefaceUtils;
import com.brivazo.uni.R;
import com.brivazo.uni.widget.UniTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UniTextUtils {


    /**
     * Cached short-link font shared by all calls; getShortLinkTypeFace fills it lazily and nothing
     * clears it.
     */
    private static Typeface mShortLinkTypeFace;

    public static final String SHORT_LINK_DEFAULT = "";

    /**
     * 解析内容信息，去掉标记，得到对应的链接、用户、表情、话题等标签
     *
     * @param msgContent 消息内容
     * @param linkable   是否处理成链接
     * @param userable   是否处理成用户标签
     * @param emojiable  是否处理成emoji标签
     * @param click      是否显示为可点击状态
     */
    public static SpannableString parseMGText(Context ctx, String msgContent, int emojiIconSize,
                                              boolean linkable, boolean userable, boolean emojiable, boolean click) {
        // Delegates with short-link replacement turned off, so every link is styled as an ordinary
        // coloured link.
        return parseMGText(ctx, msgContent, emojiIconSize, linkable, userable, emojiable, click, false, "");
    }


    /**
     * 解析内容信息，去掉标记，得到对应的链接、用户、表情、话题等标签
     *
     * @param msgContent       消息内容
     * @param emojiIconSize    表情大小
     * @param linkable         是否处理成链接
     * @param userable         是否处理成用户标签
     * @param emojiable        是否处理成emoji标签
     * @param click            是否显示为可点击状态
     * @param urlShortenEnable 短链替换是否开启
     * @param shortLinkText    要显示的短链文本
     */
    public static SpannableString parseMGText(Context ctx, String msgContent, int emojiIconSize,
                                              boolean linkable, boolean userable, boolean emojiable,
                                              boolean click, boolean urlShortenEnable, String shortLinkText) {

        // A missing context or empty text yields an empty result before any resource or pattern is
        // touched.
        if (null == ctx || TextUtils.isEmpty(msgContent)) {
            return new SpannableString("");
        }

        StringBuffer newText = null;
        int originPos = 0;
        int newPos = 0;
        ArrayList<UniTextView.UniSpanInfo> spans = null;
        int i = 0;

        // The text is rewritten before matching, so all match offsets below refer to this
        // rewritten string rather than the caller's.
        msgContent = msgContent.replace("", "").replace("", "").replace("", "").replace("", "").replace("", " ");

        String patternStr = buildPatternStr(ctx, msgContent, linkable, userable, emojiable);
        // No enabled kind had its marker in the text, so the rewritten text is returned without
        // styling.
        if (TextUtils.isEmpty(patternStr)) {
            return new SpannableString(msgContent);
        }
        // The pattern is compiled case-insensitively, so it matches regardless of letter case.
        Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(msgContent);
        spans = new ArrayList<UniTextView.UniSpanInfo>();
        newText = new StringBuffer();
        while (matcher.find()) {
            // 用newText保存除去标记后的文本信息
            newText.append(msgContent.substring(originPos, matcher.start()));
            // After each pass newPos equals matcher.end(), so it tracks the position in the source
            // text. i carries the total length change from earlier replacements, making newPos + i
            // the start in newText. Example: a 7-char match at 2 whose value has 3 chars gives
            // start 2 and i = -4; a later match at 12 then starts at 8, since newText holds 2 + 3
            // + 3 chars before it.
            newPos += matcher.start() - originPos;
            // 将标签信息包括标签起始位置和连接以及类型保存在spans的列表中
            UniTextView.UniSpanInfo span = new UniTextView.UniSpanInfo(newPos + i, matcher.group(), urlShortenEnable, shortLinkText);
            spans.add(span);
            // 替换标记后所带来的坐标改变情况
            int oldLen = 0;
            // A null group or value counts as length zero, so the offset shift stays consistent
            // and nothing is appended for it.
            if (matcher.group() != null) {
                oldLen = matcher.group().length();
            }
            int spanLen = 0;
            if (span.getValue() != null) {
                spanLen = span.getValue().length();
            }
            i = i + (spanLen - oldLen);

            if (span.getValue() != null) {
                newText.append(span.getValue());
            }
            if (matcher.group() != null) {
                newPos += matcher.group().length();
            }
            originPos = matcher.end();
        }

        // Keeps the text after the last match; with no match at all this copies the whole
        // rewritten message.
        newText.append(msgContent.substring(originPos));

        // Spans are applied only after the whole text is rebuilt, because their stored offsets
        // refer to newText.
        SpannableStringBuilder ssb = new SpannableStringBuilder(newText.toString());
        for (UniTextView.UniSpanInfo span : spans) {
            switch (span.getType()) {
                // User ranges are clickable only when click is set, but they are always coloured.
                case 0: {
                    if (click) {
                        ssb.setSpan(new UniTextView.UniUserSpan(ctx, span.getValue()),
                                span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ssb.setSpan(new ForegroundColorSpan(ctx.getResources()
                                    .getColor(R.color.tiffany_color)), span.getStart(), span.getEnd(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                case 1: {
                    if (click) {
                        // The typeface span is added only if the font loaded; a null font leaves
                        // the default face in place.
                        if (urlShortenEnable && !TextUtils.isEmpty(shortLinkText)) {
                            final Typeface typeface = getShortLinkTypeFace(ctx);
                            if (typeface != null) {
                                final CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
                                ssb.setSpan(typefaceSpan, span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // LinkSpan gets span.getLink() rather than the displayed value.
                        ssb.setSpan(new UniTextView.LinkSpan(ctx, span.getLink()),
                                span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (urlShortenEnable && !TextUtils.isEmpty(shortLinkText)) {
                        // Short links are shrunk to 80%, and the same factor is passed to
                        // RoundedReplacementSpan so that its background height scales with the
                        // text.
                        final float scale = 0.8f;
                        ssb.setSpan(new RelativeSizeSpan(scale), span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new RoundedReplacementSpan(ctx, ctx.getResources().getColor(R.color.short_link_bg),
                                        ctx.getResources().getColor(R.color.short_link_text), 3, 3, scale),
                                span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Without short-link replacement, a link is only coloured, like users and
                        // topics.
                        ssb.setSpan(new ForegroundColorSpan(ctx.getResources()
                                        .getColor(R.color.tiffany_color)), span.getStart(), span.getEnd(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                case 2: {
                    // Emoji values that EmojiManager does not know (resId -1) stay as plain text.
                    int resId = EmojiManager.getInstance(ctx.getApplicationContext()).getEmojiResId(span.getValue());
                    if (resId != -1) {
                        // The drawable is 20% larger than emojiIconSize, e.g. 20 px gives 24 px
                        // square bounds; ImageSpan needs these bounds to size itself.
                        int size = (int) (emojiIconSize * 1.2f);
                        Drawable d = ctx.getResources().getDrawable(resId);
                        if (null != d) {
                            d.setBounds(0, 0, size, size);
                        }
                        ImageSpan span2 = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                        ssb.setSpan(span2, span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                case 3: {
                    // Topic ranges mirror user ranges, with a TopicSpan as the click target.
                    if (click) {
                        ssb.setSpan(new UniTextView.TopicSpan(ctx, span.getValue()),
                                span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ssb.setSpan(new ForegroundColorSpan(ctx.getResources()
                                    .getColor(R.color.tiffany_color)), span.getStart(), span.getEnd(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                // Unknown types keep their replaced text with no styling.
                default: {
                    break;
                }
            }
        }
        return SpannableString.valueOf(ssb);
    }


    /**
     * Concatenates the fragments whose marker occurs in msg. Each flag only enables its own
     * fragment, and the final check has no flag, so its fragment is added whenever its marker is
     * present. The emoji part needs two markers and puts EmojiManager's generated pattern before
     * its own fragment. An empty result tells the caller to skip matching.
     */
    private static String buildPatternStr(Context context, String msg, boolean hasLink, boolean hasAt, boolean hasEmoji) {
        StringBuilder builder = new StringBuilder();
        if (hasLink && msg.contains("")) {
            builder.append("");
        }
        if (hasAt && msg.contains("")) {
            builder.append("");
        }
        if (hasEmoji && (msg.contains("") && msg.contains(""))) {
            builder.append(EmojiManager.getInstance(context.getApplicationContext()).buildEmojiPattern());
            builder.append("");
        }
        if (msg.contains("")) {
            builder.append("");
        }

        // 去掉末尾多余的一个字符
        String patternStr = builder.toString();
        if (patternStr.length() > 0) {
            patternStr = patternStr.substring(0, patternStr.length() - 1);
        }
        return patternStr;
    }


    /**
     * 加载短链字体,只在第一次调用时加载
     */
    private static Typeface getShortLinkTypeFace(Context context) {
        // Loads on first use; if the load returns null, the field stays null and the next call
        // tries again.
        if (mShortLinkTypeFace == null) {
            mShortLinkTypeFace = MGTypefaceUtils.load(context.getAssets(), "");
        }
        return mShortLinkTypeFace;
    }


    /**
     * Sets a given typeface on the paint for both drawing and measuring, so measured widths match
     * what is drawn.
     */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public CustomTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            final Typeface oldTypeface = paint.getTypeface();
            // A paint with no typeface counts as normal style, so nothing is faked.
            final int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
            // Style bits the old face had but the new one lacks are emulated. For example, old
            // BOLD_ITALIC (3) with a BOLD face (1) gives 3 & ~1 = 2, so only italic is faked with
            // a -0.25 skew.
            final int fakeStyle = oldStyle & ~typeface.getStyle();

            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(typeface);
        }
    }


    /**
     * 短链增加圆角的矩形背景
     */
    public static class RoundedReplacementSpan extends ReplacementSpan {

        private final Context mContext;
        private final int mBgColor;
        private final int mTextColor;
        private final float mScale;
        private final int mRx;
        private final int mRy;
        /**
         * Reused across draws so that draw does not allocate on each pass; the getters recreate
         * them only if null.
         */
        private RectF mRectBg = new RectF();
        private Rect mTextBounds = new Rect();

        public RoundedReplacementSpan(Context context, int bgColor, int textColor, int rx, int ry, float scale) {
            mContext = context;
            mBgColor = bgColor;
            mTextColor = textColor;
            // Corner radii arrive in dp and are stored in pixels.
            mRx = ScreenTools.instance(context).dip2px(rx);
            mRy = ScreenTools.instance(context).dip2px(ry);
            mScale = scale;
        }


        /**
         * 返回实际文字的宽度大小
         *
         * @param paint 画笔
         * @param text  文字
         * @param start 头
         * @param end   尾
         * @param fm    文字尺寸
         * @return 返回文字宽度
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width equals the measured text; fm is left untouched, so the line height comes from
            // the surrounding text.
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            //背景矩形
            RectF rectBg = getRectBg();
            // Starts from the full line box. For example, top 0 and bottom 50 with scale 0.8 gives
            // height 40 centred at 25, so the box runs from 5 to 45.
            rectBg.set(x, top, x + paint.measureText(text, start, end), bottom);
            final float height = rectBg.height() * mScale;
            final float centerBgY = rectBg.centerY();
            rectBg.top = centerBgY - (height / 2);
            rectBg.bottom = rectBg.top + height;

            //文字矩形
            Rect rectTextBounds = getRectTextBounds();
            // The glyph bounds, moved to baseline y, give the visual centre of the text. Shifting
            // the box by that centre's offset from the line centre centres it on the glyphs, e.g.
            // a glyph centre of 30 moves 5..45 to 10..50.
            paint.getTextBounds(text.toString(), start, end, rectTextBounds);
            rectTextBounds.offset((int) x, y);
            final float centerYBounds = rectTextBounds.centerY();
            rectBg.top = rectBg.top + (centerYBounds - centerBgY);
            rectBg.bottom = rectBg.bottom + (centerYBounds - centerBgY);

            // Empty text or a zero-height line draws no background, but the text is still drawn.
            if (rectBg.width() > 0 && rectBg.height() > 0) {
                paint.setColor(mBgColor);
                canvas.drawRoundRect(rectBg, mRx, mRy, paint);
            }
            // A replacement span draws its own characters, so the text is drawn here in mTextColor
            // at the original baseline.
            paint.setColor(mTextColor);
            canvas.drawText(text, start, end, x, y, paint);
        }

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
