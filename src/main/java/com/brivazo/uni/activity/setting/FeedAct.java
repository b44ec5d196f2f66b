/*
 * Lets the user type feedback and send it from the title-bar submit button. Empty input stops at a
 * toast. When the user is not signed in, the app opens the login screen and the typed text stays
 * in the field. When the user is signed in, feedBack sends the text, and success closes the page.
 */
package com.brivazo.uni.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.HomeApi;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;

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
        View content = LayoutInflater.from(this).inflate(R.layout.act_feed, null, false);
        mFeed = (EditText) content.findViewById(R.id.ed_feed);
        mBodyLayout.addView(content);

        mTitleTv.setText("反馈意见");
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRightBtn.setText("提交");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setTextColor(getResources().getColor(R.color.tiffany_text_color));
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check counts raw characters, so whitespace-only text still passes and is
                // sent.
                if (mFeed.getText().length() > 0) {
                    feed(mFeed.getText().toString());
                } else {
                    UniToast.makeText(FeedAct.this, "你还没有填写内容哦~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void feed(String feedContent) {
        // The login check comes before any request, so a signed-out tap sends nothing.
        if (!UniUserManager.getInstance(this).isLogin()) {
            Uni2Act.toLoginAct(this);
            UniToast.makeText(this, "亲，要登录一下哦~", Toast.LENGTH_LONG).show();
        } else {

            // The second argument is passed as null; only the text and the callback carry data.
            HomeApi.feedBack(feedContent, null, new UICallback<MGBaseData>() {

                @Override
                public void onSuccess(MGBaseData mgBaseData) {
                    // The isNotSafe guard runs first in both callbacks, so a reply that arrives
                    // after the page is gone skips the toast and finish.
                    if (isNotSafe()) {
                        return;
                    }
                    UniToast.makeText(FeedAct.this, "你的反馈已收到，我们会认真查看嘀~", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onFailure(int statueCode, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    UniToast.makeText(FeedAct.this, "失败了，再试试看。", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
