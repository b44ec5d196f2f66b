/*
 * Loads images from disk as Bitmaps, either at full size or fitted to a requested width and height
 * with EXIF orientation applied. It also writes bitmaps to files and asks the media scanner to
 * index a file. For the fitted load, getImageDimension supplies the width and height as displayed
 * after EXIF orientation. calculateInSampleSize turns them into a power-of-two decode factor.
 * getTransformMatrix then rotates or mirrors the decoded pixels and stretches them to the target
 * size. Decode and transform failures, including OutOfMemoryError, come back as null instead of
 * being thrown.
 */
package com.brivazo.login.coreapi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 警告：内部资源，只供内部模块使用，禁止拷贝代码到其他模块！！！
 */
public class ImageOperatorInternal {
	
	/**
	 * 获取本地图片文件，获得的bitmap
	 */
	public static Bitmap getDiskBitmapSync(final String strFile) {
		
		Bitmap bt = null;	
		File file = new File(strFile);
		if (file.exists()) {
			try {
				// Decodes at full resolution; a missing file or an OutOfMemoryError gives null.
				bt = BitmapFactory.decodeFile(strFile);
			} catch (OutOfMemoryError e) {
				bt = null;
			}
		}

		return bt;
	}
	
	/**
	 * 获取本地图片文件，按比例压缩
	 * 在调用的位置同步调用，获得的bitmap
	 */
	public static Bitmap getDiskBitmapSync(final String strFile, final int nWidth, final int nHeight) {
		/*
		获取本地图片文件
		 */
		Bitmap bt = null;

		File file = new File(strFile);
		if (file.exists()) {
			int[] ints = new int[2];
			/*
			获取源图像按exif方向调整后的宽高
			 */
			getImageDimension(strFile, ints);
			// Values below 1 mean the file is missing or its header could not be read, so decoding
			// is skipped.
			if (ints[0] < 1 || ints[1] < 1) {
				bt = null;
			} else {
				/*
				返回实际的压缩比例
				 */
				int iSample = calculateInSampleSize(ints[0], ints[1], nWidth,
						nHeight);
				/*
				获得位图
				 */
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = iSample;
					options.inJustDecodeBounds = false;
					bt = BitmapFactory.decodeFile(strFile, options);
				} catch (Exception e) {
					bt = null;
				} catch (OutOfMemoryError e) {
					bt = null;
				}

			}
		}
		
		if (bt != null && bt.getWidth() > 0 && bt.getHeight() > 0) {
			
				// Continuing the example: the matrix rotates 90 degrees, treats the source as
				// 750x1000, and scales by 600/750 and 800/1000, giving 600x800. Both axes are
				// scaled independently, so the aspect ratio is not preserved.
				Matrix mat = getTransformMatrix(bt.getWidth(), bt.getHeight(), getExifOrientation(strFile), nWidth, nHeight);
			
				try {
					bt = Bitmap.createBitmap(bt,
							0,
							0, 
							bt.getWidth(), 
							bt.getHeight(), 
							mat, 
							true);
				} catch (Exception e) {
					bt = null;
				} catch (OutOfMemoryError e) {
					bt = null;
				}

		} else {
			bt = null;
		}

