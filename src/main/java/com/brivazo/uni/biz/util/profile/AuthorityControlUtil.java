/*
 * Gates an action on the verification state of the acting user and, optionally, of the target
 * user, returning true only when the action may go ahead. checkAuthority and both
 * checkBothSidesAuthority overloads first run checkSelfAuth on the acting user. That method maps
 * the action type to a tip string and shows an AlertDialog when the status blocks the action. Only
 * when that passes is checkOtherAuth run on the target, which shows a toast instead of a dialog.
 * Status 1 and 3 mean verification is needed, 2 means it is under review, and any other value
 * passes.
 */
package com.brivazo.uni.biz.util.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;

public class AuthorityControlUtil {
    /**
     * Action type codes passed as type; each selects the tip text, and a value outside 1..5 makes
     * every check return false.
     */
    public static final int TYPE_MEICHANT_TALK_HOT = 1;
    public static final int TYPE_HOT_TALK_OTHER = 2;
    public static final int TYPE_BILL = 3;
    public static final int TYPE_HOT_ENROLL_CIRCULAR = 4;
    public static final int TYPE_MERCHANT_ADD_CIRCULAR = 5;

    /**
     * Builds the status holder that the checks read; verifyLink is what the go-to-verify button
     * passes to Uni2Act.toUriAct.
     */
    public static AuthUser createUser(int verifyStatus, String verifyLink) {
        AuthUser user = new AuthUser();
        user.mVerifyStatus = verifyStatus;
        user.mVerifyLink = verifyLink;
        return user;
    }

    /**
     * Checks only the acting user, because passing null as the target skips checkOtherAuth; a null
     * fromUser returns false without any dialog.
     */
    public static boolean checkAuthority(Activity act, AuthUser fromUser, int type) {
        return checkBothSidesAuthority(act, fromUser, null, type);
    }

    /**
     * Returns true when fromUser passes and toUser is null or also passes. For example, under
     * TYPE_BILL with fromUser status 5 and toUser status 3, the self check passes, the target
     * check shows the can-not-bill toast, and the result is false.
     */
    public static boolean checkBothSidesAuthority(Activity act, AuthUser fromUser, AuthUser toUser, int type) {
        if (fromUser != null && checkSelfAuth(act, fromUser, type)) {
            if (toUser == null) {
                return true;
            } else if (checkOtherAuth(act, toUser, type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as the four-argument form, but callback.onDismiss runs whenever the acting user's
     * dialog closes; it is not called when no dialog appears, such as when the self check passes.
     */
    public static boolean checkBothSidesAuthority(Activity act, AuthUser fromUser, AuthUser toUser, int type,
            onDialogDismiss callback) {
        if (fromUser != null && checkSelfAuth(act, fromUser, type, callback)) {
            if (toUser == null) {
                return true;
            } else if (checkOtherAuth(act, toUser, type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkSelfAuth(Activity act, AuthUser fromUser, int type) {
        return checkSelfAuth(act, fromUser, type, null);
    }

    /**
     * Returns true only for a known type and a status other than 1, 2 or 3; every blocking path
     * shows a dialog and falls through to return false. Errors from creating or showing the dialog
     * are swallowed, so a failed show still yields false.
     */
    private static boolean checkSelfAuth(Activity act, AuthUser fromUser, int type, onDialogDismiss callback) {
        int tips = -1;
        switch (type) {
            case TYPE_MEICHANT_TALK_HOT:
                tips = R.string.u_biz_auth_mercahnt_talk_tip;
                break;
            case TYPE_HOT_TALK_OTHER:
                tips = R.string.u_biz_auth_hot_talk_tip;
                break;
            case TYPE_BILL:
                tips = R.string.u_biz_auth_bill_tip;
                break;
            case TYPE_HOT_ENROLL_CIRCULAR:
                tips = R.string.u_biz_auth_hot_enroll_circular_tip;
                break;
            case TYPE_MERCHANT_ADD_CIRCULAR:
                tips = R.string.u_biz_auth_merchant_add_circular_tip;
                break;
            default :
                return false;
        }
        // 认证状态：1、3 需要去认证，2 认证中
        if (fromUser.mVerifyStatus == 1 || fromUser.mVerifyStatus == 3) {
            // Two-button dialog: cancel only closes it, while the positive button closes it and
            // passes mVerifyLink to Uni2Act.toUriAct.
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setMessage(tips)
                    .setNegativeButton(R.string.u_biz_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch(Exception e){}
                        }
                    })
                    .setPositiveButton(R.string.u_biz_im_goto_auth, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                Uni2Act.toUriAct(act, fromUser.mVerifyLink);
                            } catch(Exception e){}
                        }
                    });
            // The dismiss listener is set on the builder before create() so that the built dialog
            // carries it.
            if (callback != null) {
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onDismiss();
                    }
                });
            }
            try {
                builder.create().show();
            }catch (Exception e){}
        } else if (fromUser.mVerifyStatus == 2) {
            // While under review, only the merchant-talk type gets the single-button wait notice,
            // and the tip chosen by the switch is replaced here.
            if (type == TYPE_MEICHANT_TALK_HOT) {
                // 认证中：只给一个带确认按钮的提示
                tips = R.string.u_biz_im_wait_for_auth_tip;
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setMessage(tips)
                        .setPositiveButton(R.string.u_biz_i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch(Exception e){}
                            }
                        });
                try {
                    if (callback != null) {
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callback.onDismiss();
                            }
                        });
                    }
                    builder.create().show();
                }catch (Exception e){}
            }else{
                // While under review with any other type, the same cancel/go-to-verify dialog as
                // for status 1 and 3 is shown with that type's own tip.
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setMessage(tips)
                        .setNegativeButton(R.string.u_biz_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch(Exception e){}
                            }
                        })
                        .setPositiveButton(R.string.u_biz_im_goto_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    Uni2Act.toUriAct(act, fromUser.mVerifyLink);
                                } catch(Exception e){}
                            }
                        });
                try {
                    if (callback != null) {
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callback.onDismiss();
                            }
                        });
                    }
                    builder.create().show();
                }catch (Exception e){}
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only talk and bill types check the target; types 4 and 5 reach the default and return false
     * without a message. Status 1 or 3 shows a long toast and returns false, and every other
     * value, including 2, passes.
     */
    private static boolean checkOtherAuth(Activity act, AuthUser toUser, int type) {
        int tips = -1;
        switch (type) {
            case TYPE_MEICHANT_TALK_HOT:
            case TYPE_HOT_TALK_OTHER:
                tips = R.string.u_biz_auth_can_not_talk_tip;
                break;
            case TYPE_BILL:
                tips = R.string.u_biz_auth_can_not_bill_tip;
                break;
            default :
                return false;
        }
        if (toUser.mVerifyStatus == 1 || toUser.mVerifyStatus == 3) {
            PinkToast.makeText(act, tips, Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mutable holder filled by createUser; its fields are package-private, so callers outside this
     * package must go through createUser.
     */
    public static class AuthUser {
        int mVerifyStatus;
        String mVerifyLink;
    }

    /**
     * Called from the dialog's dismiss listener, after the dialog has closed by either button or
     * otherwise.
     */
    public interface onDialogDismiss {
        public void onDismiss();
    }
}
