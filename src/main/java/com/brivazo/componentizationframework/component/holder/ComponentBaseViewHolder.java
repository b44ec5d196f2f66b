/*
 * Pairs one component's view with the render step that applies that component's slice of template
 * data. Subclasses supply both the view and the parsing.
 */
package com.brivazo.componentizationframework.component.holder;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonElement;

/**
 * 模板中一个组件的ViewHolder：持有组件的View，并用模板数据中该组件的那一项渲染它
 */
public abstract class ComponentBaseViewHolder {

    protected Context mContext;

    public ComponentBaseViewHolder(Context context) {
        mContext = context;
    }

    public abstract View getView();

    /**
     * @param data 模板数据中该组件dataId对应的值
     */
    public abstract void render(JsonElement data);
}
