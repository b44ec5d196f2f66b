/*
 * Holds a merge-conflict answer: a numeric status plus a ConfirmItem with a title, message,
 * confirm token and a list of Buttons. Each Button pairs a text with an int action. getConfirmItem
 * and ConfirmItem.getButtons fill a null field with an empty object on first call and keep it. As
 * a result, getConfirmItem().getButtons() never returns null.
 */
package com.brivazo.uni.login.data;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ConflictMergeResultData {

    private int status;
    private ConfirmItem confirmItem;

    public ConflictMergeResultData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Declared as an inner (non-static) class, so each ConfirmItem holds a reference to a
     * ConflictMergeResultData and can only be created through one, as getConfirmItem does with
     * this.
     */
    public class ConfirmItem {
        private String title;
        private String message;
        private String confirmToken;
        private List<Button> buttons;

        public ConfirmItem() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getTitle() {
            return StringUtil.getNonNullString(title);
        }

        public String getMessage() {
            return StringUtil.getNonNullString(message);
        }

        public String getConfirmToken() {
            return StringUtil.getNonNullString(confirmToken);
        }

        public List<Button> getButtons() {
            if (buttons == null) {
                buttons = new ArrayList<>();
            }
            return buttons;
        }
    }

    /**
     * Also an inner class; a Button cannot be built without an enclosing ConflictMergeResultData
     * instance.
     */
    public class Button {
        private String text;
        private int action;

        public Button() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getText() {
            return StringUtil.getNonNullString(text);
        }

        public int getAction() {
            return action;
        }

    }

    public int getStatus() {
        return status;
    }

    public ConfirmItem getConfirmItem() {
        if (confirmItem == null) {
            confirmItem = new ConfirmItem();
        }
        return confirmItem;
    }
}
