/*
 * Builds the component view and the data class from the type arguments the subclass declares. It
 * renders by parsing each JSON value into that class with the shared Gson and passing the result
 * to the view.
 */
package com.brivazo.componentizationframework.component.holder;

import android.content.Context;
import android.view.View;

import com.brivazo.componentizationframework.component.view.interfaces.DataView;
import com.google.gson.JsonElement;
import com.ixronex.utils.MGSingleInstance;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 由子类声明的类型参数决定View和数据：View用只带Context的构造方法创建，数据从模板数据解析成D后交给View渲染
 *
 * @param <V> 组件的View
 * @param <D> 组件数据的类型
 */
public abstract class ComponentRenderableViewHolder<V extends View & DataView<D>, D> extends ComponentBaseViewHolder {

    private V mView;
    private Class<D> mDataClass;

    @SuppressWarnings("unchecked")
    public ComponentRenderableViewHolder(Context context) {
        super(context);
        Type[] args = typeArguments();
        try {
            Class<V> viewClass = (Class<V>) args[0];
            // The view class needs a public constructor taking only a Context; any failure here
            // becomes an IllegalStateException.
            mView = viewClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("can't create the view of " + getClass().getName(), e);
        }
        mDataClass = (Class<D>) args[1];
    }

    /**
     * Walks up from the runtime class to the direct subclass of this class and reads the type
     * arguments it declares. For FooHolder extends ComponentRenderableViewHolder<FooView, FooData>
     * this gives [FooView, FooData], so that subclass must name concrete classes.
     */
    private Type[] typeArguments() {
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != ComponentRenderableViewHolder.class) {
            clazz = clazz.getSuperclass();
        }
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments();
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public void render(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return;
        }
        D entity = MGSingleInstance.ofGson().fromJson(data, mDataClass);
        if (entity != null) {
            mView.renderView(entity);
        }
    }
}
