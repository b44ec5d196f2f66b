/*
 * The templates offered for one business domain. Equality and hash cover both fields and are
 * null-safe. The template lists are compared element by element, in order, through
 * TemplateMatchItem.equals.
 */
package com.brivazo.componentizationframework.template.data;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 一个业务领域（bizDomain）可用的模板及各自的匹配规则
 */
public class TemplateMatchData {

    public String bizDomain;
    public ArrayList<TemplateMatchItem> templates;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TemplateMatchData)) {
            return false;
        }
        TemplateMatchData other = (TemplateMatchData) o;
        return Objects.equals(bizDomain, other.bizDomain) && Objects.equals(templates, other.templates);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bizDomain, templates);
    }
}
