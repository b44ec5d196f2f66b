/*
 * Builds a view hierarchy from a login template's tree of component configs. Each config node
 * becomes a FixedTopContainer, and each leaf child becomes a view holder picked by its component
 * id from a fixed map and built by reflection with the Context. While walking the configs it
 * copies their structure into the base class's view-holder tree and collects each non-empty data
 * id into mDataIds. Children whose layout is "fixed-top" or "fixed-banner" go into the container's
 * nav area, and all others go into its content area.
 */
package com.brivazo.login.componentization.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.componentizationframework.component.holder.ComponentBaseViewHolder;
import com.brivazo.componentizationframework.template.data.ComponentConfigData;
import com.brivazo.componentizationframework.template.data.TemplateData;
import com.brivazo.componentizationframework.template.tools.BaseTemplateAnalyzer;
import com.brivazo.login.componentization.holder.AccountLoginNavBarHolder;
import com.brivazo.login.componentization.holder.InputViewHolder;
import com.brivazo.login.componentization.holder.LargeButtonViewHolder;
import com.brivazo.login.componentization.holder.LoginButtonGroupHolder;
import com.brivazo.login.componentization.holder.LoginForbiddenViewHolder;
import com.brivazo.login.componentization.holder.SpaceViewHolder;
import com.brivazo.login.componentization.holder.ThirdAuthViewHolder;
import com.brivazo.login.componentization.holder.VerifyImageViewHolder;
import com.brivazo.login.componentization.view.FixedTopContainer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountLoginTemplateAnalyzer extends BaseTemplateAnalyzer {

    /**
     * Layout value that, like "fixed-top", sends a component to the container's nav area instead
     * of the content area.
     */
    public static final String LAYOUT_TYPE_BANNER = "fixed-banner";

    /**
     * Maps a leaf component id to the view holder class built for it; an id not in this map
     * produces no view.
     */
    private Map<String, Class<? extends ComponentBaseViewHolder>> mHolderMap;

    public AccountLoginTemplateAnalyzer(Context ctx, TemplateData data) {
        super(ctx, data);

        mHolderMap = new HashMap<>();
        mHolderMap.put("loginSpaceView", SpaceViewHolder.class);
        mHolderMap.put("loginForbiddenView", LoginForbiddenViewHolder.class);
        mHolderMap.put("loginNavBar", AccountLoginNavBarHolder.class);
        mHolderMap.put("loginInput", InputViewHolder.class);
        mHolderMap.put("loginVerifyImage", VerifyImageViewHolder.class);
        mHolderMap.put("loginLargeButton", LargeButtonViewHolder.class);
        mHolderMap.put("loginButtonGroup", LoginButtonGroupHolder.class);
        mHolderMap.put("loginAuthView", ThirdAuthViewHolder.class);
    }

    @Override
    protected ViewGroup parseConfig(ComponentConfigData configs) {
        // Starts the recursion at the base class's root holder tree, so the returned container and
        // mViewHolderTree have the same shape.
        return recursionParse(configs, mViewHolderTree);
    }

    private ViewGroup recursionParse(ComponentConfigData configData, ViewHolderTreeItem viewHolderTree) {
        ViewGroup container = null;
        if (configData == null) {
            return null;
        }

        container = getContainer(configData);

        if (container == null) {
            return null;
        }

        String containerId = configData.componentId;
        ArrayList<ComponentConfigData> childrenComs = configData.getChildren();
        ArrayList<ViewHolderTreeItem> viewHolderTreeItems = viewHolderTree.children;

        // Each child appends exactly one tree item to viewHolderTree.children, even when no view
        // is built for it, so the holder tree keeps the config's child count and order.
        for (int i = 0; i < childrenComs.size(); i++) {
            ComponentConfigData itemData = childrenComs.get(i);
            ViewHolderTreeItem treeItem = new ViewHolderTreeItem();

            String comId = itemData.componentId;
            String dataId = itemData.dataId;
            // Data ids are gathered depth-first in visit order, and null or empty ones are
            // skipped.
            if (!TextUtils.isEmpty(dataId)) {
                mDataIds.add(dataId);
            }

            //有子组件就是个容易，递归
            if (!itemData.getChildren().isEmpty()) {
                // A child with children becomes a nested container, and its tree item takes the
                // nested holders; a null result leaves the item without a view in the parent.
                ViewGroup childrenViewGroup = recursionParse(itemData, treeItem);
                if (childrenViewGroup != null) {
                    addComponent2Container(containerId, itemData, childrenViewGroup, container);
                }
            } else {
                //没得子组件，根据映射表，找到配置类型，配置View
                Class<? extends ComponentBaseViewHolder> clazz = mHolderMap.get(comId);
                if (clazz != null) {
                    try {
                        // Each holder class must declare a constructor that takes only a Context.
                        // If it has none, or construction throws, the stack trace is printed and
                        // the child gets no holder and no view.
                        Constructor<? extends ComponentBaseViewHolder> constructor = clazz.getDeclaredConstructor(Context.class);
                        ComponentBaseViewHolder viewHolder = constructor.newInstance(mCtx);
                        // The holder is stored on the tree item before its view is fetched, so it
                        // stays there even if getView or adding the view throws.
                        treeItem.viewHolder = viewHolder;
                        View view = viewHolder.getView();

                        addComponent2Container(containerId, itemData, view, container);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            viewHolderTreeItems.add(treeItem);
        }

        return container;
    }

    /**
     * configData is not read, so every node, root or nested, gets a new container of the same
     * type.
     */
    private ViewGroup getContainer(@NonNull ComponentConfigData configData) {
        return new FixedTopContainer(mCtx);
    }

    private void addComponent2Container(String containerId, ComponentConfigData itemData, View view, ViewGroup container) {
        // Views are added only when the parent is a FixedTopContainer; containerId does not affect
        // placement.
        if (container instanceof FixedTopContainer) {
            FixedTopContainer parent = (FixedTopContainer) container;
            String comLayout = itemData.layout;
            // For example, layout "fixed-banner" or "fixed-top" goes to addNavBar, while null or
            // any other value goes to addToScrollView.
            if ("fixed-top".equals(comLayout) || LAYOUT_TYPE_BANNER.equals(comLayout)) {
                parent.addNavBar(view);
            } else {
                parent.addToScrollView(view);
            }
        }
    }
}
