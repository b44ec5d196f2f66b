/*
 * Decides what tapping the IM button for a hot user does, based on login state and the signed-in
 * user's identity. Logged-out users go to the login screen. Merchants open the target's IM link
 * unless their profile's chat info forbids chatting, in which case a dialog shows that chat info's
 * message and link. Hot users always get a dialog, different when the target is themselves. Any
 * other identity gets no response.
 */
package com.brivazo.uni.biz.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.login.ChatInfo;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;

public class IMButtonHelperUtil {

    public static void onHotImButtonClick(final Activity ctx, final BaseUser targetHotUser) {

        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(ctx);
        } else {
            // identity 2: merchant
            if (IdentityUtils.isTargetIdentity(2)) {
                // Reads the merchant profile held by ProfileManager with no null checks along the
                // chain, so it must have been loaded before the button can be tapped.
                final ChatInfo chatInfo = ProfileManager.getInstance().getMerchantProfile()
                        .getResult().getUser().getChatInfo();
                // When chatting is not allowed, the dialog's title is fixed but its message,
                // positive button text and the link that button opens all come from chatInfo.
                if (!chatInfo.isCanChat()) {
                    new AlertDialog.Builder(ctx)
                            .setTitle(ctx.getString(R.string.u_biz_tips))
                            .setMessage(chatInfo.getNegativeMsg())
                            .setNegativeButton(R.string.u_biz_cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(chatInfo.getPositiveBtnText(),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uni2Act
                                                    .toUriAct(ctx, chatInfo.getPositiveBtnLink(),
                                                            true);
                                        }
                                    }).create().show();
                } else {
                    // Chatting is allowed, so the merchant goes straight to the target user's IM
                    // link.
                    Uni2Act.toUriAct(ctx, targetHotUser.getImLink(), true);
                }
            // identity 1: hot user
            } else if (IdentityUtils.isTargetIdentity(1)) {
                // Compares the signed-in hot user's own id with the target's; the profile's user
                // id is the receiver of equals, so it must not be null.
                if (ProfileManager.getInstance().getHotProfile().getResult().getUser().getUserId()
                        .equals(targetHotUser.getUserId())) {
                    new AlertDialog.Builder(ctx)
                            .setTitle(ctx.getString(R.string.u_biz_tips))
                            .setMessage(R.string.u_biz_im_with_self_tips)
                            .setPositiveButton(
                                    ctx.getString(R.string.u_biz_im_self_allright_btn),
                                    new DialogInterface.OnClickListener() {

                                        // Empty handler: AlertDialog closes itself when a button
                                        // is pressed, so no further action is needed.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                } else {
                    // Shown for a different target user; cancel just closes the dialog, while the
                    // connect-agent button opens the target's IM link.
                    new AlertDialog.Builder(ctx)
                            .setTitle(ctx.getString(R.string.u_biz_tips))
                            .setMessage(R.string.u_biz_im_hot_can_not_contant_with_hot)
                            .setNegativeButton(R.string.u_biz_cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(ctx.getString(R.string.u_biz_connect_agent),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uni2Act
                                                    .toUriAct(ctx, targetHotUser.getImLink(), true);
                                        }
                                    }).show();
                }

            }
        }
    }

}
