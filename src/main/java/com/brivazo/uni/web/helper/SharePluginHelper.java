/*
 * Opens a share dialog built from a title, share text, link and image URL, either directly or
 * after blurring the screen. The blur variant hands BlurScreen a runnable that first shows and
 * blurs the supplied view, then builds and shows the same dialog. That view is hidden again when
 * the dialog is dismissed.
 */
package com.brivazo.uni.web.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.brivazo.uni.util.BlurScreen;
import com.brivazo.uni.widget.popdialog.ShareDialog;

public class SharePluginHelper {

	private Context context;

	public SharePluginHelper(Context context) {
		super();
		this.context = context;
	}

	public void showShareDialog(String titleText, String shareTitle,
			String shareContent, String shareLink, String shareImgUrl) {

		ShareDialog.Builder dialogBuilder = new ShareDialog.Builder(context);
		dialogBuilder.setTitleText(titleText).setShareTitle(shareTitle)
				.setShareContent(shareContent).setShareLink(shareLink)
				.setShareImgUrl(shareImgUrl);

		Dialog dialog = dialogBuilder.create();
		// The dismiss listener here does nothing, so no cleanup follows the plain dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();

	}

	public void showShareDialogWithBlur(final String titleText,
			final String shareTitle, final String shareContent,
			final String shareLink, final String shareImgUrl,
			final Activity executeActiviy, final View bluredView) {

		// Dialog creation is deferred into this runnable, which BlurScreen receives together with
		// the activity.
		final Runnable runnable = new Runnable() {
			public void run() {

				onBlured(bluredView);
				ShareDialog.Builder dialogBuilder = new ShareDialog.Builder(context);
				dialogBuilder.setTitleText(titleText)
						.setShareTitle(shareTitle)
						.setShareContent(shareContent)
						.setShareLink(shareLink).setShareImgUrl(shareImgUrl);

				Dialog dialog = dialogBuilder.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// A null view skips both the blur step and this hiding step.
						if (bluredView != null) {
							bluredView.setVisibility(View.GONE);
						}
					}
				});
				dialog.show();

			}
		};

		BlurScreen.getInstance().execute(executeActiviy, runnable);

	}

	public void onBlured(View mBlurView) {
		if (mBlurView != null) {
			// The view is made visible before BlurScreen fills its background with the blurred
			// image.
			mBlurView.setVisibility(View.VISIBLE);
			BlurScreen.getInstance().setBackgroundWithBlurredImage(context,
					mBlurView);
		}
	}

}
