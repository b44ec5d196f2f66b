/*
 * Downloads a module's package file into the cache directory on a background task and reports the
 * outcome through a callback. downloadWebCache hands the work to TaskManager by the method name
 * "beginToDownLoad", so that method's name and parameter order must stay in step with that string.
 * The download is written to a temporary file and moved onto the target only after the stream
 * ends, and a null return marks any failure. The private helpers decide whether a module needs
 * updating by comparing version strings as integers padded to equal length.
 */
package com.brivazo.webcontainer4android;

import android.content.Context;
import android.util.Log;

import com.brivazo.webcontainer4android.core.asyn.Callback;
import com.brivazo.webcontainer4android.core.entity.CheckUpdateData;
import com.brivazo.webcontainer4android.core.entity.WebComponent;
import com.brivazo.hdp.bundle.manager.CacheManager;
import com.brivazo.webcontainer4android.core.manager.TaskManager;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.cordova.LOG;

public class MGWebCacheDownloader {
	private static final String TAG = "MGWebCacheDownloader";
	private Callback callback;
	
	public MGWebCacheDownloader(Callback cb){
		this.callback = cb;
	}
	
	/**
	 * A null info is ignored silently, with no task started and no callback fired.
	 */
	public void downloadWebCache(CheckUpdateData.ModuleInfo info,Context context){
		if(info != null){
			TaskManager.getInstance()
			.startAsynTask("downloadWebCache", false, callback, this,
					"beginToDownLoad", context, info);
		}
	}

	public CheckUpdateData.ModuleInfo beginToDownLoad(Context context, CheckUpdateData.ModuleInfo info){
		HttpURLConnection connection = null;
		InputStream ins = null;
		OutputStream os = null;
		File tmp = null;
        try {
            // The target name comes from the module id, so the id decides where the file lands.
            File cacheDir = CacheManager.getInstance(context).getCacheDir();
            File target = new File(cacheDir.getPath(), info.id + ".amr");
            String basePath = cacheDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            // The canonical path must stay inside the cache directory, so an id with ".." segments
            // that climbs out is rejected. The trailing separator stops a sibling directory that
            // shares the prefix from passing, such as /data/cache2/x against /data/cache.
            if (!target.getCanonicalPath().startsWith(basePath)) {
                LOG.e(TAG, "Invalid module id: " + info.id);
                return null;
            }
            URL url = new URL(info.url);
            connection = (HttpURLConnection)url.openConnection();
			connection.connect();
			// Any status other than 200 counts as failure, and no file is created in that case.
			if(connection.getResponseCode() != 200){
				LOG.e(TAG, "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
				return null;
			}
			ins = connection.getInputStream();
			// Data goes to a .tmp file first, so the target is never left holding a partial
			// download.
			tmp = new File(cacheDir.getPath(), info.id + ".amr.tmp");
			os = new FileOutputStream(tmp);
			int bytesRead = 0;
			byte[] buffer = new byte[4096];
			while ((bytesRead = ins.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			// The stream is closed before the rename, and os is set to null so the finally block
			// does not close it a second time.
			os.close();
			os = null;
			// renameTo reports failure only through its return value, so the code throws here to
			// reach the catch block, which deletes the temporary file.
			if (!tmp.renameTo(target)) {
				throw new IOException("Cannot move " + tmp.getPath() + " to " + target.getPath());
			}
			// Cleared after the move, so the catch block only ever deletes a leftover partial file
			// and never the renamed target.
			tmp = null;
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			if (tmp != null)
				tmp.delete();
			return null;
		} finally {
			try {
				if (os != null)
					os.close();
				if (ins != null)
					ins.close();
			} catch (IOException ioe) {

			}
			
			if(connection != null)
				connection.disconnect();
		}
		 // Returning the same info object marks success, and the caller treats a null return as
		 // failure.
		 return info;
	}
	
	/**
	 * A module with no locally recorded component always needs an update; otherwise the result
	 * comes from comparing versions.
	 */
	private boolean needUpdate(String id,String versionName,Context context){
		WebComponent webComponent = WebComponentManager.getInstance(context).getWebComponent(id);
	    return webComponent == null ? true : isNeedUpdateByVersion(webComponent.version,versionName);
	}
	
	
	/**
	 * Strips dots and pads the shorter string with trailing zeros, then compares the numbers. For
	 * example, "1.2" against "1.10" gives 120 against 110, so no update. "1.2.1" against "1.3"
	 * gives 121 against 130, so update.
	 */
	private boolean isNeedUpdateByVersion(String nativeVersion,String severVersion){
		//旧版本 < 远程版本 = 更新
		boolean update =  false;
		String oNativeVersion = nativeVersion;
		String oSeverVersion = severVersion;
		try{
			if(nativeVersion.contains("."))
				nativeVersion = nativeVersion.replace(".", "");
			
			if(severVersion.contains("."))
				severVersion = severVersion.replace(".", "");
			
			int nativeLength = nativeVersion.length();
			int severLength = severVersion.length();
			
			if (nativeLength >= severLength){
				for(int i=0;i<nativeLength-severLength;i++){
					severVersion+="0";
				}
				
			}else{
				for(int i=0;i<severLength-nativeLength;i++){
					nativeVersion+="0";
				}
			}
			int nativeVersionInt = Integer.parseInt(nativeVersion);
			int severVersionInt = Integer.parseInt(severVersion);
			LOG.e(TAG, "nativeVersion = " + nativeVersionInt);
			LOG.e(TAG, "severVersion = " + severVersionInt);
			if (nativeVersionInt < severVersionInt) {
	    		update = true;
	    	}
		}catch(Exception e){
			if(!oNativeVersion.equals(oSeverVersion))
				update = true;
		}
		return update;
	}
}
