/*
 * Shows a dialog with a title, an optional web image, a list of choices and one confirm button,
 * configured through Builder. Builder only stores values; show builds a SingleButtonAdapterDialog
 * with the PopDialog style, copies each value through the dialog's setters, then shows it. A tap
 * on the confirm button or on a list row calls the stored DialogInterface.OnClickListener and then
 * dismisses the dialog. DefaultListAdapter fills rows from a string-array resource.
 */
package com.brivazo.uni.biz.widget.popdialog;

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
import com.brivazo.uni.biz.R;

/**
 * 支持的方式：
 * 1.根据传递adpater设置list，点击每个选项dialog消失，调用adpater回调
 *
 */
public class SingleButtonAdapterDialog extends Dialog implements android.content.DialogInterface{
    private TextView mDialogTitle;
    private WebImageView mDialogImage;
    private Button mDialogConfirmBtn;
    private ListView mBtnList;

    private ListAdapter mAdapter;
    private OnClickListener mDialogConfirmBtnListener;
    private OnClickListener mAdapterListener;

    public SingleButtonAdapterDialog(Context context) {
        super(context);
        init(context);
    }

    public SingleButtonAdapterDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected SingleButtonAdapterDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Runs from every constructor right after super, so the views exist before any setter. The
     * click handlers read the callback fields at click time, so callbacks stored after init still
     * apply.
     */
    private void init(Context context){
        setContentView(R.layout.u_biz_popdiaglog_single_button);

        mDialogTitle = (TextView) findViewById(R.id.u_biz_dialog_title);
        mDialogImage = (WebImageView) findViewById(R.id.u_biz_dialog_image);
        mDialogConfirmBtn = (Button) findViewById(R.id.u_biz_btn_confirm);
        mDialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogConfirmBtnListener != null){
                    // Passes 0 as the which argument, while the list passes the row position
                    // instead, for example 2 for the third row.
                    mDialogConfirmBtnListener.onClick(SingleButtonAdapterDialog.this, 0);
                }
                // The dialog is dismissed even when no listener is stored, and only after the
                // callback returns.
                dismiss();
            }
        });
        mBtnList = (ListView) findViewById(R.id.u_biz_btn_list);
        mBtnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapterListener != null){
                    mAdapterListener.onClick(SingleButtonAdapterDialog.this, position);
                }
                dismiss();
            }
        });
    }

    public void setTitleText(CharSequence text){
        // Null or empty text leaves the title that the layout defines.
        if (!TextUtils.isEmpty(text)) {
            mDialogTitle.setText(text);
        }
    }

    public void setImageUrl(String url){
        // Null or empty URL sets the image to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(url)) {
            mDialogImage.setVisibility(View.VISIBLE);
            mDialogImage.setImageUrl(url);
        } else {
            mDialogImage.setVisibility(View.GONE);
        }
    }

    public void setConfirmBtnText(CharSequence text, OnClickListener onClickListener){
        // The listener is stored only together with non-empty text. With empty text the button
        // keeps its layout text, and a tap only dismisses.
        if (!TextUtils.isEmpty(text)) {
            mDialogConfirmBtn.setText(text);
            mDialogConfirmBtnListener = onClickListener;
        }
    }

    /**
     * Called only from Builder.create, which passes its adapter through even when none was set.
     */
    private void setAdapter(ListAdapter adapter, OnClickListener listener){
        mAdapter = adapter;
        mBtnList.setAdapter(adapter);
        mAdapterListener = listener;
    }

    /**
     * Read-only adapter over a string array. setStringArray must run before the list asks for
     * rows, because getCount, getItem, getView and isEmpty all read mStringArray.
     */
    public static class DefaultListAdapter implements ListAdapter{
        private final Context mContext;
        private String[] mStringArray;

        public DefaultListAdapter(Context context){
            mContext = context;
        }

        /**
         * 存储传递所有文本的字符串数组。
         * @param stringArrayId
         */
        public void setStringArray(int stringArrayId){
            mStringArray = mContext.getResources().getStringArray(stringArrayId);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Observers are not kept, so a later setStringArray call does not make an attached list
         * redraw.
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
            // The id is the position itself, for example 3 for the fourth row.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            //convertView最初为null，所以通过inflater初始化
            if (convertView == null){
                // Passing the parent with false lets the row take its layout params from the
                // ListView without attaching it; the ListView adds the row itself.
                convertView = inflater.inflate(R.layout.u_biz_popdialog_list_item, parent, false);
            }
            //获取ConvertView的内的各项参数
            TextView textView = (TextView) convertView.findViewById(R.id.u_biz_item_text);
            //根据数据源的position获取数据
            if (textView != null){
                textView.setText(mStringArray[position]);
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type means any recycled convertView already uses the item layout, so
            // only its text has to be replaced.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return mStringArray.length < 1;
        }
    }

    public static class Builder{
        private Context mContext;
        private String mImageUrl;
        private CharSequence mTitle;
        private CharSequence mConfirmBtnText;
        private OnClickListener mConfirmBtnListener;
        private ListAdapter mAdapter;
        private OnClickListener mAdapterListener;

        public Builder(Context context){
            mContext = context;
        }

        public Builder setTitleText(int textId){
            // The resource id is resolved at once with the builder's context.
            return setTitleText(mContext.getString(textId));
        }

        public Builder setTitleText(CharSequence text){
            mTitle = text;
            return this;
        }

        public Builder setImageUrl(String url){
            mImageUrl = url;
            return this;
        }

        public Builder setConfirmBtnText(int textId, OnClickListener onClickListener){
            return setConfirmBtnText(mContext.getString(textId), onClickListener);
        }

        public Builder setConfirmBtnText(CharSequence text, OnClickListener onClickListener){
            mConfirmBtnText = text;
            mConfirmBtnListener = onClickListener;

            return this;
        }

        public Builder setAdapter(ListAdapter adapter, OnClickListener listener){
            mAdapter = adapter;
            mAdapterListener = listener;
            return this;
        }

        private Dialog create(){
            // Fields left unset stay null. The setters then keep the layout title, hide the image
            // and leave the confirm button without a listener.
            SingleButtonAdapterDialog singleButtonDialog = new SingleButtonAdapterDialog(mContext, R.style.PopDialog);

            singleButtonDialog.setTitleText(mTitle);
            singleButtonDialog.setImageUrl(mImageUrl);
            singleButtonDialog.setConfirmBtnText(mConfirmBtnText, mConfirmBtnListener);
            singleButtonDialog.setAdapter(mAdapter, mAdapterListener);
            return singleButtonDialog;
        }

        /**
         * Each call creates and shows a new dialog. The builder keeps no reference to it.
         */
        public void show(){
            Dialog dialog = create();
            dialog.show();
        }
    }
}
