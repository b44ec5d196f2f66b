/*
 * Links this module's data-binding layouts in three directions. getDataBinder turns a layout id
 * into a binding object for an inflated view, getLayoutId turns a root view's tag into the layout
 * id, and convertBrIdToString turns a binding-resource index into its name. Both switches must
 * list the same layouts, or a layout will resolve by one route but not the other.
 */
package com.brivazo.uni.biz.databinding;

/**
 * Maps each data-binding layout to its generated binding class: by layout id when inflating, by
 * root tag ("layout/<name>_0") when only the view is known.
 */
public class DataBinderMapper {

    public DataBinderMapper() {
    }

    /**
     * Binds the already inflated view to the class for layoutId. Any layout not listed gives null,
     * so the caller must handle a layout that is not in this module.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.brivazo.uni.R.layout.u_biz_act_confirm_order:
                    return com.brivazo.uni.biz.databinding.UBizActConfirmOrderBinding.bind(view, bindingComponent);
                case com.brivazo.uni.R.layout.u_biz_fragment_hot_profile:
                    return com.brivazo.uni.biz.databinding.UBizFragmentHotProfileBinding.bind(view, bindingComponent);
                case com.brivazo.uni.R.layout.u_biz_model_album_recycler_item_view:
                    return com.brivazo.uni.biz.databinding.UBizModelAlbumRecyclerItemViewBinding.bind(view, bindingComponent);
                case com.brivazo.uni.R.layout.u_biz_mooka_activity:
                    return com.brivazo.uni.biz.databinding.UBizMookaActivityBinding.bind(view, bindingComponent);
                case com.brivazo.uni.R.layout.u_biz_org_profile_act:
                    return com.brivazo.uni.biz.databinding.UBizOrgProfileActBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * The tag is the one set on the layout's root, so "layout/u_biz_fragment_hot_profile_0" gives
     * R.layout.u_biz_fragment_hot_profile. A null or unknown tag gives 0, which no resource id
     * uses.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/u_biz_act_confirm_order_0":
                return com.brivazo.uni.R.layout.u_biz_act_confirm_order;
            case "layout/u_biz_fragment_hot_profile_0":
                return com.brivazo.uni.R.layout.u_biz_fragment_hot_profile;
            case "layout/u_biz_model_album_recycler_item_view_0":
                return com.brivazo.uni.R.layout.u_biz_model_album_recycler_item_view;
            case "layout/u_biz_mooka_activity_0":
                return com.brivazo.uni.R.layout.u_biz_mooka_activity;
            case "layout/u_biz_org_profile_act_0":
                return com.brivazo.uni.R.layout.u_biz_org_profile_act;
        }
        return 0;
    }

    /**
     * The id indexes sKeys directly, so 2 gives "confirmOrderData". A negative or too large id
     * gives null instead of throwing.
     */
    public String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The position of a name in sKeys fixes its id, with index 0 "_all" and the rest in sorted
     * order.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"config"
            ,"confirmOrderData"
            ,"jump"
            ,"pageData"
            ,"presenter"
            ,"user"};
    }
}
