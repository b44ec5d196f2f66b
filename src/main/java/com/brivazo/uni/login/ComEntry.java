/*
 * Serves as a component entry: showIdentitySelectDialog takes an Activity and an identity-select
 * listener from the request map, passes both to IdentitySelectDialogHelper, and returns an OK
 * response with no payload.
 */
package com.brivazo.uni.login;

import android.app.Activity;
import android.content.Context;

import com.brivazo.commanager.MGJComRequest;
import com.brivazo.commanager.MGJComResponse;
import com.brivazo.uni.basebiz.comservice.api.ILoginService;
import com.brivazo.uni.login.utils.IdentitySelectDialogHelper;

public class ComEntry {

    public ComEntry() {
    }

    public void init(Context ctx) {
    }

    public MGJComResponse showIdentitySelectDialog(MGJComRequest request) {
        // Both values are cast directly, so a value of another type under "activity" or "listener"
        // throws ClassCastException.
        Activity activity = (Activity) request.getMap().get("activity");
        ILoginService.IdentitySelectListener listener = (ILoginService.IdentitySelectListener)
                request.getMap().get("listener");
        IdentitySelectDialogHelper.showIdentitySelectDialog(activity, listener);
        return MGJComResponse.Factory.getResponse(
                MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK,
                (Object) null);
    }
}
