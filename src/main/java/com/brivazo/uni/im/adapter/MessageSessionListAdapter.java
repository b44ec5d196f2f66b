/*
 * Displays message sessions in a RecyclerView from the adapter's own copy of the session list.
 * onCreateViewHolder inflates a fixed-height row and attaches click handlers once for each holder.
 * onBindViewHolder stores the row position on the holder, then fills row 1 as the notice entry and
 * every other row as a regular session. At click time the handlers read that stored position and
 * pass it to the listener. reloadData replaces every row, and removeItem deletes one row and
 * rebinds the rows after it so their stored positions stay current.
 */
package com.brivazo.uni.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.data.MessageSessionShowData;

import java.util.ArrayList;

public class MessageSessionListAdapter extends RecyclerView.Adapter<MessageSessionListAdapter.MessageSessionListViewHolder> {
    /**
     * Only this list backs the rows, so later changes to a caller's list are not shown until
     * reloadData copies it in again.
     */
    private ArrayList<MessageSessionShowData> arrayList = new ArrayList<MessageSessionShowData>();
    private Context context = null;
    private OnMessageItemClickListener itemClickListener = null;

    /**
     * Badge text used in place of the number once the unread count reaches 100.
     */
    public static final String UNREAD_SAMPLE_OUT_OF99 = "99+";

    public MessageSessionListAdapter(ArrayList<MessageSessionShowData> arrayList,
                                     Context context,
                                     OnMessageItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        // Clearing and then adding copies the given entries into the internal list; a null
        // argument makes addAll throw.
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        this.context = context;
    }

    /**
     * Replaces all entries and redraws the whole list; a null argument throws from addAll.
     */
    public void reloadData(ArrayList<MessageSessionShowData> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Only an index below the current size is removed; a larger index leaves the list
        // unchanged.
        if (arrayList.size() > position) {
            arrayList.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row after the removed one so onBindViewHolder refreshes each holder's
            // stored position; with 5 items and position 1 removed, 4 remain and rows 1 to 3 are
            // rebound.
            notifyItemRangeChanged(position, arrayList.size() - position);
        }
    }

    @Override
    public MessageSessionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResource = R.layout.u_im_item_im_message_list;
        View view = View.inflate(parent.getContext(), layoutResource, null);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixes the row height at 59 dp converted to pixels, replacing the WRAP_CONTENT height set
        // just above.
        relativeParams.height = ScreenTools.instance().dip2px(59);
        view.setLayoutParams(relativeParams);
        final MessageSessionListViewHolder resultHolder = new MessageSessionListViewHolder(view);
        // Handlers are attached only when the holder is created, not on every bind, so they must
        // read the position when the click happens.
        bindLongClickListener(resultHolder);

        return resultHolder;
    }

    @Override
    public void onBindViewHolder(MessageSessionListViewHolder holder, int position) {
        // A null entry is skipped and binds nothing.
        final MessageSessionShowData data = arrayList.get(position);
        if (data != null) {
            // Must run before loadData, which reads currentPosition to decide whether to hide the
            // date on row 0.
            holder.setCurrentPosition(position);
            // the second row is the notice entry
            if (position == 1) {
                holder.loadNotice(data);
            } else {
                holder.loadData(data);
            }
        }
    }
    private void bindLongClickListener(final MessageSessionListViewHolder holder) {
        holder.containerRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Without a listener this returns true, so Android treats the long press as
                // handled.
                return (itemClickListener != null)
                        ? itemClickListener.onMessageLongClick(v, holder.getCurrentPosition()) : true;
            }
        });

        holder.containerRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onMessageClick(v, holder.getCurrentPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        int ct = 0;
        if (null != arrayList) {
            ct = arrayList.size();
        }
        return ct;
    }

    /**
     * Caches the row's child views and the position it was last bound to, which the click handlers
     * read.
     */
    public static class MessageSessionListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout containerRelativeLayout = null;
        private WebImageView avatarImageView = null;
        private TextView nameTextView = null;
        private TextView dateTextView = null;
        private TextView contentTextView = null;
        private TextView unreadCountTextView = null;
        private ImageView arrowImageView = null;

        /**
         * Stays -1 until the holder is first bound.
         */
        public int currentPosition = -1;

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        /**
         * Each child view is looked up by id once, here, and reused on every later bind.
         */
        public MessageSessionListViewHolder(View itemView) {
            super(itemView);

            containerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.u_im_rl_item_container);
            avatarImageView = (WebImageView) itemView.findViewById(R.id.u_im_iv_list_item_avatar);
            nameTextView = (TextView) itemView.findViewById(R.id.u_im_tv_list_item_username);
            dateTextView = (TextView) itemView.findViewById(R.id.u_im_tv_list_item_date);
            contentTextView = (TextView) itemView.findViewById(R.id.u_im_tv_list_item_content);
            unreadCountTextView = (TextView) itemView.findViewById(R.id.u_im_tv_list_item_unread_count);
            arrowImageView = (ImageView) itemView.findViewById(R.id.u_im_iv_image_list_arrow);
        }

        public void loadData(MessageSessionShowData data) {
            nameTextView.setText(data.getName());
            avatarImageView.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
            avatarImageView.setCircleImageUrl(data.getAvatar());
            // Null or empty content hides the content line; otherwise it is shown with the text.
            if (data.getContent() == null || "".equals(data.getContent())) {
                contentTextView.setVisibility(View.GONE);
            } else {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(data.getContent());
            }
            dateTextView.setText(data.getDate());
            arrowImageView.setVisibility(View.GONE);
            unreadCount(data);
            // The first row (position 0) hides its date, and all other rows show it.
            if (currentPosition == 0) {
                dateTextView.setVisibility(View.GONE);
            } else {
                dateTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The notice row uses a fixed local avatar, hides the content and date, and shows the
         * arrow.
         */
        public void loadNotice(MessageSessionShowData data) {
            nameTextView.setText(data.getName());
            avatarImageView.setImageResource(R.drawable.u_im_message_list_bg_notice_avatar);
            contentTextView.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.VISIBLE);
            unreadCount(data);
        }

        /**
         * Picks the badge from the count: 1 to 9 use the small shape, 10 to 99 the wider one, and
         * 100 or more show the capped label on the wider shape; for example 150 shows that label.
         * Zero or negative hides the badge.
         */
        private void unreadCount(MessageSessionShowData data) {
            int unreadCount = data.getUnreadCount();
            if (unreadCount > 0 && unreadCount < 10) {
                unreadCountTextView.setVisibility(View.VISIBLE);

                unreadCountTextView.setBackgroundResource(R.drawable.u_im_shape_msg_notification_17);
                unreadCountTextView.setText(String.valueOf(unreadCount));
            } else if (unreadCount >= 10 && unreadCount < 100) {
                unreadCountTextView.setVisibility(View.VISIBLE);
                unreadCountTextView.setBackgroundResource(R.drawable.u_im_unread_msg_count2);
                unreadCountTextView.setText(String.valueOf(unreadCount));
            } else if (unreadCount >= 100) {
                unreadCountTextView.setVisibility(View.VISIBLE);
                unreadCountTextView.setBackgroundResource(R.drawable.u_im_unread_msg_count2);
                unreadCountTextView.setText(UNREAD_SAMPLE_OUT_OF99);
            } else {
                unreadCountTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The value returned by onMessageLongClick becomes the row's onLongClick result.
     */
    public interface OnMessageItemClickListener {
        public boolean onMessageLongClick(View view, int withPosition);
        public void onMessageClick(View view, int withPosition);
    }
}
