/*
 * Builds up to two exit dialogs for one activity and picks one when back is pressed.
 * initNormalBackDialog builds the plain dialog from theme or string texts. initLiyifengBackDialog
 * builds the picture dialog and starts loading its three images, and each image's load callback
 * sets its own flag. showBackDialog shows the picture dialog only when it exists and all three
 * flags are true, falls back to the plain dialog, and returns false when neither was built. So
 * each init method must run before showBackDialog for its dialog to be considered.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

import com.squareup.picasso.Callback;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpaysdk.widget.LiyifengDialog;
import com.brivazo.mgjpaysdk.widget.MGPFDialogClickListener;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;

/**
 * The dialog that asks whether to leave the cashier desk: the server's picture dialog once all its
 * pictures are loaded, else the plain one.
 */
public class CashierDeskDialogHandler {
    private final Activity mAct;

    private PFDialog mDialog;
    private LiyifengDialog mLiyifengDialog;

    /**
     * Each flag starts false and is set only by its image's load callback, so the picture dialog
     * is passed over until all three loads have succeeded.
     */
    private boolean isDialogBgLoadDone;
    private boolean isCancelBtnImgLoadDone;
    private boolean isOkBtnImgLoadDone;

    public CashierDeskDialogHandler(Activity act) {
        mAct = act;
    }

    /**
     * The theme's texts are used when all three resolve, else the built-in ones.
     */
    public void initNormalBackDialog(View.OnClickListener okBtnClickListener, View.OnClickListener cancelBtnClickListener) {
        PFDialog.DialogBuilder builder = new PFDialog.DialogBuilder(mAct);
        final TypedValue title = new TypedValue();
        final TypedValue okBtn = new TypedValue();
        final TypedValue cancelBtn = new TypedValue();
        // The three lookups are chained with &&, so a theme that defines the title but not a
        // button text gets all three built-in strings rather than a mix of the two.
        if (mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_dialog_title, title, true)
                && mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_dialog_ok, okBtn, true)
                && mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_dialog_cancel, cancelBtn, true)) {
            builder.setMsg(title.string.toString())
                    .setOkBtn(okBtn.string.toString(), okBtnClickListener)
                    .setCancelBtn(cancelBtn.string.toString(), cancelBtnClickListener);
        } else {
            builder.setMsg(mAct.getString(R.string.paysdk_cashier_dialog_title))
                    .setOkBtn(mAct.getString(R.string.paysdk_cashier_dialog_ok_btn), okBtnClickListener)
                    .setCancelBtn(mAct.getString(R.string.paysdk_cashier_dialog_cancel_btn), cancelBtnClickListener);
        }
        mDialog = builder.build();
    }

    /**
     * Built only when the server asks for the picture dialog.
     */
    public void initLiyifengBackDialog(CheckoutDataV4.LiyifengDialog dlg, MGPFDialogClickListener clickListener) {
        // A missing or hidden server dialog leaves mLiyifengDialog null, which showBackDialog
        // reads as no picture dialog.
        if (dlg == null || !dlg.isShow) {
            return;
        }
        LiyifengDialog.DialogBuilder builder = new LiyifengDialog.DialogBuilder(mAct);
        builder.setLeftMargin(dlg.getOkBtnLeftMargin())
                .setRightMargin(dlg.getOkBtnRightMargin())
                .setBottomMargin(dlg.getOkBtnBottomMargin())
                .setDialogImgHeight(dlg.getDialogImgHeight())
                .setDialogImgWidth(dlg.getDialogImgWidth())
                .setOkBtnImgHeight(dlg.getOkBtnHeight())
                .setOkBtnImgWidth(dlg.getOkBtnWidth())
                .setCancelImgHeight(dlg.getCancelBtnHeight())
                .setCancelImgWidth(dlg.getCancelBtnWidth())
                .setDialogBgUrl(dlg.getDialogImg(), new Callback() {
                    @Override
                    public void onSuccess() {
                        isDialogBgLoadDone = true;
                    }

                    @Override
                    public void onError() {
                        isDialogBgLoadDone = false;
                    }
                })
                .setNegativeButtonUrl(dlg.getCancelBtnImg(), new Callback() {
                    @Override
                    public void onSuccess() {
                        isCancelBtnImgLoadDone = true;
                    }

                    @Override
                    public void onError() {
                        isCancelBtnImgLoadDone = false;
                    }
                })
                .setPositiveButtonUrl(dlg.getOkBtnImg(), new Callback() {
                    @Override
                    public void onSuccess() {
                        isOkBtnImgLoadDone = true;
                    }

                    @Override
                    public void onError() {
                        isOkBtnImgLoadDone = false;
                    }
                });
        mLiyifengDialog = builder.build();
        mLiyifengDialog.setOnButtonClickListener(clickListener);
    }

    /**
     * Whether a dialog was built to show; without one the cashier desk just closes.
     */
    public boolean showBackDialog() {
        // Example: the background and ok images loaded but the cancel image failed, so the third
        // flag is false and the plain dialog is shown instead, if one was built.
        if (mLiyifengDialog != null && isDialogBgLoadDone && isCancelBtnImgLoadDone && isOkBtnImgLoadDone) {
            show(mLiyifengDialog);
            return true;
        }
        if (mDialog != null) {
            show(mDialog);
            return true;
        }
        // The caller takes false as leave now: CashierDeskLikeAct marks itself cancelled and
        // finishes.
        return false;
    }

    /**
     * Static and shared by both dialog kinds, since both are android.app.Dialog; a dialog that is
     * already showing is dismissed before show, so each back press goes through one dismiss and
     * show.
     */
    private static void show(android.app.Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }
}
