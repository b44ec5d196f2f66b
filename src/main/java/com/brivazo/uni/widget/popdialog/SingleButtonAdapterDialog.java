/*
 * Shows a dialog with a title, an optional remote image, a list of choices and a single confirm
 * button. Both the confirm button and a list row report back through a
 * DialogInterface.OnClickListener and then dismiss the dialog. Callers use Builder.show, which
 * builds the dialog, applies title, image, button and adapter, and displays it. DefaultListAdapter
 * supplies one text row per entry of a string-array resource.
 */
package com.brivazo.uni.widget.popdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;

/**
 * 一个按钮，带ListView的Dialog
 */
public class SingleButtonAdapterDialog extends Dialog implements DialogInterface{
	
	private TextView mDialogTitle;
	private Button mDialogConfirmBtn;
	/**
	 * Called with which set to 0 when the confirm button is pressed; stays null if the button text
	 * passed was empty.
	 */
	private DialogInterface.OnClickListener mDialogConfirmBtnListener;
	private ListView mBtnList;
    /**
     * Called with which set to the clicked row position, so callers can map it back to an adapter
     * entry.
     */
    private DialogInterface.OnClickListener mAdapterListener;
    private ListAdapter mAdapter;
    private WebImageView mDialogImage;
	
	public SingleButtonAdapterDialog(Context context) {
		super(context);
		init(context);
	}
	
    public SingleButtonAdapterDialog(Context context, int style) {
        super(context, style);
		init(context);
    }
    
