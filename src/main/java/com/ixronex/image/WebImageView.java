/*
 * An ImageView that loads remote or local images through Picasso after rewriting the url to a
 * size-matched variant. Each url, path and builder setter that loads reaches the private
 * eight-argument setImageUri. That method stores the request settings in fields and picks the url
 * to load from one of three sources: a shared match cache, a key found by a regex and passed to
 * ImageCalculateUtils, or PictUrlHandler. It starts a Picasso request only while the view is
 * attached. onAttachedToWindow replays the stored request, and onDetachedFromWindow cancels it and
 * clears the bitmap, so a view moved in and out of a window reloads its image. The static
 * getUrlMatchResult helpers compute a matched url and size without a view, and onMeasure can force
 * the height to a stored aspect ratio.
 */
package com.ixronex.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.ixronex.image.Builder.Builder;
import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.ixronex.image.PictSelStra.PictUrlHandler;
import com.ixronex.image.PictSelStra.PictUrlParse;
import com.ixronex.image.transformation.CircleTransformation;
import com.ixronex.image.transformation.RoundTransformation;
import com.norsavex.PicConfigProvider;
import com.facebook.imagepipeline.animated.base.AnimatedDrawable;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds one request at a time. Each new set call overwrites the stored settings, and Picasso's
 * into on the same view replaces any earlier request.
 */
public class WebImageView extends ImageView {

    /**
     * Sentinel height meaning the height is derived from the width and the image's ratio. Heights
     * are compared to it with == and !=, so a real height of 999 is read as the sentinel too.
     */
    public static final int IMAGE_HEIGHT_ADAPTER_ITSELF = 999;

    /**
     * Matches a path segment of the form /seg/_o/xx/yy/ followed by a 28-character id and two
     * numeric sides joined by underscores, then two extensions. getMLSMatchResult reads the sides
     * from the third and fourth underscore fields.
     */
    private static final String MLS_URL_REX = "/[a-zA-Z0-9]{1,10}/_o/[a-zA-Z0-9]{2}/[a-zA-Z0-9]{2}/[a-zA-Z0-9]{28}_[0-9]{1,5}_[0-9]{1,5}.[a-zA-Z0-9]{1,10}" +
            ".(jpg|jpeg|png|webp|gif)";
    /**
     * Compiled once and shared by every instance. matchMLSKey uses find, so the key may sit
     * anywhere in the url.
     */
    final static Pattern pattern = Pattern.compile(MLS_URL_REX);

    /**
     * mCodeType through mPriority hold the last settings passed to setImageUri, so
     * onAttachedToWindow can replay the same request.
     */
    private ImageCalculateUtils.ImageCodeType mCodeType;
    boolean mNeedResize;
    private Transformation mTransformation;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow. setImageUri starts a Picasso
     * request only while it is true.
     */
    private boolean mIsAttachedToWindow;

    /**
     * Placeholder for the next request; when null, no placeholder is added.
     */
    private Drawable mDefaultDrawable;

    /**
     * The url actually loaded after matching, not the caller's url. It is null after
     * setImageResource and Uri.EMPTY after setNullUrl.
     */
    private Uri mUri;
    /**
     * Resource id to re-apply on attach; -1 means none.
     */
    private int mRes;
    private int mWidth = 0;
    private int mHeight = 0;
    private boolean isWidthFixMode = false;//固定宽度，根据设定的宽高比例计算高度
    /**
     * Ratio parts used by onMeasure. Only setAspectRatio writes them, and only with positive
     * values.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    private boolean skipPlaceHolder = false;


    private LruCache<Uri, Uri> pictUrlCache = new LruCache(8);

    /**
     * 图片匹配后的宽
     */
    private int mImageWidth = 1;

    /**
     * 图片匹配后的高
     */
    private int mImageHeight = 1;
    /**
     * 图片解析的结果是否有效：
     */
    private boolean mMatchValid = false;

