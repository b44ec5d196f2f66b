/*
 * Keeps string values in three places at once, all under keys prefixed with the app name from
 * SysInfo: Settings.System, a SharedPreferences file, and a file in a dot-prefixed folder under
 * the public Downloads directory. saveValue writes all three. getValue reads them in that order
 * and copies a value found in a later store back into the earlier ones.
 */
package com.ixronex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixronex.utils.FileUtils.MGJFileUtils;

import java.io.File;

/**
 * 存在于sd卡的目录、SharePreference、SystemSettings
 *
 */
public class EnhancedStorage {

    /**
     * 增强存储关键字后缀
     */
    private static final String ENHANCED_STORAGE_SUFFIX = "_enhanced_storage";

    private static Context getContext() {
        return ApplicationContextGetter.instance().get();
    }

    private static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    /**
     * 获取将要存取的file
     * @param keyFilename 文件名，可以为key
     * @return 隐藏目录中的文件
     */
    public static File getKeyFile(String keyFilename) {
        //隐藏在sd卡Download目录中
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder is created on demand; the returned file itself is not created here.
        File hiddenDirFile = new File(downloadDir, getAppHiddenEnhancedStorageDir());
        if (!hiddenDirFile.exists()){
            hiddenDirFile.mkdirs();
        }
        return new File(hiddenDirFile, keyFilename);
    }

    /**
     * 获取带有应用名的key，方便与系统中、SharePreference中进行区分
     * @param key 你指定的key
     * @return 应用名+_+原始key
     */
    private static String getAppKey(String key){
        return SysInfo.getAppName() + "_" + key;
    }

    /**
     * 增强准存hidden的目录名，产生一个目录，在外部sd卡的download目录
     * @return .+应用名+_enhanced_storage
     */
    private static String getAppHiddenEnhancedStorageDir(){
        return "." + SysInfo.getAppName() + ENHANCED_STORAGE_SUFFIX;
    }

    /**
     * 获取将要存取的SharePreference 名字
     * @return 附带有应用名 +_enhanced_storage的SP名字
     */
    private static String getAppPrefsName(){
        return SysInfo.getAppName() + ENHANCED_STORAGE_SUFFIX;
    }

    /**
     * 增强存储，先从系统存储中读取数值，
     *          没有的话，再到SharePreference读取数值，
     *          如果还是没有，再去文件中读取数值
     * @param key 你的Key
     * @return   你需要的值
     */
    public static String getValue(String key) {
        //加上应用名作为前缀，以免与系统中的key冲突
        key = getAppKey(key);

        // A null or empty system value falls through to the preferences file.
        String value = getFromSystemSettingsSafely(key);
        if (TextUtils.isEmpty(value)){
            SharedPreferences preferences = getContext().getSharedPreferences(getAppPrefsName(), Context.MODE_PRIVATE);
            value = preferences.getString(key,"");
            if (!TextUtils.isEmpty(value)) {
                // A value found in preferences is copied back only to the system settings, not to
                // the file.
                saveToSystemSettingsSafely(key, value);
            }else{
                value = MGJFileUtils.fileToString(getKeyFile(key));
                if (!TextUtils.isEmpty(value)){
                    saveToSystemSettingsSafely(key, value);//写入系统中
                    // commit() writes synchronously, so the preferences copy is on disk before
                    // getValue returns.
                    preferences.edit().putString(key,value).commit();//写入SP
                }
            }
        }
        return value;
    }


    /**
     * 我们会把数据同时存在3个地方
     * @param key 你的Key
     * @param value 要保存的值
     */
    public static void saveValue(String key,String value){
        // The app-name prefix is added here, so callers pass the bare key, and the file name also
        // carries the prefix, as in appname_key.
        key = getAppKey(key);

        saveToSystemSettingsSafely(key,value);
        SharedPreferences preferences = getContext().getSharedPreferences(getAppPrefsName(), Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
        //也会存到指定的文件中
        File keyFilePath = getKeyFile(key);
        MGJFileUtils.writeAllStringToFile(value,keyFilePath);
    }

    /**
     * Any exception, such as a refused settings write, is swallowed, so saveValue still writes the
     * preferences and file copies.
     */
    private static void saveToSystemSettingsSafely(String key,String value){
        try {
            Settings.System.putString(getContentResolver(), key, value);
        }catch(Exception e){

        }
    }

    /**
     * Returns null when the read throws, which getValue treats like an empty value.
     */
    private static String getFromSystemSettingsSafely(String key){
        String va = null;
        try {
            va = Settings.System.getString(getContentResolver(), key);
        }catch(Exception e){

        }
        return va;
    }

}