    protected SingleButtonAdapterDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
    	super(context, cancelable, cancelListener);
		init(context);
	}
    
    private void init(Context context){
		// The layout must be set before the findViewById lookups that follow.
		setContentView(R.layout.popdiaglog_single_button);
		
		mDialogTitle = (TextView) findViewById(R.id.dialog_title);
		mDialogImage = (WebImageView) findViewById(R.id.dialog_image);
		mDialogConfirmBtn = (Button) findViewById(R.id.btn_confirm);
		mDialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 确定按钮
				if (mDialogConfirmBtnListener != null) {
					// The listener runs before dismiss, so it can still read dialog state.
					mDialogConfirmBtnListener.onClick(SingleButtonAdapterDialog.this, 0);
				}
				dismiss();
			}
		});
		
		mBtnList = (ListView) findViewById(R.id.btn_list);
		mBtnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
	                if (mAdapterListener != null) {
	                	mAdapterListener.onClick(SingleButtonAdapterDialog.this, position);
	                }
	                // Any row click dismisses the dialog, with or without a listener.
	                dismiss();
			}
		});
	}
    
    public void setTitleText(CharSequence text){
    	if (!TextUtils.isEmpty(text)) {
			mDialogTitle.setText(text);
		}
    }
    
    /**
     * An empty or null URL hides the image with GONE, so it takes no layout space; otherwise the
     * view is shown and loads the URL.
     */
    public void setImageUrl(String url){
    	if (!TextUtils.isEmpty(url)) {
    		mDialogImage.setVisibility(View.VISIBLE);
			mDialogImage.setImageUrl(url);
		}else{
			mDialogImage.setVisibility(View.GONE);
		}
    }
    
	/**
	 * With empty text both the label and the listener are ignored, so the button keeps its layout
	 * text and only dismisses.
	 */
	public void setConfirmBtnText(CharSequence text,
			DialogInterface.OnClickListener onClickListener) {
		if (!TextUtils.isEmpty(text)) {
			mDialogConfirmBtn.setText(text);
			mDialogConfirmBtnListener = onClickListener;
		}
	}

    /**
     * Reachable only from Builder.create; the listener is stored for the row-click handler set up
     * in init.
     */
    private void setAdapter(ListAdapter adapter,
            DialogInterface.OnClickListener listener) {
        mAdapter = adapter;
        mBtnList.setAdapter(adapter);
        mAdapterListener = listener;
    }
    
    
	
    /**
     * A basic {@link ListAdapter} with a single line text.
     *
     */
	 public static class DefaultListAdapter implements ListAdapter{
		 private String[] mStringArray;
		 private final Context mContext;
		 
		 public DefaultListAdapter(Context context) {
			 mContext = context;
		 }
		 
		 /**
		  * Must be called before the adapter reaches a ListView, since getCount and getView read
		  * this array directly.
		  */
		 public void setStringArray(int stringId){
			 mStringArray = mContext.getResources().getStringArray(stringId);
		 }

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Every row reports enabled, so ListView treats the rows as selectable.
		 */
		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		/**
		 * The observer is not kept, so calling setStringArray after the list is attached does not
		 * notify the ListView to refresh.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public int getCount() {
			return mStringArray.length;
		}

		@Override
		public Object getItem(int position) {
			return mStringArray[position];
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable across data changes,
			// matching hasStableIds.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // A recycled view is reused as is; only a missing one is inflated, with the parent's
            // context.
            if (convertView == null) {
            	 convertView =  inflater.inflate(
                         R.layout.popdialog_list_item, parent, false);
            }
            // 复用的View也要更新文字
            TextView mTextView = (TextView) convertView.findViewById(R.id.item_text);
            if (mTextView != null) {
				mTextView.setText(mStringArray[position]);
			}
            return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			// e.g. an empty string-array resource gives length 0, so isEmpty reports true.
			return mStringArray.length < 1;
		}		 
	 }
	 
	 

	/**
	 * Holds values until show, which passes them to the dialog setters; the dialog's own
	 * empty-text checks then decide what is applied.
	 */
	public static class Builder{
		private Context mContext;
		
		// title
		private CharSequence mTitle;
		// confirm botton
		private CharSequence mConfirmBtnText;
		private DialogInterface.OnClickListener mConfirmBtnListener;
		// Adapter
		private DialogInterface.OnClickListener mAdapterListener;
		private ListAdapter mAdapter;
		// image 
		private String mImageUrl;

		public Builder(Context context) {
			mContext = context;
		}
		
		/**
		 * 设置对话框标题
		 */
		public Builder setTitleText(int resId) {
			return setTitleText(mContext.getString(resId));
		}
		
		/**
		 * 设置对话框标题
		 */
		public Builder setTitleText(CharSequence title) {
			mTitle = title;
			return this;
		}
		
		/**
		 * 设置图片url
		 */
		public Builder setImageUrl(String url) {
			mImageUrl = url;
			return this;
		}
		
		/**
		 * 设置确定按钮
		 */
		public Builder setConfirmBtnText(int resId,DialogInterface.OnClickListener onClickListener) {
			return setConfirmBtnText(mContext.getString(resId),onClickListener);
		}
		
		/**
		 * 设置确定按钮
		 */
		public Builder setConfirmBtnText(CharSequence text, DialogInterface.OnClickListener onClickListener) {
			mConfirmBtnText = text;
			mConfirmBtnListener = onClickListener;
			return this;
		}
		
        /**
         * 设置数据
         */
        public Builder setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            mAdapter = adapter;
            mAdapterListener = listener;
            return this;
        }
        
        /**
         * 创建dialog
         */
        private Dialog create(){
        	Dialog dialog = null;
        	// 自定义dialog风格（此处可根据自己的实际情况设置dialog主题样式）
        	dialog = new SingleButtonAdapterDialog(mContext, R.style.PopDialog);
        	((SingleButtonAdapterDialog)dialog).setTitleText(mTitle);
        	((SingleButtonAdapterDialog)dialog).setImageUrl(mImageUrl);
        	((SingleButtonAdapterDialog)dialog).setConfirmBtnText(mConfirmBtnText,mConfirmBtnListener);
        	((SingleButtonAdapterDialog)dialog).setAdapter(mAdapter, mAdapterListener);
        	return dialog;
        }
        
        /**
         * show dialog
         */
        public void show(){
            // Each call builds and shows a new dialog; no reference is kept, so the caller cannot
            // dismiss it later through the Builder.
            Dialog dialog = create();
            dialog.show();
        }
	}
}
