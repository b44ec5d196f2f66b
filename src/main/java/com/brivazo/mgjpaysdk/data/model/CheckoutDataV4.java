/*
 * Models the cashier desk returned by the REST cashier. The getters of Result, Item and Data never
 * return null: a missing object is created empty on first read, and a missing string reads as "".
 * Result holds the countdown, both banners, the leave dialog and the grouped payment items, and
 * each Item pairs a type string with its Data. Banner colours stay as text until a getter turns
 * them into an int through the shared parseColor. Banner's desc, icon and bgdImg getters return
 * the raw field.
 */
package com.brivazo.mgjpaysdk.data.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier desk as the REST cashier gives it: the payment items in their groups, the tip
 * banner, the red packet bar, the pay countdown and the picture dialog shown on leaving.
 */
public class CheckoutDataV4 extends MGBaseData {
    private Result result;

    /**
     * The empty Result is created lazily and kept, so later reads return that same object.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        /** Seconds left to pay; 0 or less shows no countdown. */
        public long payTimeCountdown;
        private Banner banner;
        private CheckStandBanner checkstandBanner;
        private LiyifengDialog liyifengbanner;
        /**
         * This is a list of groups, each group being a list of items; an absent field becomes an
         * empty outer list.
         */
        private List<List<Item>> list;

        public Banner getBanner() {
            if (banner == null) {
                banner = new Banner();
            }
            return banner;
        }

        public CheckStandBanner getCheckstandBanner() {
            if (checkstandBanner == null) {
                checkstandBanner = new CheckStandBanner();
            }
            return checkstandBanner;
        }

        public LiyifengDialog getLiyifengbanner() {
            if (liyifengbanner == null) {
                liyifengbanner = new LiyifengDialog();
            }
            return liyifengbanner;
        }

        /** The payment items, one list a group. */
        public List<List<Item>> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    /** A payment item: its type ("aliPay", "shortCutPayBank", "mailoPay", ...) and its data. */
    public static class Item {
        private String type;
        private Data data;

        public String getType() {
            // A missing type reads as "", so comparing it against a type name never meets null.
            return type == null ? "" : type;
        }

        public Data getData() {
            if (data == null) {
                data = new Data();
            }
            return data;
        }
    }

    /**
     * name, idNum, phone and the flags are public and read directly; the strings behind getters
     * fall back to "".
     */
    public static class Data {
        public boolean isChecked;
        public boolean isDisabled;
        public boolean isRecommand;
        public boolean isStartFold;
        public boolean isNeedSmsVerify;
        public String name;
        public String idNum;
        public String phone;
        private String title;
        private String desc;
        private String icon;
        private String price;
        private String bankLogo;
        private String bankName;
        private String cardNo;
        /**
         * tagImg and operatorBtn are created empty on first read, like the nested objects of
         * Result.
         */
        private Image tagImg;
        private Image operatorBtn;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public String getBankLogo() {
            return bankLogo == null ? "" : bankLogo;
        }

        public String getBankName() {
            return bankName == null ? "" : bankName;
        }

        public String getCardNo() {
            return cardNo == null ? "" : cardNo;
        }

        public Image getTagImg() {
            if (tagImg == null) {
                tagImg = new Image();
            }
            return tagImg;
        }

        public Image getOperatorBtn() {
            if (operatorBtn == null) {
                operatorBtn = new Image();
            }
            return operatorBtn;
        }
    }

    /**
     * This adds nothing to the data package's Image; it only makes the type reachable under this
     * class's name.
     */
    public static class Image extends com.brivazo.mgjpaysdk.data.CheckoutDataV4.Image {
    }

    public static class LiyifengDialog extends com.brivazo.mgjpaysdk.data.CheckoutDataV4.LiyifengDialog {
    }

    /** The tip bar above the items; colours as "#rrggbb" texts. */
    public static class Banner {
        public boolean isShow;
        private String desc;
        private String descFontColor;
        private String bgdColor;
        private String icon;
        private String bgdImg;
        private int width;
        private int height;

        /**
         * The desc, icon and bgdImg getters return the field as deserialized, so they can return
         * null.
         */
        public String getDesc() {
            return desc;
        }

        public int getDescFontColor() {
            // An absent or unreadable colour gives black text; for example, null, "" or "#12" all
            // return Color.BLACK.
            return parseColor(descFontColor, Color.BLACK);
        }

        public int getBgdColor() {
            // An absent or unreadable background colour falls back to white.
            return parseColor(bgdColor, Color.WHITE);
        }

        public String getIcon() {
            return icon;
        }

        public String getBgdImg() {
            return bgdImg;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The red packet bar's colours. */
    public static class CheckStandBanner {
        private String bgdColor;
        private String textColor;

        public int getBgdColor() {
            // Uses the same fallbacks as Banner: white for the background and black for the text.
            return parseColor(bgdColor, Color.WHITE);
        }

        public int getTextColor() {
            return parseColor(textColor, Color.BLACK);
        }
    }

    /**
     * An empty or null text returns the fallback before parsing is tried. Color.parseColor throws
     * IllegalArgumentException on text it cannot read, and that also returns the fallback. For
     * example, "#ff0000" gives opaque red.
     */
    static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
