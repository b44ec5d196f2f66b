/*
 * Shows a two-column grid of model cards for the user id read from the launching URI's query. The
 * edit button is shown only when that id matches the signed-in user. onCreate builds the grid and
 * adapter and wires the scroll and edit listeners, then creates the presenter, binds it, passes
 * the id and starts the first load. The presenter later calls setData, setDeletedResult and
 * changeEditable. isEnd mirrors the last response so scrolling stops requesting more once the end
 * is reached.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.mvp.IView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.databinding.UBizMookaActivityBinding;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.GetMookaInfoResult;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.presenter.MookaAlbumPresenter;
import com.brivazo.uni.user.manager.ProfileManager;

public class MookaAlbumActivity extends UniBaseAct implements IView<MookaAlbumPresenter> {
    public static final String KEY_USER_ID = "userId";

    private UBizMookaActivityBinding mookaActivityBinding;
    private MookaAlbumPresenter mookaAlbumPresenter;
    private MookaAlbumRecycelerViewAdapter mookaAlbumRecyclerViewAdapter;

    private String userId = "";
    private boolean isSelf = false;
    private boolean isEditable = false;
    private boolean isEnd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // intent
        Intent intent = getIntent();
        // An absent parameter yields null, which is replaced with an empty string so the equals
        // check and the request never see null.
        userId = intent.getData().getQueryParameter(KEY_USER_ID);
        if (userId == null) {
            userId = "";
        }

        // Only an exact match with the current user's id marks the album as the viewer's own. With
        // no signed-in user it stays false.
        if (ProfileManager.getInstance().getCurrentUser() != null && userId.equals(ProfileManager.getInstance().getCurrentUser().getUserId())) {
            isSelf = true;
        }

        hideToolbar();
        hideActionBar();

        mookaActivityBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.u_biz_mooka_activity, mBodyLayout, true);
        mookaActivityBinding.modelCardRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mookaAlbumRecyclerViewAdapter = new MookaAlbumRecycelerViewAdapter(this);
        mookaAlbumRecyclerViewAdapter.setSelf(isSelf);

        if (!isSelf) {
            mookaActivityBinding.modify.setVisibility(View.GONE);
        } else {
            mookaActivityBinding.modify.setVisibility(View.VISIBLE);
        }

        mookaActivityBinding.modelCardRecyclerView.setAdapter(mookaAlbumRecyclerViewAdapter);
        mookaActivityBinding.modelCardRecyclerView.initLoadingFooter();
        // Fires when the list is scrolled to its end. The isEnd check keeps a finished album from
        // sending more requests, and the footer shows loading while a page is fetched.
        mookaActivityBinding.modelCardRecyclerView.addLoadingMoreListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                if (!isEnd) {
                    mookaAlbumPresenter.loadMore();
                    mookaActivityBinding.modelCardRecyclerView.setFooterLoading();
                }
            }
        });

        mookaActivityBinding.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mookaAlbumPresenter.changeModifyStatus();
            }
        });

        mookaAlbumPresenter = new MookaAlbumPresenter();
        mookaAlbumPresenter.bindView(this);
        mookaAlbumPresenter.setUserId(userId);
        mookaAlbumPresenter.subscribe();

        mookaAlbumRecyclerViewAdapter.setMookaAlbumPresenter(mookaAlbumPresenter);
        getToolbar().setBackgroundResource(R.color.u_biz_model_card_album_bg_color);
        pageEvent();
    }

    @Override
    public void setPresenter(MookaAlbumPresenter mookaAlbumPresenter) {

    }

    public void setData (GetMookaInfoResult getMookaInfoResult) {
        // An empty list triggers the toast only when viewing another user's album.
        if (getMookaInfoResult.getResult().getMookaDatas().size() == 0 && !isSelf) {
            PinkToast.makeText(this, getString(R.string.u_biz_no_model_card_toast_hint), Toast.LENGTH_LONG).show();
        }
        mookaAlbumRecyclerViewAdapter.setData(getMookaInfoResult.getResult().getMookaDatas());
        // The footer is removed once a response marks the end and re-added otherwise. isEnd is
        // then stored for the scroll listener.
        if (getMookaInfoResult.getResult().isEnd()) {
            mookaActivityBinding.modelCardRecyclerView.removeLoadingFooter();
        } else {
            mookaActivityBinding.modelCardRecyclerView.initLoadingFooter();
        }
        isEnd = getMookaInfoResult.getResult().isEnd();
    }

    /**
     * Runs after the presenter has already removed the item from its list. It passes the updated
     * list and the removed index to the adapter.
     */
    public void setDeletedResult (GetMookaInfoResult getMookaInfoResult, final int position) {
        mookaAlbumRecyclerViewAdapter.setDeletedData(getMookaInfoResult.getResult().getMookaDatas(), position);
    }

    /**
     * Flips edit mode, sets the button label to done or edit to match, and passes the new state to
     * the adapter.
     */
    public void changeEditable() {
        isEditable = !isEditable;
        if (isEditable) {
            mookaActivityBinding.modify.setText(getResources().getString(R.string.u_biz_done));
        } else {
            mookaActivityBinding.modify.setText(getResources().getString(R.string.u_biz_edit));
        }
        mookaAlbumRecyclerViewAdapter.changeEditable(isEditable);
        mookaAlbumRecyclerViewAdapter.notifyItemRemoved(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mookaAlbumPresenter.subscribe();
    }
}
