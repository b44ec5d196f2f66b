/*
 * Static helpers that post event objects to the shared Otto bus returned by BusUtil.getBus,
 * together with the small value classes used as those events. Each send method checks for a bus,
 * and some also check their arguments, then posts either the given object or a new wrapper built
 * from the arguments. Otto picks subscribers by the posted object's type, so the wrapper class
 * chosen decides which handlers run.
 */
package com.brivazo.uni.biz.util;

import android.content.Intent;
import android.text.TextUtils;

import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.social.LikeChangedData;
import com.brivazo.uni.biz.bill.data.OrderListData;
import com.brivazo.uni.biz.data.coupon.CouponRewardEntity;
import com.brivazo.uni.biz.data.journey.JourneyDetailData;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.squareup.otto.Bus;

import java.util.List;

public class BizBusUtil {

    /**
     * Extra keys under which sendCollectedStateChanged stores the collected flag and uid in its
     * Intent.
     */
    public static class KEY {
        public final static String COLLECTED_STATE_KEY = "COLLECTED_STATE_KEY";
        public final static String COLLECTED_UID_KEY = "COLLECTED_UID_KEY";
    }

    /**
     * Action string given to the Intent posted by sendCollectedStateChanged, which sets it apart
     * from other Intents sent through sendIntentAction.
     */
    public static class ACTION {
        public static String COLLECTED_ACTION = "UNI_COLLECTED_ACTION";
    }

    /**
     * Posts the boxed Integer itself, so only Integer subscribers receive it; zero and negative
     * values are dropped.
     */
    public static void sendAction(Integer action) {
        if (getBus() != null && action > 0)
            getBus().post(action);
    }

    public static void sendIntentAction(Intent action) {
        if (getBus() != null && action != null) {
            getBus().post(action);
        }
    }

    public static void sendLikeChanged(LikeChangedData likeChangedData) {
        if (getBus() != null && likeChangedData != null) {
            getBus().post(likeChangedData);
        }
    }

    /**
     * Posts only for a non-empty id and a selected index inside [0, count); for example, count 3
     * accepts indexes 0, 1 and 2, and a count of zero or less posts nothing.
     */
    public static void sendIndicatorInfo(String twitterId, int count, int selectedIndex) {
        if (getBus() != null
                && !TextUtils.isEmpty(twitterId)
                && (0 <= selectedIndex && selectedIndex < count)) {
            getBus().post(new IndicatorInfo(twitterId, count, selectedIndex));
        }
    }

    /**
     * Same range check as the overload above but with no id, and it posts ReviewIndicatorInfo, so
     * it reaches a different set of subscribers.
     */
    public static void sendIndicatorInfo(int count, int selectedIndex) {
        if (getBus() != null && (0 <= selectedIndex && selectedIndex < count)) {
            getBus().post(new ReviewIndicatorInfo(count, selectedIndex));
        }
    }

    public static void sendUser(BaseUser user) {
        if (getBus() != null && user != null) {
            getBus().post(user);
        }
    }

    public static void sendEditedImageData(EditedImageData imageData) {
        if (getBus() != null && imageData != null) {
            getBus().post(imageData);
        }
    }

    /**
     * Arguments are not checked, so the posted fields may be null or empty.
     */
    public static void sendTwitterRelatedData(String tid, String content, String publishTime) {
        if (getBus() != null) {
            getBus().post(new TwitterRelatedInfo(tid, content, publishTime));
        }
    }

    public static void sendOnRefreshSign(String signString) {
        if (getBus() != null) {
            getBus().post(new BusData.OnRefreshSign(signString));
        }
    }

    public static void sendFollowStatusData(int count) {
        if (getBus() != null) {
            getBus().post(new FollowStatusInfo(count));
        }
    }

    /**
     * Carries reqCode alongside the data in a ProfileManager.HotProfileData; the merchant sender
     * below does the same with MerchantProfileData.
     */
    public static void sendHotProfileData(int reqCode, HotMineData hotData) {
        if (getBus() != null) {
            getBus().post(new ProfileManager.HotProfileData(reqCode, hotData));
        }
    }

