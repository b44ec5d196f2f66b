/*
 * Holds the shared picture configuration and sub-configuration, and turns the configuration into
 * per-network URL strategy entries. init stores the context and wraps any supplied config array.
 * It then fills whichever config is still null from a JSON asset and hands a newly built map to
 * PictStrategy. The getters run the same default path with the shared application context, but
 * only when no context was ever set and the config is null. The setters replace a config without
 * rebuilding the strategy map.
 */
package com.norsavex;

import android.content.Context;

import com.ixronex.image.PictSelStra.PictStrategy;
import com.ixronex.image.PictSelStra.PictUrlPost;
import com.ixronex.image.data.PicCofigData;
import com.ixronex.image.data.PicConfig;
import com.ixronex.image.data.PicSubConfig;
import com.ixronex.utils.MGSingleInstance;
import com.brivazo.hotpatch.BreakPreverified;
import com.squareup.picasso.NetStatusUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PicConfigProvider {
    static final String ASSET_CONFIG_NAME = "PicConfig.json";
    static final String ASSET_SUB_CONFIG_NAME = "PicSubConfig.json";
    static PicConfigProvider instance;
    Context context;
    PicConfig picConfig;
    PicSubConfig picSubConfig;

    /**
     * The static synchronized modifier and the inner block both lock the class object. Creation
     * therefore happens once, on the first call.
     */
    public static synchronized PicConfigProvider getInstance() {
        PicConfigProvider picConfigProvider;
        synchronized (PicConfigProvider.class) {
            if (instance == null) {
                instance = new PicConfigProvider();
            }
            picConfigProvider = instance;
        }
        return picConfigProvider;
    }

    public PicConfigProvider() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public void init(Context context, PicCofigData[] picCofigDatas) {
        this.context = context;
        // A null array keeps whatever picConfig already holds. addAll copies the element
        // references into a new list, so later writes to the array's slots do not reach the
        // config.
        if (picCofigDatas != null) {
            PicConfig tmpPicConfig = new PicConfig();
            tmpPicConfig.picCofigData = new ArrayList<>();
            tmpPicConfig.picCofigData.addAll(Arrays.asList(picCofigDatas));
            this.picConfig = tmpPicConfig;
        }
        // Assets are loaded only for configs that are still null, so a supplied array takes
        // precedence over PicConfig.json.
        initConfigWithDefaultValues(context);
    }

    /**
     * Both configs must be loaded before the strategy map is built, because setPictStrategyConfig
     * reads picConfig.
     */
    private void initConfigWithDefaultValues(Context context) {
        if (this.picConfig == null) {
            initPicConfigsFromAssets(context);
        }
        if (this.picSubConfig == null) {
            initPicSubConfigsFromAssets(context);
        }
        setPictStrategyConfig();
    }

    public void initPicConfigsFromAssets(Context context) {
        String s = AssetUtil.getFromAssets(context, ASSET_CONFIG_NAME);
        // A parse exception is printed and leaves the field unchanged, so picConfig can stay null.
        // setPictStrategyConfig then hands over an empty map.
        try {
            PicConfig tmpPicConfig = MGSingleInstance.ofGson().fromJson(s, PicConfig.class);
            this.picConfig = tmpPicConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initPicSubConfigsFromAssets(Context context) {
        String s = AssetUtil.getFromAssets(context, ASSET_SUB_CONFIG_NAME);
        try {
            PicSubConfig tmpPicSubConfig = MGSingleInstance.ofGson().fromJson(s, PicSubConfig.class);
            this.picSubConfig = tmpPicSubConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each config entry adds two items: the WWAN key tagged mobile and the Wi-Fi key tagged wifi.
     * For example, three entries yield six items, grouped by the key each URL-post string
     * produces.
     */
    public void setPictStrategyConfig() {
        Map<PictUrlPost.PictUrlPostKey, List<PictStrategy.PictConfigItem>> preConfig = new ConcurrentHashMap<>();
        PicConfig picConfig = this.picConfig;
        if (picConfig != null && picConfig.picCofigData != null) {
            for (PicCofigData bean : picConfig.picCofigData) {
                setOneConfig(preConfig, bean.getWwanKey(), NetStatusUtil.NetworkType.mobile);
                setOneConfig(preConfig, bean.getWifiKey(), NetStatusUtil.NetworkType.wifi);
            }
        }
        PictStrategy.instance().setPreConfig(preConfig);
    }

    /**
     * Items whose PictUrlPost yields the same key share one list in insertion order. If an entry's
     * WWAN and Wi-Fi strings map to the same key, that list holds the mobile item first, then the
     * wifi item.
     */
    private void setOneConfig(Map<PictUrlPost.PictUrlPostKey, List<PictStrategy.PictConfigItem>> preConfig, String wKey, NetStatusUtil.NetworkType wType) {
        PictStrategy.PictConfigItem item = new PictStrategy.PictConfigItem();
        item.pictUrlPost = new PictUrlPost(wKey);
        item.type = wType;
        // The map is local to a single setPictStrategyConfig call, so this get-then-put needs no
        // atomic operation.
        List<PictStrategy.PictConfigItem> itemList = preConfig.get(item.pictUrlPost.getPictUrlPostKey());
        if (itemList == null) {
            itemList = new ArrayList<>();
            preConfig.put(item.pictUrlPost.getPictUrlPostKey(), itemList);
        }
        itemList.add(item);
    }

    public PicConfig getPicConfig() {
        // Lazy loading happens only when init never set a context. After an init with a context, a
        // config that failed to load stays null here.
        if (this.context == null && this.picConfig == null) {
            initConfigWithDefaultValues(MGSingleInstance.ofContext());
        }
        return this.picConfig;
    }

    /**
     * The strategy map is not rebuilt here, so PictStrategy keeps the entries built from the
     * earlier config until init runs again.
     */
    public void setPicConfig(PicConfig picConfig) {
        this.picConfig = picConfig;
    }

    public PicSubConfig getPicSubConfig() {
        if (this.context == null && this.picSubConfig == null) {
            initConfigWithDefaultValues(MGSingleInstance.ofContext());
        }
        return this.picSubConfig;
    }

    public void setPicSubConfig(PicSubConfig picSubConfig) {
        this.picSubConfig = picSubConfig;
    }

    public Context getContext() {
        return this.context;
    }
}
