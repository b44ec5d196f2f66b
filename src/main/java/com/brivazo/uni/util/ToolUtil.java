/*
 * Static helpers that format Unix timestamps as local date strings, parse a dotted date back to
 * seconds, build paths under external storage from UniConst names, and copy text to the clipboard.
 */
package com.brivazo.uni.util;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ToolUtil {

	/**
	 * Takes seconds as text and scales them to ms, so "90" becomes 90000; empty or non-numeric
	 * input, or a value not above zero, yields an empty string.
	 */
	public static String convertTime(String jsTime){
		if(!TextUtils.isEmpty(jsTime)){
			try{
				long lTime = Long.parseLong(jsTime)*1000;
				return convertTime(lTime);
			}catch(Exception e){}
		}
		return "";
		
	}
	public static String convertAlbumTime(String jsTime){
		if(!TextUtils.isEmpty(jsTime)){
			try{
				long lTime = Long.parseLong(jsTime)*1000;
				return convertAlbumTime(lTime);
			}catch(Exception e){}
		}
		return "";
		
	}
	/**
	 * These two take milliseconds, while convertOrderCoopTime and convertOrderDate take seconds
	 * and multiply by 1000 themselves.
	 */
	public static String convertTime(long lTime){
		return convertTime(lTime, "MM月dd日 HH:mm");
	}
	public static String convertAlbumTime(long lTime){
		return convertTime(lTime, "yyyy-MM-dd HH:mm");
	}
	public static String convertOrderCoopTime(long lTime){
		return convertTime(lTime * 1000, "yyyy.MM.dd HH:mm");
	}
	public static String convertOrderDate(long lTime) {
		return convertTime(lTime * 1000, "yyyy-MM-dd");
	}
	
	/**
	 * Uses the default time zone and locale; an lTime of zero or less gives an empty string.
	 */
	private static String convertTime(long lTime, String dateFormat) {
		String jsDateContent = "";
		Calendar calendar = Calendar.getInstance();
		if (lTime > 0) {
			calendar.setTimeInMillis(lTime);
			Date date = calendar.getTime();
			SimpleDateFormat format = new SimpleDateFormat(dateFormat);
			jsDateContent = format.format(date);
		}
		return jsDateContent;
	}
		
	/**
	 * Returns the seconds since the epoch, as text, for midnight of that date in the default time
	 * zone; unparseable input falls back to the current time.
	 */
	public static String convertToCircularDate(String time){
		// yyyy.MM.dd转秒级时间戳
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		java.util.Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		return date.getTime()/1000+"";
	}
	
	/**
	 * Only builds the path and doesn't create the directory; CACHE_FILE_DIR begins with a
	 * separator, so it joins directly.
	 */
	public static File getDefaultSaveDir() {
	       return new File( android.os.Environment
	               .getExternalStorageDirectory().toString()
	               + UniConst.CACHE_FILE_DIR);
	}
	
	public static File getHideDefaultSaveDir() {
    	return new File(android.os.Environment
	            .getExternalStorageDirectory().toString()
	            + UniConst.HIDE_CACHE_FILE_DIR);
	}
	
	/**商品图cache目录**/
	public static File getGoodImagesCacheSaveDir(){
		// GOOD_CACHE_FILE_DIR has no leading separator, so one is inserted before it.
		return new File(android.os.Environment
	            .getExternalStorageDirectory().toString()
	            + UniConst.HIDE_CACHE_FILE_DIR + File.separator
	            + UniConst.GOOD_CACHE_FILE_DIR);
	}
	
	
	 /**
     * 复制内容到剪切板
     */
    @SuppressWarnings("deprecation")
	public static boolean copyToClipboard(Context context,
            String text) {
        boolean result = false;
        try {
            // Below Honeycomb only the older text ClipboardManager exists; newer systems take a
            // ClipData labelled CopyToClipBoard.
            int version = android.os.Build.VERSION.SDK_INT;
            if (version < android.os.Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                @SuppressWarnings("deprecation")
				ClipData clip = ClipData.newPlainText("CopyToClipBoard", text);
                clipboard.setPrimaryClip(clip);
            }
            // Reached only when nothing above threw.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

}
