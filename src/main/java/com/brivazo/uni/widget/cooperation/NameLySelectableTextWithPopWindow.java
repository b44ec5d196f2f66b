/*
 * Turns the selectable bar into a single-choice picker: tapping the value opens an AlertDialog of
 * names, and the picked name becomes the displayed value. The names and title come from XML or
 * from setDialogParam, which builds the dialog once and installs the listener that shows it.
 */
package com.brivazo.uni.widget.cooperation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.brivazo.uni.R;

public class NameLySelectableTextWithPopWindow extends NameLySelectableText {

    private String dialogTitle = "";

    private Context context;
    private AlertDialog mAlertDialog;

    private String[] selectionNames;

    public NameLySelectableTextWithPopWindow(Context context) {
        this(context, null);
    }

    public NameLySelectableTextWithPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public NameLySelectableTextWithPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Index 0 is the dialog title and 1 a string-array resource; with no array the dialog is
        // not built and taps do nothing until setDialogParam runs.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.NameLySelectableTextWithPopWindow,
                defStyleAttr, 0);
        String title = attributes.getString(0);
        int resourceIds = attributes.getResourceId(1, -1);

        if (resourceIds != -1) {
            selectionNames = getResources().getStringArray(resourceIds);
            if(selectionNames != null){
                setDialogParam(title, selectionNames);
            }
        }

        attributes.recycle();
    }

    /**
     * Overwrites any listener set earlier through setOnSelectBarClickedListener, and a listener
     * set later replaces this one so the dialog no longer opens.
     */
    public void setDialogParam(String title, final String[] yourSelectionNames) {
        dialogTitle = title;

        mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setItems(yourSelectionNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index into the same array the dialog was
                        // built from.
                        NameLySelectableTextWithPopWindow.this.setHintText(yourSelectionNames[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mOnSelectedBarClickedListener = new OnSelectBarClickedListener() {
            @Override
            public void onClicked() {
                mAlertDialog.show();
            }
        };
    }

}
