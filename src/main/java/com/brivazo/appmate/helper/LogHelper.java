/*
 * Exports the samples held by DataManger into a folder named after the app's package on external
 * storage, and reads them back. outPutLogs runs writeLog on a new thread. writeLog appends one CSV
 * row per sample and saves the provider set as a serialized companion file whose path swaps csv
 * for provider. getRecords lists the folder. getRecordData rebuilds a provider-to-samples map from
 * a CSV file and its companion, loading only a limited set of classes while deserializing.
 */
package com.brivazo.appmate.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.brivazo.appmate.core.DataManger;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.core.MGJAppMateProvider;
import com.brivazo.appmate.data.MGJAppMateLogItem;
import com.brivazo.appmate.util.GsonUtils;
import com.brivazo.appmate.util.TimeUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AppMate Log助手类
 *
 */
public class LogHelper {

    private static String getBaseOutputPath(Context cxt) {
        return Environment.getExternalStorageDirectory() + File.separator + cxt.getPackageName();
    }

    /**
     * Returns at once and the write runs on its own thread, so the files may not exist yet when
     * this returns.
     */
    public static void outPutLogs(final String fileName,final String newfileName) {
        new Thread() {
            @Override
            public void run() {
                writeLog(fileName,newfileName);
            }
        }.start();
    }


