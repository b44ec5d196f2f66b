/*
 * Serializable holder of a protocol list, a subject and two flags. The getters lazily replace a
 * null list with an empty ArrayList and a null subject with an empty string, so callers never get
 * null from them. ProtocolItem pairs a title with a link.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaibeiProtocolData implements Serializable {
    public boolean enable;
    public boolean isShow;

    private List<ProtocolItem> list;
    private String subject;

    public MaibeiProtocolData() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    /**
     * The new list is stored in the field, so items added to the returned list stay in this
     * object.
     */
    public List<ProtocolItem> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public String getSubject() {
        if (subject == null) {
            subject = "";
        }
        return subject;
    }

    public static class ProtocolItem implements Serializable {
        private String link;
        private String title;

        public ProtocolItem() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