    public static void sendMerchantProfileData(int reqCode, MerchantMineData merchantData) {
        if (getBus() != null) {
            getBus().post(new ProfileManager.MerchantProfileData(reqCode, merchantData));
        }
    }

    public static void sendTwitterDeleted(String twitterId) {
        if (getBus() != null && !TextUtils.isEmpty(twitterId)) {
            getBus().post(new DeleteTwitter(twitterId));
        }
    }

    /**
     * Zero is still posted; only negative counts are dropped.
     */
    public static void sendIMUnreadMsgCount(int count) {
        if (getBus() != null && count >= 0) {
            getBus().post(new IMUnreadMsgCount(count));
        }
    }

    /**
     * Builds an Intent holding the collected flag and uid under the KEY extras; subscribers
     * receive it along with any Intent posted by sendIntentAction and can tell it apart by
     * COLLECTED_ACTION.
     */
    public static void sendCollectedStateChanged(boolean collected, String followUid) {
        Intent intent = new Intent(ACTION.COLLECTED_ACTION);
        intent.putExtra(KEY.COLLECTED_STATE_KEY, collected);
        intent.putExtra(KEY.COLLECTED_UID_KEY, followUid);
        getBus().post(intent);
    }

    /**
     * An empty userId drops the event, but avatar is passed on even if null or empty.
     */
    public static void sendAvatarChanged(String userId, String avatar) {
        if (getBus() != null && !TextUtils.isEmpty(userId)) {
            getBus().post(new AvatarInfo(userId, avatar));
        }
    }

    public static void sendIMTargetUserUpdated(String name, String avatar) {
        if (getBus() != null) {
            getBus().post(new IMTargetUser(name, avatar));
        }
    }

