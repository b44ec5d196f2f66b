/*
 * Turns a parsed template into a view tree and later pushes page data into it. analyze hands the
 * root node to the subclass's parseConfig, which must also build mViewHolderTree in the same
 * shape. render then walks the config tree and the holder tree in step.
 */
package com.brivazo.componentizationframework.template.tools;

import android.content.Context;
import android.view.ViewGroup;

import com.brivazo.componentizationframework.component.holder.ComponentBaseViewHolder;
import com.brivazo.componentizationframework.template.data.ComponentConfigData;
import com.brivazo.componentizationframework.template.data.TemplateData;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 模板分析器：子类在parseConfig中把组件树变成View树，并同时填好与组件树逐个对应的ViewHolder树
 * （mViewHolderTree的children与ComponentConfigData的children按下标对应）和用到的dataId（mDataIds）。
 * render按这两棵树把模板数据中各dataId的值交给对应的ViewHolder。
 */
public abstract class BaseTemplateAnalyzer {

    /**
     * The root item holds no holder of its own; render only calls holders on child items.
     */
    public static class ViewHolderTreeItem {
        public ComponentBaseViewHolder viewHolder;
        public ArrayList<ViewHolderTreeItem> children = new ArrayList<>();
    }

    protected Context mCtx;
    protected TemplateData mTemplateData;
    protected ViewHolderTreeItem mViewHolderTree = new ViewHolderTreeItem();
    protected ArrayList<String> mDataIds = new ArrayList<>();

    public BaseTemplateAnalyzer(Context ctx, TemplateData data) {
        mCtx = ctx;
        mTemplateData = data;
    }

    protected abstract ViewGroup parseConfig(ComponentConfigData configs);

    /**
     * @return 模板的根View；模板为空时为null
     */
    public ViewGroup analyze() {
        if (mTemplateData == null || mTemplateData.template == null) {
            return null;
        }
        return parseConfig(mTemplateData.template);
    }

    public ArrayList<String> getDataIds() {
        return mDataIds;
    }

    public void render(JsonObject data) {
        if (data == null || mTemplateData == null || mTemplateData.template == null) {
            return;
        }
        render(mTemplateData.template, mViewHolderTree, data);
    }

    private void render(ComponentConfigData config, ViewHolderTreeItem treeItem, JsonObject data) {
        ArrayList<ComponentConfigData> configs = config.getChildren();
        // Children are paired by index and the walk stops at the shorter list. A config child with
        // no matching tree item is skipped together with its subtree.
        for (int i = 0; i < configs.size() && i < treeItem.children.size(); i++) {
            ComponentConfigData childConfig = configs.get(i);
            ViewHolderTreeItem childItem = treeItem.children.get(i);
            // For data {"banner":{...}}, a child with dataId banner gets that value. A child
            // without a dataId, or whose key is absent, keeps its last rendering, but its own
            // children are still visited.
            if (childItem.viewHolder != null && childConfig.dataId != null && data.has(childConfig.dataId)) {
                childItem.viewHolder.render(data.get(childConfig.dataId));
            }
            render(childConfig, childItem, data);
        }
    }
}
