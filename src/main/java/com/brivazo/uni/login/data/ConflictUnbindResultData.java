/*
 * Holds an unbind-conflict answer: a numeric status, a check token and a ConfirmItem. The
 * ConfirmItem has a title, message, confirm token and a list of Buttons pairing a text with an int
 * action. The string getters pass fields through StringUtil.getNonNullString. getConfirmItem and
 * ConfirmItem.getButtons create and store empty objects on first call when unset, so
 * getConfirmItem().getButtons() can be iterated without null checks.
 */
package com.brivazo.uni.login.data;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ConflictUnbindResultData {


    private int status;
    /**
     * Kept apart from confirmItem's confirmToken; the two are separate fields read through
     * separate getters.
     */
    private String checkToken;
    private ConfirmItem confirmItem;

    public ConflictUnbindResultData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Inner rather than static nested, so every ConfirmItem is tied to an enclosing
     * ConflictUnbindResultData; getConfirmItem creates it against this.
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

    /**
     * Returned as stored; an unset status reads as 0, and this class gives the values no meaning.
     */
    public int getStatus() {
        return status;
    }

    public String getCheckToken() {
        return StringUtil.getNonNullString(checkToken);
    }

    public ConfirmItem getConfirmItem() {
        if (confirmItem == null) {
            confirmItem = new ConfirmItem();
        }
        return confirmItem;
    }
}
