package com.brivazo.login.coreapi.eventbus;

import android.content.Intent;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.login.coreapi.data.CountryInfo;

/**
 * Posts the login SDK's page events on the MGEvent bus as Intents named by their action.
 */
public class LoginEventUtil {
    public static final String ACTION_REFRESH_PROFILE = "event_refresh_profile";
    public static final String ACTION_POST_COUNTRY = "post_country";
    public static final String KEY_COUNTRY_INFO = "countryInfo";

    public static void postEventWithEvent(String action) {
        MGEvent.getBus().post(new Intent(action));
    }

    /**
     * The nickname or avatar changed.
     */
    public static void refreshProfileEvent() {
        postEventWithEvent(ACTION_REFRESH_PROFILE);
    }

    /**
     * The area code picked in the country list, for the page that asked for it.
     */
    public static void sendCountryInfo(CountryInfo info) {
        Intent intent = new Intent(ACTION_POST_COUNTRY);
        intent.putExtra(KEY_COUNTRY_INFO, info);
        MGEvent.getBus().post(intent);
    }
}
