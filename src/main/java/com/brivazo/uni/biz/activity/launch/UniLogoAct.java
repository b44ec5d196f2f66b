package com.brivazo.uni.biz.activity.launch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.brivazo.codeblue.hotpatch.HotPatch;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.api.BizConfigApi;
import com.brivazo.uni.basebiz.common.manager.HotPatchManager;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.data.BizUpdateInfo;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.sensitive.SensitiveManager;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBaseData;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.api.HotCategoryApi;
import com.brivazo.uni.biz.circularpublish.repositorys.CircularPublishDataManager;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.manager.AddressManager;
import com.brivazo.uni.biz.manager.ApplicationInitManager;
import com.brivazo.uni.biz.manager.FilterManager;
import com.brivazo.uni.biz.util.UpdateUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UniLogoAct extends Activity {

    /**
     * Minimum time in milliseconds from the start of init to leaving this screen; if filter data
     * arrives 300 ms after startTime, the launch waits the remaining 700 ms.
     */
    private static final long EXPECT_TIME = 1000;
    private View logo;
    private Observable observable;
    private Subscription subscription;
    /**
     * onResume runs on every return to the foreground, so this flag makes the init chain start
     * only once per activity instance.
     */
    private boolean initStarted = false;
    /**
     * Set to true when base data reports an optional update; nothing here resets it to false.
     */
    public static boolean sShouldShowUpdate = false;
    /**
     * isFinishing alone does not cover a destroyed activity, so this flag is set in onDestroy for
     * isNotSafe.
     */
    private boolean isDestroyed = false;
    /**
     * Recorded when init starts and used as the base for the minimum display time.
     */
    private long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_biz_logo_act);
        logo = findViewById(R.id.logo_image);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initStarted) {
            return;
        }
        initStarted = true;
        // Init starts 100 ms after the first resume and runs on StaticHandler.
        StaticHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                rxInit();
            }
        }, 100);
    }

    private void rxInit() {
        // The subscribe function runs doAppInit synchronously and emits true once; it never calls
        // onCompleted or onError.
        observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                startTime = System.currentTimeMillis();
                ApplicationInitManager.getInstance().doAppInit();
                subscriber.onNext(true);
            }
        });
        // Both subscribeOn and observeOn use the main thread, so doAppInit runs on the UI thread.
        // The subscription is kept so onDestroy can unsubscribe.
        subscription = observable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                initConfigData();
            }
        });
    }

    private void initConfigData() {
        reqBaseData();
    }

    private void reqBaseData() {
        HomeApi.getWelcomeBase(new IUniRequestCallback<WelcomeBaseData>() {
            @Override
            public void onSuccess(WelcomeBaseData response) {
                // The response is stored before the isNotSafe check, so it is kept even if the
                // activity is already going away.
                WelcomeManager.getInstance().setWelcomeBaseData(response);
                // loads the address table (and its update) before a picker asks for it
                AddressManager.getInstance(getApplicationContext());

                if (isNotSafe()) {
                    return;
                }

                // A forced update hands off to UpdateUtil, and the chain stops here, so this
                // screen never launches main by itself.
                if (isFouceUpdate()) {
                    return;
                }

                WelcomeBaseData.VersionInfo versionInfo = response.getResult().getVersionInfo();
                if (versionInfo.isNeedUpdate()) {
                    sShouldShowUpdate = true;
                }
                // The hotfix download is started only after the business request has been sent.
                reqBizData();

                loadHotFix(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isNotSafe()) {
                    return;
                }
                // If base data was stored on an earlier run, the chain goes on with business data;
                // otherwise the user is asked to retry.
                if (WelcomeManager.getInstance().isBaseInited()) {
                    reqBizData();
                } else {
                    reReq(ReqType.BASE);
                }
            }
        });
    }

    private void reqBizData() {
        // The update codes are sent on their own request: its failure is ignored, and it does not
        // gate the rest of the chain.
        BizConfigApi.getBizUpdateInfo(new IUniRequestCallback<BizUpdateInfo>() {
            @Override
            public void onSuccess(BizUpdateInfo response) {
                CircularPublishDataManager.getInstance().setNewGettedTime(
                        response.getResult().getCircularUpdateCode());
                CircularPublishDataManager.getInstance().setNewFilterUpdateTime(
                        response.getResult().getFilterUpdateCode());
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // This request runs alongside getBizUpdateInfo; only its result moves the chain on to
        // filter data.
        HomeApi.getWelcomeBiz(new IUniRequestCallback<WelcomeBizData>() {
            @Override
            public void onSuccess(WelcomeBizData response) {
                WelcomeManager.getInstance().setWelcomeBizData(response);

                initConfig();
                reqFliterData();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The inner router is set up even on failure and before the isNotSafe check;
                // unlike initConfig, this path does not init SensitiveManager.
                IBizService bizService = (IBizService) UniComServiceManager.getInstance().getComService
                        ("uni_com_service_biz");
                bizService.initInnerRouter();
                if (isNotSafe()) {
                    return;
                }
                if (WelcomeManager.getInstance().isBizInited()) {
                    reqFliterData();
                } else {
                    reReq(ReqType.BIZ);
                }
            }
        });
    }

    private void initConfig() {
        IBizService bizService = (IBizService) UniComServiceManager.getInstance().getComService
                ("uni_com_service_biz");
        bizService.initInnerRouter();
        SensitiveManager.getInstance().init();
    }

    private void reqFliterData() {
        HotCategoryApi.getFliterInit(new IUniRequestCallback<FilterInfoData>() {
            @Override
            public void onSuccess(FilterInfoData filterInfoData) {
                FilterManager.getInstance().setFilterData(filterInfoData);
                if (isNotSafe()) {
                    return;
                }
                // Example: with EXPECT_TIME 1000 and 1200 ms elapsed, remain is -200, so the
                // launch happens at once.
                final long remain = EXPECT_TIME - (System.currentTimeMillis() - startTime);
                if (remain <= 0) {
                    doLaunchImageAnim();
                    return;
                }
                // The runnable runs later on the UI thread, so it checks isNotSafe again because
                // the activity may finish during the wait.
                logo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNotSafe()) {
                            return;
                        }
                        doLaunchImageAnim();
                    }
                }, remain);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isNotSafe()) {
                    return;
                }
                // Stored filter data from an earlier run lets the launch go ahead without a fresh
                // response.
                if (FilterManager.getInstance().isInited()) {
                    doLaunchImageAnim();
                } else {
                    reReq(ReqType.FILTER);
                }
            }
        });
    }

    private enum ReqType {
        BIZ,
        BASE,
        FILTER,
    }

    /**
     * Cancel finishes the activity without launching. Retry reruns only the step that failed, and
     * that step's callbacks then carry the chain forward as before.
     */
    private void reReq(final ReqType reqType) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.u_biz_init_error)).
                setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setPositiveButton(getString(R.string.u_biz_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (reqType) {
                    case BIZ:
                        reqBizData();
                        break;
                    case BASE:
                        reqBaseData();
                        break;
                    case FILTER:
                        reqFliterData();
                        break;
                }
            }
        }).create().show();
    }

    private boolean isFouceUpdate() {
        // Reads the base data that reqBaseData stored just before calling this method.
        final WelcomeBaseData.VersionInfo versionInfo = WelcomeManager.getInstance().getWelcomeBaseData()
                                                               .getResult().getVersionInfo();

        if (versionInfo.isFouceUpdate()) {
            UpdateUtil.checkNewVersionOnce(this);
            return true;
        }
        return false;
    }

    /**
     * 加载服务器的最新补丁包
     */
    private void loadHotFix(WelcomeBaseData welcomeData) {
        WelcomeBaseData.Hotfix hotfixData = welcomeData.getResult().getHotfix();

        // A download starts only when both the URL and the hash are non-null and not blank after
        // trimming.
        if ((hotfixData.getUrl() != null && !hotfixData.getUrl().trim().equals("")) &&
                (hotfixData.getHashValue() != null && !hotfixData.getHashValue().trim().equals(""))) {
            // 获取外部版本号(versionName)
            String mVersionName = "";
            try {
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                mVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The listener is registered before the download starts, so a patch change reported by
            // HotPatch reaches it.
            HotPatch.instance().setOnPatchModifyListener(new HotPathcListener());
            HotPatch.instance().downloadHotPatch(getApplicationContext(), hotfixData.getUrl(), hotfixData.getHashValue());
        }
    }

    /**
     * Pressing back on this screen does nothing while init and requests are in progress.
     */
    @Override
    public void onBackPressed() {
        //disable back button
    }

    private void doLaunchImageAnim() {
        Uri uri = Uri.parse("uni://main");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    /**
     * A static nested class, so the listener keeps no reference to the activity that registered
     * it.
     */
    private static class HotPathcListener implements HotPatch.OnPatchModifyListener {

        private HotPathcListener() {

        }

        @Override
        public void onPatchModify(final String curHashValue) {
            // An empty hash is ignored. A non-empty one is logged as an event with the hash and
            // marked as downloaded in HotPatchManager.
            if (!TextUtils.isEmpty(curHashValue)) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("hash", curHashValue);
                MGCollectionPipe.instance().event("020000001", param);

                HotPatchManager.getInstance().setIsNewHotPathDownloaded(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing releases the subscriber; the flag is set after super.onDestroy, and
        // callbacks that are still pending see it through isNotSafe.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
        isDestroyed = true;
    }

    /**
     * True once the activity is finishing or has been destroyed; callbacks return early on true so
     * they do not show dialogs or start activities.
     */
    private boolean isNotSafe() {
        if (isFinishing() || isDestroyed) {
            return true;
        }
        return false;
    }
}
