/*
 * Maps each detail row type number to the factory that builds its view holder, and falls back to
 * the unsupported type for numbers outside the known range.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

public enum DynamicDetailType {
    /**
     * Each constant holds one factory instance, created with the enum, which getCreateFactory
     * returns every time for that type.
     */
    DYNAMCI_UNSUPPORT(0 , new UnsupportDynamicVH.VHFactory()) , DYNAMCI_PROFILE_HEADER(1 , new DynamicDetailHeaderVH.VHFactory()) , DYNAMCI_IMAGE(2 , new DynamicDetailImageVH.VHFactory()) , DYNAMIC_VIDEO(3 , new DynamicDetailVideoVH.VHFactory())
    , DYNAMCI_RICH_ANNOUNCE(4 , new DynamicRelatedWorkVH.VHFactory())
    , DYNAMIC_LIKE(5 , new DynamicDetailLikeVH.VHFactory()) , DYNAMIC_COMMENT_HEADER(6 , new DynamicDetailCommentHeaderVH.VHFactory()) , DYNAMCI_COMMENT(7 , new DynamicDetailCommentVH.VHFactory())
    ;

    private int mType;
    private IDynamicDetailItemFactory mFactory;

    DynamicDetailType(int type , IDynamicDetailItemFactory factory) {
        mType = type;
        mFactory = factory;
    }

    public static DynamicDetailType getUnSupportType() {
        return DYNAMCI_UNSUPPORT;
    }


    public IDynamicDetailItemFactory getCreateFactory() {
        return mFactory;
    }

    public int getType() {
        return mType;
    }

    public static DynamicDetailType getSafeType(int type) {
        DynamicDetailType[] types = DynamicDetailType.values();
        // Indexes values() by declaration order, not by mType; this matches only because the
        // numbers run 0 to 7 in declaration order. Example: 5 gives DYNAMIC_LIKE, while 8 or -1
        // give DYNAMCI_UNSUPPORT.
        return (type >= 0 && type < types.length ) ? types[type] : getUnSupportType();
    }

}
