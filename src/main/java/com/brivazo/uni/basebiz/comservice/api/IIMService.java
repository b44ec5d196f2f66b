package com.brivazo.uni.basebiz.comservice.api;

import android.app.Activity;
import android.content.Context;

public interface IIMService {

    // 启动聊天界面
    boolean jumpToIMActivity(Activity activity, String userName, String userId, String userIcon);

    // 清除某人未读消息
    boolean clearUnreadCountByUserId(String toUserId);

    public class PageUrl {
        private static final String SCHEME = "uni";

        private static final String MSGHOST = "talk";

        private static final String LISTHOST = "latestContactList";

        public static final String LIST = SCHEME + "://" + LISTHOST;

        public static final String MESSAGE = SCHEME + "://" + MSGHOST;

        public static final String URI_PARAM_USER_ID = "userId";
    }

    Class getMessageFragmentClass();

    /**
     * Callback that receives an unread count through onUnreadNotify.
     */
    interface IMNotifyListener {
        public void onUnreadNotify(int count);
    }

    // add notify listener
    public boolean addNotifyListener(IMNotifyListener listener);

    // remove notify listener
    public boolean removeNotifyListener(IMNotifyListener listener);

    /**
     * 获取当前的所有未读消息数,控制台badge
     */
    public int getUnreadCount();

    public boolean setTokenAvaliable(boolean flag);

    public boolean getTokenAvaliable();

    /**
     * Card types are numeric codes held as strings, "100" to "102", so compare them with equals
     * rather than ==.
     */
    public class CardInfoType {
        public static final String CARD_TYPE_STAR = "100";
        public static final String CARD_TYPE_ORDER = "101";
        public static final String CARD_TYPE_ANNOUNCE = "102";
    }

    @Deprecated
    public boolean onPush(String sysNotifyId, String notifyId, String content, String extra);

    @Deprecated
    public boolean onRefreshSign(Context ct, String sign, String registerId);

    @Deprecated
    public boolean setServerTimeDiff(long timeDiff);

    /**
     * cardType takes one of the CardInfoType strings; the result is returned as a JSON string.
     */
    public String getOrderMsgJson(String orderId, String cardType, String from, String content,
            String img);

}
