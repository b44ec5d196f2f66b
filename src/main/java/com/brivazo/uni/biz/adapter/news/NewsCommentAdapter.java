/*
 * Shows a list of comments in a RecyclerView, each row with the commenter's avatar, name, time and
 * text, plus the name of the user replied to when there is one. Callers fill and change the list
 * through setDatas, addDatas, insertData and removeData, and each change notifies the adapter.
 * onCreateViewHolder wires the click listeners once per holder, and onBindViewHolder fills the
 * holder through loadData. Clicks on the text, avatar or either name, and long clicks on the row,
 * are passed with the row's layout position to one optional ICommentClickListener. When a reply's
 * two names don't fit the row, loadData caps each name's width in proportion to its natural width.
 */
package com.brivazo.uni.biz.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.profiledynamic.DynamicComment;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.NewsCommentViewHolder> {

    /**
     * Owned by the adapter and created empty. The setters copy elements into it rather than
     * keeping the caller's list.
     */
    private List<DynamicComment> mCommentList;
    private Context mContext;
    private ICommentClickListener mCommentClickListener;

    public NewsCommentAdapter(Context context) {
        mCommentList = new ArrayList<>();
        mContext = context;
    }

    /**
     * A null argument leaves the current comments in place. A non-null list, even an empty one,
     * replaces them all.
     */
    public void setDatas(List<DynamicComment> beans) {
        if (beans != null) {
            mCommentList.clear();
            mCommentList.addAll(beans);
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<DynamicComment> newDatas) {
        // Appends only when the list already holds comments. If the list is empty, the new items
        // are dropped, so the first page has to arrive through setDatas.
        if (newDatas != null && mCommentList.size() > 0) {
            mCommentList.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

    public void insertData(int index, DynamicComment data) {
        // Index may equal size, which appends at the end. Any other out-of-range index is ignored
        // silently.
        if (index < 0 || index > mCommentList.size()) {
            return;
        }
        mCommentList.add(index, data);
        notifyItemInserted(index);
    }

    public void removeData(int position) {
        // Positions at or past the end are ignored. notifyItemRemoved then lets the RecyclerView
        // animate only that row.
        if (mCommentList.isEmpty() || position >= mCommentList.size()) {
            return ;
        }
        mCommentList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Every callback receives the clicked view and the row's layout position at the moment of the
     * click, which callers can use to index the list.
     */
    public interface ICommentClickListener {
        void onClick(View v, int position);

        void onToUserNameTvClick(View v, int position);

        void onFromUserNameTvClick(View v, int position);

        void onAvatarClick(View v, int position);

        void onLongClick(View v, int position);
    }

    public void setCommentClickListener(ICommentClickListener listener) {
        mCommentClickListener = listener;
    }

    @Override
    public void onBindViewHolder(NewsCommentViewHolder holder, int i) {
        DynamicComment comment = mCommentList.get(i);
        if (comment != null) {
            holder.loadData(comment);
        }
    }

    @Override
    public NewsCommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout's root params are not applied against the
        // RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.u_biz_dynamic_detail_comment, null);
        NewsCommentViewHolder holder = new NewsCommentViewHolder(view);
        // Listeners are attached once per holder, not on every bind. They look up the position
        // when clicked, so a reused holder reports its current row.
        bindClickListener(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mCommentList != null ? mCommentList.size() : 0;
    }

    public static class NewsCommentViewHolder extends RecyclerView.ViewHolder {

        private WebImageView avatarIv;
        private TextView fromUserNameTv;
        private TextView commentTimeTv;
        private TextView commentContentTv;
        public View itemView;
        /**
         * Upper bound, in pixels, for the line that holds the names. It is computed from 295.5dp
         * when the holder is created.
         */
        private int mMaxCommentWidth;
        private TextView colonTv;
        private TextView replyTv;
        private TextView toUserNameTv;

        public NewsCommentViewHolder(View itemView) {
            super(itemView);
            mMaxCommentWidth = ScreenTools.instance().dip2px(295.5F);
            this.itemView = itemView;
            this.avatarIv = (WebImageView) itemView.findViewById(R.id.u_biz_from_user_avatar);
            this.fromUserNameTv = (TextView) itemView.findViewById(R.id.u_biz_from_user_name);
            this.replyTv = (TextView) itemView.findViewById(R.id.u_biz_replay);
            this.toUserNameTv = (TextView) itemView.findViewById(R.id.u_biz_to_user);
            this.commentTimeTv = (TextView) itemView.findViewById(R.id.u_biz_comment_time);
            this.commentContentTv = (TextView) itemView.findViewById(R.id.u_biz_comment_content);
            this.colonTv = (TextView) itemView.findViewById(R.id.u_biz_colon);
        }

        public void loadData(DynamicComment item) {
            if (item != null) {
                avatarIv.setCircleImageUrl(item.getFromUser().getAvatar());
                avatarIv.setDefaultResId(R.drawable.u_biz_avatar_big_circle);
                fromUserNameTv.setText(item.getFromUser().getUname());
                commentContentTv.setText(item.getContent());
                commentTimeTv.setText(item.getCreated());

                // The colon's natural width is taken off the limit before any name widths are
                // worked out.
                measureIt(colonTv);
                int contentWidth = mMaxCommentWidth - colonTv.getMeasuredWidth();

                // A comment with no target user ID is plain. Only the sender's name is capped, and
                // the reply label and target name are hidden.
                if (TextUtils.isEmpty(item.getToUser().getUserId())) {
                    fromUserNameTv.setMaxWidth(contentWidth);
                    replyTv.setVisibility(View.GONE);
                    toUserNameTv.setVisibility(View.GONE);
                } else {
                    replyTv.setVisibility(View.VISIBLE);
                    toUserNameTv.setVisibility(View.VISIBLE);
                    toUserNameTv.setText(item.getToUser().getUname());
                    // Clears any cap left on this holder by an earlier bind, so the measurements
                    // below give the names' full widths.
                    fromUserNameTv.setMaxWidth(Integer.MAX_VALUE);
                    toUserNameTv.setMaxWidth(Integer.MAX_VALUE);
                    measureIt(replyTv);
                    measureIt(toUserNameTv);
                    measureIt(fromUserNameTv);
                    contentWidth -= replyTv.getMeasuredWidth();
                    int sum = fromUserNameTv.getMeasuredWidth() + toUserNameTv.getMeasuredWidth();
                    // Shrink both names proportionally when they don't fit on one line
                    if (sum > contentWidth) {
                        // Example: limit 800, colon 20 and reply label 80 leave 700. Names of 500
                        // and 300 sum to 800, which exceeds 700, so the caps become 700*500/800 =
                        // 437 and 700*300/800 = 262 after integer division.
                        int fromWidth = contentWidth * fromUserNameTv.getMeasuredWidth() / sum;
                        int toWidth = contentWidth * toUserNameTv.getMeasuredWidth() / sum;
                        fromUserNameTv.setMaxWidth(fromWidth);
                        toUserNameTv.setMaxWidth(toWidth);
                    }
                }
            }
        }
    }

    private void bindClickListener(final NewsCommentViewHolder holder) {
        holder.commentContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickListener != null) {
                    // getLayoutPosition is read at click time, so the position reflects any
                    // inserts or removals made after binding.
                    mCommentClickListener.onClick(v, holder.getLayoutPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCommentClickListener != null) {
                    mCommentClickListener.onLongClick(v, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });

        holder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickListener != null) {
                    mCommentClickListener.onAvatarClick(v, holder.getLayoutPosition());
                }
            }
        });

        holder.fromUserNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickListener != null) {
                    mCommentClickListener.onFromUserNameTvClick(v, holder.getLayoutPosition());
                }
            }
        });

        holder.toUserNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickListener != null) {
                    mCommentClickListener.onToUserNameTvClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * An UNSPECIFIED spec for both dimensions lets the view report its natural size, ignoring
     * parent limits. The getMeasuredWidth calls in loadData depend on this.
     */
    public static void measureIt(View view) {
        int bigSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(bigSize, bigSize);
    }
}
