package com.brivazo.uni.biz.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;

public class NoLoginMineFragment extends BaseFragment {

    private View mView;
    private TextView mLoginBtn;
    private RelativeLayout mSetting;

    /**
     * True only when onCreateView has just inflated a new root; reusing the cached root sets it
     * false.
     */
    private boolean mbNeedReq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        } else {
            mbNeedReq = true;
            mView = inflater.inflate(R.layout.u_biz_view_mine_no_login, container, false);
            return mView;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {

        if (mbNeedReq) {
            mLoginBtn = (TextView) mView.findViewById(R.id.u_biz_tv_login_btn);
            mSetting = (RelativeLayout) mView.findViewById(R.id.u_biz_rl_setting);
            mLoginBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uni2Act.toLoginAct(getActivity());
                }
            });
            mSetting.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(getActivity(), "uni://setting");
                }
            });
        }

    }

}
