/*
 * Adds a share button and share dialog to the base activity's title bar. Clicking the share button
 * calls the overridable onShareBtnClicked hook. Subclasses call showShareDialog or
 * showShareDialogWithBlur to build a ShareDialog from a title, text, link and image URL. In the
 * blurred variant, onBlured shows the blur overlay before the dialog appears. Dismissing either
 * dialog goes through onShareDialogDismiss, which hides that overlay again.
 */
package com.brivazo.uni.activity.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.widget.popdialog.ShareDialog;

public class ShareBaseAct extends UniBaseAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mShareBtn is looked up by the superclass onCreate, so the listener can only be attached
        // after super.onCreate has run.
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareBtnClicked();
            }
        });
    }

    /**
     * show dialog
     * @param titleText
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     * @param shareImgUrl
     */
    protected void showShareDialog(final String titleText, final String shareTitle,
            final String shareContent, final String shareUrl, final String shareImgUrl){
        ShareDialog.Builder builder = new ShareDialog.Builder(ShareBaseAct.this);
        builder.setTitleText(titleText).setShareTitle(shareTitle).setShareContent(shareContent)
        .setShareLink(shareUrl).setShareImgUrl(shareImgUrl);
        Dialog dialog = builder.create();
        // Both variants hook dismissal the same way, so the blur overlay is hidden whenever the
        // dialog goes away, even though this plain variant never showed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onShareDialogDismiss();
            }
        });
        dialog.show();
    }

    protected void showShareDialogWithBlur(final String titleText, final String shareTitle,
            final String shareContent, final String shareUrl, final String shareImgUrl) {
        // The dialog is built and shown inside the runnable handed to BlurScreen.execute, so
        // onBlured and then the dialog run together as one step, whenever execute runs it.
        Runnable run = new Runnable() {

            @Override
            public void run() {
                onBlured();
                ShareDialog.Builder builder = new ShareDialog.Builder(ShareBaseAct.this);
                builder.setTitleText(titleText).setShareTitle(shareTitle)
                        .setShareContent(shareContent).setShareLink(shareUrl)
                        .setShareImgUrl(shareImgUrl);
                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onShareDialogDismiss();
                    }
                });
                dialog.show();
            }
        };
        BlurScreen.getInstance().execute(this, run);
    }

    public void showShareBtn() {
      if (mShareBtn != null) {
          mShareBtn.setVisibility(View.VISIBLE);
      }
    }

    public void hideShareBtn() {
      if (mShareBtn != null) {
          mShareBtn.setVisibility(View.GONE);
      }
    }

    /**
     * Empty hook that subclasses override to react to the share button.
     */
    public void onShareBtnClicked() {

    }

    /**
     * Acts only when the layout supplied a blur view; it makes the view visible before asking
     * BlurScreen to fill its background.
     */
    public void onBlured(){
        if(mBlurView!=null ){
            mBlurView.setVisibility(View.VISIBLE);
            BlurScreen.getInstance().setBackgroundWithBlurredImage(ShareBaseAct.this, mBlurView);
        }
    }

    public void onShareDialogDismiss(){
        if(mBlurView!=null ){
            mBlurView.setVisibility(View.GONE);
        }
    }

}
