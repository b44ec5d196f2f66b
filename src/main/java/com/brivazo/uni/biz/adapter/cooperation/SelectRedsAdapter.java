/*
 * Shows one row per user with an avatar, name, tags and either a price or an already-ordered
 * label, plus three tap targets that each open a link through Uni2Act. The adapter keeps the user
 * list, and each holder reads it by position at bind time. refreshData swaps the list and redraws
 * everything. The context must be an Activity, because every click handler casts it to one before
 * navigating.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.SelectData;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;

import java.util.List;

public class SelectRedsAdapter extends RecyclerView.Adapter<SelectRedsAdapter.VH> {

    private Context context;

    /**
     * Held by reference and never copied; entries may be null, and fillData blanks those rows.
     */
    private List<SelectData.User> mDatas;

    public SelectRedsAdapter(List<SelectData.User> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    /**
     * Swaps the reference and redraws every row with no item-level diffing, so later edits to the
     * passed list show up on the next bind.
     */
    public void refreshData(List<SelectData.User> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.u_biz_select_reds_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The holder reads mDatas itself, so the list must already hold the entry for this
        // position.
        holder.fillData(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Non-static so it can reach the adapter's context and current list.
     */
    public class VH extends RecyclerView.ViewHolder {

        AutoSizeCircleAvatar avatar;

        TextView uname;
        TextView tags;
        TextView price;
        TextView contact;
        TextView order;

        public VH(View itemView) {
            super(itemView);

            avatar = findView(R.id.u_biz_selects_reds_avatar);
            uname = findView(R.id.u_biz_select_reds_uname);
            tags = findView(R.id.u_biz_select_reds_tags);

            price = findView(R.id.u_biz_select_reds_price);
            contact = findView(R.id.u_biz_select_reds_contact);
            order = findView(R.id.u_biz_select_reds_order);

            // The sizes are given in dp and converted to pixels, so the avatar keeps the same
            // physical size on any screen density.
            avatar.setAvatarSize(ScreenTools.instance().dip2px(45), ScreenTools.instance().dip2px(16), 0, 0);
        }

        //fill data
        public void fillData(int position) {
            // A null entry clears the row, so a recycled holder does not keep the previous
            // user's data and click handlers.
            final SelectData.User user = mDatas.get(position);
            if (user != null) {
                avatar.setVisibility(View.VISIBLE);
                avatar.setAvatar(user.getAvatar(), user.getLevelImg());
                uname.setText(user.getUname());
                tags.setText(user.getTagName());
                // A user with an order gets a grey label in place of the price, and the price text
                // is not built.
                if (user.isHasOrder()) {
                    SpannableString ss = new SpannableString(context.getString(R.string.u_biz_select_aready_order));
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, ss.length(), 0);
                    price.setText(ss);
                    price.setText(ss);
                } else {
                    // With price "120" and unit "h" this builds "¥120/h"; number.length() is 3, so
                    // the span below covers indexes 1 to 4, which is exactly "120".
                    String price1 = "¥" + user.getPrice() + "/" + user.getPriceUnit();
                    String number = user.getPrice();
                    SpannableString ss = new SpannableString(price1);
                    // enlarge the numeric part that follows the currency sign
                    ss.setSpan(new RelativeSizeSpan(1.83f), 1, number.length() + 1, 0);
                    price.setText(ss);
                }
                // Listeners are set again on every bind and capture this row's user, so a recycled
                // holder never opens the previous user's links.
                order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the exact string "0" triggers the dialog. Confirming dismisses it
                        // and then opens the order link, while closing it any other way opens
                        // nothing.
                        if (user.getPrice().equals("0")) {
                            new AlertDialog.Builder(context).setTitle(context.getString(R.string.u_biz_no_quote_title)).setPositiveButton(context.getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Uni2Act.toUriAct((Activity) context, user.getOrderLink());
                                }
                            }).show();
                        } else {
                            Uni2Act.toUriAct((Activity) context, user.getOrderLink());
                        }
                    }
                });
                contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the user's IM link, while the avatar tap below opens the general
                        // user link.
                        Uni2Act.toUriAct((Activity) context, user.getImLink());
                    }
                });
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Uni2Act.toUriAct((Activity) context, user.getLink());
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the avatar's space, so blank rows keep the same
                // height as filled ones.
                avatar.setVisibility(View.INVISIBLE);
                uname.setText("");
                tags.setText("");
                price.setText("");
                order.setOnClickListener(null);
                contact.setOnClickListener(null);
                avatar.setOnClickListener(null);
            }
        }


        /**
         * T is inferred from the assignment target, so an id whose view has another type fails
         * with a ClassCastException where the result is assigned.
         */
        private <T> T findView(int id) {
            return (T) itemView.findViewById(id);
        }
    }
}
