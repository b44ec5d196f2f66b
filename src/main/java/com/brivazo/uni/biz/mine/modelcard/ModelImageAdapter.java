/*
 * Supplies the pages and slot views for a ModelViewPager from a list of cases, each a list of
 * IModelData. Case 0 renders one profile card built from a ModelData.UserInfo, and every later
 * case renders six slots: its images first, then add-picture placeholders. The pager asks for case
 * counts, slot counts and view types to create holders, and Holder.fillData works out the type
 * again to decide how to bind. A network image is downloaded and then passed to ModelDraftBox with
 * its case and position, and later binds read it back from the draft directory. Clicks on images,
 * placeholders and the contact-edit view all go to one listener.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.List;

public class ModelImageAdapter extends ModelViewPager.ModelAdapter<ModelImageAdapter.Holder> {

    /**
     * View-type codes that getItemViewType returns and that onCreateViewHolder and the Holder
     * constructor use to choose a layout and which child views to look up.
     */
    public static final int IMAGE_VIEW = 0x00000001;
    public static final int DEFAULT_VIEW   = 0x00000002;
    public static final int FIRST_VIEW   = 0x00000003;
    /**
     * The outer index is the case (page). fillData casts entries in non-zero cases to EditImage,
     * and casts the first entry of case 0 to ModelData.UserInfo.
     */
    private List<List<? extends IModelData>> images;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private onItemClickListener mListener;

    private Context mContext;

    public ModelImageAdapter(Context context, List<List<? extends IModelData>> images) {
        this.mContext = context;
        this.images = images;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Only currentCase is notified, so views of other cases stay bound to the old data until they
     * are notified.
     */
    public void refreshData(List<List<? extends IModelData>> images, int currentCase) {
        this.images = images;
        notifyDataSetChanged(currentCase);
    }

    public void refreshData(List<List<? extends IModelData>> images) {
        this.images = images;
        // Notifies each index of the new list, so the list must not be null, and cases past its
        // size get no notice.
        for (int i = 0; i < images.size(); i++) {
            notifyDataSetChanged(i);
        }
    }

    /**
     * Case 0 is always FIRST_VIEW whatever the position. In other cases, slots below the list size
     * show an image and the rest show the add-picture view. For example, 2 images in 6 slots give
     * positions 0-1 as IMAGE_VIEW and 2-5 as DEFAULT_VIEW.
     */
    @Override
    protected int getItemViewType(int currentCase, int postion) {
        //第一个是基本资料
        if (currentCase == 0) {
            return FIRST_VIEW;
        }
        // currentCase must be below images.size(), or List.get throws.
        if (images.get(currentCase).size() > postion)
            return IMAGE_VIEW;
        else
            return DEFAULT_VIEW;
    }

    @Override
    protected int getDataViewCount(int currentCase) {
        // Counts real entries only. For case 0 this is the list size, not the single slot that
        // getAllcount reports.
        return images.get(currentCase).size();
    }

    @Override
    protected boolean canScroller(int currentCase) {
        // The profile case reports that it cannot scroll; every other case reports that it can.
        if (currentCase == 0)
            return false;
        else
            return true;
    }

    @Override
    protected int getCaseCount() {
        // Each entry of the outer list becomes one case.
        return images.size();
    }

    @Override
    protected View getHeadView(ViewGroup container, int currentCase) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.u_biz_model_work_head, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.u_biz_model_edit_work_index_iv);
        // Cases 0, 1 and 2 each have their own header drawable, and case 3 and above share the
        // last one.
        if (currentCase == 0) {
            imageView.setImageResource(R.drawable.u_biz_model_uppage_yejiao);
        } else if (currentCase == 1) {
            imageView.setImageResource(R.drawable.u_biz_model_work_one);
        } else if (currentCase == 2) {
            imageView.setImageResource(R.drawable.u_biz_model_work_two);
        } else {
            imageView.setImageResource(R.drawable.u_biz_model_work_three);
        }
        return view;
    }

    /**
     * Any type other than IMAGE_VIEW or DEFAULT_VIEW, which in practice is FIRST_VIEW, gets the
     * profile layout.
     */
    @Override
    protected Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == IMAGE_VIEW)
            return new Holder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.u_biz_model_imageview_view, parent, false),
                    viewType);
        else if (viewType == DEFAULT_VIEW)
            return new Holder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.u_biz_model_defualt_view, parent, false),
                    viewType);
        else
            return new Holder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.u_biz_mine_modelcard_ac, parent, false),
                    viewType);

    }

    @Override
    protected void onViewHolderBind(Holder holder, int currentCase, int position) {
        holder.fillData(position, currentCase);
    }

    @Override
    protected int getAllcount(int currentCase) {
        // Non-zero cases always have six slots, whatever their image count. With 6 or more images,
        // slots 0-5 are all IMAGE_VIEW, so no placeholder appears and entries from index 6 on are
        // not shown.
        if (currentCase == 0)
            return 1;
        return 6;
    }

    /**
     * Looks up only the child views its own view type uses; the rest stay null, so binding must
     * touch only the views for that type.
     */
    public class Holder extends RecyclerView.ViewHolder {

        ImageView addPic;
        LayerImageView layerImage;
        TextView name;
        TextView address;
        TextView tags;
        RelativeLayout tagsRl;
        TextView wh;
        TextView bwh;
        TextView contactEdit;
        TextView contact;
        WebImageView avatar;
        WebImageView levelImg;
        WebImageView contactImg;
        /**
         * Holds the link of the last "tags" info entry bound to this holder and starts as an empty
         * string.
         */
        String tagsLink = "";

        public Holder(View itemView, int viewType) {
            super(itemView);
            // Any type that is neither DEFAULT_VIEW nor FIRST_VIEW takes the image lookup, which
            // matches the IMAGE_VIEW layout.
            if (viewType == DEFAULT_VIEW)
                addPic = (ImageView) itemView.findViewById(R.id.u_model_defualt_camera);
            else if (viewType == FIRST_VIEW) {
                contactEdit = (TextView) itemView.findViewById(R.id.u_biz_model_edit_contact);
                avatar = (WebImageView) itemView.findViewById(R.id.u_biz_model_avater);
                levelImg = (WebImageView) itemView.findViewById(R.id.u_biz_model_level);
                tags = (TextView) itemView.findViewById(R.id.u_biz_model_id_tv);
                tagsRl = (RelativeLayout) itemView.findViewById(R.id.u_biz_tag_rl);
                name = (TextView) itemView.findViewById(R.id.u_biz_model_uname);
                address = (TextView) itemView.findViewById(R.id.u_biz_model_address);
                bwh = (TextView) itemView.findViewById(R.id.u_biz_model_bwh_tv);
                wh = (TextView) itemView.findViewById(R.id.u_biz_model_wh_tv);
                contact = (TextView) itemView.findViewById(R.id.u_biz_model_contact_tv);
                contactImg = (WebImageView) itemView.findViewById(R.id.u_biz_model_contact_iv);
            } else
                layerImage = (LayerImageView) itemView.findViewById(R.id.u_biz_model_image_iv);

        }


        public void fillData(final int position, final int currentCase) {
            // The type is worked out again from the current data rather than stored, so the data
            // must still match the type this holder was created for.
            if (ModelImageAdapter.this.getItemViewType(currentCase, position) == IMAGE_VIEW) {
                final EditImage image = (EditImage) images.get(currentCase).get(position);
                // Origin values without a case here leave the view untouched.
                switch (image.getOriginModel()) {
                    case EditImage.FROM_NET:
                        // network image: load it, then store it in the draft box
                        image.changPathSpec(EditImage.FROM_NET_HAS_BITMAP);
                        layerImage.setImageUrl(image.getOriginPath(), null, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The bitmap is read back from the view's drawable, which the cast
                                // requires to be a BitmapDrawable, and is then saved with this
                                // case and position.
                                BitmapDrawable mBitmapDrawable = (BitmapDrawable) layerImage
                                        .getDrawable();
                                Bitmap mBitmap = mBitmapDrawable.getBitmap();
                                image.setPosition(position);
                                ModelDraftBox.getInstance()
                                        .savaImage(mBitmap, image, currentCase, position, null);
                            }

                            @Override
                            public void onError() {
                                image.changPathSpec(EditImage.FROM_NET);
                            }
                        });
                        break;
                    case EditImage.FROM_NET_HAS_BITMAP:
                    case EditImage.FROM_CAMERA:
                        // Draft files sit in one folder per case. For example, case 2 with draft
                        // path "a.jpg" resolves to DRAFT_PATH + "2" + separator + "a.jpg".
                        String sourceDir = ModelDraftBox.DRAFT_PATH + currentCase + File.separator;
                        String path = image.getDraftPath();
                        layerImage.setImagePath(sourceDir + path);
                        break;
                }
                // For images, the listener receives layerImage as its view.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener)
                            mListener.onItemClick(currentCase, position, layerImage);
                    }
                });
            } else if (ModelImageAdapter.this.getItemViewType(currentCase, position) == DEFAULT_VIEW) {
                // Only the camera icon reacts. Its position is a slot index at or above the image
                // count, which tells the listener where a new picture goes.
                addPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(currentCase, position, itemView);
                        }
                    }
                });
            } else {
                // An empty list or a null first entry skips all profile binding. Empty avatar,
                // name or location values also leave the views showing whatever they already show.
                if (images.get(currentCase).size() > 0 && images.get(currentCase).get(0) != null) {
                    ModelData.UserInfo userinfo = (ModelData.UserInfo) images.get(currentCase).get(0);

                    if (userinfo != null) {
                        if (!TextUtils.isEmpty(userinfo.getAvatar()))
                            avatar.setCircleImageUrl(userinfo.getAvatar());
                        if (!TextUtils.isEmpty(userinfo.getUname()))
                            name.setText(userinfo.getUname());

                        if (!TextUtils.isEmpty(userinfo.getLocation()))
                            address.setText(userinfo.getLocation());

                        if (!TextUtils.isEmpty(userinfo.getLevelImg())) {
                            levelImg.setCircleImageUrl(userinfo.getLevelImg());
                            levelImg.setVisibility(View.VISIBLE);
                        } else {
                            levelImg.setVisibility(View.GONE);
                        }

                        // The flags record which of tags, wh and bwh appear in the info list, so
                        // the ones that are absent can be hidden after the loop. If a key repeats,
                        // the last entry's text wins.
                        boolean haTag = false;
                        boolean haWh = false;
                        boolean haBwh = false;

                        if (userinfo.getInfo() != null && userinfo.getInfo().size() > 0) {
                            List<ModelData.Info> infos = userinfo.getInfo();
                            for (ModelData.Info info : infos) {
                                // Keys must match exactly, and any other key is ignored. A missing
                                // tags entry hides the whole tagsRl container.
                                if (info.getKey().equals("tags")) {
                                    haTag = true;
                                    tagsLink = info.getLink();
                                    tags.setText(info.getValue() + "");
                                    tags.setVisibility(View.VISIBLE);
                                    tagsRl.setVisibility(View.VISIBLE);
                                } else if (info.getKey().equals("wh")) {
                                    haWh = true;
                                    wh.setText(info.getValue() + "");
                                    wh.setVisibility(View.VISIBLE);
                                } else if (info.getKey().equals("bwh")) {
                                    haBwh = true;
                                    bwh.setText(info.getValue() + "");
                                    bwh.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (!haTag) {
                            tagsRl.setVisibility(View.GONE);
                        }
                        if (!haWh) {
                            wh.setVisibility(View.GONE);
                        }
                        if (!haBwh) {
                            bwh.setVisibility(View.GONE);
                        }
                        if (userinfo.getContact() != null) {
                            ModelData.Contact cont = userinfo.getContact();
                            // Contact type 1 picks the wx selector, 2 picks the qq selector, and
                            // any other value picks the phone selector.
                            if (cont.getContactType() == 1) {
                                contactImg.setBackgroundResource(
                                        R.drawable.u_biz_model_contact_wx_selector);

                            } else if (cont.getContactType() == 2) {
                                contactImg.setBackgroundResource(
                                        R.drawable.u_biz_model_contact_qq_selector);
                            } else {
                                contactImg.setBackgroundResource(
                                        R.drawable.u_biz_model_contact_phone_selector);
                            }
                            // The selected state drives the selector drawable, and the darker grey
                            // text goes with it when isDisPlay is 1.
                            if (cont.getIsDisPlay() == 1) {
                                contact.setTextColor(Color.parseColor("#666666"));
                                contactImg.setSelected(true);
                            } else {
                                contact.setTextColor(Color.parseColor("#d9d9d9"));
                                contactImg.setSelected(false);
                            }
                            contact.setText(cont.getContactDetail() + "");
                        }
                    }

                }
                // Set in every profile bind, even when there was no user info to show.
                contactEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener)
                            mListener.onItemClick(currentCase, position, v);
                    }
                });
            }
        }

    }


    public interface onItemClickListener {

        /**
         * v is layerImage for an image slot, the item view for a placeholder, and the clicked
         * contact-edit view for the profile card.
         */
        void onItemClick(int currentcase, int position, View v);

    }


}
