/*
 * Keeps offline web bundles in step with a server. On the first launch of a new app version it
 * clears the cache and unpacks every .amr archive shipped in assets; on other launches it goes
 * straight to the server check. The check posts the local id/version list and picks bundles to
 * add, refresh or remove. It downloads each archive into the cache directory, and once the last
 * download reports back it unzips the due ones into a temporary folder, validates their
 * config.json, copies them into the cache directory and records them. The singleton shares the
 * pending-update map, the server time and the downloading and zipping flags across these steps,
 * and init must run first because it creates the bundle info manager.
 */
package com.brivazo.hdp.bundle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.MGDebug;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.downloader.api.DownloadCallback;
import com.brivazo.downloader.api.ErrorType;
import com.brivazo.downloader.api.MGDownloadManager;
import com.brivazo.downloader.api.filedownload.MGFileDownloadClient;
import com.brivazo.downloader.api.filedownload.MGFileDownloadInfo;
import com.brivazo.hdp.bundle.entity.BundleInfo;
import com.brivazo.hdp.bundle.entity.BundleUnzipResult;
import com.brivazo.hdp.bundle.entity.CallbackResult;
import com.brivazo.hdp.bundle.entity.CheckUpdateData;
import com.brivazo.hdp.bundle.entity.IdVersion;
import com.brivazo.hdp.bundle.entity.PostData;
import com.brivazo.hdp.bundle.manager.BundleInfoManager;
import com.brivazo.hdp.bundle.manager.CacheManager;
import com.brivazo.hdp.bundle.util.CacheUtil;
import com.brivazo.hdp.bundle.util.ZipUtil;
import com.brivazo.utils.MGVegetaGlass;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 管理模块，结合业务做了一些其他处理
 */

public class HDPBundle {

    //log tag
    private final String TAG = "HDPBundle";

    //单例
    protected static HDPBundle instance;

    //上下文
    protected Context context;

    //配置文件url
    protected String url;

    //是否正在下载服务器的bundle
    protected boolean downloading = false;

    //下载解压之后的管理
    protected boolean zipping = false;

    //多少个bundle再在更新
    protected int downloadingSize = 0;

    //更新时间戳
    protected long updateTime = -1;

    //服务器时间的时间戳
    protected long currentServerTime = -1;

    //需要更新的bundle
    protected Map<String, PostData> needUpdateBundleMap = new HashMap<>();

    //是否使用离线资源
    protected boolean useOffline = true;

    //管理类
    protected BundleInfoManager bundleInfoManager;

    /**
     * Private, so getInstance is the only way to get an object; the context is kept as given.
     */
    private HDPBundle(Context context) {
        this.context = context;
    }

    public static synchronized HDPBundle getInstance(Context context) {
        // Lazily creates the single instance; the context of the first call is kept and any
        // context passed later is ignored.
        if (instance == null) {
            instance = new HDPBundle(context);
        }
        return instance;
    }

    /**
     * Event id that doCollectHDPBundle passes to the event reporter.
     */
    public static final String HDP_BUNDLE_INSTALL="20041";

    /**
     * 新版本首次启动时初始化assets内的资源，否则向服务器检查更新
     */
    public void init(String url) {
        // The url is kept for every later server check. isNewApp also creates bundleInfoManager,
        // so init has to run before any method that reads bundle info.
        this.url = url;
        if (isNewApp()) {
            initPreBundles();
        } else {
            getServerBundleList();
        }
    }

