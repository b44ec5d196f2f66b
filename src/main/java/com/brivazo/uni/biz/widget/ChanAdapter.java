/*
 * Turns a publish item's list of channels into one input row per channel, each with an icon, a
 * label and a numeric field for a fans threshold, and reports edits to a listener. The constructor
 * converts the item's raw content into ChannelData objects. getView builds a fresh row view on
 * each call, and the owning ChannalLayout uses getChildCount and getChannalData to lay the rows
 * out and read them back. refreshData swaps the list wholesale, so the rows must be rebuilt
 * afterward.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.bellano.api.BaseApi;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.ChannelData;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.view.TextChangeEditTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChanAdapter implements ChannalLayout.ChannalAdapter {

	private CircularPublishItem mDatas;
	private List<ChannelData> channelDatas;
	private Context mContext;

	private EditTextChangedListener onChangedListener;

	public ChanAdapter(){
		// do nothing
	}

	public ChanAdapter(CircularPublishItem datas, Context context) {
		mContext = context;
		mDatas = datas;
		
		channelDatas=new ArrayList<ChannelData>();
		if(datas!=null&&datas.getContent()!=null){
			/**
			 * 此处转换为List<ChannelData> 是因为一开始解析json ，此处排行榜定义为了Object。
			 * 所以还需要一步转换*/
			List<Object> content = (List<Object>) datas.getContent();
			// Each element goes through a JSON round trip with the shared Gson instance, which
			// turns the generic parsed structure into a typed ChannelData; an empty content list
			// yields zero rows.
			for(int i=0;i<datas.getContent().size();i++){
				String jsonString = BaseApi.getInstance().getGson().toJson(content.get(i));
				ChannelData da = BaseApi.getInstance().getGson().fromJson(jsonString, ChannelData.class);
				channelDatas.add(da);
			}
		}
	}
	
	public void setOnChangedListener(EditTextChangedListener onChangedListener){
	    this.onChangedListener=onChangedListener;
	}

	/**
	 * Replaces the row list with the map's values in key iteration order; views already built are
	 * not updated, so callers rebuild them.
	 */
	public void refreshData(HashMap<String, ChannelData> datas){
		List<ChannelData> data = new ArrayList<ChannelData>();
		Iterator<String> iterator = datas.keySet().iterator();
		while(iterator.hasNext()){
			data.add(datas.get(iterator.next()));
		}
		channelDatas = data;
	}

	@Override
	public View getView(final int position) {
		// A new view is inflated on every call, so each call returns an independent row with its
		// own watchers.
		final View view = View.inflate(mContext,R.layout.u_biz_notify_channal_item,null);
		final TextView item = (TextView) view.findViewById(R.id.uni_notify_channal_item_text);
		final TextView title = (TextView) view.findViewById(R.id.uni_notifu_chanal_title_tv);
		title.setText(mDatas.getTitle());
		final WebImageView itemImage = (WebImageView) view.findViewById(R.id.uni_notify_chanal_image);
		final TextChangeEditTextView editText= (TextChangeEditTextView) view.findViewById(R.id.uni_notify_channal_fens_count_et);
		itemImage.setImageUrl(channelDatas.get(position).getIcon());
		View bottom = view.findViewById(R.id.divider);
		if(position==0){
			//do nothing
		}else{
			// INVISIBLE rather than GONE keeps the title's space, so the rows stay aligned while
			// only the first row shows the item title.
			title.setVisibility(View.INVISIBLE);
		}
		if(position==channelDatas.size()-1){
			bottom.setVisibility(View.INVISIBLE);
		}
		// A count of zero or less leaves the field empty instead of showing 0.
		if(channelDatas.get(position).getFansNumber()>0){
			editText.setText(""+channelDatas.get(position).getFansNumber());
		}
		// The tag holds the row index, and ChannalLayout.submit finds this field by that tag.
		editText.setTag(position);
		item.setText(channelDatas.get(position).getName()+" ≥");
		// Caps input at 8 characters, which keeps any all-digit entry at most 99999999 and inside
		// int range for later parsing.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//防止0开头
			    if(start==0&&s.toString().equals("0")){
			        // Setting the text inside the watcher runs the watchers again with an empty
			        // string, so the listener sees an empty value for this row.
			        editText.setText("");
			    }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(onChangedListener!=null){
					// Fires after every edit with the current text, the row and its ChannelData,
					// so the listener receives each intermediate value while typing.
					onChangedListener.TextChanged(s,position,channelDatas.get(position),view);
				}
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only losing focus reports here, passing the field's final text.
				if(!hasFocus){
					if(onChangedListener!=null){
						onChangedListener.onFocusChanged(position,channelDatas.get(position),editText.getText().toString());;
					}
				}
				
			}
		});
		return view;
	}

	@Override
	public int getChildCount() {
		return channelDatas.size();
	}

    @Override
    public ChannelData getChannalData(int position) {
        return channelDatas.get(position);
    }
    
    public static interface EditTextChangedListener{
		public void TextChanged(Editable s, int position, ChannelData channelData, View view);
		public void OutNumber(int number, int maxNum, ChannelData channelData, EditText editText);
		public void onFocusChanged(int position, ChannelData channelData, String fens);
	}	

}
