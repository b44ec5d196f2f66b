/*
 * Collects feedback text and sends it through HomeApi.feedBack when the toolbar submit item is
 * tapped. The item handler rejects empty input with a toast, and feed then requires a logged-in
 * user. On success the callback shows a toast and closes the screen; on failure it shows a toast
 * and leaves the text in place for another try.
 */
package com.brivazo.uni.biz.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.user.manager.UniUserManager;

/**
 * 提交反馈页面
 */
public class FeedAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://feed";

    private EditText mFeed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        pageEvent();
    }

    private void initView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_feed, null, false);
        mFeed = (EditText) contentView.findViewById(R.id.u_biz_ed_feed);
        mBodyLayout.addView(contentView);

        setTitle(R.string.u_biz_setting_feed);
    }

    /**
     * The submit item uses id 2, which onOptionsItemSelected checks for.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.u_biz_submit));
        add.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /**
     * Lets the base class see the item first; returning true marks every item as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                // Only an empty field is rejected, so text made only of spaces still counts as
                // content.
                if (mFeed.getText().length() > 0) {
                    feed(mFeed.getText().toString());
                } else {
                    PinkToast.makeText(FeedAct.this, "你还没有填写内容哦~", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void feed(String feed) {

        // Without a login the user is sent to the login screen and nothing is submitted; the typed
        // text stays in the field.
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(this);
            PinkToast.makeText(this, "亲，要登录一下哦~", Toast.LENGTH_LONG).show();
            return;
        }

        // The second argument is passed as null, and the result is reported only through the
        // callback.
        HomeApi.feedBack(feed, null, new IUniRequestCallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData response) {
                // Both callbacks check isNotSafe first, so no toast or finish happens on a screen
                // that is already gone.
                if (isNotSafe()) return;
                PinkToast.makeText(FeedAct.this, "你的反馈已收到，我们会认真查看嘀~", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isNotSafe()) return;
                PinkToast.makeText(FeedAct.this, "失败了，再试试看。", Toast.LENGTH_LONG).show();
            }
        });
    }
}
