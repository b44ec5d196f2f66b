/*
 * Checks how ImageCalculateUtils rewrites image urls to request a size. One case reads the
 * original size carried in the url itself. The other uses a configured picture host whose rule
 * gives a size and a quality for each network type.
 */
package com.ixronex.image;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.ixronex.image.data.PicCofigData;
import com.ixronex.image.data.PicSubConfig;
import com.norsavex.PicConfigProvider;
import com.squareup.picasso.NetStatusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImageUrlRuleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A url carrying its original size asks for a thumb at the shown width, height by ratio. */
    @Test
    public void sizedUrlGetsThumbForShownWidth() {
        // The url ends with the original size, 800 × 1200.
        String url = "http://img.example/abc/_o/12/34/abcdefghijklmnopqrstuvwxyz12_800_1200.jpg.webp";

        ImageCalculateUtils.MatchResult result = ImageCalculateUtils.getUrlMatchWidthResult(context, url, 400);

        assertEquals(400, result.getMatchWidth());
        // The height follows the ratio: 400 × 1200 / 800 = 600.
        assertEquals(600, result.getMatchHeight());
        assertEquals(url + "_400x600.adapt.81.jpg", result.getMatchUrl());
    }

    /**
     * On a configured picture host the url gets the configured size nearest the view width, with
     * the quality set for the current network.
     */
    @Test
    public void configuredHostGetsNearestConfiguredSize() {
        PicCofigData rule = new PicCofigData();
        rule.wwanKey = "320x999.adapt.60.webp";
        rule.wifiKey = "320x999.adapt.90.webp";
        PicSubConfig sub = new PicSubConfig();
        sub.domain = Collections.singletonList("img.example");
        // The sub config names the host of the url below and is set before init reads the rules.
        PicConfigProvider.getInstance().setPicSubConfig(sub);
        PicConfigProvider.getInstance().init(context, new PicCofigData[]{rule});
        String url = "http://img.example/p1/1xk5ep_abcdefghijklmnopqrst_640x960.jpg";

        ImageCalculateUtils.MatchResult result = ImageCalculateUtils.getUrlMatchResult(context, url, 330,
                WebImageView.IMAGE_HEIGHT_ADAPTER_ITSELF, ImageCalculateUtils.ImageCodeType.Adapt);

        // The expected quality follows the network type the test environment reports, choosing
        // between the wifi key and the wwan key.
        String quality = NetStatusUtil.currentNetType == NetStatusUtil.NetworkType.wifi ? "90" : "60";
        assertEquals(url + "_320x999.adapt." + quality + ".webp", result.getMatchUrl());
        assertEquals(330, result.getMatchWidth());
        // The width stays at the view's 330 although the url asks for 320, and the height is 330 ×
        // 960 / 640 = 495.
        assertEquals(495, result.getMatchHeight());
    }
}
