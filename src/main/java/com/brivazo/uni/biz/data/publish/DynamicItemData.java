package com.brivazo.uni.biz.data.publish;

/**
 * One item of a published dynamic: type 1 an image (its link), type 2 a video (its unique id and
 * the upload path of its cover).
 */
public class DynamicItemData {
    private int type;
    private String image;
    private String videoUnique;

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideoUnique(String videoUnique) {
        this.videoUnique = videoUnique;
    }
}