    public enum RoundType {
        /**
         * 四个圆角全是圆形
         */
        RoundAll,
        /**
         * 只取顶部的两个角是圆角
         */
        RoundTop,
        /**
         * 整个图像是个圆形
         */
        Circle,
        Ring, // 整个圆环的形状
    }


    /**
     * Default priority; each setImageUri call overwrites it with the caller's value.
     */
    private Picasso.Priority mPriority = Picasso.Priority.NORMAL;


    /**
     * Callback of the last request, kept so the replay on attach reports to the same callback.
     */
    Callback mCallback;
    /**
     * Time the last Picasso request started, read by setImageDrawable to time network loads.
     */
    private long mStartReq;
    /**
     * Static, so one listener is shared by every WebImageView in the process, and setting it again
     * replaces it.
     */
    static OnLoadFromListener mLoadFromListener;

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 marks no resource. Without it, the int default 0 would make onAttachedToWindow call
        // setImageResource(0).
        mRes = -1;
    }

    public WebImageView(Context context) {
        this(context, null);
    }

    /**
     * @param height 目标匹配图片高
     * @deprecated 高已经确定时根据高计算最合适的url, 创建时计算使用{@link WebImageView#getUrlMatchHeightResult(Context,
     * String, int, ImageCalculateUtils.ImageCodeType)} or {@link WebImageView#getUrlMatchWidthResult(Context, String,
     * int, ImageCalculateUtils.ImageCodeType)}
     */
    @Deprecated
    public static MatchResult getUrlMatchHeightResult(Context context, String url, int height) {
        // Passes width -1, so getUrlMatchResult takes its height-driven branch and derives the
        // width from the original ratio.
        return getUrlMatchResult(context, url, -1, height, ImageCalculateUtils.ImageCodeType.Adapt);
    }

    /**
     * 宽已经确定时根据宽计算最合适的url, 创建时计算使用{@link WebImageView#getUrlMatchHeightResult(Context, String, int,
     * ImageCalculateUtils.ImageCodeType)} or {@link WebImageView#getUrlMatchWidthResult(Context, String, int,
     * ImageCalculateUtils.ImageCodeType)}
     *
     * @param width 目标匹配图片宽
     * @deprecated
     */
    @Deprecated
    public static MatchResult getUrlMatchWidthResult(Context context, String url, int width) {
        // Passes the sentinel height, so the width-driven branch derives the height. For example,
        // width 400 on an 800 by 600 original gives 300.
        return getUrlMatchResult(context, url, width, IMAGE_HEIGHT_ADAPTER_ITSELF, ImageCalculateUtils.ImageCodeType
                .Adapt);
    }

    /**
     * 高已经确定时根据高计算最合适的url
     *
     * @param height 目标匹配图片高
     * @deprecated
     */
    @Deprecated
    public static MatchResult getUrlMatchHeightResult(Context context, String url, int height, ImageCalculateUtils
            .ImageCodeType imageCodeType) {
        return getUrlMatchResult(context, url, -1, height, imageCodeType);
    }

    /**
     * 宽已经确定时根据宽计算最合适的url,
     *
     * @param width 目标匹配图片宽
     * @deprecated
     */
    @Deprecated
    public static MatchResult getUrlMatchWidthResult(Context context, String url, int width, ImageCalculateUtils
            .ImageCodeType imageCodeType) {
        return getUrlMatchResult(context, url, width, IMAGE_HEIGHT_ADAPTER_ITSELF, imageCodeType);
    }


    /**
     * 匹配url中的MLSKey
     *
     * @param url
     * @return MLSKey or null
     */
    public static String matchMLSKey(String url) {
        // find scans for the first match anywhere in the url. group 0 is the whole matched text,
        // starting at its leading slash.
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * Builds a MatchResult from the sides written in the key itself rather than from the whole
     * url. The url is cut right after the key. When both matched sides come out positive,
     * generateThumbSuffix builds the url from that cut url; otherwise the result keeps the cut url
     * and whatever sides were computed.
     */
    private static MatchResult getMLSMatchResult(Context context, String url, int width, int height, ImageCalculateUtils
            .ImageCodeType imageCodeType, String mlsKey) {
        MatchResult matchResult = new MatchResult();
        int matchWidth = 0, matchHeight = 0;
        // tmp[0] is the text before the key, and adding the key back drops anything after it.
        String[] tmp = url.split(Pattern.quote(mlsKey));
        final String mlsUrlMatch = tmp[0] + mlsKey;
        matchResult.matchUrl = mlsUrlMatch;

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mlsKey)) {
            // The text before the first dot, for example /ab/_o/cd/ef/<id>_800_600, splits on
            // underscores into four pieces: /ab/, o/cd/ef/<id>, 800 and 600. So wh[2] and wh[3]
            // are the key's width and height.
            String mlsAttr = mlsKey.split("\\.")[0];
            String[] wh = mlsAttr.split("_");
            // Any other piece count leaves both sides at 0 and the url uncut by a suffix.
            if (wh != null && wh.length == 4) {
                // If either side is not all digits, the sides stay 0, so no suffix is added below.
                if (TextUtils.isDigitsOnly(wh[2]) && TextUtils.isDigitsOnly(wh[3])) {
                    int ow = Integer.valueOf(wh[2]);
                    int oh = Integer.valueOf(wh[3]);
                    // Case choice: both sides given; positive width with the sentinel, where the
                    // height comes from the key's ratio; negative width with a real height, where
                    // the width comes from the ratio; otherwise the key's own sides. A width of 0
                    // always lands in the last case.
                    if (width > 0 && height != IMAGE_HEIGHT_ADAPTER_ITSELF) {
                        matchWidth = width;
                        matchHeight = height;
                    } else if (width > 0 && height == IMAGE_HEIGHT_ADAPTER_ITSELF) {
                        matchWidth = width;
                        // For an 800 by 600 key and width 400, 600 / 800 * 400 = 300. intValue
                        // drops any fraction.
                        Double mh = (double) oh / ow * width;
                        matchHeight = mh.intValue();
                    } else if (width < 0 && height > 0 && height != IMAGE_HEIGHT_ADAPTER_ITSELF) {
                        matchHeight = height;
                        // For the same key and height 300, 800 / 600 * 300 = 400.
                        Double mw = (double) ow / oh * matchHeight;
                        matchWidth = mw.intValue();
                    } else {
                        matchWidth = ow;
                        matchHeight = oh;
                    }
                }
                matchResult.matchWidth = matchWidth;
                matchResult.matchHeight = matchHeight;
                // A positive width with a height that is 0 or negative, other than the sentinel,
                // passes through as given and fails this check, so no suffix is added.
                if (matchWidth > 0 && matchHeight > 0) {
                    matchResult.matchUrl = ImageCalculateUtils.generateThumbSuffix(mlsUrlMatch, imageCodeType,
                            "" + matchWidth, "" + matchHeight, false);
                }
            }
        }

        return matchResult;
    }

    /**
     * get url matched image width and height, and thumb suffix
     *
     * @param url
     * @param width
     * @param height
     * @deprecated 使用{@link com.ixronex.image.PictSelStra.PictUrlHandler}处理
     */
    @Deprecated
    public static MatchResult getUrlMatchResult(Context context, String url, int width, int height, ImageCalculateUtils
            .ImageCodeType imageCodeType) {

        PictUrlParse pictureUrlResult = new PictUrlParse(url);

        String mlsKey = matchMLSKey(url);

        MatchResult matchResult;

        // url含有MLSKey时按key中的原图尺寸处理
        if (!TextUtils.isEmpty(mlsKey)) {
            matchResult = getMLSMatchResult(context, url, width, height, imageCodeType, mlsKey);
            return matchResult;
        } else {
            // 其他图片按解析出的原图尺寸计算，url交给PictUrlHandler处理
            int matchWidth = 0, matchHeight = 0;
            // Same case choice as getMLSMatchResult, but the original sides come from the oriWidth
            // and oriHeight fields of the PictUrlParse built from the url.
            if (width > 0 && height != IMAGE_HEIGHT_ADAPTER_ITSELF) {
                matchWidth = width;
                matchHeight = height;
            } else if (width > 0 && height == IMAGE_HEIGHT_ADAPTER_ITSELF) {
                matchWidth = width;
                matchHeight = Double.valueOf((double) pictureUrlResult.oriHeight / pictureUrlResult.oriWidth * matchWidth).intValue();
            } else if (width < 0 && height > 0 && height != IMAGE_HEIGHT_ADAPTER_ITSELF) {
                matchHeight = height;
                matchWidth = Double.valueOf((double) pictureUrlResult.oriWidth / pictureUrlResult.oriHeight * matchHeight).intValue();
            } else {
                matchWidth = pictureUrlResult.oriWidth;
                matchHeight = pictureUrlResult.oriHeight;
            }

            matchResult = new MatchResult();

            // The handler receives only the requested width, including -1 from the height-driven
            // wrappers. The matched height reaches only the result's height field.
            PictUrlHandler pictUrlHandler = new PictUrlHandler(context, width, imageCodeType);

            matchResult.setMatchUrl(pictUrlHandler.getCompurl(Uri.parse(url), true).toString());
            matchResult.setMatchWidth(matchWidth);
            matchResult.setMatchHeight(matchHeight);
        }

        return matchResult;
    }

    /**
     * Replaces the listener for every instance. Passing null stops the reports, since
     * setImageDrawable checks for null.
     */
    static public void setLoadFromListener(OnLoadFromListener listener) {
        mLoadFromListener = listener;
    }

    public void setDefaultDrawable(Drawable drawable) {
        mDefaultDrawable = drawable;
    }

    public void setDefaultResId(int resId) {
        // Resolves the drawable at once, so an unknown id throws Resources.NotFoundException here.
        // The result becomes the placeholder for later requests.
        mDefaultDrawable = getResources().getDrawable(resId);
    }

    public void setImageUrl(String url) {
        // Width 0 and height 0 mean no size, so setImageUri skips its key branch; only the cache
        // or PictUrlHandler can change the url.
        setImageUrl(url, 0);
    }

    public void setImageUrl(String url, int targetWidth) {
        setImageUrl(url, targetWidth, ImageCalculateUtils.ImageCodeType.Adapt);
    }

    /**
     * 根据目标宽度和图片格式匹配图片url后加载
     */
    public void setImageUrl(String url, int targetWidth, ImageCalculateUtils.ImageCodeType imageCodeType) {

        // Any exception from parsing or loading is printed and not rethrown. Fields that
        // setImageUri already stored stay stored.
        try {
            // A null or empty url clears the view through setNullUrl instead of loading.
            if (TextUtils.isEmpty(url)) {
                setNullUrl();
            } else {
                setImageUri(Uri.parse(url), null, null, false, targetWidth, 0, imageCodeType, Picasso.Priority.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageUrl(String url, Transformation transformation) {
        try {
            if (TextUtils.isEmpty(url)) {
                setNullUrl();
            } else {
                setImageUri(Uri.parse(url), transformation, null, false, 0, 0, ImageCalculateUtils.ImageCodeType
                        .Adapt, Picasso.Priority.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageUrl(String url, Transformation transformation, boolean needResize, int width, int height) {
        try {
            if (TextUtils.isEmpty(url)) {
                setNullUrl();
            } else {
                setImageUri(Uri.parse(url), transformation, null, needResize, width, height, ImageCalculateUtils
                        .ImageCodeType.Adapt, Picasso.Priority.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageUrl(String url, Transformation transformation, Callback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                setNullUrl();
            } else {
                setImageUri(Uri.parse(url), transformation, callback, false, 0, 0, ImageCalculateUtils.ImageCodeType
                        .Adapt, Picasso.Priority.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces a resize: with both sides positive, the image is resized and center-cropped, and a
     * non-positive side skips the resize.
     */
    public void setResizeImageUrl(String url, int w, int h) {
        try {
            if (TextUtils.isEmpty(url)) {
                setNullUrl();
            } else {
                setImageUri(Uri.parse(url), null, null, true, w, h, ImageCalculateUtils.ImageCodeType.Adapt, Picasso
                        .Priority.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the sentinel height, so Picasso resizes to this width with height 0, keeping the
     * image's ratio. The key branch then matches at this width and a height of 999.
     */
    public void setResizeImageUrl(String url, int w) {
        try {
            if (TextUtils.isEmpty(url)) {
                setNullUrl();
            } else {
                setImageUri(Uri.parse(url), null, null, true, w, IMAGE_HEIGHT_ADAPTER_ITSELF, ImageCalculateUtils
                        .ImageCodeType.Adapt, Picasso.Priority.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCircleImageUrl(String url, Callback callback, boolean needResize, int width, int height) {
        // Unlike setImageUrl, an empty url is ignored here. The view keeps its current image, and
        // no request is cancelled.
        if (!TextUtils.isEmpty(url)) {
            Transformation transformation = new CircleTransformation();
            // Exceptions here are swallowed without being printed.
            try {
                setImageUri(Uri.parse(url), transformation, callback, needResize, width, height, ImageCalculateUtils
                        .ImageCodeType.Adapt, Picasso.Priority.NORMAL);
            } catch (Exception e) {
            }
        }
    }

    public void setCircleImageUrl(String url) {
        // Uses the layout size when layout params exist. Before they are set there is no size, so
        // no resize is requested.
        if (this.getLayoutParams() != null)
            setCircleImageUrl(url, null, true, this.getLayoutParams().width, this.getLayoutParams().height);
        else
            setCircleImageUrl(url, null, false, 0, 0);
    }

    public void setCircleImageUrl(String url, Callback callback) {
        if (this.getLayoutParams() != null)
            setCircleImageUrl(url, callback, true, this.getLayoutParams().width, this.getLayoutParams().height);
        else
            setCircleImageUrl(url, callback, false, 0, 0);
    }

    public void setRoundTopCornerImageUrl(String url, int radius, boolean needResize, int width, int height) {
        // Goes through setImageUrl, so, unlike the circle setters, an empty url clears the view.
        Transformation transformation = new RoundTransformation(radius, true, true, false, false);
        setImageUrl(url, transformation, needResize, width, height);
    }

    public void setRoundTopCornerImageUrl(String url, int radius) {
        if (this.getLayoutParams() != null)
            setRoundTopCornerImageUrl(url, radius, true, this.getLayoutParams().width, this.getLayoutParams().height);
        else
            setRoundTopCornerImageUrl(url, radius, false, 0, 0);
    }

    public void setRoundCornerImageUrl(String url, int radius) {
        if (this.getLayoutParams() != null)
            setRoundCornerImageUrl(url, radius, true, this.getLayoutParams().width, this.getLayoutParams().height);
        else
            setRoundCornerImageUrl(url, radius, false, 0, 0);
    }

    public void setRoundCornerImageUrl(String url, int radius, boolean needResize, int width, int height) {
        // Goes through setImageUrl as well, with the same empty-url clearing and exception
        // printing.
        Transformation transformation = new RoundTransformation(radius);
        setImageUrl(url, transformation, needResize, width, height);
    }

    /**
     * All settings are stored before the null and empty checks. So even a call that returns early
     * replaces the transformation, callback and size used by the next replay, while mUri keeps its
     * previous value.
     */
    private void setImageUri(Uri uri, Transformation transformation, Callback callback, boolean needResize, int
            width, int height, ImageCalculateUtils.ImageCodeType imageCodeType, Picasso.Priority priority) {

        Uri pictUri = uri;

        // Clears the resource to replay, so onAttachedToWindow loads this url instead of
        // re-applying an older setImageResource.
        mRes = -1;
        mTransformation = transformation;
        mNeedResize = needResize;
        mWidth = width;
        mHeight = height;
        mCallback = callback;
        mCodeType = imageCodeType;

        mPriority = priority;


        if (uri == null) {
            return;
        }

        if (TextUtils.isEmpty(uri.toString())) {
            return;
        }

        // Computed before the cache lookup, but used only when the cache misses.
        String mlsKey = matchMLSKey(uri.toString());

        // 先查匹配结果缓存
        final ImageCalculateUtils.MatchResult cacheMatchResult = ImageMatchResultCache.getInstance().getImageMatchResultByCache(uri.toString(), width);

        // The lookup key is the caller's full url and width. A cached entry with an empty match
        // url falls back to the caller's url.
        if (cacheMatchResult != null) {
            String cacheUrl = cacheMatchResult.getMatchUrl();
            if (!TextUtils.isEmpty(cacheUrl)) {
                pictUri = Uri.parse(cacheUrl);
            }
        } else if (!TextUtils.isEmpty(mlsKey) && (width > 0 || height > 0)) {
            // url含有MLSKey时，截取到key为止的部分再匹配
            String[] tmp = uri.toString().split(Pattern.quote(mlsKey));
            // Anything after the key is dropped before matching.
            String url = tmp[0] + mlsKey;

            // In this branch a non-positive side is matched as 999, the same value as
            // IMAGE_HEIGHT_ADAPTER_ITSELF. The resize check further down still uses the caller's
            // width and height.
            int matchWidth = width;
            int matchHeight = height;
            if (matchWidth <= 0) {
                matchWidth = 999;
            }
            if (matchHeight <= 0) {
                matchHeight = 999;
            }

            // The result is cached under the cut url and the matched width, for example width 300
            // for 300, or 999 for width 0.
            final ImageCalculateUtils.MatchResult matchResult = ImageCalculateUtils.getUrlMatchResult(getContext(), url, matchWidth, matchHeight, imageCodeType);

            pictUri = Uri.parse(matchResult.getMatchUrl());
            ImageMatchResultCache.getInstance().putImageMatchResultToCache(url, matchWidth, matchResult);
        } else if (PicConfigProvider.getInstance().getPicConfig() != null) {

            // Without a cache hit, a key and a size, the url is rewritten only when a picture
            // config is present; otherwise pictUri stays the caller's url.
            PictUrlHandler pictUrlHandler = new PictUrlHandler(getContext(), width, imageCodeType);

            pictUri = pictUrlHandler.getCompurl(uri, true);

            // The url loaded now comes from PictUrlHandler. The entry cached for this url and
            // width is the ImageCalculateUtils result, so the next call with both takes the cache
            // branch and loads that result's url.
            final ImageCalculateUtils.MatchResult matchResult = ImageCalculateUtils.getUrlMatchResult(getContext(), uri.toString(), width, height, imageCodeType);

            ImageMatchResultCache.getInstance().putImageMatchResultToCache(uri.toString(), width, matchResult);
        }

        // Stored even when detached, so onAttachedToWindow can start the request later.
        mUri = pictUri;
        if (mIsAttachedToWindow) {
            // Start time for the network timing reported in setImageDrawable.
            mStartReq = System.currentTimeMillis();
            // Tagging with the Context groups this request with others from the same Context for
            // Picasso's tag-based pause, resume and cancel.
            RequestCreator creator = Picasso.with(getContext()).load(mUri).tag(getContext());
            if (mDefaultDrawable != null) {
                creator = creator.placeholder(mDefaultDrawable);
            }
            if (transformation != null) {
                creator = creator.transform(transformation);
            }

            // Resize and centerCrop apply only when both sides are positive; the sentinel height
            // resizes to the width alone and keeps the image's ratio. The layout constants
            // MATCH_PARENT and WRAP_CONTENT are negative, so they skip this step.
            if (needResize && width > 0 && height == IMAGE_HEIGHT_ADAPTER_ITSELF) {
                creator.resize(width, 0);
            } else if (needResize && width > 0 && height > 0) {
                creator.resize(width, height).centerCrop();
            }

            if (priority != null)
                creator.priority(priority);

            // into on this view replaces any earlier Picasso request for it, so only the latest
            // url is drawn. The callback may be null.
            creator.into(this, callback);
        }
    }

    /**
     * Loads a local file at its own size, with no transformation.
     */
    public void setImagePath(String path) {
        setImagePath(path, null, false, 0, 0);
    }

    public void setImagePath(String path, int targetWidth, int targetHeight) {
        setImagePath(path, null, true, targetWidth, targetHeight);
    }

    public void setImagePath(String path, Transformation transformation, boolean needResize, int targetWidth, int
            targetHeight) {
        mTransformation = transformation;
        Uri uri = Uri.fromFile(new File(path));
        if (uri != null) {
            setImageUri(uri, transformation, null, needResize, targetWidth, targetHeight, ImageCalculateUtils
                    .ImageCodeType.Adapt, Picasso.Priority.NORMAL);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Calls super first, then records the id and drops mUri, so a later attach re-applies this
        // resource instead of reloading an old url.
        super.setImageResource(resId);
        mRes = resId;
        mUri = null;
    }

    @Override
    public void onAttachedToWindow() {
        // Set before the replay, because setImageUri issues a request only while this flag is
        // true.
        mIsAttachedToWindow = true;
        // A non-null mUri makes the replay reset mRes to -1, so the resource branch below runs
        // only when no url is stored. Uri.EMPTY from setNullUrl returns at the empty check without
        // loading.
        if (mUri != null) {
            setImageUri(mUri, mTransformation, mCallback, mNeedResize, mWidth, mHeight, mCodeType, mPriority);
        }
        if (mRes != -1) {
            setImageResource(mRes);
        }
        super.onAttachedToWindow();
    }


    /**
     * @deprecated
     */
    @Deprecated
    public int getMatchImageWidth() {
        return mImageWidth;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getMatchImageHeight() {
        return mImageHeight;
    }

    /**
     * 返回当前匹配后的url，没有时返回空字符串
     *
     * @deprecated
     */
    @Deprecated
    public String getMatchUrl() {
        return mUri == null ? "" : mUri.toString();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public boolean isMatchValid() {
        return mMatchValid;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling first keeps a pending load from drawing into the detached view. The stored
        // settings stay, so the next attach reloads.
        Picasso.with(getContext()).cancelRequest(this);
        mIsAttachedToWindow = false;
        // don't draw the previous bitmap
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }

    private void setNullUrl() {
        // Cancels any pending load so it cannot later overwrite the cleared view. Uri.EMPTY is
        // non-null, so a later attach replays it and setImageUri stops at its empty check.
        Picasso.with(getContext()).cancelRequest(this);
        mUri = Uri.EMPTY;
        setImageBitmap(null);
    }


    /**
     * 宽度固定时，按设定的宽高比例计算高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the stored ratio, for example a width of 1080 with mRatioWidth 4 and
        // mRatioHeight 3 gives 1080 * 3 / 4 = 810. Later loads keep the ratio. If mRatioWidth is
        // 0 the height is 0.
        if (isWidthFixMode) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mRatioWidth > 0)
                height = width * mRatioHeight / mRatioWidth;
            // The height spec is ignored in this mode, so layout limits on the height have no
            // effect.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only Picasso drawables carry a load source; placeholders and other drawables are not
        // reported.
        if (mLoadFromListener != null && drawable instanceof com.squareup.picasso.PicassoDrawable) {
            com.squareup.picasso.PicassoDrawable pdrawable = (com.squareup.picasso.PicassoDrawable) drawable;
            Picasso.LoadedFrom loadFrom = pdrawable.getLoadedFrom();
            // Only network loads are reported; memory and disk hits are not. The time counts from
            // mStartReq, which the latest request set.
            if (Picasso.LoadedFrom.NETWORK == loadFrom && mUri != null) {
                long time = System.currentTimeMillis() - mStartReq;
                mLoadFromListener.loadFrom(mUri.toString(), time);
            }
        }
        // Starts animated drawables as soon as they are set, so they play without a separate call.
        if (drawable instanceof AnimatedDrawable) {
            ((AnimatedDrawable) drawable).start();

        }
    }

    public void setAspectRatio(int width, int height) {
        // Non-positive values are ignored and leave any earlier ratio and mode in place. No layout
        // is requested here, so the ratio applies at the next measure pass.
        if (width > 0 && height > 0) {
            isWidthFixMode = true;
            mRatioWidth = width;
            mRatioHeight = height;
        }
    }

    public void setSkipPlaceHolder(boolean placeHolder) {
        skipPlaceHolder = placeHolder;
    }


    /**
     * Holder for a matched url and sides. getMLSMatchResult writes the private fields directly,
     * which the outer class may do, and sides left unset read as 0.
     */
    public static class MatchResult {
        private int matchHeight;
        private int matchWidth;
        private String matchUrl;

        public int getMatchHeight() {
            return matchHeight;
        }

        public void setMatchHeight(int matchHeight) {
            this.matchHeight = matchHeight;
        }

        public int getMatchWidth() {
            return matchWidth;
        }

        public void setMatchWidth(int matchWidth) {
            this.matchWidth = matchWidth;
        }

        public String getMatchUrl() {
            return matchUrl;
        }

        public void setMatchUrl(String matchUrl) {
            this.matchUrl = matchUrl;
        }
    }

    /**
     * 图片从网络加载完成时回调url和耗时
     */
    public static interface OnLoadFromListener {
        /**
         * Called from setImageDrawable with the loaded url and the milliseconds since the request
         * started.
         */
        public void loadFrom(String url, long time);
    }

    public void setImagePath(String path, Builder builder) {
        // An empty path is ignored here before a File is built; the view keeps its current image.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.fromFile(new File(path));
            if (uri != null) {
                setImageUri(uri, builder);
            }
        }
    }

    public void setImageUrl(String url, Builder builder) {
        // Unlike the other setImageUrl overloads, exceptions are not caught here.
        if (TextUtils.isEmpty(url)) {
            setNullUrl();
        } else {
            setImageUri(Uri.parse(url), builder);
        }
    }

    public void setImageUri(Uri uri, Builder builder) {
        // Without a builder the load has no transformation, callback or resize, and uses Adapt
        // with NORMAL priority.
        if (builder == null) {
            setImageUri(uri, null, null, false, 0, 0, ImageCalculateUtils.ImageCodeType.Adapt, Picasso.Priority
                    .NORMAL);
        } else {
            Transformation transformation = builder.getTransformation();
            boolean needResize = false;
            // Both builder sides positive request a resize at those sides.
            if (builder.getWidth() > 0 && builder.getHeight() > 0) {
                needResize = true;
            } else if (builder.getTransformation() != null) {
                needResize = true;
                // Without layout params the builder's own sides pass on. At least one is not
                // positive, so setImageUri requests no resize.
                if (getLayoutParams() != null) {
                    builder.resize(getLayoutParams().width, getLayoutParams().height);
                }
            }
            setImageUri(uri, transformation, builder.getCallback(), needResize, builder.getWidth(), builder
                    .getHeight(), builder.getCodeType(), builder.getPriority());
        }
    }
}
