/*
 * A news cell that inflates its own layout into itself and caches its child views once at
 * construction. Callers then bind it with setData, passing the cell's position and the list size.
 * The position decides which head block, bottom block and divider are shown. The counts decide
 * whether the like and read indicators appear. A click opens the item's link.
 */
package com.brivazo.uni.biz.widget.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ServerTimeUtil;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.news.NewsCellData;

public class SimpleNewsLayout extends RelativeLayout {
    private WebImageView cover;
    private TextView title;
    private TextView infoTv;
    private TextView favoured;
    private TextView readed;
    private View headBlock;
    private RelativeLayout bottomBlock;
    private View bottomLine;
    private ImageView readedIcon; // 已读
    private ImageView favouredIcon; // 赞

    public SimpleNewsLayout(Context context) {
        this(context, null);
    }

    public SimpleNewsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleNewsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout
                .u_biz_view_home_simple_news, this);
        initView();
    }

    private void initView() {
        cover = (WebImageView) findViewById(R.id.big_cover);
        cover.setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
        title = (TextView) findViewById(R.id.title);
        infoTv = (TextView) findViewById(R.id.tv_info);
        favoured = (TextView) findViewById(R.id.favoured_count);
        readed = (TextView) findViewById(R.id.readed_count);
        headBlock = findViewById(R.id.head_block);
        bottomBlock = (RelativeLayout) findViewById(R.id.bottom_block);
        bottomLine = findViewById(R.id.bottom_block_line);
        favouredIcon = (ImageView) findViewById(R.id.favoured_count_icon);
        readedIcon = (ImageView) findViewById(R.id.readed_count_icon);
    }

    /**
     * A null data leaves every view exactly as it was last bound.
     */
    public void setData(NewsCellData data, int position, int dataSize) {
        if (data != null) {
            final String link = data.getLink();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast needs the clicked view to be hosted in an Activity context.
                    Uni2Act.toUriAct((Activity) view.getContext(), link);
                }
            });
            cover.setImageUrl(data.getNormalImg());
            title.setText(data.getTitle());
            // The created value is parsed to a long and compared with the current server time. The
            // server time is divided by 1000, which turns milliseconds into seconds, to build a
            // relative date description.
            String timeString = ToolUtil.getLongTime2DateDesc(DigitUtil.getLong(data.getCreated()), ServerTimeUtil.currentServerTime() / 1000L, true);
            // Shown as the type and the time joined by a spaced slash.
            infoTv.setText(data.getType() + "  /  " + timeString);
            // An empty count hides both the icon and the number with INVISIBLE rather than GONE,
            // so they keep their space in the layout. The same rule applies to the read count
            // below.
            if (TextUtils.isEmpty(data.getLikedCount())) {
                favouredIcon.setVisibility(INVISIBLE);
                favoured.setVisibility(INVISIBLE);
            } else {
                favouredIcon.setVisibility(VISIBLE);
                favoured.setVisibility(VISIBLE);
                favoured.setText(data.getLikedCount());
            }
            if (TextUtils.isEmpty(data.getReadCount())) {
                readedIcon.setVisibility(INVISIBLE);
                readed.setVisibility(INVISIBLE);
            } else {
                readedIcon.setVisibility(VISIBLE);
                readed.setVisibility(VISIBLE);
                readed.setText(data.getReadCount());
            }
            // With dataSize 3, position 0 shows the head block and divider, 1 hides the head but
            // keeps the divider, and 2 hides both. A single-item list (dataSize 1) fails the first
            // test because 0 is also the last position, so it is laid out like a last item. The
            // bottom block is visible in every case.
            if (position == 0 && position != dataSize - 1) {
                headBlock.setVisibility(VISIBLE);
                bottomBlock.setVisibility(VISIBLE);
                bottomLine.setVisibility(VISIBLE);
            } else if (position == dataSize - 1) {
                headBlock.setVisibility(GONE);
                bottomBlock.setVisibility(VISIBLE);
                bottomLine.setVisibility(GONE);
            } else {
                headBlock.setVisibility(GONE);
                bottomBlock.setVisibility(VISIBLE);
                bottomLine.setVisibility(VISIBLE);
            }
        }
    }
}
