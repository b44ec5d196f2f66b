/*
 * A template's id plus the root node of its component tree.
 */
package com.brivazo.componentizationframework.template.data;

/**
 * 一个模板：templateId和它的组件树（根组件）
 */
public class TemplateData {

    public String templateId;
    public ComponentConfigData template;
}
