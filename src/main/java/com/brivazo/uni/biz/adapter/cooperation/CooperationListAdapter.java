/*
 * Shows a list of circles, each in a SimplifiedCircularItemView that is built in code. Each bind
 * stamps the Ticker's current ticks onto the item before handing it to the view. A click first
 * goes to an optional listener that may consume it. Otherwise an analytics event is sent, and a
 * logged-in user is taken to the item link with a title added; a logged-out user gets a dialog
 * offering to log in. setData replaces the items and appendData adds more after them.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.cooperation.SimplifiedCircularItemView;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

public class CooperationListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CircularItemData> mCirculars = new ArrayList<CircularItemData>();
    /**
     * Given by the caller in two constructors, so the ticker can be shared; the one-argument
     * constructor makes its own.
     */
    private Ticker mTicker;
    private String circularType;
    private String mTitle;
    private int mLeft = -1;
    private int mRight = -1;
    private int mTop = -1;
    private OnListClickedLister onListClickedLister;

    public CooperationListAdapter(Context context) {
        mContext = context;
        mTicker = new Ticker();
    }

    public CooperationListAdapter(Context context, Ticker ticker) {
        mContext = context;
        mTicker = ticker;
    }

    public CooperationListAdapter(Context context, Ticker ticker, String circularType, String title) {
        mContext = context;
        mTicker = ticker;
        this.circularType = circularType;
        mTitle = title;
    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void setData(List<CircularItemData> data) {
        if (data != null) {
            mCirculars.clear();
            mCirculars.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds after the existing items, for loading later pages; a null list is ignored.
     */
    public void appendData(List<CircularItemData> data) {
        if (data != null) {
            mCirculars.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mCirculars.size();
    }

    @Override
    public Object getItem(int position) {
        return mCirculars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMargin(int left, int right, int top) {
        mLeft = left;
        mRight = right;
        mTop = top;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The custom view is the row itself, so no layout is inflated.
            viewHolder.mCircularItemView = new SimplifiedCircularItemView(mContext);
            convertView = viewHolder.mCircularItemView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (viewHolder != null) {
            final CircularItemData data = (CircularItemData)getItem(position);
            // Stamped on every bind, so a row that scrolls back into view gets the ticker's newer
            // value.
            data.setStartTicks(mTicker.getTicks());
            viewHolder.mCircularItemView.setData(data);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A listener that returns true consumes the click. No listener, or false, runs
                    // the default handling below.
                    if (null == onListClickedLister || !onListClickedLister.onClick(position)) {

                        // Sent before the login check, so logged-out taps are counted too.
                        MGVegetaGlass.instance().event("6005");
                        if (UniUserManager.getInstance().isLogin()) {
                            Uni2Act.toUriAct((Activity)mContext, makeUrl(data.getLink(), data));
                        } else {
                            // Cancel only dismisses and the positive button opens login. The link
                            // is not opened afterwards, so the user must tap the row again.
                            new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getString(R.string.u_biz_tips))
                                    .setMessage(mContext.getString(R.string.u_biz_cooperation_im_no_login))
                                    .setNegativeButton(mContext.getString(R.string.u_biz_cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setPositiveButton(mContext.getString(R.string.u_biz_go_login),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Uni2Act.toLoginAct((Activity)mContext);
                                                }
                                            })
                                    .create().show();
                        }
                    }
                }
            });
        }

        return convertView;
    }

    private String makeUrl(String url, CircularItemData data) {
        // The check is a substring test on the whole link, so any "title" anywhere in it skips the
        // append. For "a?id=1" with header "Hi" the result is "a?id=1&title=Hi"; otherwise the
        // link is returned as is.
        if (!data.getLink().contains("title")) {
            url = url + "&title" + "=" + Uri.encode(data.getHeaderTitle());
        } else {
            url = data.getLink();
        }
        return url;
    }

    private static class ViewHolder {
        SimplifiedCircularItemView mCircularItemView;
    }

    public void setOnListClickedLister(OnListClickedLister lister) {
        onListClickedLister = lister;
    }

    /**
     * Lets a host screen handle row clicks before the adapter's default navigation.
     */
    public interface OnListClickedLister {
        /**
         * 返回true则拦截点击操作，否则接手事件。
         * 
         * @param position 当前行数
         * @return 是否拦截点击
         */
        boolean onClick(int position);
    }
}
