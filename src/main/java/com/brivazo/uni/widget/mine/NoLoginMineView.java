/*
 * Guest version of the "mine" page: it inflates its layout and wires only a login button, which
 * opens the login screen, and a settings row, which opens the settings URI.
 */
package com.brivazo.uni.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.util.Uni2Act;

/** 
 * 游客 我
 *
 */
public class NoLoginMineView extends RelativeLayout {
    
    private ImageView mBack;
    private TextView mLoginBtn;
    private RelativeLayout mSetting;
    
    public NoLoginMineView(Context context) {
        this(context, null);
    }
    
    public NoLoginMineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_mine_no_login, this, true);

        initView();
    }
    
    private void initView() {
        mLoginBtn = (TextView) findViewById(R.id.tv_login_btn);
        mSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        mBack = (ImageView) findViewById(R.id.iv_back);
        // INVISIBLE hides the back arrow but keeps its space, so the header layout stays in place.
        mBack.setVisibility(View.INVISIBLE);
        
        mLoginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toLoginAct(getContext());
            }
        });
        
        mSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(getContext(), "uni://setting");
            }
        });
    }
}
