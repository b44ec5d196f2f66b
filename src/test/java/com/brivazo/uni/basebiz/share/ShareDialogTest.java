package com.brivazo.uni.basebiz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.basebiz.common.utils.UniPermissionUtil;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.share.widgets.ShareItemView;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.utils.EnvConfig;
import com.brivazo.utils.VegetaglassPipe;
import com.brivazo.vegetaglass.VegetaGlassThread;
import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGPreferenceManager;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The share sheet of a screen: the channels the welcome data enables are offered, a QQ share
 * loads the shared image and hands it to QQ, and the copy-link item copies the link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private StubServer server;
    private ActivityController<ShareBaseAct> controller;
    private ShareBaseAct act;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        // The permissions the launcher screen obtained on the first start; without them every
        // screen closes the process.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(UniPermissionUtil.basicNeededPermission);
        // The welcome answer an earlier start left in the app's preferences: which share channels
        // are on. The preferences wrapper and the welcome manager are made once per process; fresh
        // ones read what is seeded here through the application the app's helpers hold.
        EarlierRun.forget("sPreference", MGPreferenceManager.class);
        EarlierRun.forget("mInstance", WelcomeManager.class);
        Application app = ApplicationContextGetter.instance().get();
        app.getSharedPreferences("app_preference", Context.MODE_PRIVATE).edit()
                .putString("key_welcome_biz_data", "{\"result\":{\"share\":{"
                        + "\"isWechatEnable\":true,\"isMomentsEnable\":true,\"isSinaWBEnable\":true,"
                        + "\"isQqEnable\":true,\"isQzoneEnable\":true}}}")
                .commit();
        controller = Robolectric.buildActivity(ShareBaseAct.class);
        act = controller.get();
        // The theme the manifest gives the app's screens (the toolbar is the action bar).
        act.setTheme(com.brivazo.uni.R.style.UniTheme);
        controller.setup();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
        // With an analytics environment attached (by another test of this process), the screen's
        // page and share-click events are written to the event log a later upload reads; they
        // are dropped once written.
        if (EnvConfig.getInstance().getContext() != null) {
            VegetaglassPipe.getInstance().clearFiles();
            VegetaGlassThread.getService().submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(5, TimeUnit.SECONDS);
        }
    }

    private Dialog showSheet() {
        act.showShareDialog("分享给好友", "标题", "内容", "http://uni.example/detail/42",
                server.baseUrl() + "/stub/image.png?w=200&h=100", ShareDialog.SourceType.Album, "42");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static ShareItemView item(View root, String name) {
        if (root instanceof ShareItemView) {
            TextView label = (TextView) root.findViewById(com.brivazo.uni.basebiz.R.id.u_base_biz_tv_share_name);
            return root.getVisibility() == View.VISIBLE && name.contentEquals(label.getText())
                    ? (ShareItemView) root : null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ShareItemView found = item(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Without QQ on the phone, a QQ share ends in the "not installed" message. */
    @Test
    public void qqShareWithoutQqSaysNotInstalled() throws Exception {
        Dialog dialog = showSheet();
        ShareItemView qq = item(dialog.getWindow().getDecorView(), "QQ好友");
        assertNotNull(qq);

        qq.performClick();
        waitForToast("暂未安装QQ，无法分享");

        assertEquals("暂未安装QQ，无法分享", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * WeChat and Weibo shares reach their SDKs (stand-ins) with the app ids of the settings and,
     * with neither app on the phone, end in their "not installed" messages.
     */
    @Test
    public void weChatAndWeiboSharesReachTheirSdksWithTheAppIds() throws Exception {
        item(showSheet().getWindow().getDecorView(), "微信好友").performClick();
        waitForToast("未安装微信或版本过低，无法分享");
        assertEquals("未安装微信或版本过低，无法分享", ShadowToast.getTextOfLatestToast());
        assertEquals("standin-weixin", WXAPIFactory.appIds().get(WXAPIFactory.appIds().size() - 1));

        item(showSheet().getWindow().getDecorView(), "新浪微博").performClick();
        waitForToast("未安装微博，无法分享");
        assertEquals("未安装微博，无法分享", ShadowToast.getTextOfLatestToast());
        assertTrue(WeiboShareSDK.appKeys().contains("standin-weibo"));
    }

    /** Without a WeChat app id in the settings, a WeChat share still ends in a (failure) message. */
    @Test
    public void weChatShareWithoutAppIdStillEnds() throws Exception {
        String appId = System.clearProperty("uni.standin.weixinId");
        try {
            int shown = ShadowToast.shownToastCount();
            item(showSheet().getWindow().getDecorView(), "微信好友").performClick();
            waitForToast("");
            assertEquals(shown + 1, ShadowToast.shownToastCount());
        } finally {
            System.setProperty("uni.standin.weixinId", appId);
        }
    }

    /** The copy-link item puts the shared link on the clipboard. */
    @Test
    public void copyLinkPutsLinkOnClipboard() {
        Dialog dialog = showSheet();
        item(dialog.getWindow().getDecorView(), "复制链接").performClick();
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://uni.example/detail/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
