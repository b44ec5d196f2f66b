/*
 * Decides whether an acting user may talk to, bill or add a relation with another user, and starts
 * the relation request when allowed. Users are wrapped in AuthUser, built from a BaseUser or from
 * raw fields. The handlers read mAuthStatus: 1 and 3 send the user to verification, either through
 * a dialog or by a direct jump to mPersonVerify; 2 means review is in progress; 4 or more counts
 * as verified. onHandleBuildRelation branches on a contact status and may show a confirm dialog
 * before beginBuildRelation calls SocialRelationApi, whose result reaches IBuildCallback.
 * sendStatChanged lets callers publish a new state over the activity's bus.
 */
package com.brivazo.uni.biz.util.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.api.SocialRelationApi;
import com.brivazo.uni.user.data.profile.Relation;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;

/**
 * 建立好友关系之前，需要进行认证等一系列操作，该类抽取出来供外部调用
 *
 */
@Deprecated
public class BuildRelationUtil {

    /**
     * Action and extra keys of the Intent posted by sendStatChanged; these fields are not final,
     * so any code can reassign them.
     */
    public static String UPDATE_ACTION = "BuildRelationUtil_UPDATE_STATE";
    public static String STATE_KEY = "STATE_KEY";
    public static String UID_KEY = "UID_KEY";

    /**
     * Type codes for onHandlerTalkRequest and jumpToAuthIfNeedBlock; any value other than
     * TYPE_BILL is treated as talk.
     */
    public static final int TYPE_TALK = 1;
    public static final int TYPE_BILL = 2;

    /**
     * Posts the Intent on act.getBus() rather than sending it as a system broadcast, so only
     * subscribers to that bus receive state and uid.
     */
    public static void sendStatChanged(UniBaseAct act,int state, String uid){
        Intent updateIntent = new Intent(UPDATE_ACTION);
        updateIntent.putExtra(STATE_KEY, state);
        updateIntent.putExtra(UID_KEY, uid);
        act.getBus().post(updateIntent);
    }

    /**
     * mAuthStatus uses the verify-status codes, with 4 and above treated as verified by the
     * handlers; mPersonVerify is the address opened on a jump to verification.
     */
    public static class AuthUser {
        String mUserName;
        String mUid;
        String mPersonVerify;
        int mAuthStatus;
    }

    /**
     * Stores the given verifyLink in place of the user's own getUniVerify value.
     */
    public static AuthUser createUser(BaseUser user, String verifyLink) {
        return createUser(user.getUname(), user.getUserId(), verifyLink, user.getVerifyStatus());
    }

    public static AuthUser createUser(BaseUser user) {
        return createUser(user.getUname(), user.getUserId(), user.getUniVerify(), user.getVerifyStatus());
    }

    public static AuthUser createUser(String uname, String uid, String verify, int authStatus) {
        AuthUser user = new AuthUser();
        user.mAuthStatus = authStatus;
        user.mUid = uid;
        user.mUserName = uname;
        user.mPersonVerify = verify;
        return user;
    }

