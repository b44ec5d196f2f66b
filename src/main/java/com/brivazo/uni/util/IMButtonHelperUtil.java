/*
 * Decides what an IM button press does for the signed-in user. Logged-out users go to login. For
 * identity 2, the merchant profile's chat permission decides between opening the target's IM link
 * and a dialog whose text and link come from the server. For identity 1, a press on one's own
 * entry shows a notice, and a press on another user offers a dialog whose button opens that user's
 * IM link. Identity 2 is tested first, so it wins when both tests pass.
 */
package com.brivazo.uni.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivazo.uni.R;
import com.brivazo.uni.data.mine.ChatInfo;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;

/**
 * IM按钮点击处理
 */
public class IMButtonHelperUtil {

    /**
     * targetHotUser supplies the IM link and the user id compared against; a logged-in user
     * matching neither identity gets no response at all.
     */
    public static void onHotImButtonClick(final Context context,
            final BaseUser targetHotUser) {
        if (!UniUserManager.getInstance(context).isLogin()) {
            Uni2Act.toLoginAct(context);
        } else {
            // 2: 商家身份
            if (UniUserManager.getInstance(context).isTargetIdentity(2)) {
                // Assumes the merchant profile has already been loaded, since each link of this
                // chain is dereferenced without a null check.
                final ChatInfo chatInfo = ProfileManager.getInstance()
                        .getMerchantProfile().getResult().getUser()
                        .getChatInfo();
                // When chatting is not allowed, the message, the positive button's text and its
                // link all come from chatInfo, so the server decides where the user is sent.
                if (!chatInfo.isCanChat()) {
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.tips))
                            .setMessage(chatInfo.getNegativeMsg())
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(chatInfo.getPositiveBtnText(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            Uni2Act.toUriAct(context,
                                                    chatInfo.getPositiveBtnLink(),
                                                    true);
                                        }
                                    }).create().show();;
                } else {
                    // Merchants allowed to chat go straight to the target's IM link with no
                    // dialog.
                    Uni2Act.toUriAct(context,
                            targetHotUser.getImLink(), true);
                }
            // 1: 红人身份
            } else if (UniUserManager.getInstance(context).isTargetIdentity(1)) {
                // Likewise assumes the hot profile is loaded; userId must be non-null for the
                // equals below.
                String userId = ProfileManager.getInstance().getHotProfile()
                        .getResult().getUser().getUserId();
                // Comparing ids decides between a self-chat notice and an offer to contact the
                // target's agent.
                if (userId.equals(targetHotUser.getUserId())) {
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.tips))
                            .setMessage(R.string.im_with_self_tips)
                            .setPositiveButton(
                                    context.getString(R.string.im_self_allright_btn),
                                    new DialogInterface.OnClickListener() {
                                        // Empty handler: AlertDialog closes itself after a button
                                        // click, so this button only dismisses the notice.
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).show();
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.tips))
                            .setMessage(R.string.im_hot_can_not_contant_with_hot)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(
                                    context.getString(R.string.connect_agent),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // The connect-agent button opens the target's IM link,
                                            // the same destination the permitted merchant path
                                            // uses.
                                            Uni2Act.toUriAct(context,
                                                    targetHotUser.getImLink(),
                                                    true);
                                        }
                                    }).show();
                }
            }
        }
    }
}
