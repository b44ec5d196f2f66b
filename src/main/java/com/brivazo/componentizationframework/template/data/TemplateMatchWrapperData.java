/*
 * Wraps the list of domain-to-template mappings. Equality goes through getTemplateMatch, so a
 * wrapper whose list was never set equals one holding an empty list. Comparing such a wrapper also
 * stores that empty list in its field.
 */
package com.brivazo.componentizationframework.template.data;

import java.util.ArrayList;

/**
 * houston下发（或assets中template_matcher.json）的bizDomain与模板的映射
 */
public class TemplateMatchWrapperData {

    private ArrayList<TemplateMatchData> templateMatch;

    public ArrayList<TemplateMatchData> getTemplateMatch() {
        if (templateMatch == null) {
            templateMatch = new ArrayList<>();
        }
        return templateMatch;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TemplateMatchWrapperData
                && getTemplateMatch().equals(((TemplateMatchWrapperData) o).getTemplateMatch());
    }

    @Override
    public int hashCode() {
        return getTemplateMatch().hashCode();
    }
}
