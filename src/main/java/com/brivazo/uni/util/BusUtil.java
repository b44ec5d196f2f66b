/*
 * Posts application events to the Otto Bus owned by UniApp.sApp. Each send method looks up the bus
 * and returns without posting when the app or bus is absent. Otherwise it posts one object: an
 * Integer action code, an Intent, a model object, or one of the small holder classes declared
 * here. Otto routes by the posted object's type, so the holder classes keep apart events that
 * would otherwise share a type. All Integer codes reach the same subscribers, which must compare
 * the value. Several methods also drop an event when its key input is empty or out of range.
 */
package com.brivazo.uni.util;

import android.content.Intent;
import android.text.TextUtils;

import com.brivazo.im.entity.BaseMessage;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.coupon.CouponRewardEntity;
import com.brivazo.uni.data.journey.JourneyDetailData;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.data.neworder.OrderStatusTabData;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.util.picker.EditedImageData;
import com.squareup.otto.Bus;

import java.util.List;

public class BusUtil {

    /**
     * Action codes posted through sendAction; subscribers receive them as Integer and compare them
     * against these constants, so each value must stay unique. Values run upward from 4097 with
     * some numbers skipped, and 4117 to 4120 are declared in reverse order.
     */
    public static final int ACTION_REGISTER_SUCCESS = 4097;
    public static final int ACTION_LOGIN_SUCCESS = 4098;
    public static final int ACTION_LOGOUT_SUCCESS = 4099;
    public static final int ACTION_DETAIL_BAR_CHANGED = 4100;
    public static final int ACTION_HOME_STARS_REFRESH = 4101;
    public static final int ACTION_HOME_SEARCH_REFRESH = 4102;
    public static final int ACTION_MINE_AVATAR_CHANGE = 4103;
    public static final int ACTION_IM_NETWORK_CONNECTED = 4105;
    public static final int ACTION_IM_NETWORK_DISCONNECTED = 4106;
    public static final int ACTION_SCHEDULE_EVENT_CHANGED = 4107;
    public static final int ACTION_ORDER_REFRESH = 4108;
    public static final int ACTION_WEIBO_BIND_STATUS_CHANGED = 4109;
    public static final int ACTION_IDENTITY_SELECTED = 4110;
    public static final int ACTION_IDENTITY_SELECT_FAIL = 4112;
    public static final int ACTION_MINE_HOT_PROFILE_CHANGE = 4113;
    public static final int ACTION_MINE_MERCHANT_PROFILE_CHANGE = 4114;
    public static final int ACTION_WORK_PUBLISHED = 4115;
    public static final int ACTION_CLICK_WORK_PUBLISH = 4116;
    public static final int ACTION_BRIVAZO_UNBIND = 4120;
    public static final int ACTION_PLACE_ORDER_SUCCESS = 4119;
    public static final int ACTION_SHOOT_APPLY_SUCCESS = 4118;
    public static final int ACTION_JOURNEY_SCHEDULE_DEL = 4117;
    public static final int ACTION_PUBLISH_CICULAR_SUCCEED = 4121;
    public static final int ACTION_COOP_PUBLISH_REDS_SUCCESS = 4128;
    public static final int ACTION_SKU_CHANGED = 4129;
    public static final int ACTION_ORDER_CANCELED = 4130;

    /**
     * Returns null when the application object is not set; each sender calls this twice, once to
     * test and once to post.
     */
    private static Bus getBus() {
        return UniApp.sApp != null ? UniApp.sApp.getBus() : null;
    }

    /**
     * Only positive codes are posted, so 0 or a negative value is dropped; because the check
     * unboxes action, a null Integer throws NullPointerException once a bus exists.
     */
    public static void sendAction(Integer action) {
        if (getBus() != null && action > 0) {
            getBus().post(action);
        }
    }

    /**
     * Posted as an Intent, so only subscribers taking Intent receive it; null is dropped.
     */
    public static void sendIntentAction(Intent action) {
        if (getBus() != null && action != null) {
            getBus().post(action);
        }
    }

    /**
     * Event for a paged indicator tied to one twitter id, carrying the page count and the selected
     * page.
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
     * Posts only for a non-empty id and 0 <= selectedIndex < count; e.g. count 3 accepts 0 to 2
     * and drops 3, and count 0 drops every index.
     */
    public static void sendIndicatorInfo(String twitterId, int count, int selectedIndex) {
        if (getBus() != null && !TextUtils.isEmpty(twitterId) && selectedIndex >= 0 && selectedIndex < count) {
            getBus().post(new IndicatorInfo(twitterId, count, selectedIndex));
        }
    }

