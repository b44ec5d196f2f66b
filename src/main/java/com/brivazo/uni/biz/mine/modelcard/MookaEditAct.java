/*
 * Drives the card editing screen. onCreate reads the user id, card id and type from the launching
 * URI, builds a template view for that type, puts the template's toolbar on the root layout and
 * loads card data with getMookaDataFromNet. The toolbar's right button shows either a text label
 * or an icon: the label leads to share or create, and the icon opens a two-item edit/share popup.
 * Picked images come back through onActivityResult, and bus events (an id-carrying intent, a
 * profile edit, an upload failure) change the mode or reload the data. The activity registers on
 * the bus in onCreate and unregisters in onDestroy, so the @Subscribe handlers only run between
 * those two calls.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.UniWebEvent;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.basebiz.widget.ModelPopupMenu;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.viewmanager.ViewSnapGennerator;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class MookaEditAct extends UniBaseAct
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BusUtil.getBus().register(this);

        // The block is inflated without attaching and then added, so its layout params are
        // generated for mBodyLayout before the container is looked up inside it.
        View view = LayoutInflater.from(this).inflate(R.layout.u_biz_model_block_layout, mBodyLayout, false);
        mBodyLayout.addView(view);

        mContainer = (ScrollChangedScrollView) mBodyLayout.findViewById(R.id.u_biz_model_container);
        mRootView = (RelativeLayout) findViewById(R.id.u_biz_mooka_act_root);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without a URI the three ids keep their "" defaults, so the template is created with an
        // empty type and the page event is reported under JUMP_URL.
        if (uri != null) {
            userId = uri.getQueryParameter(USER_ID);
            mookaId = uri.getQueryParameter(MOOKA_ID);
            mookaType = uri.getQueryParameter(MOOKA_TYPE);
            pageEvent(uri.toString());
        } else {
            pageEvent(JUMP_URL);
        }
        // The template supplies the toolbar, so it must exist before mtoolBar is read; every later
        // toolbar call goes to that template's instance.
        mMookaView = ModelTemplateFactory.getInstance().createTemplateByType(this, mookaType);
        mtoolBar = (MookaEditToolBar) mMookaView.getToolBar();

        mContainer.addView(mMookaView);
        mContainer.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        // The container's top margin comes from the template; when the container has no layout
        // params the margin is skipped.
        if (null != layoutParams) {
            layoutParams.topMargin = mMookaView.gettopMargin();
        }
        mRootView.addView(mtoolBar);
        hideToolbar();
        // Picks return through onActivityResult under REQ_CODE, the only request code that method
        // accepts.
        mMookaView.setOnPickImageClickListener(new OnMookaPickCickListener() {
            @Override
            public void toPickClick() {
                ImagePickerImplActivity.toPick(MookaEditAct.this, REQ_CODE,
                                               0,
                                               1,
                                               false,
                                               0,
                                               0,
                                               0,
                                               1);
            }
        });

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                getMookaDataFromNet();
            }
        });

        // The toolbar setup below depends only on mookaId from the URI, not on the fetched data,
        // so it runs without waiting for the request.
        getMookaDataFromNet();

        // An empty mookaId sets up a new card, with the create label on the right button. With an
        // id, the icon shows; another user's card (compared ignoring case) replaces it with the
        // share label, while the signed-in user's own card keeps the icon.
        if (TextUtils.isEmpty(mookaId)) {
            mtoolBar.showRightText(getResources().getString(R.string.u_biz_mooka_create));
            mMookaView.lookModel(true);
        } else  {
            mtoolBar.showDian();
            if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase(UniUserManager.getInstance().getUserId())) {
                mtoolBar.showRightText(getResources().getString(R.string.u_biz_mooka_share));
            }
            mMookaView.lookModel(false);
        }

        mtoolBar.setOnBackClickListener(new MookaEditToolBar.OnBackClickListener() {

            @Override
            public void onBackClick(View v) {
                goBack();
            }
        });

        mtoolBar.setOnRightClickListener(new MookaEditToolBar.OnRightButtonClickLitener() {

            @Override
            public void onRightClick(View v, boolean isShowText) {
                // isShowText is true only while the right button has text. The label goes to share
                // when userId is non-empty and not the signed-in id, and to create otherwise. No
                // text means the icon is showing, so the menu opens.
                if (isShowText) {
                    if (!TextUtils.isEmpty(userId) &&
                        !userId.equalsIgnoreCase(UniUserManager.getInstance().getUserId())) {
                        share();
                    } else {
                        create();
                    }
                } else {
                    showEditSharePop();
                }
            }
        });

        // Passes every scroll offset of the container on to the template.
        mContainer.addOnScrollChangedListener(new ScrollChangedScrollView.OnScrollChanged() {
            @Override
            public void onchanged(int l, int t, int oldl, int oldt) {
                mMookaView.onScrollChanged(l, t, oldl, oldt);
            }
       });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result is handled only when the intent is non-null, the request code is the picker's
        // and the result is RESULT_OK; a cancelled pick is ignored.
        if ((intent == null) | (requestCode != REQ_CODE) | (resultCode != RESULT_OK)) {
            return;
        }

        // Only the first edited image is handed to the template; any further images are ignored.
        IEditor retData = intent.getParcelableExtra("transfer_edit_flag");
        if (null != retData) {
            List<EditedImageData> images = retData.getEditedData();
            if (images.size() > 0) {
                mMookaView.setPickImage(images.get(0));
            }
        }
    }

    /**
     * Shows progress, then requests card detail by type. On success the template gets the data and
     * mookaName is kept for prefilling the submit dialog. On failure the error view is shown, and
     * its reload listener calls this method again.
     */
    public void getMookaDataFromNet()
    {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put(MOOKA_TYPE, mookaType);
        if (!TextUtils.isEmpty(mookaId)) {
            params.put(MOOKA_ID, mookaId);
        }
        // With no userId from the URI, the request is made for the signed-in user.
        if (TextUtils.isEmpty(userId)) {
            params.put(USER_ID, UniUserManager.getInstance().getUserId());
        } else {
            params.put(USER_ID, userId);
        }
        ModelCardApi.getModelDetailByType(params, new IUniRequestCallback<NewModelData>() {

            @Override
            public void onSuccess(NewModelData data) {
                hideErrorView();
                // Once a profile edit sets isUpdateuserInfo to true, nothing in this class sets it
                // back, so every later load also passes true.
                MookaEditAct.this.mMookaView.setModelData(data, isUpdateuserInfo);
                mookaName = data.getResult().getMookaName();
                hideProgress();
            }

            @Override
            public void onFailure(int code, String msg) {
                showErrorView();
                hideProgress();
            }
        });
    }

    /**
     * Creating requires every image to be prepared; otherwise only a hint toast appears. The
     * dialog is prefilled with the last loaded mookaName. On submit the template crops, the
     * toolbar switches to the icon and the upload screen starts with the title, type and id, where
     * the id is "" for a new card.
     */
    private void create()
    {
        if (mMookaView.isAllImagePrepare()) {
            MookaSubmitDialog.getInstance().showDialog(MookaEditAct.this, mookaName,
                                                       new MookaSubmitDialog.OnSubmitClickListener() {

                @Override
                public void submit(String text) {
                    mMookaView.startCrop();
                    mtoolBar.showDian();
                    Intent intent = new Intent(MookaEditAct.this, NewModelUploadActivity.class);
                    intent.putExtra("mooka_title", text);
                    intent.putExtra("mooka_type", mookaType);
                    intent.putExtra("mooka_id", mookaId);
                    startActivity(intent);
                }
            });
        } else {
            PinkToast.makeText(MookaEditAct.this, getString(R.string.u_biz_mooka_create_hint), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        BusUtil.getBus().unregister(this);
    }

    @Subscribe
    public void onAction(Intent intent)
    {
        // The action is matched ignoring case. The intent's mooka_id extra replaces mookaId, so
        // later share events log that id. The menu then opens and the card scrolls back to the
        // top.
        if (intent.getAction().equalsIgnoreCase("4157")) {
            mookaId = intent.getStringExtra("mooka_id");

            showEditSharePop();
            mContainer.scrollTo(0, 0);
        }
    }

    private void showEditSharePop()
    {
        // The popup is built once and reused, so its items and height are fixed at first show.
        // onMenuCreate returns two items, so the 100dp height is the one applied.
        if (mPopupMenu == null) {
            mPopupMenu = new ModelPopupMenu(this);
            List<ModelPopupMenu.MenuItem> menus = onMenuCreate();
            if (menus.size() == 1) {
                mPopupMenu.setHeight(ScreenTools.instance().dip2px(50));
            } else {
                mPopupMenu.setHeight(ScreenTools.instance().dip2px(100));
            }
            mPopupMenu.setData(menus);
            mPopupMenu.setOnMenuClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPopupMenu.dismiss();
                    ModelPopupMenu.MenuItem menuItem = (ModelPopupMenu.MenuItem) parent.getItemAtPosition(position);
                    if (menuItem != null) {
                        onPopupMenuClick(menuItem);
                    }
                }

            });
        }
        // Anchored below the toolbar, shifted right by the screen width minus 90dp and up by 15dp,
        // which puts it near the right edge.
        mPopupMenu.showAsDropDown(mtoolBar,
                                  ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(90),
                                  -ScreenTools.instance().dip2px(15));
    }

    private List<ModelPopupMenu.MenuItem> onMenuCreate()
    {
        List<ModelPopupMenu.MenuItem> menus = new ArrayList<ModelPopupMenu.MenuItem>();
        ModelPopupMenu.MenuItem item1 = new ModelPopupMenu.MenuItem(EDIT_ID, "编辑", "uni://modelEdit", "");
        ModelPopupMenu.MenuItem item2 = new ModelPopupMenu.MenuItem(SHARE_ID, "分享", "uni://sharemodel", "");
        menus.add(item1);
        menus.add(item2);
        return menus;
    }

    /**
     * Any item whose id is not EDIT_ID is treated as share. Edit restores the editing state with
     * the create label, the same state onUploadFail sets.
     */
    private void onPopupMenuClick(ModelPopupMenu.MenuItem menuItem)
    {
        if (menuItem.id == EDIT_ID) {
            mMookaView.lookModel(true);
            mMookaView.showSelectView(0);
            mtoolBar.showRightText(getResources().getString(R.string.u_biz_mooka_create));
        } else {
            share();
        }
    }

    private void share()
    {
        // The analytics event is sent before the image check, so it is logged even when sharing is
        // refused.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mookaId", mookaId);
        MGVegetaGlass.instance().event("000000016", map);

        // lookModel(false) runs before the snapshot, so the bitmap is taken in that mode. The
        // snapshot is built from the template view and a link made of the share link prefix plus
        // the signed-in user id, and the resulting bitmap opens the share dialog. Exceptions
        // thrown while building or subscribing are only printed.
        if (mMookaView.isAllImagePrepare()) {
            mMookaView.lookModel(false);
            try {
                ViewSnapGennerator.getProceedObservable(WelcomeManager.getInstance().getShareHotUserLink() +
                                                        UniUserManager.getInstance().getUserId(), mMookaView)
                        .subscribe(new Action1<Bitmap>() {

                    @Override
                    public void call(Bitmap bm) {
                        showShareDialog(bm);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PinkToast.makeText(this, getString(R.string.u_biz_mooka_share_hint), Toast.LENGTH_SHORT).show();
        }
    }

    private void showShareDialog(Bitmap bm)
    {
        // Shares the bitmap alone, with the clipboard and QQ Zone targets turned off.
        ShareDialog.Builder builder = new ShareDialog.Builder(this);
        builder.setBitmap(bm);
        builder.setOnlyBitmap(true);
        builder.setClipboardEnable(false);
        builder.setQQZoneEnable(false);
        builder.setType("9");

        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dialog.show();
    }

    @Subscribe
    public void onUserInfoEdit(UniWebEvent event)
    {
        // A profile description edit reloads the card data and marks this and every later load
        // with isUpdateuserInfo true.
        if (event.getKey().equals("profile_desc_edit_done_msg")) {
            isUpdateuserInfo = true;
            getMookaDataFromNet();
        }
    }

    @Subscribe
    public void onUploadFail(String action) {
        // An upload failure returns the screen to the editing state with the create label, so the
        // user can submit again.
        if (action.equalsIgnoreCase("upload_fail")) {
            mMookaView.lookModel(true);
            mMookaView.showSelectView(0);
            mtoolBar.showRightText(getResources().getString(R.string.u_biz_mooka_create));
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack(){
        // Confirmation is asked only while the template is being edited and already has an image;
        // otherwise the screen closes at once. The positive button just dismisses and keeps the
        // screen, and only the negative button finishes it.
        if (mMookaView.isCurrentEdit() && mMookaView.hasImage()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.u_biz_mooka_exit_title);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.u_biz_mooka_exit_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.u_biz_mooka_exit_no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
        } else {
            finish();
        }
    }


    /**
     * These keys name both the URI query parameters read in onCreate and the request parameters
     * sent by getMookaDataFromNet.
     */
    public static final String MOOKA_ID = "mookaId";
    public static final String USER_ID = "userId";
    public static final String MOOKA_TYPE = "type";

    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQ_CODE = 1;
    public static final String JUMP_URL = "uni://mookaDetail";

    private ScrollChangedScrollView mContainer;

    private BaseMookaView mMookaView;

    private MookaEditToolBar mtoolBar;
    private RelativeLayout mRootView;
    private ModelPopupMenu mPopupMenu;
    private final int EDIT_ID = 1;
    private final int SHARE_ID = 2;

    /**
     * The "" defaults stand when no URI is given, keeping the values usable as request params and
     * in the emptiness checks.
     */
    private String userId = "";
    private String mookaId = "";
    private String mookaType = "";

    /**
     * Set to true by a profile edit event and passed to every later setModelData call.
     */
    private boolean isUpdateuserInfo = false;
    private String mookaName = "";
}
