/*
 * Holds integer action codes and two small payload classes for events passed around the app. Every
 * code is ACTION_REGISTER_SUCCESS (4097) plus a fixed offset, so the codes stay distinct only as
 * long as no offset is used twice.
 */
package com.brivazo.uni.basebiz.data;

public class BusData {
      public static final int ACTION_REGISTER_SUCCESS = 4097;
      /**
       * The offsets give the values directly: ACTION_LOGIN_SUCCESS is 4097 + 1 = 4098 and
       * ACTION_LOGOUT_SUCCESS is 4099.
       */
      public static final int ACTION_LOGIN_SUCCESS = ACTION_REGISTER_SUCCESS + 1;
      public static final int ACTION_LOGOUT_SUCCESS = ACTION_REGISTER_SUCCESS + 2;
      public static final int ACTION_DETAIL_BAR_CHANGED = ACTION_REGISTER_SUCCESS + 3;
      public static final int ACTION_HOME_STARS_REFRESH = ACTION_REGISTER_SUCCESS + 4;
      public static final int ACTION_HOME_SEARCH_REFRESH = ACTION_REGISTER_SUCCESS + 5;
      public static final int ACTION_MINE_AVATAR_CHANGE = ACTION_REGISTER_SUCCESS + 6;
      /**
       * Offsets are not contiguous: +7 is not assigned here, and +9 belongs to
       * ACTION_IM_NETWORK_DISCONNECTED at the end of the list, so check the whole list before
       * picking an offset for a new code.
       */
      public static final int ACTION_IM_NETWORK_CONNECTED = ACTION_REGISTER_SUCCESS + 8;

      public static final int ACTION_SCHEDULE_EVENT_CHANGED = ACTION_REGISTER_SUCCESS + 10;
      public static final int ACTION_ORDER_REFRESH = ACTION_REGISTER_SUCCESS + 11;
      public static final int ACTION_WEIBO_BIND_STATUS_CHANGED = ACTION_REGISTER_SUCCESS + 12;
      public static final int ACTION_IDENTITY_SELECTED = ACTION_REGISTER_SUCCESS + 13;
      public static final int ACTION_IDENTITY_SELECT_FAIL = ACTION_REGISTER_SUCCESS + 15;
      public static final int ACTION_MINE_HOT_PROFILE_CHANGE = ACTION_REGISTER_SUCCESS + 16;
      public static final int ACTION_MINE_MERCHANT_PROFILE_CHANGE = ACTION_REGISTER_SUCCESS + 17;
      public static final int ACTION_WORK_PUBLISHED = ACTION_REGISTER_SUCCESS + 18;
      public static final int ACTION_CLICK_WORK_PUBLISH = ACTION_REGISTER_SUCCESS + 19;
      public static final int ACTION_JOURNEY_SCHEDULE_DEL = ACTION_REGISTER_SUCCESS + 20;
      public static final int ACTION_SHOOT_APPLY_SUCCESS = ACTION_REGISTER_SUCCESS + 21;
      public static final int ACTION_PLACE_ORDER_SUCCESS = ACTION_REGISTER_SUCCESS + 22;
      public static final int ACTION_BRIVAZO_UNBIND = ACTION_REGISTER_SUCCESS + 23;
      public static final int ACTION_PUBLISH_CICULAR_SUCCEED = ACTION_REGISTER_SUCCESS + 24;
      /**
       * Offsets jump from 24 to 31 here, giving ACTION_COOP_PUBLISH_REDS_SUCCESS the value 4128.
       */
      public static final int ACTION_COOP_PUBLISH_REDS_SUCCESS = ACTION_REGISTER_SUCCESS + 31;
      public static final int ACTION_SKU_CHANGED = ACTION_REGISTER_SUCCESS + 32;
      public static final int ACTION_ORDER_CANCELED = ACTION_REGISTER_SUCCESS + 33;
      public static final int ACTION_NEED_UPDATE = ACTION_REGISTER_SUCCESS + 34;
      public static final int ACTION_LOGIN_CANCEL = ACTION_REGISTER_SUCCESS + 35;
      public static final int ACTION_WORK_SKETCH_EDITED = ACTION_REGISTER_SUCCESS + 36;
      public static final int ACTION_LOAD_ANIM_FINISH = ACTION_REGISTER_SUCCESS + 37;
      public static final int ACTION_LOGIN_MERGE_CONFILCT_FINISHED = ACTION_REGISTER_SUCCESS + 38;
      public static final int ACTION_MERGE_CONFLICT_BREAK = ACTION_REGISTER_SUCCESS + 39;
      public static final int ACTION_HOT_PROFILE_ACT_NO_USER_DATA = ACTION_REGISTER_SUCCESS + 40;
      public static final int ACTION_TALK_FRAGMENT_COUNT_CHANGE = ACTION_REGISTER_SUCCESS + 47;
      public static final int ACTION_WEB_ACTION = ACTION_REGISTER_SUCCESS + 57;
      public static final int ACTION_ONE_FRIEND_REMOVED = ACTION_REGISTER_SUCCESS + 58;
      public static final int ACTION_NEW_REGISTER_SUCCESS = ACTION_REGISTER_SUCCESS + 59;
      public static final int ACTION_MODEL_CREATE_SUCCESS = ACTION_REGISTER_SUCCESS + 60;
      /**
       * This code is 4097 + 9 = 4106, which by value sits between ACTION_IM_NETWORK_CONNECTED
       * (4105) and ACTION_SCHEDULE_EVENT_CHANGED (4107), despite its position at the end of the
       * list.
       */
      public static final int ACTION_IM_NETWORK_DISCONNECTED = ACTION_REGISTER_SUCCESS + 9;


      /**
       * Wraps a single sign string in a public field that the constructor assigns.
       */
      public static class OnRefreshSign {
            public String mSign;

            public OnRefreshSign(String sign) {
                  mSign = sign;
            }
      }

      /**
       * Wraps one user name in a public field, stored exactly as passed.
       */
      public static class BindMGJInfo {
            public String mUserName;

            public BindMGJInfo(String userName) {
                  mUserName = userName;
            }
      }
}