    private static void writeLog(String oldfileName,String newfileName) {
        String basePath = getBaseOutputPath(MGJAppMate.getInstance().getContext());
        File fileDirectory = new File(basePath);
        if(!fileDirectory.exists()){
            fileDirectory.mkdir();
        }
        // An empty new name writes nothing, though the folder may already have been created above.
        if(TextUtils.isEmpty(newfileName)) {
            return;
        }

        String newFilePath = basePath + File.separator+ newfileName + ".csv";
        // An earlier CSV, if present, is renamed to the new name and new rows are appended to it;
        // oldfileName then holds a full path, which is still non-empty whenever the argument was.
        if(!TextUtils.isEmpty(oldfileName)){
            oldfileName = basePath + File.separator+ oldfileName + ".csv";
            //修改文件名
            File rename = new File(oldfileName);
            if(rename.exists()){
                rename.renameTo(new File(newFilePath));
            }
        }

        File appMateLogFile =  new File(newFilePath);
        BufferedWriter writer = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            if (!appMateLogFile.exists()) {
                appMateLogFile.createNewFile();
            }
            writer = new BufferedWriter(new FileWriter(appMateLogFile,true));
            Set<MGJAppMateProvider> set = DataManger.getInstance().getAllProviderData().keySet();
            // The header goes only into files begun without an old name; otherwise rows follow
            // what the renamed file holds.
            if(TextUtils.isEmpty(oldfileName)) {
                //写入表头
                writer.write("provider,value,tag,msg,userinfo,time\n");
            }

            for (MGJAppMateProvider provider : set) {
                List<MGJAppMateLogItem> logList = DataManger.getInstance().getListDataByProvider(provider);
                // DataManger's index maps bound the slice written per provider; a start past the
                // list is pulled back to the last item, and an empty list yields -1, which skips
                // the provider.
                int startIndex = DataManger.getInstance().getStartIndexMap().get(provider);
                if(startIndex >= DataManger.getInstance().getListDataByProvider(provider).size()){
                    startIndex = DataManger.getInstance().getListDataByProvider(provider).size() - 1;
                }
                if(startIndex >=0 ){
                    int end = DataManger.getInstance().getEndIndexMap().get(provider);
                    StringBuilder sb = new StringBuilder();
                    float startValue = 0.0f;
                    // Self-increasing providers write each value as the difference from the first
                    // written item: start 120 and item 150 give 30.0.
                    if (provider.getDashboardValueType() == MGJAppMateProvider.DashboardValueType.IMMEDIATELY_INCREASESELF) {
                        // 自增类型以起始项的值为基准输出增量
                        startValue = logList.get(startIndex).getValue();
                    }
                    //写入每个Provider的Log
                    for (int i = startIndex; i < end && i < logList.size(); i++) {
                        MGJAppMateLogItem item = logList.get(i);
                        sb.append(item.getProviderName() + ",");
                        sb.append((item.getValue() - startValue)+ ",");
                        sb.append(item.getTag() + ",");
                        sb.append(item.getMessage() + ",");

                        // getUserInfo never returns null, so an item without extras writes {};
                        // URL-encoding turns its commas into %2C, keeping six fields per row for
                        // getRecordData's split.
                        String userInfoJson = GsonUtils.ofGson().toJson(item.getUserInfo());
                        // 编码后避免json中的逗号破坏CSV格式
                        String encodeUserInfoJson = URLEncoder.encode(userInfoJson,"UTF-8");
                        sb.append(encodeUserInfoJson + ",");
                        sb.append(TimeUtil.getDetailTimelong2(item.getTimeStamp()) + "\n");
                    }
                    writer.write(sb.toString());
                }
            }

            //写入 provider 文件
            String providerFilePath = newFilePath.replace("csv", "provider");
            if(!TextUtils.isEmpty(oldfileName)) {
                String oldProviderName =  oldfileName.replace("csv", "provider");
                //修改文件名
                File rename = new File(oldProviderName);
                if(rename.exists()){
                    rename.renameTo(new File(providerFilePath));
                }
            }

            File appMateLogProviderFile =  new File(providerFilePath);
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(appMateLogProviderFile));
            // A LinkedHashSet keeps the key set's order and matches the type getRecordData casts
            // to; this file is overwritten, not appended.
            Set<MGJAppMateProvider> providerSet = new LinkedHashSet<MGJAppMateProvider>(set);
            objectOutputStream.writeObject(providerSet);
            objectOutputStream.flush();

        } catch (Exception e) {
            // A failure is printed and ends the write early; rows already written stay, and the
            // finally block closes both streams.
            e.printStackTrace();
        } finally {
            try {
                if(writer!=null) {
                    writer.close();
                }
                if(objectOutputStream!=null) {
                    objectOutputStream.close();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Lists every file in the output folder, companion files included; returns null when the
     * folder does not exist.
     */
    public static File[] getRecords() {
        String basePath = getBaseOutputPath(MGJAppMate.getInstance().getContext());
        File fileDirectory = new File(basePath);
        if (fileDirectory.exists()) {
            return fileDirectory.listFiles();
        } else{
            return null;
        }
    }


    /**
     * Returns null for a null or missing file. Otherwise the companion file's providers are added
     * first, in saved order, each with an empty list. Each CSV row is then added to the providers
     * whose name matches column 0. Any exception stops parsing and returns what was built, for
     * example an empty map when the companion cannot be read.
     */
    public static Map<MGJAppMateProvider,List> getRecordData(File file) {
        if(file == null || !file.exists()){
            return null;
        }
        Map<MGJAppMateProvider,List> database = new LinkedHashMap<>();
        ObjectInputStream objectInputStream = null;
        BufferedReader reader = null;
        try {
            //读取provider

            File appMateLogProviderFile = new File(file.getAbsolutePath().replace("csv", "provider"));
            objectInputStream = openProviderStream(new FileInputStream(appMateLogProviderFile));
            // load from file
            LinkedHashSet<MGJAppMateProvider> readObject = (LinkedHashSet<MGJAppMateProvider>) objectInputStream.readObject();

            // 初始化数据
            for(MGJAppMateProvider provider : readObject) {
                database.put(provider, new ArrayList(128));
            }

            //读取CSV
            reader = new BufferedReader(new FileReader(file));
            //header
            reader.readLine();

            String line = null;
            while ((line = reader.readLine()) !=null ) {
                // Fields are read by position: provider, value, tag, message, encoded extras,
                // time; a shorter row throws and ends parsing.
                String item[] = line.split(",");
                String provideName = item[0];
                String value = item[1];
                String tag = item[2];
                String msg = item[3];
                String userInfoJson = item[4];
                String decodeUserInfoJson = URLDecoder.decode(userInfoJson, "UTF-8");
                Map<String, Object> userInfo = null;
                if(!TextUtils.isEmpty(decodeUserInfoJson)) {
                    Type type =  new TypeToken<Map<String, Object>>() {}.getType();
                    userInfo = GsonUtils.ofGson().fromJson(decodeUserInfoJson, type);
                }

                String time = item[5];
                MGJAppMateLogItem logItem = new MGJAppMateLogItem(provideName,Float.valueOf(value),msg);
                logItem.setTag(tag);
                logItem.setUserInfo(userInfo);
                logItem.setTimeStamp(TimeUtil.string2longTime(time));

                List mList = null;
                // The loop does not stop at a match, so the item goes to every saved provider with
                // that name.
                for(MGJAppMateProvider provider : database.keySet()) {
                    if(provider.getName().equals(provideName)) {
                        mList = database.get(provider);
                        if(mList == null) {
                            mList = new ArrayList();
                            database.put(provider, mList);
                        }
                        mList.add(logItem);
                    }
                }
                // A name matching no saved provider gets a new provider built from that name.
                if (mList==null) {
                    MGJAppMateProvider provider = new MGJAppMateProvider(provideName, provideName);
                    mList = new ArrayList();
                    database.put(provider, mList);
                    mList.add(logItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(objectInputStream!=null) {
                    objectInputStream.close();
                }
            } catch (Exception e) {

            }
            try {
                if(reader!=null) {
                    reader.close();
                }
            } catch (Exception e) {

            }
        }

        return database;
    }

    /**
     * Each class named in the stream is checked before loading; a refused name throws
     * InvalidClassException, which getRecordData catches.
     */
    private static ObjectInputStream openProviderStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isProviderRecordClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in provider file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Accepts names under com.brivazo.appmate., java.lang. or java.util., unwrapping array names
     * first: "[Ljava.lang.String;" becomes java.lang.String, while "[I" leaves one type letter and
     * is accepted directly.
     */
    private static boolean isProviderRecordClass(String name) {
        String n = name;
        boolean isArray = false;
        while (n.startsWith("[")) {
            n = n.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (n.length() == 1) {
                return true;
            }
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            }
        }
        return n.startsWith("com.brivazo.appmate.")
                || n.startsWith("java.lang.")
                || n.startsWith("java.util.");
    }



}
