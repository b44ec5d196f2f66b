/*
 * Holds the parsed hot-page response: a Result with four sections (ranking entries, tags, a feed
 * section and focus images), plus small records for tags, rankings, users and focus images. No
 * getter here returns null. Lists and nested objects are created on first read and stored, so
 * later reads return that same instance and anything a caller adds to it stays in the data. String
 * getters turn null or empty values into "". Setters store whatever they are given, null included,
 * and the next read of a null list or object replaces it with a new empty one.
 */
package com.brivazo.uni.biz.hotpage.domain;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class HotPageData extends MGBaseData {
  /**
   * Null until setResult runs or getResult first reads it.
   */
  private Result result;

  /**
   * Creates an empty Result on first read when none was set and keeps it, so every call returns
   * the same object until setResult replaces it.
   */
  public Result getResult() {
    if (result == null) {
      result = new Result();
    }
    return result;
  }

  public void setResult(Result result) {
    this.result = result;
  }

  /**
   * Groups the page's four sections; each getter creates an empty list or object on first read, so
   * a section missing from the response reads as empty, not null.
   */
  public static class Result {
    private List<HotRank> hotsLists;
    private List<HotTag> hotTags;
    /**
     * Uses DynamicData's nested Result type, so this embedded feed section and the DynamicData
     * that loadMore returns share one data model.
     */
    private DynamicData.Result dynamic;
    private List<FocusImage> focusImages;

    public List<HotRank> getHotsLists() {
      if (hotsLists == null) {
        hotsLists = new ArrayList<>();
      }
      return hotsLists;
    }

    public void setHotsLists(List<HotRank> hotsLists) {
      this.hotsLists = hotsLists;
    }

    public List<HotTag> getHotTags() {
      if (hotTags == null) {
        hotTags = new ArrayList<>();
      }
      return hotTags;
    }

    public void setHotTags(List<HotTag> hotTags) {
      this.hotTags = hotTags;
    }

    /**
     * An absent feed section reads as a new, empty DynamicData.Result that is then stored.
     */
    public DynamicData.Result getDynamic() {
      if (dynamic == null) {
        dynamic = new DynamicData.Result();
      }
      return dynamic;
    }

    public void setDynamic(DynamicData.Result dynamic) {
      this.dynamic = dynamic;
    }

    public List<FocusImage> getFocusImages() {
      if (focusImages == null) {
        focusImages = new ArrayList<>();
      }
      return focusImages;
    }

    public void setFocusImages(List<FocusImage> focusImages) {
      this.focusImages = focusImages;
    }
  }

  /**
   * Tag entry with a title, image and link; acm is kept as given and read back with the same
   * null-to-"" rule.
   */
  public static class HotTag {
    private String acm;
    private String link;
    private String title;
    private String image;

    public String getTitle() {
      // TextUtils.isEmpty is true for null and for "", so both come back as "", and a caller can
      // use the result without a null check.
      return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getAcm() {
      return TextUtils.isEmpty(acm) ? "" : acm;
    }

    public void setAcm(String acm) {
      this.acm = acm;
    }

    public String getImage() {
      return TextUtils.isEmpty(image) ? "" : image;
    }

    public void setImage(String image) {
      this.image = image;
    }

    public String getLink() {
      return TextUtils.isEmpty(link) ? "" : link;
    }

    public void setLink(String link) {
      this.link = link;
    }
  }

  /**
   * Ranking entry: title, description, a list of image strings and a link.
   */
  public static class HotRank {
    private String title;
    private String desc;
    private List<String> imageList;
    private String link;

    public String getTitle() {
      return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getDesc() {
      return TextUtils.isEmpty(desc) ? "" : desc;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    /**
     * An absent image list reads as an empty list, so iterating the result is safe even when the
     * response had no images.
     */
    public List<String> getImageList() {
      if (imageList == null) {
        imageList = new ArrayList<>();
      }
      return imageList;
    }

    public void setImageList(List<String> imageList) {
      this.imageList = imageList;
    }

    public String getLink() {
      return TextUtils.isEmpty(link) ? "" : link;
    }

    public void setLink(String link) {
      this.link = link;
    }
  }

  /**
   * User card data; the image list uses DynamicData.ImageInfo entries, the same type as the feed
   * section.
   */
  public static class UserInfo {
    private String userId;
    private String uname;
    private String avatar;
    private String desc;
    private String tags;
    /**
     * A primitive, so a user whose value was never set reads as false.
     */
    private boolean isLiked;
    private String worksCount;
    private String userLink;
    private String levelImg;
    private String link;
    private List<DynamicData.ImageInfo> imgs;
    private String worksLinks;
    private String bwh;

    public String getLink() {
      return TextUtils.isEmpty(link) ? "" : link;
    }

    public void setLink(String link) {
      this.link = link;
    }

    public String getDesc() {
      return TextUtils.isEmpty(desc) ? "" : desc;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public boolean isLiked() {
      return isLiked;
    }

    public void setLiked(boolean liked) {
      isLiked = liked;
    }

    /**
     * The count is kept as a string: when missing it comes back as "", so a caller parsing it as a
     * number must handle the empty case.
     */
    public String getWorksCount() {
      return TextUtils.isEmpty(worksCount) ? "" : worksCount;
    }

    public void setWorksCount(String worksCount) {
      this.worksCount = worksCount;
    }

    public String getTags() {
      return TextUtils.isEmpty(tags) ? "" : tags;
    }

    public void setTags(String tags) {
      this.tags = tags;
    }

    public String getUserLink() {
      return TextUtils.isEmpty(userLink) ? "" : userLink;
    }

    public void setUserLink(String userLink) {
      this.userLink = userLink;
    }

    public String getUserId() {
      return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public String getUname() {
      return TextUtils.isEmpty(uname) ? "" : uname;
    }

    public void setUname(String uname) {
      this.uname = uname;
    }

    public String getAvatar() {
      return TextUtils.isEmpty(avatar) ? "" : avatar;
    }

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public String getLevelImg() {
      return TextUtils.isEmpty(levelImg) ? "" : levelImg;
    }

    public void setLevelImg(String levelImg) {
      this.levelImg = levelImg;
    }

    public String getWorksLinks() {
      return TextUtils.isEmpty(worksLinks) ? "" : worksLinks;
    }

    public void setWorksLinks(String worksLinks) {
      this.worksLinks = worksLinks;
    }

    public String getBwh() {
      return TextUtils.isEmpty(bwh) ? "" : bwh;
    }

    public void setBwh(String bwh) {
      this.bwh = bwh;
    }

    /**
     * Created empty and stored on first read when unset, like the other list getters.
     */
    public List<DynamicData.ImageInfo> getImgs() {
      if (imgs == null) {
        imgs = new ArrayList<>();
      }
      return imgs;
    }

    public void setImgs(List<DynamicData.ImageInfo> imgs) {
      this.imgs = imgs;
    }
  }

  /**
   * Focus image: an image string plus a jump URL; both read as "" when missing.
   */
  public static class FocusImage {
    private String img;
    private String jumpUrl;

    public String getImg() {
      return TextUtils.isEmpty(img) ? "" : img;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public String getJumpUrl() {
      return TextUtils.isEmpty(jumpUrl) ? "" : jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
      this.jumpUrl = jumpUrl;
    }
  }


}
