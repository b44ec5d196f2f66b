package com.brivazo.uni.basebiz.comservice.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import org.msgpack.annotation.NotNullable;

public interface IBizService {
    boolean toAddressPickerAct(Context context);

    boolean toLargeViewAct(Context context, ArrayList<String> imageUrls, int index);

    /**
     * changes the acount
     *
     * @return true if uid changed, false else wise or failed
     */
    public boolean changeUid(String newUid);

    // initialize userhome related routers
    boolean initInnerRouter();

    // 当前用户的数据重新从缓存中读写
    boolean syncFromCache();

    /**
     * Kinds of content that showReportDialog can be asked to report.
     */
    enum ReportType {
        TWITTER,
        IM
    }

    /**
     * The type parameter is marked NotNullable, so callers pass one of the ReportType values.
     */
    boolean showReportDialog(Activity act, String reportId, @NotNullable ReportType type);

    /**
     * Progress codes are 1 publish, 2 uploading, 3 failed, 4 success and 6 uploading progress,
     * with INVALID_TYPE at -1 outside that range; 5 is not defined here.
     */
    class Const {
        public static final int INVALID_TYPE = -1;
        public static final int PROGRESS_TYPE_PUBLISH = 1;
        public static final int PROGRESS_TYPE_UPLOADING = 2;
        public static final int PROGRESS_TYPE_FAILED = 3;
        public static final int PROGRESS_TYPE_SUCCESS = 4;
        public static final int PROGRESS_TYPE_KEY_SENDDING_UPLOADING_PROGRESS = 6;
        public static final String PUBLISH_PROGRESS_ACTION = "com.brivazo.uni.PUBLISH_PROGRESS_ACTION";

        // 广场-发布
        public static final String PUBLISH_ACT_TWITTER_CONTENT = "twitter_post_content";
        public static final String PUBLISH_ACT_TWITTER_FLAG = "twitter_post_flag";
    }

    class PageUrl {
        public static final String LOGO_ACT_URL = "uni://lauchLogo";
        public static final String MAIN_URL = "uni://main";
        public static final String PUBLISHACT_URL = "uni://publish";
        // used for go self profile act
        public static final String HOTPROFILEACT_URL = "uni://darenhome";
        public static final String MERCHANTPROFILEACT_URL = "uni://merchanthome";
    }

    /**
     * Returns a raw Class rather than Class<?>, so callers get no generic type information.
     */
    Class getNotificationClass();

}
