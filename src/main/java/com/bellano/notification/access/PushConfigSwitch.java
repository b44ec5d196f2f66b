/*
 * Holds the push module's display and behaviour settings in one process-wide object, built eagerly
 * when the class initialises. The constructor sets the defaults: un-disturb off; sound, vibration
 * and notify-once on; badge off; the URI scheme and default jump URI strings; and three icons
 * taken from R.mipmap resources. Callers configure it through the IPushConfigSwitch setters, plus
 * extra setters for sound, vibration, badge, notify-once and the unread count. They read the
 * values back through the matching getters. The un-disturb start and end times are static, not per
 * instance.
 */
package com.bellano.notification.access;

import com.bellano.notification.R;

public class PushConfigSwitch implements IPushConfigSwitch {

    /**
     * Created when the class initialises, before the static time fields below are set. The
     * constructor reads neither of those fields, so this order does not affect it.
     */
    private static final PushConfigSwitch instance = new PushConfigSwitch();

    /**
     * Private, so getInstance is the only way to reach the settings.
     */
    private PushConfigSwitch() {
        isOpenPushScreenUnDisturb = false;
        pushUriScheme = "mgjclient";
        pushDefaultJumpUri = "mgjclient://push?url=mgj://index";

        notifyTitleLollipopUpIcon = R.mipmap.notification_title_icon;
        notifyTitleNormalIcon = R.mipmap.notification_app_icon;
        notifyBarIcon = R.mipmap.notification_app_icon;

        isShowBadger = false;
        isOpenSound = true;
        isOpenVibrate = true;
        isNotifyOnce = true;
    }

    public static PushConfigSwitch getInstance() {
        return instance;
    }

    private boolean isOpenPushScreenUnDisturb;//是否开启推送免打扰模式
    /**
     * Public and static, so setPushScreenUnDisturbTime and any direct write change the same single
     * value. The defaults give a window of 8 to 24.
     */
    public static int pushScreenStartTime = 8;//免打扰的开始时间
    public static int pushScreenEndTime = 24;//免打扰的结束时间
    private boolean isOpenSound;//是否支持声音提醒，默认开启
    private boolean isOpenVibrate; //是否开启震动
    private boolean isShowBadger;//是否支持角标显示
    private boolean isNotifyOnce;//是否每次发送通知栏都提示消息,默认都提示
    private String pushUriScheme;//推送uri跳转协议"mgjclient"
    private String pushDefaultJumpUri;//推送默认跳转首页
    private int notifyTitleLollipopUpIcon;//锁屏图标
    private int notifyTitleNormalIcon;//通知的normal icon
    private int notifyBarIcon;//通知栏图标
    /**
     * Starts at 0, because the constructor does not set it.
     */
    private int unReadMessageCount;//未读消息数

    public boolean isOpenPushScreenUnDisturb() {
        return isOpenPushScreenUnDisturb;
    }

    @Override
    public void setPushScreenUnDisturb(final boolean isOpenPushScreenUnDisturb) {
        this.isOpenPushScreenUnDisturb = isOpenPushScreenUnDisturb;
    }


    public void setIsOpenSound(final boolean isOpenSound) {
        this.isOpenSound = isOpenSound;
    }

    public boolean isOpenSound() {
        return isOpenSound;
    }

    public boolean isOpenVibrate() {
        return isOpenVibrate;
    }

    public void setOpenVibrate(final boolean isOpenVibrate) {
        this.isOpenVibrate = isOpenVibrate;
    }

    public void setIsShowBadger(final boolean isShowBadger) {
        this.isShowBadger = isShowBadger;
    }

    public boolean isShowBadger() {
        return isShowBadger;
    }

    public void setUnReadMessageCount(final int count) {
        unReadMessageCount = count;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }


    public void setNotifyOnce(final boolean isNotifyOnce) {
        this.isNotifyOnce = isNotifyOnce;
    }


    public boolean isNotifyOnce() {
        return isNotifyOnce;
    }

    @Override
    public void setPushScreenUnDisturbTime(int startTime, int endTime) {
        // Writes the static fields rather than instance state, so the new values are visible
        // through the class without going through getInstance.
        pushScreenStartTime = startTime;
        pushScreenEndTime = endTime;
    }

    public String getPushUriScheme() {
        return pushUriScheme;
    }

    @Override
    public void setPushUriScheme(String pushUriHead) {
        this.pushUriScheme = pushUriHead;
    }

    public String getPushDefaultJumpUri() {
        return pushDefaultJumpUri;
    }

    @Override
    public void setPushDefaultJumpUri(String pushDefaultJumpUri) {
        this.pushDefaultJumpUri = pushDefaultJumpUri;
    }

    public int getNotifyTitleNormalIcon() {
        return notifyTitleNormalIcon;
    }

    @Override
    public void setNotifyTitleNormalIcon(int notifyTitleNormalIcon) {
        this.notifyTitleNormalIcon = notifyTitleNormalIcon;
    }

    public int getNotifyBarIcon() {
        return notifyBarIcon;
    }

    @Override
    public void setNotifyBarIcon(int notifyBarIcon) {
        this.notifyBarIcon = notifyBarIcon;
    }

    public int getNotifyTitleLollipopUpIcon() {
        return notifyTitleLollipopUpIcon;
    }

    @Override
    public void setNotifyTitleLollipopUpIcon(int notifyTitleLollipopUpIcon) {
        this.notifyTitleLollipopUpIcon = notifyTitleLollipopUpIcon;
    }
}
