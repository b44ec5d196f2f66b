package com.bellano.notification.access;

/**
 * Hooks a host app uses to set push behaviour. In PushConfigSwitch the do-not-disturb hours are
 * stored in static fields, and no setter checks its argument.
 */
public interface IPushConfigSwitch {

    /**
     * @param isOpenPushScreenUnDisturb 是否开启推送免打扰模式
     */
    void setPushScreenUnDisturb(boolean isOpenPushScreenUnDisturb);

    /**
     * @param startTime 免打扰的开始时间
     * @param endTime   免打扰的结束时间
     */
    void setPushScreenUnDisturbTime(int startTime, int endTime);

    /**
     * @param PushUriHead 推送uri跳转协议头（eg: mgjclient）
     */
    void setPushUriScheme(String PushUriHead);


    /**
     * @param pushDefaultJumpUri 推送默认跳转首页
     */
    void setPushDefaultJumpUri(String pushDefaultJumpUri);

    /**
     * @param notifyTitleNormalIcon 通知的normal icon
     */
    void setNotifyTitleNormalIcon(int notifyTitleNormalIcon);

    /**
     * @param notifyBarIcon 通知栏图标
     */
    void setNotifyBarIcon(int notifyBarIcon);

    /**
     * @param notifyTitleLollipopUpIcon 锁屏图标
     */
    void setNotifyTitleLollipopUpIcon(int notifyTitleLollipopUpIcon);
}
