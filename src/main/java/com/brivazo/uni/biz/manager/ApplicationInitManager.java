/*
 * Makes sure the application proxy's delayInit runs once through doAppInit. A lazily created
 * singleton is built with double-checked locking on a volatile field.
 */
package com.brivazo.uni.biz.manager;

import com.brivazo.uni.basebiz.common.manager.AppManager;

/**
 * @package com.brivazo.uni.biz.manager
 * @description:应用初始化管理类
 */
public class ApplicationInitManager {
    private boolean hasInited = false;

    private static volatile ApplicationInitManager instance;

    private ApplicationInitManager()
    {
    }

    public static ApplicationInitManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ApplicationInitManager.class)
            {
                if (instance == null)
                {
                    instance = new ApplicationInitManager();
                }
            }
        }

        return instance;
    }

    /**
     * runs the delayed application init only once
     */
    public void doAppInit(){
        // The flag is set only after delayInit returns, so if delayInit throws, the next call runs
        // it again.
        if (!hasInited){
            AppManager.getApplicationProxy().delayInit();
            hasInited = true;
        }
    }
}
