/*
 * Shows one related work as a row. The constructors inflate a layout into this view and look up a
 * name label, a delete icon and a rich detail view. init(RelevantWork, Activity) later fills them
 * from a work record. Getters hand the child views out so outside code can act on them, such as
 * handling taps on the delete icon.
 */
package com.brivazo.uni.biz.widget.publish;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.profile.DynamicDetailAnnounceRichView;
import com.brivazo.uni.database.RelevantWork;

public class PublishRelaventWorkView extends RelativeLayout {

    private TextView workName;
    private ImageView deleteIcon;
    private DynamicDetailAnnounceRichView dynamicDetailAnnounceRichView;

    public PublishRelaventWorkView(Context context) {
        this(context, null);
    }

    public PublishRelaventWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishRelaventWorkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Runs from the constructor chain, so the fields are set before the public init overload or
     * any getter is used.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_publish_relavent_item, this);
        workName = (TextView) findViewById(R.id.work_name);
        deleteIcon = (ImageView) findViewById(R.id.work_delete);
        dynamicDetailAnnounceRichView = (DynamicDetailAnnounceRichView) findViewById(R.id.work_dynamic_view);
    }

    public void init(RelevantWork relevantWork,Activity activity) {
        // Builds the label as the type, a colon, a left title mark, the name and a right title
        // mark; every piece except the work's own two fields comes from string resources.
        workName.setText(relevantWork.getTypeString() + getContext().getString(R.string.u_base_biz_colon) + getContext().getString(R.string.u_biz_book_title_left) + relevantWork.getName()+getContext().getString(R.string.u_biz_book_title_right));
        // findViewById returns null when the id is absent from the inflated layout, so the rich
        // view is only fed when it was found.
        if(null != dynamicDetailAnnounceRichView){
            dynamicDetailAnnounceRichView.initDataAndView(relevantWork,activity);
        }
    }

    public TextView getWorkName() {
        return workName;
    }

    public ImageView getDeleteIcon() {
        return deleteIcon;
    }

    public DynamicDetailAnnounceRichView getDynamicDetailAnnounceRichView() {
        return dynamicDetailAnnounceRichView;
    }
}
