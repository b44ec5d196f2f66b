/*
 * Builds RecyclerView view holders for chat message rows, choosing the kind of row from a message
 * type constant. createWithType maps the type to one of six inner creator classes. Each creator
 * inflates a layout, picking the received or sent variant where the type has both, then wraps it
 * in the matching MessageAdapter holder and fills the holder's view fields. Every creator takes
 * its LayoutInflater from UniBaseAct.getCurrentActivity() when it is constructed, so a current
 * activity must exist when createWithType runs. The factory itself is a lazily created singleton
 * reached through getInstance.
 */
package com.brivazo.uni.im.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.UniTextView;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.adapter.MessageAdapter;
import com.brivazo.uni.im.data.MsgData;
import com.brivazo.uni.im.widget.message.AnnounceCardMsgView;
import com.brivazo.uni.im.widget.message.OrderCardMsgView;
import com.brivazo.uni.im.widget.message.StarCardMsgView;

/**
 * Factory Pattern
 */
public class MessageAdapterFactory {


    /**
     * Set once from the application context of the Activity that first calls getInstance;
     * nothing in this class reads it afterwards.
     */
    private Context mCtx;

    private MessageAdapterFactory(Context context) {
        mCtx = context.getApplicationContext();
    }

    /**
     * Timeline rows use one layout for every case. Inflating with a null root leaves the view
     * without layout params, so full width and wrap-content height are set here by hand.
     */
    class TimeMessageAdapterCreator extends MessageAdapterCreator {

        public TimeMessageAdapterCreator(int type) {
            super(type);
        }

        @Override
        public RecyclerView.ViewHolder getViewHoldWithData() {
            View convertView = mInflater.inflate(R.layout.ui_im_view_timeline, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);

            RecyclerView.ViewHolder viewHolder = new MessageAdapter.ViewHolderTime(convertView);
            ((MessageAdapter.ViewHolderTime) viewHolder).mTimestamp = (TextView) convertView.findViewById(R.id.u_im_msg_item_tv_timestamp);
            // The holder is also stored as the view's tag, so code that holds only the view can
            // get the holder back.
            convertView.setTag(viewHolder);
            return viewHolder;
        }
    }

    /**
     * Sensitive-content rows follow the same steps as timeline rows: one layout, explicit
     * full-width params, and the holder stored as the view's tag.
     */
    class SensitiveMessageAdapterCreator extends MessageAdapterCreator {

        public SensitiveMessageAdapterCreator(int type) {
            super(type);
        }

        @Override
        public RecyclerView.ViewHolder getViewHoldWithData() {
            View convertView = mInflater.inflate(R.layout.u_im_item_sensivite, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);

            RecyclerView.ViewHolder viewHolder = new MessageAdapter.ViewHolderSensitive(convertView);
            ((MessageAdapter.ViewHolderSensitive) viewHolder).tips = (TextView) convertView.findViewById(R.id.u_im_msg_item_tv_tip);
            convertView.setTag(viewHolder);
            return viewHolder;
        }
    }

    class AnnounceMessageAdapterCreator extends MessageAdapterCreator {

        public AnnounceMessageAdapterCreator(int type) {
            super(type);
        }

        @Override
        public RecyclerView.ViewHolder getViewHoldWithData() {
            View convertView;
            // Only ANNOUNCE_CARD_RECEIVED gets the received layout; every other type given to this
            // creator gets the sent layout. Unlike the time and sensitive rows, no layout params
            // are set here.
            if (msgType == MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED) {
                convertView = mInflater.inflate(R.layout.u_im_item_im_announce_card_msg_received, null);
            } else {
                convertView = mInflater.inflate(R.layout.u_im_item_im_announce_card_msg_sent, null);
            }

            RecyclerView.ViewHolder viewHolder = new MessageAdapter.ViewHolderAnnounce(convertView);
            ((MessageAdapter.ViewHolderAnnounce) viewHolder).mAvatar = (WebImageView) convertView.findViewById(R.id.u_im_avatar);
            ((MessageAdapter.ViewHolderAnnounce) viewHolder).mAnnounceCardMsgView = (AnnounceCardMsgView) convertView.findViewById(R.id.u_im_announce_card);
            convertView.setTag(viewHolder);
            return viewHolder;
        }
    }

    class StarMessageAdapterCreator extends MessageAdapterCreator {

        public StarMessageAdapterCreator(int type) {
            super(type);
        }

        @Override
        public RecyclerView.ViewHolder getViewHoldWithData() {
            View convertView;
            // STAR_CARD_RECEIVED selects the received layout; every other type given to this
            // creator falls to the sent layout.
            if (msgType == MsgData.MSG_TYPE.STAR_CARD_RECEIVED) {
                convertView = mInflater.inflate(R.layout.u_im_item_im_star_card_msg_received, null);
            } else {
                convertView = mInflater.inflate(R.layout.u_im_item_im_star_card_msg_sent, null);
            }

            RecyclerView.ViewHolder viewHolder = new MessageAdapter.ViewHolderStar(convertView);
            ((MessageAdapter.ViewHolderStar) viewHolder).mAvatar = (WebImageView) convertView.findViewById(R.id.u_im_avatar);
            ((MessageAdapter.ViewHolderStar) viewHolder).mStarCardMsgView = (StarCardMsgView) convertView.findViewById(R.id.u_im_star_card);
            convertView.setTag(viewHolder);
            return viewHolder;
        }
    }

    class OrderMessageAdapterCreator extends MessageAdapterCreator {