		return bt;
	}
	
	
	/**
	 * 获取图片Dimension, int[] {width, height}
	 * 此处图片width和height是根据exif信息调整过后的宽度和高度，即图片正在显示中使用的宽度和高度
	 * @param strFile
	 *            文件路径
	 * @param ints
	 *            原图片文件的宽度和高度 strFile为null或ints为null返回 0, 0 strFile为无效文件返回
	 *            0, 0
	 */
	public static void getImageDimension(String strFile, int[] ints) {		
		if (strFile != null && ints != null) {
			File file = new File(strFile);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Only the header is read, so outWidth and outHeight are filled without allocating
				// pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(strFile, options);
				
				// Orientations that turn the image a quarter turn swap the stored width and
				// height.
				if (isRotatedOrientation(getExifOrientation(strFile))) {
					ints[0] = options.outHeight;
					ints[1] = options.outWidth;
				} else {
					ints[0] = options.outWidth;
					ints[1] = options.outHeight;
				}
			}else {
				ints[0] = 0;
				ints[1] = 0;
			}
		}else if(ints != null){
			ints[0] = 0;
			ints[1] = 0;
		}

	}
	
	public static int calculateInSampleSize(int outWidth, int outHeight, int nMaxWidth, int nMaxHeight) {
		int nInSampleSize = 1;
		
		do {
			if(outWidth <= nMaxWidth && outHeight <= nMaxHeight)
				break;

			try {
				int nWidthRound = outWidth / 2;
				int nHeightRound = outHeight / 2;
				// The factor doubles while both the halved height and the halved width, divided by
				// it, still exceed the limits. For 3000x4000 into 600x800: 2000>800 and 1500>600
				// gives 2, then 1000>800 and 750>600 gives 4, and 500 is not above 800, so 4 is
				// returned.
				while (nHeightRound / nInSampleSize > nMaxHeight
						&& nWidthRound / nInSampleSize > nMaxWidth) {
					nInSampleSize *= 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);
		
		return nInSampleSize;
	}
	/**
	 * return the path of the image after saving
	 *
	 * @param strName
	 *            name of image
	 * @param bitmap
	 *            the bitmap of image
	 * @param strPath
	 *            save path
	 * @param format :
	 *             jpg : Bitmap.CompressFormat.JPEG
	 *             png : Bitmap.CompressFormat.PNG
	 * @return
	 */
	public static String save(final String strName, final Bitmap bitmap, final String strPath, final Bitmap.CompressFormat format) {
		if(TextUtils.isEmpty(strName)
				|| TextUtils.isEmpty(strPath)
				|| bitmap == null)
			return null;

		// Path and name are joined by plain concatenation, so strPath must end with a separator.
		File file = new File(strPath + strName);
		File parent = file.getParentFile();
		parent.mkdirs();
		FileOutputStream fos = null;
		boolean bSave = false;

		try {
			fos = new FileOutputStream(file);
			// Written at quality 100; the file is deleted if compress reports failure, and null is
			// returned.
			bSave = bitmap.compress(format, 100, fos);

			if(!bSave) {
				file.delete();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if(fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bSave ? file.getAbsolutePath() : null;
	}
	
	

	// make the system scan the picture file now
	public static void makeSystemScan(File newFile ,Context context) {
		// The application context is used, and no MIME type or completion callback is given.
		MediaScannerConnection.scanFile(
				context.getApplicationContext(),
				new String[]{newFile.toString()},
				null, null);
	}

	// ////////////////////////////EXIF UTILITY ////////////////////////////////

	/**
	 * 获取文件Exif信息
	 * 
	 * @param strFile
	 *            文件路径
	 * @return
	 */
	public static int getExifOrientation(String strFile) {
		// An empty path returns 0. Otherwise ORIENTATION_NORMAL is the fallback when the tag is
		// missing or the file cannot be read.
		int nOrientation = 0;
		
		do {
			if(TextUtils.isEmpty(strFile)) {
				break;
			}

			nOrientation = ExifInterface.ORIENTATION_NORMAL;

			try {
				ExifInterface exif = new ExifInterface(strFile);
				nOrientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);
		
		return nOrientation;
	}

	private static boolean isRotatedOrientation(int exifOrientation) {
		switch (exifOrientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
		case ExifInterface.ORIENTATION_TRANSPOSE:
		case ExifInterface.ORIENTATION_ROTATE_270:
		case ExifInterface.ORIENTATION_TRANSVERSE:
			return true;
		default:
			return false;
		}
	}	
  
    private static Matrix getTransformMatrix(final int nSrcW, final int nSrcH, final int exifOrientation, final int nDesW, final int nDesH) {
		Matrix mat = new Matrix();
		
		// Transpose and transverse are a quarter turn followed by a horizontal mirror; an unlisted
		// value leaves only the scaling below.
		switch (exifOrientation) {
		case ExifInterface.ORIENTATION_NORMAL:
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			mat.setRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			mat.setRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			mat.setRotate(-90);
			break;
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			mat.setScale(-1,  1);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			mat.setScale(1, -1);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			mat.setRotate(90);
			mat.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			mat.setRotate(-90);
			mat.postScale(-1, 1);
			break;
		}

		// The scale is applied after rotation, so it must divide by the rotated width and height.
		int nSrcWidth 	= nSrcW; 
		int nSrcHeight 	= nSrcH;
		if(isRotatedOrientation(exifOrientation)) {
			nSrcWidth 	= nSrcH; 
			nSrcHeight	= nSrcW;
		}
		mat.postScale(((float)nDesW) / nSrcWidth, ((float)nDesH) / nSrcHeight);
		
		
		return mat;
	}
}
