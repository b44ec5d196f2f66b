/*
 * Extends the selectable row so that a tap opens an AlertDialog listing choices; picking one
 * writes it into the value view through setHintText. The title and choices come from XML
 * attributes or from a direct call to setDialogParam. setDialogParam both builds the dialog and
 * installs the tap listener, so until it runs a tap opens nothing.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.brivazo.uni.biz.R;

public class NameLySelectableTextWithPopWindow extends NameLySelectableText {
    private AlertDialog mAlertDialog;
    private String dialogTitle = "";
    private String selectionNames[];
    /**
     * Hides the parent's context field; it is assigned before setDialogParam runs, because the
     * dialog builder reads it.
     */
    private Context context;
    public NameLySelectableTextWithPopWindow(Context context) {
        this(context,null);
    }

    public NameLySelectableTextWithPopWindow(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public NameLySelectableTextWithPopWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        this.context = context;
        TypedArray typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.u_biz_NameLySelectableTextWithPopWindow, defStyle, 0);
        String title = typedAttributes.getString(R.styleable.u_biz_NameLySelectableTextWithPopWindow_u_biz_namelystwp_pop_window_title);
        // -1 marks an absent content attribute; in that case no dialog or listener is installed.
        int resourceId = typedAttributes.getResourceId(R.styleable.u_biz_NameLySelectableTextWithPopWindow_u_biz_namelystwp_pop_window_content, -1);
        if (resourceId != -1) {
            selectionNames = getResources().getStringArray(resourceId);
            if (selectionNames != null) {
                setDialogParam(title,selectionNames);
            }
        }
        typedAttributes.recycle();
    }


    /**
     * Each call builds a new dialog and replaces mOnSelectedBarClickedListener, which discards any
     * listener set through setOnSelectBarClickedListener.
     */
    public void setDialogParam(String title, final String[] yourSelectionNames) {
        this.dialogTitle = title;
        mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setItems(yourSelectionNames, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item; with the choices {"A", "B"},
                        // tapping the second item gives 1 and writes "B" into the value view.
                        setHintText(yourSelectionNames[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Assigned straight to the protected field, so tapping the value view shows the dialog
        // built above.
        mOnSelectedBarClickedListener = new OnSelectBarClickedListener() {

            @Override
            public void onClicked() {
                mAlertDialog.show();
            }
        };
    }
}
