/*
 * Loads, orients, resizes, crops and saves bitmaps, and fetches photos returned by camera or
 * gallery intents. getFixedWidthBitmap chains readPicDegree, resampleImage, rotateImage and
 * scaleImage: the EXIF orientation is read first, a subsampled decode cuts memory, the rotation is
 * applied, and a final exact scale reaches the target width. rotateImage and scaleImage recycle
 * their input whenever they return a new bitmap, so callers must keep only the returned one.
 * Camera capture shares a single temp file in a fixed folder on external storage. That file is
 * prepared by generateTempCaptureFile, read back by getStreamFromCamera and cleared by
 * deleteTempCaptureFile.
 */
package com.ixronex.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.squareup.picasso.BitmapHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片相关的工具类
 */
public class ImageUtils {
    
    /**
     * Appended to the external storage root to form the shared cache folder used by
     * getDefaultCacheFileDir.
     */
    private static final String CACHE_FILE_DIR = "/brivazo";
    /**
     * Every capture reuses this one name, so a new capture replaces the previous file.
     */
    public static final String TMP_CAPTURE_FILE_NAME = "tmp.jpg";

    public ImageUtils() {
        // 引用hotpatch类，永远不会执行
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
    
    /**
     * 把一张bitmap切割成正圆形的bitmap，主要用于网络获得图片头像的圆形化处理<br>
     * 此方法将产生两个bitmap，分别是输入和返回值bitmap，需要手动recycle。
     * @param src       输入的bitmap
     * @param recyclesrc   未使用，输入的bitmap不会被recycle
     * @return 返回的正圆形bitmap
     */
    public static Bitmap getCircle(Bitmap src, boolean recyclesrc) {
        if(src == null) return null;
        int width  = src.getWidth();
        int height = src.getHeight();
        // A zero-sized bitmap cannot produce a mask, so null is returned instead of creating an
        // empty bitmap.
        if(width <= 0 || height <= 0) return null;
        // The output side is the shorter dimension rounded down to even. For example, 101x75 gives
        // edge 37 and a 74x74 result holding a circle of radius 37.
        int edge   = width < height ? width : height;
        edge /= 2;
        Bitmap mask = BitmapHelper.createBitmap(edge * 2, edge * 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffff0000);    //Color.RED
        // The mask is an opaque circle inscribed in the square. Only its alpha matters under
        // DST_IN, so the colour has no effect.
        canvas.drawCircle(edge, edge, edge, paint);
        // With DST_IN, the pixels already in out are kept only where the mask is opaque. Because
        // src is drawn unscaled at the origin, the circle covers its top-left square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap out = BitmapHelper.createBitmap(edge * 2, edge * 2, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        // Only the temporary mask is recycled here; src stays alive whatever recyclesrc says.
        mask.recycle();
        return out;
    }
    
    /**
     * Returns a bitmap fixedWidth wide, or narrower if the source is smaller, with its EXIF
     * rotation applied. It returns null on an empty path, a missing file, a non-positive width or
     * any exception.
     */
    public static Bitmap getFixedWidthBitmap(String imagePath, int fixedWidth) {
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists() && (fixedWidth > 0)) {
            Bitmap result = null;
            try {
                int degree = readPicDegree(imagePath);
                int resampleWidth = fixedWidth;
                // For 90 or 270 degrees the stored width becomes the height after rotation, so the
                // sample width is chosen to make the rotated width reach fixedWidth.
                if (degree == 90 || degree == 270) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, bounds);
                    if (bounds.outHeight > 0) {
                        // This is a ceiling division done in long to avoid overflow. For a stored
                        // 4000x3000 image and fixedWidth 600, the result is ceil(600*4000/3000) =
                        // 800; after rotation the width is 600.
                        resampleWidth = (int) (((long) fixedWidth * bounds.outWidth + bounds.outHeight - 1) / bounds.outHeight);
                    }
                }
                Bitmap bitmap = resampleImage(imagePath, resampleWidth);
                bitmap = rotateImage(bitmap, degree);
                result = scaleImage(bitmap, fixedWidth);
            } catch (Exception e){}
            return result;
        }
        return null;
    }

    /**
     * 图片重采样
     *
     * @param resampleWidth 重采样的基准宽度，将要的图片宽度
     */
    public static Bitmap resampleImage(String imagePath, int resampleWidth) {
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists() && (resampleWidth > 0)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false;//这里一定要将其设置回false，因为之前我们将其设置成了true
            // An undecodable file leaves the dimensions at 0, so null is returned.
            if ((options.outWidth != 0) && (options.outHeight != 0)) {
                // Integer division: 4000/800 gives 5. A source narrower than the target gives 0,
                // which is clamped to 1 for a full-size decode. The decoder may round the sample
                // size, so the result can be wider than the target; scaleImage corrects this
                // afterwards.
                int sampleSize = options.outWidth / resampleWidth;
                options.inSampleSize = (sampleSize <= 0) ? 1 : sampleSize;
                return BitmapFactory.decodeFile(imagePath, options);
            }

        }
        return null;
    }

    /**
     * 按照一定的宽度进行等比例缩放
     *
     * @param fixedWidth 固定要缩放到的宽度
     */
    public static Bitmap scaleImage(Bitmap bitmap, int fixedWidth) {
        // Only shrinks. Null, non-positive targets and bitmaps already at or below fixedWidth come
        // back unchanged.
        if ((bitmap != null) && (fixedWidth > 0) && (bitmap.getWidth() > fixedWidth) && (bitmap.getWidth() != 0)) {
            // The height keeps the aspect ratio through integer math, for example 1000x750 scaled
            // to 600 becomes 600x450.
            Bitmap newbmp = Bitmap.createScaledBitmap(bitmap, fixedWidth, bitmap.getHeight() * fixedWidth / bitmap.getWidth(), true);
            // createScaledBitmap may return the same instance, so the input is recycled only when
            // a distinct bitmap came back.
            if (newbmp != bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = newbmp;
                System.gc();
            }
        }
        return bitmap;
    }

    /**
     * 旋转图片
     *
     * @param orientationDegree 图片的旋转角度
     */
    public static Bitmap rotateImage(Bitmap bitmap, int orientationDegree) {
        if (bitmap == null) {
            return null;
        }
        if (orientationDegree == 0) {
            return bitmap;
        }
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientationDegree);
            // The rotation matrix makes createBitmap swap width and height for 90 and 270 degrees.
            Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The input is recycled only on success. If createBitmap throws, the original is
            // returned still usable.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return newbmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Maps the EXIF orientation to clockwise degrees. Flipped or transposed orientations, a
     * missing tag and an unreadable file all give 0.
     */
    public static int readPicDegree(String imagePath) {
        int degree = 0;
        if(TextUtils.isEmpty(imagePath))return degree;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int attr = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);  // 检查图片旋转信息
            switch (attr) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    
    /**
     * 把bitmap编码成JPEG并保存到dir为目录的filename文件里
     * @param quantity  压缩质量，0到100
     * @return   如果保存成功返回保存好的File，否则返回null
     * @throws IOException 
     */
    public static File saveBitmapCompressJPG(Bitmap bm, File dir, String filename, int quantity) throws IOException {
        if(null == dir) return null;
        // The mkdirs result is not checked, so a folder that cannot be created surfaces as an
        // IOException from the stream below.
        if(!dir.exists()) dir.mkdirs();
        File myCaptureFile = new File(dir, filename);
        FileOutputStream fos = new FileOutputStream(myCaptureFile);
        try {
            // Out-of-range quality falls back to 100, for example both -1 and 150 become 100.
            quantity = (quantity >= 0 && quantity <= 100) ? quantity : 100;
            if (bm.compress(Bitmap.CompressFormat.JPEG, quantity, fos)) {
                fos.flush();
            } else {
                // When compress reports failure, the caller receives null instead of the file.
                myCaptureFile = null;
            }
        } finally {
            // The stream is closed even if compress throws.
            fos.close();
        }
        return myCaptureFile;
    }
    
    /**
     * 如果是从摄像头获取照片返回
     */
    public static InputStream getStreamFromCamera(Context context) throws Throwable {//camera
        InputStream fis = null;
        File imgFile = getCaptureTempFile();
        // Returns null when no capture file exists. Otherwise the caller owns and must close the
        // returned stream.
        if (imgFile.exists()) {
            ContentResolver cr = context.getContentResolver();
            fis = cr.openInputStream(Uri.fromFile(imgFile));
        }
        return fis;
    }
    
    /**
     * 如果是从系统相册获取照片返回
     * @throws Throwable
     */
    public static InputStream getStreamFromAlbum(Intent data, Context context) throws Throwable {
        if(null == data) return null;
        Uri uri = data.getData();
        Bitmap photo = null;
        InputStream fis = null;
        ContentResolver cr = context.getContentResolver();
        if (uri != null) {
            // A content URI is preferred. Parsing its string form yields an equivalent URI for the
            // resolver.
            fis = cr.openInputStream(Uri.parse(uri.toString()));
        } else {
            // Without a URI, the small bitmap in the "data" extra is used. It is re-encoded as PNG
            // into memory so callers always get a stream.
            if (data.getExtras() != null) {  
                photo = (Bitmap) data.getExtras().getParcelable("data");
            } 
            if(photo != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                fis = new ByteArrayInputStream(baos.toByteArray());
                // The extra bitmap is recycled once its bytes are captured, so it must not be
                // reused from the intent.
                photo.recycle();
            }
        }
        return fis;
    }
    
    /**
     * 临时存放从相册或者照相时用到的文件
     */
    public static File getCaptureTempFile() {
        return new File(getDefaultCacheFileDir(), TMP_CAPTURE_FILE_NAME);
    }
    
    /**
     * 返回默认的文件存放位置
     */
    public static File getDefaultCacheFileDir() {
        File path = new File(Environment.getExternalStorageDirectory().toString()
                + CACHE_FILE_DIR +"/");
        // mkdir creates only the last folder level. The check runs on every call, so later calls
        // retry.
        if (!path.exists()) {
            path.mkdir();
        }
        return path;
    }

    public static File generateTempCaptureFile() {
        File myCaptureFile = null;
        String sdState = android.os.Environment.getExternalStorageState();
        // Returns null when external storage is not mounted.
        if(sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            myCaptureFile = getCaptureTempFile();
            // Given the file path itself, mkdirs creates the parent folders plus an empty
            // directory at that path. The delete below removes that directory and leaves the path
            // free for the camera to write.
            myCaptureFile.mkdirs();
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }
        }
        return myCaptureFile;
    }
    
    /**
     * 删除默认的临时文件
     * @return 文件存在并已删除返回true，否则为false
     */
    public static boolean deleteTempCaptureFile() {
        File file = getCaptureTempFile();
        if(file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * 当从相册选择照片后获取返回的照片结果
     *
     * @throws Throwable
     */
    public static Bitmap getBitmapFromAlbum(Intent data,
                                            BitmapFactory.Options ddoptions, Context context) throws Throwable {

        if (null == data)
            return null;
        Uri uri = data.getData();
        Bitmap result = null;
        if (uri != null) {
            ContentResolver cr = context.getContentResolver();
            // The whole image is read into memory before decoding; readStream closes this stream.
            InputStream is = cr.openInputStream(Uri.parse(uri.toString()));
            byte[] bytes = readStream(is);
            // getPicFromBytes forces inSampleSize 4 on the caller's options object.
            result = getPicFromBytes(bytes, ddoptions);
        } else {
            // Without a URI, the bitmap carried in the "data" extra is returned as is.
            result = (Bitmap) data.getExtras().getParcelable("data");
        }

        return result;
    }

    /**
     * 当从系统相机拍照选择照片后获取返回的照片结果
     *
     * @throws Throwable
     */
    public static Bitmap getBitmapFromCamera(Intent data,
                                             BitmapFactory.Options ddoptions, Context context) throws Throwable {
        if (null == data)
            return null;
        Uri uri = data.getData();
        Bitmap result = null;
        if (uri != null) {
            ContentResolver cr = context.getContentResolver();
            InputStream is = cr.openInputStream(Uri.parse(uri.toString()));
            byte[] bytes = readStream(is);
            result = getPicFromBytes(bytes, ddoptions);
        } else {
            String capturePath = data.getStringExtra("captrue_path");
            // This overwrites the caller's options with a fixed quarter-size sampling before
            // decoding the path passed in the extra.
            ddoptions.inSampleSize = 4;
            result = BitmapFactory.decodeFile(capturePath, ddoptions);
        }
        return result;
    }

    /**
     * 读取文件流转成byte[]
     *
     * @return byte[]
     * @throws Exception
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies in 1024-byte chunks. An empty stream yields a zero-length array.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            // The input is closed even if a read fails, so callers must not close it again.
            inStream.close();
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        return data;
    }

    /**
     * 将byte[]按4倍采样解码成bitmap
     */
    private static Bitmap getPicFromBytes(byte[] bytes,
                                          BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (bytes != null) {
            // Mutates the caller's options. A 4000x3000 image decodes to about 1000x750.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                    options);
        }
        return bitmap;
    }

}
