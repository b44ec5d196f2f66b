package com.brivazo.uni.biz.widget.mine;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;

public class NoLoginMineView extends RelativeLayout{
	private TextView mLoginBtn;
	private RelativeLayout mSetting;
	
	public NoLoginMineView(Context context) {
		this(context, null);
	}
	
	public NoLoginMineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.u_biz_view_mine_no_login,this,true);
		initView();
	}
	
	private void initView(){
		mLoginBtn = (TextView)findViewById(R.id.u_biz_tv_login_btn);
		mSetting = (RelativeLayout)findViewById(R.id.u_biz_rl_setting);
		
		// The login screen is opened through Uni2Act, so the host context must be an Activity.
		mLoginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uni2Act.toLoginAct((Activity)getContext());
			}
		});
		
		mSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uni2Act.toUriAct((Activity)getContext(),"uni://setting");
			}
		});	
	}
	

}
