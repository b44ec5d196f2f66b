/*
 * Builds a publish form inside a LinearLayout from a list of CircularPublishItem entries, one item
 * view per entry, each followed by a 1px divider. The view type of each entry decides which view
 * is created. Views report value changes back through onDataChanged, which saves the value to the
 * presenter's cache, shifts date bounds between time pickers by priority and updates the toolbar
 * menu. Results from other screens (images, tags, addresses) come back by data position and go to
 * the matching view. doSubmit gathers every view's parameters only when all views are ready.
 * setPresenter must be called before setDataList, because the restore dialog and every change
 * callback use the presenter.
 */
package com.brivazo.uni.biz.circularpublish.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.gis.UnlimitedGisInfo;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.data.modles.ContentItemTimeData;
import com.brivazo.uni.biz.circularpublish.data.modles.KeyValueObject;
import com.brivazo.uni.biz.circularpublish.data.modles.WanttedPeopleWrapper;
import com.brivazo.uni.biz.circularpublish.extra.CityPickerRules;
import com.brivazo.uni.biz.circularpublish.extra.ExtraRulesManager;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.extra.PopWindowRules;
import com.brivazo.uni.biz.circularpublish.utils.CheckUtill;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.biz.circularpublish.view.AnotherCategoryImageGroupItemView;
import com.brivazo.uni.biz.circularpublish.view.BudgetPriceItemView;
import com.brivazo.uni.biz.circularpublish.view.CircularDividerItemView;
import com.brivazo.uni.biz.circularpublish.view.CircularItemNamelyEditableText;
import com.brivazo.uni.biz.circularpublish.view.EditorTextWithTopTitle;
import com.brivazo.uni.biz.circularpublish.view.ICircularItemView;
import com.brivazo.uni.biz.circularpublish.view.NameLySelectableTextWithPopWindow;
import com.brivazo.uni.biz.circularpublish.view.NameLyTimePickerText;
import com.brivazo.uni.biz.circularpublish.view.NameLyToPageText;
import com.brivazo.uni.biz.data.shooting.GroupImagesData;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.widget.ChannalLayout;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircularListAdapter implements ICircularAdapter {
    /**
     * Host for all item views and their dividers; the constructor rejects a null container.
     */
    private final LinearLayout mContainer;
    private List<CircularPublishItem> mDataList;
    private ICircularViewPresenter circularPublishViewPresenter;
    /**
     * Views in inflate order; doSubmit walks this list to check readiness and collect parameters.
     */
    private ArrayList<ICircularItemView> mCircularViewList = new ArrayList<ICircularItemView>();
    /**
     * Keyed by data index, so keys match the positions used by cachedData and by the result
     * callbacks; positions whose view type produced no view have no entry.
     */
    private HashMap<Integer, ICircularItemView> mPositionViewMap = new HashMap<>();
    /**
     * Saved value per data position; when it is non-null at inflate time, the user is asked
     * whether to restore it.
     */
    private HashMap<Integer, String> cachedData;
    /**
     * Priority mapped to all time pickers that share it; created on the first time-picker item.
     */
    private HashMap<Integer, ArrayList<NameLyTimePickerText>> timePriorityMap;
    /**
     * SparseIntArray returns 0 for absent keys, so priority 0 is read as "no time picker at this
     * position" in forTimePriority.
     */
    private SparseIntArray positionToPriority = new SparseIntArray();
    /**
     * Image group views by position, created on the first image-group item.
     */
    private HashMap<Integer, AnotherCategoryImageGroupItemView> imageGroupViewHashMap;
    private HashMap<Integer, ArrayList<GroupImagesData>> imageListData;
    /**
     * Item keys of the image groups in creation order; they go to the presenter at submit.
     */
    private ArrayList<String> imageKeys = new ArrayList<>();
    /**
     * Links pop-window items (registered as triggers) with city-picker items (registered as
     * rules).
     */
    private ExtraRulesManager extraRulesManager = new ExtraRulesManager();
    /**
     * Used to inflate dividers, build dialogs, read strings and start screens for a result.
     */
    private Activity context;
    public CircularListAdapter(LinearLayout container,Activity c){
        mContainer = CheckUtill.checkNotNull(container);
        context = c;
    }

    /**
     * The list must be non-null; views are built at once, and a non-null cache map brings up the
     * restore dialog.
     */
    public void setDataList(List<CircularPublishItem> mDataList,HashMap<Integer, String> cachedData){
        this.mDataList = CheckUtill.checkNotNull(mDataList);
        this.cachedData = cachedData;
        inflate();
    }

    /**
     * Rebuilds both view registries from mDataList; a null list is treated as empty.
     */
    public void inflate(){
        mCircularViewList.clear();
        mPositionViewMap.clear();
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        for (int i = 0; i <mDataList.size() ; i ++) {
            ICircularItemView v = getComponent(i,mDataList.get(i));
            if (v != null){
                mContainer.addView(v.getView());
                // attachToRoot is true, so the divider is appended right after the item view just
                // added.
                LayoutInflater.from(context).inflate(R.layout.u_biz_divider_1px,mContainer,true);
                mCircularViewList.add(v);
                mPositionViewMap.put(i, v);
            }
        }
        // Negative drops the stored draft through the presenter; positive restores it into the
        // views that were just built.
        if(cachedData != null){
            new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.u_biz_coop_publish_tips))
                .setNegativeButton(context.getString(R.string.u_biz_nop), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        circularPublishViewPresenter.dropCache();
                    }
                })
                .setPositiveButton(context.getString(R.string.u_biz_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fillCachedData();
                        dialog.dismiss();
                    }
                }).create().show();
        }

    }

    /**
     * A null list is ignored. The images are serialized to JSON and reported through onDataChanged
     * even when no image group exists at that position.
     */
    public void addImages(int position,List<EditedImageData> editedImageDatas){
        if (editedImageDatas != null) {
            AnotherCategoryImageGroupItemView view = imageGroupViewHashMap.get(position);
            if(view != null){
                view.addItem(editedImageDatas);
            }
            onDataChanged(position, LocalGsonGetter.getGson().toJson(editedImageDatas));
        }
    }

    /**
     * Stores the result in the view at this position, then reports it so it is cached.
     */
    public void addTags(int position,String result){

        mPositionViewMap.get(position).setSavedData(result);

        onDataChanged(position,result);
    }

    /**
     * Maps a view-type code to a view. Unknown codes return null, and inflate then skips the item.
     * setData runs before setAdapter on each view that is built.
     */
    private ICircularItemView getComponent(final int position, CircularPublishItem data) {
        ICircularItemView iCircularItemView = null;
        switch (data.getViewType()) {
            case 2:
                iCircularItemView = new CircularItemNamelyEditableText(context);
                break;
            case 3:
                iCircularItemView = new EditorTextWithTopTitle(context);
                break;
            case 4:
                iCircularItemView = new NameLySelectableTextWithPopWindow(context);
                // A PopWindowRules is made and registered as a trigger only when the item names a
                // relative keyword.
                if (!TextUtils.isEmpty(data.getRelativeKeyword())) {
                    IExtraRules rules = new PopWindowRules(data.getRelativeKeyword(), extraRulesManager);
                    iCircularItemView.setExtraRules(rules);
                    extraRulesManager.addTrigger(rules);
                }
                break;
            case 5:
                final NameLyToPageText nameLyToPageText = new NameLyToPageText(context);
                iCircularItemView = nameLyToPageText;
                nameLyToPageText.setToPageJumper(new NameLyToPageText.ToPageJumper() {
                    @Override
                    public void onJumpClicked(String resultJson, String position) {
                        // Rebuilds the current selection for the tag screen; if parsing yields
                        // null, selectedData is an empty string.
                        WanttedPeopleWrapper wantedPeopleWrapper = LocalGsonGetter.getGson().fromJson(resultJson,WanttedPeopleWrapper.class);
                        String dataString = "";
                        if(wantedPeopleWrapper != null){
                            dataString = LocalGsonGetter.getGson().toJson(wantedPeopleWrapper.getTags());
                        }
                        // The view passes its own position string as uniqueCode, so the result can
                        // be matched to this item.
                        String url = "uni://hotTags?from=2&" +
                                "selectedData=" + Uri.encode(dataString) + "" +
                                "&uniqueCode=" + position ;
                        Uni2Act.toUriActForResult(context,url,UniConst.RequestCodeID.NameToPageReqCode);
                    }
                });
                nameLyToPageText.setJsonDataConvertor(new NameLyToPageText.JsonDataConvertor() {
                    @Override
                    public String convertToShow(String jsonData) {
                        String showing = "";
                        if (TextUtils.isEmpty(jsonData)) {
                            showing = "";
                        } else {
                            WanttedPeopleWrapper wantedPeopleWrapper = LocalGsonGetter.getGson().fromJson(jsonData,WanttedPeopleWrapper.class);
                            ArrayList<KeyValueObject> datas = wantedPeopleWrapper.getTags();

                            for (int i = 0; i < datas.size(); i++) {
                                if (i == datas.size() - 1) {
                                    showing += datas.get(i).getValue();
                                } else {
                                    showing += datas.get(i).getValue() + "/";
                                }
                            }
                        }
                        return showing;
                    }
                });
                break;
            case 6:
                // Time pickers are grouped by priority so that one picker can bound its
                // neighbours.
                if (timePriorityMap == null) {
                    timePriorityMap = new HashMap<>();
                }
                NameLyTimePickerText nameLyTimePickerText = new NameLyTimePickerText(context,context.getFragmentManager());


                iCircularItemView = nameLyTimePickerText;
                // Records the picker's priority, both by priority and by position.
                addToPriorityMap(position, data, nameLyTimePickerText);
                break;
            case 7:
                final NameLyToPageText toCityWidget = new NameLyToPageText(context);
                iCircularItemView = toCityWidget;
                // Adds the address picker URI to the item's content, with the position as
                // addressUniqueCode so the result can be sent back here.
                data.getContent().add("uni://pickerAddress?addressAccuracy=2&addressUniqueCode=" + position);
                // Opens the target for a result under the address-picker request code.
                toCityWidget.setIsForResult(true, UniConst.RequestCodeID.AddressPickerAct);
                toCityWidget.setJsonDataConvertor(new NameLyToPageText.JsonDataConvertor() {
                    @Override
                    public String convertToShow(String jsonData) {
                        // Shows a fixed label when the info is marked unlimited; otherwise it
                        // shows the province name followed by the city name.
                        UnlimitedGisInfo gisInfo = LocalGsonGetter.getGson().fromJson(jsonData,UnlimitedGisInfo.class);
                        return gisInfo.isUnlimited()?"\u4e0d\u9650":gisInfo.getProvince().getProvinceName() + gisInfo.getCity().getCityName();
                    }
                });
                // A CityPickerRules bound to this widget is registered as a rule, the counterpart
                // of the pop-window triggers.
                if (!TextUtils.isEmpty(data.getRelativeKeyword())) {
                    IExtraRules extraRules = new CityPickerRules(data.getRelativeKeyword(), toCityWidget);
                    toCityWidget.setExtraRules(extraRules);
                    extraRulesManager.addRule(extraRules);
                }
                // Until a value is chosen, the widget shows serialized "unlimited" GIS info.
                toCityWidget.setDefaultDisplayData(LocalGsonGetter.getGson().toJson(new UnlimitedGisInfo(true)));

                break;
            case 1:
                iCircularItemView = new CircularDividerItemView(context);
                break;
            case 10:
                iCircularItemView = new BudgetPriceItemView(context);
                break;
            case 8:
                iCircularItemView = new ChannalLayout(context);

                break;
            case 9:
                AnotherCategoryImageGroupItemView anotherCategoryImageGroupView = new AnotherCategoryImageGroupItemView(context,0);
                iCircularItemView = anotherCategoryImageGroupView;
                addToImageTracer(position, data, anotherCategoryImageGroupView);
                break;
            default:
                ;
                break;
        }
        // A null result tells inflate to skip this item.
        if (iCircularItemView == null) {
            return null;
        }else {
            iCircularItemView.setData(position, data);
            iCircularItemView.setAdapter(this);
        }
        return iCircularItemView;
    }

    /**
     * Restores cached values by data position and skips null or empty entries. The
     * rules manager is called only after every view holds its value.
     */
    private void fillCachedData() {
        for (int i = 0; i < mDataList.size(); i++) {
            ICircularItemView iCircularItemView = mPositionViewMap.get(i);
            if (iCircularItemView == null || cachedData == null) {
                continue;
            }
            String datass = cachedData.get(i);
            if(datass == null || "".equals(datass)){
                continue;
            }
            iCircularItemView.setSavedData(cachedData.get(i));
        }

        extraRulesManager.popStashedStats();
    }

    /**
     * Reads the first content entry as ContentItemTimeData JSON. Empty content registers nothing,
     * so the picker keeps priority 0 and forTimePriority ignores it.
     */
    private void addToPriorityMap(int position, CircularPublishItem data, NameLyTimePickerText nameLyTimePickerText) {
        if (data.getContent().size() == 0) {
            return;
        }
        ContentItemTimeData timeData = LocalGsonGetter.getGson().fromJson(data.getContent().get(0).toString(),ContentItemTimeData.class);
        int priority = timeData.getPriority();
        ArrayList<NameLyTimePickerText> list = null;
        // Pickers with equal priority share one list, e.g. two pickers of priority 2 give {2: [a,
        // b]}.
        if (timePriorityMap.containsKey(priority)) {
            list = timePriorityMap.get(priority);
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(nameLyTimePickerText);
        timePriorityMap.put(priority, list);
        // Lets forTimePriority find a changed picker's priority from its position.
        positionToPriority.put(position, priority);
    }

    /**
     * The position string becomes the view's unique key, matching the position that addImages
     * later receives.
     */
    private void addToImageTracer(int position, CircularPublishItem data, AnotherCategoryImageGroupItemView anotherCategoryImageGroupView) {
        if(imageGroupViewHashMap == null){
            imageGroupViewHashMap = new HashMap<>() ;
        }
        imageGroupViewHashMap.put(position,anotherCategoryImageGroupView);
        anotherCategoryImageGroupView.setUniqueKey(String.valueOf(position));
        // Item keys are added in the order the image groups are built.
        imageKeys.add(data.getItemKey());
    }


    @Override
    public void onDataChanged(int position, String dataJson) {
        if (circularPublishViewPresenter != null) {
            circularPublishViewPresenter.updateCache(position,dataJson);
        }
        forTimePriority(position, dataJson);
        circularPublishViewPresenter.changeOptionMenu(context.getString(R.string.u_biz_already_saved));
    }

    /**
     * Priority 0 means no time picker, so nothing happens. Otherwise pickers one level higher get
     * this time as their start date, and pickers one level lower get it as their end date, unless
     * that level is 0. Example: a change at priority 2 to time T sets the start of priority-3
     * pickers and the end of priority-1 pickers. At priority 1 only priority-2 pickers change.
     */
    private void forTimePriority(int position, String dataJson) {
        Integer priority = positionToPriority.get(position);
        if (priority == 0) {

        } else {
            int higher = priority + 1;
            // JSON that yields null time data stops all propagation.
            ContentItemTimeData timeData = LocalGsonGetter.getGson().fromJson(dataJson,ContentItemTimeData.class);
            if (timeData != null) {
                ArrayList<NameLyTimePickerText> timerList = timePriorityMap.get(higher);
                if (timerList != null) {
                    for (NameLyTimePickerText timePickerText : timerList) {
                        if(timePickerText != null){
                            timePickerText.updateStartDate(timeData.getmTime());
                        }
                    }
                }
                if (priority - 1 == 0) {

                } else {
                    ArrayList<NameLyTimePickerText> lowerTimerList = timePriorityMap.get(priority - 1);
                    if(lowerTimerList != null){
                        for(NameLyTimePickerText timePickerText : lowerTimerList){
                            if(timePickerText != null){
                                timePickerText.updateEndDate(timeData.getmTime());
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void setPresenter(ICircularViewPresenter circularPublishViewPresenter) {
        this.circularPublishViewPresenter = circularPublishViewPresenter;
    }

    /**
     * Only a NameLyToPageText at this position takes the serialized info; the change is reported
     * either way.
     */
    public void addAddressInfo(int position,GISInfo gisInfo) {
        ICircularItemView view = mPositionViewMap.get(position);
        if(view instanceof NameLyToPageText){
            view.setSavedData(LocalGsonGetter.getGson().toJson(gisInfo));
        }
        onDataChanged(position,LocalGsonGetter.getGson().toJson(gisInfo));
    }

    /**
     * Image keys go to the presenter first. Any view that is not ready ends the method with a log
     * entry and no dialog. Maps from later views replace earlier entries with the same key.
     */
    public void doSubmit() {
        circularPublishViewPresenter.setImageKeys(imageKeys);
        final HashMap<String,String> params = new HashMap<>();

        for (ICircularItemView iCircularItemView : mCircularViewList) {
            if (!iCircularItemView.isReady()) {
                KLog.d("circular","not ready" + iCircularItemView.toString());
                return;
            }
            if (iCircularItemView.submit() != null) {
                params.putAll(iCircularItemView.submit());
            }
        }

        // params is final so the positive button can hand the gathered map to the presenter; the
        // negative button only closes the dialog.
        new AlertDialog.Builder(context).setMessage(context.getResources().
            getString(R.string.u_biz_confirm_msg_circular_publish)).setNegativeButton(context.getResources().getString(R.string.u_biz_let_me_modify_again),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(context.getResources().getString(R.string.u_biz_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                circularPublishViewPresenter.submit(params);

            }
        }).create().show();
    }

    /**
     * Exposes the shared manager that holds the trigger and rule registrations made during
     * inflate.
     */
    public ExtraRulesManager getExtraRuleManager() {
        return extraRulesManager;
    }
}
