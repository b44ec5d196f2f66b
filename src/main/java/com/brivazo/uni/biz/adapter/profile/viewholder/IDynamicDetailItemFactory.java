/*
 * Creates a detail row view holder for one row type from a context and parent.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.view.ViewGroup;

public interface IDynamicDetailItemFactory {

    public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent);
}