        public OrderMessageAdapterCreator(int type) {
            super(type);
        }

        @Override
        public RecyclerView.ViewHolder getViewHoldWithData() {
            View convertView;
            // ORDER_CARD_RECEIVED selects the received layout; every other type given to this
            // creator falls to the sent layout.
            if (msgType == MsgData.MSG_TYPE.ORDER_CARD_RECEIVED) {
                convertView = mInflater.inflate(R.layout.u_im_item_im_order_card_msg_received, null);
            } else {
                convertView = mInflater.inflate(R.layout.u_im_item_im_order_card_msg_sent, null);
            }

            RecyclerView.ViewHolder viewHolder = new MessageAdapter.ViewHolderOrder(convertView);
            ((MessageAdapter.ViewHolderOrder) viewHolder).mAvatar = (WebImageView) convertView.findViewById(R.id.u_im_avatar);
            ((MessageAdapter.ViewHolderOrder) viewHolder).mOrderCardMsgView = (OrderCardMsgView) convertView.findViewById(R.id.u_im_order_card);
            convertView.setTag(viewHolder);
            return viewHolder;
        }
    }

    class IMMessageAdapterCreator extends MessageAdapterCreator {

        public IMMessageAdapterCreator(int type) {
            super(type);
        }

        @Override
        public RecyclerView.ViewHolder getViewHoldWithData() {
            View convertView;
            // BASIC_RECEIVED selects the received layout. BASIC_SENT, and any other value passed
            // in, gets the sent layout.
            if (msgType == MsgData.MSG_TYPE.BASIC_RECEIVED) {
                convertView = mInflater.inflate(R.layout.u_im_item_im_message_received, null);
            } else {
                convertView = mInflater.inflate(R.layout.u_im_item_im_message_sent, null);
            }

            convertView.setEnabled(false);
            MessageAdapter.ViewHolderIM viewHolder = new MessageAdapter.ViewHolderIM(convertView);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.u_im_msg_item_tv_username);
            viewHolder.imageAvatar = (WebImageView) convertView.findViewById(R.id.u_im_msg_item_img_avatar);
            viewHolder.tvMessage = (UniTextView) convertView.findViewById(R.id.u_im_msg_item_tv_message);
            viewHolder.imageMessage = (WebImageViewWithCover) convertView.findViewById(R.id.u_im_msg_item_image_message);
            viewHolder.imageProgress = (ProgressBar) convertView.findViewById(R.id.u_im_image_progress);
            // This is the only creator that copies the type onto its holder, and it sets no view
            // tag, unlike the others.
            viewHolder.msgType = msgType;
            return viewHolder;
        }

    }

    /**
     * Base for the per-type creators. It holds the message type that subclasses branch on, and an
     * inflater bound to whichever activity is current at construction. It is a non-static inner
     * class, so each instance belongs to a factory instance.
     */
    abstract class MessageAdapterCreator {
        int msgType;
        LayoutInflater mInflater;

        public MessageAdapterCreator(int type) {
            msgType = type;
            // Inflation uses the current activity's context, and so its theme, rather than the
            // stored application context.
            mInflater = LayoutInflater.from(UniBaseAct.getCurrentActivity());
        }

        public abstract RecyclerView.ViewHolder getViewHoldWithData();
    }

    /**
     * Received and sent constants of the same card share one creator, which later picks the
     * layout. A new creator, and with it a new inflater, is built on every call. A type not listed
     * in the switch leaves creator null, and the method then returns null instead of a holder.
     */
    public RecyclerView.ViewHolder createWithType(int type) {
        MessageAdapterCreator creator = null;

        switch (type) {
            case MsgData.MSG_TYPE.BASIC_RECEIVED:
            case MsgData.MSG_TYPE.BASIC_SENT:
                creator = new IMMessageAdapterCreator(type);
                break;
            case MsgData.MSG_TYPE.STAR_CARD_RECEIVED:
            case MsgData.MSG_TYPE.STAR_CARD_SENT:
                creator = new StarMessageAdapterCreator(type);
                break;
            case MsgData.MSG_TYPE.ORDER_CARD_RECEIVED:
            case MsgData.MSG_TYPE.ORDER_CARD_SENT:
                creator = new OrderMessageAdapterCreator(type);
                break;
            case MsgData.MSG_TYPE.ANNOUNCE_CARD_RECEIVED:
            case MsgData.MSG_TYPE.ANNOUNCE_CARD_SENT:
                creator = new AnnounceMessageAdapterCreator(type);
                break;
            case MsgData.MSG_TYPE.MSG_TYPE_SEN:
                creator = new SensitiveMessageAdapterCreator(type);
                break;
            case MsgData.MSG_TYPE.MSG_TYPE_TIME:
                creator = new TimeMessageAdapterCreator(type);
                break;
        }
        if (creator == null) {
            return null;
        }

        return creator.getViewHoldWithData();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MessageAdapterFactory mInstance;

    /**
     * Only the first call's activity's application context is kept; later calls ignore their
     * argument and return the same instance.
     */
    public static MessageAdapterFactory getInstance(Activity activity) {

        if (mInstance == null) {
            // The lock is taken on MessageAdapter.class. The second null check inside the lock
            // stops two threads that both saw null from each constructing an instance.
            synchronized (MessageAdapter.class) {
                if (mInstance == null) {
                    mInstance = new MessageAdapterFactory(activity);
                }
            }
        }
        return mInstance;
    }
}
