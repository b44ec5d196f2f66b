/*
 * One node of a template's component tree. getChildren swaps a missing children list for an empty
 * one, so leaves need no null checks.
 */
package com.brivazo.componentizationframework.template.data;

import java.util.ArrayList;

/**
 * 模板中的一个组件：componentId决定组件类型，dataId是它在模板数据中的key，layout是它在容器中的位置；
 * 有children的组件是容器
 */
public class ComponentConfigData {

    public String componentId;
    public String dataId;
    public String layout;
    private ArrayList<ComponentConfigData> children;

    public ArrayList<ComponentConfigData> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }
}
