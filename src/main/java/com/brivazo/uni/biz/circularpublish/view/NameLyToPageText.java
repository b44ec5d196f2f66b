/*
 * Implements a form row that gets its value from another screen instead of a local picker. A click
 * on the select bar goes to one of three places: a ToPageJumper, which receives the stored result
 * JSON and position; an activity started for a result with the given code; or a plain activity
 * started from the URI in the first content entry. The value comes back as a JSON string through
 * setResultJson, setSavedData or setDefaultDisplayData, and an optional JsonDataConvertor turns it
 * into the shown text. When extra rules are set and disabled, submit adds nothing and isReady
 * returns true.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.utils.CheckUtill;

import java.util.HashMap;

public class NameLyToPageText extends NameLySelectableText<NameLyToPageText> implements ICircularItemView<NameLyToPageText> {
    public static final short TO_PAGE_CODE  = 1111;
    private CircularPublishItem circularPublishItemData;
    private String resultJson;
    private IExtraRules extraRules;
    private NameLyToPageText.JsonDataConvertor jsonDataConvertor;
    private String showingString;
    private ToPageJumper toPageJumper;
    /**
     * Defaults to false, so plain navigation is used unless setIsForResult is called.
     */
    private boolean isForResult ;
    private int code;

    public NameLyToPageText(Context context) {
        super(context);
        setUplistener();
    }

    public void setIsForResult(boolean isForResult , int code){
        this.isForResult = isForResult;
        this.code =code ;
    }
    /**
     * The order is fixed: a jumper, when set, overrides both URI launches.
     */
    private void setUplistener() {
        this.setOnSelectBarClickedListener(new OnSelectBarClickedListener() {
            @Override
            public void onClicked() {
                if (toPageJumper != null){
                    toPageJumper.onJumpClicked(resultJson, String.valueOf(position));
                }else if(isForResult){
                    // The context must be an Activity, and setData must have run, since the URI is
                    // the first content entry's toString.
                    Uni2Act.toUriActForResult((Activity) getContext(),circularPublishItemData.getContent().get(0).toString(),code);
                }else {
                            Uni2Act.toUriAct((Activity) getContext(), circularPublishItemData.getContent().get(0).toString());
                }
            }
        });
    }

    @Override
    public HashMap<String, String> submit() {
        HashMap<String, String> map = new HashMap<>();
        if (extraRules == null || extraRules.isEnabled()) {
            // The key is added even when resultJson is still null.
            map.put(circularPublishItemData.getItemKey(), resultJson);
        }
        return map;
    }

    @Override
    public void setData(int position, CircularPublishItem itemData) {
        // Stored before super.setData, so the click listener can read the content as soon as the
        // row is bound.
        this.circularPublishItemData = CheckUtill.checkNotNull(itemData);
        super.setData(position, itemData);
    }

    @Override
    public NameLyToPageText getView() {
        return this;
    }

    public void setResultJson(String resultJson){
        this.resultJson =resultJson;
    }

    @Override
    public boolean isReady() {
        // With disabled rules the row is skipped and counts as ready, matching submit sending
        // nothing.
        if (extraRules == null || extraRules.isEnabled()) {
            boolean readyNess = true;
            if ((itemData.isIsNecessary() && mHintText.getText().length() == 0)) {
                readyNess = false;
            }
            if (!readyNess) {
                PinkToast.makeText(getContext(), itemData.getTitle() + "未选择", Toast.LENGTH_SHORT).show();
            }
            return readyNess;
        }
        return true;
    }

    @Override
    public void setSavedData(String jsonString){
        // The raw JSON is kept for submit and the jumper, while only the converted text goes to
        // the superclass for display.
        resultJson = jsonString;
        showingString = jsonString;
        if (jsonDataConvertor != null) {
            showingString = jsonDataConvertor.convertToShow(jsonString);
        }
        super.setSavedData(showingString);
    }

    public void setJsonDataConvertor(JsonDataConvertor jsonDataConvertor) {
        this.jsonDataConvertor = jsonDataConvertor;
    }

    public void setToPageJumper(ToPageJumper toPageJumper){
        this.toPageJumper = toPageJumper;
    }

    @Override
    public void setExtraRules(IExtraRules extraRules) {
        this.extraRules = extraRules;
    }

    /**
     * Changes only colours and clickability of the hint; submit and isReady still follow
     * extraRules.
     */
    public void changeEnableState(boolean isEnable){
        if(isEnable) {
            mTextView.setTextColor(Color.parseColor("#333333"));
            mHintText.setTextColor(Color.parseColor("#666666"));
            mHintText.setClickable(true);
        }else{
            mTextView.setTextColor(Color.parseColor("#d9d9d9"));
            mHintText.setTextColor(Color.parseColor("#d9d9d9"));
            mHintText.setClickable(false);
        }
    }

    public void setDefaultDisplayData(String defaultDisplayData){
        resultJson = defaultDisplayData;
        // Unlike setSavedData, this calls the convertor without a null check, so
        // setJsonDataConvertor must come first.
        showingString = jsonDataConvertor.convertToShow(defaultDisplayData);
        mHintText.setText(showingString);
    }

    public interface JsonDataConvertor {
        /*将json数据转换为显示的文字*/
        public String convertToShow(String jsonString);
    }

    public interface ToPageJumper {
        /*点击选择栏之后的跳转行为*/
        public void onJumpClicked(String jsonString, String pos);
    }
}
