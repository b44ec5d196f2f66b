/*
 * Lists the type names of PickerData.SubType entries in a RecyclerView and reports a tapped name
 * with its adapter position to a PickerClickedListener. The adapter keeps the list it is given
 * rather than a copy. Each holder receives the listener when it is created, so a listener set
 * after rows exist reaches only holders created later.
 */
package com.brivazo.uni.biz.adapter.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.picker.PickerData;

import java.util.ArrayList;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder>{

    private PickerClickedListener pickerClickedListener;
    /**
     * Starts empty so getItemCount works when the constructor gets null; otherwise the caller's
     * list replaces it.
     */
    private ArrayList<PickerData.SubType> datas = new ArrayList<PickerData.SubType>();

    public PickerAdapter(ArrayList<PickerData.SubType> datas){
        if (datas != null){
            this.datas = datas;
        }
    }

    public void setPickerClickedListener(PickerClickedListener pickerClickedListener) {
        this.pickerClickedListener = pickerClickedListener;
    }

    public void update(ArrayList<PickerData.SubType> datas){
        if (datas != null){
            // Null input is ignored; otherwise the caller's list is shared with the adapter, not
            // copied.
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.u_biz_item_address_picker, null);
        return new PickerViewHolder(view, pickerClickedListener);
    }

    @Override
    public void onBindViewHolder(PickerViewHolder holder, int position) {
        // The bounds check skips binding for a position outside the list, and the holder keeps its
        // old text.
        if (position > -1 && position < datas.size()){
            holder.onBind(datas.get(position).getTypeName());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class PickerViewHolder extends RecyclerView.ViewHolder{
        private TextView mText;
        PickerClickedListener pickerClickedListener;
        public PickerViewHolder(View itemView, PickerClickedListener pickerClickedListener) {
            super(itemView);
            mText = (TextView)itemView.findViewById(R.id.u_biz_tv_address);
            this.pickerClickedListener = pickerClickedListener;
        }

        public void onBind(final String data){
            mText.setText(data);
            mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickerClickedListener != null){
                        // getAdapterPosition is read at click time, so it gives the row's current
                        // place rather than the one it was bound at; during layout changes it can
                        // be RecyclerView.NO_POSITION (-1).
                        pickerClickedListener.onPickerClicked(data, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface PickerClickedListener{
        public void onPickerClicked(String data, int position);
    }
}
