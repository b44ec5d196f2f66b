/*
 * Base holder for dynamic detail rows. The list-aware onBind records the runtime context, list and
 * position, picks the item at that position, and forwards every item except type 2 pictures to the
 * single-item onBind that subclasses override.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;

import java.util.List;

public class DynamicDetailItemBaseVH extends RecyclerView.ViewHolder {
    protected List<ProfileDynamicItem> mDatas;
    public int mPosition = -1;
    protected int position = 0;

    /**
     * Supplies rows with the host activity and with an item's current list position.
     */
    public interface IRuntimeContext {
        int currentFeedsState();

        String getDynamicId();

        String getUId();

        boolean asyncSafe();

        boolean isSelf();

        UniBaseAct getHostUniAct();

        int getPositionByItem(ProfileDynamicItem item);
    }

    private Context mContext;
    protected IRuntimeContext mRuntimeContext;
    protected ProfileDynamicItem mDynamicItemData;

    public DynamicDetailItemBaseVH(View itemView, Context context) {
        super(itemView);
        mContext = context;
        //必须现实化一个data对象，否则空的getType值会导致空指针
        mDynamicItemData = new ProfileDynamicItem();
    }

    public void onBind(List<ProfileDynamicItem> datas, int position, IRuntimeContext runtimeContext) {
        mRuntimeContext = runtimeContext;
        mDatas = datas;
        this.position = position;
        // An out-of-range position keeps the previously bound item, or the constructor's empty
        // placeholder, instead of throwing.
        if(position >= 0 && position < mDatas.size()) {
            mDynamicItemData = mDatas.get(position);
        }
        // Image items (type 2) are bound by the list-aware overload
        if (mDynamicItemData.getType() != 2) {
            onBind(mDynamicItemData, runtimeContext);
        }
    }


    public void onBind(ProfileDynamicItem dynamicData, IRuntimeContext runtimeContext) {
    }

    protected String getText(int id){
        return mContext.getString(id);
    }

    protected final Context getContext() {
        return mContext;
    }

    protected <T extends View> T getView(int viewId) {
        return getView(viewId, itemView);
    }

    /**
     * This cast is unchecked and the caller's declared type decides T. A mismatched id fails with
     * ClassCastException at the assignment, and an id not found under parent yields null.
     */
    protected <T extends View> T getView(int viewId, View parent) {
        return (T) parent.findViewById(viewId);
    }
}