    /**
     * Any RuntimeException raised while posting is caught and printed, so it never reaches the
     * caller.
     */
    public static void sendOrderTabUpdate(List<OrderListData.TableStatus> status) {
        try {
            if (getBus() != null) {
                getBus().post(new OrderTabInfoUpdate(status));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event holding the order tab status list, stored by reference as given.
     */
    public static class OrderTabInfoUpdate {
        public List<OrderListData.TableStatus> mTabDatas;

        public OrderTabInfoUpdate(List<OrderListData.TableStatus> tabDatas) {
            mTabDatas = tabDatas;
        }
    }

    /**
     * Posts the object as passed; its runtime class decides which Otto handlers are called.
     */
    public static void sendPayment(PayActionBase actonBase) {
        if (getBus() != null) {
            getBus().post(actonBase);
        }
    }

    public static class PayActionBase {
        public String mOrderId;

        public PayActionBase(String orderId) {
            mOrderId = orderId;
        }
    }

    public static class OrderStatusUpdate {
        public String mOrderId;

        public OrderStatusUpdate(String orderId) {
            mOrderId = orderId;
        }
    }

    public static void sendJourneyDetailData(JourneyDetailData detailData) {
        if (getBus() != null) {
            getBus().post(detailData);
        }
    }

    public static void sendJourneyScheduleSaved(String journeyid, long beginDate, long endDate) {
        if (getBus() != null) {
            getBus().post(new JourneyScheduleSaved(journeyid, beginDate, endDate));
        }
    }

    public static void sendJourneyScheduleDelete(String journeyid) {
        if (getBus() != null) {
            getBus().post(new JourneyScheduleDelete(journeyid));
        }
    }

    public static void sendShootJourneyApply(String journeyid) {
        if (getBus() != null) {
            getBus().post(new ShootJourneyApply(journeyid));
        }
    }

    public static void sendRewardCouponInfo(CouponRewardEntity rewardEntity) {
        if (getBus() != null) {
            getBus().post(rewardEntity);
        }
    }

    public static void sendUpdateOrderStatus(OrderStatusUpdate update) {
        if (getBus() != null) {
            getBus().post(update);
        }
    }

    /**
     * The getter passes the stored id through StringUtil.getNonNullString instead of returning the
     * raw field; JourneyScheduleDelete and JourneyScheduleSaved do the same.
     */
    public static class ShootJourneyApply {
        private String journeyid;

        public ShootJourneyApply(String journeyid) {
            this.journeyid = journeyid;
        }

        public String getJourneyid() {
            return StringUtil.getNonNullString(journeyid);
        }
    }

    public static class JourneyScheduleDelete {
        private String journeyid;

        public JourneyScheduleDelete(String journeyid) {
            this.journeyid = journeyid;
        }

        public String getJourneyid() {
            return StringUtil.getNonNullString(journeyid);
        }
    }

    /**
     * Begin and end are stored exactly as passed by sendJourneyScheduleSaved, with no check on
     * their order.
     */
    public static class JourneyScheduleSaved {
        private String journeyid;

        private long begin;

        private long end;

        public JourneyScheduleSaved(String journeyid, long begin, long end) {
            this.journeyid = journeyid;
            this.begin = begin;
            this.end = end;
        }

        public String getJourneyid() {
            return StringUtil.getNonNullString(journeyid);
        }

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }

    /**
     * Posted by sendTwitterDeleted only when the id is non-empty.
     */
    public static class DeleteTwitter {

        public String mTwitterId;

        public DeleteTwitter(String twitterId) {
            mTwitterId = twitterId;
        }
    }

    /**
     * Posted with whatever count is passed; sendFollowStatusData does not range-check it.
     */
    public static class FollowStatusInfo {

        public int count;

        public FollowStatusInfo(int count) {
            this.count = count;
        }

    }

    public static class TwitterRelatedInfo {

        public String mPublishTime;

        public String mContent;

        public String mTid;

        public TwitterRelatedInfo(String id, String content, String publishTime) {
            mTid = id;
            mContent = content;
            mPublishTime = publishTime;
        }
    }

    /**
     * Sent by the two-argument sendIndicatorInfo; selectedIndex was checked to lie within [0,
     * mCount) before posting.
     */
    public static class ReviewIndicatorInfo {

        public int mCount;

        public int mSelectedIndex;

        public ReviewIndicatorInfo(int count, int selectedIndex) {
            mCount = count;
            mSelectedIndex = selectedIndex;
        }
    }

    /**
     * Sent by the three-argument sendIndicatorInfo after the same range check plus a non-empty
     * mTwitterId.
     */
    public static class IndicatorInfo {

        public String mTwitterId;

        public int mCount;

        public int mSelectedIndex;

        public IndicatorInfo(String twitterId, int count, int selectedIndex) {
            mTwitterId = twitterId;
            mCount = count;
            mSelectedIndex = selectedIndex;
        }
    }

    /**
     * Posted only with a non-negative count.
     */
    public static class IMUnreadMsgCount {
        public int mUnreadCount;

        public IMUnreadMsgCount(int unreadCount) {
            mUnreadCount = unreadCount;
        }
    }

    public static class AvatarInfo {
        public String mUserId;
        public String mAvatar;

        public AvatarInfo(String userId, String avatar) {
            mUserId = userId;
            mAvatar = avatar;
        }
    }

    /**
     * Name and avatar are passed through unchecked by sendIMTargetUserUpdated.
     */
    public static class IMTargetUser {
        public String mName;

        public String mAvatar;

        public IMTargetUser(String name, String avatar) {
            mName = name;
            mAvatar = avatar;
        }
    }

    public static class OnHotProfileDataChanged {
        public HotUser mHotUser;

        public OnHotProfileDataChanged(HotUser hotuser) {
            mHotUser = hotuser;
        }
    }

    /**
     * Posts the caller-built event as is, with its mHotUser possibly null.
     */
    public static void sendOnHotProfileDataChanged(OnHotProfileDataChanged action) {
        if (getBus() != null) {
            getBus().post(action);
        }
    }

    /**
     * Every sender calls this on each post, so the bus is fetched from BusUtil each time rather
     * than held here.
     */
    private static Bus getBus() {
        return BusUtil.getBus();
    }
}
