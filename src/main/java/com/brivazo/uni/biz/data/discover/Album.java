/*
 * Models a discover album: header fields plus a list of DetailInfo body blocks. Each block's
 * server type code is turned by DetailInfo.getType into a local constant from 0 to 8, and blocks
 * may also carry ImageInfo and StarInfo lists. String getters go through getStringAvoidNull, so
 * they return "" instead of null, while list and object getters build an empty value on first
 * access and keep it. Follow state is the only value a caller can set.
 */
package com.brivazo.uni.biz.data.discover;

import com.brivazo.uni.user.data.user.HotUser;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable {

    /**
     * TYPE_ALBUM and TYPE_INTERVIEW are compared against the raw value from getType, which, unlike
     * DetailInfo.getType, applies no mapping.
     */
    public final static int TYPE_ALBUM      = 1;
    public final static int TYPE_INTERVIEW  = 2;

    private long pubTime;
    private int type;
    private String content;
    private String title;
    private String cover;
    /**
     * Body blocks; exposed through getDetailList, which never returns null.
     */
    private ArrayList<DetailInfo> data;

    public Album(){

    }

    public String getTitle() {
        return getStringAvoidNull(title);
    }

    public long getPubTime() {
        return pubTime;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return getStringAvoidNull(content);
    }

    public String getCoverImage() {
        return getStringAvoidNull(cover);
    }

    /**
     * Creates and keeps an empty list when data is null, so repeated calls return the same
     * instance and a caller's changes persist.
     */
    public ArrayList<Album.DetailInfo> getDetailList() {
        if(data == null) {
            data = new ArrayList<Album.DetailInfo>();
        }
        return data;
    }
    
    /**
     * One body block of the album; which of its many fields matter depends on the block kind
     * reported by getType.
     */
    public static class DetailInfo  implements Serializable {
        
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_TITLE = 1;
        public static final int TYPE_SINGLE_IMAGE = 2;
        public static final int TYPE_TWO_COLUMN_IMAGE = 3;
        public static final int TYPE_TWO_COLUMN_THREE_IMAGE = 4;
        public static final int TYPE_DAREN_RECOMMEND = 5;
        public static final int TYPE_TWO_COLUMN_WITH_TEXT = 6;
        public static final int TYPE_DAREN_RECOMMEND_WITH_IMAGE = 7;
        public static final int TYPE_OTHER = 8;
        /**
         * Value 9 equals the number of local types 0 through 8, so it is one past the highest
         * value getType can return.
         */
        public static final int TYPE_TOTAL_COUNT = 9;
        
        private int detailId;
        private int type;
        private String link;
        private String text;
        private String title;
        
        private String image;
        
        private String descText;
        private String descTitle;
        private String drdescText;
        private String drdarenName;
        private String darenId;
        private String coverImg;
        private String darenName;
        private String avatar;
        private String city;
        private String darenAppUrl;
        private String darenAppHomeUrl;
        private String darenHomeUrl;
        /**
         * The only field with a setter, so follow state can be changed locally after loading.
         */
        private boolean isFollow;
        
        private String topImageLink;
        
        private String soundLength;
        private String soundLink;

        private ArrayList<ImageInfo> images;
        private ArrayList<StarInfo> starList;
        
        public DetailInfo(){
            
        }

        // maps the server's type code to the local view type
        public int getType(){
            // Checks codes one by one; codes 5 and 6 both become TYPE_TWO_COLUMN_IMAGE, so that
            // difference is lost. Example: server type 4 returns TYPE_SINGLE_IMAGE (2); server
            // types 1, 8, 9, 10 or any other unlisted code fall through to TYPE_OTHER (8).
            // TYPE_TOTAL_COUNT is never returned.
            if(3 == type) return TYPE_TEXT;
            if(2 == type) return TYPE_TITLE;
            if(4 == type) return TYPE_SINGLE_IMAGE;
            if(5 == type || 6 == type) return TYPE_TWO_COLUMN_IMAGE;
            if(7 == type) return TYPE_TWO_COLUMN_THREE_IMAGE;
            if(12 == type) return TYPE_DAREN_RECOMMEND;
            if(11 == type) return TYPE_TWO_COLUMN_WITH_TEXT;
            if(18 == type) return TYPE_DAREN_RECOMMEND_WITH_IMAGE;

            // Any code not matched above, including 0 when the field was never set, ends here.
            return TYPE_OTHER;
        }
        
        public int getDetailId() {
            return detailId;
        }

        public String getTitle() {
            return getStringAvoidNull(title);
        }

        public String getTopImageLink() {
            return getStringAvoidNull(topImageLink);
        }

        public void setFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }
        
        public boolean isFollowed() {
            return isFollow;
        }
        
        public String getDarenId() {
            return getStringAvoidNull(darenId);
        }
        
        public String getDrdarenName() {
            return getStringAvoidNull(drdarenName);
        }
        
        public String getDrdescText() {
            return getStringAvoidNull(drdescText);
        }
        
        public String getAvatar() {
            return getStringAvoidNull(avatar);
        }
        
        public String getCoverImg() {
            return getStringAvoidNull(coverImg);
        }
        
        public String getDarenAppHomeUrl() {
            return getStringAvoidNull(darenAppHomeUrl);
        }
        
        public String getCity() {
            return getStringAvoidNull(city);
        }
        
        public String getDarenName() {
            return getStringAvoidNull(darenName);
        }
        
        public String getDescText() {
            return getStringAvoidNull(descText);
        }
        
        public String getDarenAppUrl() {
            return getStringAvoidNull(darenAppUrl);
        }
        
        public String getImage() {
            return getStringAvoidNull(image);
        }
        
        public String getDescTitle() {
            return getStringAvoidNull(descTitle);
        }
        
        public String getDarenHomeUrl() {
            return getStringAvoidNull(darenHomeUrl);
        }
        
        public String getLink() {
            return getStringAvoidNull(link);
        }
        
        public String getText() {
            return getStringAvoidNull(text);
        }
        
        public String getSoundLength() {
            return getStringAvoidNull(soundLength);
        }
        
        public String getSoundLink() {
            return getStringAvoidNull(soundLink);
        }
        
        /**
         * Lazily created and kept, like getStarList below; neither returns null.
         */
        public ArrayList<ImageInfo> getImageList() {
            if(images == null){
                images = new ArrayList<ImageInfo>();
            }
            return images;
        }
        
        public ArrayList<StarInfo> getStarList() {
            if(starList == null){
                starList = new ArrayList<StarInfo>();
            }
            return starList;
        }
        
    }
    
    /**
     * Image entry within a block; getImage never returns null because it creates an empty
     * ImageFile on demand.
     */
    public static class ImageInfo implements Serializable {
        
        private String title;
        private String link;
        private ImageFile image;
        private String describe;
        private int isGoods;
        
        public ImageInfo(){
            
        }

        public String getTitle() {
            return getStringAvoidNull(title);
        }

        public String getLink() {
            return getStringAvoidNull(link);
        }

        public ImageFile getImage() {
            if(image == null){
                image = new ImageFile();
            }
            return image;
        }

        /**
         * Returns the raw int, not a boolean; the code does not map it to true or false.
         */
        public int isGoods() {
            return isGoods;
        }

        public String getDescribe() {
            return getStringAvoidNull(describe);
        }
    }
    
    /**
     * Star entry pairing a HotUser with a list of image strings; both getters create empty values
     * when the field is null.
     */
    public static class StarInfo implements Serializable {
        
        private HotUser star;
        private ArrayList<String> imgs;
        
        public StarInfo(){

        }
        
        public HotUser getStar(){
            if(star == null){
                star = new HotUser();
            }
            return star;
        }
        
        public ArrayList<String> getImgs(){
            if(imgs == null){
                imgs = new ArrayList<String>();
            }
            return imgs;
        }
    }

    /**
     * Unlike the other nested types, LatestInfo does not implement Serializable.
     */
    public static class LatestInfo {

        private String id;
        private String title;
        private String image;

        public LatestInfo(){

        }

        public String getId() {
            return getStringAvoidNull(id);
        }

        public String getTitle() {
            return getStringAvoidNull(title);
        }

        public String getImage() {
            return getStringAvoidNull(image);
        }

    }

    /**
     * Shared by the outer class and all nested static classes; maps null to "" and returns any
     * other string unchanged, including an empty one.
     */
    private static String getStringAvoidNull(String str){
        if(str == null){
            return "";
        }
        return str;
    }
}
