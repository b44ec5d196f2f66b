package com.brivazo.webcontainer4android.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.api.UnpackUICallback;
import com.brivazo.hdp.bundle.manager.CacheManager;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.vegetaglass.UploadCallBack;
import com.brivazo.webcontainer4android.MGWebCacheDownloader;
import com.brivazo.webcontainer4android.WebContainerInitializer;
import com.brivazo.webcontainer4android.core.WebComponentManagerInterface;
import com.brivazo.webcontainer4android.core.api.WebContainerApi;
import com.brivazo.webcontainer4android.core.asyn.Callback;
import com.brivazo.webcontainer4android.core.asyn.CallbackResult;
import com.brivazo.webcontainer4android.core.entity.CheckUpdateData;
import com.brivazo.webcontainer4android.core.entity.PostData;
import com.brivazo.webcontainer4android.core.entity.WebComponent;
import com.brivazo.webcontainer4android.core.entity.WebComponentUnzipResult;
import com.brivazo.webcontainer4android.core.entity.WebFileCert;
import com.brivazo.webcontainer4android.core.mgevent.MGEvent;
import com.brivazo.webcontainer4android.core.mgevent.MGEventCenter;
import com.brivazo.webcontainer4android.core.mgevent.MGEventHandler;
import com.brivazo.webcontainer4android.core.mgevent.MGEventParam;
import com.brivazo.webcontainer4android.core.util.CacheUtil;
import com.brivazo.webcontainer4android.core.util.ContainerConfig;
import com.brivazo.webcontainer4android.core.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import brivazo.impl.thousandSunny.FileService;
import brivazo.impl.thousandSunny.ThousandSunnyConfig;
import brivazo.impl.thousandSunny.ThousandSunnyConfigParser;
import brivazo.impl.thousandSunny.ThousandSunnyController;
import brivazo.impl.thousandSunny.ThousandSunnyStatistics;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.LOG;
import org.chromium.net.WebViewProxyConfig;
import org.json.JSONObject;

/**
 * Singleton; callers obtain it through `initializeInstance` or `getInstance`, and
 * `destroyInstance` persists the manifest before dropping it.
 */
public class WebComponentManager {

    /**
     * SharedPreferences key recording whether the bundled asset packages have already been
     * unpacked; read in `readFlags`, written in `updateFlags`.
     */
    private static final String ASSETS_OUT_FLAG = "assetsOutFlag";// 目前是否解压了内置的包的标志
    private static final String WEB_COMPONENT_FLAGS = "webComponentFlages";
    private static final String WEB_COMPONENT_MANIFEST = "webComponentManifest";
    private static final String TAG = "WebComponentManager";
    private static WebComponentManager instance = null;
    private boolean hasAssetsOut;
    /**
     * Static so the static xwalk config helpers can use it; each constructor overwrites it with
     * the context it receives.
     */
    private static Context context;
    private WebContainerApi api;
    /**
     * When set, supplies the xwalk config URL instead of the default below.
     */
    static WebComponentManagerInterface webComponentManagerInterface;

    /**
     * Number of package downloads still outstanding; set from the filtered server list and
     * decremented once per `onDownloadDone`.
     */
    private int downloadingSize;
    private int unzippingSize;
    /**
     * Components keyed by uid; this is what gets written to and read from the manifest.
     */
    private HashMap<String, WebComponent> webComponentMap;
    /**
     * Flat map from page key to full local file URL, merged from every component's page map; used
     * for URL rewriting.
     */
    private Map<String, String> loadMap;
    private MGWebCacheDownloader downloader;

    static String xwalkConfigUrl = "http://www.shopapp.example/mobile_lc/xwalk?app=mgj&atype=android&model="+Build.MODEL;

    /**
     * Downloaded modules, split by `isRequired()`; `handleAllDownloadDone` appends the normal list
     * to the priority one so required packages are unzipped first.
     */
    private List<CheckUpdateData.ModuleInfo> priorityUnzipModule;
    private List<CheckUpdateData.ModuleInfo> normalUnzipModule;
    /**
     * Last real page URL; `setCurrentUrl` leaves it unchanged for blank or `about:blank` values.
     */
    private String currentUrl;

