/*
 * Shows cooperation circulars as a list, with one CircularItemView per row and a single Ticker
 * passed to every row. Each time a row is bound, its data gets the ticker's current count as its
 * start value. A tap on a row logs an event. A logged-in user then goes to the item's link with
 * its header title appended, and anyone else gets a dialog that offers the login screen.
 */
package com.brivazo.uni.adapter.cooperation;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivazo.uni.R;
import com.brivazo.uni.data.cooperation.CircularItemData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.widget.cooperation.CircularItemView;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

public class CooperationListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list and copies callers' items into it, so later changes to a caller's
     * list do not reach the rows until setData or appendData runs again.
     */
    private ArrayList<CircularItemData> mCirculars = new ArrayList<>();
    /**
     * The same ticker is handed to each row view and read at each bind, so all rows share one
     * clock.
     */
    private Ticker mTicker;
    private String circularType;
    private String mTitle;


    public CooperationListAdapter(Context context, Ticker ticker) {
        this.mContext = context;
        this.mTicker = ticker;
    }

    public CooperationListAdapter(Context context, Ticker ticker, String circularType, String mTitle) {
        this.mContext = context;
        this.mTicker = ticker;
        this.circularType = circularType;
        this.mTitle = mTitle;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are replaced and
     * the list view is told to redraw.
     */
    public void setData(List<CircularItemData> datas) {
        if (datas != null) {
            mCirculars.clear();
            mCirculars.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds items after the existing ones without clearing them. A null list changes nothing and
     * sends no notification.
     */
    public void appendData(List<CircularItemData> datas) {
        if (datas != null) {
            mCirculars.addAll(datas);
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
        // Row ids are positions, so an id names a slot rather than a particular circular.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is built in code, not inflated, and its holder travels on the view's tag so a
        // recycled view can find its CircularItemView again.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            CircularItemView circularItemView = new CircularItemView(mContext, mTicker);
            viewHolder.mCircularItemView = circularItemView;
            convertView = circularItemView;
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {
            final CircularItemData data = (CircularItemData) getItem(position);
            // This is stamped on every bind, not only the first, so scrolling a row back into view
            // gives its data a fresh start tick.
            data.setStartTicks(mTicker.getTicks());
            viewHolder.mCircularItemView.setData(data);
            // The listener is set again on each bind so that a recycled view opens the item now
            // shown in it, not the one bound before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("6005");
                    // Login is checked at tap time, not at bind time, so logging in while the list
                    // is open takes effect on the next tap.
                    if (UniUserManager.getInstance(mContext).isLogin()) {
                        String remoteUrl = data.getLink();
                        String url = makeUrl(remoteUrl, data);
                        Uni2Act.toUriAct(mContext, url);
                    } else {
                        new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.tips))
                                .setMessage(mContext.getString(R.string.cooperation_im_no_login))
                                .setNegativeButton(mContext.getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(mContext.getString(R.string.go_login),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uni2Act.toLoginAct(mContext);
                                    }
                                }).create().show();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Adds the encoded header title as one more query parameter joined with '&'. For a link
     * "x?id=7" and the title "A B", the result is "x?id=7&title=A%20B".
     */
    private String makeUrl(String remoteUrl, CircularItemData data) {
        return remoteUrl + "&title=" + Uri.encode(data.getHeaderTitle());
    }

    static private class ViewHolder {
        CircularItemView mCircularItemView;
    }

}
