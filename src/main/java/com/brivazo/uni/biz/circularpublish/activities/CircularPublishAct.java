/*
 * Hosts the publish form for a circle, filling its body from a list that the presenter supplies.
 * onCreate reads circularType from the launch Uri, builds the presenter and adapter around the
 * publish_container layout, then subscribes the presenter. The presenter pushes data back through
 * setDataList and the add* view methods, which all hand it on to the adapter. Results from the
 * image editor, address picker and name page are decoded in onActivityResult and sent to the
 * presenter, tagged with the row position that is parsed from a unique-code extra. The submit
 * button hands off to the adapter.
 */
package com.brivazo.uni.biz.circularpublish.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.KeyValueObject;
import com.brivazo.uni.biz.circularpublish.data.modles.WanttedPeopleWrapper;
import com.brivazo.uni.biz.circularpublish.presenter.CircularListAdapter;
import com.brivazo.uni.biz.circularpublish.presenter.CircularPublishViewPresenter;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularViewPresenter;
import com.brivazo.uni.biz.circularpublish.repositorys.CircularPublishDataManager;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.widget.profile.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子发布页面
 */
public class CircularPublishAct extends UniBaseAct implements
        ICircularView {
    private ObservableScrollView mScrollContainer;
    private LinearLayout container;
    private TextView mSubmit;
    private CircularPublishDataManager manager;
    private ICircularViewPresenter circularPublishActPresenter;
    private CircularListAdapter circularListAdapter;
    /**
     * Defaults to "1"; initParam may replace it, and it is passed to the presenter when the
     * presenter is built.
     */
    private String type = "1";
    private static final String KEY_TYPE = "type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_circularpublish, mBodyLayout, true);
        // initParam must run before setUpView, because the presenter reads type only when it is
        // constructed there.
        initParam();
        setUpView();
        // subscribe is called after setUpView because circularPublishActPresenter is null until
        // setUpView creates it.
        circularPublishActPresenter.subscribe();
    }

    /**
     * 初始化View
     */
    public void setUpView() {
        container = (LinearLayout) findViewById(R.id.publish_container);
        mSubmit = (TextView) findViewById(R.id.circular_publish_submit);
        // On reload the presenter subscribes again; the null check covers a reload before a
        // presenter exists.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                if (circularPublishActPresenter != null) {
                    circularPublishActPresenter.subscribe();
                }
            }
        });
        mScrollContainer = (ObservableScrollView) findViewById(R.id.circular_publish_scroll_container);
        mScrollContainer.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            }

        });
        // The adapter receives the same container and this presenter, so the presenter and adapter
        // share one form layout.
        circularPublishActPresenter = new CircularPublishViewPresenter(container, mSubmit, this, type);
        circularListAdapter = new CircularListAdapter(container,this);
        circularListAdapter.setPresenter(circularPublishActPresenter);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is handled by the adapter, which holds the form rows.
                circularListAdapter.doSubmit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first resume right after onCreate, so the presenter
        // redraws its view each time the page returns to the front.
        circularPublishActPresenter.setUpView();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Replaces the default "1" with circularType when the link carries it.
                String circularType = uri.getQueryParameter("circularType");
                if (circularType != null) {
                    type = circularType;
                }
            }
        }
    }

    @Override
    public void setPresenter(ICircularViewPresenter presenter) {
        circularPublishActPresenter = presenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Request codes 1 and 2 both return edited images; the "unique_code" extra is turned
            // into the row position whose images are added.
            if (requestCode == 1 || requestCode == 2) {
                IEditor editor = (IEditor) data
                        .getParcelableExtra("transfer_edit_flag");
                if (editor != null) {
                    List<EditedImageData> list = editor.getEditedData();
                    String uniqueCode = data.getStringExtra("unique_code");
                    int pos = DigitUtil.getInt(uniqueCode);
                    circularPublishActPresenter.addImages(pos, list);
                }
            } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct) {
                // The chosen address comes back as a serialized GISInfo and goes to the row named
                // by "addressUniqueCode".
                GISInfo gisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                String code = data
                        .getStringExtra("addressUniqueCode");
                int position = DigitUtil.getInt(code);
                circularPublishActPresenter.addAddressInfo(position, gisInfo);
            } else if (requestCode == UniConst.RequestCodeID.NameToPageReqCode) {
                String code = data.getStringExtra("uniqueCode");
                String hotTagsData = data.getStringExtra("key_hot_tag");
                WanttedPeopleWrapper wrapper = new WanttedPeopleWrapper();
                // The hot tags arrive as a JSON array of key-value objects. They are wrapped in a
                // WanttedPeopleWrapper and serialized again, so the presenter receives one JSON
                // object rather than the bare array.
                ArrayList<KeyValueObject> tempList = LocalGsonGetter.getGson().fromJson(hotTagsData, new TypeToken<ArrayList<KeyValueObject>>() {
                }.getType());
                wrapper.setTags(tempList);
                circularPublishActPresenter.addWantedHotsInfo(DigitUtil.getInt(code),LocalGsonGetter.getGson().toJson(wrapper));
            }
        }
    }

    @Override
    public void setDataList(List<CircularPublishItem> mDataList,HashMap<Integer, String> cachedData) {
        // The cached data map is keyed by row position and passed through as-is with the list.
        circularListAdapter.setDataList(mDataList,cachedData);
    }

    @Override
    public void onDestroy() {
        // The presenter unsubscribes before the base activity tears down, while the view is still
        // alive.
        circularPublishActPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void addImages(int position, List<EditedImageData> editedImageDatas) {
        // The add* callbacks from the presenter forward the position and payload directly to the
        // adapter row.
        circularListAdapter.addImages(position,editedImageDatas);
    }

    @Override
    public void addAddressInfo(int position, GISInfo info) {
        circularListAdapter.addAddressInfo(position,info);
    }

    @Override
    public void addTags(int position, String datas) {
        circularListAdapter.addTags(position,datas);
    }
}
