/*
 * Base activity that adds a share item with id 2 to the options menu, sends its clicks to the
 * overridable onShareBtnClicked hook, and shows a ShareDialog built from the given share fields.
 * Subclasses override onShareBtnClicked to react and may call showShareBtn or hideShareBtn to add
 * or remove the item at runtime; dismissing the dialog hides the inherited blur view.
 */
package com.brivazo.uni.basebiz.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;

public class ShareBaseAct extends UniBaseAct{

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 2 is the key that onOptionsItemSelected and hideShareBtn both rely on.
		menu.add(0, 2, 0, getString(R.string.u_base_biz_share)).setIcon(R.drawable.u_base_biz_icon_share_topic).setShowAsActionFlags(1);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			this.onShareBtnClicked();
			break;
		default:
			break;
		}

		// Also runs for id 2, so the superclass result is returned in every case.
		return super.onOptionsItemSelected(item);
	}


	public void showShareDialog(String dialogTitle, String title, String content, String link, String imgUrl, String type, String sourceID) {
		ShareDialog.Builder dialogBuilder = new ShareDialog.Builder(this);
		dialogBuilder.setTitleText(dialogTitle).setShareTitle(title).setShareContent(content).setShareLink(link).setShareImgUrl(imgUrl).setType(type).setId(sourceID);
		Dialog dialog = dialogBuilder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				ShareBaseAct.this.onShareDialogDismiss();
			}
		});
		dialog.show();
	}

	public void showShareBtn() {
		if(mToolbar != null) {
			// Adds a new item on each call without checking for an existing id 2 entry.
			mToolbar.getMenu().add(0, 2, 0, this.getString(R.string.u_base_biz_share)).setIcon(R.drawable.u_base_biz_icon_share_topic).setShowAsActionFlags(1);
		}
	}

	public void hideShareBtn() {
		if(mToolbar != null) {
			mToolbar.getMenu().removeItem(2);
		}
	}

	public void onShareBtnClicked() {
	}

	public void onShareDialogDismiss() {
		if(mBlurView != null) {
			mBlurView.setVisibility(View.GONE);
		}
	}
}
