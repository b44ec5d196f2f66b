/*
 * Divider row in the publish form that shows an optional hint taken from the first entry of the
 * item's content. setData stores the item and updates the hint. The row holds no input, so isReady
 * always passes and setSavedData does nothing.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;

import java.util.HashMap;

public class CircularDividerItemView extends RelativeLayout implements ICircularItemView<CircularDividerItemView> {

    private CircularPublishItem item;
    private ICircularAdapter iCircularAdapter;
    private int position;
    private TextView hintText;

    public CircularDividerItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_circular_publish_divider, this, true);
        hintText = (TextView) findViewById(R.id.divider_hint);
    }

    private void inflate() {
        // Empty content hides the hint and returns early; getContent() must not be null.
        if (item.getContent().size() == 0) {
            hintText.setVisibility(View.GONE);
            return;
		} else if(item.getContent().get(0).toString().equals("")){
			hintText.setVisibility(View.GONE);
		}else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(item.getContent().get(0).toString());
        }
    }

    @Override
    public HashMap<String, String> submit() {
        // Returns null instead of a map, so this row contributes no fields and callers must accept
        // null.
        HashMap<String, String> input = null;
        return input;
    }

    @Override
    public void setData(int position, CircularPublishItem itemData) {
        this.item = itemData;
        this.position = position;
        inflate();
    }

    @Override
    public CircularDividerItemView getView() {
        return this;
    }

    @Override
    public void setSavedData(String jsonString) {

    }

    @Override
    public void setAdapter(ICircularAdapter adapter) {
        this.iCircularAdapter = adapter;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setExtraRules(IExtraRules extraRules) {

    }
}
