/*
 * Placeholder holder for unknown row types, built on an empty hidden view so that such rows take
 * no visible space.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UnsupportDynamicVH extends DynamicDetailItemBaseVH {

    public UnsupportDynamicVH(View itemView, Context context) {
        super(itemView, context);
        itemView.setVisibility(View.GONE);
    }

    public static class VHFactory implements IDynamicDetailItemFactory {

        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            // Uses a plain new View instead of inflating a layout, and the constructor then sets
            // it GONE.
            return new UnsupportDynamicVH(new View(context), context);
        }
    }
}
