package com.brivazo.login.coreapi.utils;

import com.brivazo.login.sdk.IRouter;
import com.brivazo.login.sdk.IUserManager;

/**
 * mogujie登陆的相关配置项
 */
public interface ILoginConfig {

    /**
     * 是否需要验证昵称
     */
    boolean isNeedCheckUname();

    /**
     * 路由
     */
    IRouter getRouter();

    /**
     * 机构用户等相关信息
     */
    IUserManager getUserManager();

    /**
     * 支持的第三方登陆方式
     */
    int[] getThirdLogin();

    /**
     * 微博授权回调
     */
    String getWeiboAuthRedirectUri();

    /**
     * 合并页面uri
     *
     * @return Uri格式
     */
    String getMergeActUri();

    /**
     * 合并信息的key
     */
    String getKeyForMergeInfo();

    /**
     * 优惠券uri
     */
    String getCouponUri();


}
