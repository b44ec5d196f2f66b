/*
 * Implements a form row that offers a fixed list of choices in an AlertDialog list. The choices
 * come from one of two sources: XML attributes (a title plus a string-array resource) read in the
 * constructor, or setData, which turns each content entry of the item into ContentItemData and
 * rebuilds the dialog from their values. Picking an entry does four things: it shows the name as
 * hint text, stores its index in selectedOne, tells the optional extra rules whether the name
 * equals the item's relative keyword, and reports the name to the adapter. submit maps the item
 * key to the content key at selectedOne, and isReady rejects a required row with empty text.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.ContentItemData;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹框版控件
 */
public class NameLySelectableTextWithPopWindow extends NameLySelectableText<NameLySelectableTextWithPopWindow>
        implements ICircularItemView<NameLySelectableTextWithPopWindow> {
    private AlertDialog.Builder   builder;
    private AlertDialog           mAlertDialog;
    private String                dialogTitle           = "";
    /**
     * Index into selectionNames and contentItemDatas; -1 means nothing picked, and submit then
     * returns null instead of a map.
     */
    private int                   selectedOne           = -1;
    private String[]              selectionNames;
    private ArrayList<ContentItemData> contentItemDatas;

    private IExtraRules extraRules;
    private Context context;

    public NameLySelectableTextWithPopWindow(Context context) {
        this(context, null);
    }

    public NameLySelectableTextWithPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameLySelectableTextWithPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The TypedArray holds pooled resources, so it is recycled once both attributes have been
        // read.
        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.u_biz_NameLySelectableTextWithPopWindow, defStyleAttr, 0);
        String title = t
                .getString(R.styleable.u_biz_NameLySelectableTextWithPopWindow_u_biz_namelystwp_pop_window_title);

        int arrayId = t.getResourceId(
                R.styleable.u_biz_NameLySelectableTextWithPopWindow_u_biz_namelystwp_pop_window_content, -1);

        // getResourceId returns the -1 default when the array attribute is absent, so no dialog is
        // built here and clicks do nothing until setDialogParam runs.
        if (arrayId != -1) {
            selectionNames = getResources().getStringArray(
                    arrayId);
            if (selectionNames != null) {
                setDialogParam(title, selectionNames);
            }
        }
        t.recycle();
    }

    /**
     * Each call builds a fresh builder and dialog and replaces the select-bar click listener, so
     * the most recent call decides what the next click shows; the listener captures this names
     * array, not the field.
     */
    public void setDialogParam(String title, final String[] yourSelectionNames) {
        dialogTitle = title;
        builder = new AlertDialog.Builder(context)
                .setItems(yourSelectionNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setHintText(yourSelectionNames[which]);
                        // Picking the name equal to the relative keyword passes false to the rules
                        // in other rows; any other name passes true.
                        if (extraRules != null) {
                            if (yourSelectionNames[which]
                                    .equals(itemData.getRelativeKeyword())) {
                                extraRules.triggerEnableRulesInOthers(itemData.getRelativeKeyword(), false);
                            } else {
                                extraRules.triggerEnableRulesInOthers(itemData.getRelativeKeyword(), true);
                            }
                        }
                        // setData builds the names in the same order as contentItemDatas, so this
                        // index also picks the matching content key in submit.
                        selectedOne = which;
                        if (iCircularAdapter != null) {
                            iCircularAdapter.onDataChanged(position, yourSelectionNames[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // A null or empty title skips setTitle; setData always passes null, so dialogs built from
        // item data have no title.
        if (title != null && !title.equals("")) {
            builder.setTitle(dialogTitle);
        }
        // The dialog is created once per setDialogParam and reused by every click.
        mAlertDialog = builder.create();

        mOnSelectedBarClickedListener = new OnSelectBarClickedListener() {
            @Override
            public void onClicked() {
                mAlertDialog.show();
            }
        };
    }

    @Override
    public HashMap<String, String> submit() {
        HashMap<String, String> map = null;
        if (selectedOne != -1) {
            // A selection with no parsed content (for example, options that came only from XML)
            // also yields null.
            if (contentItemDatas != null&& contentItemDatas.size()!=0) {
                 map = new HashMap<>();
                map.put(itemData.getItemKey(), contentItemDatas.get(selectedOne).getContentKey());
            }
        }
        return map;
    }

    @Override
    protected void init() {
        super.init();
        mHintText.setText("");
        mHintText.setHint("");
    }

    @Override
    public void setData(int position, CircularPublishItem itemData) {
        super.setData(position, itemData);
        this.itemDatas = itemData;
        this.position = position;
        mTextView.setText(itemData.getTitle());

        selectionNames = new String[itemData.getContent().size()];
        contentItemDatas = new ArrayList<>();
        for (int i = 0; i < itemData.getContent().size(); i++) {
            // A Gson round trip that converts each content entry, whatever its runtime type, into
            // a ContentItemData.
            ContentItemData data = convertContent(LocalGsonGetter.getGson().toJson(itemData.getContent().get(i)));
            contentItemDatas.add(data);
            selectionNames[i] = data.getContentValue();
            //如果该dialog的默认值与data的默认值相同
            if (data.getContentKey().equals(itemData.getDefaultKey())) {
                // If several entries carry the default key, later ones overwrite selectedOne and
                // the hint, so the last match wins.
                setDefaultValue(data, i);
            }
        }
        // Optional rows show a hint string, while required rows show none, so their emptiness is
        // what isReady checks.
        if (!itemData.isIsNecessary()) {
            mHintText.setHint(getContext().getString(R.string.u_biz_notify_channal_hint));
        } else {
            mHintText.setHint("");
        }
        setDialogParam(null, selectionNames);
    }


    /**
     * 初始化的
     *
     * @param defaultValue
     */
    private void setDefaultValue(ContentItemData defaultValue, int pos) {
        setHintText(defaultValue.getContentValue());
        selectedOne = pos;
    }

    @Override
    public NameLySelectableTextWithPopWindow getView() {
        return this;
    }

    private ContentItemData convertContent(String content) {
        ContentItemData dataWrapper = LocalGsonGetter.getGson().fromJson(content,
                ContentItemData.class);
        return dataWrapper;
    }

    @Override
    public void setSavedData(String jsonString) {
        // Matches by display value, not content key; with no match, selectedOne keeps its earlier
        // value but the text is still shown.
        if(contentItemDatas!=null){
            for(int i=0;i<contentItemDatas.size();i++){
                if(contentItemDatas.get(i).getContentValue().equals(jsonString)){
                    selectedOne = i;
                    break;
                }
            }
            mHintText.setText(jsonString);
            // Restoring stashes the enable state rather than triggering it as a live pick does.
            if (extraRules != null) {
                if (jsonString.equals(itemData.getRelativeKeyword())) {
                    extraRules.stashEnableTriggerState(false);
                }else{
                    extraRules.stashEnableTriggerState(true);
                }
            }
        }
    }

    @Override
    public void setAdapter(ICircularAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean isReady() {
            boolean readyNess = true;
            // Only the visible text is checked, so a saved value shown via setSavedData counts as
            // filled.
            if ((itemData.isIsNecessary() && mHintText.getText().length() == 0)) {
                readyNess = false;
            }
            if (!readyNess) {
             PinkToast.makeText(getContext(), itemData.getTitle() + "未选择", Toast.LENGTH_SHORT).show();
            }
            return readyNess;
    }

    @Override
    public void setExtraRules(IExtraRules extraRules) {
        this.extraRules = extraRules;
    }
}
