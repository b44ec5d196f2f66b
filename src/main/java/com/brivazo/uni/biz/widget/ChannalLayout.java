/*
 * Stacks the channel rows from a ChanAdapter vertically as one form item and keeps the entered
 * fans thresholds in two forms. Each edit goes to saveData, which updates a map keyed by channel
 * and pushes its JSON to the ICircularAdapter under this item's position. submit instead reads
 * every row's field again and returns the values keyed by the item key. setData must run first,
 * because it stores the item and builds the adapter that setSavedData, submit and refreshView rely
 * on.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.brivazo.uni.biz.circularpublish.data.modles.ChannelData;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.biz.circularpublish.view.ICircularItemView;
import com.brivazo.uni.biz.data.cooperation.NewFansNumberWraper;

import java.util.HashMap;

public class ChannalLayout extends LinearLayout implements ICircularItemView<ChannalLayout>{
    private  Context mContext;
    private CircularPublishItem circularPublishItem;
    private ChanAdapter mAdapter;
    private int mPosition;
    private ICircularAdapter mCirAdapter;
    private HashMap<String,ChannelData> params;
    private HashMap<String,String > submitData;

    public ChannalLayout(Context context) {
        super(context);
        mContext=context;
        setOrientation(LinearLayout.VERTICAL);
    }
    public ChannalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        setOrientation(LinearLayout.VERTICAL);
    }
    public void setAdapter(ChanAdapter adapter){
        // Rebinding clears both maps, so values saved under an earlier adapter are dropped; the
        // rows are built before the change listener is attached, and the adapter reads its
        // listener field only when an edit happens.
        if(adapter==null)throw new NullPointerException("adapter can not be null .....");
        mAdapter=adapter;
        params=new HashMap<String, ChannelData>();
        submitData = new HashMap<String, String>();
        refreshView();
        mAdapter.setOnChangedListener(new ChanAdapter.EditTextChangedListener() {
            @Override
            public void TextChanged(Editable s, int position, ChannelData channelData, View view) {
                saveData(channelData,s.toString());
            }

            @Override
            public void OutNumber(int number, int maxNum, ChannelData channelData,
                                  EditText editText) {

            }

            @Override
            public void onFocusChanged(int position, ChannelData channelData,
                                       String fens) {
                saveData(channelData,fens);
            }
        });


    }
    /**
     * An empty string counts as 0 fans, and text that is not a plain integer makes parseInt throw.
     * mCirAdapter is dereferenced here, so setAdapter(ICircularAdapter) has to be called before
     * the user edits.
     */
    private void saveData(ChannelData channalData,String fansNumber) {
        params.remove(channalData.getChannel());
        int fans=0;
        if(!TextUtils.isEmpty(fansNumber)){
            fans=Integer.parseInt(fansNumber);
        }
        channalData.setFansNumber(fans);
        // The key is the channel as a string, so each channel holds one entry and its latest edit
        // replaces it.
        params.put(""+channalData.getChannel(), channalData);
        mCirAdapter.onDataChanged(mPosition, LocalGsonGetter.getGson().toJson(params));
    }


    private void refreshView(){
        // With no rows, the current children are kept rather than cleared.
        if(mAdapter==null||mAdapter.getChildCount()==0){
            return;
        }
        this.removeAllViews();
        for(int i=0;i<mAdapter.getChildCount();i++){
            if(mAdapter.getView(i)!=null)
                this.addView(mAdapter.getView(i));
        }

    }

    @Override
    public HashMap<String, String> submit() {
        NewFansNumberWraper wraper=new NewFansNumberWraper();
        for(int i=0;i<mAdapter.getChildCount();i++){
            // Relies on child i being the row built for adapter index i, which holds because
            // refreshView adds the rows in index order.
            View view = ChannalLayout.this.getChildAt(i);
            // The tag is the Integer set by ChanAdapter.getView, and matching is by equals, so
            // this finds the field for row i.
            EditText editText=(EditText) view.findViewWithTag(i);
            String fansNumbers = editText.getText().toString();
            int fansNumber=0;
            if(!TextUtils.isEmpty(fansNumbers)){
                fansNumber=Integer.parseInt(fansNumbers);
            }
            ChannelData data=mAdapter.getChannalData(i);
            wraper.addFansNumber(new NewFansNumberWraper.NewFunsNumber(data.getChannel(), fansNumber));
        }
        // Wraps all rows' values into one JSON string stored under this item's key; the same map
        // instance is returned on every call.
        submitData.put(circularPublishItem.getItemKey(), LocalGsonGetter.getGson().toJson(wraper));
        return submitData;
    }

    @Override
    public void setData(int position, CircularPublishItem itemData) {
        this.mPosition=position;
        this.circularPublishItem=itemData;
        setAdapter(new ChanAdapter(itemData,mContext));
    }

    @Override
    public ChannalLayout getView() {
        return this;
    }
	@Override
	public void setSavedData(String jsonString) {
		// The saved entries are merged over the current rows to form the adapter's list, so after
		// rebuilding, the row order follows map iteration.
		params = LocalGsonGetter.getGson().fromJson(jsonString, new TypeToken<HashMap<String, ChannelData>>(){}.getType());
		HashMap<String, ChannelData> merged = new HashMap<String, ChannelData>();
		// Starts from the rows currently shown; in putAll, saved entries with the same channel key
		// replace them, and saved entries for other channels become extra rows.
		for(int i=0;i<mAdapter.getChildCount();i++){
			ChannelData data=mAdapter.getChannalData(i);
			merged.put(""+data.getChannel(), data);
		}
		merged.putAll(params);
		mAdapter.refreshData(merged);
		refreshView();
	}

	@Override
	public void setAdapter(ICircularAdapter adapter) {
		this.mCirAdapter = adapter;
	}

	@Override
	public boolean isReady() {
		// Returns true regardless of what has been entered.
		return true;
	}

	@Override
	public void setExtraRules(IExtraRules extraRules) {
	}

	/**
	 * The contract ChannalLayout relies on: getChildCount gives the row count, getView(i) builds
	 * the view for row i, and getChannalData(i) returns that row's data.
	 */
	public static interface ChannalAdapter {
        public View getView(int pos);

        public int getChildCount();

        public ChannelData getChannalData(int position);
    }
}