    /**
     * Carries the same count and index as IndicatorInfo but is a separate type, so subscribers of
     * one do not receive the other.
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
     * Applies the same range check as the other overload, without an id.
     */
    public static void sendIndicatorInfo(int count, int selectedIndex) {
        if (getBus() != null && selectedIndex >= 0 && selectedIndex < count) {
            getBus().post(new ReviewIndicatorInfo(count, selectedIndex));
        }
    }

    /**
     * Posts the user object itself, so delivery follows its runtime type; null is dropped.
     */
    public static void sendUser(BaseUser baseUser) {
        if (getBus() != null && baseUser != null) {
            getBus().post(baseUser);
        }
    }

    public static void sendEditedImageData(EditedImageData data) {
        if (getBus() != null && data != null) {
            getBus().post(data);
        }
    }

    public static class TwitterRelatedInfo {
        public String mTid;
        public String mContent;
        public String mPublishTime;

        public TwitterRelatedInfo(String tid, String content, String time) {
            mTid = tid;
            mContent = content;
            mPublishTime = time;
        }
    }

    /**
     * No null checks: tid, content or time may each be null in the posted event.
     */
    public static void sendTwitterRelatedData(String tid, String content, String time) {
        if (getBus() != null) {
            getBus().post(new TwitterRelatedInfo(tid, content, time));
        }
    }

    public static class FollowStatusInfo {
        public boolean isFollowed;
        public HotUser hotUser;

        public FollowStatusInfo(boolean isFollowed, HotUser hotUser) {
            this.isFollowed = isFollowed;
            this.hotUser = hotUser;
        }
    }

    /**
     * Pairs the new follow state with the user it applies to; hotUser is not checked and may be
     * null.
     */
    public static void sendFollowStatusData(boolean isFollow, HotUser hotUser) {
        if (getBus() != null) {
            getBus().post(new FollowStatusInfo(isFollow, hotUser));
        }
    }

    /**
     * Carries the caller's request id unchanged next to the profile data; neither value is
     * checked.
     */
    public static class HotProfileData {
        public int mRequestId;
        public HotMineData mProfileData;

        public HotProfileData(int requestId, HotMineData profileData) {
            mRequestId = requestId;
            mProfileData = profileData;
        }
    }

    public static void sendHotProfileData(int requestId, HotMineData profileData) {
        if (getBus() != null) {
            getBus().post(new HotProfileData(requestId, profileData));
        }
    }

    /**
     * Same shape as HotProfileData but for MerchantMineData; the distinct type keeps hot and
     * merchant profile events apart.
     */
    public static class MerchantProfileData {
        public int mRequestId;
        public MerchantMineData mProfileData;

        public MerchantProfileData(int requestId, MerchantMineData profileData) {
            mRequestId = requestId;
            mProfileData = profileData;
        }
    }

    public static void sendMerchantProfileData(int requestId, MerchantMineData profileData) {
        if (getBus() != null) {
            getBus().post(new MerchantProfileData(requestId, profileData));
        }
    }

    public static class DeleteTwitter {
        public String mTwitterId;

        public DeleteTwitter(String twitterId){
            mTwitterId = twitterId;
        }
    }

    /**
     * An empty or null id is dropped.
     */
    public static void sendTwitterDeleted(String twitterId) {
        if (getBus() != null && !TextUtils.isEmpty(twitterId)) {
            getBus().post(new DeleteTwitter(twitterId));
        }
    }

    /**
     * The message object is posted as is, so subscribers receive it by its own type.
     */
    public static void sendIMNewMsg(BaseMessage msg) {
        if (getBus() != null && msg != null) {
            getBus().post(msg);
        }
    }

    /**
     * Holder for the unread IM message count, posted by sendIMUnreadMsgCount.
     */
    public static class IMUnreadMsgCount {
        public int mUnreadCount;

        public IMUnreadMsgCount(int count) {
            mUnreadCount = count;
        }
    }

    public static class AvatarInfo {
        public String mUserId;
        public String mAvatar;

        public AvatarInfo(String userId, String avatar){
            mUserId = userId;
            mAvatar = avatar;
        }
    }

    /**
     * Zero is posted like any other count; only negative values are dropped.
     */
    public static void sendIMUnreadMsgCount(int msgCount) {
        if (getBus() != null && msgCount >= 0) {
            getBus().post(new IMUnreadMsgCount(msgCount));
        }
    }

    /**
     * Requires a user id; the avatar string is passed as given, even when empty.
     */
    public static void sendAvatarChanged(String uid, String avatarImg) {
        if (getBus() != null && !TextUtils.isEmpty(uid)) {
            getBus().post(new AvatarInfo(uid, avatarImg));
        }
    }

    public static class IMTargetUser {

        public String mName;
        public String mAvatar;

        public IMTargetUser(String name, String avatar) {
            mName = name;
            mAvatar = avatar;
        }
    }