    /**
     * Reads the current user from ProfileManager rather than from an AuthUser, and returns true
     * whenever it shows a prompt: the go-to-verify dialog for status 1 or 3, a review toast for 2,
     * and otherwise a target toast when thisVerifyStatus is 3 or less. A null current user also
     * falls to that last branch, so with thisVerifyStatus 2 it still returns true.
     */
    public boolean needAuth(Activity activity, int thisVerifyStatus) {
        BaseUser user = ProfileManager.getInstance().getCurrentUser();
        boolean needAuth = false;
        // 认证状态：1、3 需要去认证，2 认证中
        if (user != null && (user.getVerifyStatus() == 1 || user.getVerifyStatus() == 3)) {
            needAuth = true;
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.u_biz_im_goto_auth_tips)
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
                                Uni2Act.toUriAct(activity, user.getUniVerify());
                            } catch(Exception e){}
                        }
                    }).show();
        } else if (user != null && user.getVerifyStatus() == 2) {
            PinkToast.makeText(activity, R.string.u_biz_authing_tips, Toast.LENGTH_LONG)
                    .show();
            needAuth = true;
        } else {
            // Any target status up to 3 counts as not yet verified, including 2 (under review) and
            // values of 0 or below.
            if (thisVerifyStatus <= 3) {
                PinkToast.makeText(activity, R.string.u_biz_auth_target_user_tips, Toast.LENGTH_LONG).show();
                needAuth = true;
            }
        }
        return needAuth;
    }

    /**
     * Jumps without a dialog; returns false for a null current user or for any status other than 1
     * or 3.
     */
    public boolean jumpToAuthIfNeed(Activity activity) {
        BaseUser user = ProfileManager.getInstance().getCurrentUser();
        boolean needAuth = false;
        if (user == null) {
            needAuth = false;
        } else {
            int currentStatus = user.getVerifyStatus();
            if (currentStatus == 1 || currentStatus == 3) {
                needAuth = true;
                Uni2Act.toUriAct(activity, user.getUniVerify());
            }
        }
        return needAuth;
    }

    /**
     * @param fromUser 操作者
     * @param toUser   被操作者
     * @param act      视图的act
     * @param callback 回调接口
     * @param type     TYPE_TALK 或 TYPE_BILL
     * @return 已跳转认证或已给出提示时返回true
     */
    public boolean onHandlerTalkRequest(AuthUser fromUser, AuthUser toUser, UniBaseAct act, IBuildCallback callback, int type) {
        // The dialog check runs first; when it shows its dialog, needJump is true and both toasts
        // below are skipped.
        boolean needJump = jumpToAuthIfNeedBlock(act, fromUser, type);
        int notAuthedTip = 0;
        int effectUserNotAuthedTip = 0;
        if (TYPE_BILL == type) {
            notAuthedTip = R.string.u_biz_auth_bill_tip_judging;
            effectUserNotAuthedTip = R.string.u_biz_auth_bill_tip_to_user_not_ready;
        } else {
            notAuthedTip = R.string.u_biz_auth_tips_5;
            effectUserNotAuthedTip = R.string.u_biz_auth_tips_6;
        }
        // 认证中，给个友好性提示
        if (!needJump && fromUser.mAuthStatus == 2) {
            PinkToast.makeText(act, notAuthedTip, Toast.LENGTH_SHORT).show();
            return true;
        } else if (!needJump && fromUser.mAuthStatus >= 4 && toUser.mAuthStatus < 4) {
            PinkToast.makeText(act, effectUserNotAuthedTip, Toast.LENGTH_SHORT).show();
            return true;
        }
        // Reached as false when neither toast applies, for example when both statuses are 4 or
        // above, or when the sender's status is 0.
        return needJump;
    }

    /**
     * @param fromUser 操作者
     * @param toUser   被操作者
     * @param act      视图的act
     * @param callback 回调接口
     * @return 已处理（建立关系、跳转认证或给出提示）时返回true
     */
    public boolean onHandleBuildRelation(AuthUser fromUser,
                                         AuthUser toUser,
                                         int contactStatus,
                                         UniBaseAct act,
                                         IBuildCallback callback,
                                         boolean needConfirmDlg) {
        // contactStatus 1 allows adding, 2 means no eligibility, and 3 runs the verification
        // checks; any other value returns false without a message.
        boolean needConfirm = false;
        if (contactStatus == 1) {
            // 可以添加关系
            if (needConfirmDlg) {
                createContactByDialog(fromUser, toUser, callback, act);
            } else {
                beginBuildRelation(fromUser, toUser, callback, act);
            }
            // True here means only that the request was sent or a dialog was shown; the outcome
            // arrives later through callback.
            needConfirm = true;
        } else if (contactStatus == 2) {
            // 没有资格，直接跳转认证
            if (!jumpToAuthIfNeed(act, fromUser)) {
                PinkToast.makeText(act, R.string.u_biz_auth_tips_3, Toast.LENGTH_SHORT).show();
            }
            needConfirm = true;
        } else if (contactStatus == 3) {
            // The dialog uses the talk tip, because the two-argument overload passes TYPE_TALK.
            needConfirm = jumpToAuthIfNeedBlock(act, fromUser);
            // 认证中，给个友好性提示
            if (!needConfirm && fromUser.mAuthStatus == 2) {
                PinkToast.makeText(act, R.string.u_biz_auth_tips_5, Toast.LENGTH_SHORT).show();
                needConfirm = true;
            } else if (!needConfirm && fromUser.mAuthStatus >= 4 && toUser.mAuthStatus < 4) {
                PinkToast.makeText(act, R.string.u_biz_auth_tips_6, Toast.LENGTH_SHORT).show();
                needConfirm = true;
            }
        }
        return needConfirm;
    }

    /**
     * Adds the relation without a confirm dialog.
     */
    public boolean onHandleBuildRelation(AuthUser fromUser,
                                         AuthUser toUser,
                                         int contactStatus,
                                         UniBaseAct act,
                                         IBuildCallback callback) {
        return onHandleBuildRelation(fromUser, toUser, contactStatus, act, callback, false);
    }

    /**
     * The target's name is put into the message with String.format. The positive button dismisses
     * the dialog and then starts the request, while cancel only closes it, so callback is not
     * called on cancel.
     */
    private void createContactByDialog(final AuthUser fromUser,
                                       final AuthUser toUser, final IBuildCallback callback, final UniBaseAct act) {
        AlertDialog dialog = new AlertDialog.Builder(act)
                .setMessage(String.format(act.getString(R.string.u_biz_profile_build_relation_msg),
                        toUser.mUserName
                ))
                .setNegativeButton(R.string.u_biz_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch(Exception e){}
                    }
                })
                .setPositiveButton(R.string.u_biz_profile_make_contact, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e){}
                        beginBuildRelation(fromUser, toUser, callback, act);
                    }
                }).create();
        try {
            dialog.show();
        }catch (Exception e){}
    }

    private void beginBuildRelation(final AuthUser fromUser, final AuthUser toUser,
                                    final IBuildCallback callback,
                                    final UniBaseAct act) {
        // Returns silently when act or callback is null, so no request is sent and no result is
        // reported.
        if (act == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        SocialRelationApi.buildRelation(toUser.mUid, new UICallback<Relation>() {
            @Override
            public void onSuccess(Relation response) {
                // The result is reported before any toast or jump, with the status taken from the
                // returned Relation.
                callback.onResult(true, response.getStatus());
                // 建立关系成功后，弹出友好性提示
                boolean jumpAuth = jumpToAuthIfNeed(act, fromUser);
                if (!jumpAuth && fromUser.mAuthStatus == 2) {
                    PinkToast.makeText(act, R.string.u_biz_auth_tips_2, Toast.LENGTH_SHORT).show();
                } else if (!jumpAuth && fromUser.mAuthStatus >= 4) {
                    PinkToast.makeText(act, R.string.u_biz_auth_tips_4, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure reports contactStatus 0 and drops code and msg.
                callback.onResult(false, 0);
            }
        });
    }

    /**
     * Reads the passed AuthUser rather than the ProfileManager user, and opens mPersonVerify
     * directly without a dialog.
     */
    private boolean jumpToAuthIfNeed(Activity act, AuthUser fromUser){
        boolean result  = false;
        if (fromUser.mAuthStatus == 1 || fromUser
                .mAuthStatus == 3) {
            Uni2Act.toUriAct(act, fromUser.mPersonVerify);
            result = true;
        }
        return result;
    }

    private boolean jumpToAuthIfNeedBlock(final Activity act, final AuthUser fromUser) {
        return jumpToAuthIfNeedBlock(act, fromUser, TYPE_TALK);
    }
    /**
     * Returns true as soon as the dialog is requested for status 1 or 3, even if showing it
     * throws, so the caller cannot tell which button is pressed.
     */
    private boolean jumpToAuthIfNeedBlock(final Activity act, final AuthUser fromUser, int type) {
        boolean result  = false;
        int tips = 0;
        if (TYPE_BILL == type) {
            tips = R.string.u_biz_bill_goto_auth_tips;
        } else {
            tips = R.string.u_biz_im_goto_auth_tips;
        }
        if (fromUser.mAuthStatus == 1 || fromUser
                .mAuthStatus == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act)
                    .setMessage(tips)
                    .setNegativeButton(R.string.u_biz_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e){}
                        }
                    })
                    .setPositiveButton(R.string.u_biz_im_goto_auth, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                Uni2Act.toUriAct(act, fromUser.mPersonVerify);
                            } catch (Exception e){}
                        }
                    });
            try {
                builder.create().show();
            } catch (Exception e){}
            result = true;
        }
        return result;
    }

    /**
     * In the calls made here, isSuccess false always comes with contactStatus 0.
     */
    public interface IBuildCallback {
        public void onResult(boolean isSuccess, int contactStatus);
    }

}
