/*
 * Builds the two tile lists for the profile screen from a MineUserData. getOrderItem gives
 * order-status tiles with a count badge, and getMenuItem gives navigation tiles with one link
 * each. Both read getResult().getIdentify(), and the value 1 selects longer lists: five order
 * tiles instead of four, and seven menu tiles instead of five. Titles, icon resource ids and links
 * come from parallel arrays indexed by the loop counter, so each titles array must keep the same
 * length and order as its icons array and the switch cases. Every tile is an Item, whose string
 * getters turn null into "".
 */
package com.brivazo.uni.biz.mine;

import android.text.TextUtils;

import com.brivazo.uni.biz.R;

import java.util.ArrayList;
import java.util.List;

public class MineDataCreater {

    public static List<Item> getOrderItem(MineUserData mUserData) {
        List<Item> items = new ArrayList<Item>();
        // Positions 0 to 4 of texts, icons and the switch below line up; position 0 is the tile
        // that only identify 1 gets.
        String[] texts = {
                "已报名", "待付款", "待接单", "待完成", "已完成"
        };
        int[] icons = {
                R.drawable.u_biz_mine_apply,
                R.drawable.u_biz_mine_wait_pay,
                R.drawable.u_biz_mine_waitorder,
                R.drawable.u_biz_mine_wait_complete,
                R.drawable.u_biz_mine_completed
        };
        // For any identify other than 1 the loop starts at 1, so position 0 is skipped and four
        // tiles come back; for example, identify 2 gives positions 1, 2, 3 and 4, all sharing the
        // same order link.
        int start = 0;
        // identify 1 gets the extra "applied" entry
        if (mUserData.getResult().getIdentify() != 1) {
            start = 1;
        }
        for (int i = start; i < 5; i++) {
            Item item = new Item();
            item.setTitle(texts[i]);
            item.setIcon(icons[i]);
            item.setLink(mUserData.getResult().getOrderLink());
            // Picks the counter for the tile's position: case 2 reads getWaitOrder and case 4
            // reads getWaiteEvaluate. Reordering the arrays means reordering these cases too.
            switch (i) {
                case 0:
                    item.setNumber(getNumBer(mUserData.getResult().getApplyCount()));
                    break;
                case 1:
                    item.setNumber(getNumBer(mUserData.getResult().getWaitPayCount()));
                    break;
                case 2: {
                    item.setNumber(getNumBer(mUserData.getResult().getWaitOrder()));
                    break;
                }
                case 3:
                    item.setNumber(getNumBer(mUserData.getResult().getWaitComplete()));
                    break;
                case 4:
                    item.setNumber(getNumBer(mUserData.getResult().getWaiteEvaluate()));
                    break;
                default:
                    break;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Formats a count for the badge. 0 becomes an empty string, which the adapter treats as "hide
     * the badge". Any other value, negatives included, becomes its decimal text, so 12 gives "12".
     */
    private static String getNumBer(int number) {
        return number == 0 ? "" : "" + number;
    }

    /**
     * Identify 1 reads hotTexts and hot_icons for seven tiles, and every other identify reads
     * texts and icons for five. The count chosen below must not exceed the length of the arrays in
     * use, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static List<Item> getMenuItem(MineUserData mUserData) {
        List<Item> items = new ArrayList<Item>();
        String[] hotTexts = {
                "我的动态", "模特卡", "我的资料", "图库", "钱包", "服务报价", "新人指南"
        };
        String[] texts = {
                "我的通告", "钱包", "完善资料", "图库", "新人指南"
        };
        int[] hot_icons = {
                R.drawable.u_biz_mine_hot_dynamic,
                R.drawable.u_biz_mine_modelcard,
                R.drawable.u_biz_mine_baseinfo,
                R.drawable.u_biz_mine_photo,
                R.drawable.u_biz_mine_wallet,
                R.drawable.u_biz_mine_service_price,
                R.drawable.u_biz_mine_user_guid
        };
        int[] icons = {
                R.drawable.u_biz_mine_circular,
                R.drawable.u_biz_mine_wallet,
                R.drawable.u_biz_mine_base_info,
                R.drawable.u_biz_mine_photo,
                R.drawable.u_biz_mine_user_guid
        };

        int count = 5;
        if (mUserData.getResult().getIdentify() == 1) {
            // 5 + 2 matches the seven entries of hotTexts and hot_icons, so cases 5 and 6 below
            // are reached only when identify is 1.
            count = 5 + 2;
        }

        for (int i = 0; i < count; i++) {
            Item item = new Item();
            if (mUserData.getResult().getIdentify() == 1) {
                item.setTitle(hotTexts[i]);
                item.setIcon(hot_icons[i]);
            } else {
                item.setTitle(texts[i]);
                item.setIcon(icons[i]);
            }
            // The same position holds different tiles for the two identities, so most cases choose
            // a link per branch. For example, case 4 is the wallet for identify 1 and the guide
            // otherwise. Cases 2 and 3 give the same link in both branches.
            switch (i) {
                case 0:
                    if (mUserData.getResult().getIdentify() == 1) {
                        // getLikeLink returns "" when unset, so this tile then gets just
                        // "&type=1".
                        item.setLink(mUserData.getResult().getLikeLink() + "&type=1");
                    } else {
                        item.setLink(mUserData.getResult().getMyCircularLink());
                    }
                    break;
                case 1:
                    if (mUserData.getResult().getIdentify() == 1) {
                        item.setLink(mUserData.getResult().getModerLink());
                    } else {
                        item.setLink(mUserData.getResult().getWalletLink());
                    }
                    break;
                case 2:
                    if (mUserData.getResult().getIdentify() == 1) {
                        item.setLink(mUserData.getResult().getMyInfoLink());
                    } else {
                        item.setLink(mUserData.getResult().getMyInfoLink());
                    }
                    break;
                case 3: {
                    if (mUserData.getResult().getIdentify() == 1) {
                        item.setLink(mUserData.getResult().getPhotoLink());
                    } else {
                        item.setLink(mUserData.getResult().getPhotoLink());
                    }
                    break;
                }
                case 4:
                    if (mUserData.getResult().getIdentify() == 1) {
                        item.setLink(mUserData.getResult().getWalletLink());
                    } else {
                        item.setLink(mUserData.getResult().getGuideLink());
                    }
                    break;
                case 5:
                    item.setLink(mUserData.getResult().getServicePrice());
                    break;
                case 6:
                    item.setLink(mUserData.getResult().getGuideLink());
                    break;
                default:
                    break;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * One tile. The icon is a drawable resource id, while number, title and link are strings whose
     * getters return "" for null or empty, so views can pass them to setText directly.
     */
    public static class Item {

        private String number;

        private int icon;

        private String title;

        private String Link;

        public String getNumber() {
            return TextUtils.isEmpty(number) ? "" : number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return TextUtils.isEmpty(Link) ? "" : Link;
        }

        public void setLink(String link) {
            Link = link;
        }
    }
}
