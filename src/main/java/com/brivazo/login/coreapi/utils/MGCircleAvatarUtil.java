/*
 * Shapes avatar images into a circle with an optional dark band across the bottom, or into a
 * hexagon. They are applied directly to a bitmap or as Picasso Transformations passed to
 * WebImageView with a URL. The circle path crops the source to a centred square, scales it to
 * twice the radius, and darkens a bottom strip. It then masks the result with a circle using
 * SRC_IN. The hexagon path masks a resized copy with a six-point path the same way. Both recycle
 * their inputs.
 */
package com.brivazo.login.coreapi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ixronex.image.WebImageView;
import com.squareup.picasso.Transformation;

public class MGCircleAvatarUtil {

    /**
     * 变成圆形图片
     *
     * @param draweeView
     * @param bitmapSrc
     * @param greyBottomHeight 底部灰色条的高度
     */
    public static void setCircleImageBitmap(WebImageView draweeView, Bitmap bitmapSrc, int circleR, int greyBottomHeight) {
            if(bitmapSrc != null){
                // transformBitmap recycles bitmapSrc, so callers must not use it after this call.
                Bitmap bmp = transformBitmap(bitmapSrc,circleR,greyBottomHeight);
                draweeView.setImageBitmap(bmp);
            }
    }

    /**
     * 变成圆形图片
     *
     * @param draweeView
     * @param url
     * @param greyBottomHeight 底部灰色条的高度
     */
    public static void setCircleImageUrl(WebImageView draweeView, String url, int circleR, int greyBottomHeight) {
        if (!TextUtils.isEmpty(url)) {
                Transformation transformation = drawCircleImage(circleR,greyBottomHeight);
                draweeView.setImageUrl(url,transformation,null);
        }
    }

    /**
     * 变成多边形图片
     *
     * @param draweeView
     * @param url
     */
    public static void setHexagonalImageBitmap(WebImageView draweeView, String url ,int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            Transformation transformation = drawHexagonalImage(width,height);
                draweeView.setImageUrl(url,transformation);
        }
    }

    /**
     * 将图片转换为特定多边形
     *
     */
    private static Transformation drawHexagonalImage(final int width, final int height) {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return getRoundedCroppedBitmap(source, width, height);
            }

            @Override
            public String key() {
                // Picasso caches transformed results by key, so the key carries the size to keep
                // different sizes apart.
                return "Hexagonal" + width + "x" + height;
            }
        };
        return transformation;
    }

    /**
     * 裁剪圆形图片
     *
     */
    private static Transformation drawCircleImage(final int circleR, final int greyBottomHeight) {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transformBitmap(source,circleR,greyBottomHeight);
            }

            @Override
            public String key() {
                // Radius and band height are both in the key so avatars with different settings
                // are not served from one cache entry.
                return "cycle" + circleR + "_" + greyBottomHeight;
            }
        };

        return transformation;
    }

    private static Bitmap transformBitmap(Bitmap source,int circleR,int greyBottomHeight){
        if (source == null) {
            return null;
        }
        int imgW = circleR * 2;
        final int size = Math.min(source.getWidth(), source.getHeight());

        int   start_x   = 0;
        int   start_y   = 0;
        if(source.getWidth() > source.getHeight()){
            // Example: a 300x200 source gives size 200 and start_x 50, cropping the centre square.
            // With circleR 50 it is drawn into a 100x100 bitmap.
            start_x =(source.getWidth() -   size) / 2;
        }
        if(source.getWidth() < source.getHeight()){
            start_y =(source.getHeight() -  size) / 2;
        }
        Bitmap squaredBitmap = Bitmap.createBitmap(source, start_x, start_y, size, size);
        if (squaredBitmap != source) {
            // The source is recycled on both paths: here when a new cropped copy was made, or
            // below through squaredBitmap when the crop returned the source itself.
            source.recycle();
        }
        Bitmap output = Bitmap.createBitmap(imgW, imgW, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Bitmap bmp = Bitmap.createBitmap(imgW, imgW, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bmp);
        canvas1.drawBitmap(squaredBitmap, null, new Rect(0,0,imgW,imgW), null);
        int radius = imgW / 2;
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.parseColor("#66000000"));
        // The band covers the bottom greyBottomHeight pixels of the square before masking, so the
        // circle clips its corners; a height of 0 draws nothing visible.
        canvas1.drawRect(0, imgW-greyBottomHeight, imgW, imgW, paint1);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        //画出来的是真正的圆形
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps the square's pixels only where the blue circle was drawn, so the paint
        // colour never appears in the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0, 0, paint);

        bmp.recycle();
        squaredBitmap.recycle();

        return output;
    }

    /**
     * 将图片转换为特定多边形
     *
     * @param bitmap
     * @param widthLight
     * @param heightLight
     * @return Bitmap
     */
    public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int widthLight, int heightLight) {
        Bitmap finalBitmap;
        // The bitmap is resized without filtering only when it does not already match the target
        // size.
        if (bitmap.getWidth() == widthLight && bitmap.getHeight() == heightLight)
            finalBitmap = bitmap;
        else
            finalBitmap = Bitmap.createScaledBitmap(bitmap, widthLight, heightLight,
                    false);

        Bitmap output = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap
                .getHeight());
        // For 200x100 the points are (50,0), (0,50), (50,100), (150,100), (200,50) and (150,0),
        // giving flat top and bottom edges and side points at mid height.
        Point point1_draw = new Point(widthLight / 4, 0);
        Point point2_draw = new Point(0, heightLight / 2);
        Point point3_draw = new Point(widthLight / 4, heightLight);
        Point point4_draw = new Point(widthLight / 4 * 3, heightLight);
        Point point5_draw = new Point(widthLight, heightLight / 2);
        Point point6_draw = new Point(widthLight / 4 * 3, 0);
        Path path = new Path();
        path.moveTo(point1_draw.x, point1_draw.y);
        path.lineTo(point2_draw.x, point2_draw.y);
        path.lineTo(point3_draw.x, point3_draw.y);
        path.lineTo(point4_draw.x, point4_draw.y);
        path.lineTo(point5_draw.x, point5_draw.y);
        path.lineTo(point6_draw.x, point6_draw.y);
        path.close();

        // Clears the output to transparent so everything outside the hexagon stays see-through
        // after the SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#BAB399"));
        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(finalBitmap, rect, rect, paint);
        // Both the input and any scaled copy are recycled, so the bitmap passed in is unusable
        // afterwards.
        bitmap.recycle();
        finalBitmap.recycle();
        return output;
    }

}
