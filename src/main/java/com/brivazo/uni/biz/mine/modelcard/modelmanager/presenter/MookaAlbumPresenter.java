/*
 * Drives the album screen: it loads the first page for a user, fetches later pages by cursor and
 * deletes cards, handing each outcome to the bound activity. bindView and setUserId must run
 * before subscribe, because the callbacks call the activity and the request uses the stored id.
 * The result field keeps the accumulated list, and mbook keeps the cursor from the latest reply.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.presenter;

import com.brivazo.uni.basebiz.mvp.presenter.IRxPresenter;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.ModelCardApis;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.GetMookaInfoResult;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.view.MookaAlbumActivity;

public class MookaAlbumPresenter implements IRxPresenter<MookaAlbumActivity>{

    private MookaAlbumActivity mookaAlbumActivity;
    /**
     * Starts as an empty response whose lazy getters report isEnd as false. A loadMore before any
     * reply therefore requests with the empty cursor.
     */
    private GetMookaInfoResult result = new GetMookaInfoResult();
    private String userId = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String mbook = "";

    public MookaAlbumPresenter() {

    }

    @Override
    public void subscribe() {
        mookaAlbumActivity.showProgress();
        // An empty cursor asks for the first page. On success the whole stored result is replaced,
        // so a repeated call discards any pages that loadMore appended.
        ModelCardApis.getAlbumInfo(userId, "", new IUniRequestCallback<GetMookaInfoResult>() {
            @Override
            public void onSuccess(GetMookaInfoResult getMookaInfoResult) {
                result = getMookaInfoResult;
                mookaAlbumActivity.hideProgress();
                mookaAlbumActivity.setData(getMookaInfoResult);
                mbook = getMookaInfoResult.getResult().getMbook();
            }

            @Override
            public void onFailure(int i, String s) {
                mookaAlbumActivity.hideProgress();
            }
        });
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void bindView(MookaAlbumActivity mookaAlbumActivity) {
        this.mookaAlbumActivity = mookaAlbumActivity;
    }

    /**
     * The view toggles its own edit state, and the return value is always false.
     */
    public boolean changeModifyStatus () {
        mookaAlbumActivity.changeEditable();
        return false;
    }

    public void deleteModelCard(String curId, final int position) {
        mookaAlbumActivity.showProgress();
        ModelCardApis.deleteModelCard(curId, new IUniRequestCallback<CommonPostBackMsg>() {
            @Override
            public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                mookaAlbumActivity.hideProgress();
                // position indexes the stored list, so it must match the adapter's order for the
                // right card to be dropped.
                result.getResult().getMookaDatas().remove(position);
                mookaAlbumActivity.setDeletedResult(result, position);
            }

            @Override
            public void onFailure(int i, String s) {
                mookaAlbumActivity.hideProgress();
            }
        });
    }

    public void loadMore() {
        if (!result.getResult().isEnd()) {
            ModelCardApis.getAlbumInfo(userId, mbook, new IUniRequestCallback<GetMookaInfoResult>() {
                @Override
                public void onSuccess(GetMookaInfoResult getMookaInfoResult) {
                    mookaAlbumActivity.hideProgress();
                    // Appends the new page to the kept list, then copies the end flag and cursor.
                    // The next call continues from here, and calls stop sending requests once the
                    // server reports the end.
                    result.getResult().getMookaDatas().addAll(getMookaInfoResult.getResult().getMooka());
                    result.getResult().setEnd(getMookaInfoResult.getResult().isEnd());
                    result.getResult().setMbook(getMookaInfoResult.getResult().getMbook());
                    mookaAlbumActivity.setData(result);
                    mbook = getMookaInfoResult.getResult().getMbook();
                }

                @Override
                public void onFailure(int i, String s) {
                    mookaAlbumActivity.hideProgress();
                }
            });
        }
    }
}
