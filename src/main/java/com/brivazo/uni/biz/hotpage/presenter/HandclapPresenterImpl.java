/*
 * Loads "handclap" data for the view, showing progress while the request runs and then showing
 * either the data, an empty state or an error. The index is passed through the model and back
 * unchanged, so each callback updates the view target that asked.
 */
package com.brivazo.uni.biz.hotpage.presenter;

import com.brivazo.uni.biz.hotpage.domain.HandclapData;
import com.brivazo.uni.biz.hotpage.model.HandclapModelImpl;
import com.brivazo.uni.biz.hotpage.model.IHandClapModel;
import com.brivazo.uni.biz.hotpage.view.IHandClapView;

public class HandclapPresenterImpl implements IHandclapPresenter, HandclapModelImpl.OnHandDataloadListener {

    private IHandClapView mView;
    
    private IHandClapModel mModel;

    @Override
    public void setView(IHandClapView view) {
        mView = view;
        // The model is created here, so setView must run before loadData.
        mModel = new HandclapModelImpl();
    }

    @Override
    public void loadData(String mbook, String snapshotId, int index) {
        mView.showPro();
        mModel.loadData(mbook, snapshotId, index,this);
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onDataLoadSuccess(HandclapData data,int index) {
        mView.onRefreshComplete();
        mView.hidePro();
        // An empty result list shows the empty state for that index; otherwise the empty and error
        // states are cleared before the data is set.
        if (data.getResult().getList().size()==0) mView.showEmpty(index);
        else {
            mView.hideEmpty(index);
            mView.hideError(index);
            mView.setHandclapData(data,index);
        }
    }

    @Override
    public void onDataLoadError(String error,int index) {
        mView.onRefreshComplete();
        mView.hidePro();
        mView.showError(error,index);
    }
}