    /**
     * No checks beyond the bus, so name and avatar may be null.
     */
    public static void sendIMTargetUserUpdated(String name, String avatar) {
        if (getBus() != null) {
            getBus().post(new IMTargetUser(name, avatar));
        }
    }

    public static class OrderTabInfoUpdate {
        public List<OrderStatusTabData> mTabDatas;

        public OrderTabInfoUpdate(List<OrderStatusTabData> datas) {
            mTabDatas = datas;
        }
    }

    /**
     * Unlike the other senders, a RuntimeException raised while posting, such as one thrown by a
     * subscriber, is printed and not passed on to the caller.
     */
    public static void sendOrderTabUpdate(List<OrderStatusTabData> datas) {
        try {
            if (getBus() != null) {
                getBus().post(new OrderTabInfoUpdate(datas));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static class BindMGJInfo {
        public String mUserName;

        public BindMGJInfo(String userName) {
            mUserName = userName;
        }
    }

    /**
     * Base holder for payment events; sendPayment posts whatever instance the caller builds, and
     * Otto also delivers a subclass instance to subscribers of this class.
     */
    public static class PayActionBase {
        public String mOrderId;

        public PayActionBase(String orderId) {
            mOrderId = orderId;
        }
    }

    /**
     * The action is posted without a null check.
     */
    public static void sendPayment(PayActionBase action) {
        if (getBus() != null) {
            getBus().post(action);
        }
    }

    /**
     * Dropped when the user name is empty or null.
     */
    public static void sendBrivazoBindInfo(String mgjUserName) {
        if (getBus() != null && !TextUtils.isEmpty(mgjUserName)) {
            getBus().post(new BindMGJInfo(mgjUserName));
        }
    }

    public static void sendJourneyDetailData(JourneyDetailData journeyDetailData) {
        if (getBus() != null) {
            getBus().post(journeyDetailData);
        }
    }

    /**
     * Fields are private and read through getters; getJourneyid passes the stored id through
     * StringUtil.getNonNullString instead of returning the field directly.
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
            return StringUtil.getNonNullString(this.journeyid);
        }

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }

    /**
     * begin and end are stored as given, with no ordering check.
     */
    public static void sendJourneyScheduleSaved(String journey, long begin, long end) {
        if (getBus() != null) {
            getBus().post(new JourneyScheduleSaved(journey, begin, end));
        }
    }

    /**
     * Like JourneyScheduleSaved, but without the time range.
     */
    public static class JourneyScheduleDelete {
        private String journeyid;

        public JourneyScheduleDelete(String journeyid) {
            this.journeyid = journeyid;
        }

        public String getJourneyid() {
            return StringUtil.getNonNullString(this.journeyid);
        }
    }

    public static void sendJourneyScheduleDelete(String journey) {
        if (getBus() != null) {
            getBus().post(new JourneyScheduleDelete(journey));
        }
    }

    public static class ShootJourneyApply {
        private String journeyid;


        public ShootJourneyApply(String journeyid) {
            this.journeyid = journeyid;
        }

        public String getJourneyid() {
            return StringUtil.getNonNullString(this.journeyid);
        }
    }

    /**
     * journeyid may be null here; the getter on ShootJourneyApply passes it through StringUtil.
     */
    public static void sendShootJourneyApply(String journeyid) {
        if (getBus() != null) {
            getBus().post(new ShootJourneyApply(journeyid));
        }
    }

    public static class OnRefreshSign {
        public String mSign;

        public OnRefreshSign(String sign) {
            mSign = sign;
        }
    }

    /**
     * The sign string is posted without any check.
     */
    public static void sendOnRefeshSign(String sign) {
        if (getBus() != null) {
            getBus().post(new OnRefreshSign(sign));
        }
    }

    /**
     * The coupon entity is posted as is, without a null check.
     */
    public static void sendRewadCouponInfo(CouponRewardEntity entity) {
        if (getBus() != null) {
            getBus().post(entity);
        }
    }

    public static class OrderStatusUpdate {
        public String mOrderId;

        public OrderStatusUpdate(String orderId) {
            mOrderId = orderId;
        }
    }

    /**
     * Posts the update object built by the caller, unchanged.
     */
    public static void sendUpdateOrderStatus(OrderStatusUpdate action) {
        if (getBus() != null) {
            getBus().post(action);
        }
    }

    public static class OnHotProfileDataChanged {
        public HotUser mHotUser;

        public OnHotProfileDataChanged(HotUser hotuser) {
            mHotUser = hotuser;
        }
    }

    /**
     * Same pattern: posts the given object with no null check.
     */
    public static void sendOnHotProfileDataChanged(OnHotProfileDataChanged action) {
        if (getBus() != null) {
            getBus().post(action);
        }
    }
}
