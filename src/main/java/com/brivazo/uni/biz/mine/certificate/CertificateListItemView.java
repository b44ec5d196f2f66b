/*
 * Binds one certificate entry into a row made of a four-column thumbnail grid, an upload date and
 * optional text. Each setData call rebuilds the big-image list and creates a new GridViewAdapter.
 * The adapter reads small-image URLs straight from the item. A tap on a thumbnail opens
 * LargeViewAct with the big-image list and the tapped position.
 */
package com.brivazo.uni.biz.mine.certificate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.brivazo.uni.biz.widget.BookGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CertificateListItemView extends RelativeLayout {

    private BookGridView gridView;
    private TextView content;
    private TextView timestamp;

    private GridViewAdapter mAdapter;
    /**
     * Big-image strings for the current item, handed to LargeViewAct on a tap. The list is cleared
     * on each rebind, so it only ever holds the latest item's images.
     */
    private ArrayList<String> datas;

    public CertificateListItemView(Context context) {
        super(context);
        init();
    }

    public CertificateListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CertificateListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.u_biz_certificate_item, this);
        gridView = (BookGridView) findViewById(R.id.u_biz_certificate_gv);
        content = (TextView) findViewById(R.id.u_biz_cerfiticate_edit);
        timestamp = (TextView) findViewById(R.id.u_biz_certificate_timestamp);

        gridView.setVerticalSpacing(ScreenTools.instance().dip2px(5));
        // Four columns matches GridViewAdapter.countPerRow, which sizes each tile to a quarter of
        // the usable width.
        gridView.setNumColumns(4);
    }

    public void setData(CertificateData.CertificateItem data) {
        if (datas == null) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }
        // Entries are added in image order, so grid position i maps to datas index i when the
        // large viewer opens.
        for (int i = 0; i < data.getImages().size(); i++) {
            datas.add(data.getImages().get(i).getBigImage() + "");
        }

        mAdapter = new GridViewAdapter(new IAdapterData() {

            @Override
            public int getSize() {
                return data.getImages().size();
            }

            @Override
            public String showSmallImgUrl(int position) {
                return data.getImages().get(position).getSmallImage();
            }

            @Override
            public String showBigImgUrl(int position) {
                return null;
            }
        }, getContext(), false);
        // With no images the grid is hidden, and no adapter or click listener is attached to it.
        if (datas.size() <= 0) {
            gridView.setVisibility(View.GONE);
        }
        else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, IAdapterData adapterData) {

                    LargeViewAct.start(getContext(), datas, position);
                }
            });
        }

        // When the timestamp cannot be parsed, dateFormat yields an empty string, so only the
        // label shows.
        timestamp.setText(getContext().getString(R.string.u_biz_certificate_uptime_label) + dateFormat(data.getUploadTimeStamp()));

        if (TextUtils.isEmpty(data.getContent())) {
            content.setVisibility(View.GONE);
        }
        else {
            content.setVisibility(View.VISIBLE);
            content.setText("" + data.getContent());
        }
    }

    /**
     * Treats param as seconds since the epoch and multiplies by 1000 for Date; for example "86400"
     * is 1970-01-02 in UTC, formatted in the device's default time zone. Null or non-numeric input
     * throws inside the try and returns an empty string.
     */
    private String dateFormat(String param) {
        String res = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long lt = new Long(param);
            Date date = new Date(lt * 1000);
            res = sdf.format(date);
        }
        catch (Exception ex) {
            res = "";
        }

        return res;
    }
}
