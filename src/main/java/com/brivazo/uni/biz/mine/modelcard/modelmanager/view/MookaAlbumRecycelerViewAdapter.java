/*
 * Fills a two-column grid of card cells from a list of MookaData. Each cell is bound through data
 * binding, and its cover image is loaded with rounded corners. When the album is the user's own
 * (isSelf) and editing is off, index 0 holds a blank placeholder entry that opens the template
 * picker, and every other cell opens its card's link. changeEditable toggles edit mode, which
 * removes that placeholder, flips the shared config objects the layout binds to and turns taps
 * into no-ops. In edit mode the delete icon asks for confirmation and then hands the card id and
 * position to the presenter.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.BR;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.databinding.UBizModelAlbumRecyclerItemViewBinding;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.ModelCellItemData;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.MookaData;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.presenter.MookaAlbumPresenter;

import java.util.ArrayList;

public class MookaAlbumRecycelerViewAdapter extends RecyclerView.Adapter<MookaAlbumRecycelerViewAdapter.MookaAlbumViewHolder> {

    private Context context;
    private ArrayList<MookaData> mookaDatas;
    /**
     * Corner radius for cover images: 8dp converted to pixels once per adapter.
     */
    private final int radius = ScreenTools.instance().dip2px(8);
    /**
     * Binding config shared by every ordinary cell, so a change to its editable flag reaches all
     * of them on the next rebind.
     */
    private ModelCellItemData itemDataConfig;
    /**
     * Config used only for the placeholder cell at index 0; the constructor sets it to show the
     * new icon.
     */
    private ModelCellItemData firstItemConfig;
    /**
     * Cell width in pixels is half the screen width after 17dp of gutters; for example, on a
     * 1080px screen where 17dp is 51px, (1080 - 51) / 2 = 514.5, truncated to 514.
     */
    private final int cellWidth = (int) ((ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(17.0F)) / 2.0);
    /**
     * Height keeps the cover at a 233.3:174.9 ratio, so a 514px-wide cell gets 514 * 1.3339 ≈
     * 685.6, truncated to 685.
     */
    private final int cellHeight = (int)(cellWidth * 233.3/174.9);
    private boolean editable;
    private MookaAlbumPresenter mookaAlbumPresenter;
    private boolean isSelf;

    public MookaAlbumRecycelerViewAdapter(Context context) {
        mookaDatas = new ArrayList<>();
        itemDataConfig = new ModelCellItemData();
        firstItemConfig = new ModelCellItemData();
        editable = false;
        // Defaults to the user's own album, so setData prepends the placeholder unless
        // setSelf(false) is called first.
        isSelf = true;
        this.context = context;
        firstItemConfig.setShowNewIcon(true);
    }

    public void setMookaAlbumPresenter(MookaAlbumPresenter presenter) {
        mookaAlbumPresenter = presenter;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * Replaces the whole list; setSelf and the edit mode must already be set, since together they
     * decide whether a placeholder is prepended at index 0.
     */
    public void setData(ArrayList<MookaData> datas){
        mookaDatas.clear();
        // the first cell is the entry for creating a new card
        if(isSelf && !editable){
            mookaDatas.add(new MookaData());
        }
        mookaDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with the given data as it is, adding no placeholder, and redraws every
     * cell.
     */
    public void setDeletedData(ArrayList<MookaData> datas, int deletedPosition) {
        mookaDatas.clear();
        mookaDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Assumes the list matches the opposite mode: entering edit mode drops index 0, the
     * placeholder setData added, and leaving it inserts a fresh blank entry; on an empty list
     * remove(0) throws IndexOutOfBoundsException.
     */
    public void changeEditable(boolean edit) {
        editable = edit;
        itemDataConfig.setEditable(edit);
        firstItemConfig.setEditable(edit);
        if (editable) {
            mookaDatas.remove(0);
        } else {
            mookaDatas.add(0, new MookaData());
        }
        notifyDataSetChanged();
    }

    /**
     * Same as changeEditable(boolean), but flips the current mode instead of setting it.
     */
    public void changeEditable() {
        editable = !editable;
        itemDataConfig.setEditable(editable);
        firstItemConfig.setEditable(editable);
        if (editable) {
            mookaDatas.remove(0);
        } else {
            mookaDatas.add(0, new MookaData());
        }
        notifyDataSetChanged();
    }
    
    public class MookaAlbumViewHolder extends RecyclerView.ViewHolder {
        private UBizModelAlbumRecyclerItemViewBinding modelAlbumRecyclerItemViewBinding;

        public MookaAlbumViewHolder(UBizModelAlbumRecyclerItemViewBinding bizModelAlbumRecyclerItemViewBinding) {
            super(bizModelAlbumRecyclerItemViewBinding.getRoot());
            modelAlbumRecyclerItemViewBinding = bizModelAlbumRecyclerItemViewBinding;
            // Casts to RelativeLayout.LayoutParams, so the cover must sit in a RelativeLayout; the
            // size is set once per holder because every cell shares cellWidth and cellHeight.
            RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) modelAlbumRecyclerItemViewBinding.cover.getLayoutParams();
            if (ly == null) {
                ly = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
            } else {
                ly.height = cellHeight;
                ly.width = cellWidth;
            }
            modelAlbumRecyclerItemViewBinding.cover.setLayoutParams(ly);
            modelAlbumRecyclerItemViewBinding.cover.setDefaultResId(R.drawable.u_base_biz_img_loading_m);
        }

        public UBizModelAlbumRecyclerItemViewBinding getModelAlbumRecyclerItemViewBinding() {
            return modelAlbumRecyclerItemViewBinding;
        }
    }

    @Override
    public MookaAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UBizModelAlbumRecyclerItemViewBinding modelAlbumRecyclerItemViewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.u_biz_model_album_recycler_item_view,parent, false);
        return new MookaAlbumViewHolder(modelAlbumRecyclerItemViewBinding);
    }

    @Override
    public void onBindViewHolder(MookaAlbumViewHolder holder, final int position) {
        // Same condition under which setData and changeEditable keep the placeholder at index 0.
        if(isSelf && position == 0 && !itemDataConfig.isEditable()){
            holder.getModelAlbumRecyclerItemViewBinding().setVariable(BR.config, firstItemConfig);
            holder.getModelAlbumRecyclerItemViewBinding().cover.setImageResource(R.drawable.u_biz_white_stroke);
            holder.getModelAlbumRecyclerItemViewBinding().cover.setBackgroundResource(R.color.white);
        } else {
            holder.getModelAlbumRecyclerItemViewBinding().setVariable(BR.config, itemDataConfig);
            // Clears the placeholder's background and image, since a recycled holder may have
            // shown the placeholder before.
            holder.getModelAlbumRecyclerItemViewBinding().cover.setBackgroundDrawable(null);
            holder.getModelAlbumRecyclerItemViewBinding().cover.setImageDrawable(null);
        }
        holder.getModelAlbumRecyclerItemViewBinding().setVariable(BR.pageData,mookaDatas.get(position));
        // Applies the bound variables at once, so the layout reflects this item before the cover
        // URL starts loading.
        holder.getModelAlbumRecyclerItemViewBinding().executePendingBindings();
        holder.getModelAlbumRecyclerItemViewBinding().cover.setRoundCornerImageUrl(mookaDatas.get(position).getCoverImg(), radius);
        if(position == 0&& isSelf && !itemDataConfig.isEditable()) {
            holder.getModelAlbumRecyclerItemViewBinding().cover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Edit mode is checked again at tap time because the listener stays on the
                    // view until the next bind.
                    if(!itemDataConfig.isEditable()) {
                        Uni2Act.toUriAct((Activity)context, TemplateSelectAct.URL);
                    }
                }
            });
        } else {
            holder.getModelAlbumRecyclerItemViewBinding().cover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!itemDataConfig.isEditable()) {
                        // Opens the card's own link, using the position captured at bind time.
                        Uni2Act.toUriAct((Activity)context, mookaDatas.get(position).getLink());
                    }
                }
            });
        }
        holder.getModelAlbumRecyclerItemViewBinding().deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message joins the confirm-delete text, the card name and a closing string,
                // in that order.
                new AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.u_biz_confirm_delete) + mookaDatas.get(position).getName() + context.getString(R.string.u_biz_ma))
                        .setPositiveButton(context.getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Hands the deletion to the presenter with the card id and adapter
                                // position; setMookaAlbumPresenter must have been called first.
                                mookaAlbumPresenter.deleteModelCard(mookaDatas.get(position).getMookaId(), position);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // When the placeholder is present, the count is one more than the number of cards passed
        // to setData.
        return mookaDatas.size();
    }
}
