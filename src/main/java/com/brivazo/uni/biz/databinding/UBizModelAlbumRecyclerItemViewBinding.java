/*
 * Binds one album item in a list: a cover image, a delete icon, a "new" icon, a title and a time
 * line, driven by a cell config and the page's data. setConfig sets bit 0x2, setPageData sets 0x4,
 * and invalidateAll sets 0x8. executeBindings tests these bits with masks: 0xa covers changes from
 * the config, 0xc changes from the page data, and 0xe either one. It then updates only the views
 * that depend on what changed. When the config's showNewIcon is on, the title and the time show
 * fixed labels instead of the page's name and time.
 */
package com.brivazo.uni.biz.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.R;
import com.brivazo.uni.biz.util.Utils;

public class UBizModelAlbumRecyclerItemViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map: all seven views, slots 0 to 6, are found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final com.ixronex.image.WebImageViewWithCover cover;
    public final android.widget.ImageView deleteIcon;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView4;
    public final android.widget.TextView mokaTime;
    public final android.widget.TextView mokaTitle;
    public final android.widget.ImageView newIcon;
    // variables
    private com.brivazo.uni.biz.mine.modelcard.modelmanager.data.ModelCellItemData mConfig;
    private com.brivazo.uni.biz.mine.modelcard.modelmanager.data.MookaData mPageData;
    // dirty flag
    private long mDirtyFlags = -1;
    
    public UBizModelAlbumRecyclerItemViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Never executed; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // Seven slots, matching indexes 0 to 6 below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cover = (com.ixronex.image.WebImageViewWithCover) bindings[1];
        this.cover.setTag(null);
        this.deleteIcon = (android.widget.ImageView) bindings[2];
        this.deleteIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mokaTime = (android.widget.TextView) bindings[6];
        this.mokaTime.setTag(null);
        this.mokaTitle = (android.widget.TextView) bindings[5];
        this.mokaTitle.setTag(null);
        this.newIcon = (android.widget.ImageView) bindings[3];
        this.newIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1: {
                setConfig((com.brivazo.uni.biz.mine.modelcard.modelmanager.data.ModelCellItemData) variable);
                return true;
            }
            case 3: {
                return true;
            }
            case 4: {
                setPageData((com.brivazo.uni.biz.mine.modelcard.modelmanager.data.MookaData) variable);
                return true;
            }
        }
        return false;
    }
    
    public void setJump(com.brivazo.uni.biz.util.DataBindingUtils jump) {
    }
    public com.brivazo.uni.biz.util.DataBindingUtils getJump() {
        return null;
    }
    /**
     * Bit 0x2 affects the 0xa and 0xe groups: cover clickability, the delete and new icons, and
     * the title and time texts.
     */
    public void setConfig(com.brivazo.uni.biz.mine.modelcard.modelmanager.data.ModelCellItemData config) {
        this.mConfig = config;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.brivazo.uni.biz.mine.modelcard.modelmanager.data.ModelCellItemData getConfig() {
        return mConfig;
    }
    /**
     * Bit 0x4 affects the 0xc and 0xe groups: the cover image URL and the title and time texts.
     */
    public void setPageData(com.brivazo.uni.biz.mine.modelcard.modelmanager.data.MookaData pageData) {
        this.mPageData = pageData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.brivazo.uni.biz.mine.modelcard.modelmanager.data.MookaData getPageData() {
        return mPageData;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pageDataCoverImg = null;
        java.lang.String pageDataName = null;
        java.lang.String configShowNewIconTimeRes = null;
        int configShowNewIconVisibleGone = 0;
        boolean configEditable = false;
        int mokaTitleVisibleGone = 0;
        int configEditableVisibleGone = 0;
        java.lang.String configShowNewIconMookaName = null;
        boolean configShowNewIcon = false;
        long pageDataTime = 0;
        com.brivazo.uni.biz.mine.modelcard.modelmanager.data.ModelCellItemData config = mConfig;
        boolean configNotEditable = false;
        boolean pageDataNameNotEmpty = false;
        com.brivazo.uni.biz.mine.modelcard.modelmanager.data.MookaData pageData = mPageData;
        java.lang.String pageDataTimeText = null;

        if ((dirtyFlags & 0xeL) != 0) {

            // editable is read only when the config changed or everything is invalidated; a null
            // config counts as false.
            if ((dirtyFlags & 0xaL) != 0) {
                if (config != null) {
                    // read config.editable
                    configEditable = config.isEditable();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(configEditable) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // The delete icon and cover clicking are opposites. Editable true shows the icon
                // and makes the cover unclickable; false hides the icon (8) and lets the cover be
                // clicked.
                if (configEditable) {
                    configEditableVisibleGone = 0;
                }
                else {
                    configEditableVisibleGone = 8;
                }
                // read !config.editable
                configNotEditable = !configEditable;
            }
                // showNewIcon is read whenever either input changed, because the title and time
                // use it even when only the page data changed.
                if (config != null) {
                    // read config.showNewIcon
                    configShowNewIcon = config.isShowNewIcon();
                }
            // When showNewIcon is false, this adds 0x10 to the local flags, and that bit is what
            // the time block below tests.
            if((dirtyFlags & 0xeL) != 0) {
                if(configShowNewIcon) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x1000L;
                }
            }
        if((dirtyFlags & 0xaL) != 0) {
            if(configShowNewIcon) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
            if (pageData != null) {
                // read pageData.name
                pageDataName = pageData.getName();
            }
            // The same visibility goes to the "new" icon and to mboundView4.
            if ((dirtyFlags & 0xaL) != 0) {
                if (configShowNewIcon) {
                    configShowNewIconVisibleGone = 0;
                }
                else {
                    configShowNewIconVisibleGone = 8;
                }
            }
            // read !TextUtils.isEmpty(pageData.name)
            pageDataNameNotEmpty = !android.text.TextUtils.isEmpty(pageDataName);
        // A null page data or an empty name gives pageDataNameNotEmpty false.
        if((dirtyFlags & 0xeL) != 0) {
            if(pageDataNameNotEmpty) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
            // The cover URL is read only for page data changes or a full rebind; with null page
            // data it stays null.
            if ((dirtyFlags & 0xcL) != 0) {
                if(pageData != null) {
                    // read pageData.coverImg
                    pageDataCoverImg = pageData.getCoverImg();
                }
            }
        }

        // The title stays visible if either a name exists or showNewIcon is on. Example: name null
        // and showNewIcon false hides it (8); name "A" shows "A".
        if ((dirtyFlags & 0xeL) != 0) {
            // read config.showNewIcon ? "\u6a21\u7279\u5361\u540d\u79f0" : pageData.name
            configShowNewIconMookaName = configShowNewIcon ? "\u6a21\u7279\u5361\u540d\u79f0" : pageDataName;
            // read !TextUtils.isEmpty(pageData.name) || config.showNewIcon
            boolean showMokaTitle = pageDataNameNotEmpty || configShowNewIcon;
            if((dirtyFlags & 0xeL) != 0) {
                if(showMokaTitle) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if (showMokaTitle) {
                mokaTitleVisibleGone = 0;
            }
            else {
                mokaTitleVisibleGone = 8;
            }
        }
        // This runs only when 0x10 was set above, that is, when showNewIcon is false in this pass.
        // With null page data the time passed in is 0.
        if ((dirtyFlags & 0x10L) != 0) {
            if (pageData != null) {
                // read pageData.time
                pageDataTime = pageData.getTime();
            }
            pageDataTimeText = Utils.timeStampToTimeText(pageDataTime);
        }
        // When showNewIcon is true, pageDataTimeText was never computed and the fixed label is
        // used instead.
        if ((dirtyFlags & 0xeL) != 0) {
            // read config.showNewIcon ? "\u7f16\u8f91\u65f6\u95f4" : Utils.timeStampToTimeText(pageData.time)
            configShowNewIconTimeRes = configShowNewIcon ? "\u7f16\u8f91\u65f6\u95f4" : pageDataTimeText;
        }

        // Writes the views that depend on the config.
        if ((dirtyFlags & 0xaL) != 0) {
            this.cover.setClickable(configNotEditable);
            this.deleteIcon.setVisibility(configEditableVisibleGone);
            this.mboundView4.setVisibility(configShowNewIconVisibleGone);
            this.newIcon.setVisibility(configShowNewIconVisibleGone);
        }
        // Writes the view that depends on the page data.
        if ((dirtyFlags & 0xcL) != 0) {
            this.cover.setImageUrl(pageDataCoverImg);
        }
        // Writes the views that depend on both inputs.
        if ((dirtyFlags & 0xeL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mokaTime, configShowNewIconTimeRes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mokaTitle, configShowNewIconMookaName);
            this.mokaTitle.setVisibility(mokaTitleVisibleGone);
        }
    }
    
    public static UBizModelAlbumRecyclerItemViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UBizModelAlbumRecyclerItemViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (UBizModelAlbumRecyclerItemViewBinding)android.databinding.DataBindingUtil.<UBizModelAlbumRecyclerItemViewBinding>inflate(inflater, R.layout.u_biz_model_album_recycler_item_view, root, attachToRoot, bindingComponent);
    }
    public static UBizModelAlbumRecyclerItemViewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UBizModelAlbumRecyclerItemViewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.u_biz_model_album_recycler_item_view, null, false), bindingComponent);
    }
    public static UBizModelAlbumRecyclerItemViewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry this layout's marker tag, or a RuntimeException is thrown before any
     * views are mapped.
     */
    public static UBizModelAlbumRecyclerItemViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/u_biz_model_album_recycler_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UBizModelAlbumRecyclerItemViewBinding(bindingComponent, view);
    }
}
