/*
 * Holds one tag description pair, mapping the description accessors onto the title field and the
 * attentions accessors onto the content field; both getters return an empty string instead of
 * null.
 */
package com.brivazo.uni.biz.tagassociate.data;

import java.io.Serializable;

public class LightlyTagDescriptionData implements Serializable {
    /**
     * 描述
     */
    private String title;

    /**
     * 注意事项
     */
    private String content;

    public String getDescription() {
        return title == null ? "" : title;
    }

    public void setDescription(String description) {
        this.title = description;
    }

    public String getAttentions() {
        return content == null ? "" : content;
    }

    public void setAttentions(String attentions) {
        this.content = attentions;
    }
}