    private WebComponentManager(Context context) {
        // 引用热修复类，防止类被预校验
        try {
            // Assigning the class literal forces a reference to the hot-patch class; the throwable
            // is swallowed so construction proceeds even if loading it fails.
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {
        }

        hasAssetsOut = false;
        webComponentMap = new HashMap<String, WebComponent>();
        loadMap = new HashMap<String, String>();
        priorityUnzipModule = new ArrayList<CheckUpdateData.ModuleInfo>();
        normalUnzipModule = new ArrayList<CheckUpdateData.ModuleInfo>();
        currentUrl = "";
        this.context = context;
        api = new WebContainerApi(this.context);
        // Must run last, because it reads the fields initialised above and may start asynchronous
        // work that calls back into this instance.
        initComponent();
    }

    private WebComponentManager(Context context, WebComponentManagerInterface webComponentManagerInterface) {

        hasAssetsOut = false;
        webComponentMap = new HashMap<String, WebComponent>();
        loadMap = new HashMap<String, String>();
        priorityUnzipModule = new ArrayList<CheckUpdateData.ModuleInfo>();
        normalUnzipModule = new ArrayList<CheckUpdateData.ModuleInfo>();
        currentUrl = "";
        this.context = context;
        this.webComponentManagerInterface = webComponentManagerInterface;
        api = new WebContainerApi(this.context);
        initComponent();
    }

    /**
     * Synchronized creation path that also applies the WebView proxy setting from the config
     * before the first instance is built; later calls return the existing instance and ignore both
     * arguments.
     */
    synchronized public static WebComponentManager initializeInstance(Context context, WebComponentManagerInterface webComponentManagerInterface) {
        if (instance == null) {
            boolean shouldProxyEnable = ThousandSunnyConfigParser.getInstance(context).getBoolean("ShouldWebViewProxyEnable");
            WebViewProxyConfig.setShouldProxyEnable(shouldProxyEnable);
            instance = new WebComponentManager(context, webComponentManagerInterface);
        }
        return instance;
    }

    /**
     * Unlike `initializeInstance` this is not synchronized and does not apply the proxy setting.
     */
    public static WebComponentManager getInstance(Context context, WebComponentManagerInterface webComponentManagerInterface) {
        if (instance == null) {
            instance = new WebComponentManager(context, webComponentManagerInterface);
        }
        return instance;
    }

    public static WebComponentManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebComponentManager(context);
        }
        return instance;
    }

    /**
     * Writes the manifest first so components added since the last save survive.
     */
    synchronized public static void destroyInstance() {
        if (instance != null) {
            instance.saveWebComponent();
            instance = null;
        }
    }

    private void initComponent() {
        // Installs the statistics listener and starts the async xwalk config fetch before any
        // package work.
        checkUseXWalk();//check if use xwalk first

        // 读取标志位，标志是否已经解压了assets压缩包
        readFlags();
        readWebComponent();
        // Read from `res/xml/config.xml`; its `noUpdate` flag suppresses both server checks below.
        CordovaPreferences preferences = getPreferences();

        // A new app install resets the flag and persists it, so the bundled assets are unpacked
        // again even if an older run had done so.
        if(WebContainerInitializer.isNewApp()) {
            hasAssetsOut = false;
            updateFlags();
        }

        if (!hasAssetsOut) {
            initComponentInFirstLaunch();
            //假如没有注册过离线包解压成功的事件，我们将注册离线包解压成功事件，这样的话保证了在解压离线包后再进行事件的检查
            if (!preferences.getBoolean("noUpdate", false)) {
                // The server check is deferred until the asset unzip fires event "00001" in
                // `onUnZipDone`; the handler unregisters itself, so the check runs once even when
                // several packages report success.
                MGEventCenter.registEvent(new MGEvent("00001"), new MGEventHandler(this, "getServerModuleList") {
                    @Override
                    public Object handle(MGEventParam param) throws Exception {
                        getServerModuleList();
                        MGEventCenter.unRegisterEvent(new MGEvent("00001"), this);
                        return null;
                    }
                });
            }
        } else {
            // 请求服务端，根据本地版本号，检查要更新的包
            if (!preferences.getBoolean("noUpdate", false)) {
                // Assets were unpacked on an earlier run, so the local versions in the manifest
                // are already usable for the comparison.
                getServerModuleList();
            }
        }
    }

    public static String getXwalkConfigUrl(){
        // The interface URL takes precedence over the built-in default.
        return webComponentManagerInterface!=null?webComponentManagerInterface.getXwalkConfigUrl():xwalkConfigUrl;
    }

    /**
     * Routes each WebView statistics callback to an analytics event code, then refreshes the xwalk
     * config.
     */
    public void checkUseXWalk() {
        ThousandSunnyStatistics.setStatisticsListener(new ThousandSunnyStatistics.StatisticsListener() {
            @Override
            public void onWebViewType(String type) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", type);
                MGVegetaGlass.instance().event("20000", params);
            }

            @Override
            public void onPrepareTime(long downloadTime, long decompressTime) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("downloadTime", downloadTime);
                params.put("decompressTime", decompressTime);
                MGVegetaGlass.instance().event("20001", params);
            }

            @Override
            public void onCrashLog(byte[] data, final ThousandSunnyStatistics.StatisticsListener.Callback callback) {
                // The crash payload is uploaded; only a successful upload calls
                // `callback.onSuccess`, and a failure is ignored.
                MGVegetaGlass.instance().webCrash("http://www.shopapp.example/mobile_applog/jnicrash", data, new UploadCallBack() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
            }

            @Override
            public void onBeginDownload(String type) {
                // A full download (`"all"`) and any other download type are reported under
                // different event codes.
                if (type.equals("all")) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("down_type", type);
                    MGVegetaGlass.instance().event("20023", params);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("down_type", type);
                    MGVegetaGlass.instance().event("20022", params);
                }
            }

            @Override
            public void onFailedLoadso(String status) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("status", status);
                MGVegetaGlass.instance().event("20021", params);
            }
        });

        updateXwalkConfig();
    }

    /**
     * Refreshes only when no update time is stored (`-1`) or the stored time differs from now by
     * more than 30 minutes in either direction; e.g. a value 40 minutes old gives −2400000 <
     * −1800000, so it refreshes.
     */
    public static void updateXwalkConfigTerminal() {
        ThousandSunnyConfig config = ThousandSunnyConfig.getInstance(context);
        Long updateTime = config.getLong("updateTime");
        if (updateTime == -1 || (updateTime - System.currentTimeMillis()) > 1800000L || (updateTime - System.currentTimeMillis()) < -1800000L) {
            updateXwalkConfig();
        }
    }

    /**
     * Merges the server JSON over the existing local config so server keys overwrite local ones
     * and other keys are kept, stamps `updateTime`, rewrites the config file, and forces the
     * parser to reload it.
     */
    private static void updateXwalkConfig() {
        BaseApi.getInstance().get(getXwalkConfigUrl(), null, new UnpackUICallback() {
            @Override
            public void onSuccess(String result) {
                FileService fileService = FileService.getInstance(context);
                try {
                    JSONObject js = new JSONObject(result);
                    ThousandSunnyConfig thousandSunnyConfig = ThousandSunnyConfig.getInstance(context);
                    JSONObject res;
                    if (thousandSunnyConfig.fileIsExists()) {
                        res = thousandSunnyConfig.getData();
                    } else {
                        res = new JSONObject("{}");
                    }

                    Iterator<String> keys = js.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        res.put(key, js.get(key));
                    }
                    res.put("updateTime", System.currentTimeMillis());

                    fileService.writeDateFile("ThousandSunnyConfig.json", res.toString().getBytes(), Context.MODE_PRIVATE);
                    ThousandSunnyConfigParser mParser = ThousandSunnyConfigParser.getInstance(context);
                    mParser.forceUpdateObject();
                    // `getBoolean` throws when `"enable"` is absent or not boolean; the catch
                    // below then skips `prepare`, but the file has already been written.
                    if (res.getBoolean("enable")) {
                        ThousandSunnyController.prepare(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {

            }
        });
    }

    protected CordovaPreferences getPreferences() {
        ConfigXmlParser parser = new ConfigXmlParser();
        // Looks up `config.xml` first under this class's package and then under the app's package;
        // if neither exists, empty preferences are returned, so `noUpdate` reads as false.
        int id = context.getResources().getIdentifier("config", "xml", getClass().getPackage().getName());
        if (id == 0) {
            id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
            if (id == 0) {
                LOG.e(TAG, "res/xml/config.xml is missing!");
                return new CordovaPreferences();
            }
        }
        parser.parse(context.getResources().getXml(id));
        return parser.getPreferences();
    }

    private void initComponentInFirstLaunch() {
        try {
            // Only top-level asset names ending in `.amr` count; `"mall.amr"` becomes module
            // `"mall"`, and `beginUnZip` adds the extension back.
            String[] fileNames = context.getAssets().list("");
            ArrayList<String> modules = new ArrayList<String>();
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].endsWith(".amr")) {
                    String fileName = fileNames[i].replace(".amr", "");
                    modules.add(fileName);
                }
            }
            // `true` marks the asset source, which also sets `hasAssetsOut` once an archive
            // unpacks.
            unZipWebComponent(modules, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找服务器获取列表
     */
    public void getServerModuleList() {
        getServerModuleList(null);
    }

    /**
     * Sends the uid and version of every known component, so the server can answer with
     * candidates; the answer is filtered again locally. The tag argument is not used.
     */
    public void getServerModuleList(Object tag) {
        ArrayList<WebComponent> cache = new ArrayList<WebComponent>(webComponentMap.values());
        List<PostData> postDatas = new ArrayList<PostData>();
        for (WebComponent webComponent : cache) {
            PostData postData = new PostData();
            postData.id = webComponent.uid;
            postData.version = webComponent.version;
            postDatas.add(postData);
        }
        api.getLastModuleList(postDatas,new UICallback<CheckUpdateData>() {

            @Override
            public void onSuccess(CheckUpdateData checkUpdateData) {
                if (checkUpdateData != null && checkUpdateData.result != null
                        && checkUpdateData.result.moduleInfos != null) {
                    CheckUpdateData.Result result = checkUpdateData.result;
                    List<CheckUpdateData.ModuleInfo> moduleInfos = result.moduleInfos;
                    //对result中的数据进行过滤
                    moduleInfos = getNeedUpdateModules(moduleInfos);
                    // The counter must be set before any download starts, because `onDownloadDone`
                    // counts it down to zero to detect completion.
                    downloadingSize = moduleInfos.size();

                    // With nothing to fetch, `onDownloadDone` never runs, so the "no update" event
                    // and the `updated` flag are set here instead.
                    if(downloadingSize==0){
                        //不需要更新的话，triggerEvent
                        MGEventCenter.triggerEvent(new MGEvent("noUpdate"),new MGEventParam(null,null));
                        WebContainerInitializer.updated = true;
                    }

                    for (CheckUpdateData.ModuleInfo moduleInfo : moduleInfos) {
                        beginToDownload(moduleInfo);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                //更新失败的处理
                MGEventCenter.triggerEvent(new MGEvent("updateFail"),new MGEventParam(null,null));
                WebContainerInitializer.updated = true;
            }
        });
    }

    /**
     * 开始下载
     */
    private void beginToDownload(CheckUpdateData.ModuleInfo moduleInfo) {
        // One downloader is created lazily and shared by all downloads; its callback reflectively
        // invokes `onDownloadDone` on this instance.
        if (downloader == null) {
            Callback callback = new Callback(this, "onDownloadDone");
            downloader = new MGWebCacheDownloader(callback);
        }

        downloader.downloadWebCache(moduleInfo, context);
    }

    /**
     * Called once per download whether it succeeded or not; every branch checks for zero, so the
     * unzip runs after the last download finishes. If all downloads fail, the unzip is skipped
     * because it receives an empty name list.
     */
    public void onDownloadDone(CallbackResult callbackResult) {
        downloadingSize--;
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            if (callbackResult.getResult() != null) {
                //如果对应包下载成功的话
                CheckUpdateData.ModuleInfo moduleInfo = (CheckUpdateData.ModuleInfo) callbackResult.getResult();

                if (moduleInfo.isRequired()) {
                    priorityUnzipModule.add(moduleInfo);
                } else {
                    normalUnzipModule.add(moduleInfo);
                }

                // 当前下载完毕，如果是最后一个下载成功的包
                if (downloadingSize == 0) {
                    handleAllDownloadDone();
                }

            } else if (downloadingSize == 0) {
                handleAllDownloadDone();
            }
        } else {
            if (downloadingSize == 0) {
                handleAllDownloadDone();
            }
        }

    }

    /**
     * Builds the unzip list in priority-then-normal order; `beginUnZip` relies on this order when
     * it reads `priorityUnzipModule.get(i)` for the same index `i`.
     */
    public void handleAllDownloadDone() {
        priorityUnzipModule.addAll(normalUnzipModule);
        List<String> names = new ArrayList<String>();
        for (CheckUpdateData.ModuleInfo moduleInfo : priorityUnzipModule) {
            names.add(moduleInfo.id);
        }
        unZipWebComponent(names, false);
    }

    /**
     * 获取需要更新的资源
     */
    public List<CheckUpdateData.ModuleInfo> getNeedUpdateModules(List<CheckUpdateData.ModuleInfo> serverInfos) {
        List<CheckUpdateData.ModuleInfo> moduleInfos = new ArrayList<CheckUpdateData.ModuleInfo>();
        for (CheckUpdateData.ModuleInfo moduleInfo : serverInfos) {
            WebComponent webComponent = webComponentMap.get(moduleInfo.id);
            if (webComponent != null) {
                if (needToAdd(webComponent.version, moduleInfo.version)) {
                    moduleInfos.add(moduleInfo);
                }
            } else {
                moduleInfos.add(moduleInfo);
            }
        }
        return moduleInfos;

    }


    /**
     * 版本比较,是否应该下载 如果当前版本比服务端版本小，那么返回true,需要下载
     * 如果当前版本比或者等于服务端版本。那么返回false,不需要下载
     *
     * @param currentVersion
     * @param serverVersion
     * @return
     */
    private boolean needToAdd(String currentVersion, String serverVersion) {
        // Numeric versions are compared by value (`"9"` vs `"10"` needs an update). If either
        // fails to parse, any textual difference counts as needing an update, so `"1.3"` vs
        // `"1.2"` also returns true.
        boolean needed = false;
        try {
            int currentV = Integer.parseInt(currentVersion);
            int serverV = Integer.parseInt(serverVersion);
            if (currentV < serverV) {
                needed = true;
            }
        } catch (Exception e) {
            if (!currentVersion.equals(serverVersion)) {
                needed = true;
            }
        }
        return needed;
    }

    /**
     * 获取指定的WebComponent
     *
     * @return
     */
    public WebComponent getWebComponent(String uid) {
        return webComponentMap.get(uid);
    }


    /**
     * The unzip runs as an async task that reflectively calls `beginUnZip` with these arguments
     * and reports to `onUnZipDone`; an empty list is logged and dropped with no callback.
     */
    public void unZipWebComponent(final List<String> zipNames, boolean isAssets) {
        if (zipNames == null || zipNames.size() == 0) {
            LOG.e(TAG, "zipNames is empty");
            return;
        }
        final Callback callback = new Callback(this, "onUnZipDone");
        TaskManager.getInstance().startAsynTask("UnZip", false, callback, this, "beginUnZip", zipNames,
                isAssets);
    }

    // 具体执行
    public List<WebComponentUnzipResult> beginUnZip(final List<String> zipNames, boolean isAssets) {
        List<WebComponentUnzipResult> results = new ArrayList<WebComponentUnzipResult>();
        for (int i = 0; i < zipNames.size(); i++) {
            String zipName = zipNames.get(i);
            String folderName = zipName;// 解压后
            zipName = zipName + ".amr";
            try {
                if (isAssets) {
                    // Asset archives are read from the APK, while downloaded ones are read from
                    // the cache dir where the downloader placed them.
                    ZipUtil.unZip(context, zipName, CacheManager.getInstance(context).getTmpCacheDir().getPath() + "/"
                            + folderName, true);
                    hasAssetsOut = true;// 标志已经解压过了
                } else {
                    ZipUtil.unZip(
                            CacheManager.getInstance(context).getCacheDir().getPath() + "/" + zipName,
                            CacheManager.getInstance(context).getTmpCacheDir().getPath() + "/"
                                    + folderName, true);
                }
                WebComponentUnzipResult result = new WebComponentUnzipResult();
                result.folderName = folderName;
                // 验证证书
                result.isCorrect = certTheFiles(folderName);
                if (!result.isCorrect) {
                    LOG.e(TAG,result.folderName+"is not correct!!! delete the uncorrect file");
                    File uncorrectFile = new File(CacheManager.getInstance(context).getTmpCacheDir(),result.folderName);
                    LOG.e(TAG,uncorrectFile.getPath());
                    // Only the extracted temp folder is deleted; any previously installed version
                    // in the cache stays registered.
                    CacheUtil.deleteFile(uncorrectFile);
                }
                // 将解压好的文件加入缓存中
                else {
                    LOG.i(TAG,result.folderName+"is correct!!!");
                    String folderNameInCache = folderName;
                    // A downloaded module may specify a `staticName`, and the package is then
                    // installed under that folder name instead of its id; for the assets unzip the
                    // priority list is normally empty, so the id is used.
                    if(priorityUnzipModule!=null&&priorityUnzipModule.size()!=0&&!TextUtils.isEmpty(priorityUnzipModule.get(i).staticName)) {
                        folderNameInCache = priorityUnzipModule.get(i).staticName;
                    }
                    // 将tmp下的解压后的相应的包拷贝到cache目录下
                    CacheUtil.copyFolder(CacheManager.getInstance(context).getTmpCacheDir().getPath() + "/" + folderName,
                            CacheManager.getInstance(context).getCacheDir().getPath() + "/" + folderNameInCache);

                    addNewWebComponent(folderNameInCache,CacheManager.getInstance(context).getCacheDir().getPath() + "/" + folderNameInCache);
                    // Saved after every package, so a crash mid-batch still leaves the manifest
                    // reflecting what is already on disk.
                    saveWebComponent();// 保存好新版本包的信息后，将其写入文件中
                    results.add(result);
                }

            } catch (IOException e) {
                LOG.e(TAG, e.getMessage(), e);
            }
        }
        return results;
    }

    // 解压结束
    public void onUnZipDone(CallbackResult callbackResult) {
        // Success here means the task ran; the per-package outcome is in each result's
        // `isCorrect`.
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {

            priorityUnzipModule.clear();
            normalUnzipModule.clear();

            // Persists `hasAssetsOut`, which `beginUnZip` set on the task thread, so the next
            // launch skips the asset unzip.
            updateFlags();
            WebContainerInitializer.updated = true;
            // 解压成功,手动触发下有新的离线包成功下载的事件
            List<WebComponentUnzipResult> results = (List<WebComponentUnzipResult>) callbackResult
                    .getResult();
            for (WebComponentUnzipResult result : results) {
                if (result != null && result.isCorrect) {
                    MGEventParam eventParam = new MGEventParam(this, result);
                    // One "00001" event is fired per installed package; on first launch this also
                    // triggers the one-shot server check registered in `initComponent`.
                    MGEventCenter.triggerEvent(new MGEvent("00001"), eventParam);
                }
            }
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("status",callbackResult.getStatus());
            params.put("message","success");
            MGVegetaGlass.instance().event("20005", params);
        } else {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("status",callbackResult.getStatus());
            params.put("message","fail");
            MGVegetaGlass.instance().event("20005", params);
        }
    }

    // 解压后验证离线包
    private boolean certTheFiles(String folderName) {
        // 从cache中拿到对应缓存文件名的内容
        String certDate = CacheManager.getInstance(context).getStringFromTmpCache(
                "cert.json", folderName);
        // Parses the `cert.json` shipped inside the extracted temp folder into a list of file
        // certificates.
        List<WebFileCert> webFileCerts = new Gson().fromJson(certDate,
                new TypeToken<List<WebFileCert>>() {
                }.getType());
        //TODO 验证证书
        return true;
    }



    /**
     * Reads `config.json` from the installed cache folder, marks the component ready with its
     * install dir, replaces any entry with the same uid, and merges its page paths into `loadMap`,
     * where later keys overwrite earlier ones.
     */
    private void addNewWebComponent(String folderName,String dir) {
        WebComponent webComponent = new Gson().fromJson(
                CacheManager.getInstance(context).getStringFromCache(
                        "config.json",
                        folderName), WebComponent.class);
        webComponent.isReady = true;//已经就绪
        webComponent.dir = dir;
        webComponentMap.put(webComponent.uid, webComponent);
        loadMap.putAll(genLoadDirMap(webComponent));
    }

    /**
     * 读取标志位
     */
    private void readFlags() {
        // 默认的是没有解压内置离线包的
        SharedPreferences flags = context.getSharedPreferences(WEB_COMPONENT_FLAGS, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install is treated as not yet unpacked.
        if (flags != null) {
            hasAssetsOut = flags.getBoolean(ASSETS_OUT_FLAG, false);
        }
    }

    /**
     * 更新标志位
     */
    private void updateFlags() {
        SharedPreferences flags = context.getSharedPreferences(WEB_COMPONENT_FLAGS, Context.MODE_PRIVATE);
        // `commit` writes synchronously, so the flag is on disk before the `updated` flag is set.
        flags.edit().putBoolean(ASSETS_OUT_FLAG, hasAssetsOut).commit();
    }

    /**
     * 读取组件
     */
    private void readWebComponent() {
        // A missing manifest (first run) leaves the maps empty, so the server reports every
        // package as new.
        if (CacheManager.getInstance(context).getStringFromCache(WEB_COMPONENT_MANIFEST) != null) {
            try{
                List<WebComponent> cache = new Gson().fromJson(
                        CacheManager.getInstance(context).getStringFromCache(WEB_COMPONENT_MANIFEST),
                        new TypeToken<List<WebComponent>>() {
                        }.getType());
                if (cache == null || cache.size() == 0) {
                    return;
                } else {
                    for (WebComponent webComponent : cache) {
                        webComponentMap.put(webComponent.uid, webComponent);
                        loadMap.putAll(genLoadDirMap(webComponent));
                    }
                }
            }catch(Exception e){
                Map<String,Object> params = new HashMap<String, Object>();
                params.put("type", "WebComponentManager.readWebComponent");
                params.put("log", e.toString());
                params.put("json", CacheManager.getInstance(context).getStringFromCache(WEB_COMPONENT_MANIFEST));
                MGVegetaGlass.instance().event("20004", params);
            }
        }
    }

    /**
     * 写入
     */
    private void saveWebComponent() {
        // An empty map is never written, so an existing manifest is not overwritten with an empty
        // list.
        if (webComponentMap.values().size() != 0) {
            List<WebComponent> cache = new ArrayList<WebComponent>(webComponentMap.values());
            CacheManager.getInstance(context).refreshCache(WEB_COMPONENT_MANIFEST, new Gson().toJson(cache));
        }
    }

    public Map<String, String> genLoadDirMap(WebComponent webComponent) {
        Map<String, String> loadMap = new HashMap<String, String>();

        Map<String, String> pageMap = webComponent.maps;

        List<String> pageKeys = new ArrayList<String>(pageMap.keySet());

        for (String key : pageKeys) {
            String relativeFilePath = pageMap.get(key);
            String wholePath = "file://" + webComponent.dir + "/www/" + relativeFilePath;
            loadMap.put(key, wholePath);
        }

        return loadMap;
    }

    /*
    * 拼接处web页面的请求链接地址
    * 比如mgj://mall/bmall.html?id=1
     */
    public String getWebContainerFilePath(String mgjUrl) {

        String filePath = null;
        try {
            Uri cleanUri = Uri.parse(mgjUrl);
            String scheme = cleanUri.getScheme();
            String host = cleanUri.getHost();

            if (ContainerConfig.getWebComponentScheme(context).equals(scheme)) {
                String path = "";

                if (mgjUrl.contains(scheme + "://" + host)) {

                    path = mgjUrl.replace(scheme + "://" + host, "");
                }
                String basePath = loadMap.get(scheme + "://" + host);
                if (basePath != null) {
                    filePath = basePath + path;
                }
            }
        } catch (Exception e) {
        }

        return filePath;
    }

    public String getH5BaseResMap(String url) {
        String filepath = null;
        try {
            int start = url.indexOf("/__");
            int end = url.indexOf("$");
            if (start != -1 && end != -1) {
                String host = url.substring(start, end);
                filepath = loadMap.get(host);
                if (filepath != null) {
                    Uri cleanUri = Uri.parse(url);

                    String query = cleanUri.getQuery();
                    if (query != null)
                        filepath += "?" + query;

                }
            }
        } catch (Exception e) {

        }
        return filepath;
    }

    /**
     * True only for URLs under this app's `app_WebCache` directory in `/data/data`.
     */
    public boolean isLoadFormComponent(String url) {
        if (!TextUtils.isEmpty(url)) {
            String pt = context.getPackageName();
            if (url.startsWith("file:///data/data/" + pt + "/app_WebCache/")) {
                return true;
            }
        }
        return false;

    }

    /**
     * Blank and `about:blank` are ignored so an intermediate blank page does not replace the last
     * real URL.
     */
    public void setCurrentUrl(String currentUrl) {
        if (!"about:blank".equals(currentUrl) && !TextUtils.isEmpty(currentUrl)) {
            this.currentUrl = currentUrl;
        }
    }

    public String getCurrentUrl() {
        return this.currentUrl;
    }

}