    private boolean isNewApp() {
        // Set here rather than in the constructor, so every method below that uses
        // bundleInfoManager depends on this having run.
        bundleInfoManager = BundleInfoManager.getInstance(context);
        PackageInfo packageInfo = getAppVersion();
        SharedPreferences oldVersionCodePref = context.getSharedPreferences("hdp", Context.MODE_PRIVATE);
        // The defaults of -1 and "-1" make the very first launch count as a new version.
        int oldVersionCode = oldVersionCodePref.getInt("versionCode", -1);
        String oldVersionName = oldVersionCodePref.getString("versionName", "-1");
        // A change in either the code or the name counts. The new pair is written synchronously
        // with commit before returning true, so the next launch sees it as known.
        if (oldVersionCode != packageInfo.versionCode ||
                !oldVersionName.equals(packageInfo.versionName)) {
            SharedPreferences.Editor editor = oldVersionCodePref.edit();
            editor.putInt("versionCode", packageInfo.versionCode);
            editor.putString("versionName", packageInfo.versionName);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * 获得 App 版本信息
     **/
    private PackageInfo getAppVersion() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags of 0 request no extra package details; on NameNotFoundException the stack
            // trace is printed and null is returned.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 初始化所有assets包内的资源
     **/
    private void initPreBundles() {
        // All cached bundles are wiped so the bundles shipped with this app version replace
        // anything left from the previous one.
        CacheManager.getInstance(context).clearAllCache();
        List<String> zipNames = getAmrFileNameList();
        // A null list from a failed asset listing is treated as empty by unZipBundles, which then
        // only logs.
        unZipBundles(zipNames, true);
    }

    /**
     * 获得所有amr包名称
     **/
    public List<String> getAmrFileNameList() {
        List<String> list = null;
        try {
            // Lists only the root of the assets folder, so archives in subfolders are not picked
            // up.
            String[] fileList = context.getAssets().list("");
            list = new ArrayList<>();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].endsWith(".amr")) {
                    String name = fileList[i];
                    // Strips the extension so each entry is the folder name beginUnZip unpacks
                    // into, e.g. hdp_12_3.amr becomes hdp_12_3; replace removes every occurrence,
                    // not only the suffix.
                    name = name.replace(".amr", "");
                    list.add(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 分模块解压zip，异步
     */
    public void unZipBundles(final List<String> zipNames, final boolean isAssets) {
        // Null and empty lists return before a thread starts, so onUnZipDone4PreBundles and the
        // server check it triggers do not run in that case.
        if (zipNames == null || zipNames.size() == 0) {
            MGDebug.log(TAG, "zipNames is empty");
            return;
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The results are not used, and any exception is swallowed so that the step
                    // below still runs.
                    List<BundleUnzipResult> results = beginUnZip(zipNames, isAssets);
                } catch (Exception e) {}
                // Runs on this background thread, so the server check it starts is also issued
                // from here.
                onUnZipDone4PreBundles();

            }
        };
        thread.start();
    }

    /**
     * 真正开始解压
     * @return 解压结果
     **/
    public List<BundleUnzipResult> beginUnZip(List<String> zipNames, boolean isAssets) {
        List<BundleUnzipResult> results = new ArrayList<BundleUnzipResult>();
        // Marks work in progress for isBundleUpdating; this method never clears it, its callers
        // do.
        zipping = true;
        for (int i = 0; i < zipNames.size(); i++) {
            final String folderName = zipNames.get(i);
            final String name = folderName + ".amr";
            try {
                // Asset archives are read by name from the APK's assets and downloaded ones from
                // the cache directory; both unpack into tmp/folderName.
                if (isAssets) {
                    ZipUtil.unZip(context, name, CacheManager.getInstance(context).getTmpCacheDir().getPath()
                            + File.separator + folderName, true);
                } else {
                    ZipUtil.unZip(CacheManager.getInstance(context).getCacheDir().getPath() + File.separator + name,
                            CacheManager.getInstance(context).getTmpCacheDir().getPath() + File.separator + folderName,
                            true);
                }
                BundleUnzipResult result = new BundleUnzipResult();
                result.folderName = folderName;
                // A bundle counts as valid only if the config.json in its tmp folder parses into a
                // BundleInfo.
                result.isCorrect = certTheFiles(folderName);
                //如果校验不过则删除解压包，重新更新
                if (!result.isCorrect) {
                    MGDebug.log(TAG, result.folderName + "is not correct!!! delete the uncorrect file");
                    File file = new File(CacheManager.getInstance(context).getTmpCacheDir(), result.folderName);
                    MGDebug.log(TAG, file.getPath());
                    // Only the tmp copy is removed, and the bundle is not added to the results.
                    CacheUtil.deleteFile(file);
                } else {
                    MGDebug.log(TAG, result.folderName + "is correct!!!");
                    PostData needUpdatePostData = needUpdateBundleMap.get(folderName);
                    // needUpdateBundleMap is keyed by file names such as hdp_12_3. Asset bundles
                    // absent from the map, and entries whose preVersion is -1, skip this step.
                    if (needUpdatePostData != null && needUpdatePostData.preVersion != -1) {
                        //增量更新则复制之前的包到新的文件夹内
                        if (needUpdatePostData.isAddOn) {
                            String oldPath = CacheManager.getInstance(
                                    context).getCacheDir().getPath() + File.separator +
                                    getFileName(needUpdatePostData.id, needUpdatePostData.preVersion);
                            String newPath = CacheManager.getInstance(
                                    context).getCacheDir().getPath() +
                                    File.separator + folderName;
                            CacheUtil.copyFolder(oldPath, newPath);
                        }
                        //清除之前的包
                        CacheManager.getInstance(context).clearCache(getFileName(needUpdatePostData.id, needUpdatePostData
                                .preVersion));
                    }
                    //拷贝到该存放的地方
                    String cacheDir = CacheManager.getInstance(context).getTmpCacheDir().getPath() + File.separator +
                            folderName;
                    // Copies the validated files from the tmp folder into their final cache
                    // folder, which addNewBundleInfo then reads config.json from.
                    CacheUtil.copyFolder(cacheDir,
                            CacheManager.getInstance(context).getCacheDir().getPath() + File.separator + folderName);
                    // Downloaded archives (folderName.amr in the cache directory) are deleted once
                    // installed, while asset archives stay in the APK.
                    if (!isAssets) {
                        CacheManager.getInstance(context).clearCache(name);
                    }
                    // The bundle is registered without saving. The single saveBundleInfo after the
                    // loop persists every new record, and addNewBundleInfo also drops the entry
                    // from needUpdateBundleMap.
                    BundleInfo bundleInfo = addNewBundleInfo(needUpdateBundleMap.get(folderName), folderName);
                    if (bundleInfo != null) {
                        bundleInfoManager.addBundleInfo(bundleInfo.id, bundleInfo, false);
                    }
                    results.add(result);
                }
            } catch (Exception e) {
                // A failure in one bundle is logged and the loop goes on with the next.
                MGDebug.log(TAG, e.getMessage(), e);
            }
        }
        bundleInfoManager.saveBundleInfo();
        return results;
    }

    /**
     * 解压缩完成
     */
    public void onUnZipDone4PreBundles() {
        // Clears the whole tmp area, including folders of bundles that failed validation.
        CacheManager.getInstance(context).clearAllTmpCache();
        zipping = false;
        //解压完成后向服务器检查更新
        getServerBundleList();
    }

    /**
     * 结束下载状态
     */
    public void updateBundle() {
        // Only clears the flag. It ends the downloading state when getServerBundleList was given
        // the caller's own callback, since this class does not clear the flag in that case.
        downloading = false;
    }

    public void getServerBundleList() {
        getServerBundleList(null);
    }

    /**
     * 获得服务器的列表做对比
     */
    public void getServerBundleList(UICallback<CheckUpdateData> callback) {
        // Set before the request. The default callback clears it when nothing needs downloading or
        // the response is empty or failed; otherwise handleAllDownloadDone clears it after the
        // downloads.
        downloading = true;
        List<BundleInfo> localBundleInfoList = bundleInfoManager.getBundleInfoList();
        List<IdVersion> datas = new ArrayList<>();
        for (BundleInfo bundleInfo : localBundleInfoList) {
            IdVersion data = new IdVersion();
            data.id = bundleInfo.id;
            data.version = bundleInfo.version;
            datas.add(data);
        }
        Map<String, String> params = new HashMap<>();
        UICallback callback1 ;
        try {
            // The server receives the local state as a JSON array of id/version objects, e.g.
            // [{"id":12,"version":2}].
            params.put("localVersions", new Gson().toJson(datas));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A caller-supplied callback replaces all of the handling below, so no downloads start and
        // the flags are left to the caller.
        if(callback == null) {
            callback1 = new UICallback<CheckUpdateData>() {
                @Override
                public void onSuccess(CheckUpdateData checkUpdateData) {
                    if (checkUpdateData != null && checkUpdateData.result != null) {//返回数据是正确的
                        // Stored before getNeedUpdateBundles runs, because its time-window checks
                        // and its reporting read this value.
                        currentServerTime = checkUpdateData.result.currentTime;
                        if (checkUpdateData.result.moduleInfos != null) {
                            CheckUpdateData.Result r = checkUpdateData.result;
                            List<PostData> postDataList = r.moduleInfos;
                            Map<String, PostData> map = getNeedUpdateBundles(postDataList);
                            // The counter is set to the number of downloads before any of them
                            // starts; onDownloadDone counts it down and the last one triggers the
                            // unzip step.
                            downloadingSize = map.size();
                            if (downloadingSize == 0) downloading = false;
                            ArrayList<PostData> dataList = new ArrayList<>(map.values());
                            for (PostData postData : dataList) {
                                beginToDownload(postData);
                            }
                        } else {
                            downloading = false;
                        }
                    } else {//不使用离线包
                        // Turns off offline lookup in getHtmlPath and getHtmlData; no code here
                        // sets it back to true.
                        useOffline = false;
                        downloading = false;
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    useOffline = false;
                    downloading = false;

                    MGDebug.log(TAG, "error:" + url);
                }
            };
        }else {
            callback1 = callback;
        }

        BaseApi.getInstance().post(url, params, CheckUpdateData.class, false, callback1);
    }

    /**
     * 获得需要更新的bundle
     **/
    public Map<String, PostData> getNeedUpdateBundles(List<PostData> serverPostDataList) {
        // A fresh map replaces the old one, so bundles left pending from an earlier check are
        // dropped unless the server lists them again.
        needUpdateBundleMap = new HashMap<>();
        Map<String, BundleInfo> localBundleInfoMap = bundleInfoManager.getBundleInfoMap();
        for (PostData serverPostData : serverPostDataList) {
            BundleInfo localBundleInfo = localBundleInfoMap.get(String.valueOf(serverPostData.id));
            // If the local version is newer, or a newer one is outside its online window, none of
            // the branches match and the bundle is left as it is.
            if (localBundleInfo != null) {
                // The update case needs a newer server version, a server time at or past
                // onlineTimeStamp, and an offlineTimeStamp that is 0 (no end) or still in the
                // future. E.g. local 2, server 3, online 100, offline 0 and time 150 queue an
                // update with preVersion 2.
                if (localBundleInfo.version < serverPostData.version &&
                        currentServerTime >= serverPostData.onlineTimeStamp
                        && (serverPostData.offlineTimeStamp > currentServerTime ||
                        serverPostData.offlineTimeStamp == 0)) {//小版本更新
                    serverPostData.preVersion = localBundleInfo.version;
                    // Keyed by the folder name of the new version, which beginUnZip and
                    // handleAllDownloadDone use to find it.
                    needUpdateBundleMap.put(getFileName(serverPostData.id, serverPostData.version), serverPostData);
                    collectHDPBundle(serverPostData.id, serverPostData.version,0);
                } else if (localBundleInfo.version == serverPostData.version &&
                        serverPostData.offlineTimeStamp <= currentServerTime &&
                        serverPostData.offlineTimeStamp != 0) {//删除调已下架的bundle
                    // Same version whose nonzero offlineTimeStamp has passed: removed from the
                    // local records without saving, since the save happens at the end.
                    bundleInfoManager.removeBundleInfo(localBundleInfo.id, localBundleInfo.version, false);
                } else if (localBundleInfo.version == serverPostData.version &&
                        (serverPostData.offlineTimeStamp > currentServerTime ||
                                serverPostData.offlineTimeStamp == 0)) {//更新bundle信息
                    // Same version and still live: only the three time stamps are refreshed, and
                    // the bundle is reported as installed.
                    localBundleInfo.onlineTimeStamp = serverPostData.onlineTimeStamp;
                    localBundleInfo.effectiveTimeStamp = serverPostData.effectiveTimeStamp;
                    localBundleInfo.offlineTimeStamp = serverPostData.offlineTimeStamp;
                    bundleInfoManager.getBundleInfoMap().put(String.valueOf(localBundleInfo.id), localBundleInfo);
                    //上报HDPBundle安装情况
                    collectHDPBundle(serverPostData.id, serverPostData.version,1);
                }
            } else {
                // No local record: always queued for download without any time-window check, and
                // reported as not installed.
                needUpdateBundleMap.put(getFileName(serverPostData.id, serverPostData.version),serverPostData);
                collectHDPBundle(serverPostData.id, serverPostData.version,0);
            }
        }

        // Second pass: any local bundle that the server no longer lists is removed.
        Map<String, PostData> serverPostDataMap = new HashMap<>();
        for (PostData postData : serverPostDataList) {
            serverPostDataMap.put(String.valueOf(postData.id), postData);
        }
        // Iterates a copy so removals do not alter the collection being read.
        ArrayList<BundleInfo> bundleInfoList = new ArrayList<>(localBundleInfoMap.values());
        for (BundleInfo bundleInfo : bundleInfoList) {
            if (serverPostDataMap.get(String.valueOf(bundleInfo.id)) == null)
                bundleInfoManager.removeBundleInfo(bundleInfo.id, bundleInfo.version, false);
        }
        bundleInfoManager.saveBundleInfo();
        return needUpdateBundleMap;
    }


    /**
     * 上报包信息
     * @param id 包id
     * @param version 包版本
     * @param isInstalled 是否在本地安装上
     */
    public void collectHDPBundle(long id,long version,int isInstalled)
    {
        try {
            // currentServerTime is in seconds; only the hour of day is needed, formatted in the
            // device's default time zone.
            String time = timeStamp2Date(String.valueOf(currentServerTime),"HH");
            if(time==null||time.isEmpty()||time.equals("null"))
                return;
            int intTime = Integer.valueOf(time);
            // Reports are sampled: 10% of calls during hours 1 to 6 and 5% otherwise. Any parse or
            // reporting error is swallowed.
            if(intTime>=1&&intTime<=6)//凌晨1点到6点
            {
                if(rand(Double.valueOf(0.1)))
                    doCollectHDPBundle(id,version,isInstalled);
            }
            else
            {
                if(rand(Double.valueOf(0.05)))
                    doCollectHDPBundle(id,version,isInstalled);
            }
        }catch (Exception e){

        }
    }

    public void doCollectHDPBundle(long id,long version,int isInstalled){
        // package_install is 0 when the bundle is about to be fetched and 1 when the same version
        // is already installed.
        Map<String,Object> param=new HashMap<>();
        param.put("package_id", id);
        param.put("package_version", version);
        param.put("package_install", isInstalled);//0未在本地安装 1，已经在本地安装
        MGVegetaGlass.instance().event(HDP_BUNDLE_INSTALL, param);
    }

    /**
     * 时间戳（秒）转换日期
     * format 日期格式，为空时使用“yyyy-MM-dd HH:mm:ss”
     */
    public static String timeStamp2Date(String seconds, String format) {
        String result="";
        // Null, empty or "null" input returns an empty string, which collectHDPBundle treats as no
        // report.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return result;
        }
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, e.g. "60" becomes 60000; the formatter
        // uses the default locale and time zone.
        result = sdf.format(new Date(Long.valueOf(seconds + "000")));

        return result;
    }

    private boolean rand(double rate) {
        // Rates outside 0 to 1 never pass.
        if (rate > 1 || rate < 0) {
            return false;
        }
        double a = Math.random();
        // a is non-negative exactly when the random value is at least 1 - rate. E.g. rate 0.1
        // passes for values in [0.9, 1), which happens with probability 0.1.
        a = a + rate - 1;

        if (a >= 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 开始下载
     **/
    public void beginToDownload(final PostData postData) {
        // The target is getFileName plus .amr, e.g. hdp_12_3.amr, which is the name beginUnZip
        // looks for in the cache directory.
        String filePath = CacheManager.getInstance(context).getCacheDir().getPath() + File.separator + "hdp_" + postData.id +
                "_" + postData.version + ".amr";
        File file = new File(filePath);
        // An archive left from an earlier check, such as one not yet effective, is reused and
        // counted as done at once, without posting the event below.
        if (file.exists()) {
            onDownloadDone(postData, CallbackResult.Status.SUCCESS);
        }else {
            MGFileDownloadClient fileDownloadClient = MGDownloadManager.getInstance(context).getFileDownloadClient();
            // The url serves as both file id and source, and the md5 is handed to the download
            // client.
            MGFileDownloadInfo fileDownloadInfo = new MGFileDownloadInfo(postData.url, postData.url, filePath, postData.md5);
            fileDownloadClient.getFile(fileDownloadInfo, new DownloadCallback() {
                @Override
                public void onDownloadUpdate(String fileId, float percent, long currentLength, long totalLength) {

                }

                @Override
                public void onDownloadComplete(String fileId, String filePath) {
                    onDownloadDone(postData, CallbackResult.Status.SUCCESS);

                    // Announces each fresh download on the event bus with the bundle id, version
                    // and server time.
                    Intent intent = new Intent();
                    intent.setAction("hdp_event_bundle_success");
                    intent.putExtra("id", postData.id);
                    intent.putExtra("version", postData.version);
                    intent.putExtra("time", currentServerTime);
                    MGEvent.getBus().post(intent);
                }

                @Override
                public void onDownloadFail(String fileId, ErrorType type) {
                    // A failure still counts down, so the unzip step runs once every download has
                    // reported.
                    onDownloadDone(postData, CallbackResult.Status.FAIL);
                }
            });

        }

    }

    /**
     * 下载完毕
     * @param result 下载结果
     */
    public void onDownloadDone(PostData postData, CallbackResult.Status result) {
        // Both results are handled the same way and only the count matters: when it reaches 0, the
        // unzip step runs.
        downloadingSize--;
        if (result == CallbackResult.Status.SUCCESS) {
            if (downloadingSize == 0) handleAllDownloadDone();
        } else {
            if (downloadingSize == 0) handleAllDownloadDone();
        }
    }

    public String getFileName(long id, long version) {
        // E.g. id 12 and version 3 give hdp_12_3, used as the folder name and, with .amr, as the
        // archive name.
        return "hdp_"+id+"_"+version;
    }

    /**
     * 开始处理bundle下载完成后的链路
     * */
    public void handleAllDownloadDone() {
        List<String> names = new ArrayList<>();
        ArrayList<PostData> dataList = new ArrayList<>(needUpdateBundleMap.values());
        for (PostData info : dataList) {
            // Only bundles whose effectiveTimeStamp has been reached are unzipped. The rest stay
            // in needUpdateBundleMap and in the cache until the next check rebuilds the map.
            if (info.effectiveTimeStamp <= currentServerTime) {
                names.add(getFileName(info.id, info.version));
            }
        }
        // Runs synchronously on the calling thread, then clears the tmp files and both flags.
        beginUnZip(names, false);
        CacheManager.getInstance(context).clearAllTmpCache();
        zipping = false;
        downloading = false;
    }

    /**
     * 增加新的数据
     **/
    private BundleInfo addNewBundleInfo(PostData postData, String folderName) {
        BundleInfo bundleInfo = null;
        Gson gson = new Gson();
        try {
            // Reads config.json from the installed folder in the cache directory, so this must
            // follow the copy in beginUnZip.
            String configJson = CacheManager.getInstance(context).getStringFromCache("config.json", folderName);
            bundleInfo = gson.fromJson(configJson, BundleInfo.class);
            // postData is null for asset bundles, which keep the time stamps from their own
            // config.json.
            if (postData != null) {
                bundleInfo.effectiveTimeStamp = postData.effectiveTimeStamp;
                bundleInfo.onlineTimeStamp = postData.onlineTimeStamp;
                bundleInfo.offlineTimeStamp = postData.offlineTimeStamp;
                needUpdateBundleMap.remove(folderName);
            }
        } catch (Exception e) {
            // Any read or parse failure yields null, and beginUnZip then skips registering the
            // bundle.
            bundleInfo = null;
        }
        return bundleInfo;
    }

    /**
     * 是否正在下载或解压bundle
     **/
    public boolean isBundleUpdating() {
        // True while a server check with its downloads, or any unzip, is in progress.
        return downloading || zipping;
    }

    /**
     * 检查bundle是否正确
     **/
    private boolean certTheFiles(String folderName) {
        boolean isCorrect = false;
        Gson gson = new Gson();
        try {
            // Reads from the tmp folder, before anything has been copied to the final place.
            String configJson = CacheManager.getInstance(context).getStringFromTmpCache("config.json", folderName);
            BundleInfo bundleInfo = gson.fromJson(configJson, BundleInfo.class);
            if (bundleInfo != null) isCorrect = true;
        } catch (Exception e) {
        }
        return isCorrect;
    }

    /**
     * 根据原来的url取出离线的url
     **/
    public String getHtmlPath(String url) {
        try {
            if (useOffline) {
                // Splits on a question mark with an optional slash before it: page/index.html?x=1
                // gives page/index.html and x=1, and page/?x=1 gives page and x=1.
                String[] arr = url.split("/?\\?");
                url = arr[0];
                List<BundleInfo> bundleInfoList = bundleInfoManager.getBundleInfoList();
                String fileName = null;
                BundleInfo bundleInfoTemp = null;
                // The first installed bundle whose maps contain the bare URL wins, in the order
                // getBundleInfoList returns.
                for (BundleInfo bundleInfo : bundleInfoList) {
                    String pathTemp = bundleInfo.maps.get(url);
                    if (pathTemp != null) {
                        bundleInfoTemp = bundleInfo;
                        fileName = pathTemp;
                        break;
                    }
                }
                if (fileName != null) {
                    CacheManager cacheManager = CacheManager.getInstance(context);
                    String zipName = getFileName(bundleInfoTemp.id, bundleInfoTemp.version);
                    File htmlFile = new File(cacheManager.getCacheDir()
                            + File.separator + zipName + File.separator + fileName);
                    return arr.length>1?"file://" + htmlFile.getAbsolutePath()+"?"+arr[1]:"file://" + htmlFile.getAbsolutePath();
                }
            }
            // null covers three cases: no bundle maps the URL, offline use is off, or the lookup
            // threw.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据原来的url取出离线的数据
     **/
    public String getHtmlData(String url) {
        try {
            if (useOffline) {
                // Same lookup as getHtmlPath, except that the query string is dropped and the
                // file's content is returned instead of a path.
                url = url.split("/?\\?")[0];
                List<BundleInfo> bundleInfoList = bundleInfoManager.getBundleInfoList();
                String fileName = null;
                BundleInfo bundleInfoTemp = null;
                for (BundleInfo bundleInfo : bundleInfoList) {
                    String pathTemp = bundleInfo.maps.get(url);
                    if (pathTemp != null) {
                        bundleInfoTemp = bundleInfo;
                        fileName = pathTemp;
                        break;
                    }
                }
                if (fileName != null) {
                    String zipName = getFileName(bundleInfoTemp.id, bundleInfoTemp.version);
                    return CacheManager.getInstance(context).getStringFromCache(fileName, zipName);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
